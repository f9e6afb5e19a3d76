/*
 * Shows a list of cities fetched from the city competition endpoint, which the user can refresh by
 * pulling down. onCreate binds the views, sets up the title bar's back action and the refresh
 * listener, creates the adapter over the datas list and then loads the data. The load callback
 * refills that same list and tells the adapter to refresh.
 */
package com.pelledor.gxznwg.ui;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.syvaNix.netutils.Get_New;
import com.syvaNix.netutils.NetUtils;
import com.pelledor.gxznwg.R;
import com.pelledor.gxznwg.adapter.CompetitionCityAdapter;
import com.pelledor.gxznwg.base.BaseActivity;
import com.pelledor.gxznwg.model.CityModel;
import com.pelledor.gxznwg.model.CompetitionCityModel;
import com.pelledor.gxznwg.view.EaseTitleBar;
import com.pelledor.gxznwg.view.SwipeRefreshView;

import java.util.ArrayList;
import java.util.List;

public class CompetitionCityListActivity extends BaseActivity {

    @BindView(R.id.mEaseTitleBar)
    EaseTitleBar titleBar;
    @BindView(R.id.refresh_view)
    SwipeRefreshView refreshView;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;

    private CompetitionCityAdapter mAdapter;
    /**
     * The adapter is given this list, so it is cleared and refilled in place instead of being
     * replaced.
     */
    List<CityModel> datas = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_competition_city);

        // Binding must come first, because refreshView and recyclerView are used right after it.
        ButterKnife.bind(this);

        mEaseTitleBar = (EaseTitleBar) findViewById(R.id.mEaseTitleBar);
        mEaseTitleBar.setOnLeftLayoutClickListener(view -> finish());

        refreshView.setRefreshing(false);
        refreshView.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh passes false where the first load passes true; apart from that
                // flag the two loads are the same.
                getData(false);
            }
        });

        initRecyclerView();
        getData(true);
    }

    void initRecyclerView(){
        LinearLayoutManager mLinearLayout = new LinearLayoutManager(this);
        mLinearLayout.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(mLinearLayout);
        mAdapter = new CompetitionCityAdapter(this, datas, true);
        recyclerView.setAdapter(mAdapter);
    }

    void getData(boolean isLoading){
        new Get_New<CompetitionCityModel>(this,
                "http://203.0.113.10:8833/grid/youthSports/getCityCompetitionInfo",
                isLoading,new NetUtils.OnNewNetCallBack<CompetitionCityModel>() {

            @Override
            public void init() {

            }

            @Override
            public void finish(CompetitionCityModel data) {
                // The spinner is stopped on both success and error, so a failed refresh does not
                // leave it running.
                refreshView.setRefreshing(false);


                // A null response or a null list keeps the current entries.
                if(data != null && data.getData() != null){
                    CompetitionCityListActivity.this.datas.clear();
                    CompetitionCityListActivity.this.datas.addAll(data.getData());
                    mAdapter.refresh(CompetitionCityListActivity.this.datas);
                }
            }

            @Override
            public void error(int errorcode, String errormessage) {
                refreshView.setRefreshing(false);
            }
        }, CompetitionCityModel.class);
    }
}
