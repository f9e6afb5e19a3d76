/*
 * Subclass that only forwards the two constructors, so layouts in the image browser can use this
 * package path for the shared horizontal list view.
 */
package com.pelledor.gxznwg.ui.imagebrowser.utils;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The image browser's name for {@link com.pelledor.gxznwg.view.HorizontalListView}.
 */
public class HorizontalListView extends com.pelledor.gxznwg.view.HorizontalListView {

    public HorizontalListView(Context context) {
        super(context);
    }

    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
