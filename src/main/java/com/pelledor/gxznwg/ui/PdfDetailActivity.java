/*
 * Shows a remote PDF. onCreate reads "data" as the title and "url" as the query key for
 * Pdflist.getPdfdetail. On success, the response's "data" path is appended to a fixed server base,
 * and the file is downloaded and shown in pdfView. init must run before getUrl because the success
 * callback uses pdfView. Errors are only logged.
 */
package com.pelledor.gxznwg.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.blankj.utilcode.util.LogUtils;
import com.syvaNix.netutils.NetUtils;
import com.github.barteksc.pdfviewer.PDFView;
import com.github.barteksc.pdfviewer.listener.OnFileDownloadCompleteListener;
import com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener;
import com.github.barteksc.pdfviewer.listener.OnPageChangeListener;
import com.pelledor.gxznwg.R;
import com.pelledor.gxznwg.base.BaseActivity;
import com.pelledor.gxznwg.component.xtqapi.Pdflist;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

public class PdfDetailActivity extends BaseActivity implements OnPageChangeListener, OnLoadCompleteListener, OnFileDownloadCompleteListener {

    private RelativeLayout pdf_root;
    private ProgressBar pb_bar;
    PDFView pdfView;
    String mUrl;
    String data;
    String AUrl;
    Uri uri;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pdf_detail);
        context = this;
        Intent intent = getIntent();
        data = intent.getStringExtra("data");
        AUrl = intent.getStringExtra("url");
        init(0);
        // The request starts only after init has looked up pdfView.
        getUrl(AUrl);

    }

    private void getUrl(String url) {
        Pdflist.getPdfdetail(this, url, new NetUtils.onNetCallBack() {
            @Override
            public void init() {

            }

            @Override
            public void finish(JSONObject json) throws JSONException {
                LogUtils.e(json.toString());
                // getString throws JSONException when "data" is missing; finish declares that
                // exception, so no view is loaded in that case.
                mUrl = "http://203.0.113.10:8891/gxsmswc" + json.getString("data");
                // The document scrolls vertically, opens at page 0 and renders with antialiasing.
                // This activity is passed as the load, page-change and download listener.
                pdfView.fromUrl(mUrl)
                        .enableSwipe(true)
                        .defaultPage(0)
                        .onLoad(PdfDetailActivity.this)
                        .onPageChange(PdfDetailActivity.this)
                        .swipeHorizontal(false)
                        .enableAntialiasing(true)
                        .onFileDownload(PdfDetailActivity.this)
                        .loadFromUrl();
            }

            @Override
            public void error(int status, String msg) {
                // On failure the screen keeps an empty viewer, and only the message is logged.
                LogUtils.e(msg.toString());
            }
        });
    }

    @Override
    protected void init(int type) {
        super.init(type);
        mEaseTitleBar.setTitle(data);
        pdfView = (PDFView)findViewById(R.id.pdfView);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onPageChanged(int i, int i1) {

    }

    @Override
    public void loadComplete(int i) {

    }

    @Override
    public void onDownloadComplete(File file) {

    }
}
