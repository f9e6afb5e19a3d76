/*
 * Shows a city's name above a list of daily min/max entries for the stored location. onCreate
 * binds the views, wires the title bar's back button to finish, and builds the empty list and
 * adapter before it starts the request, so the adapter exists when a reply arrives. getData sends
 * the stored longitude and latitude and passes a non-empty reply to the adapter. A failed or empty
 * reply leaves the list as it was.
 */
package com.pelledor.gxznwg.ui;

import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.syvaNix.netutils.Get_New;
import com.syvaNix.netutils.NetUtils;
import com.pelledor.gxznwg.R;
import com.pelledor.gxznwg.adapter.HistoryMinMaxAdapter;
import com.pelledor.gxznwg.base.BaseActivity;
import com.pelledor.gxznwg.base.BaseSharedPreferences;
import com.pelledor.gxznwg.model.CityMinMaxModel;
import com.pelledor.gxznwg.model.MinMaxModel;
import com.pelledor.gxznwg.view.EaseTitleBar;

import java.util.LinkedHashMap;
import java.util.List;

public class HistoryMinMaxActivity extends BaseActivity {

    /**
     * Last list received from the server; it stays null until the first non-empty reply.
     */
    private List<MinMaxModel> mData;

    /**
     * Set by ButterKnife.bind in onCreate through the binding class; null before that call.
     */
    @BindView(R.id.tv_text)
    TextView mTextView;

    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;

    private HistoryMinMaxAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_history_min_max);

        // The status bar color call exists only from API 21, hence the guard; older devices keep
        // their default bar.
        if (Build.VERSION.SDK_INT >= 21) {
            Window window = this.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

            window.setStatusBarColor(ContextCompat.getColor(this, R.color.transparent));
        }


        // Must run after setContentView, because binding looks the views up in the inflated
        // layout.
        ButterKnife.bind(this);
        mEaseTitleBar = (EaseTitleBar) findViewById(R.id.mEaseTitleBar);
        mEaseTitleBar.setOnLeftLayoutClickListener(
                (v) -> {
                    finish();
                });

        initView();
        initData();
    }

    private void initData() {

        // With no "cityName" extra this is null and the text view shows nothing.
        String cityName = getIntent().getStringExtra("cityName");
        mTextView.setText(cityName);
        getData();
    }

    private void initView() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mAdapter = new HistoryMinMaxAdapter(this);
        mRecyclerView.setAdapter(mAdapter);
    }

    public void getData() {
        // A LinkedHashMap keeps insertion order, so the parameters go out as lon, then lat.
        LinkedHashMap<String, Object> params2 = new LinkedHashMap<>();
        String longitude = BaseSharedPreferences.getInstance(context).getLongitude();
        String latitude = BaseSharedPreferences.getInstance(context).getLatitude();
        params2.put("lon", longitude);
        params2.put("lat", latitude);

        new Get_New<CityMinMaxModel>(this, "http://203.0.113.10:8833/grid/youthSports/getCityDayPeak", params2, true, new NetUtils.OnNewNetCallBack<CityMinMaxModel>() {
            @Override
            public void init() {

            }

            @Override
            public void finish(CityMinMaxModel model) {
                // A null reply or a missing list is ignored, so the adapter keeps what it already
                // shows.
                if (model == null || model.getData() == null) return;

                mData = model.getData();
                mAdapter.refreshData(mData);
            }

            // Errors are dropped; the list stays empty or keeps its earlier data.
            @Override
            public void error(int code, String message) {

            }
        }, CityMinMaxModel.class);

    }


}
