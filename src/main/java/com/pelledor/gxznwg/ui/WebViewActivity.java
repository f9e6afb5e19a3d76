/*
 * Opens a web page in one of two modes. With a non-empty url extra it loads that address directly.
 * Otherwise it fetches content through PolularScience using the data extra as the id, and renders
 * the returned HTML. init is overridden so the web view is found and configured during base
 * set-up, before either load runs. Back presses step through the web view's history before leaving
 * the activity.
 */
package com.pelledor.gxznwg.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.syvaNix.netutils.NetUtils;
import com.pelledor.gxznwg.R;
import com.pelledor.gxznwg.base.BaseActivity;
import com.pelledor.gxznwg.component.xtqapi.PolularScience;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 网页：打开调用方给的url和标题；没有url时按data(科普id)显示科普内容
 */
public class WebViewActivity extends BaseActivity {

    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);
        // Assigned before getData, which passes it to the request.
        context = this;
        init(0);
        String url = getIntent().getStringExtra("url");
        String title = getIntent().getStringExtra("title");
        mEaseTitleBar.setTitle(title);
        if (!TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
        } else {
            getData(getIntent().getStringExtra("data"));
        }
    }

    @Override
    protected void init(int mode) {
        // The base set-up runs first, then the web view is looked up, so webView is ready by the
        // time onCreate loads into it.
        super.init(mode);
        webView = findViewById(R.id.webView);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // A plain WebViewClient keeps link clicks inside this view instead of handing them to
        // another app.
        webView.setWebViewClient(new WebViewClient());
    }

    private void getData(String id) {
        PolularScience.getPolularScience(context, id, new NetUtils.onNetCallBack() {
            @Override
            public void init() {
            }

            @Override
            public void finish(JSONObject o) throws JSONException {
                // Builds the article object from the reply; its content field is the HTML that
                // gets rendered.
                PolularScience polularScience = PolularScience.getPolularScience(o);
                // 图片是相对地址，以服务器地址为基准
                webView.loadDataWithBaseURL("http://203.0.113.10:8833/grid/", polularScience.content, "text/html", "utf-8", null);
            }

            @Override
            public void error(int code, String msg) {
                // On any failure only the error toast is shown, and the view stays empty.
                setErrorToast("");
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Back goes to the previous page while the web view has history, and only closes the
        // activity once that history is used up.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }
}
