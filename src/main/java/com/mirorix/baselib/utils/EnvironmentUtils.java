/*
 * Reports whether the app is debuggable by testing FLAG_DEBUGGABLE in its ApplicationInfo flags,
 * and returns false if that lookup throws.
 */
package com.mirorix.baselib.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;

/**
 * 环境变量操作的辅助类
 *
 */
public class EnvironmentUtils {
    /**
     * 查看应用是否处于Debug环境中
     *
     * @param context
     * @return
     */
    public static boolean isDebug(Context context) {
        boolean isDebug = false;

        try {
            isDebug = (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return isDebug;
    }
}
