/*
 * Callback for a click on a list item, given its position.
 */
package com.pelledor.gxznwg.adapter;

public interface ChatTipListener {
	void itemClick(int position);
}
