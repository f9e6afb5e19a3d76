/*
 * Screen where the user rates a service with a star bar and writes a text review, then submits
 * both. onCreate inflates the layout, init binds the views and seeds the bar with five stars, and
 * Listener wires the bar to the shared ratingCount field and the button to the upload. The submit
 * callback hands the server reply back to ShareAndService to decide success, and the screen closes
 * only when that check returns true.
 */
package com.pelledor.gxznwg.ui;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.syvaNix.netutils.NetUtils;
import com.pelledor.gxznwg.R;
import com.pelledor.gxznwg.base.BaseActivity;
import com.pelledor.gxznwg.component.xtqapi.ShareAndService;
import com.pelledor.gxznwg.utils.MyToastUtils;
import com.pelledor.gxznwg.view.RatingBar;

import org.json.JSONException;
import org.json.JSONObject;

public class ServiceEvaluationReleaseActivity extends BaseActivity{

    private RatingBar ratingBar;
    private EditText editText;
    private Button button;
    /**
     * Starts at 5 to match the five stars set in init, so submitting without touching the bar
     * sends 5.
     */
    private int ratingCount = 5;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_serviceevaluationrelease);
        // Assigned before any listener is wired, since the submit request and its reply handling
        // both pass context.
        context = this;
        init(0);
        Listener();
    }

    @Override
    protected void init(int type) {
        super.init(type);
        mEaseTitleBar.setTitle("服务评价");
        mEaseTitleBar.setTitleTextColor(Color.WHITE);
        ratingBar = findViewById(R.id.release_rb);
        editText = findViewById(R.id.release_edit);
        button = findViewById(R.id.release_btn);

        ratingBar.setStar(5f);
    }

    private void Listener(){
        ratingBar.setOnRatingChangeListener(new RatingBar.OnRatingChangeListener() {
            @Override
            public void onRatingChange(float RatingCount) {
                // The cast truncates toward zero, so a reading of 3.5 is stored and sent as 3.
                ratingCount = (int)RatingCount;
            }
        });
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Whitespace-only text counts as empty and blocks the request, but the untrimmed
                // text is what gets sent.
                if(editText.getText().toString().trim().length() == 0){
                    MyToastUtils.showShort("请输入您的评价内容");
                    return;
                }
                ShareAndService.serviceRelease(context, ratingCount, editText.getText().toString(), new NetUtils.onNetCallBack() {
                    @Override
                    public void init() {
                    }

                    @Override
                    public void finish(JSONObject jsonObject) throws JSONException {
                        // The two-argument serviceRelease overload parses the reply; on false the
                        // activity stays open so the user can submit again.
                        if(ShareAndService.serviceRelease(context,jsonObject)){
                            MyToastUtils.showShort("提交成功");
                            ServiceEvaluationReleaseActivity.this.finish();
                        }else{
                            MyToastUtils.showShort("提交失败");
                        }
                    }
                    @Override
                    public void error(int status, String error) {
                        // Network failures show the callback's error string as is.
                        MyToastUtils.showShort(error);
                    }
                });
            }
        });
    }
}
