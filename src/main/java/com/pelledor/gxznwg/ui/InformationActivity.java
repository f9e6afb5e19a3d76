/*
 * Shows news as tabs, one tab per category fetched from the server. getData shows a progress
 * dialog while the category request runs. On success it parses the JSON reply with Gson and builds
 * a pager adapter with one InformationOneFragment per category, titled by the category name. The
 * tab layout is tied to the pager only after the adapter is set. Both the success path and the
 * error path close the dialog.
 */
package com.pelledor.gxznwg.ui;

import android.app.ProgressDialog;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.syvaNix.netutils.NetUtils;
import com.google.gson.Gson;
import com.pelledor.gxznwg.R;
import com.pelledor.gxznwg.adapter.MyPagerAdapter;
import com.pelledor.gxznwg.base.BaseActivity;
import com.pelledor.gxznwg.component.xtqapi.InformationApi;
import com.pelledor.gxznwg.model.InformationType;
import com.pelledor.gxznwg.model.InformationTypeItem;
import com.pelledor.gxznwg.view.EaseTitleBar;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class InformationActivity extends BaseActivity {
    private ViewPager viewPager;
    private TabLayout tabLayout;
    private EaseTitleBar chatTitleBar;
    private ProgressDialog waitingDialog;
    /**
     * Categories from the last reply; set in the success callback before setupViewPager reads
     * them.
     */
    List<InformationTypeItem> dataListType;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_information);

        if (Build.VERSION.SDK_INT >= 21) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

            // Fixed status bar color, applied only on API 21 and up, where the call exists.
            window.setStatusBarColor(Color.parseColor("#0E77EA"));
        }

        initView();
        initData();
        initListener();
    }
    void initView() {
        chatTitleBar = (EaseTitleBar) findViewById(R.id.chat_title_bar);
        chatTitleBar.setTitle("资讯列表");

        viewPager = (ViewPager) findViewById(R.id.viewPager);
        tabLayout = (TabLayout) findViewById(R.id.tabLayout);
    }

    void initListener() {
        chatTitleBar.setOnLeftLayoutClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        InformationActivity.this.finish();
                    }
        });
    }

    void initData() {
        getData();

    }

    void getData() {
         // Created before the request so that init, finish and error all act on the same dialog.
         waitingDialog = new ProgressDialog(this);
        InformationApi.getInformationType(this, new NetUtils.onNetCallBack() {
            @Override
            public void finish(JSONObject data) throws JSONException {

                Gson gson = new Gson();
                InformationType dataBean = gson.fromJson(data.toString(), InformationType.class);
                dataListType=dataBean.getData();
                setupViewPager(viewPager);
                // Runs after setupViewPager so the tabs are built from the adapter's page titles.
                tabLayout.setupWithViewPager(viewPager);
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
 * Each category id is turned into a string and parsed as an int, which becomes the fragment's
 * filter key; an id of 3 gives a fragment that lists the items whose type is 3. A non-numeric id
 * throws NumberFormatException.
 */
private void setupViewPager(ViewPager viewPager) {
    MyPagerAdapter adapter = new MyPagerAdapter(getSupportFragmentManager());
    for (int i = 0; i < dataListType.size(); i++) {

        adapter.addFragment(new InformationOneFragment(Integer.parseInt(dataListType.get(i).getid().toString())), dataListType.get(i).getTypeName());
        viewPager.setAdapter(adapter);

    }
}
}
