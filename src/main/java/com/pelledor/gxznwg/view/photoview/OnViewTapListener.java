package com.pelledor.gxznwg.view.photoview;

import android.view.View;

/**
 * Told of a single tap on a PhotoView, at view coordinates x, y.
 */
public interface OnViewTapListener {
    void onViewTap(View view, float x, float y);
}
