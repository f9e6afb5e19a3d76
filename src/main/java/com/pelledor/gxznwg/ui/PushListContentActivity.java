/*
 * Shows the title, time and body of one push message that the list screen passes under the
 * "pushMsg" extra. The message is read before init(0) because init fills the text views from it.
 */
package com.pelledor.gxznwg.ui;

import android.os.Bundle;
import android.widget.TextView;

import com.pelledor.gxznwg.R;
import com.pelledor.gxznwg.base.BaseActivity;
import com.pelledor.gxznwg.component.xtqapi.PushMsg;
import com.pelledor.gxznwg.utils.ActivityCollector;

import java.util.ArrayList;
import java.util.List;

/**
 * 推送消息详情
 */
public class PushListContentActivity extends BaseActivity {

    private PushMsg pushMsg;
    private TextView pushTitle, pushTime, pushContent;
    private List<PushMsg> pushList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pushlist_content);
        context = this;
        //获取上个页面点击消息传递数据
        pushMsg = (PushMsg) getIntent().getSerializableExtra("pushMsg");
        init(0);
    }

    @Override
    protected void init(int type) {
        super.init(type);
        mEaseTitleBar.setTitle("消息详情");
        pushTitle = (TextView) findViewById(R.id.push_title);
        pushTime = (TextView) findViewById(R.id.push_time);
        pushContent = (TextView) findViewById(R.id.push_content);
        //设置上个页面传递过来的数据显示
        pushTitle.setText(pushMsg.title);
        // Keeps the time text before its first '.', so "10:05:00.000" is shown as "10:05:00". A
        // time with no dot is shown whole.
        pushTime.setText(pushMsg.time.split("\\.")[0]);
        pushContent.setText(pushMsg.content);
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Uses the same ActivityCollector argument, 5, as PushListActivity.
        ActivityCollector.removeActivity(this, 5);
    }

}
