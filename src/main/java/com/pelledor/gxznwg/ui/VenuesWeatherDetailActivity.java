/*
 * Shows the weather for one sports venue. On start, on a new intent, or after another venue is
 * picked, it reads the venue's longitude, latitude and name and fires five independent HTTP
 * requests. Each response is stored in its own field and reports success or failure to a
 * main-looper Handler as message code 1 or 0. The weather-info response also fills the header, the
 * warning icons and a two-page banner of readings directly. The handler hides the loading dialog,
 * and once the 2-hour forecast (with its qpf), the 24-hour forecast, the competition list and the
 * scenic spot data are all present, it builds a three-card flippable stack from them.
 */
package com.pelledor.gxznwg.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.syvaNix.netutils.Get_New;
import com.syvaNix.netutils.NetUtils;
import com.pelledor.gxznwg.R;
import com.pelledor.gxznwg.adapter.StackViewPageAdapter;
import com.pelledor.gxznwg.adapter.VenuesWeatherDetailViewHolder;
import com.pelledor.gxznwg.adapter.WeatherWarningIconAdapter;
import com.pelledor.gxznwg.base.BaseActivity;
import com.pelledor.gxznwg.base.BaseSharedPreferences;
import com.pelledor.gxznwg.model.CityForeCast24H;
import com.pelledor.gxznwg.model.CompetitionModel;
import com.pelledor.gxznwg.model.CompetitionVenuesModel;
import com.pelledor.gxznwg.model.ForeCast2H;
import com.pelledor.gxznwg.model.NearScenicSpot;
import com.pelledor.gxznwg.model.NearScenicSpotBean;
import com.pelledor.gxznwg.model.TwentyFourHourItemModel;
import com.pelledor.gxznwg.model.VenuesSwipeCardData;
import com.pelledor.gxznwg.model.VenuesWeatherInfo;
import com.pelledor.gxznwg.model.WarningAlterBean;
import com.pelledor.gxznwg.model.YouthSportCityModel;
import com.pelledor.gxznwg.model.YouthSportVenuesModel;
import com.pelledor.gxznwg.utils.TimeUtils;
import com.pelledor.gxznwg.utils.UtilsText;
import com.pelledor.gxznwg.view.EaseTitleBar;
import com.pelledor.gxznwg.view.flippablestackview.FlippableStackView;
import com.pelledor.gxznwg.view.flippablestackview.StackPageTransformer;
import com.zhpan.bannerview.BannerViewPager;
import com.zhpan.bannerview.adapter.OnPageChangeListenerAdapter;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * @describe 体育场馆气象详情页
 */
public class VenuesWeatherDetailActivity extends BaseActivity {
    @BindView(R.id.tv_venues_name)
    TextView mTextVenuesName;
    @BindView(R.id.tv_venues_tem)
    TextView mTextVenuesTem;
    @BindView(R.id.tv_venues_wep)
    TextView mTextVenuesWep;
    @BindView(R.id.tv_venues_weather_text)
    TextView mTextVenuesWeatherText;
    @BindView(R.id.tv_sunrise_time)
    TextView mTextSunriseTime;
    @BindView(R.id.tv_sunset_time)
    TextView mTextSunsetTime;
    @BindView(R.id.recycler_view_weather_warning)
    RecyclerView mRecyclerViewWeatherWarning;
    @BindView(R.id.banner)
    BannerViewPager mBannerVenuesWeather;
    @BindView(R.id.flippable_stack_view)
    FlippableStackView mFlippableStackView;
    @BindView(R.id.tv_jiangyu)
    TextView mTextJiangyu;
    @BindView(R.id.tv_qiya)
    TextView mTextQiya;
    @BindView(R.id.tv_fengsu)
    TextView mTextFengsu;
    @BindView(R.id.tv_shidu)
    TextView mTextShidu;
    @BindView(R.id.tv_nengjiandu)
    TextView mTextNengjiandu;
    @BindView(R.id.tv_yunliang)
    TextView mTextYunliang;
    @BindView(R.id.tv_venues_update_time)
    TextView mTextVenuesUpdateTime;

    /**
     * Adapter for the three-card stack; a new one replaces it each time the cards are built.
     */
    private StackViewPageAdapter mPageAdapter;
    private List<Fragment> fragmentList;
    private WeatherWarningIconAdapter mAdapter;
    private ArrayList<WarningAlterBean> mAlertList;
    /**
     * Banner pages. The list is reused and cleared on each weather-info refresh, so after a
     * refresh it holds exactly two pages of three readings each.
     */
    private List<YouthSportVenuesModel> venuesWeatherData = new ArrayList<>();
    /**
     * Weather-info payload, read by setVenuesWeather. The card stack does not wait for it and only
     * copies its update time when it is present.
     */
    private VenuesWeatherInfo.DataBean venuesWeatherInfo;
    /**
     * Each of these four is set only by a successful response with non-null data, and the handler
     * builds the card stack only when all four are non-null.
     */
    private ForeCast2H.DataBean mForeCast2H;
    private TwentyFourHourItemModel mForeCast24H;
    private List<CompetitionModel> mCompetitionModelList;
    private NearScenicSpotBean nearScenicSpotBean;

    /**
     * Stays 0 until a venue is chosen on the list screen.
     */
    private int venuesId = 0;
    /**
     * Coordinates fall back to 0.0 when the intent has no extra, and they are sent as lon and lat
     * in every request.
     */
    private float venuesLon = 0.0f;
    private float venuesLat = 0.0f;
    private String venuesName = "";
    /**
     * A single dialog is shown in onCreate, dismissed by the handler, and shown again before a
     * refetch after a venue switch.
     */
    private ProgressDialog dialog;
    /**
     * Bound to the main looper, so the dialog and the card views are touched on the UI thread
     * whatever thread sends the message.
     */
    private Handler handler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_venues_weather_detail);
        // setStatusBarColor exists only from API 21, and the window paints the status bar colour
        // only while FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is set.
        if (Build.VERSION.SDK_INT >= 21) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(ContextCompat.getColor(this, R.color.transparent));
        }
        mEaseTitleBar = (EaseTitleBar) findViewById(R.id.mEaseTitleBar);
        mEaseTitleBar.setOnLeftLayoutClickListener(v -> finish());
        // Shown before any request starts; every response callback ends in a handler message that
        // dismisses it.
        dialog = ProgressDialog.show(this, null, "正在加载中，请稍后……");
        handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // Code 1 means one request returned usable data. The dialog is dismissed by the
                // first message of either code, so results that arrive later fill in behind it.
                if (msg.what == 1) {
                    dialog.dismiss();
                    // The check repeats on every code-1 message. Once all four sources are
                    // present, each later success rebuilds the stack.
                    if (mForeCast2H != null && mForeCast2H.getQpf() != null && mForeCast24H != null && mCompetitionModelList != null && nearScenicSpotBean != null) {
                        setVenuesSwipeCardData();
                    }
                } else if (msg.what == 0) {
                    // Code 0 means a request failed or returned no data. Only the dialog is
                    // hidden, and every field keeps its earlier value.
                    dialog.dismiss();
                }
            }
        };
        // Binding must come before the init calls below, because they all use the bound views. The
        // title bar is looked up by hand above.
        ButterKnife.bind(this);
        initWarningView();
        setBannerStyle();
        // The stack is configured once here; setVenuesSwipeCardData later only swaps adapters on
        // it.
        mFlippableStackView.initStack(3,
                StackPageTransformer.Orientation.VERTICAL,
                1, 0.6f, 0.8f,
                StackPageTransformer.Gravity.CENTER);
        // Loading runs last, after every view that the responses write into has been prepared.
        initData(getIntent());
    }

    /**
     * Shared by onCreate and onNewIntent. A missing name leaves the previous text on screen, and
     * missing coordinates become 0.0.
     */
    private void initData(Intent intent) {
        venuesLon = intent.getFloatExtra("lon",0.0f);
        venuesLat = intent.getFloatExtra("lat",0.0f);
        venuesName = intent.getStringExtra("venues_name");
        if (!TextUtils.isEmpty(venuesName)) {
            mTextVenuesName.setText(venuesName);
        }
        getData();
    }

    /**
     * 接口请求数据
     */
    public void getData() {
        // There are two parameter sets. mapLocation holds only lon and lat and goes to the 2-hour
        // forecast, 24-hour forecast and scenic spot requests. mLinkedHashLocation copies it and
        // adds stationName and date, keeping insertion order lon, lat, stationName, date; it goes
        // to the weather-info and competition requests.
        LinkedHashMap<String, Object> mapLocation = new LinkedHashMap<>();
        LinkedHashMap<String, Object> mapDateTime = new LinkedHashMap<>();
        mapLocation.put("lon", venuesLon);
        mapLocation.put("lat", venuesLat);
        LinkedHashMap<String, Object> mLinkedHashLocation = new LinkedHashMap<>(mapLocation);
        // A null or empty venue name is sent as an empty stationName.
        mapDateTime.put("stationName", !TextUtils.isEmpty(venuesName) ? venuesName : "");
        mapDateTime.put("date", TimeUtils.getTimeString());
        LinkedHashMap<String, Object> mLinkedHashTime = new LinkedHashMap<>(mapDateTime);
        mLinkedHashLocation.putAll(mLinkedHashTime);
        // The five requests are started one after another without waiting, so their callbacks may
        // come in any order. Each finish or error callback sends one handler message.
        new Get_New<VenuesWeatherInfo>(this, "http://203.0.113.10:8833/grid/youthSports/getWeaherAlterInfo", mLinkedHashLocation, false, new NetUtils.OnNewNetCallBack<VenuesWeatherInfo>() {
            @Override
            public void init() {
            }

            @Override
            public void finish(VenuesWeatherInfo data) {
                if (data != null && data.getData() != null) {
                    venuesWeatherInfo = data.getData();
                    // The views are filled straight from this callback, before the success message
                    // is sent.
                    if (venuesWeatherInfo != null) {
                        setVenuesWeather();
                    }
                    handler.sendEmptyMessage(1);
                } else {
                    handler.sendEmptyMessage(0);
                }
            }

            @Override
            public void error(final int error, String msg) {
                handler.sendEmptyMessage(0);
            }
        }, VenuesWeatherInfo.class);
        new Get_New<ForeCast2H>(this, "http://203.0.113.10:8833/grid/youthSports/getForecast2h", mapLocation, false, new NetUtils.OnNewNetCallBack<ForeCast2H>() {
            @Override
            public void init() {
            }

            @Override
            public void finish(ForeCast2H data) {
                if (data != null && data.getData() != null) {
                    mForeCast2H = data.getData();
                    handler.sendEmptyMessage(1);
                } else {
                    handler.sendEmptyMessage(0);
                }
            }

            @Override
            public void error(final int error, String msg) {
                handler.sendEmptyMessage(0);
            }
        }, ForeCast2H.class);
        new Get_New<CityForeCast24H>(this, "http://203.0.113.10:8833/grid/youthSports/getForecast24h", mapLocation, false, new NetUtils.OnNewNetCallBack<CityForeCast24H>() {
            @Override
            public void init() {
            }

            @Override
            public void finish(CityForeCast24H data) {
                if (data != null && data.getData() != null) {
                    mForeCast24H = data.getData();
                    handler.sendEmptyMessage(1);
                } else {
                    handler.sendEmptyMessage(0);
                }
            }

            @Override
            public void error(final int error, String msg) {
                handler.sendEmptyMessage(0);
            }
        }, CityForeCast24H.class);
        // The city name comes from saved preferences. It is put into the map only when non-empty,
        // and only after the weather-info request has been created with that same map.
        String cityName = BaseSharedPreferences.getInstance(context).getCityName();
        if (!TextUtils.isEmpty(cityName)) {
            mLinkedHashLocation.put("cityName", cityName);
        }
        // The competition list feeds the first card of the stack.
        new Get_New<CompetitionVenuesModel>(this, "http://203.0.113.10:8833/grid/youthSports/getQyhChangguanInfoList", mLinkedHashLocation, false, new NetUtils.OnNewNetCallBack<CompetitionVenuesModel>() {
            @Override
            public void init() {
            }

            @Override
            public void finish(CompetitionVenuesModel data) {
                if (data != null && data.getData() != null) {
                    mCompetitionModelList = data.getData();
                    handler.sendEmptyMessage(1);
                } else {
                    handler.sendEmptyMessage(0);
                }
            }

            @Override
            public void error(final int error, String msg) {
                handler.sendEmptyMessage(0);
            }
        }, CompetitionVenuesModel.class);
        // Nearby scenic spots feed the second card of the stack.
        new Get_New<NearScenicSpot>(this, "http://203.0.113.10:8833/grid/youthSports/getNearScenicSpot", mapLocation, false, new NetUtils.OnNewNetCallBack<NearScenicSpot>() {
            @Override
            public void init() {
            }

            @Override
            public void finish(NearScenicSpot data) {
                if (data != null && data.getData() != null) {
                    nearScenicSpotBean = data.getData();
                    handler.sendEmptyMessage(1);
                } else {
                    handler.sendEmptyMessage(0);
                }
            }

            @Override
            public void error(final int error, String msg) {
                handler.sendEmptyMessage(0);
            }
        }, NearScenicSpot.class);
    }

    /**
     * 初始化天气预警图标列表
     */
    public void initWarningView() {
        // Warning icons scroll horizontally. The adapter starts empty and is filled by
        // setVenuesWeather through refreshData.
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        mRecyclerViewWeatherWarning.setLayoutManager(layoutManager);
        mAdapter = new WeatherWarningIconAdapter(this);
        mRecyclerViewWeatherWarning.setAdapter(mAdapter);
    }

    /**
     * The style is applied once, before any data arrives; setVenuesWeather later calls create with
     * the pages.
     */
    public void setBannerStyle() {
        mBannerVenuesWeather.setBackgroundColor(Color.TRANSPARENT);
        mBannerVenuesWeather.getViewPager().setPadding(0, 0, 0, getResources().getDimensionPixelOffset(R.dimen.x27));
        // With looping off, paging does not wrap from the last page back to the first.
        mBannerVenuesWeather.setCanLoop(false)
                .setIndicatorSlideMode(3)
                .setIndicatorMargin(getResources().getDimensionPixelOffset(R.dimen.x9), 0, getResources().getDimensionPixelOffset(R.dimen.x3), 0)
                .setIndicatorSliderColor(Color.parseColor("#BDE1FF"), Color.parseColor("#FFE38F"))
                .setIndicatorMargin(0, 0, getResources().getDimensionPixelOffset(R.dimen.x12), 0)
                .setIndicatorSliderWidth(getResources().getDimensionPixelOffset(R.dimen.x30), getResources().getDimensionPixelOffset(R.dimen.x30))
                .setIndicatorHeight(getResources().getDimensionPixelOffset(R.dimen.x9))
                .setIndicatorStyle(4)
        ;
        mBannerVenuesWeather.setPageStyle(8);
    }

    /**
     * The switch row is the only bound click target; the default branch ignores any other view.
     */
    @OnClick({R.id.ll_switch_venues})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_switch_venues:
                switchVenues();
                break;
            default:
                break;
        }
    }

    /**
     * Request code 20001 must match the case in onActivityResult, or the chosen venue is ignored.
     */
    public void switchVenues() {
        Intent intent = new Intent(this, CompetitionVenuesListActivity.class);
        startActivityForResult(intent, 20001);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // A cancel or any other non-OK result keeps the current venue and its data.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case 20001:
                if (intent != null) {
                    venuesId = intent.getIntExtra("id", 0);
                    venuesLon = intent.getFloatExtra("lon",0.0f);
                    venuesLat = intent.getFloatExtra("lat",0.0f);
                    venuesName = intent.getStringExtra("venues_name");
                    mTextVenuesName.setText(venuesName);
                    // The same dialog instance is shown again and is dismissed by the first
                    // message from the new requests.
                    dialog.show();
                    getData();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Runs only after the weather-info data has been checked non-null. It fills the header, the
     * warning icons, the six reading rows and the banner.
     */
    private void setVenuesWeather() {
        mTextVenuesUpdateTime.setText(venuesWeatherInfo.getUpdateTime() + "更新");
        mTextVenuesTem.setText(venuesWeatherInfo.getTem());
        mTextVenuesWep.setText(venuesWeatherInfo.getWep());
        mTextVenuesWeatherText.setText(venuesWeatherInfo.getMessageX());
        //实现单行滚动，水平跑马灯
        mTextVenuesWeatherText.setEllipsize(TextUtils.TruncateAt.valueOf("MARQUEE"));
        //设置跑马灯滚动的重复次数
        mTextVenuesWeatherText.setMarqueeRepeatLimit(Integer.MAX_VALUE);
        // A TextView marquee scrolls only when the view is single-line and focused, so these calls
        // go together with the ellipsize setting above.
        mTextVenuesWeatherText.setSingleLine(true);
        mTextVenuesWeatherText.setFocusable(true);
        mTextVenuesWeatherText.setFocusableInTouchMode(true);
        mTextVenuesWeatherText.requestFocus();

        mTextSunriseTime.setText(venuesWeatherInfo.getSunrise());
        mTextSunsetTime.setText(venuesWeatherInfo.getSunset());
        // The warning icons come from the response's alert list.
        mAdapter.refreshData(venuesWeatherInfo.getAlterList());
        mTextJiangyu.setText(UtilsText.getText(venuesWeatherInfo.getRain(),"mm"));
        mTextQiya.setText(UtilsText.getText(venuesWeatherInfo.getPrs(),"hPa"));
        mTextFengsu.setText(UtilsText.getText(venuesWeatherInfo.getWin(),"m/s"));
        mTextShidu.setText(UtilsText.getText(venuesWeatherInfo.getRhu(),"%"));
        mTextNengjiandu.setText(UtilsText.getText(venuesWeatherInfo.getVis(),"km"));
        mTextYunliang.setText(UtilsText.getText(venuesWeatherInfo.getTcdc(),"%"));

        // Clearing first means a repeat response replaces the pages instead of appending to them.
        // For example, after two loads the list still has 2 entries, not 4.
        venuesWeatherData.clear();
        // Each page groups three readings, each with an icon, a label and the same formatted value
        // shown in the text rows above.
        venuesWeatherData.add(new YouthSportVenuesModel(
                new YouthSportCityModel(R.drawable.icon_jiangyu, "降水", UtilsText.getText(venuesWeatherInfo.getRain(),"mm"), ""),
                new YouthSportCityModel(R.drawable.icon_qiya, "气压", UtilsText.getText(venuesWeatherInfo.getPrs(),"hPa"), ""),
                new YouthSportCityModel(R.drawable.icon_fengsu, "风速", UtilsText.getText(venuesWeatherInfo.getWin(),"m/s"), "")
        ));
        venuesWeatherData.add(new YouthSportVenuesModel(
                new YouthSportCityModel(R.drawable.icon_shidu, "湿度", UtilsText.getText(venuesWeatherInfo.getRhu(),"%"), ""),
                new YouthSportCityModel(R.drawable.icon_nengjiandu, "能见度", UtilsText.getText(venuesWeatherInfo.getVis(),"km"), ""),
                new YouthSportCityModel(R.drawable.icon_yunliang, "总云量", UtilsText.getText(venuesWeatherInfo.getTcdc(),"%"), "")
        ));
        // The holder creator builds each page's view, and create hands both pages to the banner.
        mBannerVenuesWeather
                .setHolderCreator(VenuesWeatherDetailViewHolder::new)
                .create(venuesWeatherData);
    }

    /**
     * Builds the three cards in a fixed order: competitions, scenic spots, then the 24-hour
     * forecast. Only the first two carry an update time, and only when weather info has already
     * arrived.
     */
    public void setVenuesSwipeCardData() {
        VenuesSwipeCardData competitionData = new VenuesSwipeCardData();
        competitionData.setCompetitionModelList(mCompetitionModelList);
        if (venuesWeatherInfo != null) {
            competitionData.setUpdateTime(venuesWeatherInfo.getUpdateTime());
        }
        VenuesSwipeCardData nearScenicData = new VenuesSwipeCardData();
        nearScenicData.setNearScenicSpotBean(nearScenicSpotBean);
        if (venuesWeatherInfo != null) {
            nearScenicData.setUpdateTime(venuesWeatherInfo.getUpdateTime());
        }

        VenuesSwipeCardData forecastData = new VenuesSwipeCardData();
        forecastData.setForeCast24H(mForeCast24H);

        // A new list and a new adapter are made on each call, so repeated builds replace the whole
        // stack.
        fragmentList = new ArrayList<>();
        VenuesWeatherCardFragment fragment1 = VenuesWeatherCardFragment.newInstance(competitionData);
        VenuesWeatherCardFragment fragment2 = VenuesWeatherCardFragment.newInstance(nearScenicData);
        VenuesWeatherCardFragment fragment5 = VenuesWeatherCardFragment.newInstance(forecastData);
        fragmentList.add(fragment1);
        fragmentList.add(fragment2);
        fragmentList.add(fragment5);
        mPageAdapter = new StackViewPageAdapter(getSupportFragmentManager(), this, fragmentList);
        mFlippableStackView.setAdapter(mPageAdapter);
        // The listener only calls super and changes no state.
        mFlippableStackView.setOnPageChangeListener(new OnPageChangeListenerAdapter() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
            }
        });
        mFlippableStackView.setCurrentItem(5000);
    }

    /**
     * A new intent reloads the screen with that intent's coordinates and name.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        initData(intent);
    }
}
