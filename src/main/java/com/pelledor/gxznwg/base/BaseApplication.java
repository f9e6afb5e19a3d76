/*
 * Application subclass that stores the application context in a static field when the app is
 * created, so static helpers such as getVersion can reach it from anywhere.
 */
package com.pelledor.gxznwg.base;

import android.content.Context;
import android.content.pm.PackageManager;

import com.mirorix.baselib.base.BaseLibApplication;

public class BaseApplication extends BaseLibApplication {

    public static Context context;

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
    }

    /**
     * 当前应用的版本名
     */
    public static String getVersion() {
        try {
            // Depends on onCreate having set context first; flags 0 asks only for basic package
            // info.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return "";
        }
    }
}
