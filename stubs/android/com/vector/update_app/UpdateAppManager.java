// Stand-in for update-app, which is not served: asks through the app's HttpManager, lets the app parse the reply and offers the update in a dialog.
package com.vector.update_app;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.widget.Toast;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class UpdateAppManager {
    private final Builder builder;

    private UpdateAppManager(Builder builder) {
        this.builder = builder;
    }

    public void checkNewApp(final UpdateCallback callback) {
        HttpManager.Callback reply = result -> {
            UpdateAppBean bean = callback.parseJson(result);
            if (bean != null && bean.isUpdate() && !isIgnored(bean)) {
                builder.activity.runOnUiThread(() -> showDialog(bean));
            }
        };
        if (builder.post) {
            builder.httpManager.asyncPost(builder.updateUrl, builder.params, reply);
        } else {
            builder.httpManager.asyncGet(builder.updateUrl, builder.params, reply);
        }
    }

    private SharedPreferences prefs() {
        return builder.activity.getSharedPreferences("update_app", Activity.MODE_PRIVATE);
    }

    private boolean isIgnored(UpdateAppBean bean) {
        return builder.showIgnoreVersion && bean.getNewVersion() != null
                && bean.getNewVersion().equals(prefs().getString("ignore_version", null));
    }

    private void showDialog(final UpdateAppBean bean) {
        final Activity activity = builder.activity;
        if (activity.isFinishing()) {
            return;
        }
        AlertDialog.Builder dialog = new AlertDialog.Builder(activity)
                .setTitle("是否升级到" + bean.getNewVersion() + "版本？")
                .setMessage(bean.getUpdateLog())
                .setCancelable(!bean.isConstraint())
                .setPositiveButton("立即更新", (d, which) -> download(bean));
        if (!bean.isConstraint()) {
            dialog.setNegativeButton("以后再说", null);
            if (builder.showIgnoreVersion) {
                dialog.setNeutralButton("忽略此版本", (d, which) ->
                        prefs().edit().putString("ignore_version", bean.getNewVersion()).apply());
            }
        }
        dialog.show();
    }

    private void download(UpdateAppBean bean) {
        final Activity activity = builder.activity;
        File dir = activity.getExternalCacheDir() != null ? activity.getExternalCacheDir() : activity.getCacheDir();
        String url = bean.getApkFileUrl();
        builder.httpManager.download(url, dir.getAbsolutePath(), String.valueOf(url).substring(String.valueOf(url).lastIndexOf('/') + 1),
                file -> activity.runOnUiThread(() -> {
                    Toast.makeText(activity, "下载完成", Toast.LENGTH_SHORT).show();
                    Intent intent = new Intent(Intent.ACTION_VIEW)
                            .setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive")
                            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    try {
                        activity.startActivity(intent);
                    } catch (RuntimeException e) {
                        Toast.makeText(activity, "无法打开安装包：" + file, Toast.LENGTH_LONG).show();
                    }
                }));
    }

    public static class Builder {
        private Activity activity;
        private HttpManager httpManager;
        private String updateUrl;
        private boolean post;
        private Map<String, String> params = new HashMap<>();
        private boolean showIgnoreVersion;

        public Builder setActivity(Activity activity) {
            this.activity = activity;
            return this;
        }

        public Builder setHttpManager(HttpManager httpManager) {
            this.httpManager = httpManager;
            return this;
        }

        public Builder setUpdateUrl(String updateUrl) {
            this.updateUrl = updateUrl;
            return this;
        }

        public Builder setPost(boolean post) {
            this.post = post;
            return this;
        }

        public Builder setParams(Map<String, String> params) {
            this.params = params;
            return this;
        }

        public Builder showIgnoreVersion() {
            showIgnoreVersion = true;
            return this;
        }

        /** The stand-in's dialog closes as soon as the download starts anyway. */
        public Builder hideDialogOnDownloading() {
            return this;
        }

        /**
         * Ignored, since the AlertDialog here has no header picture, unlike update-app's own
         * dialog.
         */
        public Builder setTopPic(int topPic) {
            return this;
        }

        /**
         * Ignored: the dialog keeps the platform's colours and is not tinted with this colour as
         * update-app's dialog is.
         */
        public Builder setThemeColor(int themeColor) {
            return this;
        }

        public UpdateAppManager build() {
            return new UpdateAppManager(this);
        }
    }
}
