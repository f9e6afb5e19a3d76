/*
 * Shows one app-wide warning dialog at a time and closes it after a delay. initWithTime dismisses
 * any dialog still showing, builds and shows a new one and schedules its close. setClose dismisses
 * and forgets the current dialog. Both use the static alert field under the class lock, which the
 * timer task also takes.
 */
package com.pelledor.gxznwg.view;

import android.app.AlertDialog;
import android.content.Context;

import com.pelledor.gxznwg.R;

import java.util.Timer;
import java.util.TimerTask;

public class MyDialogUtils {
    private static AlertDialog alert;
    /**
     * after is the delay in milliseconds before the automatic close.
     */
    public static synchronized void initWithTime(Context context,String warm,long after ) {
        if ((alert!=null)&&alert.isShowing()) {
            alert.dismiss();
        }
        alert = new AlertDialog.Builder(context)
                .setTitle("提示")// 标题
                .setIcon(R.drawable.ic_warm_fail) // 图标
                .setMessage(warm) // 内容
                .create();
        alert.show();
        // Each call starts its own Timer, which closes only the dialog it was started for and
        // then stops its own thread.
        final AlertDialog shown = alert;
        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                synchronized (MyDialogUtils.class) {
                    if (alert == shown) {
                        setClose();
                    }
                }
                timer.cancel();
            }
        }, after);
    }
    public static synchronized void setClose(){
        if (alert != null){
            alert.dismiss();
            alert = null;
        }
    }
}
