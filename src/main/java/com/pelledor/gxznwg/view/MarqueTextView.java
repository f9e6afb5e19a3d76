/*
 * A TextView that always reports itself focused, so marquee-ellipsized text keeps scrolling even
 * while another view holds focus.
 */
package com.pelledor.gxznwg.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class MarqueTextView extends TextView {

    public MarqueTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public MarqueTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MarqueTextView(Context context) {
        super(context);
    }
    /**
     * 这个方法需要重写为true ，才能 跑马灯正常跑
     */
    @Override
    public boolean isFocused() {
        return true;
    }
}
