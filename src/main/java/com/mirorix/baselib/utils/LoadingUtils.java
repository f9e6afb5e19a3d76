/*
 * Counts show requests per Context class name, creating and showing a ProgressDialog only when a
 * count goes from 0 to 1 and dismissing it when dismiss brings the count back to 0. getInstance
 * lazily creates one shared instance backed by an empty HashMap. show, dismiss and kill are
 * synchronized on that instance; isShow is not. The loading field keeps only the most recently
 * created dialog for all class names, and dismiss and kill act on that one dialog.
 */
package com.mirorix.baselib.utils;

import android.app.ProgressDialog;
import android.content.Context;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class LoadingUtils {
    private static LoadingUtils loadingUtils;
    private ProgressDialog loading;
    /**
     * Key is the context's class name, so two live instances of the same class share one count.
     */
    private Map<String, Integer> loadingMap;


    public LoadingUtils(Map<String, Integer> map) {
        this.loadingMap = map;
    }

    public static LoadingUtils getInstance() {
        if (loadingUtils == null) {
            loadingUtils = new LoadingUtils(new HashMap<String, Integer>());
        }
        return loadingUtils;
    }

    public synchronized void show(Context context, String title, String message) {
        Log.d("tag", context.getClass().getName() + "show");
        if (loadingMap.get(context.getClass().getName()) == null) {
            loadingMap.put(context.getClass().getName(), 0);
        }
        // Only the first outstanding show for a class name creates a dialog; later calls just add
        // to the count. Example: show, show, dismiss gives counts 1, 2, 1, and the dialog stays
        // up.
        if (loadingMap.get(context.getClass().getName()) == 0) {
            loading = new ProgressDialog(context);
            loading.setTitle(title);
            loading.setMessage(message);
            loading.show();
        }

        loadingMap.put(context.getClass().getName(), loadingMap.get(context.getClass().getName()) + 1);
        Log.d("tag", String.valueOf(loadingMap.get(context.getClass().getName())));
    }

    public synchronized void dismiss(Context context) {
        Log.d("tag", context.getClass().getName() + "dismiss");
        if (loadingMap.get(context.getClass().getName()) == null) {
            loadingMap.put(context.getClass().getName(), 0);
        }
        // Extra dismiss calls hold the count at 0 instead of letting it go negative.
        if (loadingMap.get(context.getClass().getName()) <= 0) {
            loadingMap.put(context.getClass().getName(), 0);
        } else {
            loadingMap.put(context.getClass().getName(), loadingMap.get(context.getClass().getName()) - 1);
        }
        Log.d("tag", String.valueOf(loadingMap.get(context.getClass().getName())));
        // Counts above zero leave the dialog up; the catch covers the case where the window is
        // already gone.
        if (loadingMap.get(context.getClass().getName()) == 0 && loading != null) {
            try {
                loading.dismiss();
            } catch (IllegalArgumentException e) {
                //此异常发生于Invalid window token使用loadingUtils的activity已经被销毁
                Log.e("error", "loading dismiss之前activity被销毁");
            }
        }
    }

    /**
     * Sets the count to zero however many shows are outstanding, then dismisses the current
     * dialog.
     */
    public synchronized void kill(Context context) {
        Log.d("tag", context.getClass().getName() + "kill");
        loadingMap.put(context.getClass().getName(), 0);
        if (loading != null) {
            try {
                loading.dismiss();
            } catch (IllegalArgumentException e) {
                //此异常发生于Invalid window token使用loadingUtils的activity已经被销毁
                Log.e("error", "loading dismiss之前activity被销毁");
            }

        }

    }

    public boolean isShow(Context context) {
        Log.d("tag", context.getClass().getName() + String.valueOf(loadingMap.get(context.getClass().getName())));
        // False until some dialog has been created; after that it depends only on the count for
        // this class name.
        if (loading == null) {
            return false;
        } else {
            return loadingMap.get(context.getClass().getName()) != null && loadingMap.get(context.getClass().getName()) != 0;
        }

    }
}
