package com.pelledor.gxznwg.ui;

/**
 * Package-private, so only types in com.pelledor.gxznwg.ui can implement or use it.
 */
interface TimeItemClickListener {
    /**
     * 点击事件
     *
     * @param position
     */
    void onItemClick(int position);
}
