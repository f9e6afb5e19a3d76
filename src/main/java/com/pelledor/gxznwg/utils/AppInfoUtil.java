/*
 * Reads the app's version name from the package manager. Both a missing package and a null
 * versionName give an empty string, so this never returns null.
 */
package com.pelledor.gxznwg.utils;

import android.content.Context;
import android.content.pm.PackageManager;

public class AppInfoUtil {

    /**
     * 当前应用的版本名，取不到时为""
     */
    public static String getAppVersionName(Context context) {
        try {
            String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            return name == null ? "" : name;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return "";
        }
    }
}
