/*
 * Package-private callback that reports a clicked live-setting item by its int type.
 */
package com.pelledor.gxznwg.ui;

interface OnLiveSettingItemClickListener {
    void onItemClick(int type);
}
