/*
 * Shows a vertical list of forecast images for the weather element named in the launching Intent,
 * which defaults to "RAIN". The "titleName" extra, when present, replaces the title. getData sends
 * the element as the only request parameter and parses the reply into RainfallForecastModel. A
 * non-empty URL list goes to the adapter and hides the no-data text; otherwise that text is shown.
 * Errors leave the screen unchanged.
 */
package com.pelledor.gxznwg.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.syvaNix.netutils.Get_New;
import com.syvaNix.netutils.NetUtils;
import com.pelledor.gxznwg.R;
import com.pelledor.gxznwg.adapter.RainfallForecastAdapter;
import com.pelledor.gxznwg.base.BaseActivity;
import com.pelledor.gxznwg.model.RainfallForecastModel;
import com.pelledor.gxznwg.view.EaseTitleBar;

import java.util.LinkedHashMap;

public class RainfallForecastActivity extends BaseActivity {

    RecyclerView mRecyclerView;
    TextView mNoData;
    private RainfallForecastAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rainfal_forecase);
        mEaseTitleBar = (EaseTitleBar) findViewById(R.id.mEaseTitleBar);
        mEaseTitleBar.setOnLeftLayoutClickListener(v -> finish());
        mRecyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        mNoData = (TextView) findViewById(R.id.no_data);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(layoutManager);
        mAdapter = new RainfallForecastAdapter(this);
        mRecyclerView.setAdapter(mAdapter);
        // This runs after the adapter is attached, because the success callback passes the URLs to
        // mAdapter.
        getData();
    }

    private void getData() {
        Intent intent = getIntent();
        String element = "RAIN";
        if (intent.getStringExtra("element") != null) {
            element = intent.getStringExtra("element");
        }
        if (intent.getStringExtra("titleName") != null) {
            String title = intent.getStringExtra("titleName");
            mEaseTitleBar.setTitle(title);
        }
        // The request parameters go in a LinkedHashMap, which keeps its entries in insertion
        // order.
        LinkedHashMap paramMap = new LinkedHashMap<>();
        paramMap.put("element", element);
        new Get_New<>(RainfallForecastActivity.this, "http://203.0.113.10:8833/grid/youthSports/getForecastPicList",
                paramMap, true, new NetUtils.OnNewNetCallBack<RainfallForecastModel>() {
            @Override
            public void init() {

            }

            @Override
            public void finish(RainfallForecastModel result) {
                // Each level is checked in turn, so a missing body, a missing data object, or a
                // null or empty URL list all lead to the no-data branch.
                if (result != null && result.getData() != null && result.getData().getUrlList() != null
                        && result.getData().getUrlList().size() > 0) {
                    mNoData.setVisibility(View.GONE);
                    if (mAdapter != null) {
                        mAdapter.upData(result.getData().getUrlList());
                    }
                } else {
                    mNoData.setVisibility(View.VISIBLE);
                }
            }

            // On error the no-data view keeps whatever visibility the layout gave it.
            @Override
            public void error(int errorCode, String message) {

            }
        }, RainfallForecastModel.class);
    }
}
