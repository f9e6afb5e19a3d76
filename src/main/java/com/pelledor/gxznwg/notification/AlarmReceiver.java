/*
 * Handles two kinds of broadcast. For the alarm action it finds the stored reminder for the given
 * minute, or the current one, and opens the detail activity when that reminder is switched on. Any
 * other action only shows a toast when there is no network.
 */
package com.pelledor.gxznwg.notification;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.pelledor.gxznwg.model.AlarmClock;
import com.pelledor.gxznwg.ui.AlarmDetailActivity;
import com.pelledor.gxznwg.utils.MyToastUtils;
import com.pelledor.gxznwg.utils.SystemUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 提醒广播（action为包名，extra "time"为提醒时间，缺省取当前HH:mm）打开已开启的提醒；网络断开时提示
 */
public class AlarmReceiver extends BroadcastReceiver {

    public static final String ACTION_ALARM = "com.pelledor.gxznwg";

    @Override
    public void onReceive(Context context, Intent intent) {
        if (ACTION_ALARM.equals(intent.getAction())) {
            String time = intent.getStringExtra("time");
            if (time == null) {
                // The fallback time is zero-padded 24-hour text, e.g. 7:05 pm gives "19:05". A
                // lookup only succeeds if the stored keys use the same form.
                time = new SimpleDateFormat("HH:mm", Locale.CHINA).format(new Date());
            }
            AlarmClock clock = AlarmClock.getTime(context).get(time);
            if (clock != null && clock.flag) {
                // The reminder is passed through a static field, so it has to be set before the
                // activity starts.
                AlarmDetailActivity.clock = clock;
                // FLAG_ACTIVITY_NEW_TASK is needed because a receiver's context is not an
                // activity.
                context.startActivity(new Intent(context, AlarmDetailActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            }
        } else if (!SystemUtil.isNetworkConnected(context)) {
            MyToastUtils.showLong("您的app无法获取网络，请检查手机设置！");
        }
    }
}
