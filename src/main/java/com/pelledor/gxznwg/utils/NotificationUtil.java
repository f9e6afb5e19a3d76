/*
 * Reports whether the user allows this app's notifications, using the support library's
 * NotificationManagerCompat.
 */
package com.pelledor.gxznwg.utils;

import android.content.Context;
import android.support.v4.app.NotificationManagerCompat;

public class NotificationUtil {

    /**
     * 通知权限是否打开
     */
    public static boolean isNotifyEnabled(Context context) {
        return NotificationManagerCompat.from(context).areNotificationsEnabled();
    }
}
