/*
 * Shows a location-based home screen with a top image, up to three weather-summary lines, up to
 * three local warnings, and two swipeable weather banners, one for the city and one for a venue.
 * onCreate takes lon/lat from the launching Intent and calls getData. A RefreshCityEventBus event
 * reads them from BaseSharedPreferences instead and calls getData again. The response's finish
 * callback stores mData and passes each part to its own setter. longitude, latitude, cityName and
 * mData are shared state that the detail-jump methods read later, and each stays null until a
 * launch extra, the preferences or a response sets it.
 */
package com.pelledor.gxznwg.ui;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.syvaNix.netutils.Get_New;
import com.syvaNix.netutils.NetUtils;
import com.pelledor.gxznwg.R;
import com.pelledor.gxznwg.adapter.HomeVenuesWeatherViewHolder;
import com.pelledor.gxznwg.base.BaseActivity;
import com.pelledor.gxznwg.base.BaseSharedPreferences;
import com.pelledor.gxznwg.eventbus.RefreshCityEventBus;
import com.pelledor.gxznwg.model.AlertListModel;
import com.pelledor.gxznwg.model.WarningAlterBean;
import com.pelledor.gxznwg.model.YouthSportCityModel;
import com.pelledor.gxznwg.model.YouthSportVenuesModel;
import com.pelledor.gxznwg.model.YouthSportsHomeModel;
import com.pelledor.gxznwg.utils.UtilsText;
import com.pelledor.gxznwg.view.EaseTitleBar;
import com.zhpan.bannerview.BannerViewPager;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Registers with EventBus in onCreate and unregisters in onDestroy. onEvent can therefore only be
 * delivered while the activity exists. The views are injected by ButterKnife, so none of them may
 * be touched before ButterKnife.bind runs.
 */
public class StudentYouthAssociationActivity extends BaseActivity {

    @BindView(R.id.layout_weather_summer)
    LinearLayout mLayoutWeatherSummer;
    @BindView(R.id.fl_weather_summer_warning)
    FrameLayout mLayoutWeatherSummerWarning;
    @BindView(R.id.layout_weather_warning)
    FrameLayout mLayoutWeatherWarning;

    @BindView(R.id.rl_weather_summary_title)
    RelativeLayout mLayoutWeatherSummaryTitle;
    @BindView(R.id.rl_weather_warning_title)
    RelativeLayout mLayoutWeatherWarningTitle;

    @BindView(R.id.iv_weather_summary_bg)
    ImageView mImageWeatherSummaryBg;
    @BindView(R.id.iv_weather_warning_bg)
    ImageView mImageWeatherWarningBg;

    @BindView(R.id.iv_weather_summary_tip)
    ImageView mImageWeatherSummaryTip;
    @BindView(R.id.iv_weather_warning_tip)
    ImageView mImageWeatherWarningTip;

    @BindView(R.id.tv_weather_summary)
    TextView mTextWeatherSummary;
    @BindView(R.id.tv_weather_warning)
    TextView mTextWeatherWarning;

    @BindView(R.id.tv_weather_summary_text1)
    TextView mTextWeatherSummaryText1;
    @BindView(R.id.tv_weather_summary_text2)
    TextView mTextWeatherSummaryText2;
    @BindView(R.id.tv_weather_summary_text3)
    TextView mTextWeatherSummaryText3;

    @BindView(R.id.iv_top_image)
    ImageView mImageTop;

    @BindView(R.id.ll_warning)
    LinearLayout mLayourWarning;
    @BindView(R.id.tv_weather_warning_text1)
    TextView mTextWeatherWarningText1;
    @BindView(R.id.tv_weather_warning_text2)
    TextView mTextWeatherWarningText2;
    @BindView(R.id.tv_weather_warning_text3)
    TextView mTextWeatherWarningText3;

    @BindView(R.id.tv_city_weather_update_time)
    TextView mTextCityWeatherUpdateTime;
    @BindView(R.id.tv_city_weather_temperature)
    TextView mTextCityWeatherTemperature;
    @BindView(R.id.tv_city_weather_status)
    TextView mTextCityWeatherStatus;
    @BindView(R.id.tv_city_weather_address)
    TextView mTextCityWeatherAddress;

    @BindView(R.id.tv_venues_weather_update_time)
    TextView mTextVenuesWeatherUpdateTime;
    @BindView(R.id.tv_venues_weather_temperature)
    TextView mTextVenuesWeatherTemperature;
    @BindView(R.id.tv_venues_weather_status)
    TextView mTextVenuesWeatherStatus;
    @BindView(R.id.tv_venues_weather_address)
    TextView mTextVenuesWeatherAddress;

    @BindView(R.id.iv_no_warning)
    ImageView mImageNoWarning;

    @BindView(R.id.city_weather_banner)
    BannerViewPager mBannerCityWeather;

    @BindView(R.id.venues_weather_banner)
    BannerViewPager mBannerVenuesWeather;

    /**
     * Rebuilt on every response as three banner pages, each holding two cells and a null middle
     * slot; venuesWeatherData below follows the same layout.
     */
    private List<YouthSportVenuesModel> cityWeatherData = new ArrayList<>();
    private List<YouthSportVenuesModel> venuesWeatherData = new ArrayList<>();
    /**
     * Rounded-corner transform (radius from dimen x30), applied only to the top image load.
     */
    private RequestOptions requestOptions;
    /**
     * Kept as strings exactly as received. They are parsed to float only when a detail screen is
     * opened, and an empty or missing value makes both jump methods show a toast.
     */
    private String longitude;
    private String latitude;
    /**
     * Set from preferences in onEvent and overwritten by the city name in each city-weather
     * response. It is passed unchanged to the city detail screen.
     */
    private String cityName;
    /**
     * Data from the most recent non-null response. The venue detail jump does nothing until this
     * and its venue part are present.
     */
    private YouthSportsHomeModel.DataBean mData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_student_youth_association);
        // Registered before the first request so that a refresh event posted while loading is not
        // missed; onDestroy must unregister to match.
        EventBus.getDefault().register(this);
        //设置 RequestOptions
        RoundedCorners roundedCorners = new RoundedCorners(getResources().getDimensionPixelOffset(R.dimen.x30));
        //通过RequestOptions扩展功能
        requestOptions = new RequestOptions();
        // The rounded-corner transform created here is what the top image load in getData applies.
        requestOptions = RequestOptions.bitmapTransform(roundedCorners);

        //顶部栏信息添加
        mEaseTitleBar = (EaseTitleBar) findViewById(R.id.mEaseTitleBar);
        mEaseTitleBar.setOnLeftLayoutClickListener(v -> finish());

        // Must run before switchWeatherCard and setBannerStyle, since both use bound views that
        // are null until binding.
        ButterKnife.bind(this);
        // Starts on the summary tab, with the warning content hidden.
        switchWeatherCard(false);
        setBannerStyle(mBannerCityWeather);
        setBannerStyle(mBannerVenuesWeather);
        LinkedHashMap<String, Object> params = new LinkedHashMap<>();


        // When either extra is absent, params stays empty and the request goes out without
        // coordinates. longitude and latitude then stay null, and the jumps show a toast. When
        // both extras exist but either is empty, the method shows a toast and returns without any
        // request.
        if (getIntent() != null && getIntent().getStringExtra("lon") != null
                && getIntent().getStringExtra("lat") != null) {
            longitude = getIntent().getStringExtra("lon");
            latitude = getIntent().getStringExtra("lat");
            if (longitude.isEmpty() || latitude.isEmpty()) {
                ToastUtils.showShort("数据错误");
                return;
            } else {
                params.put("lon", longitude);
                params.put("lat", latitude);
            }
        }
        getData(params);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Delivered on the main thread, so the setters reached through getData can update views
     * directly. All three fields are overwritten before the check. An empty coordinate therefore
     * also makes later detail jumps show a toast, until a valid refresh arrives.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(RefreshCityEventBus event) {
        LinkedHashMap<String, Object> params = new LinkedHashMap<>();
        longitude = BaseSharedPreferences.getInstance(context).getLongitude();
        latitude = BaseSharedPreferences.getInstance(context).getLatitude();
        cityName = BaseSharedPreferences.getInstance(context).getCityName();
        if (longitude.isEmpty() || latitude.isEmpty()) {
            ToastUtils.showShort("数据错误");
            return;
        } else {
            params.put("lon", longitude);
            params.put("lat", latitude);
        }
        getData(params);
    }

    /**
     * Pads the inner ViewPager's bottom by dimen x27, turns looping off, and sets the indicator's
     * margins, colors, slider width, height and mode. Both banners call this with the same values,
     * so a change here affects both.
     */
    public void setBannerStyle(BannerViewPager mBannerView) {
        mBannerView.getViewPager().setPadding(0, 0, 0, getResources().getDimensionPixelOffset(R.dimen.x27));
        mBannerView.setCanLoop(false).setIndicatorSlideMode(2)
                .setIndicatorMargin(getResources().getDimensionPixelOffset(R.dimen.x9), 0,
                        getResources().getDimensionPixelOffset(R.dimen.x3), 0)
                .setIndicatorSliderColor(Color.parseColor("#BDE1FF"),
                        Color.parseColor("#008CFF"))
                .setIndicatorMargin(0, 0, getResources().getDimensionPixelOffset(R.dimen.x8), 0)
                .setIndicatorSliderWidth(
                        getResources().getDimensionPixelOffset(R.dimen.x30),
                        getResources().getDimensionPixelOffset(R.dimen.x30))
                .setIndicatorHeight(getResources().getDimensionPixelOffset(R.dimen.x9))
                .setIndicatorStyle(4);
    }

    /**
     * Sends params to the home-info endpoint through Get_New and handles the parsed
     * YouthSportsHomeModel in finish. init and error are empty. A failed request leaves every view
     * showing what the last successful response put there, or its initial state.
     */
    public void getData(LinkedHashMap<String, Object> params) {
        new Get_New<>(this,
                "http://203.0.113.1:8833/grid/youthSports/getHomeInfo", params,
                true, new NetUtils.OnNewNetCallBack<YouthSportsHomeModel>() {
            @Override
            public void init() {

            }

            @Override
            public void finish(YouthSportsHomeModel youthSportsHomeModel) {
                if (youthSportsHomeModel != null) {
                    if (youthSportsHomeModel.getData() != null) {
                        mData = youthSportsHomeModel.getData();
                        // The server returns a path without a host, which is prefixed with the
                        // same host before loading. An empty path hides the image instead of
                        // leaving an old one visible.
                        if (!mData.getTopImg().isEmpty()) {
                            mImageTop.setVisibility(View.VISIBLE);
                            Glide.with(StudentYouthAssociationActivity.this)
                                    .asBitmap()
                                    .load("http://203.0.113.1:8833" + mData.getTopImg())
                                    .apply(requestOptions)
                                    .into(mImageTop);
                        } else {
                            mImageTop.setVisibility(View.GONE);
                        }
                        // Each setter handles a null section itself, so a partial response updates
                        // only the sections it contains.
                        setWeatherData(mData.getWeather());
                        setWeatherWarningData(mData.getAlter());
                        setCityWeatherData(mData.getCityWeahter());
                        setVenuesWeatherData(mData.getChangGuan());
                    }
                }
            }

            @Override
            public void error(int code, String msg) {

            }
        }, YouthSportsHomeModel.class);
    }

    /**
     * A null venue section returns early and keeps the previous texts and pages. Otherwise each
     * page pairs two readings, each given its unit through UtilsText.getText: rain with pressure,
     * wind with humidity, and visibility with total cloud cover.
     */
    private void setVenuesWeatherData(YouthSportsHomeModel.DataBean.ChangGuanBean changGuanBean) {
        if (changGuanBean != null) {
            mTextVenuesWeatherUpdateTime.setText(changGuanBean.getUpdateTime() + "更新");
            mTextVenuesWeatherTemperature.setText(changGuanBean.getTem());
            mTextVenuesWeatherStatus.setText(changGuanBean.getWep());
            mTextVenuesWeatherAddress.setText(changGuanBean.getName());
            // Clearing first keeps the banner at three pages. Without it, a second response (for
            // example after a refresh event) would append three more, giving six.
            venuesWeatherData.clear();
            venuesWeatherData.add(new YouthSportVenuesModel(new YouthSportCityModel(R.drawable.icon_jiangyu, "降水", UtilsText.getText(changGuanBean.getRain(), "mm"), ""), null, new YouthSportCityModel(R.drawable.icon_qiya, "气压", UtilsText.getText(changGuanBean.getPrs(), "hPa"), "")));
            venuesWeatherData.add(new YouthSportVenuesModel(new YouthSportCityModel(R.drawable.icon_fengsu, "风速", UtilsText.getText(changGuanBean.getWin(), "m/s"), ""), null, new YouthSportCityModel(R.drawable.icon_shidu, "湿度", UtilsText.getText(changGuanBean.getRhu(), "%"), "")));
            venuesWeatherData.add(new YouthSportVenuesModel(new YouthSportCityModel(R.drawable.icon_nengjiandu, "能见度", UtilsText.getText(changGuanBean.getVis(), "km"), ""), null, new YouthSportCityModel(R.drawable.icon_yunliang, "总云量", UtilsText.getText(changGuanBean.getTcdc(), "%"), "")));
            //天气数据显示
            mBannerVenuesWeather.setHolderCreator(HomeVenuesWeatherViewHolder::new).create(venuesWeatherData);
            // Every page opens the same venue detail, and the clicked position is ignored.
            mBannerVenuesWeather.setOnPageClickListener(position -> {
                jumpVenuesWeatherDetail();
            });
        }
    }

    /**
     * Like setVenuesWeatherData, but it also copies the response's city name into cityName.
     * jumpCityWeatherDetail sends that value even when onEvent set a different one earlier.
     */
    private void setCityWeatherData(YouthSportsHomeModel.DataBean.CityWeahterBean cityWeahterBean) {
        if (cityWeahterBean != null) {
            mTextCityWeatherUpdateTime.setText(cityWeahterBean.getUpdateTime() + "更新");
            cityName = cityWeahterBean.getName();
            mTextCityWeatherTemperature.setText(cityWeahterBean.getTem());
            mTextCityWeatherStatus.setText(cityWeahterBean.getWep());
            mTextCityWeatherAddress.setText(cityWeahterBean.getName());
            cityWeatherData.clear();
            cityWeatherData.add(new YouthSportVenuesModel(new YouthSportCityModel(R.drawable.icon_jiangyu, "降水", UtilsText.getText(cityWeahterBean.getRain(), "mm"), ""), null, new YouthSportCityModel(R.drawable.icon_qiya, "气压", UtilsText.getText(cityWeahterBean.getPrs(), "hPa"), "")));
            cityWeatherData.add(new YouthSportVenuesModel(new YouthSportCityModel(R.drawable.icon_fengsu, "风速", UtilsText.getText(cityWeahterBean.getWin(), "m/s"), ""), null, new YouthSportCityModel(R.drawable.icon_shidu, "湿度", UtilsText.getText(cityWeahterBean.getRhu(), "%"), "")));
            cityWeatherData.add(new YouthSportVenuesModel(new YouthSportCityModel(R.drawable.icon_nengjiandu, "能见度", UtilsText.getText(cityWeahterBean.getVis(), "km"), ""), null, new YouthSportCityModel(R.drawable.icon_yunliang, "总云量", UtilsText.getText(cityWeahterBean.getTcdc(), "%"), "")));
            //天气数据显示
            mBannerCityWeather.setHolderCreator(HomeVenuesWeatherViewHolder::new).create(cityWeatherData);
            mBannerCityWeather.setOnPageClickListener(position -> {
                jumpCityWeatherDetail();
            });
        }
    }

    /**
     * Hides all three lines before filling them, so lines from an earlier, longer response vanish
     * when a newer one has fewer items. Items beyond the third are never shown. An item with an
     * empty message leaves its own line hidden, without moving later items up.
     */
    private void setWeatherData(List<YouthSportsHomeModel.DataBean.WeatherBean> weatherBeans) {

        mTextWeatherSummaryText1.setVisibility(View.GONE);
        mTextWeatherSummaryText2.setVisibility(View.GONE);
        mTextWeatherSummaryText3.setVisibility(View.GONE);

        if (weatherBeans != null) {
            if (weatherBeans.size() > 0) {
                if (!TextUtils.isEmpty(weatherBeans.get(0).getMessageX())) {
                    mTextWeatherSummaryText1.setVisibility(View.VISIBLE);
                    mTextWeatherSummaryText1.setText("• " + weatherBeans.get(0).getMessageX());
                    mTextWeatherSummaryText1.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent intent = new Intent(StudentYouthAssociationActivity.this, WeatherOverviewActivity.class);
                            // The id arrives as a string and is parsed only when tapped. A
                            // non-numeric id makes Integer.parseInt throw NumberFormatException at
                            // that moment, not while the data is being shown.
                            intent.putExtra("weather_overview_id", Integer.parseInt(weatherBeans.get(0).getId()));
                            startActivity(intent);
                        }
                    });
                }
            }
            if (weatherBeans.size() > 1) {
                if (!TextUtils.isEmpty(weatherBeans.get(1).getMessageX())) {
                    mTextWeatherSummaryText2.setVisibility(View.VISIBLE);
                    mTextWeatherSummaryText2.setText("• " + weatherBeans.get(1).getMessageX());
                    mTextWeatherSummaryText2.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent intent = new Intent(StudentYouthAssociationActivity.this, WeatherOverviewActivity.class);
                            intent.putExtra("weather_overview_id", Integer.parseInt(weatherBeans.get(1).getId()));
                            startActivity(intent);
                        }
                    });
                }
            }
            if (weatherBeans.size() > 2) {
                if (!TextUtils.isEmpty(weatherBeans.get(2).getMessageX())) {
                    mTextWeatherSummaryText3.setVisibility(View.VISIBLE);
                    mTextWeatherSummaryText3.setText("• " + weatherBeans.get(2).getMessageX());
                    mTextWeatherSummaryText3.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent intent = new Intent(StudentYouthAssociationActivity.this, WeatherOverviewActivity.class);
                            intent.putExtra("weather_overview_id", Integer.parseInt(weatherBeans.get(2).getId()));
                            startActivity(intent);
                        }
                    });
                }
            }
        }
    }

    /**
     * A null section, a null list or an empty list hides the warning list and shows the no-warning
     * image. Otherwise the three lines are reset to hidden and filled from the first three
     * entries. Null entries and entries with empty detail are skipped. A list of five shows at
     * most the first three.
     */
    private void setWeatherWarningData(AlertListModel.DataBean alterBeans) {
        if (alterBeans == null || alterBeans.getLocalAlter() == null || alterBeans.getLocalAlter().size() <= 0) {
            mLayourWarning.setVisibility(View.GONE);
            mImageNoWarning.setVisibility(View.VISIBLE);
        } else {
            mLayourWarning.setVisibility(View.VISIBLE);
            mImageNoWarning.setVisibility(View.GONE);
            mTextWeatherWarningText1.setVisibility(View.GONE);
            mTextWeatherWarningText2.setVisibility(View.GONE);
            mTextWeatherWarningText3.setVisibility(View.GONE);
            //获取预警信息1
            if (alterBeans.getLocalAlter().size() > 0) {
                WarningAlterBean centerAlterBean = alterBeans.getLocalAlter().get(0);
                if (centerAlterBean != null) {
                    if (!TextUtils.isEmpty(centerAlterBean.getDetail())) {
                        mTextWeatherWarningText1.setText("• " + centerAlterBean.getDetail());
                        mTextWeatherWarningText1.setVisibility(View.VISIBLE);
                        mTextWeatherWarningText1.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Intent intent = new Intent(StudentYouthAssociationActivity.this, WeatherWarningDetailActivity.class);
                                // Captures the entry itself, so the tap uses the id the line was
                                // built from.
                                intent.putExtra("warning_id", centerAlterBean.getId());
                                startActivity(intent);
                            }
                        });
                    }
                }
            }
            //获取预警信息2
            if (alterBeans.getLocalAlter().size() > 1) {
                if (alterBeans.getLocalAlter().get(1) != null) {
                    if (!TextUtils.isEmpty(alterBeans.getLocalAlter().get(1).getDetail())) {
                        mTextWeatherWarningText2.setText("• " + alterBeans.getLocalAlter().get(1).getDetail());
                        mTextWeatherWarningText2.setVisibility(View.VISIBLE);
                        mTextWeatherWarningText2.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Intent intent = new Intent(StudentYouthAssociationActivity.this, WeatherWarningDetailActivity.class);
                                // Reads the list again when tapped, not when bound, so the id
                                // comes from whatever element 1 holds at click time.
                                intent.putExtra("warning_id", alterBeans.getLocalAlter().get(1).getId());
                                startActivity(intent);
                            }
                        });
                    }
                }
            }
            //获取预警信息3
            if (alterBeans.getLocalAlter().size() > 2) {
                if (alterBeans.getLocalAlter().get(2) != null) {
                    if (!TextUtils.isEmpty(alterBeans.getLocalAlter().get(2).getDetail())) {
                        mTextWeatherWarningText3.setText("• " + alterBeans.getLocalAlter().get(2).getDetail());
                        mTextWeatherWarningText3.setVisibility(View.VISIBLE);
                        mTextWeatherWarningText3.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Intent intent = new Intent(StudentYouthAssociationActivity.this, WeatherWarningDetailActivity.class);
                                intent.putExtra("warning_id", alterBeans.getLocalAlter().get(2).getId());
                                startActivity(intent);
                            }
                        });
                    }
                }
            }
        }
    }

    /**
     * ButterKnife routes clicks from these six views here. Both title rows toggle the tab, and the
     * two weather containers open the same screens as tapping a banner page.
     */
    @OnClick({R.id.layout_knowledge, R.id.layout_track, R.id.rl_weather_summary_title, R.id.rl_weather_warning_title, R.id.ll_city_weather_container, R.id.ll_venues_weather_container})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.layout_knowledge:
                jumpInformation();
                break;
            case R.id.layout_track:
                jumpTrack();
                break;
            case R.id.rl_weather_summary_title://天气总览
                switchWeatherCard(false);
                break;
            case R.id.rl_weather_warning_title://天气预警
                switchWeatherCard(true);
                break;
            case R.id.ll_city_weather_container:
                jumpCityWeatherDetail();
                break;

            case R.id.ll_venues_weather_container:
                jumpVenuesWeatherDetail();
                break;
        }
    }

    private void jumpInformation() {
        Intent intent = new Intent(StudentYouthAssociationActivity.this, InformationActivity.class);
        startActivity(intent);

    }

    private void jumpTrack() {
        Intent intent = new Intent(StudentYouthAssociationActivity.this, TrackWeatherActivity.class);
        startActivity(intent);
    }

    /**
     * true shows the warning tab and false the summary tab. Each pair of backgrounds, markers and
     * content areas is set to opposite visibilities, so exactly one of each pair is visible.
     */
    public void switchWeatherCard(boolean isSwitch) {
        //切换背景
        mImageWeatherSummaryBg.setVisibility(isSwitch ? View.GONE : View.VISIBLE);
        mImageWeatherWarningBg.setVisibility(isSwitch ? View.VISIBLE : View.GONE);
        //切换字体颜色
        mTextWeatherSummary.setTextColor(isSwitch ? ContextCompat.getColor(this, R.color.white) : ContextCompat.getColor(this, R.color.color_4E5969));
        // With true, the summary title turns white and the warning title gets color_4E5969; with
        // false, the colors are swapped.
        mTextWeatherWarning.setTextColor(isSwitch ? ContextCompat.getColor(this, R.color.color_4E5969) : ContextCompat.getColor(this, R.color.white));
        //切换标签
        mImageWeatherSummaryTip.setVisibility(isSwitch ? View.GONE : View.VISIBLE);
        mImageWeatherWarningTip.setVisibility(isSwitch ? View.VISIBLE : View.GONE);
        //切换内容
        mLayoutWeatherSummer.setVisibility(isSwitch ? View.GONE : View.VISIBLE);
        mLayoutWeatherWarning.setVisibility(isSwitch ? View.VISIBLE : View.GONE);
    }

    /**
     * Reachable by tapping the container before any response arrives. Missing or empty coordinates
     * show a toast; otherwise they must hold parseable numbers, or Float.parseFloat throws.
     */
    public void jumpCityWeatherDetail() {
        if (TextUtils.isEmpty(longitude) || TextUtils.isEmpty(latitude)) {
            ToastUtils.showShort("数据错误");
            return;
        }
        Intent intent = new Intent(this, CityWeatherDetailActivity.class);
        // Sent as floats, not strings. For example, "113.25" arrives at the detail screen as
        // 113.25f.
        intent.putExtra("lon", Float.parseFloat(longitude));
        intent.putExtra("lat", Float.parseFloat(latitude));
        intent.putExtra("cityName", cityName);
        startActivity(intent);
    }

    /**
     * Needs both coordinates, which are checked with a toast, and a loaded venue section, which is
     * checked silently. It sends this activity's own lon/lat along with the venue's name, not any
     * position belonging to the venue.
     */
    public void jumpVenuesWeatherDetail() {
        if (TextUtils.isEmpty(longitude) || TextUtils.isEmpty(latitude)) {
            ToastUtils.showShort("数据错误");
            return;
        }
        if (mData != null) {
            if (mData.getChangGuan() != null) {
                YouthSportsHomeModel.DataBean.ChangGuanBean changGuanBean = mData.getChangGuan();
                Intent intent = new Intent(this, VenuesWeatherDetailActivity.class);
                // Float.parseFloat throws NumberFormatException when a coordinate string is not
                // numeric, just as it does in jumpCityWeatherDetail.
                intent.putExtra("lon", Float.parseFloat(longitude));
                intent.putExtra("lat", Float.parseFloat(latitude));
                intent.putExtra("venues_name", changGuanBean.getName());
                startActivity(intent);
            }
        }
    }

    public void jumpWeatherWarningDetail() {

    }
}
