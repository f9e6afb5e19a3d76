/*
 * Lists five fixed document categories and opens NewsArticleActivity for the tapped one. init
 * builds the categories in code with type codes "1" to "5" and display names, and gives them to
 * the adapter. initListener passes the chosen NewsArticle as the "prediction" extra, which
 * NewsArticleActivity needs. The activity joins ActivityCollector group 5 on create and leaves it
 * on destroy, so the close button in NewsArticleActivity also finishes it.
 */
package com.pelledor.gxznwg.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.pelledor.gxznwg.R;
import com.pelledor.gxznwg.adapter.NewsArticleListAdapter;
import com.pelledor.gxznwg.base.BaseActivity;
import com.pelledor.gxznwg.component.xtqapi.NewsArticle;
import com.pelledor.gxznwg.utils.ActivityCollector;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class NewsArticleListActivity extends BaseActivity {


    private List<NewsArticle> predictionList = new ArrayList<>();
    private ListView listView;
    private NewsArticleListAdapter newsArticleListAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_newsarticlelist);
        ActivityCollector.addActivity(this, 5);
        // context must be set before init, which builds the adapter with it.
        context = this;
        init(0);
        initListener();
    }

    @Override
    protected void init(int type) {
        super.init(type);
        mEaseTitleBar.setTitle("服务产品");
        // The categories are built locally, with no network request; a category's position here is
        // its index in the list and in the click handler.
        NewsArticle[] inventories = new NewsArticle[5];
        inventories[0] = new NewsArticle();
        inventories[0].documentType = "1";
        inventories[0].documentName = "每日气象要讯";
        inventories[1] = new NewsArticle();
        inventories[1].documentType = "2";
        inventories[1].documentName = "气象信息报告";
        inventories[2] = new NewsArticle();
        inventories[2].documentType = "3";
        inventories[2].documentName = "气象信息快报";
        inventories[3] = new NewsArticle();
        inventories[3].documentType = "4";
        inventories[3].documentName = "重要气象信息专报";
        inventories[4] = new NewsArticle();
        inventories[4].documentType = "5";
        inventories[4].documentName = "气象信息专题";

        predictionList.add(inventories[0]);
        predictionList.add(inventories[1]);
        predictionList.add(inventories[2]);
        predictionList.add(inventories[3]);
        predictionList.add(inventories[4]);
        // The list is filled before the view and adapter exist, so the adapter gets the whole list
        // at once.
        listView = (ListView) findViewById(R.id.ListView);
        newsArticleListAdapter = new NewsArticleListAdapter(context);
        listView.setAdapter(newsArticleListAdapter);
        newsArticleListAdapter.setItem(predictionList);
        newsArticleListAdapter.notifyDataSetChanged();
    }

    private void initListener() {
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {   //跳转详情
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Intent intent=new Intent(context,NewsArticleActivity.class);
                // The cast is needed because putExtra must choose the Serializable overload;
                // NewsArticleActivity reads the object back under the same key.
                intent.putExtra("prediction",(Serializable) predictionList.get(i));
                startActivity(intent);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes this activity from group 5 so the collector no longer finishes it.
        ActivityCollector.removeActivity(this, 5);
    }
}
