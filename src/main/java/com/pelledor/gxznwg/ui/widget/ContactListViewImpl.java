/*
 * ListView that remembers whether fast scroll was requested and enables it only outside search
 * mode. Turning search mode on and off therefore restores the caller's choice.
 */
package com.pelledor.gxznwg.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 联系人式列表：完整列表按拼音首字母快速滚动，搜索时只显示结果，不用索引
 */
public class ContactListViewImpl extends ListView {
    /**
     * The caller's requested setting, kept apart from the one actually applied.
     */
    private boolean fastScrollWanted;
    private boolean inSearchMode = false;

    public ContactListViewImpl(Context context) {
        super(context);
    }

    public ContactListViewImpl(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ContactListViewImpl(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setFastScrollEnabled(boolean enabled) {
        fastScrollWanted = enabled;
        super.setFastScrollEnabled(enabled && !inSearchMode);
    }

    public void setInSearchMode(boolean inSearchMode) {
        this.inSearchMode = inSearchMode;
        // Reapplies the stored request: if fast scroll was requested, it comes back on when search
        // ends.
        super.setFastScrollEnabled(fastScrollWanted && !inSearchMode);
    }
}
