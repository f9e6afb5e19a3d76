/*
 * Shows one news item and, below it, the items of the same category. onCreate reads the item id,
 * title and category (tabType) from the intent, then fires two separate requests. getData loads
 * the item's content into the top list behind a progress dialog. getAllList loads every item and
 * keeps those whose type equals tabType for the bottom list. The two replies can arrive in either
 * order, because each one builds its own adapter and layout manager.
 */
package com.pelledor.gxznwg.ui;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.syvaNix.netutils.NetUtils;
import com.google.gson.Gson;
import com.pelledor.gxznwg.R;
import com.pelledor.gxznwg.adapter.InformationAdapter;
import com.pelledor.gxznwg.adapter.InformationDetailAdapter;
import com.pelledor.gxznwg.base.BaseActivity;
import com.pelledor.gxznwg.component.xtqapi.InformationApi;
import com.pelledor.gxznwg.model.CategoryItem;
import com.pelledor.gxznwg.model.Information;
import com.pelledor.gxznwg.model.InformationDetail;
import com.pelledor.gxznwg.view.EaseTitleBar;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class InformationDetailActivity extends BaseActivity {
    /**
     * The top list shows the detail content and the bottom list shows the related items.
     */
    RecyclerView recyclerView, recyclerViewBottom;
    InformationDetailAdapter adapter;
    InformationAdapter adapterBottom;
    int id;

    Information information;
    int tabType;
    String title;
    EaseTitleBar easeTitleBar;
    String time;
    JCVideoPlayerStandard jcVideoPlayerStandard;
    private ProgressDialog waitingDialog;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_information_detail);
        Intent intent = getIntent();
        // id and tabType default to -1 when their extras are missing.
        id = intent.getIntExtra("id", -1);
        title = intent.getStringExtra("title");
        time = intent.getStringExtra("time");
        tabType = intent.getIntExtra("tabType", -1);

        // The views must be looked up before the requests start, because both callbacks use the
        // recycler view fields.
        initView();
        getData();
        getAllList();
        initListener();
    }

    void initListener() {



        easeTitleBar.setOnLeftLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InformationDetailActivity.this.finish();
            }
        });
    }


    void initView() {
        recyclerView = (RecyclerView) findViewById(R.id.rv_information_detail);
        recyclerViewBottom = (RecyclerView) findViewById(R.id.recycler_view_bottom);

        easeTitleBar = (EaseTitleBar) findViewById(R.id.mEaseTitleBar);
        easeTitleBar.setTitle(title);


    }

    void getAllList() {
        InformationApi.getInformationListAll(context, new NetUtils.onNetCallBack() {
            @Override
            public void finish(JSONObject data) throws JSONException {
                Gson gson = new Gson();
                information = gson.fromJson(data.toString(), Information.class);

                List<Information.DataBean> dataList = new ArrayList<>();
                // Keeps the items whose type equals tabType, in server order. Nothing filters by
                // id, so the item on screen is in this list too. If the extra was missing, tabType
                // is -1 and only items of type -1 pass.
                for (int j = 0; j < information.getData().size(); j++) {
                    if (information.getData().get(j).getType() == tabType) {
                        dataList.add(information.getData().get(j));
                    }
                }
                // Each kept item becomes one CategoryItem holding its title, id and publish time,
                // plus the shared tabType.
                List<CategoryItem> categoryItems = getCategoryData(dataList);
                adapterBottom = new InformationAdapter(categoryItems, InformationDetailActivity.this);
                recyclerViewBottom.setLayoutManager(new LinearLayoutManager(InformationDetailActivity.this));
                recyclerViewBottom.setAdapter(adapterBottom);
            }

            // On failure the bottom list stays empty and no message is shown.
            @Override
            public void error(int code, String s) {

            }

            @Override
            public void init() {

            }
        });
    }

    void getData() {
        // Used by init, finish and error of this request only; the bottom-list request shows no
        // dialog.
        waitingDialog = new ProgressDialog(this);
        InformationApi.getInformationDetail(id, this, new NetUtils.onNetCallBack() {
            @Override
            public void finish(JSONObject data) throws JSONException {

                Gson gson = new Gson();

                // The reply is turned back into a string and parsed by Gson into the detail model.
                InformationDetail dataBean = gson.fromJson(data.toString(), InformationDetail.class);
                adapter = new InformationDetailAdapter(dataBean.getData(), InformationDetailActivity.this);
                recyclerView.setLayoutManager(new LinearLayoutManager(context));
                recyclerView.setAdapter(adapter);
                waitingDialog.cancel();

            }

            @Override
            public void error(int code, String s) {
                waitingDialog.cancel();
            }

            @Override
            public void init() {
                waitingDialog.show();
            }
        });

    }

    /**
     * Maps the entries one to one and keeps their order; an empty input gives an empty list.
     */
    private List<CategoryItem> getCategoryData(List<Information.DataBean> informationCommons) {
        List<CategoryItem> categoryList = new ArrayList<>();
        for (int i = 0; i < informationCommons.size(); i++) {
            categoryList.add(new CategoryItem(1, informationCommons.get(i).getTitle(), informationCommons.get(i).getId(), tabType, informationCommons.get(i).getPublishTime()));

        }


        return categoryList;
    }
}
