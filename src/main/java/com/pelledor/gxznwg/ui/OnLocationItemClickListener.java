/*
 * Package-private callback that reports a clicked location item by its int type.
 */
package com.pelledor.gxznwg.ui;

interface OnLocationItemClickListener {
    void onItemClick(int type);
}
