/*
 * Shows the account-management screen: it puts the stored user's name into a label and attaches
 * click handlers to the title bar and the account rows. onCreate sets the layout and stores this
 * activity in the inherited context field. It then calls init before Listener, because Listener
 * attaches handlers to the views that init looks up. The exit row asks for confirmation in an
 * EaseDialog and, on confirm, closes only this screen. The password row opens
 * ChangePasswordActivity.
 */
package com.pelledor.gxznwg.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelledor.gxznwg.R;
import com.pelledor.gxznwg.base.BaseActivity;
import com.pelledor.gxznwg.base.BaseSharedPreferences;
import com.pelledor.gxznwg.utils.MyToastUtils;
import com.pelledor.gxznwg.view.EaseDialog;

public class PersonalAccountActivity extends BaseActivity {

    LinearLayout bt_change_psw;
    LinearLayout bt_change_name;
    LinearLayout bt_change_img;
    FrameLayout exit;
    TextView tx_username;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_manger);
        // context must be assigned before Listener runs, because the dialog and Intent code in the
        // handlers read it.
        context = this;
        // Passes 0 as the title-bar type to the base init. The view lookups inside init must
        // finish before Listener, or its setOnClickListener calls would run on null fields.
        init(0);
        Listener();
    }


    @Override
    protected void init(int mTitleBarType) {
        super.init(mTitleBarType);
        mEaseTitleBar.setTitle("账号管理");
        mEaseTitleBar.setLeftLayoutVisibility(View.VISIBLE);
        exit = findViewById(R.id.bt_exit_sys);
        bt_change_psw = findViewById(R.id.bt_change_psw);
        bt_change_name = findViewById(R.id.bt_change_name);
        bt_change_img = findViewById(R.id.bt_change_img);
        tx_username = findViewById(R.id.tx_username);
        // The name is read from the preferences-backed user info only in onCreate, so a change
        // made elsewhere shows only once this activity is created again.
        tx_username.setText(BaseSharedPreferences.getInstance(this).getUserInfo().userName);
    }

    private void Listener(){
        mEaseTitleBar.setOnRightLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The right side of the title bar only shows a short toast; it starts nothing.
                MyToastUtils.showShort("消息");
            }
        });
        exit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The warning dialog is built with the inherited context; the boolean passed
                // before the listener is handed to EaseDialog unchanged.
                EaseDialog.createWarningDialog(context,
                        "提示",
                        "确认修改？",
                        "确认",
                        "取消",
                        true,
                        new EaseDialog.onDialogClickListener() {
                            @Override
                            public void onPositiveClick() {
                                // Confirming only finishes this activity and changes no stored
                                // state, so the user goes back to the screen that opened it.
                                finish();
                            }
                            @Override
                            public void onNegativeClick() {

                            }
                        });
            }
        });
        bt_change_psw.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v){
                // Opens the password screen on top of this one, without waiting for a result.
                Intent intent = new Intent(context, ChangePasswordActivity.class);
                startActivity(intent);
            }
        });
        bt_change_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        bt_change_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
    }

    @Override
    public void onResume(){
        super.onResume();
    }

    @Override
    public void onDestroy(){
        super.onDestroy();
    }
}
