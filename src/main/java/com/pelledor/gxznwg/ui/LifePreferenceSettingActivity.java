/*
 * Lets the user choose life indices. The JSON array from the intent becomes a list of objects
 * shared with the grid adapter. The adapter's add/remove option flips each object's hasSet flag in
 * place. Save in the title bar collects the id of every flagged object and sends the ids to the
 * server. On success it sets a result code and closes; on failure it stays open and shows the
 * message.
 */
package com.pelledor.gxznwg.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.GridView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.brabevo.jtcomponent.task.bean.TaskResult;
import com.brabevo.jtcomponent.task.callback.SimpleTaskCallback;
import com.pelledor.gxznwg.R;
import com.pelledor.gxznwg.adapter.LifePreferenceAdapter;
import com.pelledor.gxznwg.base.BaseActivity;
import com.pelledor.gxznwg.business.LifePreferenceBusiness;
import com.pelledor.gxznwg.business.impl.LifePreferenceBusinessImpl;
import com.pelledor.gxznwg.component.listener.OnItemOptionClickListener;
import com.pelledor.gxznwg.component.userdetail.UserHolder;
import com.pelledor.gxznwg.utils.MyToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 生活偏好设置：首页传入生活指数列表（jsonData：[{id,content,hasSet}]），添加或移除后保存到服务器
 */
public class LifePreferenceSettingActivity extends BaseActivity {

    /**
     * The result code is 0x111 (273), not RESULT_OK (-1), so a caller that checks for RESULT_OK
     * will not see success.
     */
    private static final int RESULT_REFRESH = 0x111;

    private GridView gridView;
    private LifePreferenceAdapter lifePreferenceAdapter;
    /**
     * The adapter gets this same list instance, so changes to its objects show once
     * notifyDataSetChanged runs.
     */
    private List<JSONObject> items = new ArrayList<>();
    private LifePreferenceBusiness lifePreferenceBusiness;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_life_preference_setting);
        init(0);
        mEaseTitleBar.setTitle("生活偏好设置");
        mEaseTitleBar.setRightText("保存");
        lifePreferenceBusiness = new LifePreferenceBusinessImpl();

        // fastjson returns null for a missing or empty extra. The guard then leaves the list empty
        // and the grid blank.
        JSONArray array = JSON.parseArray(getIntent().getStringExtra("jsonData"));
        if (array != null) {
            for (int i = 0; i < array.size(); i++) {
                items.add(array.getJSONObject(i));
            }
        }
        gridView = findViewById(R.id.gv_life_preference);
        lifePreferenceAdapter = new LifePreferenceAdapter(this, items);
        lifePreferenceAdapter.setOnItemOptionClickListener(new OnItemOptionClickListener() {
            @Override
            public void onItemOptionClick(int position, String option, Object object) {
                // Any option other than "add" clears the flag, so "remove" and any unexpected
                // option both deselect the item.
                items.get(position).put("hasSet", "add".equals(option));
                lifePreferenceAdapter.notifyDataSetChanged();
            }
        });
        gridView.setAdapter(lifePreferenceAdapter);

        mEaseTitleBar.setOnRightLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        });
    }

    private void save() {
        List<Integer> liveTypes = new ArrayList<>();
        // An item counts only when hasSet is true. getBooleanValue treats a missing flag as false,
        // and getIntValue turns a missing id into 0.
        for (JSONObject item : lifePreferenceAdapter.getAllItems()) {
            if (item.getBooleanValue("hasSet")) {
                liveTypes.add(item.getIntValue("id"));
            }
        }
        // An empty selection is refused here, with a toast and no request sent.
        if (liveTypes.size() == 0) {
            MyToastUtils.showShort("请至少选择一项生活指数");
            return;
        }
        lifePreferenceBusiness.setUserLiveTypes(UserHolder.getUserInfo(this).userId, liveTypes, new SimpleTaskCallback() {
            @Override
            public void onTaskCompleted(TaskResult taskResult) {
                // The callback may arrive off the main thread, so the toasts, setResult and finish
                // are posted to the UI thread.
                runOnUiThread(() -> {
                    if (taskResult.isSuccessful()) {
                        MyToastUtils.showShort("设置成功！");
                        setResult(RESULT_REFRESH);
                        finish();
                    } else {
                        MyToastUtils.showShort("设置失败！" + taskResult.getMessage());
                    }
                });
            }
        });
    }
}
