/*
 * Shows a feedback screen with two buttons handled by one click listener. One opens
 * ImageBrowserResultActivity with a "FeedbackActivity" extra and shows a toast; the other only
 * logs and shows a success toast. The window title is removed before the layout is set, and minit
 * looks up the buttons after setContentView so that findViewById can find them.
 */
package com.pelledor.gxznwg.ui;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;

import com.pelledor.gxznwg.R;
import com.pelledor.gxznwg.base.BaseActivity;
import com.pelledor.gxznwg.ui.imagebrowser.ImageBrowserResultActivity;
import com.pelledor.gxznwg.utils.MyToastUtils;
import com.pelledor.gxznwg.view.EaseTitleBar;

public class FeedbackActivity extends BaseActivity implements View.OnClickListener {
    private EditText feedback_et;
    private Button addviceBtn;
    private EaseTitleBar addviceEaseTitleBar;
    private Button sumit;
    private ProgressDialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to come before setContentView, or Android throws when the
        // feature is requested after content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.activity_feedback);
        minit();
    }

    public void minit() {
        addviceEaseTitleBar = findViewById(R.id.addvice_EaseTitleBar);
        sumit = findViewById(R.id.sumit);
        addviceBtn = findViewById(R.id.close_line);

        addviceBtn.setOnClickListener(this);
        sumit.setOnClickListener(this);
    }

    //    点击事件
    @Override
    public void onClick(View view) {
        // Only the two views registered in minit send clicks here; any other id falls through and
        // nothing happens.
        switch (view.getId()) {
            case R.id.close_line:
//                跳转到图片选择页面
                Log.d("FeedbackActivity", "onClick:拍照......................");

                Intent intent = new Intent(getApplicationContext(), ImageBrowserResultActivity.class);
                intent.putExtra("FeedbackActivity","FeedbackActivity");

                startActivity(intent);
                MyToastUtils.showShort("拍照");
                break;

            case R.id.sumit:
                Log.d("FeedbackActivity", "onClick:提交......................");
                MyToastUtils.showShort("提交成功");
                break;
        }
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }
}
