/*
 * Runs a weather feedback screen. On creation it fetches a help text and the user's feedback
 * summary, fills in the counts, the last feedback and today's weather, and lists past or adopted
 * feedback. The user picks one weather type and, for rain or snow, an intensity; the two tags are
 * joined into a text such as "中雨" and sent as a new feedback, which switches the screen to its
 * second panel and yields a feedbackId. That id ties the later steps together: an optional photo
 * is uploaded against it once camera and storage permissions are granted, and the final submit
 * sends the typed text and share flag with it before closing. The current selection lives in
 * lastCL and lastCheck5, and each feedback-business callback moves back to the UI thread through
 * runOnUiThread before it touches views.
 */
package com.pelledor.gxznwg.ui;

import android.Manifest.permission;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.LogUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.syvaNix.netutils.Get_New;
import com.syvaNix.netutils.NetUtils;
import com.brabevo.jtandroid.function.PermissionManager;
import com.brabevo.jtcomponent.task.bean.TaskResult;
import com.brabevo.jtcomponent.task.callback.SimpleTaskCallback;
import com.brabevo.jtcomponent.utils.DateTimeUtil;
import com.brabevo.jtcomponent.utils.StringUtil;
import com.pelledor.gxznwg.R;
import com.pelledor.gxznwg.adapter.HistoryFeedbackAdapter2;
import com.pelledor.gxznwg.base.BaseActivity;
import com.pelledor.gxznwg.base.BaseSharedPreferences;
import com.pelledor.gxznwg.business.FeedbackBusiness;
import com.pelledor.gxznwg.business.impl.FeedbackBusinessImpl;
import com.pelledor.gxznwg.model.MarkTextModel;
import com.pelledor.gxznwg.model.params.NewFeedbackParams;
import com.pelledor.gxznwg.ui.imagebrowser.ImageBrowserResultActivity;
import com.pelledor.gxznwg.utils.DensityUtil;
import com.pelledor.gxznwg.utils.MyToastUtils;
import com.pelledor.gxznwg.view.EaseTitleBar;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 反馈意见界面（写意界面）
 */
public class AddMessageOrSendActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Read by submitFeelbackData; when it is empty, no request is sent at all.
     */
    EditText et_description;
    private ConstraintLayout constraintLayout1;       //有无附近天气照片
    /**
     * constraintLayout2 starts hidden with a height of 500 dp. It becomes visible after a feedback
     * is accepted and grows to 600 dp once a photo is uploaded.
     */
    private ConstraintLayout constraintLayout2, bottomLayout;       //有无提交两个界面（上层嵌套下层）
    private ImageView imageViewUserWeather;
    private ImageView adGetPic1, adGetPic2;
    private TextView adGetLocation, adGetTme, adAfterTime2, adAfterMini2;
    private ImageView adAfterClown2;
    private ConstraintLayout adFirstLayout, constraintLayout2_1;          //第一个界面
    /**
     * The weather word that ends up in the feedback is the tag set on each layout in init, not the
     * field name; wuCL, for example, carries "霾" and maiCL carries "雾".
     */
    private ConstraintLayout yinCL, rainCL, qingdCL, snowCL, duoyunCL, wuCL, maiCL, yangshaCL;
    /**
     * 天气强度选择
     */
    private ConstraintLayout layoutDegreeGroup1, layoutDegreeGroup2, layoutDegreeGroup3, layoutDegreeGroup4;
    private ImageView adMiniPic1, adMiniPic2, adMiniPic3, adLittleDuoyun, adLittleYangsha, adLittleWu, adLittleSnow,
            adLittleRain, adLittleYin, adLittleQing, adLittleMai;
    private TextView adMiniText1, adMiniText2, adMiniText3, adMiniText4;
    private Button adPhone, adSumit;
    /**
     * Intensity buttons tagged "小", "中", "大" and "". The empty tag on the fourth adds no prefix,
     * so the feedback text is then just the weather word.
     */
    private ImageButton adRainCheck1, adRainCheck2, adRainCheck3, adRainCheck4;
    /**
     * Selected weather layout. It stays null until the user taps one, and doneFeelbackData refuses
     * to send while it is null.
     */
    private ConstraintLayout lastCL;

    /**
     * Selected intensity button. It is set in init before any click, so it is never null.
     */
    private ImageButton lastCheck5;

    private ImageView adAfterClown1;
    private TextView adAfterMini1, adAfterTime1;
    private TextView adTimeLine, adFankuijilu, adCainajilu;
    private TextView adLastAd, textViewUpdateReminder, textViewAdTimeLine;
    private EaseTitleBar addviceEaseTitleBar;
    private Button buttonSubmit;
    private ImageView feedLastImage, feedLastImageClose;
    private LinearLayout feedLastImageLine;
    private Dialog feedDialog;
    private LinearLayout mShareLayout;
    private ImageView mImageShare, mImageQuestion;
    private TextView feedLastMsg;
    /**
     * Passed to startActivityForResult for the photo screen and matched again in onActivityResult.
     */
    private final int TAKEPHONE_REQUEST_CODE = 85;
    /**
     * Used by gotoTakePhone when asking for permissions and checked in onRequestPermissionsResult.
     */
    private final int TAKEPHONE_PERMISSION_REQUEST_CODE = 333;
    private static final int REQ_LOC = 293;
    /**
     * userId falls back to "8" when preferences hold none. username stays null when the stored
     * name is empty.
     */
    private String userId, username;
    private String currentLocation;

    /**
     * Stamped when a feedback is accepted. The photo-upload callback measures elapsed time from it
     * to show the remaining minutes.
     */
    private Date addFeedbackTime;
    private String lon;
    private String lat;
    private String imagePath;
    /**
     * Returned by the server for the new feedback and passed to uploadImg and updateContent. Only
     * a successful doneFeelbackData sets it.
     */
    private String feedbackId;
    /**
     * After a successful load, both arrays are non-null: a list the server omits is replaced by an
     * empty JSONArray.
     */
    private JSONArray historyFeedbacks;
    private JSONArray adoptFeedbacks;
    /**
     * Empty string when the server sends none. It is also sent as the old weather of a new
     * feedback.
     */
    private String todayWeather;
    private String todayTemperature;

    /**
     * One non-cancellable spinner reused by every network step. Each step sets its own message,
     * shows it, and cancels it in its callback.
     */
    private ProgressDialog waitingDialog;
    /**
     * Help text for the question icon. It stays null until getMarkText's request returns data.
     */
    private String markText;
    private FeedbackBusiness feedbackBusiness = new FeedbackBusinessImpl();
    private RecyclerView listViewFeedbacks;
    /**
     * Flipped by the share row and sent as "1" or "0" along with the final text.
     */
    private boolean isShare = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setContentView must run before init, because init's findViewById calls need the inflated
        // layout. init in turn must run before initResources, which uses the waitingDialog and
        // title bar that init sets up.
        setContentView(R.layout.activity_addvice_message_send);
        init();
        initResources();
    }

    /**
     * 初始化资源
     * 找到控件
     */
    void init() {
        // Reused by setFeedView(url, msg) so that only one feedback image dialog exists at a time.
        feedDialog = new Dialog(this, R.style.MyDialog);
        addviceEaseTitleBar = findViewById(R.id.ad_EaseTitleBar);

        constraintLayout1 = findViewById(R.id.ad_weather_pic);
        constraintLayout2 = findViewById(R.id.ad_after);
        bottomLayout = findViewById(R.id.layout_bottom);

        adFirstLayout = findViewById(R.id.ad_first);
        constraintLayout2_1 = findViewById(R.id.constraintLayout2);

        //天气图片布局
        imageViewUserWeather = findViewById(R.id.imageView_user_weather);
        listViewFeedbacks = findViewById(R.id.listView_feedbacks);
        et_description = findViewById(R.id.et_description);
        mShareLayout = findViewById(R.id.share_layout);
        mImageShare = findViewById(R.id.iv_share);
        mImageQuestion = findViewById(R.id.iv_question);
        // Each tap toggles isShare and swaps the check icon to match the new value.
        mShareLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                isShare = !isShare;
                if (isShare) {
                    mImageShare.setImageResource(R.mipmap.icon_xuanzhong);
                } else {
                    mImageShare.setImageResource(R.mipmap.icon_weixuanzhong);
                }
            }
        });
        mImageQuestion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showDialog();
            }
        });
        // The RecyclerView is built so that it never scrolls vertically on its own.
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        listViewFeedbacks.setLayoutManager(mLayoutManager);
        // Each weather layout gets its weather word as a tag. doneFeelbackData joins that tag with
        // the intensity tag to build the feedback text.
        qingdCL = findViewById(R.id.ad_qing);
        qingdCL.setTag("晴");
        yinCL = findViewById(R.id.ad_yin);
        yinCL.setTag("阴");
        rainCL = findViewById(R.id.ad_rain);
        rainCL.setTag("雨");
        snowCL = findViewById(R.id.ad_snow);        //雪
        snowCL.setTag("雪");
        duoyunCL = findViewById(R.id.ad_duoyun);    //多云
        duoyunCL.setTag("多云");
        wuCL = findViewById(R.id.ad_mai);            //霾
        wuCL.setTag("霾");
        maiCL = findViewById(R.id.ad_wu);            //雾
        maiCL.setTag("雾");
        yangshaCL = findViewById(R.id.ad_yangsha);    //扬沙
        yangshaCL.setTag("扬沙");

        /**
         * 图片
         */

        adMiniPic1 = findViewById(R.id.ad_mini_pic1);
        adMiniPic2 = findViewById(R.id.ad_mini_pic2);
        adMiniPic3 = findViewById(R.id.ad_mini_pic3);

        adLittleDuoyun = findViewById(R.id.ad_little_duoyun);
        adLittleYangsha = findViewById(R.id.ad_little_yangsha);
        adLittleWu = findViewById(R.id.ad_little_wu);        //雾
        adLittleSnow = findViewById(R.id.ad_little_snow);
        adLittleRain = findViewById(R.id.ad_little_rain);
        adLittleYin = findViewById(R.id.ad_little_yin);
        adLittleQing = findViewById(R.id.ad_little_qing);
        adLittleMai = findViewById(R.id.ad_little_mai);        //霾

        adMiniText1 = findViewById(R.id.ad_mini_text1);
        adMiniText2 = findViewById(R.id.ad_mini_text2);
        adMiniText3 = findViewById(R.id.ad_mini_text3);
        adMiniText4 = findViewById(R.id.ad_mini_text4);
        layoutDegreeGroup1 = findViewById(R.id.layout_degree_group1);
        layoutDegreeGroup2 = findViewById(R.id.layout_degree_group2);
        layoutDegreeGroup3 = findViewById(R.id.layout_degree_group3);
        layoutDegreeGroup4 = findViewById(R.id.layout_degree_group4);

        adRainCheck1 = findViewById(R.id.ad_rain_check1);
        adRainCheck1.setTag("小");
        adRainCheck2 = findViewById(R.id.ad_rain_check2);
        adRainCheck2.setTag("中");
        adRainCheck3 = findViewById(R.id.ad_rain_check3);
        adRainCheck3.setTag("大");
        adRainCheck4 = findViewById(R.id.ad_rain_check4);
        adRainCheck4.setTag("");
        // Starting on the empty-tag button means a weather picked without an intensity is sent as
        // just its word, e.g. "雨".
        lastCheck5 = adRainCheck4;

        adSumit = findViewById(R.id.ad_sumit);
        adPhone = findViewById(R.id.ad_phone);

        adAfterClown1 = findViewById(R.id.ad_after_clown1);
        adAfterClown2 = findViewById(R.id.ad_send_pic);
        adAfterTime1 = findViewById(R.id.ad_after_time1);
        adAfterTime2 = findViewById(R.id.ad_after_time2);
        adAfterMini1 = findViewById(R.id.ad_after_mini1);
        adAfterMini2 = findViewById(R.id.ad_after_min2);

        adTimeLine = findViewById(R.id.ad_time_line);

        adGetPic1 = findViewById(R.id.ad_get_pic1);
        adGetPic2 = findViewById(R.id.ad_get_pic2);
        adGetLocation = findViewById(R.id.ad_get_location);
        adGetTme = findViewById(R.id.ad_get_time);

        adFankuijilu = findViewById(R.id.ad_fankuicishu);
        adCainajilu = findViewById(R.id.ad_cainajilu);
        adLastAd = findViewById(R.id.ad_last_ad);
        textViewUpdateReminder = findViewById(R.id.textView29);
        textViewAdTimeLine = findViewById(R.id.ad_time_line);

        buttonSubmit = findViewById(R.id.button_submit);
        feedLastImage = findViewById(R.id.feed_last_image);
        feedLastImageLine = findViewById(R.id.feed_last_image_line);
        feedLastImageClose = findViewById(R.id.feed_last_image_close);
        feedLastMsg = findViewById(R.id.feed_last_msg);


        // The second panel stays hidden until a feedback is accepted. Its height of 500 is
        // converted from dp to pixels by DensityUtil.dip2px.
        constraintLayout2.setVisibility(View.GONE);
        imageViewUserWeather.setVisibility(View.GONE);
        constraintLayout2.getLayoutParams().height = DensityUtil.dip2px(this, 500);


        adLittleDuoyun.setVisibility(View.INVISIBLE);
        adLittleYangsha.setVisibility(View.INVISIBLE);
        adLittleWu.setVisibility(View.INVISIBLE);
        adLittleSnow.setVisibility(View.INVISIBLE);
        adLittleRain.setVisibility(View.INVISIBLE);
        adLittleYin.setVisibility(View.INVISIBLE);
        adLittleQing.setVisibility(View.INVISIBLE);
        adLittleMai.setVisibility(View.INVISIBLE);

        // The intensity rows stay hidden until rain or snow is chosen.
        toggleDegreeButtonGroup(false);

        // All weather layouts, intensity rows and buttons share this activity's onClick, which
        // dispatches on the view id.
        qingdCL.setOnClickListener(this);
        rainCL.setOnClickListener(this);
        yinCL.setOnClickListener(this);
        snowCL.setOnClickListener(this);
        duoyunCL.setOnClickListener(this);
        wuCL.setOnClickListener(this);
        maiCL.setOnClickListener(this);
        yangshaCL.setOnClickListener(this);

        layoutDegreeGroup1.setOnClickListener(this);
        layoutDegreeGroup2.setOnClickListener(this);
        layoutDegreeGroup3.setOnClickListener(this);
        layoutDegreeGroup4.setOnClickListener(this);
        adRainCheck1.setOnClickListener(this);
        adRainCheck2.setOnClickListener(this);
        adRainCheck3.setOnClickListener(this);
        adRainCheck4.setOnClickListener(this);
        adSumit.setOnClickListener(this);
        adPhone.setOnClickListener(this);

        buttonSubmit.setOnClickListener(this);

        adFankuijilu.setOnClickListener(this);
        adCainajilu.setOnClickListener(this);

        // Tapping the inline image, its close button or its row hides the whole row.
        feedLastImageClose.setOnClickListener(this);
        feedLastImage.setOnClickListener(this);

        feedLastImageLine.setOnClickListener(this);
        feedLastImageLine.setVisibility(View.GONE);

        addviceEaseTitleBar.setOnLeftLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // A spinner with setCancelable(false) cannot be dismissed with the back button, so each
        // callback must cancel it on both success and failure.
        waitingDialog = new ProgressDialog(this);
        waitingDialog.setIndeterminate(false);
        waitingDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        waitingDialog.setCancelable(false);

        // Runs alongside the summary request started in initResources; neither depends on the
        // other.
        getMarkText();
    }

    /**
     * Fetches the help text. markText changes only when both the model and its data are non-null,
     * and errors are ignored, so markText keeps its earlier value, which is null at first.
     */
    private void getMarkText() {
        new Get_New<MarkTextModel>(this, "http://203.0.113.1:8833/grid/weatherFeedback/getMarkText", true, new NetUtils.OnNewNetCallBack<MarkTextModel>() {
            @Override
            public void init() {

            }

            @Override
            public void finish(MarkTextModel markTextModel) {
                if (markTextModel != null && markTextModel.getData() != null) {
                    markText = markTextModel.getData();
                }
            }

            @Override
            public void error(int i, String s) {

            }
        }, MarkTextModel.class);
    }

    private void showDialog() {
        // A null or empty markText becomes "", so the dialog opens with an empty message if the
        // text has not arrived yet.
        markText = !TextUtils.isEmpty(markText) ? markText : "";
        new AlertDialog.Builder(this)
                .setCancelable(false)
                .setTitle("温馨提示")
                .setMessage(markText)
                .setPositiveButton("确认", (dialog, which) -> {
                    dialog.dismiss();
                }).create().show();
    }

    /**
     * 初始化数据
     */
    void initResources() {
        BaseSharedPreferences baseSharedPreferences = BaseSharedPreferences.getInstance(this);
        userId = baseSharedPreferences.getUserInfo().userId;
        // A missing or empty stored id is replaced with "8" before any request uses it.
        if (userId == null || userId.length() == 0) {
            userId = "8";
        }

        // username changes from null only when the stored name is non-empty.
        if (!baseSharedPreferences.getUserInfo().userName.equals("")) {
            username = baseSharedPreferences.getUserInfo().userName;
        }

        lon = baseSharedPreferences.getLongitude();
        lat = baseSharedPreferences.getLatitude();
        currentLocation = baseSharedPreferences.getLocation();

        addviceEaseTitleBar.setTitle(currentLocation);

        waitingDialog.setMessage("加载反馈数据中。。。");
        waitingDialog.show();

        // Loads the user's counts, history and weather for this position. All view work is posted
        // to the UI thread, while the log line after it runs on the callback's own thread.
        feedbackBusiness.getUserFeedbackSituation(userId, lon, lat, new SimpleTaskCallback() {
            @Override
            public void onTaskCompleted(TaskResult result) {
                AddMessageOrSendActivity.this.runOnUiThread(() -> {
                    if (result.isSuccessful()) {
                        // fastjson's getIntValue yields 0 for a missing key, so absent counts show
                        // as 0, and a missing adoptNumber hides the adoption section.
                        JSONObject map = (JSONObject) result.getSerializablePayload("data");
                        int adoptNumber = map.getIntValue("adoptNumber");
                        int feedbackNumber = map.getIntValue("feedbackNumber");
                        historyFeedbacks = map.getJSONArray("historyFeedbacks");
                        adoptFeedbacks = map.getJSONArray("adoptFeedbacks");
                        if (historyFeedbacks == null) {
                            historyFeedbacks = new JSONArray();
                        } else {
                            // The feedback list is shown here only when the server sent
                            // historyFeedbacks. Adopted feedback is listed only when its count is
                            // tapped.
                            setHistoryFeedbacksAdapter("反馈");
                        }
                        if (adoptFeedbacks == null) {
                            adoptFeedbacks = new JSONArray();
                        }
                        adFankuijilu.setText("" + feedbackNumber);
                        adCainajilu.setText("" + adoptNumber);
                        // A missing temperature or weather becomes "". The checks further down
                        // treat "" as keeping the layout's default text.
                        todayTemperature = map.get("todayTemperature") == null ? "" : map.get("todayTemperature").toString();
                        todayWeather = map.get("todayWeather") == null ? "" : map.get("todayWeather").toString();
                        // Only the first entry of lastFeedback is shown.
                        if (map.getJSONArray("lastFeedback").size() > 0) {
                            JSONObject o = map.getJSONArray("lastFeedback").getJSONObject(0);
                            String dateTime = "", timeStr = "", location = "", weather_new = "", weather_old = "";
                            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
                            Date currentDate = new Date();
                            Date feedDate = null;
                            Date time = null;
                            try {
                                feedDate = simpleDateFormat.parse(o.getString("datetime"));
                                // Formatting the current date and parsing it back drops its time
                                // of day. Both dates then sit at midnight, so the day distance
                                // compares calendar days.
                                currentDate = simpleDateFormat.parse(simpleDateFormat.format(currentDate));
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                            dateTime = DateTimeUtil.getDistanceTimeStr(feedDate, currentDate, "天");

                            try {
                                // The same datetime string is parsed again including hours and
                                // minutes. Its HH:mm part is appended to the day-distance text
                                // after a space.
                                time = new SimpleDateFormat("yyyy-MM-dd HH:mm").parse(o.getString("datetime"));
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                            timeStr = new SimpleDateFormat("HH:mm").format(time);
                            dateTime = dateTime + " " + timeStr;

                            location = o.getString("local");
                            weather_new = o.getString("weather_new");
                            weather_old = o.getString("weather_old");

                            adGetLocation.setText(location);
                            adGetTme.setText(dateTime);
                            // The old weather goes to the left icon and the new weather to the
                            // right one, both through getWeatherIcon's substring match.
                            adGetPic1.setImageResource(getWeatherIcon(weather_old));
                            adGetPic2.setImageResource(getWeatherIcon(weather_new));
                        }

                        if (!"".equals(todayTemperature)) {
                            adAfterTime1.setText(todayTemperature);
                            adAfterTime2.setText(todayTemperature);
                        }
                        if (!"".equals(todayWeather)) {
                            adAfterMini1.setText(todayWeather);
                            adAfterClown1.setImageResource(getWeatherIcon(todayWeather));
                        }
                        // With no adopted feedback, the adoption section and its header are
                        // hidden; otherwise both are shown again.
                        if (adoptNumber == 0) {
                            constraintLayout2_1.setVisibility(View.GONE);
                            adLastAd.setVisibility(View.GONE);
                        } else {
                            constraintLayout2_1.setVisibility(View.VISIBLE);
                            adLastAd.setVisibility(View.VISIBLE);
                        }
                        MyToastUtils.showShort("刷新数据成功!");
                    } else {
                        MyToastUtils.showLong("刷新数据失败!" + result.getMessage());
                    }
                    // The spinner is cancelled whether the load succeeded or failed.
                    waitingDialog.cancel();
                });
                LogUtils.d(result.getDetail());
            }
        });
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ad_fankuicishu:
                setHistoryFeedbacksAdapter("反馈");
                break;
            case R.id.ad_cainajilu:
                setHistoryFeedbacksAdapter("采纳");
                break;

            case R.id.feed_last_image:
            case R.id.feed_last_image_close:
            case R.id.feed_last_image_line:
                feedLastImageLine.setVisibility(View.GONE);
                break;
            // These weathers have no intensity. Selecting one hides the intensity rows and clicks
            // the fourth button, which resets lastCheck5 to the empty tag, so the sent text is
            // just the weather word, e.g. "多云".
            case R.id.ad_qing:
            case R.id.ad_yin:
            case R.id.ad_duoyun:
            case R.id.ad_mai:
            case R.id.ad_wu:
            case R.id.ad_yangsha:
                changeWeatherTypeView(v,false,null);
                adRainCheck4.performClick();
                break;

            // Snow and rain show the intensity rows relabelled for that weather. The intensity
            // chosen earlier stays selected.
            case R.id.ad_snow:
                changeWeatherTypeView(v, true, "雪");
                break;

            case R.id.ad_rain:
                changeWeatherTypeView(v,true,"雨");
                break;

            // An intensity row and its button select the same level: the previous choice turns
            // gray, the new one turns blue, and lastCheck5 moves to it. Clicking the already
            // selected one grays it and then turns it blue again.
            case R.id.layout_degree_group1:
            case R.id.ad_rain_check1:
                lastCheck5.setImageResource(R.drawable.gray_thumb);
                adRainCheck1.setImageResource(R.drawable.ic_adjust_blue);
                lastCheck5 = adRainCheck1;
                break;

            case R.id.layout_degree_group2:
            case R.id.ad_rain_check2:
                lastCheck5.setImageResource(R.drawable.gray_thumb);
                adRainCheck2.setImageResource(R.drawable.ic_adjust_blue);
                lastCheck5 = adRainCheck2;

                break;
            case R.id.layout_degree_group3:
            case R.id.ad_rain_check3:
                lastCheck5.setImageResource(R.drawable.gray_thumb);
                adRainCheck3.setImageResource(R.drawable.ic_adjust_blue);
                lastCheck5 = adRainCheck3;

                break;
            case R.id.layout_degree_group4:
            case R.id.ad_rain_check4:
                lastCheck5.setImageResource(R.drawable.gray_thumb);
                adRainCheck4.setImageResource(R.drawable.ic_adjust_blue);
                lastCheck5 = adRainCheck4;
                break;

            case R.id.ad_sumit:
                doneFeelbackData();
                break;

            case R.id.button_submit:
                submitFeelbackData();
                break;

            // The ad_phone case has no break of its own; it falls into default, which only breaks.
            case R.id.ad_phone:
                gotoTakePhone();

            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a result with code 0 and the photo request code is handled. The path of the taken
        // picture arrives in the "path" extra, and a null Intent is ignored.
        if (resultCode == 0 && requestCode == TAKEPHONE_REQUEST_CODE) {
            if (data != null) {
                String path = data.getStringExtra("path");
                File file = new File(path);
                if (file.exists()) {
                    waitingDialog.setMessage("正在上传图片中。。。");
                    waitingDialog.show();
                    // The upload is keyed by feedbackId, so it belongs to the feedback accepted by
                    // doneFeelbackData.
                    feedbackBusiness.uploadImg(file, feedbackId, this, new SimpleTaskCallback() {
                        @Override
                        public void onTaskCompleted(TaskResult result) {
                            super.onTaskCompleted(result);
                            AddMessageOrSendActivity.this.runOnUiThread(() -> {
                                if (result.isSuccessful()) {
                                    MyToastUtils.showShort("上传图片成功！");
                                    textViewUpdateReminder.setText("你已上传附近天气照片");
                                    // Remaining minutes, counted from addFeedbackTime. For
                                    // example, if intervalTime returns 300, then 300 / 60 = 5 and
                                    // the label shows 10; integer division drops any remainder.
                                    int minutes = 15 - DateTimeUtil.intervalTime(addFeedbackTime, new Date()) / 60;
                                    textViewAdTimeLine.setText("" + minutes);
                                    // After a successful upload, the photo button is removed, the
                                    // picture is shown from the local file, and the panel grows to
                                    // 600 dp to fit it.
                                    adPhone.setVisibility(View.GONE);
                                    imageViewUserWeather.setVisibility(View.VISIBLE);
                                    constraintLayout2.getLayoutParams().height = DensityUtil.dip2px(AddMessageOrSendActivity.this, 600);
                                    Glide.with(AddMessageOrSendActivity.this).load(file).into(imageViewUserWeather);
                                } else {
                                    MyToastUtils.showLong("上传图片失败，" + result.getMessage());
                                }
                                waitingDialog.cancel();
                            });
                        }
                    });
                } else {
                    MyToastUtils.showLong("拍照存储图片异常，请检查手机使用情况！");
                }
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == TAKEPHONE_PERMISSION_REQUEST_CODE) {
            boolean isAllSuccess = true;
            // Every entry must be granted. An empty grantResults leaves isAllSuccess true, so
            // gotoTakePhone runs again and checks the permissions itself.
            for (int grantResult : grantResults) {
                boolean isSuccess = grantResult == PackageManager.PERMISSION_GRANTED;
                if (!isSuccess) {
                    isAllSuccess = false;
                }
            }
            if (isAllSuccess) {
                gotoTakePhone();
            } else {
                MyToastUtils.showLong("获取拍照权限失败，请允许允许权限后再试");
            }
        }
    }


    /**
     * Needs CAMERA and WRITE_EXTERNAL_STORAGE. With both granted it opens
     * ImageBrowserResultActivity for a result; otherwise it requests them, and
     * onRequestPermissionsResult calls back here once all are granted.
     */
    private void gotoTakePhone() {
        PermissionManager permissionManager = new PermissionManager();
        permissionManager.addNeededPermission(permission.CAMERA);
        permissionManager.addNeededPermission(permission.WRITE_EXTERNAL_STORAGE);
        if (permissionManager.checkIsHaveAllPermission(AddMessageOrSendActivity.this)) {
            Intent intent = new Intent(AddMessageOrSendActivity.this, ImageBrowserResultActivity.class);
            startActivityForResult(intent, TAKEPHONE_REQUEST_CODE);
        } else {
            permissionManager.requestNeededPermissions(AddMessageOrSendActivity.this, TAKEPHONE_PERMISSION_REQUEST_CODE);
        }
    }

    /**
     * 确定反馈意见
     */
    private void doneFeelbackData() {

        // Without a chosen weather there is nothing to send. Intensity needs no check, because
        // lastCheck5 is never null.
        if (lastCL == null) {
            MyToastUtils.showShort("未选中任何天气反馈项！");
            return;
        }

        // The intensity tag is followed by the weather tag: "大" + "雪" gives "大雪", and "" + "晴"
        // gives "晴".
        String newTianqi = lastCheck5.getTag().toString() + lastCL.getTag().toString();
        NewFeedbackParams newFeedbackParams = new NewFeedbackParams();
        newFeedbackParams.setLat(lat);
        newFeedbackParams.setLon(lon);
        newFeedbackParams.setLocal(currentLocation);
        newFeedbackParams.setUserId(userId);
        newFeedbackParams.setWeatherNew(newTianqi);
        // Today's weather from the summary goes in as the old value, and the user's choice as the
        // new one.
        newFeedbackParams.setWeatherOld(todayWeather);
        newFeedbackParams.setWechatName(username);
        waitingDialog.setMessage("确定中。。。");
        waitingDialog.show();
        feedbackBusiness.addNewFeedback(newFeedbackParams, new SimpleTaskCallback() {
            @Override
            public void onTaskCompleted(TaskResult result) {
                AddMessageOrSendActivity.this.runOnUiThread(() -> {
                    if (result.isSuccessful()) {
                        MyToastUtils.showShort("确定选择成功!");
                        JSONObject map = (JSONObject) result.getSerializablePayload("data");
                        // The timestamp is taken on the UI thread when the success arrives, not
                        // when the request was sent.
                        addFeedbackTime = new Date();
                        if (map.get("feedbackId") != null) {
                            feedbackId = map.get("feedbackId").toString();
                        }
                        // Swaps panels: the first is hidden and the second shows the chosen
                        // weather text and its icon.
                        adFirstLayout.setVisibility(View.GONE);
                        constraintLayout2.setVisibility(View.VISIBLE);
                        adAfterMini2.setText(newTianqi);
                        adAfterClown2.setImageResource(getWeatherIcon(newTianqi));
                        // The feedback count is parsed from its label and incremented, e.g. "3"
                        // becomes "4". This relies on the label holding a plain integer, as
                        // initResources sets it.
                        int feedNum = Integer.parseInt(adFankuijilu.getText().toString()) + 1;
                        adFankuijilu.setText("" + feedNum);
                    } else {
                        MyToastUtils.showLong("确定选择失败!" + result.getMessage());
                    }
                    waitingDialog.cancel();
                });
            }
        });

    }


    /***
     * 提交反馈意见
     */
    private void submitFeelbackData() {
        waitingDialog.setMessage("提交反馈中。。。");
        // With text entered, updateContent sends it together with feedbackId and the share flag,
        // and the activity finishes whatever the result.
        if (!StringUtil.isEmpty(et_description.getText().toString())) {
            String content = et_description.getText().toString();
            feedbackBusiness.updateContent(content, feedbackId, context, isShare ? "1" : "0", new SimpleTaskCallback() {
                @Override
                public void onTaskCompleted(TaskResult result) {
                    runOnUiThread(() -> {
                        if (result.isSuccessful()) {
                            MyToastUtils.showShort("添加反馈成功!");
                            finish();
                        } else {
                            MyToastUtils.showLong("添加反馈成功--");
                            finish();
                        }
                    });
                }
            });
        }else {
            // Without text, no request is made; a background thread waits 1000 ms before posting
            // the toast and finish to the UI thread.
            new Thread() {
                @Override
                public void run() {
                    try {
                        //睡眠1秒，省的太快了
                        Thread.sleep(1000);
                        AddMessageOrSendActivity.this.runOnUiThread(() -> {
                            MyToastUtils.showShort("添加反馈成功!");
                            finish();
                        });
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }.start();
        }
    }

    /***
     * 切换天气显示
     * @param v
     * @param toggleClownLevelDesignType
     */
    private void changeWeatherTypeView(View v, boolean toggleClownLevelDesignType,String weatherName) {
        // Restores the previous selection to background #F8F5F5 and hides its child tagged
        // "show_selected_image_view". Each weather layout must contain such a child, because the
        // result of findViewWithTag is used without a null check.
        if (lastCL != null) {
            lastCL.setBackgroundColor(Color.parseColor("#F8F5F5"));
            ImageView showSelectedImageView = lastCL.findViewWithTag("show_selected_image_view");
            showSelectedImageView.setVisibility(View.INVISIBLE);
        }

        // The cast requires v to be a ConstraintLayout; only the weather layouts are routed here.
        v.setBackgroundResource(R.drawable.border);
        ConstraintLayout weatherLayout = (ConstraintLayout) v;
        ImageView showSelectedImageView = weatherLayout.findViewWithTag("show_selected_image_view");
        showSelectedImageView.setVisibility(View.VISIBLE);
        lastCL = weatherLayout;

        // With weatherName "雪", the labels read "小雪", "中雪" and "大雪". adMiniText4 is never changed
        // here.
        toggleDegreeButtonGroup(toggleClownLevelDesignType);
        if (toggleClownLevelDesignType) {
            adMiniText1.setText("小" + weatherName);
            adMiniText2.setText("中" + weatherName);
            adMiniText3.setText("大" + weatherName);
        }
    }

    /**
     * Shows or hides all four intensity rows together; GONE also frees their space in the layout.
     */
    private void toggleDegreeButtonGroup(boolean show) {
        if (show) {
            layoutDegreeGroup1.setVisibility(View.VISIBLE);
            layoutDegreeGroup2.setVisibility(View.VISIBLE);
            layoutDegreeGroup3.setVisibility(View.VISIBLE);
            layoutDegreeGroup4.setVisibility(View.VISIBLE);
        } else {
            layoutDegreeGroup1.setVisibility(View.GONE);
            layoutDegreeGroup2.setVisibility(View.GONE);
            layoutDegreeGroup3.setVisibility(View.GONE);
            layoutDegreeGroup4.setVisibility(View.GONE);
        }
    }

    /***
     * 设置历史反馈适配布局
     * @param type
     */
    private void setHistoryFeedbacksAdapter(String type) {
        // A type other than "反馈" or "采纳" leaves the adapter null, and the list keeps whatever it
        // showed before.
        HistoryFeedbackAdapter2 historyFeedbackAdapter = null;
        switch (type) {
            case "反馈":
                historyFeedbackAdapter = new HistoryFeedbackAdapter2(this, historyFeedbacks);
                // Tapping a row in the feedback list also copies its message into feedLastMsg
                // before opening the image dialog. Rows in the adopted list only open the dialog.
                historyFeedbackAdapter.setItemListener(new HistoryFeedbackAdapter2.ItemListener() {
                    @Override
                    public void showImageFunc(String msg, String url) {
                        feedLastMsg.setText(msg);
                        setFeedView(url, msg);
                    }

                });

                break;
            case "采纳":
                historyFeedbackAdapter = new HistoryFeedbackAdapter2(this, adoptFeedbacks);
                historyFeedbackAdapter.setItemListener((msg, url) -> setFeedView(url, msg));
                // An empty adopted list is still set as the adapter, clearing the rows shown
                // before, and a toast tells the user nothing has been adopted yet.
                if (historyFeedbackAdapter.getHistoryFeedbacks().size() == 0) {
                    MyToastUtils.showShort("暂无采纳！请等候");
                }
                break;
        }

        if (historyFeedbackAdapter != null) {
            listViewFeedbacks.setAdapter(historyFeedbackAdapter);
            // More than 10 entries show the textView_diandiandian view: 11 entries show it, and 10
            // or fewer hide it.
            if (historyFeedbackAdapter.getHistoryFeedbacks().size() > 10) {
                findViewById(R.id.textView_diandiandian).setVisibility(View.VISIBLE);
            }else {
                findViewById(R.id.textView_diandiandian).setVisibility(View.GONE);
            }
        }
    }


    /***
     * 设置反馈意见
     * @param url
     */
    private void setFeedView(String url) {
        // Inline variant: loads the bitmap and sizes feedLastImage to its pixel width and height.
        // It shows the row on success and hides it with a toast on failure; any exception thrown
        // while starting the load is swallowed.
        try {
            feedLastImageLine.setBackgroundResource(R.color.gainsboro);
            Glide.with(this)
                    .asBitmap()
                    .load(url)
                    .addListener(new RequestListener<Bitmap>() {
                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                            Toast.makeText(AddMessageOrSendActivity.this, "图片显示异常！", Toast.LENGTH_SHORT).show();
                            feedLastImageLine.setVisibility(View.GONE);
                            // Returning false lets Glide also pass the failure on to the target.
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                            int realHeight = resource.getHeight();
                            int realWidth = resource.getWidth();
                            LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) feedLastImage.getLayoutParams();
                            linearParams.height = realHeight;
                            linearParams.width = realWidth;
                            feedLastImage.setLayoutParams(linearParams);
                            //设置显示图片
                            feedLastImage.setImageBitmap(resource);
                            feedLastImageLine.setVisibility(View.VISIBLE);
                            // Returning false lets Glide also deliver the bitmap to the
                            // SimpleTarget, whose callback is empty; the view was already filled
                            // here.
                            return false;
                        }
                    })
                    .into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {

                        }
                    });
        } catch (Exception e) {
        }
    }

    /***
     * 设置反馈意见
     * @param url
     * @param msg
     */
    private void setFeedView(String url, String msg) {
        // Dialog variant: each successful load closes any open dialog and builds a fresh view
        // holding the message and image, then shows it in the shared feedDialog.
        Glide.with(this)
                .asBitmap()
                .load(url)
                .addListener(new RequestListener<Bitmap>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                        Toast.makeText(AddMessageOrSendActivity.this, "图片显示异常！", Toast.LENGTH_SHORT).show();
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                        // The view work is posted to the UI thread before any views are touched.
                        AddMessageOrSendActivity.this.runOnUiThread(() -> {
                            if (feedDialog.isShowing()) {
                                feedDialog.dismiss();
                            }
                            int realHeight = resource.getHeight();
                            int realWidth = resource.getWidth();
                            LayoutInflater feedDia = LayoutInflater.from(AddMessageOrSendActivity.this);
                            View view = feedDia.inflate(R.layout.view_feed_back_last_image_layout, null);
                            view.setBackgroundResource(R.drawable.white_shape);
                            TextView diaMsg = view.findViewById(R.id.dia_feed_last_msg);
                            ImageButton diaCLose = view.findViewById(R.id.dia_feed_last_image_close);
                            ImageView diaImage = view.findViewById(R.id.dia_feed_last_image);

                            // The message row gets the full width and a fixed height of 70 pixels.
                            // msg is also stored as its tag.
                            LinearLayout.LayoutParams tableParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 70);
                            diaMsg.setLayoutParams(tableParams);
                            diaMsg.setText(msg);
                            diaMsg.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
                            diaMsg.setTag(msg);
                            diaCLose.setOnClickListener((v) -> {
                                feedDialog.dismiss();
                            });

                            // The image view takes the bitmap's pixel size as is, without scaling
                            // it to the screen.
                            LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) diaImage.getLayoutParams();
                            linearParams.height = realHeight;
                            linearParams.width = realWidth;
                            diaImage.setLayoutParams(linearParams);

                            //设置显示图片
                            diaImage.setImageBitmap(resource);

                            feedDialog.setContentView(view);
                            feedDialog.show();
                        });

                        // Returning true marks the resource as handled, so Glide does not call the
                        // CustomTarget's onResourceReady.
                        return true;
                    }


                })
                .into(new CustomTarget<Bitmap>() {
                    // The target only anchors the request; both of its callbacks are empty because
                    // the listener above does the display.
                    @Override
                    public void onLoadCleared(@Nullable Drawable placeholder) {

                    }

                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {

                    }
                });
    }


    /**
     * 天气对应的图片
     *
     * @param tianqi
     * @return
     */
    private int getWeatherIcon(String tianqi) {
        // The checks run in the order below, and the first word found wins. "晴转多云" gets the sunny
        // icon, "中雨" gets icon_xiaoyu, and text with none of the words falls back to icon_qing.
        int getPicResourceId = R.mipmap.icon_qing;
        if (tianqi.contains("晴")) {
            getPicResourceId = R.mipmap.icon_qing;
        } else if (tianqi.contains("阴")) {
            getPicResourceId = R.mipmap.icon_yin;
        } else if (tianqi.contains("雨")) {
            getPicResourceId = R.mipmap.icon_xiaoyu;
        } else if (tianqi.contains("雪")) {
            getPicResourceId = R.mipmap.icon_xiaoxue;
        } else if (tianqi.contains("多云")) {
            getPicResourceId = R.mipmap.icon_duoyun;
        } else if (tianqi.contains("霾")) {
            getPicResourceId = R.mipmap.icon_mai;
        } else if (tianqi.contains("雾")) {
            getPicResourceId = R.mipmap.icon_wu;
        } else if (tianqi.contains("扬沙")) {
            getPicResourceId = R.mipmap.icon_fengsha;
        } else {
            getPicResourceId = R.mipmap.icon_qing;
        }
        return getPicResourceId;
    }

    /**
     * Empty override; changes in pointer capture are ignored.
     */
    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {
    }
}
