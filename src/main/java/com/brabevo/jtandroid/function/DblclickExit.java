/*
 * Implements press-twice-to-exit: the first press shows a toast and records the time, and a second
 * press within two seconds finishes the activity.
 */
package com.brabevo.jtandroid.function;

import android.app.Activity;
import android.widget.Toast;

/**
 * 再按一次退出
 */
public class DblclickExit {

    private static final long INTERVAL = 2000;

    private Activity activity;

    private long lastClickTime;

    public DblclickExit(Activity activity) {
        this.activity = activity;
    }

    /**
     * @return 是否已退出
     */
    public boolean clickExit() {
        long now = System.currentTimeMillis();
        // lastClickTime starts at 0, so the first press always lands here; for example, presses at
        // 5000 and 6500 ms exit, but presses at 5000 and 7500 ms show the toast again.
        if (now - lastClickTime > INTERVAL) {
            lastClickTime = now;
            Toast.makeText(activity, "再按一次退出", Toast.LENGTH_SHORT).show();
            return false;
        }
        activity.finish();
        return true;
    }
}
