/*
 * Base for screens. On create it colours the status bar. Subclasses call init after setting their
 * layout; init registers the screen with ActivityCollector, requests a translucent status bar and
 * sets up an optional title bar whose left button hides the keyboard and finishes. It also
 * swallows a touch-down that arrives within 500 ms of the last accepted one, pins font scale to
 * defaults through getResources, and passes handler messages to the overridable handleStateMessage
 * while the activity is still referenced.
 */
package com.pelledor.gxznwg.base;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.LogUtils;
import com.brabevo.jtcomponent.task.bean.TaskResult;
import com.pelledor.gxznwg.R;
import com.pelledor.gxznwg.utils.ActivityCollector;
import com.pelledor.gxznwg.utils.MyToastUtils;
import com.pelledor.gxznwg.view.EaseTitleBar;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * activity基类,继承此类可以降低权限检查的耦合
 */
public class BaseActivity extends PermissionProxyActivity {

    public static final String CITY_UPDATE = "city_update";
    public static final String CITY_CHANGE = "city_change";
    protected Context context;
    /**
     * Formats as two-digit month and day, then 24-hour hour and minute, using the CHINA locale.
     */
    protected SimpleDateFormat dateFormat = new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA);
    protected EaseTitleBar mEaseTitleBar;


    /**
     * Messages posted through getHandler arrive here; they are logged and passed on only while the
     * weak reference still resolves to an activity.
     */
    private final MyHandler mHandler = new MyHandler(this) {
        @Override
        public void handleMessage(Message msg) {
            if (this.reference.get() != null) {
                Log.d("中暑指数", "handleMessage: " + msg.toString());
                handleStateMessage(msg);
            }
        }
    };


    private static class MyHandler extends Handler {
        final WeakReference<Activity> reference;

        public MyHandler(Activity host) {
            reference = new WeakReference<>(host);
        }
    }

    /**
     * Empty hook; subclasses override it to react to messages sent through getHandler.
     */
    protected void handleStateMessage(Message msg) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // (编译版本)5.0以上可以使用
        if (Build.VERSION.SDK_INT >= 21) {
            Window window = getWindow();
            // Without this flag the window does not draw the system bar background, so
            // setStatusBarColor would have no visible effect.
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(ContextCompat.getColor(this, R.color.color_theme_color));
        }
    }

    protected void init(int mode) {
        // Pairs with removeActivity(this, 1) in onDestroy, using the same value in both calls.
        ActivityCollector.addActivity(this, 1);
        //***如果是kitkat 支持沉浸式************
        if (Build.VERSION.SDK_INT >= 19) {
            //设置透明状态栏
            WindowManager.LayoutParams params = getWindow().getAttributes();
            params.flags = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | params.flags;
        }

        if (context != null) {//控件上下文是否为空
            LogUtils.e("open " + getClass().getName());
        }
        // findViewById only finds the bar once a layout is set, so init should run after
        // setContentView; if the layout has no bar, the setup is skipped.
        initEaseTitleBar();
    }

    private void initEaseTitleBar() {

        mEaseTitleBar = (EaseTitleBar) findViewById(R.id.EaseTitleBar);
        if (mEaseTitleBar != null) {
            mEaseTitleBar.setImmerseLayout(getStatusBarHeight(this));
            mEaseTitleBar.setOnLeftLayoutClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //关闭软键盘
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (imm.isActive()) {
                        imm.hideSoftInputFromWindow(mEaseTitleBar.getWindowToken(), 0);
                    }
                    // finish runs whether or not the keyboard was showing.
                    finish();
                }
            });
        }
    }

    protected TextView.OnEditorActionListener getEditorActionListener() {
        return new EditorActionListener();
    }

    protected Handler getHandler() {
        return mHandler;
    }


    //暂无数据的提示吐司
    protected void setErrorToast(String value) {
        MyToastUtils.showShort("暂无" + value + "数据");
    }


    //使用默认配置，不随系统字体大小变化
    @Override
    public Resources getResources() {
        Resources res = super.getResources();
        Configuration config = new Configuration();
        // setToDefaults sets fontScale to 1, so text size ignores the system font setting every
        // time resources are fetched.
        config.setToDefaults();
        res.updateConfiguration(config, res.getDisplayMetrics());
        return res;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityCollector.removeActivity(this, 1);
    }

    long lastClickTime = 0;

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only touch-down is filtered; move and up events of a gesture still pass through.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            if (isFastDoubleClick()) {
                return true;
            }
        }
        return super.dispatchTouchEvent(ev);
    }


    public boolean isFastDoubleClick() {
        long currentTime = System.currentTimeMillis();
        long timeDiff = currentTime - lastClickTime;
        // Example: a down at 1000 ms is accepted; a down at 1300 is swallowed (diff 300); a down
        // at 1600 is accepted, because lastClickTime stayed at 1000 (diff 600). A negative diff,
        // from the clock moving back, is accepted and resets the stamp.
        if (timeDiff >= 0 && timeDiff <= 500) {
            return true;
        }
        lastClickTime = currentTime;
        return false;
    }


    /**
     * Returning true for Enter key events consumes them, so the field's default Enter handling
     * does not run; editor actions arriving without a key event return false.
     */
    private class EditorActionListener implements TextView.OnEditorActionListener {
        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            if (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                return true;
            }
            return false;
        }
    }


    //获取状态栏高度
    public static int getStatusBarHeight(Context context) {
        int result = 0;
        // Looks up the platform's own dimension by name; getIdentifier returns 0 when no such
        // resource exists, so the height falls back to 0.
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = context.getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    //JSONObject
    public JSONObject toJsonObjectByTaskResult(TaskResult taskResult) {
        // The cast throws ClassCastException if the payload stored under "jsonObject" is not a
        // fastjson JSONObject.
        return (JSONObject) taskResult.getSerializablePayload("jsonObject");
    }
}
