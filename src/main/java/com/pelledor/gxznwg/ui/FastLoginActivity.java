/*
 * Sets up a quick-login screen: a title bar with only a close icon, username and password fields,
 * and a register action. onCreate registers the activity with ActivityCollector, reads the
 * incoming "Mode" extra, and then runs init, GetHeight and Listener in that order. Listener needs
 * the EditText fields that init looks up. Touch listeners record the last touched field in Focus,
 * which requestFocus reads to give focus back to that field. onDestroy removes the activity from
 * the collector using the same group number it was added with.
 */
package com.pelledor.gxznwg.ui;

import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.pelledor.gxznwg.R;
import com.pelledor.gxznwg.base.BaseActivity;
import com.pelledor.gxznwg.utils.ActivityCollector;
import com.pelledor.gxznwg.utils.AndroidBug;

public class FastLoginActivity extends BaseActivity  {
    private EditText userName,password;
    private TextView fastLogin,forgetPsw;
    private int ScreenHeight = 0;//屏幕高度
    private int Focus = 1;//当前获得焦点的输入框：1 用户名，2 密码
    /**
     * The "Mode" extra from the caller, 0 when absent, forwarded unchanged to RegisterActivity.
     */
    private int jumpMode = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_fast_login);
        AndroidBug.assistActivity(this);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
                | WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);//软键盘挤占布局

        // context is the inherited field; it is set here and again in onResume so it refers to
        // this activity while it is in front.
        context=this;
        ActivityCollector.addActivity(this, 4);
        jumpMode = getIntent().getIntExtra("Mode",0);
        init(0);//初始化
        GetHeight();
        // Listener must run after init, since it attaches to the fields that init finds.
        Listener();
    }

    //初始化
    @Override
    protected void init(int tag) {
        super.init(tag);
        mEaseTitleBar.setTitle("快捷登录");
        mEaseTitleBar.setLeftLayoutVisibility(View.GONE);
        mEaseTitleBar.setRightImageResource(R.mipmap.close);

        userName = (EditText) findViewById(R.id.login_username);
        password = (EditText) findViewById(R.id.login_password);
        fastLogin = (TextView) findViewById(R.id.fast_login_tx);
        forgetPsw = (TextView) findViewById(R.id.forget_psw_tx);

        fastLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        forgetPsw.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        //点击右图标
        mEaseTitleBar.setOnRightLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With the left back area hidden in init, this right close icon is the title bar's
                // only way out.
                finish();
            }
        });
    }

//监听
    private void Listener(){
        //用户名编辑框监听
        userName.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Returning false lets the touch go on to the EditText, so the field still takes
                // focus and places its cursor; the listener only records which field was touched.
                Focus = 1;
                return false;
            }
        });
        //密码编辑框监听
        password.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                Focus = 2;
                return false;
            }
        });
    }
//请求焦点
    private void requestFocus(){
       // A Focus value other than 1 or 2 matches no case, and nothing gets focus.
       // setFocusableInTouchMode is needed for requestFocus to succeed while the device is in
       // touch mode.
       switch(Focus){
           case 1:
               userName.setFocusable(true);
               userName.setFocusableInTouchMode(true);
               userName.requestFocus();
               break;
           case 2:
               password.setFocusable(true);
               password.setFocusableInTouchMode(true);
               password.requestFocus();
               break;
       }
    }
//登录按钮
    public void login(View view){

    }
//快速注册
    public void register(View view) {
        Intent intent = new Intent(context,RegisterActivity.class);
        // Passes on the same "Mode" value that was received, 0 if none came in.
        intent.putExtra("Mode",jumpMode);
        startActivity(intent);
    }
//获取屏幕高度
    private void GetHeight(){
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Read once from onCreate in pixels of the default display, so later rotation does not
        // change the stored value.
        ScreenHeight = dm.heightPixels;//屏幕的高度
    }




    @Override
    public void onResume() {
        super.onResume();
        context = this;
    }

    @Override
    public void onDestroy() {
        // Uses the same group number as the addActivity call in onCreate and runs before the
        // superclass teardown.
        ActivityCollector.removeActivity(this, 4);
        super.onDestroy();
    }
}
