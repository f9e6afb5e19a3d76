/*
 * A started service downloads a file from the "url" extra into the app's external Downloads
 * folder. Download callbacks become messages on mHandler: 1 for progress, 2 for success, anything
 * else for failure. Handling them updates an optional notification, sends local broadcasts named
 * by the DOWNLOAD_ constants, launches the package installer for .apk files and stops the service.
 * isRunning is static, so other code can see whether a download is under way.
 */
package com.pelledor.gxznwg.utils;

import android.app.AlertDialog;
import android.app.Service;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.v4.content.FileProvider;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.view.WindowManager;

import com.syvaNix.netutils.NetStatusUtils;
import com.syvaNix.netutils.NotificationTool;

import java.io.File;
import java.net.HttpURLConnection;
import java.text.DecimalFormat;

public class UpdateService extends Service {
    public static final String DOWNLOAD_START = "download_start";
    public static final String DOWNLOAD_SUCCESS = "download_success";
    public static final String DOWNLOAD_FAILURE = "download_failure";
    public static final String DOWNLOAD_STATUS = "download_status";
    /**
     * Set when a download starts and cleared on success or failure.
     */
    public static boolean isRunning = false;
    private LocalBroadcastManager localBroadcastManager;

    private static final int APPID = 250;
    private Context mContext = null;
    private HttpURLConnection connection = null;
    private long fileSize = 0;
    private String url;
    private String fileName = "";
    private int resId = 0;

    /**
     * The no-arg Handler binds to the looper of the thread that builds the service, which is the
     * main thread, so all notification and broadcast work runs there.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                int downloadProgress = msg.arg1;

                String sizeText = "";
                //已下载大小
                int size = (int) (downloadProgress / 100.0 * fileSize);

                DecimalFormat df = new DecimalFormat("#.##");
                sizeText = "进度：" + df.format(size / 1024.0 / 1024.0) +
                        "MB/" + df.format(fileSize / 1024.0 / 1024.0) + "MB";


                // A resId of 0 means no icon was passed in the intent, so progress is only
                // broadcast.
                if (resId != 0) {
                    // 更新通知栏
                    NotificationTool.getInstance(mContext).SendLockNotification(
                            mContext,
                            APPID,
                            fileName + "下载中...",
                            fileName,
                            sizeText,
                            resId,
                            true,
                            100,
                            downloadProgress);
                }
                Intent intent = new Intent(UpdateService.DOWNLOAD_STATUS);
                intent.putExtra("status", String.valueOf(downloadProgress));
                localBroadcastManager.sendBroadcast(intent);
            } else if (msg.what == 2) {
                isRunning = false;
                String path = (String) msg.obj;
                // Only paths containing ".apk" trigger the installer, and other files are just
                // reported through DOWNLOAD_SUCCESS.
                if (path.indexOf(".apk") != -1) {
                    mContext.startActivity(installationProgram(path));
                }

                NotificationTool.getInstance(mContext).cancelNotification(APPID);

                Intent intent = new Intent(UpdateService.DOWNLOAD_SUCCESS);
                intent.putExtra("path", path);

                localBroadcastManager.sendBroadcast(intent);

                stopSelf();
            } else {
                NotificationTool.getInstance(mContext).cancelNotification(APPID);
                localBroadcastManager.sendBroadcast(new Intent(UpdateService.DOWNLOAD_FAILURE));
                stopSelf();
            }
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        mContext = this;
        localBroadcastManager = LocalBroadcastManager.getInstance(this);
        // A null intent is what a sticky service gets on restart, so the service stops and asks
        // not to be restarted again.
        if (intent == null) {
            stopSelf();
            return START_NOT_STICKY;
        }
        url = intent.getStringExtra("url");
        resId = intent.getIntExtra("resId", 0);
        if (url == null || url.length() == 0) {
            stopSelf();
        }

        int type = NetStatusUtils.getNetype(mContext);
        // Types -1 and 0 count as no connection and send a failure message, which stops the
        // service. Only types 1 and 2 start a download.
        if (type != -1 && type != 0) {
            if (type == 1 || type == 2) {
                StartDownload(mContext, url);
            }
        } else {
            MyToastUtils.showShort("网络连接失败，请检查你的网络！");
            sendMessage(3, "", 0);
        }
        return START_STICKY;
    }

    private void StartDownload(Context context, String urlstr) {

        isRunning = true;
        localBroadcastManager.sendBroadcast(new Intent(UpdateService.DOWNLOAD_START));

        // getExternalFilesDir is app-specific storage, so no storage permission is needed to write
        // there.
        String downPath = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS).getPath();
        File file = new File(downPath);
        //创建文件夹
        if (!file.exists()) {
            file.mkdirs();
        }
        DownloadUtil.getInstance().download(urlstr, downPath, new DownloadUtil.OnDownloadListener() {
            @Override
            public void onDownloadSuccess(String path) {
                // A final 100% progress message fills the bar before the success message cancels
                // the notification.
                sendMessage(1, urlstr, 100);
                sendMessage(2, path, count);
                isRunning = false;
            }

            @Override
            public void onDownloading(int progress) {
                Log.i("tag", "downloadProgress" + "   " + progress);
                count = progress;
                // Zero or negative progress is recorded in count but not sent as a message.
                if (progress <= 0) {
                    return;
                }
                sendMessage(1, urlstr, progress);
            }

            @Override
            public void onDownloadFailed() {
                Log.i("tag", "失败啦");
                sendMessage(3, urlstr, 0);
                isRunning = false;
            }

            @Override
            public void onStartDownloadding(long contentLength) {
                // Stored for the MB figures in the progress text.
                fileSize = contentLength;
            }
        });

    }

    /**
     * Holds the last reported progress, which is passed as arg1 with the success message.
     */
    int count = 0;

    private void sendMessage(int what, String path, int arg1) {
        // Message.obtain reuses pooled messages, and the path travels in obj while the progress
        // travels in arg1.
        Message msg = Message.obtain();
        msg.what = what;
        msg.obj = path;
        msg.arg1 = arg1;
        mHandler.sendMessage(msg);
    }

    /**
     * 安装程序
     *
     * @param path
     */
    private Intent installationProgram(String path) {
        //兼容7.0
        if (Build.VERSION.SDK_INT >= 24) {
            File file = new File(path);
            Intent intent = new Intent(Intent.ACTION_VIEW);
            //参数二：包名+fileprovider  参数三：共享的文件
            //7.0以上安装要使用provider
            Uri contentUri = FileProvider.getUriForFile(
                    //context上下文
                    this,
                    "com.pelledor.gxznwg.fileprovider",file);
            //授予对URI的临时权限
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            // NEW_TASK is required because the activity is started from a Service context rather
            // than an Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setDataAndType(contentUri, "application/vnd.android.package-archive");
            return intent;
        } else {
            Intent install = new Intent();
            install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            install.setAction(Intent.ACTION_VIEW);
            install.setDataAndType(Uri.fromFile(new File(path)), "application/vnd.android.package-archive");
            return install;
        }
    }

    /**
     * 提示更新
     */
    private void creatDialog(String msg, String positiveButtonName, String cancelButtonName) {
        AlertDialog dialog = new AlertDialog.Builder(mContext)
                .setCancelable(false)
                .setTitle("提示")
                .setMessage(msg)
                .setPositiveButton(positiveButtonName, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        StartDownload(mContext, url);
                        dialog.dismiss();
                    }
                })
                .setNegativeButton(cancelButtonName, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).create();
        // TYPE_SYSTEM_ALERT lets the dialog appear from a service, which has no activity window to
        // attach to.
        dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
        dialog.show();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (connection != null)
            connection.disconnect();
    }

}
