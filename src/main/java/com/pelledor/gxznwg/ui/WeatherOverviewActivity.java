/*
 * Lists weather overview entries fetched from a remote endpoint in an expandable list, with a date
 * range that can narrow the query. onCreate shows today's date in both range labels, reads
 * "weather_overview_id" from the intent, builds the list, then sends a request with no parameters;
 * the range picker only stores the chosen dates, and a tap on the select view re-requests with
 * them. Each non-null response replaces the list contents and expands and scrolls to the entry
 * whose id matches weatherOverviewId. The expand and collapse listeners keep at most one group
 * open, with the adapter recording its position, or -1 for none.
 */
package com.pelledor.gxznwg.ui;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.fantasy.doubledatepicker.DoubleDateSelectDialog;
import com.syvaNix.netutils.Get_New;
import com.syvaNix.netutils.NetUtils;
import com.pelledor.gxznwg.R;
import com.pelledor.gxznwg.adapter.WeatherOverviewExpandableAdapter;
import com.pelledor.gxznwg.base.BaseActivity;
import com.pelledor.gxznwg.model.WeatherOverviewItemModel;
import com.pelledor.gxznwg.model.WeatherOverviewModel;
import com.pelledor.gxznwg.utils.TimeUtils;
import com.pelledor.gxznwg.view.EaseTitleBar;

import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * 天气概述列表
 */
public class WeatherOverviewActivity extends BaseActivity {

    @BindView(R.id.expandable_list)
    ExpandableListView expandableListView;
    @BindView(R.id.start_time)
    TextView mTextStartTime;
    @BindView(R.id.end_time)
    TextView mTextEndTime;

    private WeatherOverviewExpandableAdapter mExpandableAdapter;
    private ArrayList<WeatherOverviewItemModel> datas;
    private DoubleDateSelectDialog mDoubleTimeSelectDialog;
    private String defaultChooseDate;
    // 最小时间
    private String allowedSmallestTime = "1900-01-01";
    // 最大时间
    private String allowedBiggestTime = TimeUtils.getYMDTimeString();
    private String mStartTime,mEndTime;
    /**
     * Stays 0 when the intent has no "weather_overview_id" extra, so only an entry whose id is 0
     * would then be opened.
     */
    private int weatherOverviewId =0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_weather_overivew);
        ButterKnife.bind(this);
        mEaseTitleBar = (EaseTitleBar) findViewById(R.id.mEaseTitleBar);

        // Created before the first request, because the response callback clears and refills this
        // same list.
        datas = new ArrayList<>();

        mEaseTitleBar.setOnLeftLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        defaultChooseDate = TimeUtils.getYMDTimeString();
        mStartTime = TimeUtils.getYMDTimeString();
        mEndTime = TimeUtils.getYMDTimeString();
        mTextStartTime.setText(mStartTime);
        mTextEndTime.setText(mEndTime);
        weatherOverviewId = getIntent().getIntExtra("weather_overview_id",0);
        // The adapter must exist before initData, since the response callback calls
        // mExpandableAdapter.refreshData and would otherwise hit a null adapter.
        initExpandableListView();
        initData(true);
    }

    public void initData(boolean isDefault) {
        LinkedHashMap<String, Object> params = new LinkedHashMap<>();
        // With isDefault false, each '-' is removed from the stored dates, so the server receives
        // the dates as digits only.
        if(!isDefault) {
            params.put("startTime", mStartTime.replace("-",""));
            params.put("endTime", mEndTime.replace("-",""));
        }
        // A default request passes null instead of the map, so no startTime or endTime is sent.
        new Get_New<WeatherOverviewModel>(this, "http://203.0.113.10:8833/grid/youthSports/getTianQiList", isDefault?null:params,
                true, new NetUtils.OnNewNetCallBack<WeatherOverviewModel>() {
            @Override
            public void init() {

            }

            @Override
            public void finish(WeatherOverviewModel weatherOverviewModel) {
                // A null model or null data leaves the current list unchanged; the error callback
                // is empty, so a failed request also leaves it unchanged.
                if(weatherOverviewModel != null && weatherOverviewModel.getData() != null){
                    datas.clear();
                    datas.addAll(weatherOverviewModel.getData());
                    // 数据刷新
                    mExpandableAdapter.refreshData(datas);
                    // Called after the refresh so the group index it finds already exists in the
                    // adapter.
                    getPosition();
                }
            }

            @Override
            public void error(int i, String error) {

            }
        }, WeatherOverviewModel.class);
    }

    // 设置跳转到哪部分
    private void getPosition(){
        // Linear search for the first entry with a matching id; if none matches, nothing is
        // expanded.
        for(int i=0;i<datas.size();i++){
            if(datas.get(i).getId() == weatherOverviewId) {
                // expandGroup fires the expand listener, which collapses any other open group
                // first.
                expandableListView.expandGroup(i);
                // Because only group i is open at this point, every group above it is collapsed,
                // so its flat list position equals i.
                expandableListView.smoothScrollToPosition(i);
                return;
            }
        }
    }

    /**
     * 初始化列表
     */
    private void initExpandableListView() {
        mExpandableAdapter = new WeatherOverviewExpandableAdapter(this);
        expandableListView.setAdapter(mExpandableAdapter);

        expandableListView
                .setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {

                    @Override
                    public void onGroupExpand(int arg0) {
                        // Example: with group 2 open, expanding group 5 reads lastPosition 2 and
                        // collapses it. That collapse fires the collapse listener, which sets the
                        // record to -1, so the record must be set to 5 afterwards, as done on the
                        // next lines.
                        int lastPosition = mExpandableAdapter.getExpandedGroupPosition();
                        if (lastPosition != -1 && lastPosition != arg0)
                            expandableListView.collapseGroup(lastPosition);
                        mExpandableAdapter.setExpandedGroupPosition(arg0);
                    }
                });

        expandableListView.setOnGroupCollapseListener(new ExpandableListView.OnGroupCollapseListener() {
            @Override
            public void onGroupCollapse(int i) {
                // Any collapse, whether by the user or from the expand listener, clears the record
                // to -1.
                mExpandableAdapter.setExpandedGroupPosition(-1);
            }
        });
    }

    @OnClick({R.id.start_time, R.id.end_time,R.id.id_select})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.start_time:
            case R.id.end_time:
                showCustomTimePicker();
                break;
            case R.id.id_select:
                initData(false);
                break;
        }
    }

    /**
     * 显示日期区间选择框
     */
    public void showCustomTimePicker() {
        // The dialog is created once and reused, so its bounds and default date are fixed at first
        // use and later openings keep the last selection.
        if (mDoubleTimeSelectDialog == null) {
            mDoubleTimeSelectDialog = new DoubleDateSelectDialog(this, allowedSmallestTime,
                    allowedBiggestTime, defaultChooseDate);

            mDoubleTimeSelectDialog.setOnDateSelectFinished(new DoubleDateSelectDialog.OnDateSelectFinished() {

                @Override
                public void onSelectFinished(String beginDate, String endDate) {
                    mTextStartTime.setText(beginDate);
                    mTextEndTime.setText(endDate);
                    mStartTime = beginDate;
                    mEndTime = endDate;
                }
            });

            mDoubleTimeSelectDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialogInterface) {
                }
            });
        }

        // Prevents a second show call while the dialog is already on screen.
        if (!mDoubleTimeSelectDialog.isShowing())
            mDoubleTimeSelectDialog.show();
    }

}
