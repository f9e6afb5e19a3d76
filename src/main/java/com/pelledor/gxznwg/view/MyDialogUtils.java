package com.pelledor.gxznwg.view;

import android.app.AlertDialog;
import android.content.Context;

import com.pelledor.gxznwg.R;

import java.util.Timer;
import java.util.TimerTask;

public class MyDialogUtils {
    /**
     * One shared dialog. A new call dismisses the one still showing before it creates its own.
     */
    private static AlertDialog alert;
    public static void initWithTime(Context context,String warm,long after ) {
        if ((alert!=null)&&alert.isShowing()) {
            alert.dismiss();
        }
        alert = new AlertDialog.Builder(context)
                .setTitle("提示")// 标题
                .setIcon(R.drawable.ic_warm_fail) // 图标
                .setMessage(warm) // 内容
                .create();
        alert.show();
        // Each call starts its own Timer, and setClose closes whatever dialog is current. A timer
        // left from an earlier call therefore closes a later dialog when it fires.
        Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                setClose();
            }
        }, after);
    }
    public static void setClose(){
        if (alert != null){
            alert.dismiss();
            alert = null;
        }
    }
}
