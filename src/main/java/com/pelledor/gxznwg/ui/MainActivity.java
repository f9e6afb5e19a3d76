/*
 * Hosts the main screen: it builds the bottom and left navigation, checks for a new version, walks
 * the user through location and notification permission prompts, and asks logged-in users to log
 * in again when a push token has not been uploaded. On launch with a network, it copies the saved
 * location from preferences into a "real location" record, then asks for location consent.
 * Granting permission starts a MyLocationClient, whose onLocationChange callback uploads the
 * position for logged-in users and passes it to the left navigation. A city picked in the left
 * navigation comes back through onSelectedCityLocation and refreshes the bottom navigation's
 * fragments. A static LoginHandler stores the push client id and online state in static fields,
 * and sendLoginMessage works only after onCreate has created that handler.
 */
package com.pelledor.gxznwg.ui;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.amap.api.maps.MapsInitializer;
import com.bumptech.glide.Glide;
import com.brabevo.jtandroid.function.DblclickExit;
import com.pelledor.gxznwg.R;
import com.pelledor.gxznwg.base.BaseActivity;
import com.pelledor.gxznwg.base.BaseApplication;
import com.pelledor.gxznwg.base.BaseSharedPreferences;
import com.pelledor.gxznwg.business.MainBusiness;
import com.pelledor.gxznwg.business.impl.MainBusinessImpl;
import com.pelledor.gxznwg.component.location.LocationChangeListener;
import com.pelledor.gxznwg.component.location.LocationInfo;
import com.pelledor.gxznwg.component.location.MyLocationClient;
import com.pelledor.gxznwg.component.location.SelectCityListener;
import com.pelledor.gxznwg.component.userdetail.UserHolder;
import com.pelledor.gxznwg.component.version.VersionManager;
import com.pelledor.gxznwg.eventbus.RefreshCityEventBus;
import com.pelledor.gxznwg.notification.AlarmReceiver;
import com.pelledor.gxznwg.ui.mainui.MainBottomNavigation;
import com.pelledor.gxznwg.ui.mainui.MainLeftNavigation;
import com.pelledor.gxznwg.ui.viewModel.MainActivityViewModel;
import com.pelledor.gxznwg.utils.MyToastUtils;
import com.pelledor.gxznwg.utils.NotificationUtil;
import com.pelledor.gxznwg.utils.SystemUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MainActivity extends BaseActivity implements LocationChangeListener, SelectCityListener {

    public static final String CHANGE_LOCAL = "change_local";
    /**
     * Written by LoginHandler on RECEIVE_CLIENT_ID and readable from anywhere through the class;
     * stays empty until that message arrives.
     */
    public static String cid = "";
    /**
     * Written by LoginHandler on RECEIVE_ONLINE_STATE; empty until then.
     */
    public static String isCIDOnLine = "";
    private MainActivityViewModel mainActivityViewModel;
    private MainBusiness mainBusiness;
    private Dialog mTipDialog;
    public String cCid = "";

    private VersionManager versionManager;
    private MyLocationClient myLocationClient;
    private MainBottomNavigation mainBottomNavigation;
    private MainLeftNavigation mainLeftNavigation;
    private ProgressDialog waitingDialog;
    /**
     * Request code tying the location permission request in showBeforeAuthorizationDialog to its
     * result in onRequestPermissionsResult.
     */
    private static final int REQ_LOC = 291;
    String nowVerson;
    private AlarmReceiver alarmReceiver = new AlarmReceiver();

    /**
     * Time of the last back press that opened the exit window; starting at zero makes the first
     * press always fall outside the 3000 ms window.
     */
    private long exitTime = 0;


    //Handler提供与信息推送更改UI的借口
    public class LoginHandler extends Handler {
        public static final int RECEIVE_MESSAGE_DATA = 0;
        public static final int RECEIVE_CLIENT_ID = 1;
        public static final int RECEIVE_ONLINE_STATE = 2;
        public static final int SHOW_TOAST = 3;

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Log.i("登录接收", String.valueOf(msg.what));
            // RECEIVE_MESSAGE_DATA is only logged, and SHOW_TOAST has no case, so it is logged
            // above and otherwise ignored.
            switch (msg.what) {
                case RECEIVE_MESSAGE_DATA:
                    //用来接收透传消息
                    Log.i("登录接收", String.valueOf(msg.obj));

                    break;
                case RECEIVE_CLIENT_ID:
                    // The cast expects msg.obj to be a String or null; any other type throws
                    // ClassCastException on the main thread.
                    cid = (String) msg.obj;
                    Log.i("登录通知", String.valueOf(msg.obj));
                    break;
                case RECEIVE_ONLINE_STATE:
                    isCIDOnLine = (String) msg.obj;
                    Log.i("登录接收", String.valueOf(msg.obj));
                    break;
            }
        }
    }

    /**
     * Static so that sendLoginMessage can reach it without an activity reference; each onCreate
     * replaces it with a handler bound to the newest instance.
     */
    private static LoginHandler loginHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        context = this;
        // The no-argument Handler binds to the current thread's looper, so creating it here makes
        // handleMessage run on the main thread.
        loginHandler = new LoginHandler();
        nowVerson = BaseApplication.getVersion();
        // Both map SDK privacy flags are set before setAMapLocation or any MyLocationClient is
        // created later in this method.
        MapsInitializer.updatePrivacyAgree(this, true);
        MapsInitializer.updatePrivacyShow(this, true, true);


        // Order matters: initResources creates versionManager, which checkVersion uses, and the
        // view model must exist before setAMapLocation observes it.
        initView();
        initResources();
        checkVersion();
        mainActivityViewModel = ViewModelProviders.of(this).get(MainActivityViewModel.class);
        setAMapLocation();
        checkLoginAgainForToken();
    }

    private void initView() {
        super.init(0);
        // Paired with unregister in onDestroy; onEvent receives RefreshCityEventBus posts only
        // while registered.
        EventBus.getDefault().register(this);
        mainBottomNavigation = new MainBottomNavigation(this, getSupportFragmentManager());
        mainLeftNavigation = new MainLeftNavigation(this);
        mainLeftNavigation.setSelectCityListener(this);
        //设置一个获取位置时显示的进度条
        waitingDialog = new ProgressDialog(this);
        waitingDialog.setIndeterminate(false);
        waitingDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        // Cancelable, so the user can dismiss the spinner with back if no location arrives;
        // onLocationChange also cancels it.
        waitingDialog.setCancelable(true);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(RefreshCityEventBus e) {
        //刷新所选择城市和定位
        if (mainBottomNavigation != null) {
            // Reads the city name and coordinates from preferences at event time, so the fragments
            // get whatever was last saved, not the event's contents.
            mainBottomNavigation.refreshLocationOfFragments(BaseSharedPreferences.getInstance(this).getCityName(),
                    BaseSharedPreferences.getInstance(this).getLongitude(), BaseSharedPreferences.getInstance(this).getLatitude());
        }
    }


    void initResources() {
        mainBusiness = new MainBusinessImpl();
        versionManager = new VersionManager(this, mainBusiness);

        //1.判断网络可用否
        if (!SystemUtil.isNetworkConnected(this)) {
            MyToastUtils.showLong("您的app无法获取网络，请检查手机设置！");
        } else {
            LocationInfo  locationInfo = new LocationInfo();
            locationInfo.setLocation(BaseSharedPreferences.getInstance(this).getLocation());
            locationInfo.setLongitude(BaseSharedPreferences.getInstance(this).getLongitude());
            locationInfo.setLatitude(BaseSharedPreferences.getInstance(this).getLatitude());
            locationInfo.setCityName(BaseSharedPreferences.getInstance(this).getCityName());
            // The in-region flag is forced to true whatever the saved coordinates are.
            locationInfo.setInGx(true);
            locationInfo.setCityCode(BaseSharedPreferences.getInstance(this).getCityCode());
            locationInfo.setStreet(BaseSharedPreferences.getInstance(this).getStreet());
            locationInfo.setCityIndex(BaseSharedPreferences.getInstance(this).getCityIndex());
            BaseSharedPreferences.getInstance(context).setRealLocation(locationInfo);
            showBeforeAuthorizationDialog();
            checkAlertPer();
        }
    }


    private void showBeforeAuthorizationDialog() {
        // The key defaults to true when absent, so the first launch shows the dialog. Confirm
        // stores true and the dialog shows again next launch; cancel stores false and later
        // launches return here at once.
        if (!getData()) {
            return;
        }
        new AlertDialog.Builder(context)
                .setCancelable(false)
                .setTitle("温馨提示")
                .setMessage("获取您的位置，为您提供更精准的天气信息")
                .setPositiveButton("确认", (di, i) -> {
                    //申请定位权限
                    saveData(true);
                    // The tip is shown at the top of the screen while the system permission prompt
                    // is up, and is dismissed in onRequestPermissionsResult.
                    showTipDialog();
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, REQ_LOC);
                })
                .setNegativeButton("取消", (di, i) -> {
                    saveData(false);
                    di.dismiss();
                }).create().show();
    }

    private void showTipDialog() {

        // Has no buttons and cannot be cancelled, so only code can close it.
        mTipDialog = new AlertDialog.Builder(context)
                .setCancelable(false)
                .setTitle("")
                .setMessage("通过获取您的位置，为您提供你所在位置精准的天气信息")
                .create();
        Window window = mTipDialog.getWindow();
        if (window != null) {
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            window.setGravity(Gravity.TOP);

            window.setBackgroundDrawable(new ColorDrawable(Color.WHITE));

            window.getDecorView().setPadding(0, 0, 0, 0);

            WindowManager.LayoutParams arr = window.getAttributes();
            // Width and zero margin together with the zero decor padding stretch the tip across
            // the full screen width.
            arr.width = WindowManager.LayoutParams.MATCH_PARENT;
            arr.horizontalMargin = 0;
            window.setAttributes(arr);
        }
        mTipDialog.show();
    }

    public boolean getNotificationData() {
        SharedPreferences preferences = getSharedPreferences("gxznwg", Context.MODE_PRIVATE);
        // Defaults to true when the key is absent; only the close button in checkAlertPer writes
        // false.
        return preferences.getBoolean("notificationDisable", true);
    }

    public void saveNotificationData(boolean view) {
        SharedPreferences preferences = getSharedPreferences("gxznwg", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean("notificationDisable", view);
        // commit writes synchronously on the calling thread, so the value is on disk before the
        // dialog callback returns.
        editor.commit();
    }

    public boolean getData() {
        SharedPreferences preferences = getSharedPreferences("gxznwg", Context.MODE_PRIVATE);
        return preferences.getBoolean("locationDisable", true);
    }

    public void saveData(boolean view) {
        SharedPreferences preferences = getSharedPreferences("gxznwg", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean("locationDisable", view);
        editor.commit();
    }

    void initLocationClient() {
        // The spinner stays up until onLocationChange cancels it or the user dismisses it.
        waitingDialog.setMessage("正在获取位置。。。");
        waitingDialog.show();
        myLocationClient = new MyLocationClient(this);
        myLocationClient.setLocationChangeListener(this);
    }

    //权限请求之后会返回的结果的函数
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == REQ_LOC) {
            // The only REQ_LOC request is made right after showTipDialog, so mTipDialog has been
            // set on this path.
            mTipDialog.dismiss();
            // An empty grantResults array, as from an interrupted request, is treated the same as
            // a denial.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                //用户允许权限
                initLocationClient();
            } else {
                //用户禁止获取位置权限
                shouReqView();
            }
        }
    }

    private void shouReqView() {
        new AlertDialog.Builder(context)
                .setCancelable(false)
                .setTitle("警告!")
                .setMessage("“定位”权限，请点击“前往设置”按钮，在“权限”选项中打开“位置”权限后刷新页面！")
                .setPositiveButton("前往设置", (di, i) -> {
                    // Opens this app's own details page in system settings, where the user can
                    // grant location manually.
                    Uri uri = Uri.parse("package:" + context.getPackageName());
                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, uri);
                    context.startActivity(intent);
                    di.dismiss();
                })
                .setNegativeButton("关闭", (di, i) -> di.dismiss()).create().show();
    }

    private void setAMapLocation() {
        mainActivityViewModel.getIsHaveLocationPer().observe(this, myLocationPer -> {
            // Null or empty values are ignored; each non-empty value builds a new MyLocationClient
            // and replaces the previous reference.
            if (myLocationPer != null && myLocationPer.length() > 0) {
                myLocationClient = new MyLocationClient(this);
                myLocationClient.setLocationChangeListener(this);

            }
        });
    }

    public void openLeftDrawer() {
        mainLeftNavigation.openLeftDrawer();
    }


    @Override
    public void onLocationChange(LocationInfo locationInfo) {
        //已登录时上传当前位置
        if (UserHolder.isLogin(this)) {
            String id = BaseSharedPreferences.getInstance(this).getUserInfo().userId;
            String latitude = BaseSharedPreferences.getInstance(this).getLatitude();
            String longtitude = BaseSharedPreferences.getInstance(this).getLongitude();
            mainBusiness.setPutLocation(id, latitude, longtitude,BaseSharedPreferences.getInstance(context).getCityName());
        }
        if (locationInfo != null) {
            MyToastUtils.showShort("获取位置信息成功！");
        }
        // The callback may come off the main thread, so the spinner and drawer updates are posted
        // to the UI thread; a null locationInfo is still passed to the drawer.
        runOnUiThread(() -> {
            waitingDialog.cancel();

            mainLeftNavigation.setGpsLocationInfo(locationInfo);
        });
    }

    @Override
    public void onSelectedCityLocation(LocationInfo locationInfo) {
        if (locationInfo != null) {
            runOnUiThread(() -> {
                // Uses the location field as the label, while onEvent passes the city name.
                mainBottomNavigation.refreshLocationOfFragments(locationInfo.getLocation(),
                        locationInfo.getLongitude(),locationInfo.getLatitude());
                mainBottomNavigation.setIsInGx(locationInfo.getInGx());
            });
        } else {
            runOnUiThread(() -> {
                mainBottomNavigation.refreshLocationOfFragments(BaseSharedPreferences.getInstance(this).getLocation(),
                        BaseSharedPreferences.getInstance(this).getLongitude(),BaseSharedPreferences.getInstance(this).getLatitude());
                mainBottomNavigation.setIsInGx(locationInfo.getInGx());
            });
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        mainLeftNavigation.onActivityResult(requestCode, resultCode, data);
        // Result code 111 from a child screen refreshes all account views; other codes are only
        // forwarded to the left navigation.
        if (resultCode == 111) {
            // 等于在MainActivity页面刷新Fragment时账户视图全部刷新
            mainBottomNavigation.setIsLogin();
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        //返回
        new DblclickExit(this).clickExit();
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Example: a press at 10000 ms with exitTime 0 differs by 10000, so it is recorded; a
            // press at 11500 differs by 1500, so the app clears Glide's memory cache, finishes and
            // ends the process; a press at 14500 instead would only record the new time.
            long currentTime = System.currentTimeMillis();
            if (currentTime - exitTime > 3000) {
                exitTime = currentTime;
            } else {
                // 清除全局缓存
                Glide.get(this).clearMemory();
                moveTaskToBack(false);
                finish();
                System.exit(0);

            }
        }
        // super.onKeyDown is never called, and false reports every key as not consumed.
        return false;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    // 不保存页面状态
    @Override
    protected void onSaveInstanceState(Bundle outState) {
    }


    private void checkVersion() {
        versionManager.checkVersionInBackground();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }


    private void registerAlramReceiver() {
        // Listens for connectivity changes plus the app-specific action, both delivered to
        // alarmReceiver.
        IntentFilter filter = new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE");
        filter.addAction("com.pelledor.gxznwg");
        registerReceiver(alarmReceiver, filter);

    }

    public static void sendLoginMessage(Message msg) {

        // Throws NullPointerException if called before any MainActivity has run onCreate, since
        // loginHandler is still null.
        loginHandler.sendMessage(msg);
    }

    /**
     * 检查是否收信息推送后给予提醒并给出解决方法
     */
    private void checkAlertPer() {
        // The dialog appears only while notifications are off; the close button also records the
        // refusal through saveNotificationData(false).
        if (!NotificationUtil.isNotifyEnabled(this)) {
            new AlertDialog.Builder(context)
                    .setCancelable(false)
                    .setTitle("温馨提示!")
                    .setMessage("通知弹框”权限，重要推送不能及时发送给您，请点击“前往设置”按钮，在“通知”页面中打开“允许通知”权限后重试！")
                    .setPositiveButton("前往设置", (di, i) -> {
                        //跳到App设置
                        setAlertPer();
                    })
                    .setNegativeButton("关闭", (di, i) -> {
                        saveNotificationData(false);
                        di.dismiss();
                        MyToastUtils.showShort("禁止通知权限，重要推送不能发送给您");
                    }).create().show();
        }

    }

    // 通知授权跳转到设置类
    private void setAlertPer() {
        Intent intent = new Intent();
        // API 26 and up, and below 21, open the app details page; 21 to 25 open the notification
        // settings screen, which reads the package name and uid extras.
        if (Build.VERSION.SDK_INT >= 26) {
            // android 8.0引导
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.setData(Uri.fromParts("package", getPackageName(), null));
        } else if (Build.VERSION.SDK_INT >= 21) {
            intent.setAction("android.settings.APP_NOTIFICATION_SETTINGS");
            intent.putExtra("app_package", getPackageName());
            intent.putExtra("app_uid", getApplicationInfo().uid);
        } else {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.setData(Uri.fromParts("package", getPackageName(), null));
        }
        startActivity(intent);
    }


    /**
     * 重新登录 获取token
     */
    private void checkLoginAgainForToken() {
        // Shown only when the saved login flag is "1" and the token-upload flag is false; cancel
        // changes neither flag, so the prompt returns on the next onCreate.
        if (BaseSharedPreferences.getInstance(this).getisLogin().equals("1") &&
                !BaseSharedPreferences.getInstance(this).getIsLoginForUpGeTuiToken()) {
            new AlertDialog.Builder(this)
                    .setCancelable(false)
                    .setTitle("温馨提示")
                    .setMessage("为了及时接收预警推送，请重新登录")
                    .setPositiveButton("去登录", (di, i) -> {
                        startActivity(new Intent(this, LoginActivity.class));
                    })
                    .setNegativeButton("取消", (di, i) -> {
                        di.dismiss();
                        Toast.makeText(this, "取消登录，无法及时接收预警推送", Toast.LENGTH_LONG).show();
                    }).create().show();
        }
    }

}
