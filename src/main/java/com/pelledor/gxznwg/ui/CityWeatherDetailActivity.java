/*
 * Shows weather details for one city. The city's longitude, latitude and name come from the launch
 * intent, or from the city list this screen opens for a result, and getData then starts four
 * requests. The current-conditions response fills the header, the warning icon row and a
 * three-page banner straight away. Each response posts a success or failure message to a
 * main-looper Handler, which dismisses the progress dialog. When the 7-day, 24-hour and other-city
 * results are all present, the handler builds the flippable stack of card fragments. getData
 * clears the stored results first, so a reload waits for the new city's data.
 */
package com.pelledor.gxznwg.ui;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.syvaNix.netutils.Get_New;
import com.syvaNix.netutils.NetUtils;
import com.pelledor.gxznwg.R;
import com.pelledor.gxznwg.adapter.CityWeatherDetailViewHolder;
import com.pelledor.gxznwg.adapter.StackViewPageAdapter;
import com.pelledor.gxznwg.adapter.WeatherWarningIconAdapter;
import com.pelledor.gxznwg.base.BaseActivity;
import com.pelledor.gxznwg.model.CityForeCast24H;
import com.pelledor.gxznwg.model.CityModel;
import com.pelledor.gxznwg.model.CitySwipeCardData;
import com.pelledor.gxznwg.model.CityWeatherDetailInfo;
import com.pelledor.gxznwg.model.OtherCityWeatherInfo;
import com.pelledor.gxznwg.model.SevenDayItemModel;
import com.pelledor.gxznwg.model.SevenDayModel;
import com.pelledor.gxznwg.model.TwentyFourHourItemModel;
import com.pelledor.gxznwg.model.YouthSportCityModel;
import com.pelledor.gxznwg.model.YouthSportVenuesModel;
import com.pelledor.gxznwg.utils.TimeUtils;
import com.pelledor.gxznwg.utils.UtilsText;
import com.pelledor.gxznwg.view.flippablestackview.FlippableStackView;
import com.pelledor.gxznwg.view.flippablestackview.StackPageTransformer;
import com.zhpan.bannerview.BannerViewPager;
import com.zhpan.bannerview.adapter.OnPageChangeListenerAdapter;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class CityWeatherDetailActivity extends BaseActivity {

    @BindView(R.id.banner)
    BannerViewPager mBanner;

    /**
     * Adapter for the horizontal warning-icon row, created in initView and refilled from
     * getAlterList whenever a current-conditions response arrives.
     */
    private WeatherWarningIconAdapter mAdapter;
    @BindView(R.id.recycler_view_weather_warning)
    RecyclerView mRecyclerViewWeatherWarning;
    @BindView(R.id.tv_city_detail_tem)
    TextView mTextCityDetailTem;
    @BindView(R.id.tv_city_detail_weather_status)
    TextView mTextCityDetailWeatherStatus;
    @BindView(R.id.tv_city_detail_extremum_tem)
    TextView mTextCityDetailExtremunTem;
    @BindView(R.id.tv_city_detail_watch_text)
    TextView mTextCityDetailWatchText;

    @BindView(R.id.tv_sunrise_time)
    TextView mTextSunriseTime;
    @BindView(R.id.tv_sunset_time)
    TextView mTextSunSetTime;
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
    /**
     * The view with id tv_yunliang shows the wind-direction text from getWinD, as set in
     * setCityWeatherDetail.
     */
    @BindView(R.id.tv_yunliang)
    TextView mTextFengXiang;

    @BindView(R.id.flippable_stack_view)
    FlippableStackView mFlippableStackView;

    @BindView(R.id.ll_history_min_max)
    LinearLayout mLayoutHistoryMinMax;

    private StackViewPageAdapter mPageAdapter;

    @BindView(R.id.tv_city_name)
    TextView mTextCityName;
    @BindView(R.id.tv_city_update_time)
    TextView mTextCityUpdateTime;

    /**
     * Backing list for the banner: three pages, cleared and rebuilt on every current-conditions
     * response.
     */
    private List<YouthSportVenuesModel> cityWeatherData = new ArrayList<>();
    /**
     * Receives one message per finished request: what 1 means data was stored, what 0 means an
     * error or an empty body.
     */
    private Handler handler;
    /**
     * Created and shown in initData; onActivityResult shows the same instance again before
     * reloading.
     */
    private ProgressDialog dialog;

    /**
     * Location and name sent in the requests; the 0 defaults stay in place when an intent lacks
     * the lon or lat extra.
     */
    private int cityId = 0;
    private float cityLon = 0;
    private float cityLat = 0;
    private String cityName = "";
    /**
     * Each call to setCitySwipeCardData appends three entries here, one per card type.
     */
    private List<CitySwipeCardData> citySwipeCardDataList = new ArrayList<>();
    /**
     * Result fields are null until their request succeeds for the current city; getData resets
     * them to null, and the handler tests the last three to decide when the cards can be built.
     */
    private CityWeatherDetailInfo.DataBean mCityWeatherDetailInfo;
    private List<SevenDayItemModel> mCityForeCast7DList;
    private List<CityModel> mOtherCityWeatherInfoList;
    private TwentyFourHourItemModel mCityForeCast24H;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_city_weather_detail);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(ContextCompat.getColor(this,R.color.transparent));
        }
        mEaseTitleBar = findViewById(R.id.mEaseTitleBar);
        mEaseTitleBar.setOnLeftLayoutClickListener(view -> finish());
        // Bound to the main looper so card building and dialog dismissal run on the UI thread,
        // whatever thread the network callbacks use.
        handler = new Handler(Looper.getMainLooper()){
            @Override
            public void handleMessage(@NonNull Message msg) {
                if(msg.what ==1){
                   dialog.dismiss();
                   // The current-conditions result is not required here; setCitySwipeCardData
                   // copies its update time only when it has arrived. This check runs on every
                   // success message, so the stack is set up again whenever another success
                   // follows once all three are loaded.
                   if(mCityForeCast24H!=null && mCityForeCast7DList!=null && mOtherCityWeatherInfoList!=null){
                       setCitySwipeCardData();
                   }
                }else if(msg.what ==0){
                    dialog.dismiss();
                }
            }
        };
        // Binding must come before initView and initData, because both use the annotated views;
        // the title bar is looked up separately with findViewById.
        ButterKnife.bind(this);
        initView();
        initData(getIntent());
    }

    /**
     * Reads location and name from the intent, shows the name if present, then opens the dialog
     * and loads. A new dialog is created on each call, including calls from onNewIntent.
     */
    private void initData(Intent data) {
        cityLon = data.getFloatExtra("lon",0);
        cityLat = data.getFloatExtra("lat",0);
        // getStringExtra returns null when the extra is absent, so the title is only set for a
        // non-empty name and getData sends "" instead.
        cityName = data.getStringExtra("cityName");
        if(!TextUtils.isEmpty(cityName)){
            mTextCityName.setText(cityName);
        }
        // The dialog must exist before getData, since the first message to reach the handler
        // dismisses it.
        dialog = ProgressDialog.show(this,null,"正在加载中，请稍后……");
        getData();
    }

    public void initView() {
        setBannerStyle();

        // Horizontal and not reversed, so the warning icons read left to right in one row.
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        mRecyclerViewWeatherWarning.setLayoutManager(mLayoutManager);
        mAdapter = new WeatherWarningIconAdapter(this);
        mRecyclerViewWeatherWarning.setAdapter(mAdapter);

        // Sets up the stack with 2 and vertical orientation before any adapter exists; the adapter
        // is attached later in setCitySwipeCardData.
        mFlippableStackView.initStack(2, StackPageTransformer.Orientation.VERTICAL);
    }

    public void setBannerStyle() {
        mBanner.setBackgroundColor(Color.TRANSPARENT);
        // Bottom padding on the inner pager keeps room below the pages for the indicator.
        mBanner.getViewPager().setPadding(0, 0, 0, getResources().getDimensionPixelOffset(R.dimen.x27));
        // Looping is off, so the three banner pages stop at the first and last page. The numeric
        // slide mode, indicator style and page style are library constants passed as is.
        mBanner.setCanLoop(false)
                .setIndicatorSlideMode(3)
                .setIndicatorSliderColor(Color.parseColor("#BDE1FF"), Color.parseColor("#FFE38F"))
                .setIndicatorMargin(0, 0, getResources().getDimensionPixelOffset(R.dimen.x12), getResources().getDimensionPixelOffset(R.dimen.x30))
                .setIndicatorSliderWidth(getResources().getDimensionPixelOffset(R.dimen.x30), getResources().getDimensionPixelOffset(R.dimen.x30))
                .setIndicatorHeight(getResources().getDimensionPixelOffset(R.dimen.x9))
                .setIndicatorStyle(4);
        mBanner.setPageStyle(8);
    }

    /**
     * ButterKnife routes clicks on both layouts here; the ids decide the action.
     */
    @OnClick({R.id.ll_switch_city,R.id.ll_history_min_max})
    public void onClick(View view){
        switch (view.getId()) {
            case R.id.ll_switch_city:
                switchCity();
                break;
            case R.id.ll_history_min_max:
                goToHistoryMinMax();
                break;
        }
    }
    public void goToHistoryMinMax() {
        // Only the name is passed on; location is not sent to the history screen.
        Intent intent = new Intent(this,HistoryMinMaxActivity.class);
        intent.putExtra("cityName",cityName);
        startActivity(intent);
    }

    /**
     * 切换城市
     */
    public void switchCity() {
        Intent intent = new Intent(this, CompetitionCityListActivity.class);
        // Request code 10001 must match the check in onActivityResult, or the chosen city is
        // ignored.
        startActivityForResult(intent,10001);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelling the list, a different request code or a null result leaves the current city
        // and data unchanged.
        if (resultCode == RESULT_OK && requestCode == 10001&& data!=null) {
            // The id, location and name replace the current city before the reload, so getData
            // sends the newly chosen one.
            cityId = data.getIntExtra("id",0);
            cityLon = data.getFloatExtra("lon",0);
            cityLat = data.getFloatExtra("lat",0);
            cityName = data.getStringExtra("cityName");
            mTextCityName.setText(cityName);
            dialog.show();
            getData();
        }
    }

    public void getData() {
        // A reload drops the previous city's results, so the cards wait for this city's three.
        mCityWeatherDetailInfo = null;
        mCityForeCast24H = null;
        mCityForeCast7DList = null;
        mOtherCityWeatherInfoList = null;
        // Two parameter maps: the first holds only lon and lat for the forecast calls, and the
        // second copies it and adds stationName and date for the current-conditions call. For lon
        // 108.3 and lat 22.8 the forecasts get {lon=108.3, lat=22.8}, while the detail call also
        // gets the name and TimeUtils.getTimeString().
        LinkedHashMap<String, Object> integerObjectLinkedHashMap = new LinkedHashMap<>();
        LinkedHashMap<String, Object> hashMap = new LinkedHashMap<>();
        integerObjectLinkedHashMap.put("lon",cityLon);
        integerObjectLinkedHashMap.put("lat",cityLat);
        hashMap.putAll(integerObjectLinkedHashMap);
        // Falls back to "" when the name is null or empty, so the map never holds a null name.
        hashMap.put("stationName",!TextUtils.isEmpty(cityName)?cityName:"");
        hashMap.put("date", TimeUtils.getTimeString());
        new Get_New<>(this,"http://203.0.113.10:8833/grid/youthSports/getCityWeatherAlterInfo",hashMap,false,new NetUtils.OnNewNetCallBack<CityWeatherDetailInfo>() {
            @Override
            public void init() {
            }

            @Override
            public void finish(CityWeatherDetailInfo t) {
                if(t!=null && t.getData()!=null){
                    mCityWeatherDetailInfo = t.getData();
                    // The header and banner are filled directly in the callback; the message
                    // afterwards only dismisses the dialog and checks whether the cards can be
                    // built.
                    setCityWeatherDetail();
                    handler.sendEmptyMessage(1);
                }else{
                    handler.sendEmptyMessage(0);
                }
            }

            @Override
            public void error(int i, String s) {
                handler.sendEmptyMessage(0);
            }
        },CityWeatherDetailInfo.class);

        // The 7-day and 24-hour forecasts depend only on location, so they share the lon/lat map
        // without name or date.
        new Get_New<>(this,"http://203.0.113.10:8833/grid/youthSports/getCityForecast7d",integerObjectLinkedHashMap,false,new NetUtils.OnNewNetCallBack<SevenDayModel>() {
            @Override
            public void init() {

            }

            @Override
            public void finish(SevenDayModel t) {
                if(t!=null && t.getData()!=null){
                    mCityForeCast7DList = t.getData();
                    handler.sendEmptyMessage(1);
                }else{
                    handler.sendEmptyMessage(0);
                }
            }

            @Override
            public void error(int i, String s) {
                handler.sendEmptyMessage(0);
            }
        },SevenDayModel.class);

        new Get_New<>(this, "http://203.0.113.10:8833/grid/youthSports/getCityForecast24h",integerObjectLinkedHashMap,false,new NetUtils.OnNewNetCallBack<CityForeCast24H>(){
            @Override
            public void init() {

            }

            @Override
            public void finish(CityForeCast24H t) {
                if(t!=null && t.getData()!=null){
                    mCityForeCast24H = t.getData();
                    handler.sendEmptyMessage(1);
                }else{
                    handler.sendEmptyMessage(0);
                }
            }

            @Override
            public void error(int i, String s) {
                handler.sendEmptyMessage(0);
            }
        },CityForeCast24H.class);

        // Unlike the other three calls, this request passes no parameter map.
        new Get_New<>(this, "http://203.0.113.10:8833/grid/youthSports/getCityCompetitionInfo", false,new NetUtils.OnNewNetCallBack<OtherCityWeatherInfo>() {
            @Override
            public void init() {
            }

            @Override
            public void finish(OtherCityWeatherInfo t) {
                if(t!=null && t.getData()!=null){
                    mOtherCityWeatherInfoList = t.getData();
                    handler.sendEmptyMessage(1);
                }else{
                    handler.sendEmptyMessage(0);
                }
            }

            @Override
            public void error(int i, String s) {
                handler.sendEmptyMessage(0);
            }
        },OtherCityWeatherInfo.class);
    }
    private void setCityWeatherDetail(){
        // The update time is shown with its suffix only when present; otherwise the label keeps
        // its previous text.
        if(!TextUtils.isEmpty(mCityWeatherDetailInfo.getUpdateTime())){
            mTextCityUpdateTime.setText(mCityWeatherDetailInfo.getUpdateTime()+"更新");
        }
        mTextCityDetailTem.setText(mCityWeatherDetailInfo.getTem());
        mTextCityDetailWeatherStatus.setText(mCityWeatherDetailInfo.getWep());
        // The min/max value is placed between the label and the degree sign as is, with no null
        // check.
        mTextCityDetailExtremunTem.setText("历史极值："+mCityWeatherDetailInfo.getTemMinMax()+"℃");
        mTextCityDetailWatchText.setText(mCityWeatherDetailInfo.getMessageX());
        // A marquee only scrolls when the view is single-line and focused, so all the following
        // calls are needed; the repeat limit of Integer.MAX_VALUE lets it keep scrolling for as
        // long as the screen is open.
        mTextCityDetailWatchText.setEllipsize(TextUtils.TruncateAt.valueOf("MARQUEE"));
        mTextCityDetailWatchText.setMarqueeRepeatLimit(Integer.MAX_VALUE);
        mTextCityDetailWatchText.setSingleLine(true);
        mTextCityDetailWatchText.setFocusable(true);
        mTextCityDetailWatchText.setFocusableInTouchMode(true);
        mTextCityDetailWatchText.requestFocus();

        mTextSunriseTime.setText(mCityWeatherDetailInfo.getSunrise());
        mTextSunSetTime.setText(mCityWeatherDetailInfo.getSunset());
        // Hands the alert list to the icon row.
        mAdapter.refreshData(mCityWeatherDetailInfo.getAlterList());

        // The same unit-formatted strings appear in this top row and again on the banner pages
        // built below.
        mTextJiangyu.setText(UtilsText.getText(mCityWeatherDetailInfo.getRain(),"mm"));
        mTextQiya.setText(UtilsText.getText(mCityWeatherDetailInfo.getPrs(),"hPa"));
        mTextFengsu.setText(UtilsText.getText(mCityWeatherDetailInfo.getWin(),"m/s"));
        mTextShidu.setText(UtilsText.getText(mCityWeatherDetailInfo.getRhu(),"%"));
        mTextNengjiandu.setText(UtilsText.getText(mCityWeatherDetailInfo.getVis(),"km"));
        mTextFengXiang.setText(UtilsText.getText(mCityWeatherDetailInfo.getWinD(),""));

        // Drop the pages of a previously loaded city before adding the new ones
        cityWeatherData.clear();
        // Each banner page pairs two measurements with a null middle slot: rain and pressure, wind
        // speed and wind direction, visibility and humidity. The last argument is the historical
        // extremum text; wind direction has none and passes "".
        cityWeatherData.add(new YouthSportVenuesModel(
                new YouthSportCityModel(R.drawable.icon_jiangyu,"降水",UtilsText.getText(mCityWeatherDetailInfo.getRain(),"mm"),UtilsText.getText(mCityWeatherDetailInfo.getRainMinMax(),"mm")),
                null,
                new YouthSportCityModel(R.drawable.icon_qiya,"气压",UtilsText.getText(mCityWeatherDetailInfo.getPrs(),"hPa"),UtilsText.getText(mCityWeatherDetailInfo.getPrsMinMax(),"hPa"))));
        cityWeatherData.add(new YouthSportVenuesModel(
                new YouthSportCityModel(R.drawable.icon_fengsu,"风速",UtilsText.getText(mCityWeatherDetailInfo.getWin(),"m/s"),UtilsText.getText(mCityWeatherDetailInfo.getWinMinMax(),"m/s")),
                null,
                new YouthSportCityModel(R.drawable.icon_fengxiang,"风向",UtilsText.getText(mCityWeatherDetailInfo.getWinD(),""),"")));
        cityWeatherData.add(new YouthSportVenuesModel(
                new YouthSportCityModel(R.drawable.icon_nengjiandu,"能见度",UtilsText.getText(mCityWeatherDetailInfo.getVis(),"km"),UtilsText.getText(mCityWeatherDetailInfo.getVisMinMax(),"km")),
                null,
                new YouthSportCityModel(R.drawable.icon_shidu,"湿度",UtilsText.getText(mCityWeatherDetailInfo.getRhu(),"%"),UtilsText.getText(mCityWeatherDetailInfo.getRhuMinMax(),"%"))));
        // Re-creating the banner with the rebuilt list replaces the pages shown for any earlier
        // city.
        mBanner.setHolderCreator(CityWeatherDetailViewHolder::new).create(cityWeatherData);
    }

    /**
     * Wraps each of the three results in its own CitySwipeCardData, so each card gets one kind of
     * content: other-city info with update time, the 7-day forecast, or the 24-hour forecast.
     */
    public void setCitySwipeCardData(){
        CitySwipeCardData mCityWeatherData = new CitySwipeCardData();
        mCityWeatherData.setOtherCityWeatherInfo(mOtherCityWeatherInfoList);
        if(mCityWeatherDetailInfo!=null){
            mCityWeatherData.setUpdateTime(mCityWeatherDetailInfo.getUpdateTime());
        }
        CitySwipeCardData mSevenDayData = new CitySwipeCardData();
        mSevenDayData.setCityForeCast7D(mCityForeCast7DList);

        CitySwipeCardData mTwentyFourHourItemModel = new CitySwipeCardData();
        mTwentyFourHourItemModel.setCityForeCast24H(mCityForeCast24H);

        citySwipeCardDataList.add(mCityWeatherData);
        citySwipeCardDataList.add(mSevenDayData);
        citySwipeCardDataList.add(mTwentyFourHourItemModel);

        List<Fragment> mFragmentList = new ArrayList<>();

        // Six fragments show the three card objects twice, in order, so fragment4 to fragment6
        // share the same data objects as fragment1 to fragment3.
        CityWeatherCardFragment fragment1 = CityWeatherCardFragment.newInstance(mCityWeatherData);
        CityWeatherCardFragment fragment2 = CityWeatherCardFragment.newInstance(mSevenDayData);
        CityWeatherCardFragment fragment3 = CityWeatherCardFragment.newInstance(mTwentyFourHourItemModel);
        CityWeatherCardFragment fragment4 = CityWeatherCardFragment.newInstance(mCityWeatherData);
        CityWeatherCardFragment fragment5 = CityWeatherCardFragment.newInstance(mSevenDayData);
        CityWeatherCardFragment fragment6 = CityWeatherCardFragment.newInstance(mTwentyFourHourItemModel);

        mFragmentList.add(fragment1);
        mFragmentList.add(fragment2);
        mFragmentList.add(fragment3);
        mFragmentList.add(fragment4);
        mFragmentList.add(fragment5);
        mFragmentList.add(fragment6);

        // A new adapter is built on each call and replaces the stack's previous pages.
        mPageAdapter = new StackViewPageAdapter(getSupportFragmentManager(), this, mFragmentList);
        mFlippableStackView.setAdapter(mPageAdapter);
        mFlippableStackView.setOnPageChangeListener(new OnPageChangeListenerAdapter() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
            }
        });
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A new intent takes the same path as the launch intent: new extras, a new dialog and a
        // full reload.
        initData(intent);
    }
}
