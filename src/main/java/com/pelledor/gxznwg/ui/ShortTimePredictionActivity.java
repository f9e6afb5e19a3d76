/*
 * Shows a pull-to-refresh list of short-term forecasts fetched from the server. onCreate binds the
 * views, turns the refresh spinner on and requests data at once; each later pull repeats the same
 * request through getData. Both callback paths stop the loading and refreshing indicators, and a
 * non-empty reply replaces the items held by the adapter.
 */
package com.pelledor.gxznwg.ui;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.syvaNix.netutils.NetUtils;
import com.pelledor.gxznwg.R;
import com.pelledor.gxznwg.adapter.ShortTimePredictionListAdapter;
import com.pelledor.gxznwg.base.BaseActivity;
import com.pelledor.gxznwg.component.xtqapi.ShortTimePrediction;
import com.pelledor.gxznwg.view.SwipeRefreshView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ShortTimePredictionActivity extends BaseActivity {

    private SwipeRefreshView swipeRefreshView;
    private ShortTimePredictionListAdapter shortTimePredictionListAdapter;
    private ListView listView;
    /**
     * Replaced with a new list on every successful response rather than appended to.
     */
    private List<ShortTimePrediction> shortTimePredictionlist = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_serviceevaluationlist);
        context = this;
        init(0);
        Listener();
        // Measuring first gives the not-yet-laid-out view a size so the spinner can show during
        // the first request.
        swipeRefreshView.measure(0, 0);
        swipeRefreshView.setRefreshing(true);
        getData();
    }

    @Override
    protected void init(int type) {
        super.init(type);
        mEaseTitleBar.setTitle("短时邻近预报");
        swipeRefreshView = findViewById(R.id.list_SwipeRefreshView);
        // Load-more is turned off, so only pull-to-refresh and onCreate trigger a fetch.
        swipeRefreshView.setCanLoadMoreStatus(false);
        listView = findViewById(R.id.list_ListView);
        shortTimePredictionListAdapter = new ShortTimePredictionListAdapter(context);
        listView.setAdapter(shortTimePredictionListAdapter);
    }

    private void Listener(){
        swipeRefreshView.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getData();
            }
        });
    }

    private void getData() {
        ShortTimePrediction.getShortTimePredictionList(context, new NetUtils.onNetCallBack() {
            @Override
            public void init() {

            }

            @Override
            public void finish(JSONObject jsonObject) throws JSONException {
                // The indicators are cleared before parsing, so they stop even when the reply
                // turns out empty.
                swipeRefreshView.setLoading(false);
                swipeRefreshView.setRefreshing(false);
                shortTimePredictionlist = ShortTimePrediction.getShortTimePredictionList(jsonObject);
                // An empty result returns early, leaving whatever rows the adapter already held on
                // screen.
                if (shortTimePredictionlist.size() == 0) {
                    return;
                }
                shortTimePredictionListAdapter.setItem(shortTimePredictionlist);
                shortTimePredictionListAdapter.notifyDataSetChanged();
            }

            @Override
            public void error(int status, String error) {
                swipeRefreshView.setLoading(false);
                swipeRefreshView.setRefreshing(false);
                // The error text from the network layer is shown directly as a short toast.
                Toast.makeText(ShortTimePredictionActivity.this, error, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
