/*
 * Shows a paged list of service evaluations, with pull-to-refresh and load-more. getData(true)
 * restarts at page 1 and replaces the items; getData(false) asks for the next page and appends. A
 * failed load-more rolls page back, and a page of fewer than 10 items turns load-more off until
 * the next refresh. The title bar's add button opens ServiceEvaluationReleaseActivity and marks
 * the list for a reload in onResume.
 */
package com.pelledor.gxznwg.ui;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ListView;

import com.syvaNix.netutils.NetUtils;
import com.pelledor.gxznwg.R;
import com.pelledor.gxznwg.adapter.ServiceEvaluationListAdapter;
import com.pelledor.gxznwg.base.BaseActivity;
import com.pelledor.gxznwg.component.xtqapi.ShareAndService;
import com.pelledor.gxznwg.view.SwipeRefreshView;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 服务评级列表
 **/
public class ServiceEvaluationListActivity extends BaseActivity {

    private ListView listView;
    private ServiceEvaluationListAdapter serviceEvaluationListAdapter;
    private SwipeRefreshView swipeRefreshView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_serviceevaluationlist);
        this.context = this;

        init(0);
        Listener();

        // 初始化获取第一页数据
        swipeRefreshView.measure(0, 0);
        // The spinner shows at once because the first page is requested right away.
        swipeRefreshView.setRefreshing(true);
        getData(true);

    }

    @Override
    protected void init(int i) {
        super.init(i);

        mEaseTitleBar.setTitle("服务评价");
        mEaseTitleBar.setTitleTextColor(Color.WHITE);
        mEaseTitleBar.setRightImageResource(R.mipmap.ic_add);

        swipeRefreshView = (SwipeRefreshView) findViewById(R.id.list_SwipeRefreshView);
        listView = (ListView) findViewById(R.id.list_ListView);

        serviceEvaluationListAdapter = new ServiceEvaluationListAdapter(context);
        listView.setAdapter(serviceEvaluationListAdapter);
    }

    private void Listener() {
        mEaseTitleBar.setOnRightLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Set before the release screen opens; onResume sees it on return and reloads from
                // page 1.
                isShouldRefresh = true;
                startActivity(new Intent(context, ServiceEvaluationReleaseActivity.class));
            }
        });

        swipeRefreshView.setOnLoadMoreListener(new SwipeRefreshView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                getData(false);
            }
        });
        swipeRefreshView.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getData(true);
            }
        });

    }


    /**
     * 1-based number of the page most recently requested.
     */
    private int page = 1;
    private boolean isShouldRefresh = false;

    private void getData(boolean isRefresh) {
        if (isRefresh) {
            page = 1;
            // Re-enabled because an earlier short page may have turned load-more off.
            swipeRefreshView.setCanLoadMoreStatus(true);
        } else {
            // Incremented before the request. For example, if page 3 fails, error() puts page back
            // to 2, so the next load-more asks for 3 again.
            page++;
        }

        ShareAndService.serviceList(context, page, new NetUtils.onNetCallBack() {
            @Override
            public void error(int errorCode, String errorMsg) {
                setErrorToast("服务评级");
                if (!isRefresh) {
                    page--;
                }
                swipeRefreshView.setRefreshing(false);
                swipeRefreshView.setLoading(false);
            }

            @Override
            public void init() {

            }

            @Override
            public void finish(JSONObject jsonObj) throws JSONException {
                List<ShareAndService> list = ShareAndService.serviceList(context, jsonObj);

                // An empty page shows the same toast as a failed request.
                if (list.size() == 0) {

                    setErrorToast("服务评级");
                }

                if (!isRefresh) {
                    serviceEvaluationListAdapter.addItem(list);
                } else {
                    serviceEvaluationListAdapter.setItem(list);
                }

                // Fewer than 10 items is taken as the last page. For example, 7 items on page 2
                // stops load-more until a refresh.
                if (list.size() < 10) {
                    swipeRefreshView.setCanLoadMoreStatus(false);
                }

                serviceEvaluationListAdapter.notifyDataSetChanged();
                swipeRefreshView.setRefreshing(false);
                swipeRefreshView.setLoading(false);
            }
        });

    }


    @Override
    public void onResume() {
        super.onResume();

        if (isShouldRefresh) {
            getData(true);

            // Cleared after the reload starts, so later resumes don't refetch.
            isShouldRefresh = false;
        }
    }


}
