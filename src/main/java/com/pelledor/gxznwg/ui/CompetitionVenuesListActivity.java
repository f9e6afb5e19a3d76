/*
 * Shows a pull-to-refresh vertical list of venues loaded from the server, filtered by the city
 * name stored in shared preferences when one is set. onCreate binds the views, wires the back
 * button and the refresh gesture, builds the adapter over the datas list, and then sends the first
 * request with a loading dialog. A successful response with data replaces the contents of datas
 * and passes it to the adapter. Both the success and the error callback stop the refresh spinner.
 */
package com.pelledor.gxznwg.ui;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.syvaNix.netutils.Get_New;
import com.syvaNix.netutils.NetUtils;
import com.pelledor.gxznwg.R;
import com.pelledor.gxznwg.adapter.CompetitionVenuesAdapter;
import com.pelledor.gxznwg.base.BaseActivity;
import com.pelledor.gxznwg.base.BaseSharedPreferences;
import com.pelledor.gxznwg.model.CompetitionModel;
import com.pelledor.gxznwg.model.CompetitionVenuesModel;
import com.pelledor.gxznwg.view.EaseTitleBar;
import com.pelledor.gxznwg.view.SwipeRefreshView;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class CompetitionVenuesListActivity extends BaseActivity {
    @BindView(R.id.mEaseTitleBar)
    EaseTitleBar titleBar;
    @BindView(R.id.refresh_view)
    SwipeRefreshView refreshView;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;

    private CompetitionVenuesAdapter mAdapter;
    /**
     * The adapter is built over this same list instance, so getData clears and refills it in place
     * rather than assigning a new list.
     */
    List<CompetitionModel> datas = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_competition_venues);
        ButterKnife.bind(this);
        // mEaseTitleBar is the inherited field and is filled here by an id lookup, while
        // ButterKnife binds the same id into titleBar, so the back listener below lands on that
        // one view either way.
        mEaseTitleBar = findViewById(R.id.mEaseTitleBar);
        mEaseTitleBar.setOnLeftLayoutClickListener(v -> finish());
        titleBar.setOnLeftLayoutClickListener(v -> finish());

        // The spinner is turned on at once and is turned off only inside the request callbacks, so
        // the first getData call below has to follow.
        refreshView.setRefreshing(true);
        refreshView.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A swipe reloads without the loading dialog, because the swipe spinner already
                // shows progress.
                getData(false);
            }
        });
        // The adapter has to exist before getData runs, because the success callback calls
        // mAdapter.refresh.
        initRecyclerView();
        getData(true);
    }

    void initRecyclerView() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        mAdapter = new CompetitionVenuesAdapter(this, datas, true);
        recyclerView.setAdapter(mAdapter);
    }

    void getData(boolean showDialog) {
        LinkedHashMap<String, Object> parementMaps = new LinkedHashMap<>();
        String diqu = BaseSharedPreferences.getInstance(context).getCityName();
        // The city filter is optional: with no stored city name the request goes out with an empty
        // parameter map.
        if (!TextUtils.isEmpty(diqu)){
            parementMaps.put("cityName", diqu);
        }
        new Get_New<>(this, "http://203.0.113.1:8833/grid/youthSports/getQyhChangguanInfoList", parementMaps, showDialog, new NetUtils.OnNewNetCallBack<CompetitionVenuesModel>() {
            @Override
            public void finish(CompetitionVenuesModel bean) {
                refreshView.setRefreshing(false);
                // A null body or a null data list leaves the list as it was, and only the spinner
                // stops.
                if (bean != null && bean.getData() != null) {
                    datas.clear();
                    datas.addAll(bean.getData());
                    mAdapter.refresh(datas);
                }
            }

            @Override
            public void error(int code, String msg) {
                refreshView.setRefreshing(false);
            }

            @Override
            public void init() {
            }
        }, CompetitionVenuesModel.class);
    }

}
