/*
 * Downloads a URL asynchronously to a file in a given folder and reports start, percentage,
 * success or failure through OnDownloadListener. getInstance hands out one lazily created
 * instance, so all downloads share its OkHttpClient. Each download call enqueues one request and
 * returns at once.
 */
package com.pelledor.gxznwg.utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * 用OkHttp下载文件到指定目录，文件名取自url最后一段；回调在下载线程上
 */
public class DownloadUtil {

    private static DownloadUtil downloadUtil;
    private final OkHttpClient okHttpClient = new OkHttpClient();

    public static synchronized DownloadUtil getInstance() {
        if (downloadUtil == null) {
            downloadUtil = new DownloadUtil();
        }
        return downloadUtil;
    }

    public void download(final String url, final String saveDir, final OnDownloadListener listener) {
        Request request = new Request.Builder().url(url).build();
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                listener.onDownloadFailed();
            }

            @Override
            public void onResponse(Call call, Response response) {
                ResponseBody body = response.body();
                // A non-2xx status or a missing body counts as failure; the response is closed
                // here because its body will not be read.
                if (!response.isSuccessful() || body == null) {
                    response.close();
                    listener.onDownloadFailed();
                    return;
                }
                // saveDir must already exist, otherwise opening the stream throws and
                // onDownloadFailed is called; an existing file with the same name is overwritten.
                File file = new File(saveDir, getNameFromUrl(url));
                byte[] buf = new byte[8192];
                try (InputStream is = body.byteStream(); FileOutputStream fos = new FileOutputStream(file)) {
                    // contentLength is -1 when the server sends no length; onStartDownloadding
                    // then receives -1 and no progress is reported.
                    long total = body.contentLength();
                    listener.onStartDownloadding(total);
                    long sum = 0;
                    int len;
                    while ((len = is.read(buf)) != -1) {
                        fos.write(buf, 0, len);
                        sum += len;
                        if (total > 0) {
                            // Multiplying in long before dividing avoids int overflow; for
                            // example, 512000 of 2048000 bytes gives 25.
                            listener.onDownloading((int) (sum * 100 / total));
                        }
                    }
                    fos.flush();
                } catch (IOException e) {
                    // The partly written file is deleted so that a failed download leaves no file
                    // behind.
                    file.delete();
                    listener.onDownloadFailed();
                    return;
                }
                // Reached only after the try block has closed both streams.
                listener.onDownloadSuccess(file.getAbsolutePath());
            }
        });
    }

    private static String getNameFromUrl(String url) {
        // Takes the text after the last "/" and then drops any query, so "files/app.apk?v=2"
        // yields "app.apk"; a URL ending in "/" yields the fallback "download.apk".
        String name = url.substring(url.lastIndexOf("/") + 1);
        int q = name.indexOf('?');
        if (q >= 0) {
            name = name.substring(0, q);
        }
        return name.isEmpty() ? "download.apk" : name;
    }

    public interface OnDownloadListener {
        void onStartDownloadding(long contentLength);

        void onDownloading(int progress);

        void onDownloadSuccess(String path);

        void onDownloadFailed();
    }
}
