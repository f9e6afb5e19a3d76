/*
 * Sets up the app at process start and makes itself the default handler for uncaught exceptions.
 * onCreate stores the application context, builds the crash-log folder from
 * BaseFileUtils.getCachePath and calls HeightUtils.init. The handler reads both the context and
 * PATH, so onCreate must run before any crash. On an uncaught exception, a new thread logs the
 * error and writes a report to a timestamped file under PATH. The report holds the time, the app
 * version, OS and device fields, and the stack trace, and the thread then kills the process.
 */
package com.mirorix.baselib.base;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.util.Log;

import com.mirorix.baselib.utils.BaseFileUtils;
import com.mirorix.baselib.utils.HeightUtils;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Application基类，用来对Application进行初始化操作，主要包括异常捕获，自动退出程序等
 *
 */

public class BaseLibApplication extends Application implements
        Thread.UncaughtExceptionHandler {

    /**
     * Application context captured in onCreate; dumpExceptionToSDCard uses it to look up the
     * package version.
     */
    Context mContext;
    /**
     * Empty until onCreate sets it to the cache path plus /crash_log/; every report file is
     * created inside it.
     */
    public String PATH = "";
    public  String FILE_NAME = "crash";
    public  String FILE_NAME_SUFFIX = ".trace";

    @Override
    public void onCreate() {
        super.onCreate();
        mContext = this.getApplicationContext();

        PATH = BaseFileUtils.getCachePath(mContext)+"/crash_log/";

        HeightUtils.init(mContext);
        // Registered last, so a crash during the earlier setup still goes to whatever default
        // handler was set before.
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    @Override
    public void uncaughtException(Thread thread, final Throwable ex) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                Log.e(FILE_NAME, "报错，开始收集报错信息");
                ex.printStackTrace();
                dumpExceptionToSDCard(ex);

                // 退出程序
                android.os.Process.killProcess(android.os.Process.myPid());
            }
        }).start();
    }

    private void dumpExceptionToSDCard(Throwable ex) {

        // 如果SD卡不存在或无法使用，则无法把异常信息写入SD卡
        if (!Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            // The report is skipped when external storage is not mounted, but the calling thread
            // still kills the process.
            return;
        }

        File dir = new File(PATH);
        // 如果日志文件夹不存在，则创建
        if (!dir.exists()) {
            dir.mkdirs();
        }
        long current = System.currentTimeMillis();
        String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(
                current));
        // The name joins prefix, formatted time and suffix, so reports written in different
        // seconds land in different files.
        File file = new File(PATH + FILE_NAME + time + FILE_NAME_SUFFIX);
        try {
            PrintWriter pw = new PrintWriter(new BufferedWriter(
                    new FileWriter(file)));
            PackageInfo packageInfo = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), PackageManager.GET_ACTIVITIES);

            pw.println("发生异常时间："+time);
            pw.println("应用版本：" + packageInfo.versionName);
            pw.println("应用版本号：" + packageInfo.versionCode);
            pw.println("android版本号：" + android.os.Build.VERSION.RELEASE);
            pw.println("android版本号API：" + android.os.Build.VERSION.SDK_INT);
            pw.println("手机制造商:" + android.os.Build.MANUFACTURER);
            pw.println("手机型号："+android.os.Build.MODEL);
            pw.println("CPU类型"+android.os.Build.CPU_ABI);

            ex.printStackTrace(pw);

            pw.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

}
