/*
 * Loads a list of PDFs from the "url" extra and shows it under the "title" extra. Tapping an item
 * opens PdfDetailActivity with that item's title and url. getListData runs once at start and again
 * on each pull-to-refresh, and each successful result replaces the whole list. Load-more is
 * switched off and its listener does nothing, so the list always comes from one request for url.
 */
package com.pelledor.gxznwg.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.syvaNix.netutils.NetUtils;
import com.pelledor.gxznwg.R;
import com.pelledor.gxznwg.adapter.PdfListAdapter;
import com.pelledor.gxznwg.base.BaseActivity;
import com.pelledor.gxznwg.component.xtqapi.Pdflist;
import com.pelledor.gxznwg.utils.ActivityCollector;
import com.pelledor.gxznwg.view.SwipeRefreshView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class PdfListActivity extends BaseActivity {

    /**
     * Each successful load replaces this list as a whole. Item clicks index into it, so it must
     * match what the adapter shows.
     */
    private List<Pdflist> pdfList = new ArrayList<>();
    private ListView listView;
    private PdfListAdapter pdfListAdapter;
    private SwipeRefreshView swipeRefreshView;
    String url;
    String title;
    private int page = 1;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pdf_list);
        context = this;
        Intent intent = getIntent();
        // The same url is reused by every later refresh.
        url = intent.getStringExtra("url");
        title = intent.getStringExtra("title");
        init(0);
        getListData(false,url);
        initListener();

    }

    @Override
    protected void init(int type) {
        super.init(type);
        mEaseTitleBar.setTitle(title);
        listView = (ListView)findViewById(R.id.ListView);
        swipeRefreshView = (SwipeRefreshView)findViewById(R.id.swipeRefreshView);
        pdfListAdapter = new PdfListAdapter(context);
        listView.setAdapter(pdfListAdapter);
        pdfListAdapter.notifyDataSetChanged();
    }

    private void initListener(){
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(context,PdfDetailActivity.class);
                // The title goes in the "data" extra, which PdfDetailActivity shows as its title;
                // the "url" extra is its query key.
                intent.putExtra("data",pdfList.get(position).title);
                intent.putExtra("url",pdfList.get(position).url);
                startActivity(intent);
            }
        });

        //关闭加载更多
        swipeRefreshView.setCanLoadMoreStatus(false);
        //添加上拉加载的监听事件
        swipeRefreshView.setOnLoadMoreListener(new SwipeRefreshView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
            }
        });

        //添加下拉刷新监听事件
        swipeRefreshView.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A refresh asks for the same url again, and isRefresh true makes finish reset the
                // indicators.
                getListData(true,url);
            }
        });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityCollector.removeActivity(this, 5);
    }
    /**
     * Fetches the whole list for url and replaces pdfList rather than appending to it. An empty
     * result shows an error toast, resets the refresh indicators and keeps the current list.
     */
    public void getListData(final boolean isRefresh,String url){
        Pdflist.getPdfList(context, url, new NetUtils.onNetCallBack() {
            @Override
            public void init() {

            }

            @Override
            public void finish(JSONObject json) throws JSONException {
                // An empty result keeps the previous list, so a failed refresh leaves the screen
                // showing what it had.
                List<Pdflist> list = Pdflist.getPdfList(json);
                if (list.size() == 0) {
                    setErrorToast("");
                    swipeRefreshView.setRefreshing(false);
                    swipeRefreshView.setLoading(false);
                    return;
                }
                pdfList = list;
                // On the first load the new list is given to the adapter. On refresh the adapter
                // gets the new list, the refresh and loading indicators are reset, and load-more stays off.
                if (!isRefresh) {
                    pdfListAdapter.setItem(pdfList);
                    // The adapter is set again on the first load after it has been filled.
                    listView.setAdapter(pdfListAdapter);
                    pdfListAdapter.notifyDataSetChanged();
                } else {
                    swipeRefreshView.setCanLoadMoreStatus(false);
                    swipeRefreshView.setRefreshing(false);
                    swipeRefreshView.setLoading(false);
                    pdfListAdapter.setItem(pdfList);
                    pdfListAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void error(int status, String msg) {
                // Both indicators are reset so a failed refresh or load does not leave a spinner
                // running; pdfList is left as it was.
                swipeRefreshView.setRefreshing(false);
                swipeRefreshView.setLoading(false);
                setErrorToast("");
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
