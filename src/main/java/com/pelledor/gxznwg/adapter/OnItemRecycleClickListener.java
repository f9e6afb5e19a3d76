/*
 * Single-method callback that receives the position of a clicked item.
 */
package com.pelledor.gxznwg.adapter;

public interface OnItemRecycleClickListener {
    public void onItemClick(int position);
}
