/*
 * Shows the articles of one document category in a right-side drawer list and displays the
 * selected article as a PDF. onCreate reads the NewsArticle passed as the "prediction" extra,
 * builds the views, requests page 1 and wires the title bar and list clicks. getListData fetches a
 * page and merges it into newsArticleList; on the first load it calls downLoadFile. downLoadFile
 * shows a progress dialog, registers a local broadcast receiver and starts DownloadService, whose
 * "download_success" broadcast loads the file into pdfView. page and clickIndex are shared by the
 * refresh, load-more, item-click and network callbacks, and onDestroy unregisters the receiver and
 * stops the service.
 */
package com.pelledor.gxznwg.ui;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.widget.DrawerLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.View;

import com.syvaNix.netutils.DownloadService;
import com.syvaNix.netutils.NetUtils;
import com.github.barteksc.pdfviewer.PDFView;
import com.pelledor.gxznwg.R;
import com.pelledor.gxznwg.adapter.AdapterExtend;
import com.pelledor.gxznwg.adapter.NewsArticleNavListAdapter;
import com.pelledor.gxznwg.base.BaseActivity;
import com.pelledor.gxznwg.component.xtqapi.NewsArticle;
import com.pelledor.gxznwg.utils.ActivityCollector;
import com.pelledor.gxznwg.utils.FileCacheUtils;
import com.pelledor.gxznwg.utils.MyToastUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class NewsArticleActivity extends BaseActivity {

    private Context context;
    private PDFView pdfView;
    private RecyclerView recyclerView;
    private DrawerLayout drawerLayout;
    private NewsArticleNavListAdapter newsArticleListAdapter;
    /**
     * This wrapper, not newsArticleListAdapter, is the adapter set on recyclerView. It reports
     * load-more requests and takes a state through setState: 1 after a full page or an error, 3
     * after a short page.
     */
    AdapterExtend adapterExtend;
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Holds items from every page loaded so far; it is cleared only when a page 1 response is
     * accepted.
     */
    private List<NewsArticle> newsArticleList = new ArrayList<>();
    private BroadcastReceiver broadcastReceiver;
    private LocalBroadcastManager broadcastManager;
    /**
     * Holds the 1-based page of the newest request. Load-more raises it, pull-to-refresh resets it
     * to 1, and a failed request lowers it, but never below 1.
     */
    private int page = 1;
    private Intent service;
    /**
     * Comes from the intent extra. Its documentName is both the title and the list query key, so
     * it must not be null.
     */
    private NewsArticle prediction;
    private FileCacheUtils fileCacheUtils;
    private ProgressDialog dialog;
    /**
     * Index in newsArticleList of the checked item; downLoadFile reads its file URL at this index.
     */
    protected int clickIndex = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_newsarticle);
        context = this;
        ActivityCollector.addActivity(this, 5);
        // Without this extra, prediction is null and initView throws at prediction.documentName.
        prediction = (NewsArticle) getIntent().getSerializableExtra("prediction");
        initView();
        getListData();
        initListener();
    }

    private void initView() {
        super.init(0);
        fileCacheUtils = new FileCacheUtils(context);
        mEaseTitleBar.setTitle(prediction.documentName);
        mEaseTitleBar.setCloseLayoutVisibility(View.VISIBLE);
        mEaseTitleBar.setRightText("更多");
        mEaseTitleBar.setLeftText("返回");
        pdfView = (PDFView) findViewById(R.id.pdfView);

        drawerLayout = (DrawerLayout) findViewById(R.id.drawerlayout);
        // Locking stops the user from swiping the drawer open; it still opens from code through
        // the title bar's right button in initListener.
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        //右侧导航列表
		recyclerView = (RecyclerView) drawerLayout.findViewById(R.id.newsarticle_rightnavi_recyclerview);

		recyclerView.setLayoutManager(new LinearLayoutManager(this));
        newsArticleListAdapter = new NewsArticleNavListAdapter(context);
        adapterExtend = new AdapterExtend(newsArticleListAdapter);
        // Because the wrapper is the attached adapter, later updates notify both it and the inner
        // adapter.
        recyclerView.setAdapter(adapterExtend);

        swipeRefreshLayout = (SwipeRefreshLayout) drawerLayout.findViewById(R.id.newsarticle_rightnavi_refresh);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Going back to page 1 makes finish clear the list before adding the new results.
                page = 1;
                getListData();
            }
        });

        adapterExtend.setOnLoaddingListener(new AdapterExtend.OnLoaddingListener() {
            @Override
            public void onLoadding() {
                // page is raised before the request. If the request fails, error lowers it again
                // so the next load-more retries the same page, for example 2 to 3, then back to 2.
                page = page + 1;
                Log.i("tag", "tag3    "+page);
                getListData();
                Log.i("tag", "tag4    "+page);
            }

            @Override
            public void onErrorClick() {
            }
        }, recyclerView);
    }

    private void getListData() {
        Log.i("tag", "tag1");
        // Holds the page this request was sent for. Both callbacks drop the response when page has
        // changed since, for example a late page 3 reply arriving after a refresh reset page to 1.
        final int requestPage = page;

        NewsArticle.getNewsArticleList(context, prediction.documentName, page + "", new NetUtils.onNetCallBack() {
            @Override
            public void init() {
            }

            @Override
            public void finish(JSONObject json) throws JSONException {
                Log.i("tag", "tag2");
                Log.i("tag", "json_   " + json.toString());
                List<NewsArticle> tempList = new ArrayList<>();
                tempList = NewsArticle.getNewsArticleList(json);
                Log.i("tag", "page_" + page + "   ,   " + tempList.size());
                // Stale responses are ignored after parsing, so they never touch the list or the
                // indicators.
                if (requestPage != page) {
                    return;
                }
                // A page 1 result replaces the list, and later pages append to it.
                if (requestPage == 1) {
                    newsArticleList.clear();
                }
                newsArticleList.addAll(tempList);
                // When the merged list is empty, this only shows the toast and stops the spinner;
                // the adapter keeps its old items and state.
                if (newsArticleList.size() == 0) {
                    setErrorToast("");
                    swipeRefreshLayout.setRefreshing(false);
                    return;
                }
                newsArticleListAdapter.setItem(newsArticleList);
                // The bounds check is needed because a refreshed list can be shorter than the old
                // clickIndex.
                if (clickIndex < newsArticleList.size()) {
                    ((NewsArticle) newsArticleListAdapter.getItem().get(clickIndex)).isChecked = true;
                }
                // The first article opens automatically only on the initial load. A
                // pull-to-refresh also requests page 1, but its spinner is still on here, so the
                // open article is not downloaded again.
                if (requestPage == 1 && clickIndex == 0 && !swipeRefreshLayout.isRefreshing()) {
                    downLoadFile((NewsArticle) newsArticleListAdapter.getItem().get(0));
                }
                swipeRefreshLayout.setRefreshing(false);
                newsArticleListAdapter.notifyDataSetChanged();
                adapterExtend.notifyDataSetChanged();
                // The page size decides the state, and page is always at least 1. For example, 15
                // items give state 1 so more can be loaded, and 9 items give state 3.
                if ((page >= 1) && tempList.size() < 15) {
                    Log.i("tag", "page >= 1 && tempList.size() < 12 167 行调用");
                    adapterExtend.setState(3);
                } else {
                    Log.i("tag", "page >= 1 && tempList.size() < 12 的else 169 行调用");
                    adapterExtend.setState(1);
                }
            }

            @Override
            public void error(int status, String msg) {
                // The toast shows even for stale responses; the page and state changes below apply
                // only to the current request.
                setErrorToast("");
                if (requestPage != page) {
                    return;
                }
                if (page > 1) {
                    page = page - 1;
                }
                swipeRefreshLayout.setRefreshing(false);
                adapterExtend.setState(1);
            }

        });
    }

    /**
     * 开始加载文件
     */
    private void downLoadFile(NewsArticle mPredictionItem) {
        // This dialog is dismissed by the receiver on "download_success" or "download_failure".
        dialog = ProgressDialog.show(context, null, "正在加载中，请稍后……");
        // The receiver is registered before the service starts so that no broadcast from this
        // download arrives unheard.
        registerBroadcastReceiver();
        service = new Intent(context, DownloadService.class);
        // The URL is taken from the list entry at clickIndex.
        service.putExtra("url", newsArticleList.get(clickIndex).fileUrl);
        service.putExtra("resId", R.mipmap.ic_launcher);
        startService(service);
    }


    private void initListener() {
        mEaseTitleBar.setOnRightLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                drawerLayout.openDrawer(Gravity.RIGHT);
            }
        });
        mEaseTitleBar.setOnCloseLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Finishes every activity registered under group 5, including the category list
                // that opened this screen.
                ActivityCollector.finishAll(5);
            }
        });
        newsArticleListAdapter.setOnItemClickListener(new NewsArticleNavListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int index) {
                ((NewsArticle) newsArticleListAdapter.getItem().get(clickIndex)).isChecked = false;
                // The old entry is unchecked before clickIndex moves, so only one item is marked
                // checked.
                clickIndex = index;
                ((NewsArticle) newsArticleListAdapter.getItem().get(clickIndex)).isChecked = true;
                newsArticleListAdapter.notifyDataSetChanged();
                drawerLayout.closeDrawer(Gravity.RIGHT);
                newsArticleListAdapter.notifyDataSetChanged();
                adapterExtend.notifyDataSetChanged();
                // Each click starts a new download, and downLoadFile re-registers the receiver for
                // it.
                downLoadFile((NewsArticle) newsArticleListAdapter.getItem().get(clickIndex));
            }
        });
    }

    private void registerBroadcastReceiver() {
        // 先注销上一次注册的接收器，避免重复注册和泄漏
        unregisterBroadcastReceiver();
        broadcastManager = LocalBroadcastManager.getInstance(this);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("download_failure");
        intentFilter.addAction("download_start");
        intentFilter.addAction("download_success");
        intentFilter.addAction("download_status");
        // On failure the receiver dismisses the dialog and shows a toast. On success it loads the
        // "path" extra into pdfView at page 0 with double-tap enabled. On start it only logs.
        broadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent.getAction().equals("download_failure")) {
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                    MyToastUtils.showShort("加载失败");
                } else if (intent.getAction().equals("download_success")) {
                    String path = intent.getStringExtra("path");
                    pdfView.fromFile(new File(path))
                            .enableDoubletap(true)
                            .defaultPage(0)
                            .load();
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                } else if (intent.getAction().equals("download_start")) {
                    Log.i("tag", "加载中");
                } else if (intent.getAction().equals("download_status")) {
                    String status = intent.getStringExtra("status");
                }
            }
        };
        broadcastManager.registerReceiver(broadcastReceiver, intentFilter);
    }

    private void unregisterBroadcastReceiver() {
        // Both fields stay null until the first registration, so calling this before any download
        // does nothing.
        if (null != broadcastReceiver && null != broadcastManager) {
            broadcastManager.unregisterReceiver(broadcastReceiver);
        }
    }

    @Override
    public void onDestroy() {
        // The receiver is removed first so no broadcast reaches views of a destroyed activity.
        unregisterBroadcastReceiver();
        if (null != service) {
            stopService(service);
        }
        fileCacheUtils.deleteDir(false);
        // Leaves group 5 before the base class finishes tearing down.
        ActivityCollector.removeActivity(this, 5);
        super.onDestroy();
    }
}
