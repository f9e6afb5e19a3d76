package com.pelledor.gxznwg.ui.widget;

/**
 * 联系人式列表的一项
 */
public interface ContactItemInterface {

    /**
     * 列表中显示的文字
     */
    String getDisplayInfo();
}
