/*
 * Supplies the item layout for a banner pager whose pages carry String data. onBind leaves the
 * inflated page untouched, so each page shows the bare layout.
 */
package com.pelledor.gxznwg.adapter;

import android.graphics.Matrix;
import android.view.View;

import com.pelledor.gxznwg.R;
import com.zhpan.bannerview.holder.ViewHolder;

public class RadarItemViewHolder implements ViewHolder<String> {
    private Matrix mMatrix;
    private float mScaleFactor = 1.0f;
    @Override
    public int getLayoutId() {
        return R.layout.radar_item_layout;
    }

    @Override
    public void onBind(View itemView, String data, int position, int size) {

    }


}
