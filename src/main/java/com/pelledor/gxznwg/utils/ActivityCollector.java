/*
 * Static registry of activities grouped by an int key. Activities add and remove themselves, and
 * finishAll finishes every live member of a group and then empties it. All three methods lock on
 * the class, so registration and finishing do not interleave.
 */
package com.pelledor.gxznwg.utils;

import android.app.Activity;
import android.util.SparseArray;

import java.util.ArrayList;
import java.util.List;

/**
 * 按分组管理Activity，finishAll(group)关闭同一组的全部页面
 */
public class ActivityCollector {

    private static final SparseArray<List<Activity>> groups = new SparseArray<>();

    public static synchronized void addActivity(Activity activity, int group) {
        List<Activity> list = groups.get(group);
        if (list == null) {
            list = new ArrayList<>();
            groups.put(group, list);
        }
        // Adding the same activity twice keeps a single entry.
        if (!list.contains(activity)) {
            list.add(activity);
        }
    }

    public static synchronized void removeActivity(Activity activity, int group) {
        List<Activity> list = groups.get(group);
        if (list != null) {
            list.remove(activity);
        }
    }

    public static synchronized void finishAll(int group) {
        List<Activity> list = groups.get(group);
        if (list == null) {
            return;
        }
        // Iterates over a copy so the list can change without disturbing the loop.
        for (Activity activity : new ArrayList<>(list)) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        // The list is cleared even of activities that were skipped as already finishing; the
        // group's entry itself stays in the map.
        list.clear();
    }
}
