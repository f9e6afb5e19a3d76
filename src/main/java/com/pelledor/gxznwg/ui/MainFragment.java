/*
 * Hosts the home screen: a title bar over a background image, and a WebView that loads a bundled
 * HTML page inside a pull-to-refresh layout. The fragment registers itself as the page's
 * JavaScript bridge under the name "Native". Page script calls the annotated methods to open other
 * activities, read stored location and user data, and pass notices to the activity-scoped view
 * model. Setup runs in onActivityCreated in a fixed order: title bar and refresh layout, then the
 * WebView, then click listeners, and last the stored login flag, which the login gates compare
 * with "1". Launched activities report back through onActivityResult, which reloads the page for
 * some request codes.
 */
package com.pelledor.gxznwg.ui;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ConsoleMessage;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSON;
import com.blankj.utilcode.util.LogUtils;
import com.bumptech.glide.Glide;
import com.brabevo.jtandroid.function.PermissionManager;
import com.mirorix.baselib.utils.EnvironmentUtils;
import com.mirorix.baselib.utils.ImageUtils;
import com.pelledor.gxznwg.R;
import com.pelledor.gxznwg.base.BaseActivity;
import com.pelledor.gxznwg.base.BaseSharedPreferences;
import com.pelledor.gxznwg.ui.viewModel.MainActivityViewModel;
import com.pelledor.gxznwg.utils.MyToastUtils;
import com.pelledor.gxznwg.view.EaseTitleBar;

import org.json.JSONException;
import org.json.JSONObject;

public class MainFragment extends Fragment {


    /**
     * Request code for LifePreferenceSettingActivity; only a result code equal to
     * GOTO_LIVE_DETILE_BACK on it reloads the page.
     */
    private static final int GOTO_LIVE_DETILE = 0x1234;
    private static final int GOTO_LIVE_DETILE_BACK = 0x111;
    /**
     * Request code shared by the personal center, login and feedback launches; onActivityResult
     * takes no action for it.
     */
    private static final int REQUESTCODE = 1111;
    /**
     * Request code for the login opened from the feedback gate; a result code of 111 on it opens
     * the feedback screen.
     */
    private static final int REQUEST_CODE_FEED = 18;

    /**
     * Whenever this request code comes back, onActivityResult reloads the page, whatever the
     * result code; no launch in this file uses it.
     */
    public static final int REFRESH_WEB_TAG=0x907;
    /**
     * Taken from getActivity in onAttach and used for intents, preferences, dialogs and the casts
     * to Activity and MainActivity.
     */
    private Context mContext;
    private EaseTitleBar easeTitleBar;

    private final String INDEX_HTML_PATH = "file:///android_asset/html/index_v3.html";


    private ImageView iv_bk;
    private WebView webView;
    SwipeRefreshLayout swipeRefreshLayout;
    RelativeLayout relativeLayout;
    /**
     * Holds "1" when logged in; read once after setup and again only through getIsLogin.
     */
    private String isLogin = "";
    private MainActivityViewModel mainActivityViewModel;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_main, container, false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Scoped to the activity, so the notice and location-permission values are shared with the
        // activity and anything else using the same ViewModel.
        mainActivityViewModel = ViewModelProviders.of(requireActivity()).get(MainActivityViewModel.class);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();


    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Init must run before initWeb, because the refresh callbacks and onPageFinished use both
        // swipeRefreshLayout and webView; Listener needs easeTitleBar from Init.
        Init();
        initWeb();
        Listener();
        isLogin = BaseSharedPreferences.getInstance(getActivity()).getisLogin();
    }


    private void Init() {
        easeTitleBar = getView().findViewById(R.id.EaseTitleBar);
        easeTitleBar.setImmerseLayout(BaseActivity.getStatusBarHeight(mContext));

        // Both icons are scaled to a square whose side is the x120 dimension in pixels.
        easeTitleBar.setLeftDrawable(ImageUtils.zoomImage(mContext, R.mipmap.top_dingwei, (int) mContext.getResources().getDimension(R.dimen.x120), (int) mContext.getResources().getDimension(R.dimen.x120)));
        easeTitleBar.setRightDrawable(ImageUtils.zoomImage(mContext, R.mipmap.top_grzx, (int) mContext.getResources().getDimension(R.dimen.x120), (int) mContext.getResources().getDimension(R.dimen.x120)));
        easeTitleBar.setLeftText(BaseSharedPreferences.getInstance((mContext)).getLocation());

        iv_bk = getView().findViewById(R.id.iv_bk);
        relativeLayout = getView().findViewById(R.id.f1);
        Glide.with(((Activity) mContext)).load(R.mipmap.bj1080_1920).centerCrop().into(iv_bk);



        swipeRefreshLayout = getView().findViewById(R.id.main_swiperefresh);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull reloads the page from its asset URL and then checks location permission;
                // the spinner stops in onPageFinished.
                webView.loadUrl(INDEX_HTML_PATH);
                checkLocationPer();
            }
        });
        swipeRefreshLayout.setOnChildScrollUpCallback(new SwipeRefreshLayout.OnChildScrollUpCallback() {
            @Override
            public boolean canChildScrollUp(SwipeRefreshLayout parent, View child) {
                // A pull starts a refresh only when the WebView is scrolled to its top; otherwise
                // the gesture scrolls the page.
                return webView.getScrollY() > 0;
            }
        });
    }

    private void Listener() {
        easeTitleBar.setOnRightLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The personal center opens only when isLogin is "1" and the stored flag for the
                // push-token upload is also set; otherwise a toast shows and the login screen
                // opens.
                if (checkLogin(isLogin)&&BaseSharedPreferences.getInstance(requireContext()).getIsLoginForUpGeTuiToken()) {
                    startActivityForResult(new Intent(getActivity(), PersonalCenterActivity.class), REQUESTCODE);
                } else {
                    MyToastUtils.showShort("用户未登录，请登录");
                    startActivityForResult(new Intent(getActivity(), LoginActivity.class), REQUESTCODE);
                }
            }
        });

        // The left icon opens the drawer of the host, which this cast requires to be MainActivity.
        easeTitleBar.setOnLeftLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MainActivity) mContext).openLeftDrawer();
            }
        });


    }

    /**
     * Re-reads the stored login flag into isLogin and logs it; nothing happens while isLogin is
     * null.
     */
    public void getIsLogin() {
        if (isLogin != null) {

            isLogin = BaseSharedPreferences.getInstance(getActivity()).getisLogin();
            LogUtils.e(isLogin);
        }
    }


    public void reload() {
        // Runs the page's own reload() function; its return value is ignored.
        webView.evaluateJavascript("javascript:reload()", new ValueCallback<String>() {
            @Override
            public void onReceiveValue(String value) {

            }
        });
    }

    public void setLocationShow(String location) {
        easeTitleBar.setLeftText(location);
    }

    private void initWeb() {
        webView = (WebView) getView().findViewById(R.id.webView);
        webView.loadUrl(INDEX_HTML_PATH);
        webView.setInitialScale(100);
        WebSettings settings = webView.getSettings();
        settings.setAllowFileAccess(true);
        if (Build.VERSION.SDK_INT >= 16) {
            settings.setAllowFileAccessFromFileURLs(true);
            settings.setAllowUniversalAccessFromFileURLs(true);
        }
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setSupportMultipleWindows(false);
        settings.setAppCacheEnabled(true);
        settings.setDatabaseEnabled(true);
        settings.setDomStorageEnabled(true);
        // JavaScript must be on for the bridge methods below and for the reload and setDp calls
        // into the page.
        settings.setJavaScriptEnabled(true);
        settings.setGeolocationEnabled(true);

        if (EnvironmentUtils.isDebug(mContext)) {
            // Remote debugging of the page is enabled only when EnvironmentUtils reports a debug
            // build.
            WebView.setWebContentsDebuggingEnabled(true);
        }
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        settings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        settings.setAllowFileAccessFromFileURLs(true);
        settings.setAllowUniversalAccessFromFileURLs(true);
        // Exposes every @JavascriptInterface method of this fragment to page script as
        // window.Native. WebView calls these methods off the main thread, so those that touch
        // views or LiveData post to mHandler or runOnUiThread.
        webView.addJavascriptInterface(this, "Native");
        // A transparent background lets the iv_bk image show through the page.
        webView.setBackgroundColor(0);
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView webView, int i) {
                super.onProgressChanged(webView, i);
            }

            @Override
            public boolean onConsoleMessage(ConsoleMessage consoleMessage) {

                // Sends page console output to logcat, prefixed with its line number; returning
                // true marks the message as handled.
                Log.v("web_console", consoleMessage.lineNumber() + "-" + consoleMessage.message());
                return true;
            }
        });
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView webView, String s, Bitmap bitmap) {
                super.onPageStarted(webView, s, bitmap);

            }

            @Override
            public void onPageFinished(WebView webView, String s) {
                super.onPageFinished(webView, s);
                // Ends the spinner started by a pull or by refreshWebview.
                swipeRefreshLayout.setRefreshing(false);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, WebResourceRequest webResourceRequest) {

                // Returning true cancels every navigation the page starts, so the WebView stays on
                // the index page and other screens open through the bridge calls.
                return true;
            }
        });

    }

    @JavascriptInterface
    public void setDp() {
        SharedPreferences sharedPreferences = mContext.getSharedPreferences("gyApp", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("isDp", "1");
        editor.commit();
    }

    /**
     * Hands the stored isDp, or "0" if it was never set, to the page's setDp function; it calls
     * webView, so it must run on the main thread.
     */
    public void getDp() {
        SharedPreferences sharedPreferences = mContext.getSharedPreferences("gyApp", Context.MODE_PRIVATE);
        String isDp = sharedPreferences.getString("isDp", "0");
        webView.loadUrl("javascript:setDp('" + isDp + "')");
    }



    @JavascriptInterface
    public void jsJumpWithData(String name, String title, String data, boolean isVideo) {
        Intent intent;
        if (isVideo) {
            intent = new Intent(mContext, WebViewWithVideoPlayerActivity.class);
        } else {
            intent = new Intent(mContext, WebViewActivity.class);
        }
        intent.putExtra("name", name);
        intent.putExtra("title", title);
        intent.putExtra("data", data);
        startActivity(intent);
    }

    @JavascriptInterface
    public void jsJumpWithData(String name, String title, String data) {

        Intent intent = new Intent(getContext(), WebViewActivity.class);
        intent.putExtra("name", name);
        intent.putExtra("title", title);
        intent.putExtra("data", data);
        startActivity(intent);
    }

    @JavascriptInterface
    public void jsJumpYouthSportsHome(String lon, String lat) {
        Intent intent = new Intent(getContext(), StudentYouthAssociationActivity.class);
        intent.putExtra("lon", lon);
        intent.putExtra("lat", lat);
        startActivity(intent);
    }


    @JavascriptInterface
    public void jsJumpChart(String text, String id) {
        Intent intent = new Intent(getContext(), ChatActivity.class);
        intent.putExtra("text", text);
        intent.putExtra("id", id);
        startActivity(intent);
    }

    @JavascriptInterface
    public void jsJumpAirQuality() {
        startActivity(new Intent(getContext(), AireQualityActivity.class));
    }



    /**
     * Set through setmFragmentCallBack; while null, toRainData does nothing.
     */
    private MainFragment.FragmentCallBack mFragmentCallBack;
    @JavascriptInterface
    public void toRainData() {
        // Switches to the UI thread before calling the host, asking it to select position 1.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mFragmentCallBack != null) {
                    mFragmentCallBack.getSelect(1);
                }
            }
        });


    }


    @JavascriptInterface
    public void gotoSettingLifePreference(String jsonData) {
        // When logged in, opens the settings screen with the page's JSON, and onActivityResult
        // checks its result. Otherwise the login prompt is posted to the main thread, because this
        // runs on the bridge thread; confirming opens login with REQUESTCODE.
        if (checkLogin(isLogin)&&BaseSharedPreferences.getInstance(requireContext()).getIsLoginForUpGeTuiToken()) {
            Intent intent = new Intent(mContext, LifePreferenceSettingActivity.class);
            intent.putExtra("jsonData", jsonData);
            startActivityForResult(intent, GOTO_LIVE_DETILE);
        } else {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
            new AlertDialog.Builder(mContext)
                    .setTitle("温馨提示").setMessage("该功能需要登录后使用您，是否去登录？")
                    .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();
                        }
                    }).setPositiveButton("确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    Intent intent = new Intent(mContext, LoginActivity.class);
                    startActivityForResult(intent, REQUESTCODE);
                }
            }).create().show();
                }
            });

        }

    }


    @JavascriptInterface
    public void gotoWeatherFeedback() {
        // Same login gate, but the login opened from here uses REQUEST_CODE_FEED, so a result code
        // of 111 goes on to the feedback screen.
        if (checkLogin(isLogin)&&BaseSharedPreferences.getInstance(requireContext()).getIsLoginForUpGeTuiToken()) {
            startActivityForResult(new Intent(mContext, AddMessageOrSendActivity.class), REQUESTCODE);
        } else {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
            new AlertDialog.Builder(mContext)
                    .setTitle("温馨提示").setMessage("该功能需要登录后使用您，是否去登录？")
                    .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();
                        }
                    }).setPositiveButton("确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    Intent intent = new Intent(mContext, LoginActivity.class);

                    startActivityForResult(intent, REQUEST_CODE_FEED);

                }
            }).create().show();
                }
            });

        }

    }

    @JavascriptInterface
    public void toNewsDetile(String dataJson) {
        // Logs the raw JSON and forwards it unparsed as the dataJson extra.
        LogUtils.e(dataJson);
        Intent intent = new Intent(mContext, NewsDetailActivity.class);
        intent.putExtra("dataJson", dataJson);

        startActivity(intent);
    }

    @JavascriptInterface
    public void toVedioDetile(String dataJson) {
        LogUtils.e(dataJson);
        Intent intent = new Intent(mContext, VideoDetailActivity.class);
        intent.putExtra("dataJson", dataJson);

        startActivity(intent);
    }


    @JavascriptInterface
    public void toLiveDetile(String type) {

        LogUtils.e(type);
        Intent intent = new Intent(mContext, LiveDetailActivity2.class);
        intent.putExtra("type", type);

        startActivity(intent);
    }


    @JavascriptInterface
    public void setIsOutSideProvince(String isOutSideProvince) {
        Intent intent = new Intent();
        intent.setAction("change_local");
        // Boolean.valueOf gives true only for "true" in any letter case; any other text, including
        // null, sends false with the local change_local broadcast.
        intent.putExtra("isOutSideProvince", Boolean.valueOf(isOutSideProvince));
        LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);

    }

    @JavascriptInterface
    public String getLatLng() {
        // Builds {latitude, longitude, isInGx} from stored values; if a put throws, the trace is
        // printed and the partly filled object is still returned.
        JSONObject jsonObject=new JSONObject();
        try {
            jsonObject.put("latitude", BaseSharedPreferences.getInstance
                    (mContext).getLatitude());
            jsonObject.put("longitude", BaseSharedPreferences.getInstance
                    (mContext).getLongitude());
            jsonObject.put("isInGx", BaseSharedPreferences.getInstance
                    (mContext).isInGx());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    /**
     * Main-looper handler that lets bridge methods run UI and LiveData work on the main thread.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());

    @JavascriptInterface
    public String getNoticeMes(final String mes) throws JSONException {

        // setValue must run on the main thread, so it is posted, and the method returns "" before
        // the value is set.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                mainActivityViewModel.getNotice().setValue(mes);
            }
        });

        return "";
    }

    @JavascriptInterface
    public String getUserInfo() {
        // Serializes the stored user info object with fastjson.
        return JSON.toJSONString(BaseSharedPreferences.getInstance(mContext).getUserInfo());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Request codes not listed here are ignored.
        switch (requestCode) {
            case REQUESTCODE:
                break;
            case REQUEST_CODE_FEED:
                if (resultCode == 111){
                    startActivityForResult(new Intent(mContext, AddMessageOrSendActivity.class), REQUESTCODE);
                }
                break;
            case REFRESH_WEB_TAG:
                refreshWebview();
                break;
            case GOTO_LIVE_DETILE:
                if (resultCode == GOTO_LIVE_DETILE_BACK) {
                    refreshWebview();
                }
                break;
        }

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    public void refreshWebview() {
        // Shows the spinner at once; onPageFinished hides it when the reload completes.
        swipeRefreshLayout.setRefreshing(true);
        webView.loadUrl(INDEX_HTML_PATH);
    }

    public void update() {
        // easeTitleBar is null until Init runs, so an earlier call does nothing.
        if (easeTitleBar!=null){
            easeTitleBar.setLeftText(BaseSharedPreferences.getInstance((mContext)).getLocation());
        }
    }


    private boolean checkLogin(String isLogin){
        // Only the exact string "1" counts as logged in; null and "" do not.
        return "1".equals(isLogin);
    }


    private void checkLocationPer() {
        PermissionManager permissionManager = new PermissionManager();
        permissionManager.addNeededPermission(Manifest.permission.ACCESS_FINE_LOCATION);
        // Posts "true" only if fine location is already granted; it posts nothing otherwise and
        // does not request the permission.
        if (permissionManager.checkIsHaveAllPermission(requireActivity())) {
            mainActivityViewModel.getIsHaveLocationPer().postValue("true");
        }
    }

    public void setmFragmentCallBack(FragmentCallBack fragmentCallBack) {
        mFragmentCallBack = fragmentCallBack;
    }

    /**
     * Lets the host react to a position chosen from the page; toRainData sends 1.
     */
    public interface FragmentCallBack {
        void getSelect(int position);
    }
}
