/*
 * Shows one news item. The dataJson extra is parsed with org.json; its title and date go into text
 * views, and its content is rendered as HTML in the web view. optString returns an empty string
 * for a missing key, so absent fields show blank instead of failing. A JSONException is only
 * printed, and the page then stays empty.
 */
package com.pelledor.gxznwg.ui;

import android.os.Bundle;
import android.webkit.WebView;
import android.widget.TextView;

import com.pelledor.gxznwg.R;
import com.pelledor.gxznwg.base.BaseActivity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 资讯详情页面：首页传入的资讯（dataJson：title、date、content）
 */
public class NewsDetailActivity extends BaseActivity {

    String title, content, date;
    private String dataJson;
    private TextView tvTitle;
    private TextView tvDate;
    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news_detail);
        init(0);
        mEaseTitleBar.setTitle("资讯详情");
        tvTitle = findViewById(R.id.tv_news_title);
        tvDate = findViewById(R.id.tv_news_date);
        webView = findViewById(R.id.webView);
        dataJson = getIntent().getStringExtra("dataJson");
        try {
            JSONObject jsonObject = new JSONObject(dataJson);
            title = jsonObject.optString("title");
            date = jsonObject.optString("date");
            content = jsonObject.optString("content");
            tvTitle.setText(title);
            tvDate.setText(date);
            // With a null base URL, relative links and images in the content have no base to
            // resolve against.
            webView.loadDataWithBaseURL(null, content, "text/html", "utf-8", null);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
