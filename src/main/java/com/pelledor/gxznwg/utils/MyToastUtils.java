/*
 * Shows toasts with the application context from any thread. On the main thread the toast is shown
 * at once; from any other thread it is posted to a handler bound to the main looper. The three
 * public methods only choose the duration passed to show.
 */
package com.pelledor.gxznwg.utils;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.pelledor.gxznwg.base.BaseApplication;

/**
 * 使用Application上下文弹出吐司，任何线程都可调用
 */
public class MyToastUtils {

    private static final Handler handler = new Handler(Looper.getMainLooper());

    public static void showShort(String msg) {
        show(msg, Toast.LENGTH_SHORT);
    }

    public static void showLong(String msg) {
        show(msg, Toast.LENGTH_LONG);
    }

    public static void showLongSafe(String msg) {
        show(msg, Toast.LENGTH_LONG);
    }

    private static void show(final String msg, final int duration) {
        // With no application context yet, or a null message, nothing is shown and no error is
        // raised.
        if (BaseApplication.context == null || msg == null) {
            return;
        }
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(BaseApplication.context, msg, duration).show();
        } else {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(BaseApplication.context, msg, duration).show();
                }
            });
        }
    }
}
