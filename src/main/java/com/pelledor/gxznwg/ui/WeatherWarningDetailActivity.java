/*
 * Shows weather alerts for the saved location in two expandable lists, one for local alerts and
 * one for parent-level alerts. initData reads "warning_id", sends the stored longitude and
 * latitude to the alert endpoint, and on a non-null response refills both lists, switches their
 * visibility, refreshes both adapters, then expands and scrolls to the local alert whose id
 * matches warningId. The expand listeners of the two lists work together so that at most one group
 * is open across both: expanding in one list collapses every group in the other and the previously
 * open group in its own.
 */
package com.pelledor.gxznwg.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.syvaNix.netutils.Get_New;
import com.syvaNix.netutils.NetUtils;
import com.pelledor.gxznwg.R;
import com.pelledor.gxznwg.adapter.WeatherWarningExpandableAdapter;
import com.pelledor.gxznwg.base.BaseActivity;
import com.pelledor.gxznwg.base.BaseSharedPreferences;
import com.pelledor.gxznwg.model.AlertListModel;
import com.pelledor.gxznwg.model.WarningAlterBean;
import com.pelledor.gxznwg.view.EaseTitleBar;
import com.pelledor.gxznwg.view.NestedExpandaleListView;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * 告警详情
 */
public class WeatherWarningDetailActivity extends BaseActivity {

    @BindView(R.id.expandable_list)
    NestedExpandaleListView expandableListView;
    @BindView(R.id.expandable_list_parent)
    NestedExpandaleListView mExpandableListParent;
    @BindView(R.id.fl_no_local_warning)
    FrameLayout mLayoutNoLocalWarning;
    @BindView(R.id.ll_parent_warning_title)
    LinearLayout mLayoutParentWarningTitle;

    /**
     * Each adapter records its own expanded group position, or -1 when none is open.
     */
    private WeatherWarningExpandableAdapter mExpandableAdapter, mParentExpandableAdapter;
    /**
     * Stays 0 when the intent has no "warning_id" extra, so only a local alert whose id is 0 would
     * then be opened.
     */
    private int warningId = 0;
    private List<WarningAlterBean> localAlterList, parentAlterList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_weather_warning_detail);
        ButterKnife.bind(this);
        mEaseTitleBar = (EaseTitleBar) findViewById(R.id.mEaseTitleBar);

        // Both lists exist before the request so the callback can clear and refill them in place.
        localAlterList = new ArrayList<>();
        parentAlterList = new ArrayList<>();

        mEaseTitleBar.setOnLeftLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Both adapters are created here before initData, because the response callback refreshes
        // both of them.
        initExpandableListView();
        initData();
    }

    public void initData() {
        warningId = getIntent().getIntExtra("warning_id", 0);
        // The coordinates come from shared preferences as strings and are sent as they are stored.
        String lon = BaseSharedPreferences.getInstance(context).getLongitude();
        String lat = BaseSharedPreferences.getInstance(context).getLatitude();
        LinkedHashMap<String, Object> params = new LinkedHashMap<>();
        params.put("lon", lon);
        params.put("lat", lat);
        new Get_New<AlertListModel>(this, "http://203.0.113.10:8833/grid/youthSports/getAlterList", params, true, new NetUtils.OnNewNetCallBack<AlertListModel>() {
            @Override
            public void init() {

            }

            @Override
            public void finish(AlertListModel alertListModel) {
                // A null model or null data leaves both lists and views unchanged; the error
                // callback is empty, so a failed request does too.
                if (alertListModel != null && alertListModel.getData() != null) {
                    AlertListModel.DataBean data = alertListModel.getData();
                    localAlterList.clear();
                    // A null local or parent array leaves that list empty after the clear, which
                    // then counts as having no alerts.
                    if(data.getLocalAlter() != null){
                        localAlterList.addAll(data.getLocalAlter());
                    }
                    parentAlterList.clear();
                    if(data.getParentAlter() != null) {
                        parentAlterList.addAll(data.getParentAlter());
                    }
                    // Example: zero local alerts hides the local list and shows the
                    // no-local-warning frame; one or more reverses that.
                    if(localAlterList.size()>0){
                        expandableListView.setVisibility(View.VISIBLE);
                        mLayoutNoLocalWarning.setVisibility(View.GONE);
                    }else{
                        expandableListView.setVisibility(View.GONE);
                        mLayoutNoLocalWarning.setVisibility(View.VISIBLE);
                    }
                    // With no parent alerts, both the parent title row and the parent list are
                    // hidden.
                    if(parentAlterList.size()>0){
                        mLayoutParentWarningTitle.setVisibility(View.VISIBLE);
                        mExpandableListParent.setVisibility(View.VISIBLE);
                    }else{
                        mLayoutParentWarningTitle.setVisibility(View.GONE);
                        mExpandableListParent.setVisibility(View.GONE);
                    }
                    mExpandableAdapter.refreshData(localAlterList);
                    mParentExpandableAdapter.refreshData(parentAlterList);
                    // Only the local list is searched, so a matching id among the parent alerts is
                    // never opened automatically.
                    getPosition();
                }
            }

            @Override
            public void error(int i, String s) {

            }
        }, AlertListModel.class);
    }

    // 设置跳转到哪部分
    private void getPosition(){
        for(int i=0;i<localAlterList.size();i++){
            if(localAlterList.get(i).getId() == warningId) {
                expandableListView.expandGroup(i);
                // Since only group i is open, every group above it is collapsed and its flat
                // position equals i.
                expandableListView.smoothScrollToPosition(i);
                return;
            }
        }
    }

    /**
     * 初始化列表
     */
    private void initExpandableListView() {
        mExpandableAdapter = new WeatherWarningExpandableAdapter(this);
        expandableListView.setAdapter(mExpandableAdapter);

        expandableListView
                .setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {

                    @Override
                    public void onGroupExpand(int arg0) {
                        // mParentExpandableAdapter is assigned further down this method, but it is
                        // only read when a group expands, after this method has finished.
                        int groupCount = mParentExpandableAdapter.getGroupCount();
                        for (int i = 0; i < groupCount; i++) {
                            // Closing every parent group also closes an open one, whose collapse
                            // listener resets the parent adapter's record to -1.
                            mExpandableListParent.collapseGroup(i);
                        }
                        int lastPosition = mExpandableAdapter.getExpandedGroupPosition();
                        // Collapsing the earlier group fires the collapse listener, which sets -1,
                        // so the new position is recorded only after it.
                        if (lastPosition != -1 && lastPosition != arg0)
                            expandableListView.collapseGroup(lastPosition);
                        mExpandableAdapter.setExpandedGroupPosition(arg0);
                    }
                });

        expandableListView.setOnGroupCollapseListener(new ExpandableListView.OnGroupCollapseListener() {
            @Override
            public void onGroupCollapse(int i) {
                mExpandableAdapter.setExpandedGroupPosition(-1);
            }
        });

        // 上级告警数据
        mParentExpandableAdapter = new WeatherWarningExpandableAdapter(this);
        mExpandableListParent.setAdapter(mParentExpandableAdapter);
        mExpandableListParent
                .setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {

                    @Override
                    public void onGroupExpand(int arg0) {
                        // Mirrors the local listener: expanding a parent group first collapses all
                        // local groups, so only one group stays open across both lists.
                        int groupCount = mExpandableAdapter.getGroupCount();
                        for (int i = 0; i < groupCount; i++) {
                            expandableListView.collapseGroup(i);
                        }
                        int lastPosition = mParentExpandableAdapter.getExpandedGroupPosition();
                        if (lastPosition != -1 && lastPosition != arg0)
                            mExpandableListParent.collapseGroup(lastPosition);
                        mParentExpandableAdapter.setExpandedGroupPosition(arg0);
                    }
                });

        // Any collapse of a parent group, including one triggered from the local list's listener,
        // clears the parent record to -1.
        mExpandableListParent.setOnGroupCollapseListener(new ExpandableListView.OnGroupCollapseListener() {
            @Override
            public void onGroupCollapse(int i) {
                mParentExpandableAdapter.setExpandedGroupPosition(-1);
            }
        });
    }
}
