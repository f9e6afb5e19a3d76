/*
 * Shows the details of one map mark in a local HTML page inside a WebView. onCreate sets up the
 * views and the WebView settings. initResources then reads a serialized MarkOnMap from the intent
 * and loads the page. Script in the page can fetch that mark as JSON by calling getSceneryInfo on
 * the object exposed as "Native". A spinner covers loading until the page finishes.
 */
package com.pelledor.gxznwg.ui;

import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import com.alibaba.fastjson.JSON;
import com.blankj.utilcode.util.LogUtils;
import com.mirorix.baselib.utils.EnvironmentUtils;
import com.pelledor.gxznwg.R;
import com.pelledor.gxznwg.base.BaseActivity;
import com.pelledor.gxznwg.model.MarkOnMap;

public class SceneryDetailActivity extends BaseActivity implements View.OnClickListener {

    private final String INDEX_SCENERY_HTML_PATH = "file:///android_asset/html/sight_detail.html";

    private ImageView imageViewReturn;
    private WebView webView;
    ProgressDialog progDialog;

    /**
     * Set in initResources before the page starts loading, then read by getSceneryInfo, which the
     * WebView calls on its JavaScript bridge thread rather than the UI thread.
     */
    private MarkOnMap markOnMap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scenery_detail);
        init();
        initResources();
    }

    void init() {
        imageViewReturn = (ImageView) findViewById(R.id.imageView_return);
        webView = (WebView) findViewById(R.id.webView);
        progDialog = new ProgressDialog(this);
        progDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progDialog.setIndeterminate(false);
        // Not cancelable by the user, so it stays up until onPageFinished cancels it.
        progDialog.setCancelable(false);
        initWeb();
        imageViewReturn.setOnClickListener(SceneryDetailActivity.this);
    }

    private void initWeb() {
        webView.setInitialScale(100);
        // 设置是否从外部获取文件
        WebSettings webSettings = webView.getSettings();
        webSettings.setAllowFileAccess(true);
        // 适应html5本地资源
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            webSettings.setAllowFileAccessFromFileURLs(true);
            webSettings.setAllowUniversalAccessFromFileURLs(true);
        }
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        // 支持缩放功能
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);
        // 自适应屏幕
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setSupportMultipleWindows(false);
        webSettings.setAppCacheEnabled(true);
        webSettings.setDatabaseEnabled(true);
        webSettings.setDomStorageEnabled(true);
        // 支持js
        webSettings.setJavaScriptEnabled(true);
        webSettings.setGeolocationEnabled(true);

        // WebView remote debugging is turned on only when EnvironmentUtils reports a debug build.
        if (EnvironmentUtils.isDebug(this)) {
            WebView.setWebContentsDebuggingEnabled(true);
        }
        // 不使用缓存
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        // 高优先级
        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        // 适应html5本地资源
        webSettings.setAllowFileAccessFromFileURLs(true);
        webSettings.setAllowUniversalAccessFromFileURLs(true);
        // Exposes this activity's @JavascriptInterface methods to page script as the global object
        // Native.
        webView.addJavascriptInterface(this, "Native");
        webView.setBackgroundColor(0); // 透明
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView webview, int progress) {
                super.onProgressChanged(webview, progress);
            }

            //在js中调用console.log()，通过onConsoleMessage()回调在java层打印出来
            @Override
            public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
                Log.v("web_console2", consoleMessage.lineNumber() + ":" +
                        consoleMessage.message());
                // Returning true marks the message as handled once it has been logged with its
                // line number.
                return true;
            }
        });
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // This guard prevents a second show, since initResources already shows the dialog
                // before the first load.
                if (!progDialog.isShowing())
                    progDialog.show();
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                progDialog.cancel();
                webView.setVisibility(View.VISIBLE);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                // Returning true stops the WebView from following any link, so it stays on the
                // loaded page.
                return true;
            }
        });
    }

    void initResources() {
        // markOnMap is read before loadUrl so that it is already set when page script calls
        // getSceneryInfo.
        markOnMap = (MarkOnMap) getIntent().getSerializableExtra("markOnMap");
        progDialog.setMessage("加载网页资源中。。。");
        progDialog.show();
        webView.loadUrl(INDEX_SCENERY_HTML_PATH);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.imageView_return:
                finish();
                break;
            default:
        }
    }

    @JavascriptInterface
    public String getSceneryInfo() {
        // fastjson serializes the whole MarkOnMap, and the page receives it as a JSON string.
        String info = JSON.toJSONString(markOnMap);
        LogUtils.d("要显示的风景详情：" + info);
        return info;
    }
}
