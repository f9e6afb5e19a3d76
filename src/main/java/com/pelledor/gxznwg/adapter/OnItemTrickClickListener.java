/*
 * Callback interface taking the clicked item's int position.
 */
package com.pelledor.gxznwg.adapter;

public interface OnItemTrickClickListener {
    public void onItemClick(int position);
}
