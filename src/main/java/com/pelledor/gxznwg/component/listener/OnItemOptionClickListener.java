/*
 * Callback for when an option is picked on a list item at a position.
 */
package com.pelledor.gxznwg.component.listener;

public interface OnItemOptionClickListener {

    void onItemOptionClick(int position, String option, Object object);
}
