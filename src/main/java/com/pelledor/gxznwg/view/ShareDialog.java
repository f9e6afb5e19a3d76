/*
 * Builds its content in code: a row of three platform items above a cancel item, with the window
 * placed at the bottom. Choosing a platform closes the dialog and checks through ShareSDK that the
 * client is installed. It then opens an ACTION_SEND chooser limited to that platform's package. In
 * image mode the bitmap is written to a cache file and shared through a FileProvider URI with read
 * permission granted; otherwise the app name is sent as text.
 */
package com.pelledor.gxznwg.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v4.content.FileProvider;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pelledor.gxznwg.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

/**
 * Bottom dialog offering WeChat, QQ and Weibo. A platform whose client is not installed gets a
 * toast; otherwise the app is shared to it by an ACTION_SEND intent: the bitmap when one was given
 * (mode SHARE_IMAGE), else the app's name as text (mode SHARE_TEXT).
 */
public class ShareDialog extends Dialog {
    public static final int SHARE_IMAGE = 1;
    public static final int SHARE_TEXT = 2;

    private Activity activity;
    private Bitmap bitmap;
    private int shareMode;

    public ShareDialog(Activity activity) {
        this(activity, null);
    }

    public ShareDialog(Activity activity, Bitmap bitmap) {
        super(activity);
        this.activity = activity;
        this.bitmap = bitmap;
        // The default mode follows the constructor, image with a bitmap and text without one;
        // setShareMode can override it.
        shareMode = bitmap != null ? SHARE_IMAGE : SHARE_TEXT;
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        LinearLayout platforms = new LinearLayout(activity);
        addItem(platforms, "微信", Wechat.NAME);
        addItem(platforms, "QQ", QQ.NAME);
        addItem(platforms, "微博", SinaWeibo.NAME);
        root.addView(platforms);
        TextView cancel = item("取消");
        cancel.setOnClickListener(v -> dismiss());
        root.addView(cancel);
        setContentView(root);
        getWindow().setGravity(Gravity.BOTTOM);
    }

    public void setShareMode(int shareMode) {
        this.shareMode = shareMode;
    }

    private TextView item(String text) {
        TextView view = new TextView(activity);
        int padding = (int) activity.getResources().getDimension(R.dimen.x45);
        view.setPadding(padding, padding, padding, padding);
        view.setGravity(Gravity.CENTER);
        view.setText(text);
        return view;
    }

    private void addItem(LinearLayout parent, final String label, final String platform) {
        TextView view = item(label);
        view.setOnClickListener(v -> share(label, platform));
        // Zero width with weight 1 splits the row equally among the platform items.
        parent.addView(view, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
    }

    private void share(String label, String platform) {
        // Dismissed first, so the dialog closes whether the share stops early or goes ahead.
        dismiss();
        if (!ShareSDK.getPlatform(platform).isClientValid()) {
            Toast.makeText(activity, "未安装" + label + "客户端", Toast.LENGTH_SHORT).show();
            return;
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setPackage(packageOf(platform));
        // Image mode without a bitmap falls back to text, so setShareMode(SHARE_IMAGE) alone never
        // writes a file.
        if (shareMode == SHARE_IMAGE && bitmap != null) {
            // The file name is fixed, so each image share overwrites the previous file in the
            // cache directory.
            File file = new File(activity.getCacheDir(), "share.jpg");
            try (FileOutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            } catch (IOException e) {
                Toast.makeText(activity, "分享失败", Toast.LENGTH_SHORT).show();
                return;
            }
            intent.setType("image/jpeg");
            // getUriForFile throws if no FileProvider with this authority covers the cache file.
            intent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(activity, "com.pelledor.gxznwg.fileprovider", file));
            // Lets the receiving app read the content URI.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            intent.setType("text/plain");
            intent.putExtra(Intent.EXTRA_TEXT, activity.getString(R.string.app_name));
        }
        activity.startActivity(Intent.createChooser(intent, label));
    }

    private static String packageOf(String platform) {
        if (Wechat.NAME.equals(platform)) return "com.tencent.mm";
        if (QQ.NAME.equals(platform)) return "com.tencent.mobileqq";
        // Any platform other than WeChat and QQ maps to the Weibo package.
        return "com.sina.weibo";
    }
}
