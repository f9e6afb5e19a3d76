/*
 * Shows a titled screen whose exit frame asks for confirmation in a warning dialog. Confirming
 * only finishes the activity and cancelling leaves the screen as it is. No password is read or
 * sent, and the title bar's right area only shows a fixed toast. init(0) has to run before
 * Listener() because Listener dereferences exit, which init assigns.
 */
package com.pelledor.gxznwg.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import com.pelledor.gxznwg.R;
import com.pelledor.gxznwg.base.BaseActivity;
import com.pelledor.gxznwg.utils.MyToastUtils;
import com.pelledor.gxznwg.view.EaseDialog;

public class ChangePswActivity extends BaseActivity {
    FrameLayout exit;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_psw);
        context=this;
        init(0);
        Listener();
    }

    @Override
    protected void init(int isTop) {
        super.init(isTop);
        // The left area of the title bar is made visible here. Its click handling is not set in
        // this class.
        mEaseTitleBar.setTitle("修改密码");
        mEaseTitleBar.setLeftLayoutVisibility(View.VISIBLE);
        exit=(FrameLayout)findViewById(R.id.bt_exit_sys);
    }

    private void Listener(){
        mEaseTitleBar.setOnRightLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyToastUtils.showShort("消息");
            }
        });
        exit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The confirm and cancel labels are passed in that order, matching onPositiveClick
                // and onNegativeClick below.
                EaseDialog.createWarningDialog(context, "提示", "确认修改？", "确认", "取消", true, new EaseDialog.onDialogClickListener() {
                    @Override
                    public void onPositiveClick() {
                        // Confirming closes the screen without any request.
                        finish();
                    }

                    @Override
                    public void onNegativeClick() {

                    }
                });

            }
        });
    }

    /**
     * This override and onDestroy below only call the superclass.
     */
    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
