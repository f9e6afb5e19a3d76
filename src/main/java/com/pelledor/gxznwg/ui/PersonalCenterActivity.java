/*
 * Puts the personal centre and its settings on one screen. It shows the stored user's name and
 * avatar and sends rows to other activities, and it also covers logout, version checks, beta
 * access and cache clearing. onCreate reads the app version first and runs init and initSettings
 * to look up views. It then runs Listener and ListenerOfSettings to attach handlers, and finally
 * initResources to create the VersionManager that the version rows call. Each handler uses fields
 * filled in by an earlier step, and nowVerson must be set before initSettings prints it. Logout
 * clears the login flag and returns result code 111 to the caller.
 */
package com.pelledor.gxznwg.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.blankj.utilcode.util.LogUtils;
import com.bumptech.glide.Glide;
import com.pelledor.gxznwg.R;
import com.pelledor.gxznwg.base.BaseActivity;
import com.pelledor.gxznwg.base.BaseApplication;
import com.pelledor.gxznwg.base.BaseSharedPreferences;
import com.pelledor.gxznwg.component.version.VersionManager;
import com.pelledor.gxznwg.utils.DataCleanManager;
import com.pelledor.gxznwg.utils.MyToastUtils;
import com.pelledor.gxznwg.view.EaseDialog;

import org.json.JSONException;
import org.json.JSONObject;

public class PersonalCenterActivity extends BaseActivity {

    FrameLayout exit;
    LinearLayout bt_user_account;
    LinearLayout bt_user_setting;
    LinearLayout bt_user_feekback;
    LinearLayout bt_user_aboutme;
    LinearLayout bt_user_weather_feekback;
    ImageView center_icon;
    TextView center_name;
    LinearLayout bt_worming_mes;
    TextView center_xieyi;
    TextView center_yinsi;

    //设置部分
    LinearLayout bt_change_name;
    LinearLayout btRequestBetaVersion;
    LinearLayout bt_clear_data;
    LinearLayout bt_push;
    Switch msg_switch;
    TextView tx_version_name;
    TextView tx_systeam_size;
    /**
     * App version as BaseApplication reports it. It is shown with a leading V and compared as text
     * with the server's version inside handler.
     */
    String nowVerson;
    /**
     * Created in initResources, after the listeners are attached. The version rows only use it on
     * click, and clicks are not dispatched until onCreate has returned.
     */
    private VersionManager versionManager;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_center);
        context = this;
        // Read before init and initSettings, because initSettings writes it into tx_version_name.
        nowVerson = BaseApplication.getVersion();
        init(0);
        // Must run after init, which sets up mEaseTitleBar, and before ListenerOfSettings, which
        // attaches handlers to the views found here.
        initSettings();
        Listener();
        ListenerOfSettings();
        initResources();
    }


    @Override
    protected void init(int mTitleBarType) {
        super.init(mTitleBarType);
        mEaseTitleBar.setLeftLayoutVisibility(View.VISIBLE);
        mEaseTitleBar.setRightImageResource(R.mipmap.news);
        exit = findViewById(R.id.bt_exit_sys);
        center_xieyi = findViewById(R.id.personal_center_xieyi);
        center_yinsi = findViewById(R.id.personal_center_yinsi);
        bt_user_account = findViewById(R.id.bt_user_account);
        bt_user_setting = findViewById(R.id.bt_user_setting);
        bt_user_feekback = findViewById(R.id.bt_user_feekback);
        bt_user_aboutme = findViewById(R.id.bt_user_aboutme);
        bt_user_weather_feekback = findViewById(R.id.bt_user_weather_feekback);
        center_name = findViewById(R.id.center_name);
        center_icon = findViewById(R.id.center_icon);
        bt_worming_mes = findViewById(R.id.bt_worming_mes);
        // Logs the stored img, userName and headimgurl at error level. The screen does not depend
        // on this output.
        LogUtils.e("Center===img"+BaseSharedPreferences.getInstance(this).getUserInfo().img+"   "+
                BaseSharedPreferences.getInstance(this).getUserInfo().userName+"   "+
                BaseSharedPreferences.getInstance(this).getUserInfo().headimgurl);
        center_name.setText(BaseSharedPreferences.getInstance(this).getUserInfo().userName);
        // Glide loads the stored img value into center_icon asynchronously, and the request is
        // tied to this activity through with(context).
        Glide.with(context).load(BaseSharedPreferences.getInstance(this).getUserInfo().img).into(center_icon);
    }

    private void Listener(){
        center_xieyi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openXieYi();
            }
        });
        center_yinsi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openYinsi();
            }
        });
        // The right title-bar icon and the bt_worming_mes row both open PushListActivity.
        mEaseTitleBar.setOnRightLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(PersonalCenterActivity.this, PushListActivity.class);
                startActivity(intent);
            }
        });
        exit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EaseDialog.createWarningDialog(context,
                        "提示",
                        "确认退出登录？",
                        "确认",
                        "取消",
                        true,
                        new EaseDialog.onDialogClickListener() {
                            @Override
                            public void onPositiveClick() {
                                // Stores "0" as the login flag and then returns result code 111
                                // with an empty Intent. An activity that started this one for a
                                // result can react to the logout once this screen finishes.
                                BaseSharedPreferences.getInstance(context).setisLogin("0");
                                Intent intent = new Intent();
                                setResult(111, intent);
                                finish();
                            }
                            @Override
                            public void onNegativeClick() {

                            }
                        });
            }
        });
        bt_user_account.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, PersonalAccountActivity.class);
                startActivity(intent);
            }
        });
        bt_user_setting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, PersonalSettingActivity.class);
                startActivity(intent);
            }
        });
        bt_user_feekback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each row below opens its target activity on top of this screen and ignores any
                // result.
                Intent intent = new Intent(context, FeedbackActivity11.class);
                startActivity(intent);
            }
        });
        bt_user_weather_feekback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, AddMessageOrSendActivity.class);
                startActivity(intent);
            }
        });
        bt_worming_mes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(PersonalCenterActivity.this, PushListActivity.class);
                startActivity(intent);
            }
        });
        bt_user_aboutme.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, AboutUsActivity.class);
                startActivity(intent);
            }
        });
    }

    private void ListenerOfSettings(){
        bt_change_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This row, whatever its id says, calls VersionManager's official-version check.
                versionManager.checkOfficialVersionInBackgroundWithToast();
            }
        });
        btRequestBetaVersion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                /**
                 * 点击查看内测版本
                 * 1. 弹出对话框
                 * 2. 输入正确的内测码
                 * 3. 查看内测版本
                 */
                final EditText inputServer = new EditText(PersonalCenterActivity.this);
                inputServer.setHint("内测码");
                AlertDialog.Builder builder = new AlertDialog.Builder(PersonalCenterActivity.this);
                builder.setTitle("请输入内测码").setView(inputServer).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                            // Only an exact match with the fixed code, with no trimming, starts
                            // the beta check; anything else, including an empty field, shows the
                            // invalid-code toast. The dialog closes in both cases, because
                            // AlertDialog buttons dismiss it by default.
                            if (inputServer.getText().toString().equals("123456")) {
                                versionManager.checkBetaVersionInBackgroundWithToast();
                            } else {
                                MyToastUtils.showShort("无效内测码！");
                            }
                    }
                });
                builder.show();
            }
        });
        bt_clear_data.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears the cache through DataCleanManager before re-reading its size.
                DataCleanManager.clearAllCache( PersonalCenterActivity.this);
                try {
                    // The size is read again after clearing so the label shows what is left. If
                    // the read throws, the stack trace is printed, the completion toast is skipped
                    // and the old size stays on screen.
                    tx_systeam_size.setText(DataCleanManager.getTotalCacheSize(PersonalCenterActivity.this));
                    MyToastUtils.showShort("清除完成！");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        bt_push.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(PersonalCenterActivity.this, PushSettingActivity.class);
                startActivity(intent);
            }
        });
    }

    public void openXieYi() {
        // Gives a fixed web address to the system with ACTION_VIEW, so a browser or other viewer
        // shows the page. If no app can handle the Intent, startActivity throws, and nothing here
        // catches it.
        Uri uri = Uri.parse("http://203.0.113.10:8833/Tempdata/fwxy.html");
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        startActivity(intent);
    }

    public void openYinsi() {
        // Works like openXieYi but opens a different fixed page.
        Uri uri = Uri.parse("http://203.0.113.10:8833/Tempdata/index.html");
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        startActivity(intent);
    }

    @Override
    public void onResume(){
        super.onResume();
    }

    @Override
    public void onDestroy(){
        super.onDestroy();
    }


    protected void initSettings() {
        // Sets the title to the settings text. It runs after init, so the title bar already
        // exists.
        mEaseTitleBar.setTitle("设置");
        mEaseTitleBar.setLeftLayoutVisibility(View.VISIBLE);
        bt_change_name = findViewById(R.id.bt_change_name);
        bt_clear_data = findViewById(R.id.bt_clear_data);
        bt_push = findViewById(R.id.bt_push);
        btRequestBetaVersion = findViewById(R.id.bt_request_beta_version);
        tx_version_name = findViewById(R.id.tx_version_name);
        tx_systeam_size = findViewById(R.id.tx_systeam_size);
        msg_switch = findViewById(R.id.msg_switch);
        // With nowVerson "1.1.0" the label reads "V1.1.0".
        tx_version_name.setText("V" + nowVerson);
        try {
            // getTotalCacheSize can throw; the label then keeps its layout text and the screen
            // still opens.
            tx_systeam_size.setText(DataCleanManager.getTotalCacheSize(this));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Built with the no-argument constructor while the activity is being constructed, so it is
     * bound to the main thread's Looper, and handleMessage runs on the UI thread where dialogs can
     * be shown. Only what == 1 is handled. obj must be a JSON string with a data object holding
     * version, info and dowsUrl.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg){
            if(msg.what == 1 ){
                String ress = (String) msg.obj;
                try{
                    JSONObject resp = new JSONObject(ress);
                    JSONObject data = resp.getJSONObject("data");
                    // The dialog text has the server version on one line, then a heading line,
                    // then the info text.
                    String tip = "最新版本：" + data.getString("version") + "\n" + "更新内容：" + "\n" + data.getString("info");
                    // The result is thrown away, but getString throws JSONException when dowsUrl
                    // is missing. A reply without it therefore goes to the catch below, and no
                    // dialog is shown.
                    data.getString("dowsUrl");
                    // Compares as plain strings. With nowVerson "1.1.0", a server version "1.2.0"
                    // shows the dialog and "1.1.0" shows the up-to-date toast. Any other text,
                    // including an older version, also shows the dialog.
                    if(!data.getString("version").equals(nowVerson)){
                        EaseDialog.createWarningDialog(context,
                                "版本更新",
                                tip,
                                "更新",
                                "取消",
                                false,
                                new EaseDialog.onDialogClickListener() {
                                    @Override
                                    public void onPositiveClick() {
                                        try {
                                            // dowsUrl is read again at click time from the same
                                            // captured data object; the catch only runs if that
                                            // read fails.
                                            Uri uri = Uri.parse(data.getString("dowsUrl"));
                                            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                                            startActivity(intent);
                                        } catch (JSONException e) {
                                            MyToastUtils.showLong("地址解析错误");
                                        }
                                    }
                                    @Override
                                    public void onNegativeClick() {

                                    }
                                });
                    }else{
                        MyToastUtils.showShort("暂无更新，当前为最新版本！");
                    }
                }catch (JSONException e){
                    e.printStackTrace();
                }
            }
        }
    };

    private void initResources() {
        // Runs last in onCreate; everything that uses versionManager is a click handler.
        versionManager = new VersionManager(this);
    }


}
