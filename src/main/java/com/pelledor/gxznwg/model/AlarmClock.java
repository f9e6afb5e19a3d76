/*
 * Reminder entries are kept in the AlarmManager SharedPreferences file as two comma-joined
 * strings, one of times and one of on/off flags, whose positions line up. saveTime writes both
 * from a map keyed by time, and getTime rebuilds the map by splitting them apart again.
 */
package com.pelledor.gxznwg.model;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;

/**
 * 提醒时间的简单封装, 保存在SharedPreferences中
 */
public class AlarmClock {
    public String time = "";
    /**
     * Boxed Boolean, written by saveTime as "1" for true and "0" for false and read back by
     * getTime from the same codes.
     */
    public Boolean flag = true;
    public String showMsg = "";

    /**
     * 获取提醒的时间
     */
    public static HashMap<String, AlarmClock> getTime(Context context) {
        HashMap<String, AlarmClock> alarmClockHashMap = new HashMap<>();
        SharedPreferences sp = context.getSharedPreferences("AlarmManager", Context.MODE_PRIVATE);
        if (!sp.getString("time", "").isEmpty()) {
            String[] timeArr = sp.getString("time", "").split(",");
            String[] flagArr = sp.getString("flag", "").split(",");
            for (int i = 0; i < timeArr.length; i++) {
                AlarmClock alarmClock = new AlarmClock();
                alarmClock.flag = flagArr[i].equals("1");
                alarmClock.time = timeArr[i];
                // Keyed by the time string, so two stored entries with the same time collapse into
                // one, and the later flag wins.
                alarmClockHashMap.put(alarmClock.time, alarmClock);
            }
        }
        return alarmClockHashMap;
    }

    /**
     * 保存提醒的时间
     */
    public static void saveTime(Context context, HashMap<String, AlarmClock> alarmClockHashMap) {
        SharedPreferences sp = context.getSharedPreferences("AlarmManager", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sp.edit();
        StringBuilder time = new StringBuilder();
        StringBuilder flag = new StringBuilder();
        // An empty map skips the loop and writes two empty strings, which getTime reads back as no
        // entries.
        if (alarmClockHashMap.size() != 0) {
            for (AlarmClock alarmClock : alarmClockHashMap.values()) {
                time.append(alarmClock.time + ",");
                flag.append((alarmClock.flag ? "1" : "0") + ",");
            }
            // Drops the trailing comma; for example, entries A (on) and B (off) give "A,B" and
            // "1,0", in the map's iteration order, which is the same for both strings because one
            // loop builds them.
            time.delete(time.length() - 1, time.length());
            flag.delete(flag.length() - 1, flag.length());
        }
        edit.putString("time", time.toString());
        edit.putString("flag", flag.toString()).apply();
    }
}
