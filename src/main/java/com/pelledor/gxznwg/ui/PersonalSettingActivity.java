/*
 * Shows the settings screen: the app version and cache size, a check for a new version, a code
 * prompt that checks for a beta version, cache clearing and a link to push settings. onCreate
 * stores this activity in context and reads the version. init then looks up views and fills both
 * labels, Listener attaches handlers, and initResources creates the VersionManager those handlers
 * use on click. The handler parses an update reply and offers a download link when the server's
 * version text differs from the local one.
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
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.pelledor.gxznwg.R;
import com.pelledor.gxznwg.base.BaseActivity;
import com.pelledor.gxznwg.base.BaseApplication;
import com.pelledor.gxznwg.component.version.VersionManager;
import com.pelledor.gxznwg.utils.DataCleanManager;
import com.pelledor.gxznwg.utils.MyToastUtils;
import com.pelledor.gxznwg.view.EaseDialog;

import org.json.JSONException;
import org.json.JSONObject;

public class PersonalSettingActivity extends BaseActivity {

    LinearLayout bt_change_name;
    LinearLayout btRequestBetaVersion;
    LinearLayout bt_clear_data;
    LinearLayout bt_push;
    Switch msg_switch;
    TextView tx_version_name;
    TextView tx_systeam_size;
    /**
     * Local version text, used for the V-prefixed label and for the comparison in handler.
     */
    String nowVerson;
    private Intent service;
    private VersionManager versionManager;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_setting);
        // Assigned before init and Listener, because the dialogs and Intents built in the handlers
        // use context.
        context = this;
        // Must be set before init, which puts it into tx_version_name.
        nowVerson = BaseApplication.getVersion();
        // 0 is passed to the base init as the title-bar type. The lookups in init must finish
        // before Listener attaches handlers to those fields.
        init(0);
        Listener();
        initResources();
    }


    private void initResources() {
        // Runs after the handlers are attached; the version rows only reach versionManager once a
        // click arrives.
        versionManager = new VersionManager(PersonalSettingActivity.this);
    }

    @Override
    protected void init(int mTitleBarType) {
        super.init(mTitleBarType);
        mEaseTitleBar.setTitle("设置");
        mEaseTitleBar.setLeftLayoutVisibility(View.VISIBLE);
        bt_change_name = findViewById(R.id.bt_change_name);
        bt_clear_data = findViewById(R.id.bt_clear_data);
        bt_push = findViewById(R.id.bt_push);
        btRequestBetaVersion = findViewById(R.id.bt_request_beta_version);
        tx_version_name = findViewById(R.id.tx_version_name);
        tx_systeam_size = findViewById(R.id.tx_systeam_size);
        msg_switch = findViewById(R.id.msg_switch);
        tx_version_name.setText("V" + nowVerson);
        try {
            // If reading the cache size throws, the label keeps its layout text and the screen
            // still opens.
            tx_systeam_size.setText(DataCleanManager.getTotalCacheSize(this));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void Listener(){
        // The right side of the title bar gets an empty handler, so a click there does nothing.
        mEaseTitleBar.setOnRightLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                
            }
        });
        //查询版本升级
        bt_change_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // On this screen the bt_change_name row runs VersionManager's general version
                // check, which is a different method from the official and beta checks.
                versionManager.checkVersionInBackgroundWithToast();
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
                final EditText inputServer = new EditText(PersonalSettingActivity.this);
                inputServer.setHint("内测码");
                AlertDialog.Builder builder = new AlertDialog.Builder(PersonalSettingActivity.this);
                builder.setTitle("请输入内测码").setView(inputServer).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Only an exact, untrimmed match with the fixed code starts the beta
                        // check; an empty or different entry shows the invalid-code toast. The
                        // dialog closes either way.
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
                // The cache is cleared first, so the size read next shows what remains.
                DataCleanManager.clearAllCache( PersonalSettingActivity.this);
                try {
                    // If this read throws, the stack trace is printed and the completion toast
                    // never appears, even though clearing already ran.
                    tx_systeam_size.setText(DataCleanManager.getTotalCacheSize(PersonalSettingActivity.this));
                    MyToastUtils.showShort("清除完成！");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        bt_push.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(PersonalSettingActivity.this, PushSettingActivity.class);
                startActivity(intent);
            }
        });
    }
    @Override
    public void onDestroy(){
        super.onDestroy();
    }


    /**
     * Bound to the main thread's Looper, because it is created during activity construction. Only
     * messages with what == 1 are acted on, and obj must be a JSON string with a data object.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg){
            if(msg.what == 1 ){
                String ress = (String) msg.obj;
                try{
                    JSONObject resp = new JSONObject(ress);
                    JSONObject data = resp.getJSONObject("data");
                    String tip = "最新版本：" + data.getString("version") + "\n" + "更新内容：" + "\n" + data.getString("info");
                    // The value is thrown away, but a missing dowsUrl makes getString throw, so
                    // the catch below runs instead of the dialog.
                    data.getString("dowsUrl");
                    // Any difference in text counts as an update. With a local "2.0" and a server
                    // "2.1" the dialog appears, and with equal strings the up-to-date toast is
                    // shown.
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
                                            // The URL is read again from the captured data object
                                            // when the button is clicked, and a failed read shows
                                            // the address-error toast.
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
                    // A parse failure is only printed; the user sees no message.
                    e.printStackTrace();
                }
            }
        }
    };
}
