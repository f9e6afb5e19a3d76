/*
 * Collects runtime permissions without duplicates, then checks which of them the activity still
 * lacks and requests only those. The check and the request each rebuild the denied list on every
 * call, so they reflect the grants at that moment, and addNeededPermission must run before either
 * to have any effect.
 */
package com.brabevo.jtandroid.function;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * 运行时权限：记下所需权限，检查并申请未授予的
 */
public class PermissionManager {

    private final List<String> neededPermissions = new ArrayList<>();

    public void addNeededPermission(String permission) {
        if (!neededPermissions.contains(permission)) {
            neededPermissions.add(permission);
        }
    }

    public boolean checkIsHaveAllPermission(Activity activity) {
        return getDeniedPermissions(activity).isEmpty();
    }

    public void requestNeededPermissions(Activity activity, int requestCode) {
        List<String> denied = getDeniedPermissions(activity);
        if (!denied.isEmpty()) {
            // Nothing is requested when every permission is already granted, so no result arrives
            // for this request code in that case.
            ActivityCompat.requestPermissions(activity, denied.toArray(new String[0]), requestCode);
        }
    }

    private List<String> getDeniedPermissions(Activity activity) {
        List<String> denied = new ArrayList<>();
        for (String permission : neededPermissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                denied.add(permission);
            }
        }
        return denied;
    }
}
