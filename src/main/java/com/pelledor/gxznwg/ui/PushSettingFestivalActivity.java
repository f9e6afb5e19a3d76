/*
 * Shows the reminder push settings screen, with its layout and a title bar whose back button is
 * visible. Its right title-bar button gets a handler that does nothing, and it is registered after
 * init has set up the title bar.
 */
package com.pelledor.gxznwg.ui;

import android.os.Bundle;
import android.view.View;

import com.pelledor.gxznwg.R;
import com.pelledor.gxznwg.base.BaseActivity;

/**
 * 推送设置
 */
public class PushSettingFestivalActivity extends BaseActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_push_festival_setting);
        context = this;
        init(0);
            Listener();
    }
    @Override
    protected void init(int type) {
        super.init(type);
        mEaseTitleBar.setTitle("温馨提示推送设置");
        mEaseTitleBar.setLeftLayoutVisibility(View.VISIBLE);
    }
    private void Listener() {
        mEaseTitleBar.setOnRightLayoutClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
              });
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
