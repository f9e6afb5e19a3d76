/*
 * A menu screen that sends each of four rows to its own push-settings screen: warning, live,
 * forecast and the Dalaba screen. init finds the four rows and registers the activity as their
 * click listener, and onClick chooses the target screen from the tapped view's id. The title bar's
 * right button gets a handler that does nothing.
 */
package com.pelledor.gxznwg.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.pelledor.gxznwg.R;
import com.pelledor.gxznwg.base.BaseActivity;

/**
 * 推送设置
 */
public class PushSettingActivity extends BaseActivity implements View.OnClickListener {
    LinearLayout bt_warning_push,bt_real_push,bt_forecast_push;
    private LinearLayout btDalabaPush;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_push_set);
        context = this;
        init(0);
        Listener();
    }
    @Override
    protected void init(int type) {
        super.init(type);
        mEaseTitleBar.setTitle("推送设置");
        mEaseTitleBar.setLeftLayoutVisibility(View.VISIBLE);

        bt_warning_push = findViewById(R.id.bt_warning_push);
        bt_real_push = findViewById(R.id.bt_real_push);
        bt_forecast_push = findViewById(R.id.bt_forecast_push);
        btDalabaPush = findViewById(R.id.bt_dalaba_push);

        // The activity is the listener for all four rows, so onClick has to tell them apart by
        // view id.
        bt_warning_push.setOnClickListener(this);
        bt_real_push.setOnClickListener(this);
        bt_forecast_push.setOnClickListener(this);
        btDalabaPush.setOnClickListener(this);
    }
    private void Listener() {
        // The right button is given an empty handler, so tapping it has no effect.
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

    @Override
    public void onClick(View view) {
        // Each case opens a new screen and leaves this menu on the back stack. An id with no case
        // does nothing.
        switch (view.getId()){
            case R.id.bt_warning_push://预警推送
                startActivity(new Intent(this, PushSettingWarningActivity.class));
                break;
            case R.id.bt_real_push://实况推送
                startActivity(new Intent(this, PushSettingRealActivity.class));
                break;
            case R.id.bt_forecast_push://预报推送
                startActivity(new Intent(this, PushSettingForecastActivity.class));
                break;
            case R.id.bt_dalaba_push://大喇叭推送
                startActivity(new Intent(this, PushSettingDalabaActivity.class));
                break;
        }
    }
}
