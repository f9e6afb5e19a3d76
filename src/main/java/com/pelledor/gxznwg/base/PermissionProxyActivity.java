/*
 * Checks runtime permissions for a caller and reports the outcome through a static
 * PermissionListened callback. CheckPermission stores the context and listener in static fields
 * and filters out permissions that are already granted. It then either requests the rest from the
 * system or shows a settings dialog for each one. The system's answer comes back through
 * onRequestPermissionsResult, which shows the dialog for the first denied permission or reports
 * success. Because the context, listener and dialog are static, each CheckPermission call replaces
 * those of the previous call, and the dialog buttons report to whichever listener is current.
 */
package com.pelledor.gxznwg.base;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.List;

public class PermissionProxyActivity extends AppCompatActivity {

    private static Context context;
    /**
     * Must match the code checked in onRequestPermissionsResult, because results with any other
     * request code are ignored there.
     */
    private static final int REQUEST_CODE_ASK_PERMISSIONS = 123;
    public static PermissionListened back;

    //相机
    public static String PERMISSION_CAMERA = Manifest.permission.CAMERA;
    //外部存储器
    public static String PERMISSION_EXTERNAL_STORAGE = Manifest.permission.READ_EXTERNAL_STORAGE;
    //定位
    public static String PERMISSION_ACCESS_FINE_LOCATION = Manifest.permission.ACCESS_FINE_LOCATION;
    //通讯录
    public static String PERMISSION_READ_CONTACTS = Manifest.permission.READ_CONTACTS;
    public static String PERMISSION_CALL_PHONE = Manifest.permission.CALL_PHONE;
    public static String PERMISSION_MICROPHONE = Manifest.permission.RECORD_AUDIO;
    public static String PERMISSION_WINDOW_ALERT = Manifest.permission.SYSTEM_ALERT_WINDOW;

    private static AlertDialog dialog;

    // 弹出是否能获取权限对话框	参数 content: 上下文 boolean
    // @param requestDirectly: 是否直接请求
    // @param permissions: 获取的权限组
    // @param back: 接口
    public static void CheckPermission(Context content, boolean requestDirectly, String[] permissions, PermissionListened back) {
        context = content;
        PermissionProxyActivity.back = back;

        // Below API 23 permissions are granted at install time, so the listener is told everything
        // was granted, with an empty permission name.
        if (Build.VERSION.SDK_INT < 23) {
            PermissionsRequest("", PermissionProxyActivity.back, true);
            return;
        }

        //权限组
        List<String> needCheckLst = new ArrayList<String>();
        // Collects only the permissions not yet granted; for example, asking for camera and
        // contacts with camera already granted leaves only contacts.
        for (int i = 0; i < permissions.length; i++) {
            if (ContextCompat.checkSelfPermission(context,
                    permissions[i]) != PackageManager.PERMISSION_GRANTED) {
                needCheckLst.add(permissions[i]);
            }
        }
        //缺少权限
        if (needCheckLst.size() != 0) {
            //直接请求权限
            if (requestDirectly) {
                // The context must be an Activity or this cast throws, and the result reaches
                // onRequestPermissionsResult only if that Activity is a PermissionProxyActivity.
                ActivityCompat.requestPermissions((Activity) context,
                        needCheckLst.toArray(new String[needCheckLst.size()]),
                        REQUEST_CODE_ASK_PERMISSIONS);
            } else {
                //提示没有权限
                for (int i = 0; i < needCheckLst.size(); i++) {
                    // Each call dismisses the dialog from the previous iteration, so with two
                    // missing permissions only the second one's dialog stays on screen.
                    showMessageOKCancel(0, new String[]{needCheckLst.get(i)});
                }
            }

        } else {
            // Every requested permission was already granted.
            PermissionsRequest("", PermissionProxyActivity.back, true);
        }
    }

    public interface PermissionListened {
        void isgot(String permission, boolean got);
    }

    //权限监听
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == REQUEST_CODE_ASK_PERMISSIONS) {

            // An empty result array, as when the request is interrupted, is reported as not
            // granted.
            if (grantResults.length <= 0) {
                PermissionsRequest("", back, false);
            } else {
                // Stops at the first denied permission: its index selects the name for the dialog,
                // and later denials are not reported.
                for (int i = 0; i < grantResults.length; i++) {
                    if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                        showMessageOKCancel(i, permissions);
                        return;
                    }
                }
                //表示已授权
                PermissionsRequest("", back, true);
            }
        }
    }

    // 具体权限申请索引，具体权限组名	第几个申请的	permissions:权限组
    private static void showMessageOKCancel(final int index, final String[] permissions) {
        String message = "您已禁止了软件获取";

        // Chooses the permission-specific text by exact name match; an unrecognised permission
        // leaves only the common prefix.
        if (permissions[index].equals(PERMISSION_EXTERNAL_STORAGE)) {
            message += "“存储卡访问”权限，请点击“前往设置”按钮，在“权限”选项中打开“存储”权限后重试！";
        } else if (permissions[index].equals(PERMISSION_CAMERA)) {
            message += "“相机”权限，请点击“前往设置”按钮，在“权限”选项中打开“相机”权限后重试！";
        } else if (permissions[index].equals(PERMISSION_READ_CONTACTS)) {
            message += "“通讯录”权限，请点击“前往设置”按钮，在“权限”选项中打开“通讯录”权限后重试！";
        } else if (permissions[index].equals(PERMISSION_ACCESS_FINE_LOCATION)) {
            message += "“定位”权限，请点击“前往设置”按钮，在“权限”选项中打开“位置”权限后重试！";
        } else if (permissions[index].equals(PERMISSION_CALL_PHONE)) {
            message += "“电话”权限，请点击“前往设置”按钮，在“权限”选项中打开“电话”权限后重试！";
        } else if (permissions[index].equals(PERMISSION_MICROPHONE)) {
            message += "“麦克风”权限，请点击“前往设置”按钮，在“权限”选项中打开“麦克风”权限后重试！";
        } else if (permissions[index].equals(PERMISSION_WINDOW_ALERT)) {
            message += "“通知弹框”权限，重要推送不能及时发送给您，请点击“前往设置”按钮，在“通知”页面中打开“允许通知”权限后重试！";
        }

        //先释放dialog再创建
        if (dialog != null) {
            dialog.dismiss();
        }

        dialog = new AlertDialog.Builder(context)
                .setCancelable(false)
                .setTitle("警告!")
                .setMessage(message)
                .setPositiveButton("前往设置", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Opens this app's system details screen so the user can grant the
                        // permission manually.
                        Uri packageURI = Uri.parse("package:" + context.getPackageName());
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, packageURI);
                        context.startActivity(intent);
                        // Reports denial right away; the listener is not called again when the
                        // user returns from settings.
                        PermissionsRequest(permissions[index], back, false);
                    }
                })
                .setNegativeButton("关闭", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        PermissionsRequest(permissions[index], back, false);
                    }
                }).create();

        dialog.show();
    }

    /**
     * Delivers the result only when a listener was supplied; with a null listener every outcome is
     * silent.
     */
    private static void PermissionsRequest(String Permission, PermissionListened back, boolean b) {
        if (back != null) {
            //权限组 ， 是否得到
            back.isgot(Permission, b);
        }
    }
}
