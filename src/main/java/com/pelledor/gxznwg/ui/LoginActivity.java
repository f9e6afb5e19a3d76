/*
 * Runs the sign-in screen: a name and password form sent through User.login, and Wechat, QQ and
 * Weibo buttons that go through ShareSDK authorization and then User.thirdlogin. Social login runs
 * in two async stages: onClick picks a platform, loginByAuthorize shows a progress dialog and
 * calls showUser, and the SDK answers through onComplete, onError or onCancel, which each post a
 * Message to handleMessage. On success handleMessage stores the profile and calls thirdLogin. When
 * the server reports status true on either path, the user is saved to BaseSharedPreferences, the
 * login flag is set, the result code 111 is set and the screen finishes. The nickname passes from
 * handleMessage to the thirdLogin response through the wxuserName field, and showProgressDialog,
 * hideProgressDialog and onDestroy share the progressDialog field.
 */
package com.pelledor.gxznwg.ui;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.blankj.utilcode.util.LogUtils;
import com.syvaNix.netutils.NetUtils;
import com.mob.tools.utils.UIHandler;
import com.mirorix.baselib.utils.HardwareUtils;
import com.pelledor.gxznwg.R;
import com.pelledor.gxznwg.base.BaseActivity;
import com.pelledor.gxznwg.base.BaseSharedPreferences;
import com.pelledor.gxznwg.component.xtqapi.User;
import com.pelledor.gxznwg.component.xtqapi.WeiXinLoginInfo;
import com.pelledor.gxznwg.utils.ActivityCollector;
import com.pelledor.gxznwg.utils.AndroidBug;
import com.pelledor.gxznwg.utils.MyToastUtils;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends BaseActivity implements OnClickListener, PlatformActionListener, Handler.Callback {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before init, because init looks up every view with findViewById.
        setContentView(R.layout.activity_login);
        AndroidBug.assistActivity(this);
        context = this;
        // The same 4 is passed to removeActivity in onDestroy, so this screen is registered and
        // unregistered under one key.
        ActivityCollector.addActivity(this, 4);
        // An Intent without a "Mode" extra gives 0.
        jumpMode = getIntent().getIntExtra("Mode", 0);
        init(0);
        GetHeight();
        // Listener must run after init, because it attaches handlers to center_xieyi,
        // center_yinsi, userName and password, which are null until init assigns them.
        Listener();
    }

    /**
     * Filled once by GetHeight in onCreate. It holds the display height in pixels.
     */
    private int ScreenHeight = 0;
    /**
     * Records which field was touched last: 1 for the user name, 2 for the password. requestFocus
     * reads it.
     */
    private int Focus = 1;
    private int jumpMode = 0;

    /**
     * Makes the two agreement links open their pages and makes both text fields record themselves
     * in Focus when touched.
     */
    private void Listener() {
        center_xieyi.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                openXieYi();
            }
        });
        center_yinsi.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                openYinsi();
            }
        });
        // Returning false leaves the touch unconsumed, so the EditText still handles it and shows
        // the cursor and keyboard as usual.
        userName.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                Focus = 1;
                return false;
            }
        });
        password.setOnTouchListener(new OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                Focus = 2;
                return false;
            }
        });
    }

    /**
     * Gives focus back to the field named by Focus. Any value other than 1 or 2 does nothing.
     */
    private void requestFocus() {
        switch (Focus) {
            case 1:
                userName.setFocusable(true);// 可获得焦点
                userName.setFocusableInTouchMode(true);
                userName.requestFocus();
                break;
            case 2:
                password.setFocusable(true);// 可获得焦点
                password.setFocusableInTouchMode(true);
                password.requestFocus();
                break;
            default:
                break;
        }
    }

    //获取手机屏幕高度
    private void GetHeight() {
        // getMetrics fills the empty DisplayMetrics in place, so heightPixels is only valid after
        // the next call.
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        ScreenHeight = dm.heightPixels;
    }

    private ProgressDialog progressDialog;
    private ImageView weixin, QQ_2, sinaWB;
    private EditText userName, password;
    private TextView fastLogin, forgetPsw;
    TextView center_yinsi, center_xieyi;

    /**
     * super.init runs first. The title bar is then given a title, its left area is hidden, and its
     * right area shows a close image that finishes this activity.
     */
    @Override
    protected void init(int rlEasealtHeaderVisiable) {
        super.init(rlEasealtHeaderVisiable);
        mEaseTitleBar.setTitle("账号登录");
        mEaseTitleBar.setLeftLayoutVisibility(View.GONE);
        mEaseTitleBar.setRightImageResource(R.mipmap.close);
        center_xieyi = (TextView) this.findViewById(R.id.personal_center_xieyi);
        center_yinsi = (TextView) this.findViewById(R.id.personal_center_yinsi);

        userName = (EditText) findViewById(R.id.login_username);
        password = (EditText) findViewById(R.id.login_password);
        fastLogin = (TextView) findViewById(R.id.fast_login_tx);
        forgetPsw = (TextView) findViewById(R.id.forget_psw_tx);
        weixin = (ImageView) findViewById(R.id.login_weixin);
        QQ_2 = (ImageView) findViewById(R.id.login_QQ);
        sinaWB = (ImageView) findViewById(R.id.login_Wb);
        // All three social buttons share this activity's onClick, which tells them apart by view
        // id.
        weixin.setOnClickListener(this);
        QQ_2.setOnClickListener(this);
        sinaWB.setOnClickListener(this);

        fastLogin.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, RegisterActivity.class);
                startActivity(intent);
            }
        });
        forgetPsw.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        mEaseTitleBar.setOnRightLayoutClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                LoginActivity.this.finish();
            }
        });

    }

    /**
     * Sends the typed name and password without local checks, so empty fields go to the server as
     * empty strings.
     */
    public void login(View view) {
        User.login(context, userName.getText().toString(), password.getText().toString(), new NetUtils.onNetCallBack() {
            @Override
            public void init() {

            }

            @Override
            public void finish(JSONObject obj) throws JSONException {
                User user = new User();
                // Each element of "data" overwrites the same User fields. With two entries the
                // second one's values are kept, and an empty array leaves the User with its
                // default fields. A missing key makes getString throw JSONException out of finish.
                JSONArray jsonArray = obj.getJSONArray("data");
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObj = jsonArray.getJSONObject(i);
                    user.userName = jsonObj.getString("name");
                    user.userId = jsonObj.getString("id");
                    user.province = jsonObj.getString("province");
                    user.img = jsonObj.getString("img");
                    user.sex = jsonObj.getString("sex");
                    user.county = jsonObj.getString("county");
                    user.city = jsonObj.getString("city");

                }
                // The user is saved and the screen closes only when status is true. The server's
                // message is shown as a toast in both cases.
                if (obj.getBoolean("status")) {
                    BaseSharedPreferences.getInstance(context).saveUserInfo(user);

                    BaseSharedPreferences.getInstance(context).setisLogin("1");
                    Intent intent = new Intent();
                    LoginActivity.this.setResult(111, intent);
                    LoginActivity.this.finish();
                }
                MyToastUtils.showShort(obj.getString("message"));
            }

            @Override
            public void error(int code, String msg) {
                MyToastUtils.showShort("用户不存在！或用户名密码错误！");
            }
        });


    }

    public void register(View view) {
        Intent intent = new Intent(context, RegisterActivity.class);
        startActivity(intent);
    }


    @Override
    public void onResume() {
        super.onResume();
        // context is set to this activity again on resume, and the network callbacks and
        // preference calls read it.
        context = this;
    }

    @Override
    public void onDestroy() {
        HardwareUtils.hideKeybroad(context);
        ActivityCollector.removeActivity(this, 4);
        // Dismisses any dialog still showing before the activity goes, so its window does not
        // outlive the activity.
        hideProgressDialog();
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.login_weixin:
                Platform weixin = ShareSDK.getPlatform(Wechat.NAME);
                weixin.setPlatformActionListener(this);
                weixin.SSOSetting(false);
                // isClientValid checks that the platform's app is installed. If it is not, only a
                // toast is shown and no authorization starts.
                if (!weixin.isClientValid()) {
                    Toast.makeText(this, "微信未安装,请先安装微信", Toast.LENGTH_SHORT).show();
                } else {
                    LogUtils.e("WX", "111111");
                    loginByAuthorize(weixin, 1);
                }
                break;
            case R.id.login_QQ:
                Platform qq = ShareSDK.getPlatform(QQ.NAME);
                qq.setPlatformActionListener(this);
                qq.SSOSetting(false);
                if (!qq.isClientValid()) {
                    Toast.makeText(this, "QQ未安装,请先安装QQ", Toast.LENGTH_SHORT).show();
                } else {
                    loginByAuthorize(qq, 2);
                }
                break;
            case R.id.login_Wb:
                Platform wb = ShareSDK.getPlatform(SinaWeibo.NAME);
                wb.setPlatformActionListener(this);
                wb.SSOSetting(false);
                if (!wb.isClientValid()) {
                    Toast.makeText(this, "新浪微博客户端未安装,请安装", Toast.LENGTH_SHORT).show();
                } else {
                    loginByAuthorize(wb, 3);
                }
                break;
            default:
                break;
        }
    }

    /**
     * type selects the dialog text: 1 Wechat, 2 QQ, 3 Weibo. Any other value shows no dialog but
     * still starts authorization.
     */
    private void loginByAuthorize(Platform plat, int type) {
        switch (type) {
            case 1:
                showProgressDialog("正在打开微信，请稍后...");
                break;
            case 2:
                showProgressDialog("正在打开QQ，请稍后...");
                break;
            case 3:
                showProgressDialog("正在打开微博，请稍后...");
                break;
            default:
                break;
        }
        // A still-valid earlier authorization is removed first, so showUser runs a fresh
        // authorization instead of reusing the stored account.
        if (plat.isAuthValid()) {
            plat.removeAccount(true);
        }

        LogUtils.e("WX", "333333");
        // Results come back through onComplete, onError or onCancel, because onClick registered
        // this activity as the platform's listener.
        plat.showUser(null);
    }

    /**
     * All three SDK callbacks build the same Message and differ only in arg1.
     * UIHandler.sendMessage passes it to handleMessage, where toasts and dialog dismissal are
     * done.
     */
    @Override
    public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
        LogUtils.e("WX", "444444");

        Message msg = new Message();
        LogUtils.e("WX", res.toString());
        LogUtils.e("WX", platform.toString());
        msg.what = MSG_ACTION_CCALLBACK;
        msg.arg1 = CALLBACK_SUCCESS;
        msg.arg2 = android.R.attr.action;
        msg.obj = platform;
        UIHandler.sendMessage(msg, this);
    }

    @Override
    public void onError(Platform platform, int action, Throwable t) {
        LogUtils.e("WX onError", "i  " + action + " throwable" + t.getMessage());
        Message msg = new Message();
        msg.what = MSG_ACTION_CCALLBACK;
        msg.arg1 = CALLBACK_FAILE;
        msg.arg2 = android.R.attr.action;
        msg.obj = platform;
        UIHandler.sendMessage(msg, this);

    }

    @Override
    public void onCancel(Platform platform, int action) {
        LogUtils.e("WX onCancel", "i  " + action);
        Message msg = new Message();
        msg.what = MSG_ACTION_CCALLBACK;
        msg.arg1 = CALLBACK_CANCEL;
        msg.arg2 = android.R.attr.action;
        msg.obj = platform;
        UIHandler.sendMessage(msg, this);

    }

    /**
     * Any earlier dialog is dismissed first, so at most one is showing. setCancelable(true) lets
     * the back key close it.
     */
    public void showProgressDialog(String message) {
        hideProgressDialog();
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(message);
        progressDialog.setCancelable(true);
        progressDialog.show();
        LogUtils.e("WX", "222222");
    }

    /**
     * The reference is kept after dismiss, so a later call dismisses the same dialog again, which
     * does nothing.
     */
    public void hideProgressDialog() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    /**
     * Used as Message.what. The three CALLBACK values go in arg1, which is the only field
     * handleMessage switches on.
     */
    private static final int MSG_ACTION_CCALLBACK = 0;
    private static final int CALLBACK_SUCCESS = 1;
    private static final int CALLBACK_FAILE = 2;
    private static final int CALLBACK_CANCEL = 3;

    @Override
    public boolean handleMessage(Message msg) {
        // The dialog is closed for every outcome, including unknown arg1 values that reach the
        // default branch.
        hideProgressDialog();
        switch (msg.arg1) {
            case CALLBACK_SUCCESS:
                Toast.makeText(this, "授权成功", Toast.LENGTH_SHORT).show();
                Platform plat = (Platform) msg.obj;
                // The profile fields are read from the platform's local store, which the SDK has
                // filled by the time onComplete reports success.
                String userId = plat.getDb().getUserId();
                wxuserName = plat.getDb().getUserName();
                String headImgUrl = plat.getDb().getUserIcon();
                String gender = plat.getDb().getUserGender();
                LogUtils.e(plat.getDb().toString());
                WeiXinLoginInfo wxInfo = new WeiXinLoginInfo(userId, wxuserName, headImgUrl, gender, "0");
                BaseSharedPreferences.getInstance(this).saveWeiXinInfo(wxInfo);
                SharedPreferences sp = getSharedPreferences("myPush", MODE_PRIVATE);
                // Returns an empty string when no "pushId" has been stored in the "myPush"
                // preferences.
                String pushId = sp.getString("pushId", "");
                thirdLogin(userId, "weixin", pushId, wxuserName, gender, headImgUrl);
                break;
            case CALLBACK_FAILE:
                Toast.makeText(this, "授权登陆失败", Toast.LENGTH_SHORT).show();
                break;
            case CALLBACK_CANCEL:
                Toast.makeText(this, "授权登陆取消", Toast.LENGTH_SHORT).show();
                break;
            default:
                break;
        }
        return false;
    }

    /**
     * Written in handleMessage and read later in the thirdLogin response, so a second
     * authorization before that response arrives replaces the name that gets saved.
     */
    String wxuserName;

    /**
     * The six values are logged, then posted with User.thirdlogin. The response is handled like
     * the password login, except that the stored name is wxuserName rather than a name from the
     * server.
     */
    private void thirdLogin(String openid, String type, String access_token, String nickname, String sex, String headimgurl) {
        LogUtils.e("thirdLogin=============openid:" + openid);
        LogUtils.e("thirdLogin=============type:" + type);
        LogUtils.e("thirdLogin=============access_token:" + access_token);
        LogUtils.e("thirdLogin=============nickname:" + nickname);
        LogUtils.e("thirdLogin=============sex:" + sex);
        LogUtils.e("thirdLogin=============headimgurl:" + headimgurl);
        User.thirdlogin(context, openid, type, access_token, nickname, sex, headimgurl, new NetUtils.onNetCallBack() {
            @Override
            public void init() {

            }

            @Override
            public void finish(JSONObject obj) throws JSONException {
                LogUtils.e("thirdLogin=============" + obj.toString());
                boolean result_status = obj.getBoolean("status");
                // A false status stops here with a toast, and nothing is saved.
                if (!result_status) {
                    MyToastUtils.showShort("登录失败，网络异常");
                    return;
                }
                User user = new User();
                JSONArray jsonArray = obj.getJSONArray("data");
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObj = jsonArray.getJSONObject(i);
                    user.userName = wxuserName;
                    user.userId = jsonObj.getString("id");
                    user.province = jsonObj.getString("province");
                    // Each backslash in the image address becomes a space. For example a\b becomes
                    // "a b".
                    user.img = jsonObj.getString("img").replace("\\", " ");
                    user.sex = jsonObj.getString("sex");
                    user.county = jsonObj.getString("county");
                    user.city = jsonObj.getString("city");

                    Log.e("登录", jsonObj.getString("id"));
                    // Saved for each element, so with several entries the last id is the one that
                    // stays stored.
                    BaseSharedPreferences.getInstance(context).saveLoginResultId(jsonObj.getString("id"));
                    LogUtils.e("thirdLogin 11==" + jsonObj.getString("img").replace("\\", " "));

                }
                if (obj.getBoolean("status")) {
                    BaseSharedPreferences.getInstance(context).saveUserInfo(user);
                    BaseSharedPreferences.getInstance(context).setisLogin("1");
                    BaseSharedPreferences.getInstance(context).isLoginForUpGeTuiToken();
                    MyToastUtils.showShort("登录成功");
                    Intent intent = new Intent();
                    LoginActivity.this.setResult(111, intent);
                    LoginActivity.this.finish();
                } else {
                    MyToastUtils.showShort("登录失败，网络异常");
                }
            }

            @Override
            public void error(int code, String msg) {
                LogUtils.e("thirdLogin=============" + msg.toString());
                MyToastUtils.showShort("登录失败，网络异常");
            }
        });
    }

    /**
     * ACTION_VIEW on an http Uri opens the page in whichever installed app handles web links. If
     * no app handles it, startActivity throws ActivityNotFoundException.
     */
    public void openXieYi() {
        Uri uri = Uri.parse("http://203.0.113.10:8833/Tempdata/fwxy.html");
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        startActivity(intent);
    }

    public void openYinsi() {
        Uri uri = Uri.parse("http://203.0.113.10:8833/Tempdata/index.html");
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        startActivity(intent);
    }
}
