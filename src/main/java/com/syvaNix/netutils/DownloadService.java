/*
 * Downloads one file per start request into the app's external Downloads folder on a worker
 * thread, and reports progress, success or failure through a main-thread Handler. That handler
 * updates a notification, sends local broadcasts and stops the service. onStartCommand reads the
 * url and an optional notification icon from the intent and checks the network type before
 * StartDownload runs. The worker thread only posts messages through sendMessage, so all
 * notification and broadcast work happens in mHandler. The fields url, fileName, fileSize, resId
 * and connection are shared between the start call, the worker thread, the handler and onDestroy.
 */
package com.syvaNix.netutils;

import android.app.AlertDialog;
import android.app.Service;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.view.WindowManager;
import android.widget.Toast;

import java.io.File;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.DecimalFormat;

/**
 * The four public action strings are the local broadcasts sent at start, on each progress step, on
 * completion and on failure. Receivers must register with LocalBroadcastManager, because none of
 * them is sent as a global broadcast.
 */
public class DownloadService extends Service {
    public static final String DOWNLOAD_START = "download_start";
    public static final String DOWNLOAD_STATUS = "download_status";
    public static final String DOWNLOAD_SUCCESS = "download_success";
    public static final String DOWNLOAD_FAILURE = "download_failure";
    private Context mContext = null;
    private HttpURLConnection connection = null;
    /**
     * Written by the worker thread from Content-Length and read by the handler. It is -1 when the
     * server sends no length, and then no percentage broadcast is sent.
     */
    private int fileSize = 0;
    private String url;
    private String fileName = "";
    /**
     * Notification icon taken from the intent; 0 means progress is broadcast but not shown in a
     * notification.
     */
    private int resId = 0;
    /**
     * Notification id used both to post the progress notification and to cancel it, so the send
     * and cancel calls must keep the same value.
     */
    private static final int APPID = 250;
    private LocalBroadcastManager localBroadcastManager;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        mContext = this;
        localBroadcastManager = LocalBroadcastManager.getInstance(this);
        // A sticky restart delivers a null intent, which leaves url null and stops the service at
        // once.
        url = intent == null ? null : intent.getStringExtra("url");
        resId = intent == null ? 0 : intent.getIntExtra("resId", 0);
        if (url == null || url.length() == 0) {
            stopSelf();
            return START_STICKY;
        }
        // Only types 1 and 2 start the download, while -1 and 0 report failure. Any other value
        // leaves the switch without starting or stopping anything.
        switch (NetStatusUtils.getNetype(mContext)) {
            case 1:
            case 2:
                StartDownload(mContext, url);
                break;
            case -1:
            case 0:
                Toast.makeText(mContext, "网络连接失败，请检查你的网络！", Toast.LENGTH_SHORT).show();
                // what=3 takes the handler's failure branch, which cancels the notification,
                // broadcasts DOWNLOAD_FAILURE and stops the service.
                sendMessage(3, "", 0);
                break;
        }
        return START_STICKY;
    }

    private void StartDownload(final Context context, final String urlstr) {
        localBroadcastManager.sendBroadcast(new Intent(DOWNLOAD_START));
        new Thread(new Runnable() {
            @Override
            public void run() {
                RandomAccessFile accessFile = null;
                String path = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS).getPath();
                File file = new File(path);
                if (!file.exists())
                    file.mkdirs();
                fileName = urlstr.substring(urlstr.lastIndexOf("/") + 1);
                path = path + "/" + fileName;
                InputStream ips = null;
                try {
                    URL url = new URL(urlstr);
                    // This first connection only reads Content-Length to get the progress total,
                    // and it is closed before the real transfer starts.
                    HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                    conn.setConnectTimeout(5000);
                    conn.setRequestMethod("GET");
                    fileSize = conn.getContentLength();
                    conn.disconnect();
                    int current = 0;
                    connection = (HttpURLConnection) url.openConnection();
                    connection.setDoInput(true);
                    connection.setRequestMethod("GET");
                    connection.setReadTimeout(5000);
                    connection.setUseCaches(false);
                    connection.setInstanceFollowRedirects(true);
                    // Asks for the whole body from byte 0, which matches the seek(0) below so the
                    // file is written from its start.
                    connection.setRequestProperty("Range", "bytes=" + 0 + "-");

                    // In rwd mode each write reaches storage synchronously before the loop reads
                    // on.
                    accessFile = new RandomAccessFile(path, "rwd");
                    accessFile.seek(0);
                    ips = connection.getInputStream();

                    int count = 0;
                    // number of reads since the last progress update
                    int times = 0;
                    byte[] buffer = new byte[1024 * 4];
                    while (-1 != (count = ips.read(buffer))) {
                        accessFile.write(buffer, 0, count);
                        current += count;
                        // Throttles progress messages. With times starting at 0, the first update
                        // comes after the 88th read and then one comes every 87 reads, so the main
                        // thread does not get a message for every 4 KiB buffer.
                        if (times >= 87) {
                            sendMessage(1, urlstr, current);
                            times = 0;
                        }
                        times++;
                    }
                    // Sends the local path rather than the url, so the handler can pass it to the
                    // installer and the success broadcast.
                    sendMessage(2, path, current);
                } catch (Exception e) {
                    e.printStackTrace();
                    if (connection != null) {
                        connection.disconnect();
                    }
                    sendMessage(3, urlstr, 0);
                } finally {
                    try {
                        if (ips != null)
                            ips.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        if (accessFile != null)
                            accessFile.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // connection is a field so that onDestroy can also disconnect a transfer that
                    // is still running.
                    if (connection != null)
                        connection.disconnect();
                }
            }
        }).start();
    }

    /**
     * Created while the service is constructed, so messages run on the main thread. what=1 is
     * progress, 2 is success and any other value is failure.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                int current = msg.arg1;
                DecimalFormat df = new DecimalFormat("#.##");
                // Example: current 1572864 and fileSize 10485760 give 进度：1.5MB/10MB.
                String status = "进度：" + df.format(current / 1024.0 / 1024.0) + "MB/" + df.format(fileSize / 1024.0 / 1024.0) + "MB";
                if (resId != 0)
                    NotificationTool.getInstance(mContext).SendLockNotification(mContext, APPID, fileName + "下载中...", fileName, status, resId, true, fileSize, current);
                Intent intent = new Intent(DOWNLOAD_STATUS);
                if (fileSize > 0) {
                    // Multiplying by 100L keeps the product in long, because in int, 100 * current
                    // would overflow past about 21 MB. Example: 5242880 of 10485760 bytes gives
                    // "50".
                    intent.putExtra("status", String.valueOf(100L * current / fileSize));
                    localBroadcastManager.sendBroadcast(intent);
                }
            } else if (msg.what == 2) {
                String path = (String) msg.obj;
                // Any path that contains .apk, not only one that ends in it, launches the
                // installer before the success broadcast.
                if (path.indexOf(".apk") != -1)
                    mContext.startActivity(installationProgram(path));
                NotificationTool.getInstance(mContext).cancelNotification(APPID);
                Intent intent = new Intent(DOWNLOAD_SUCCESS);
                intent.putExtra("path", path);
                localBroadcastManager.sendBroadcast(intent);
                stopSelf();
            } else {
                NotificationTool.getInstance(mContext).cancelNotification(APPID);
                localBroadcastManager.sendBroadcast(new Intent(DOWNLOAD_FAILURE));
                stopSelf();
            }
        }
    };

    /**
     * Packs a status code, a url or path, and a byte count into a pooled Message, so the worker
     * thread never touches the notification or the broadcasts directly.
     */
    private void sendMessage(int what, String obj, int arg1) {
        Message msg = Message.obtain();
        msg.what = what;
        msg.obj = obj;
        msg.arg1 = arg1;
        mHandler.sendMessage(msg);
    }

    private Intent installationProgram(String path) {
        Intent intent = new Intent();
        // NEW_TASK is required when an activity is started from a Service context rather than an
        // Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction(Intent.ACTION_VIEW);
        Uri uri = Uri.fromFile(new File(path));
        // The package-archive MIME type sends the file to the system package installer.
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        return intent;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // The service is only started, never bound.
        return null;
    }

    private void creatDialog(String message, String positive, String Negative) {
        AlertDialog dialog = new AlertDialog.Builder(mContext).setCancelable(false)
                .setTitle("提示")
                .setMessage(message)
                .setPositiveButton(positive,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                StartDownload(mContext, url);
                                dialog.dismiss();
                            }
                        })
                .setNegativeButton(Negative,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        }).create();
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
