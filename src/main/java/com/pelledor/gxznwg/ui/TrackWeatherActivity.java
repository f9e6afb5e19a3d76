/*
 * Shows weather along a chosen race track on an AMap map, with a live tab and a forecast tab. On
 * start it fetches the track list, takes the first track and loads its live data. That live data
 * is drawn as coloured polyline segments with value bubbles and start and end markers. The side
 * list switches tracks, and the setting lists switch the layer: temperature, rain, humidity, wind
 * or radar when live, and temperature or rain per time slot when forecasting. Fields such as
 * trackLive, predictBean, selectTab, zoomPosition and the two predict positions hold the shared
 * state. The camera listener reads them to redraw the live layer with more or fewer bubbles as the
 * zoom changes, while radar frames are downloaded on a worker thread and swapped in by a timeline.
 */
package com.pelledor.gxznwg.ui;

import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.maps.model.PolylineOptions;
import com.blankj.utilcode.util.LogUtils;
import com.syvaNix.netutils.NetUtils;
import com.google.gson.Gson;
import com.mirorix.baselib.view.TimeLine;
import com.pelledor.gxznwg.R;
import com.pelledor.gxznwg.adapter.LiveColorAdapter;
import com.pelledor.gxznwg.adapter.OnItemTrickClickListener;
import com.pelledor.gxznwg.adapter.OnPredictSettingItemClickListener;
import com.pelledor.gxznwg.adapter.PredictSettingAdapter;
import com.pelledor.gxznwg.adapter.TrackAdapter;
import com.pelledor.gxznwg.base.BaseActivity;
import com.pelledor.gxznwg.component.xtqapi.TrackWeatherApi;
import com.pelledor.gxznwg.model.ColorTextBean;
import com.pelledor.gxznwg.model.PredictNewBean;
import com.pelledor.gxznwg.model.SettingBean;
import com.pelledor.gxznwg.model.TimeBean;
import com.pelledor.gxznwg.model.TrackBean;
import com.pelledor.gxznwg.model.TrackItemBean;
import com.pelledor.gxznwg.model.TrackLiveBean;
import com.pelledor.gxznwg.utils.GetTimeUtils;
import com.pelledor.gxznwg.utils.JsonUtils;
import com.pelledor.gxznwg.utils.MapDrawUtils;
import com.pelledor.gxznwg.view.EaseTitleBar;
import com.pelledor.gxznwg.view.ZnwgTimeLine;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class TrackWeatherActivity extends BaseActivity implements AMap.OnMapClickListener{
    private TextView tvTip,tvTabLive,tvTabPredict;
    private EaseTitleBar easeTitleBar;
    private RelativeLayout layoutExpand;
    private LinearLayout layoutPackUp;
    /**
     * Not read or written anywhere in this class.
     */
    boolean isPrediction = false;
    /**
     * Flipped by the expand, collapse and track-pick handlers, but visibility is set directly in
     * each of them, so nothing reads this flag to decide what to show.
     */
    boolean isExpand = false;
    /**
     * 0 means the live tab and 1 means the forecast tab. The camera listener only redraws while
     * this is 0, and the radar callback gives up if it is not 0 when the downloads finish.
     */
    int selectTab=0;
    private LinearLayout llDown, llUp;
    private MapView mMapView;
    private AMap aMap;
    private RecyclerView liveSetting,predictSetting,predictTimeSetting;
    ArrayList<SettingBean> dataListRightSettingLive;
    ArrayList<SettingBean> dataListPredict;
    LiveSettingAdapter liveSettingAdapter;
    PredictSettingAdapter predictSettingAdapter;
    PredictTimeAdapter predictTimeAdapter;
    TimeItemClickListener timeItemClickListener;
    TrackLiveBean trackLive;
    PredictNewBean predictBean;
    /**
     * Index of the selected forecast time slot. The setting list reads it to re-run the time
     * listener for the same slot after switching between temperature and rain.
     */
    int predictTimePosition=0;
    /**
     * 0 for temperature and 1 for rain in the forecast tab. The time listener branches on it, and
     * the forecast tab click resets it to 0.
     */
    int predictSettingPosition=0;
    ZnwgTimeLine trackTimeLine;
    String sysTimestr;
    /**
     * Current time in milliseconds, truncated to a whole second by init.
     */
    long systime;
    private MyLocationStyle myLocationStyle;
    private MapDrawUtils mapDrawUtils;
    private List<TrackItemBean> dataList;
    RecyclerView trackList;
    TrackAdapter trackAdapter;
    TextView tvTrackName,tvTrackDistance;
    /**
     * Outline of the current track parsed from its data string. drawPreTendLine draws it and puts
     * the start and end markers on its first and last points. drawLine uses a local list of the
     * same name instead and never touches this field.
     */
    List<LatLng> listLatLng;
    /**
     * Which live layer the zoom listener redraws: 0 for radar or nothing, 1 temperature, 2 rain, 3
     * humidity, 4 wind.
     */
    int zoomPosition = 0;
    /**
     * Id of the selected track. Both tab handlers pass it to reload live or forecast data.
     */
    int trackId;

    private ProgressDialog waitingDialog;
    LinearLayout llTuLi;
    RecyclerView rvColor;
    LiveColorAdapter liveColorAdapter;
    LatLng clickedLatLng;
    /**
     * Legend rows for the rain, wind, humidity and temperature layers. Each is cleared and
     * refilled before it is handed to liveColorAdapter, so repeated clicks never stack duplicate
     * rows.
     */
    List<ColorTextBean> listWater = new ArrayList<>();
    List<ColorTextBean> listWind = new ArrayList<>();
    List<ColorTextBean> listRuh = new ArrayList<>();
    List<ColorTextBean> listTem = new ArrayList<>();
    /**
     * Toggled only by the legend header click, which shows or hides rvColor from it.
     */
    boolean isColorVis = false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The steps run in a fixed order. setColorData fills listTem before init gives it to the
        // legend adapter, and initMap must set aMap before onClick registers map listeners on it.
        // The getData callback also uses views and aMap set up by init and initMap, so it relies
        // on arriving after they have run.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_track_weather);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(ContextCompat.getColor(this, R.color.blue));
        }

        setColorData();
        getData();
        init();
        initMap(savedInstanceState);
        onClick();

    }
    /**
     * Seeds the temperature legend used when the screen first opens. The same ranges and colours
     * are rebuilt whenever the temperature layer is chosen again.
     */
    void setColorData(){
        Map<String, String> initialMap = new LinkedHashMap<>();
        initialMap.put("40-45", "#CD0000");
        initialMap.put("37-40", "#FF3632");
        initialMap.put("35-37", "#FF6632");
        initialMap.put("30-35", "#FF9966");
        initialMap.put("26-30", "#FECE9E");
        initialMap.put("22-26", "#FFFF99");
        initialMap.put("8-12", "#CDFFFF");
        initialMap.put("4-8", "#0099FF");
        initialMap.put("0-4", "#0066FF");
        initialMap.put("-16-0", "#0032FF");
        listTem.addAll(mapToList(initialMap));
    }
    /**
     * A LinkedHashMap keeps insertion order, so legend rows come out in the order the ranges were
     * put, highest first. A duplicate key would replace the earlier colour and keep the earlier
     * position.
     */
    List<ColorTextBean> mapToList(Map<String, String> map){
        List<ColorTextBean> result = new ArrayList<>();
        for (Map.Entry<String, String> entry: map.entrySet()){
            result.add(new ColorTextBean(entry.getKey(), entry.getValue()));
        }
        return result;
    }
    /**
     * Each radar entry becomes one timeline label and one image URL. Backslashes in the image path
     * become forward slashes, so "a\b.png" turns into "a/b.png". The timeline is set up at once,
     * but its listener is attached only after every frame has been fetched.
     */
    void setRadarData(List<TrackLiveBean.DataBean.RadarBean> data) {
        List<String> timeList = new ArrayList<>();
        List<String> radioStrList = new ArrayList<>();
        // timeList and radioStrList are filled at the same index, so timeline position i matches
        // image i and later bitmap i.
        for (int i = 0; i < data.size(); i++) {
            timeList.add("2023年" + data.get(i).getTime());
            radioStrList.add("http://203.0.113.10:8833" + data.get(i).getImgUrl().replace("\\", "/"));
        }
        trackTimeLine.setVisibility(View.VISIBLE);
        trackTimeLine.setShowScaleText(true);
        trackTimeLine.setCanPlay(true);//设置可以播放
        trackTimeLine.setOnClickListener(null);
        trackTimeLine.setDataNew(timeList);
        // Downloads run one after another on a plain background thread, because network access is
        // not allowed on the main thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                final List<Bitmap> bitmapFinalList = new ArrayList<>();
                for (String url : radioStrList) {
                    URL fileUrl;
                    HttpURLConnection conn;
                    InputStream is;
                    Bitmap bitmap = null;
                    try {
                        fileUrl = new URL(url);
                        conn = (HttpURLConnection) fileUrl.openConnection();
                        conn.setDoInput(true);
                        conn.connect();
                        is = conn.getInputStream();
                        // decodeStream returns null for data it cannot decode, which is added just
                        // like a failed download.
                        bitmap = BitmapFactory.decodeStream(is);
                        is.close();
                    } catch (MalformedURLException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    // A frame that fails leaves a null in its place, so the list stays aligned with the timeline.
                    bitmapFinalList.add(bitmap);
                }
                // The map and the timeline are touched on the UI thread, and only while radar is
                // still the layer shown.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (zoomPosition != 0 || selectTab != 0) {
                            return;
                        }
                        // A fresh helper is bound to aMap each time, since the layer may have been
                        // cleared since the thread started.
                        mapDrawUtils = new MapDrawUtils(TrackWeatherActivity.this, aMap);
                        //没有加载到任何雷达图时不绘制
                        if (bitmapFinalList.isEmpty()) {
                            return;
                        }
                        // The newest frame, the last in the list, is shown first at timeline index
                        // 0.
                        mapDrawUtils.addRadarGround(bitmapFinalList.get(bitmapFinalList.size() - 1), 0);
                        trackTimeLine.setListener(new TimeLine.TimeLineListener() {
                            @Override
                            public void onChange(int index) {
                                // Timeline positions with no decoded bitmap are ignored.
                                if (index < bitmapFinalList.size() && bitmapFinalList.get(index) != null) {
                                    // Each step clears the whole map before drawing the chosen
                                    // frame, so only one radar image is ever on screen.
                                    aMap.clear();
                                    mapDrawUtils = new MapDrawUtils(TrackWeatherActivity.this, aMap);
                                    mapDrawUtils.addRadarGround(bitmapFinalList.get(index), index);
                                }
                            }
                        });
                    }
                });
            }
        }).start();
    }
    /**
     * Fetches the forecast for one track and draws it with the temperature element at time slot 0.
     * setTimePredict runs first, because it creates the time adapter and the timeItemClickListener
     * that the forecast setting list later calls.
     */
    void getPredictData(int objId){
        TrackWeatherApi.getPredict(objId, this, new NetUtils.onNetCallBack() {
            @Override
            public void init() {

            }

            @Override
            public void finish(JSONObject object) throws JSONException {
                Log.e("解析444---",object.toString());
                Gson gson = new Gson();
                predictBean =gson.fromJson(object.toString(),PredictNewBean.class);
                // Rebuilding the time list here also resets predictTimePosition to 0, matching the
                // title at index 0 and the Tem1 markers drawn below.
                setTimePredict(predictBean.getData().getTime());
                tvTip.setText(predictBean.getData().getTemTitle().get(0));
                drawPreTendLine("气温");
                setPreDictMakerList(predictBean.getData().getTem().getTem1());
            }

            @Override
            public void error(int code, String msg) {

            }
        });
    }
    /**
     * Fetches live data for one track and shows the temperature layer. drawLine is called with
     * small 10 and isLarger false, so it also moves the camera to the track start.
     */
    void getTrackLive(int objId){
        TrackWeatherApi.getLive(objId, this, new NetUtils.onNetCallBack() {
            @Override
            public void init() {

            }

            @Override
            public void finish(JSONObject object) throws JSONException {
                Gson gson = new Gson();
                trackLive =gson.fromJson(object.toString(),TrackLiveBean.class);
                LogUtils.e("画的点------"+ JsonUtils.toJsonString(trackLive));
                aMap.clear();
                tvTip.setText(trackLive.getData().getTemTitle());
                // Set before drawing, so the camera change that drawLine's moveCamera causes
                // redraws temperature rather than an older layer.
                zoomPosition=1;
                drawLine("温度",10,7,false);
            }

            @Override
            public void error(int code, String msg) {

            }
        });
    }
    void getData(){
        //设置加载框
        waitingDialog = new ProgressDialog(this);
        TrackWeatherApi.getTrackList(this, new NetUtils.onNetCallBack() {
            @Override
            public void init() {
                waitingDialog.show();
            }

            @Override
            public void finish(JSONObject object) throws JSONException {
                //获取赛道列表数据
                Gson gson = new Gson();
                TrackBean monitorBean = gson.fromJson(object.toString(), TrackBean.class);
                dataList = monitorBean.getData();
                // The first track becomes the default. This needs a non-empty list, since get(0)
                // throws on an empty one.
                listLatLng = convertToLatLngList(dataList.get(0).getData());
                //设置当前赛道信息
                tvTrackName = (TextView) findViewById(R.id.tv_track_name);
                tvTrackDistance = (TextView) findViewById(R.id.tv_track_distance);
                tvTrackName.setText(dataList.get(0).getName());
                tvTrackDistance.setText(dataList.get(0).getDistance().toString()+"km");
                // The live request is started before the side list is built. Its drawing reads
                // listLatLng only through the fields set above.
                getTrackLive(Integer.parseInt(dataList.get(0).getid().toString()));
                trackId = Integer.parseInt(dataList.get(0).getid().toString());
                //设置侧边列表
                trackList = findViewById(R.id.rv_trackList);
                trackAdapter = new TrackAdapter(TrackWeatherActivity.this, dataList);
                LinearLayoutManager liveManager = new LinearLayoutManager(TrackWeatherActivity.this);
                trackList.setLayoutManager(liveManager);
                trackList.setAdapter(trackAdapter);
                // Choosing a track resets to the live tab with temperature selected, then reloads
                // its live data; the forecast tab loads the forecast when it is opened.
                trackAdapter.setOnItemClickListener(new OnItemTrickClickListener() {
                    @Override
                    public void onItemClick(int position) {
                        //设置标题
                        tvTrackName.setText(dataList.get(position).getName());
                        tvTrackDistance.setText(dataList.get(position).getDistance().toString()+"km");
                        listLatLng =  convertToLatLngList(dataList.get(position).getData());
                        //重置选项卡
                        tvTabLive.setTextColor(Color.parseColor("#FFFFFF"));
                        tvTabLive.setBackgroundColor(Color.parseColor("#002DE3"));
                        tvTabPredict.setTextColor(Color.parseColor("#282828"));
                        tvTabPredict.setBackgroundColor(Color.parseColor("#FFFFFF"));
                        predictTimeSetting.setVisibility(View.GONE);
                        liveSetting.setVisibility(View.VISIBLE);
                        predictSetting.setVisibility(View.GONE);
                        selectTab=0;
                        easeTitleBar.setTitle("赛道天气实况");
                        //重置底部设置选项
                        for (int i = 0;i<dataListRightSettingLive.size();i++){
                            dataListRightSettingLive.get(i).setSelect(false);
                        }
                        // Index 0 is the temperature entry added first in init, so the highlight
                        // agrees with the temperature layer getTrackLive draws.
                        dataListRightSettingLive.get(0).setSelect(true);
                        liveSettingAdapter.notifyDataSetChanged();
                        getTrackLive(Integer.parseInt(dataList.get(position).getid().toString()));
                        trackId = Integer.parseInt(dataList.get(position).getid().toString());
                        //关闭弹窗
                        isExpand = !isExpand;
                            layoutExpand.setVisibility(View.INVISIBLE);
                            layoutPackUp.setVisibility(View.VISIBLE);
                            tvTip.setVisibility(View.VISIBLE);

                            rvColor.setVisibility(View.INVISIBLE);
                        llTuLi.setVisibility(View.VISIBLE);
                        // The temperature legend is rebuilt so it matches the default temperature
                        // layer of the new track.
                        listTem.clear();
                        Map<String, String> initialMap = new LinkedHashMap<>();
                        initialMap.put("40-45", "#CD0000");
                        initialMap.put("37-40", "#FF3632");
                        initialMap.put("35-37", "#FF6632");
                        initialMap.put("30-35", "#FF9966");
                        initialMap.put("26-30", "#FECE9E");
                        initialMap.put("22-26", "#FFFF99");
                        initialMap.put("8-12", "#CDFFFF");
                        initialMap.put("4-8", "#0099FF");
                        initialMap.put("0-4", "#0066FF");
                        initialMap.put("-16-0", "#0032FF");
                        listTem.addAll(mapToList(initialMap));
                        if(liveColorAdapter!=null){
                            liveColorAdapter.updateData(listTem);
                        }
                    }
                });
                //关闭加载对话框
                waitingDialog.cancel();
            }

            @Override
            public void error(int code, String msg) {
                //关闭加载对话框
                waitingDialog.cancel();
            }
        });
    }
    /**
     * MapView needs the activity's onCreate bundle forwarded before getMap is used. The null check
     * creates aMap and the draw helper only the first time.
     */
    private void initMap(Bundle savedInstanceState) {
        //获取地图控件引用
        mMapView = (MapView) findViewById(R.id.track_map);
        //在activity执行onCreate时执行mMapView.onCreate(savedInstanceState)，实现地图生命周期管理
        mMapView.onCreate(savedInstanceState);
        if (aMap == null) {
            aMap = mMapView.getMap();
            mapDrawUtils = new MapDrawUtils(this, aMap);
        }
    }
    /**
     * Looks up the views and builds the three setting lists and the legend. It does not touch
     * aMap, which is still null here; every map call in these listeners runs later, on a click.
     */
    void init() {
        easeTitleBar = findViewById(R.id.EaseTitleBar);
        easeTitleBar.setTitle(selectTab == 0 ? "赛道天气实况" : "赛道天气预报");
        layoutExpand = findViewById(R.id.layout_expand);
        layoutPackUp = findViewById(R.id.layout_pack_up);
        llDown = findViewById(R.id.ll_down);
        llUp = findViewById(R.id.ll_up);
        tvTip = findViewById(R.id.tv_tip);
        tvTabLive = (TextView) findViewById(R.id.tv_tab_Live);
        tvTabPredict = findViewById(R.id.tv_tab_predict);
        liveSetting = findViewById(R.id.rv_live_setting);
        //设置要显示的数据
        dataListRightSettingLive = new ArrayList<>();
        trackTimeLine = findViewById(R.id.track_timeline);
        // Dividing by 1000 and multiplying back drops the milliseconds: 1234567 becomes 1234000.
        systime = ((System.currentTimeMillis() / 1000) * 1000);
        sysTimestr = GetTimeUtils.gettime3(systime);
        // The boolean marks the initially selected entry. Only temperature starts selected,
        // matching the layer getTrackLive draws first.
        dataListRightSettingLive.add(new SettingBean("温度", R.drawable.ic_temperature, R.drawable.ic_temperature_select, true));
        dataListRightSettingLive.add(new SettingBean("降水", R.drawable.ic_rain, R.drawable.ic_rain_select, false));
        dataListRightSettingLive.add(new SettingBean("湿度", R.drawable.shidu, R.drawable.shidu_select, false));
        dataListRightSettingLive.add(new SettingBean("风速", R.drawable.wind, R.drawable.wind_select, false));
        dataListRightSettingLive.add(new SettingBean("雷达", R.drawable.ic_radar, R.drawable.ic_radar_select, false));

        //实例化适配器
        liveSettingAdapter = new LiveSettingAdapter(TrackWeatherActivity.this, dataListRightSettingLive);
        LinearLayoutManager liveManager = new LinearLayoutManager(this);
        liveSetting.setLayoutManager(liveManager);
        liveSetting.setAdapter(liveSettingAdapter);
        // Positions follow the order of dataListRightSettingLive: 0 temperature, 1 rain, 2
        // humidity, 3 wind, 4 radar. Every branch reads trackLive, so getTrackLive must have
        // finished first. zoomPosition tells the zoom listener which layer to redraw. Radar sets
        // it to 0, so zooming leaves the radar image alone.
        liveSettingAdapter.setOnItemClickListener(new OnLiveSettingItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // All entries are cleared, then the clicked one is selected, so exactly one stays
                // highlighted.
                for (int i = 0;i<dataListRightSettingLive.size();i++){
                    dataListRightSettingLive.get(i).setSelect(false);
                }
                dataListRightSettingLive.get(position).setSelect(true);
                liveSettingAdapter.notifyDataSetChanged();
                if (position == 4) {
                    aMap.clear();
                    zoomPosition=0;
                    // setRadarData draws asynchronously. zoomPosition is already 0 here, which
                    // lets its UI callback pass the check and draw.
                    setRadarData(trackLive.getData().getRadar());
                    LatLng position1 = new LatLng(22.1300, 108.2200);
                    aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(position1, 7));
                    //设置最小缩放级别
                    aMap.setMinZoomLevel(1);
                    tvTip.setText(trackLive.getData().getRadarTitle());
                    rvColor.setVisibility(View.INVISIBLE);
                    llTuLi.setVisibility(View.INVISIBLE);
                } else if (position == 0) {
                    tvTip.setText(trackLive.getData().getTemTitle());
                    aMap.clear();
                    // The legend list itself stays hidden. Only its header llTuLi is shown, and
                    // the user taps it to open the colours.
                    drawLine("温度",10,7,false);
                    zoomPosition=1;

                        rvColor.setVisibility(View.INVISIBLE);
                    llTuLi.setVisibility(View.VISIBLE);
                    listTem.clear();
                    Map<String, String> initialMap = new LinkedHashMap<>();
                    initialMap.put("40-45", "#CD0000");
                    initialMap.put("37-40", "#FF3632");
                    initialMap.put("35-37", "#FF6632");
                    initialMap.put("30-35", "#FF9966");
                    initialMap.put("26-30", "#FECE9E");
                    initialMap.put("22-26", "#FFFF99");
                    initialMap.put("8-12", "#CDFFFF");
                    initialMap.put("4-8", "#0099FF");
                    initialMap.put("0-4", "#0066FF");
                    initialMap.put("-16-0", "#0032FF");
                    listTem.addAll(mapToList(initialMap));
                    if(liveColorAdapter!=null){
                        liveColorAdapter.updateData(listTem);
                    }
                } else if (position == 1) {
                    tvTip.setText(trackLive.getData().getRainTitle());
                    aMap.clear();

                    // zoomPosition is set before drawLine here. In the temperature branch it is
                    // set after, but both finish before any camera callback on this thread can
                    // read it.
                    zoomPosition=2;
                    drawLine("降水",10, 7,false);
                        rvColor.setVisibility(View.INVISIBLE);
                    llTuLi.setVisibility(View.VISIBLE);
                    listWater.clear();
                    Map<String, String> initialMap = new LinkedHashMap<>();
                    initialMap.put("50-999", "#840042");
                    initialMap.put("40-50", "#FD00FB");
                    initialMap.put("15-40", "#0000E7");
                    initialMap.put("7-15", "#62B9FE");
                    initialMap.put("1.6-7", "#38B93A");
                    initialMap.put("0.1-1.6", "#A4F18D");
                    initialMap.put("0-0.1", "#FDFDFE");

                    listWater.addAll(mapToList(initialMap));
                    liveColorAdapter.updateData(listWater);
                } else if (position == 2) {
                    tvTip.setText(trackLive.getData().getRhuTitle());
                    aMap.clear();
                    drawLine("湿度",10, 7,false);
                    zoomPosition=3;
                        rvColor.setVisibility(View.INVISIBLE);
                    llTuLi.setVisibility(View.VISIBLE);
                    listRuh.clear();
                    Map<String, String> initialMap = new LinkedHashMap<>();
                    initialMap.put("95-100", "#0032FF");
                    initialMap.put("90-95", "#0066FF");
                    initialMap.put("80-90", "#0099FF");
                    initialMap.put("70-80", "#99FFFF");
                    initialMap.put("60-70", "#CDFFFF");
                    initialMap.put("50-60", "#FFFF99");
                    initialMap.put("40-50", "#FFCD99");
                    initialMap.put("30-40", "#FF9966");
                    initialMap.put("20-30", "#FF6632");
                    initialMap.put("10-20", "#FD3636");
                    initialMap.put("0-10", "#CD0101");
                    listRuh.addAll(mapToList(initialMap));
                    if(liveColorAdapter!=null){
                        liveColorAdapter.updateData(listRuh);
                    }
                } else if (position == 3) {
                    tvTip.setText(trackLive.getData().getWinTitle());
                    aMap.clear();
                    drawLine("风速",10,7,false);
                    zoomPosition=4;
                        rvColor.setVisibility(View.INVISIBLE);
                    llTuLi.setVisibility(View.VISIBLE);
                    listWind.clear();
                    Map<String, String> initialMap = new LinkedHashMap<>();
                    initialMap.put("40-45", "#CF0000");
                    initialMap.put("37-40", "#FC332F");
                    initialMap.put("35-37", "#FF5F35");
                    initialMap.put("30-35", "#FE9E64");
                    initialMap.put("26-30", "#FED09B");
                    initialMap.put("22-26", "#FEFE9F");
                    initialMap.put("8-12", "#CFFFFB");
                    initialMap.put("4-8", "#FFFFFF");

                    listWind.addAll(mapToList(initialMap));
                    if(liveColorAdapter!=null){
                        liveColorAdapter.updateData(listWind);
                    }
                }


                // The radar timeline stays visible only while radar is selected. Every other layer
                // hides it.
                if (position != 4) {
                    trackTimeLine.setVisibility(View.GONE);
                }
            }
        });
        predictSetting = findViewById(R.id.rv_predict_setting);
        dataListPredict = new ArrayList<>();
        dataListPredict.add(new SettingBean("气温", R.drawable.ic_temperature, R.drawable.ic_temperature_select, true));
        dataListPredict.add(new SettingBean("降雨", R.drawable.ic_raining, R.drawable.ic_raining_select, false));
        predictSettingAdapter = new PredictSettingAdapter(TrackWeatherActivity.this,dataListPredict);
        // Switching between temperature and rain keeps the current time slot. The call to
        // timeItemClickListener clears and redraws the line and the markers for that element at
        // predictTimePosition, so getPredictData must have run first.
        predictSettingAdapter.setOnItemClickListener(new OnPredictSettingItemClickListener() {
            @Override
            public void onItemClick(int position) {
                for (int i = 0;i<dataListPredict.size();i++){
                    dataListPredict.get(i).setSelect(false);
                }
                dataListPredict.get(position).setSelect(true);
                predictSettingPosition = position;
                predictSettingAdapter.notifyDataSetChanged();
                if (position == 0) {
                    tvTip.setText(predictBean.getData().getTemTitle().get(predictTimePosition));
                    aMap.clear();
                    drawPreTendLine("气温");
                    timeItemClickListener.onItemClick(predictTimePosition);
                } else if (position == 1) {
                    tvTip.setText(predictBean.getData().getRainTitle().get(predictTimePosition));
                    aMap.clear();
                    drawPreTendLine("降雨");
                    timeItemClickListener.onItemClick(predictTimePosition);
                }
            }
        });
        LinearLayoutManager predictManager = new LinearLayoutManager(this);
        predictSetting.setLayoutManager(predictManager);
        predictSetting.setAdapter(predictSettingAdapter);
        predictTimeSetting = (RecyclerView)  findViewById(R.id.rv_predict_time);
        rvColor = (RecyclerView)  findViewById(R.id.rv_live_color);
        liveColorAdapter = new LiveColorAdapter(this,listTem);
        LinearLayoutManager colorManager = new LinearLayoutManager(this);
        rvColor.setLayoutManager(colorManager);
        rvColor.setAdapter(liveColorAdapter);
        llTuLi = findViewById(R.id.ll_tuli);
        rvColor.setVisibility(View.INVISIBLE);
        llTuLi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isColorVis = !isColorVis;
                rvColor.setVisibility(isColorVis?View.VISIBLE:View.GONE);
            }
        });
    }
    /**
     * Builds the forecast time slot list with the first slot selected. It keeps the new listener
     * in timeItemClickListener, so the forecast setting list can trigger the same redraw.
     */
    void setTimePredict(List<String> data){
        ArrayList<TimeBean> listTime = new ArrayList<>();
        for (int i =0;i<data.size();i++){
            // Only index 0 starts selected.
            listTime.add(new TimeBean(data.get(i).toString(), i == 0 ? true : false));
        }
        // The first slot is the selected one again.
        predictTimePosition = 0;
        //设置要显示的数据
        predictTimeAdapter = new PredictTimeAdapter(TrackWeatherActivity.this, listTime);
        predictTimeAdapter.setOnTimeItemClickListener(timeItemClickListener = new TimeItemClickListener() {
            @Override
            public void onItemClick(int position) {
                for (int i = 0; i < listTime.size(); i++) {
                    listTime.get(i).setSelect(false);
                }
                listTime.get(position).setSelect(true);
                predictTimePosition =position;
                // With the temperature element selected, slots 0 to 5 pick Tem1 to Tem6 and any
                // higher slot picks Tem7. For example, slot 6 or slot 9 both draw Tem7. The rain
                // branch below maps slots the same way onto Rain1 to Rain7.
                if (predictSettingPosition == 0) {
                    // The title list is read at the same slot index, so it needs at least as many
                    // entries as there are time slots.
                    tvTip.setText(predictBean.getData().getTemTitle().get(position));
                    aMap.clear();
                    drawPreTendLine("气温");
                    if (position == 0) {
                        setPreDictMakerList(predictBean.getData().getTem().getTem1());
                    } else if (position == 1) {
                        setPreDictMakerList(predictBean.getData().getTem().getTem2());
                    } else if (position == 2) {
                        setPreDictMakerList(predictBean.getData().getTem().getTem3());
                    } else if (position == 3) {
                        setPreDictMakerList(predictBean.getData().getTem().getTem4());
                    } else if (position == 4) {
                        setPreDictMakerList(predictBean.getData().getTem().getTem5());
                    } else if (position == 5) {
                        setPreDictMakerList(predictBean.getData().getTem().getTem6());
                    } else {
                        setPreDictMakerList(predictBean.getData().getTem().getTem7());
                    }
                } else {
                    tvTip.setText(predictBean.getData().getRainTitle().get(position));
                    aMap.clear();
                    drawPreTendLine("降雨");
                    if (position == 0) {
                        setPreDictMakerList(predictBean.getData().getRain().getRain1());
                    } else if (position == 1) {
                        setPreDictMakerList(predictBean.getData().getRain().getRain2());
                    } else if (position == 2) {
                        setPreDictMakerList(predictBean.getData().getRain().getRain3());
                    } else if (position == 3) {
                        setPreDictMakerList(predictBean.getData().getRain().getRain4());
                    } else if (position == 4) {
                        setPreDictMakerList(predictBean.getData().getRain().getRain5());
                    } else if (position == 5) {
                        setPreDictMakerList(predictBean.getData().getRain().getRain6());
                    } else {
                        setPreDictMakerList(predictBean.getData().getRain().getRain7());
                    }
                }
                // The adapter is refreshed after listTime's flags change, so the new slot shows as
                // selected.
                predictTimeAdapter.notifyDataSetChanged();
            }
        });
        LinearLayoutManager predictTimeManager = new LinearLayoutManager(this);
        predictTimeSetting.setLayoutManager(predictTimeManager);
        predictTimeSetting.setAdapter(predictTimeAdapter);
    }
    void onClick(){
        // Returns to the live tab with temperature selected and refetches live data for trackId.
        // Unlike the track pick handler, this opens the legend list as well as its header.
        tvTabLive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tvTabLive.setTextColor(Color.parseColor("#FFFFFF"));
                tvTabLive.setBackgroundColor(Color.parseColor("#002DE3"));
                tvTabPredict.setTextColor(Color.parseColor("#282828"));
                tvTabPredict.setBackgroundColor(Color.parseColor("#FFFFFF"));
                predictTimeSetting.setVisibility(View.GONE);
                liveSetting.setVisibility(View.VISIBLE);
                predictSetting.setVisibility(View.GONE);
                selectTab=0;
                easeTitleBar.setTitle("赛道天气实况");
                for (int i = 0;i<dataListRightSettingLive.size();i++){
                    dataListRightSettingLive.get(i).setSelect(false);
                }
                dataListRightSettingLive.get(0).setSelect(true);
                liveSettingAdapter.notifyDataSetChanged();
                aMap.clear();
                // The map is cleared at once; the temperature layer reappears only when the
                // request finishes.
                getTrackLive(trackId);
                llTuLi.setVisibility(View.VISIBLE);
                rvColor.setVisibility(View.VISIBLE);
                listTem.clear();
                Map<String, String> initialMap = new LinkedHashMap<>();
                initialMap.put("40-45", "#CD0000");
                initialMap.put("37-40", "#FF3632");
                initialMap.put("35-37", "#FF6632");
                initialMap.put("30-35", "#FF9966");
                initialMap.put("26-30", "#FECE9E");
                initialMap.put("22-26", "#FFFF99");
                initialMap.put("8-12", "#CDFFFF");
                initialMap.put("4-8", "#0099FF");
                initialMap.put("0-4", "#0066FF");
                initialMap.put("-16-0", "#0032FF");
                listTem.addAll(mapToList(initialMap));
                if(liveColorAdapter!=null){
                    liveColorAdapter.updateData(listTem);
                }
            }
        });
        // Opens the forecast tab. predictSettingPosition goes back to 0, so the time listener
        // draws temperature. The radar timeline and legend are hidden, and the forecast for
        // trackId is fetched.
        tvTabPredict.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tvTabPredict.setTextColor(Color.parseColor("#FFFFFF"));
                tvTabPredict.setBackgroundColor(Color.parseColor("#002DE3"));
                tvTabLive.setTextColor(Color.parseColor("#282828"));
                tvTabLive.setBackgroundColor(Color.parseColor("#FFFFFF"));
                liveSetting.setVisibility(View.GONE);
                predictTimeSetting.setVisibility(View.VISIBLE);
                predictSetting.setVisibility(View.VISIBLE);
                for (int i = 0;i<dataListPredict.size();i++){
                    dataListPredict.get(i).setSelect(false);
                }
                dataListPredict.get(0).setSelect(true);
                predictSettingPosition=0;
                predictSettingAdapter.notifyDataSetChanged();
                trackTimeLine.setVisibility(View.GONE);
                // Setting selectTab to 1 stops the camera listener from redrawing live layers over
                // the forecast, and makes a pending radar callback bail out.
                selectTab=1;
                easeTitleBar.setTitle("赛道天气预测");
                aMap.clear();
                getPredictData(trackId);
                llTuLi.setVisibility(View.INVISIBLE);
                rvColor.setVisibility(View.INVISIBLE);
            }
        });
        easeTitleBar.setOnLeftLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Expands the settings panel and hides the tip text while it is open.
        llDown.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isExpand = !isExpand;
                layoutExpand.setVisibility(View.VISIBLE);
                layoutPackUp.setVisibility(View.GONE);
                tvTip.setVisibility(View.GONE);
            }
        });
        // Collapses the panel and brings the tip text back.
        llUp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isExpand = !isExpand;
                layoutExpand.setVisibility(View.INVISIBLE);
                layoutPackUp.setVisibility(View.VISIBLE);
                tvTip.setVisibility(View.VISIBLE);
            }
        });
        aMap.setOnMapClickListener(new AMap.OnMapClickListener() {
            @Override
            public void onMapClick(LatLng latLng) {
                double latitude = latLng.latitude;
                double longitude = latLng.longitude;
                // Keeps the last tapped point in clickedLatLng.
                clickedLatLng = new LatLng(latitude, longitude);
            }
        });
        aMap.setOnCameraChangeListener(new AMap.OnCameraChangeListener() {
            @Override
            public void onCameraChange(CameraPosition cameraPosition) {

            }

            @Override
            public void onCameraChangeFinish(CameraPosition cameraPosition) {
                // Zoom thresholds choose the bubble step passed to zoomMaker. Exactly 10 gives
                // every 7th point, (11,12] every 6th, (12,13] every 3rd, and above 13 a step of 0,
                // which means every point. For example, zoom 12.4 with 10 points keeps indices 0,
                // 3, 6 and 9. Zooms below 10, between 10 and 10.5, and in (10.5,11] leave the map
                // as drawn. Nothing happens in the forecast tab.
                float zoomLevel = cameraPosition.zoom;
                if(zoomLevel == 10 && selectTab==0){
                    zoomMaker(7,(int)zoomLevel);
                }else if(zoomLevel > 10.5 && zoomLevel <=11 && selectTab==0){
                    //此缩放区间不重新绘制
                }else if(zoomLevel > 11 && zoomLevel <=12 && selectTab==0){
                    zoomMaker(6,(int)zoomLevel);
                }else if(zoomLevel > 12 && zoomLevel <=13 && selectTab==0){
                    zoomMaker(3,(int)zoomLevel);
                }else if(zoomLevel > 13 && zoomLevel <=14 && selectTab==0){
                    zoomMaker(0,(int)zoomLevel);
                }else if(zoomLevel > 14 && selectTab==0){
                    zoomMaker(0,(int)zoomLevel);
                }
            }
        });
    }

    /**
     * Each string holds "longitude,latitude", while LatLng takes latitude first. So "120.5,30.25"
     * becomes LatLng(30.25, 120.5). A string with fewer than two parts throws, and the parts are
     * parsed without trimming.
     */
    List<LatLng> getLineDataList(List<String> ls){
        List<LatLng> returnList = new ArrayList<>();
        for (String s : ls) {
            String[] substrings = s.split(",");
            double firstNumber = Double.parseDouble(substrings[1]); // 纬度
            double secondNumber = Double.parseDouble(substrings[0]); // 经度
            LatLng latLng = new LatLng(firstNumber, secondNumber);
            returnList.add(latLng);
        }
        return returnList;
    }
    /**
     * Draws one round coloured bubble for each position, holding the matching value text. showList
     * is read by the same index, so it must be at least as long as posList.
     */
    void setMakerList(List<String> showList,List<LatLng> posList,String rgb){
        int color = parseRgbColor(rgb);
        for (int i = 0;i<posList.size();i++){
            Bitmap textBitmap = Bitmap.createBitmap(80, 80, Bitmap.Config.ARGB_8888);
            //Canvas对象创建后，图形被渲染到bitmap上
            Canvas canvasa = new Canvas(textBitmap);
            Paint paint = new Paint();
            paint.setColor(color);
            // The oval fills the whole 80 by 80 bitmap, giving a circle filled with the segment
            // colour.
            canvasa.drawOval(0, 0, textBitmap.getWidth(), textBitmap.getHeight(), paint);
            //绘制文字
            Canvas canvasText = new Canvas(textBitmap);
            //抗锯齿、黑色字体
            Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            textPaint.setColor(Color.BLACK);
            //字体尺寸
            textPaint.setTextSize(40);
            String text = showList.get(i);//气泡显示的内容
            //计算文字的边界，用于居中显示
            Rect textBounds = new Rect();
            textPaint.getTextBounds(text, 0, text.length(), textBounds);
            //在Bitmap中间绘制文字
            float x = (textBitmap.getWidth() - textBounds.width()) / 2f;//文字左边x坐标值
            float y = (textBitmap.getHeight() + textBounds.height()) / 2f;//文字基线y坐标值
            canvasText.drawText(showList.get(i), x, y, textPaint);
            BitmapDescriptor bitmapDescriptor1 = BitmapDescriptorFactory.fromBitmap(textBitmap);
            MarkerOptions marker1 = new MarkerOptions().position(posList.get(i)).icon(bitmapDescriptor1);
            aMap.addMarker(marker1);
        }
    }
    /**
     * Draws bubbles for one forecast element. Each entry carries its own points, values and
     * colour, and every point gets a bubble with no thinning, unlike the live layers.
     */
    void setPreDictMakerList(List<PredictNewBean.DataBean.TemBean.Tem1Bean> data){
        for (int i = 0; i< data.size(); i++){
            List<String>  lsStr = data.get(i).getPoints();
            List<LatLng> posList = new ArrayList<>();
            for (int j = 0; j < lsStr.size(); j++) {
                String[] parts = lsStr.get(j).split(",");
                // Parts are trimmed, so "120.5, 30.25" also parses. The first value is still
                // longitude.
                double latitude = Double.parseDouble(parts[1].trim()); // 纬度在第二个位置
                double longitude = Double.parseDouble(parts[0].trim()); // 经度在第一个位置
                posList.add(new LatLng(latitude, longitude));// 添加新的 LatLng 对象到列表中
            }
            int color = parseRgbColor(data.get(i).getColor());
            for (int j = 0;j<posList.size();j++){
                Bitmap textBitmap = Bitmap.createBitmap(80, 80, Bitmap.Config.ARGB_8888);
                //Canvas对象创建后，图形被渲染到bitmap上
                Canvas canvasa = new Canvas(textBitmap);
                Paint paint = new Paint();
                paint.setColor(color);
                canvasa.drawOval(0, 0, textBitmap.getWidth(), textBitmap.getHeight(), paint);
                //绘制文字
                Canvas canvasText = new Canvas(textBitmap);
                //抗锯齿、黑色字体
                Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
                textPaint.setColor(Color.BLACK);
                //字体尺寸
                textPaint.setTextSize(40);
                // getVal is indexed like getPoints, so each entry needs a value for every point.
                String text = data.get(i).getVal().get(j);//气泡显示的内容
                //计算文字的边界，用于居中显示
                Rect textBounds = new Rect();
                textPaint.getTextBounds(text, 0, text.length(), textBounds);
                //在Bitmap中间绘制文字
                float x = (textBitmap.getWidth() - textBounds.width()) / 2f;//文字左边x坐标值
                float y = (textBitmap.getHeight() + textBounds.height()) / 2f;//文字基线y坐标值
                canvasText.drawText(data.get(i).getVal().get(j), x, y, textPaint);
                BitmapDescriptor bitmapDescriptor1 = BitmapDescriptorFactory.fromBitmap(textBitmap);
                MarkerOptions marker1 = new MarkerOptions().position(posList.get(j)).icon(bitmapDescriptor1);
                aMap.addMarker(marker1);
            }
        }
    }
    /**
     * Draws one live layer from trackLive as coloured polyline segments, value bubbles thinned
     * with step index, and start and end markers. small and isLarger only decide whether the
     * camera is moved. Any type not matched by the first three checks draws the wind data.
     */
    void drawLine(String type,int small,int index,boolean isLarger){
        List<LatLng> listFirstLatLng;
        if(type == "降水"){
            List<String> listLatLng = new ArrayList<>();
            List<String> listLatLngContinue = new ArrayList<>();
            for (int i = 0; i < trackLive.getData().getRain().size(); i++) {
                listLatLngContinue.clear();
                listLatLngContinue.addAll(trackLive.getData().getRain().get(i).getPoints());
                // Each segment borrows the first point of the next one, so neighbouring colours
                // meet without a gap. With segment 0 = A,B,C and segment 1 = D,E, the first line
                // is A,B,C,D. The last segment borrows nothing.
                if(i < trackLive.getData().getRain().size()-1){
                    listLatLngContinue.add(trackLive.getData().getRain().get(i + 1).getPoints().get(0));
                }
                PolylineOptions polylineOptions = new PolylineOptions()
                        .addAll(getLineDataList(listLatLngContinue))
                        .color(parseRgbColor(trackLive.getData().getRain().get(i).getColor())).width(30);
                aMap.addPolyline(polylineOptions);
                // This local listLatLng shadows the field. It gathers every segment's own points,
                // in order, only to place the start and end markers.
                listLatLng.addAll(trackLive.getData().getRain().get(i).getPoints());
                setMakerList(getValueElement(trackLive.getData().getRain().get(i).getVal(), index),
                        getEveryNthElement(getLineDataList(trackLive.getData().getRain().get(i).getPoints()),index),
                        trackLive.getData().getRain().get(i).getColor());
            }
            listFirstLatLng = getLineDataList(listLatLng);
        }else if(type == "温度"){
            List<String> listLatLng = new ArrayList<>();
            List<String> listLatLngContinue = new ArrayList<>();
            for (int i = 0; i < trackLive.getData().getTem().size(); i++) {
                listLatLngContinue.clear();
                listLatLngContinue.addAll(trackLive.getData().getTem().get(i).getPoints());
                if(i < trackLive.getData().getTem().size()-1){
                    listLatLngContinue.add(trackLive.getData().getTem().get(i + 1).getPoints().get(0));
                }
                PolylineOptions polylineOptions = new PolylineOptions()
                        .addAll(getLineDataList(listLatLngContinue))
                        .color(parseRgbColor(trackLive.getData().getTem().get(i).getColor())).width(30);
                aMap.addPolyline(polylineOptions);
                listLatLng.addAll(trackLive.getData().getTem().get(i).getPoints());

                // Values are thinned with the same step as positions, so each bubble shows its own
                // point's value.
                setMakerList(getValueElement(trackLive.getData().getTem().get(i).getVal(), index),
                        getEveryNthElement(getLineDataList(trackLive.getData().getTem().get(i).getPoints()),index),
                        trackLive.getData().getTem().get(i).getColor());
            }
            listFirstLatLng = getLineDataList(listLatLng);
        }else if(type == "湿度"){
            List<String> listLatLng = new ArrayList<>();
            // A new list per segment here does the same job as clearing one shared list in the
            // rain and temperature branches.
            for (int i = 0; i < trackLive.getData().getRhu().size(); i++) {
                    List<String> linePoints = new ArrayList<>();
                    // 保存经纬度
                    linePoints.addAll(trackLive.getData().getRhu().get(i).getPoints());
                    if(i < trackLive.getData().getRhu().size()-1){
                        linePoints.add(trackLive.getData().getRhu().get(i + 1).getPoints().get(0));
                    }
                    PolylineOptions polylineOptions = new PolylineOptions()
                            .addAll(getLineDataList(linePoints))
                            .color(parseRgbColor(trackLive.getData().getRhu().get(i).getColor())).width(30);
                    aMap.addPolyline(polylineOptions);
                listLatLng.addAll(trackLive.getData().getRhu().get(i).getPoints());
                    setMakerList(getValueElement(trackLive.getData().getRhu().get(i).getVal(), index),
                            getEveryNthElement(getLineDataList(trackLive.getData().getRhu().get(i).getPoints()),index),
                            trackLive.getData().getRhu().get(i).getColor());
            }
            listFirstLatLng = getLineDataList(listLatLng);
        }
        else{
            List<String> listLatLng = new ArrayList<>();
            for (int i = 0; i < trackLive.getData().getWin().size(); i++) {
                List<String> linePoints = new ArrayList<>();
                // 保存经纬度
                linePoints.addAll(trackLive.getData().getWin().get(i).getPoints());
                if(i < trackLive.getData().getWin().size()-1){
                    linePoints.add(trackLive.getData().getWin().get(i + 1).getPoints().get(0));
                }
                PolylineOptions polylineOptions = new PolylineOptions()
                        .addAll(getLineDataList(linePoints))
                        .color(parseRgbColor(trackLive.getData().getWin().get(i).getColor())).width(30);
                aMap.addPolyline(polylineOptions);
                listLatLng.addAll(trackLive.getData().getWin().get(i).getPoints());
                setMakerList(getValueElement(trackLive.getData().getWin().get(i).getVal(), index),
                        getEveryNthElement(getLineDataList(trackLive.getData().getWin().get(i).getPoints()),index),
                        trackLive.getData().getWin().get(i).getColor());
            }
            listFirstLatLng = getLineDataList(listLatLng);
        }
        Bitmap startBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_start);
        Bitmap endBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_end);
        // Start and end come from the first and last collected points. At least one point is
        // needed overall, or get(0) throws.
        MarkerOptions startMarker = new MarkerOptions().position(listFirstLatLng.get(0)).icon(BitmapDescriptorFactory.fromBitmap(startBitmap));
        MarkerOptions endMarker = new MarkerOptions().position(listFirstLatLng.get(listFirstLatLng.size()-1)).icon(BitmapDescriptorFactory.fromBitmap(endBitmap));
        aMap.addMarker(startMarker);
        aMap.addMarker(endMarker);

        // Only the first draw of a layer, with small 10 and not from zoom, recentres on the track
        // start. Redraws triggered by zoom pass isLarger true and leave the camera where the user
        // put it.
        if(small == 10 && !isLarger){
            //聚焦到起点
            aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(listFirstLatLng.get(0), 7));
            aMap.setMinZoomLevel(12);
            //将视图横向平移
            aMap.moveCamera(CameraUpdateFactory.scrollBy(400,0));
        }
        aMap.setMapTextZIndex(2);
    }
    /**
     * Draws the whole track outline in one colour, taken from the first entry of the given
     * forecast list. That list must not be empty.
     */
    private void addPolylines(List<PredictNewBean.DataBean.TemBean.Tem1Bean> data) {
        PolylineOptions polylineOptions = new PolylineOptions()
                .addAll(listLatLng)
                .color(parseRgbColor(data.get(0).getColor())).width(30);
        aMap.addPolyline(polylineOptions);
    }
    /**
     * The temperature outline takes its colour from the Tem5 list and the rain outline from Rain1.
     * The start and end markers then go on the outline's first and last points.
     */
    void drawPreTendLine(String type){
        if(type == "气温"){
            addPolylines(predictBean.getData().getTem().getTem5());
        }else if(type == "降雨"){
            addPolylines(predictBean.getData().getRain().getRain1());
        }
        Bitmap startBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_start);
        Bitmap endBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_end);
        MarkerOptions startMarker = new MarkerOptions().position(listLatLng.get(0)).icon(BitmapDescriptorFactory.fromBitmap(startBitmap));
        MarkerOptions endMarker = new MarkerOptions().position(listLatLng.get(listLatLng.size()-1)).icon(BitmapDescriptorFactory.fromBitmap(endBitmap));
        aMap.addMarker(startMarker);
        aMap.addMarker(endMarker);
    }
    /**
     * Redraws the current live layer with bubble step index. zoomPosition 0, radar, draws nothing,
     * so the radar image is not cleared by zooming. Scroll and zoom gestures are re-enabled in
     * every case.
     */
    void zoomMaker(int index,int small){
        if(zoomPosition == 1){
            aMap.clear();
            // isLarger is true, so drawLine adds no camera move or zoom floor on top of the user's
            // zoom.
            drawLine("温度",small,index ,true);
        }else if(zoomPosition == 2){
            aMap.clear();
            drawLine("降水",small,index ,true);
        }else if(zoomPosition == 3){
            aMap.clear();
            drawLine("湿度",small,index ,true);
        }else if(zoomPosition == 4){
            aMap.clear();
            drawLine("风速",small,index ,true);
        }
        UiSettings uiSettings = aMap.getUiSettings();
        uiSettings.setScrollGesturesEnabled(true);
        uiSettings.setZoomGesturesEnabled(true);
    }
    /**
     * Keeps indices 0, n, 2n and so on. For 7 points and n = 3 it keeps indices 0, 3 and 6. For n
     * of 0 or less it returns the same list object, not a copy, so every point is kept.
     */
    public static List<LatLng> getEveryNthElement(List<LatLng> originalList, int n) {
        List<LatLng> resultList = new ArrayList<>();

        if (n <= 0) {
            return originalList;
        }

        for (int i = 0; i < originalList.size(); i += n) {
            resultList.add(originalList.get(i));
        }
        return resultList;
    }
    /**
     * Same stepping as getEveryNthElement, applied to value strings. drawLine calls both with the
     * same n, so the kth value lands on the kth kept point.
     */
    public static List<String> getValueElement(List<String> originalList, int n) {
        List<String> resultList = new ArrayList<>();

        if (n <= 0) {
            return originalList;
        }

        for (int i = 0; i < originalList.size(); i += n) {
            resultList.add(originalList.get(i));
        }
        return resultList;
    }
    /**
     * Parses "r,g,b" decimal components into an opaque colour: "255,128,0" gives Color.rgb(255,
     * 128, 0). Parts past the third are ignored. Fewer than three parts, spaces around numbers, or
     * non-numeric text throw.
     */
    private static int parseRgbColor(String rgbString) {
        String[] rgbValues = rgbString.split(",");
        int r = Integer.parseInt(rgbValues[0]);
        int g = Integer.parseInt(rgbValues[1]);
        int b = Integer.parseInt(rgbValues[2]);
        return Color.rgb(r, g, b);
    }
    /**
     * Same parsing as parseRgbColor, then converted to HSV: hue in degrees from 0 to under 360,
     * saturation and value from 0 to 1.
     */
    private static float[] convertToHSV(String rgbString) {
        String[] rgbValues = rgbString.split(",");
        int r = Integer.parseInt(rgbValues[0]);
        int g = Integer.parseInt(rgbValues[1]);
        int b = Integer.parseInt(rgbValues[2]);
        float[] hsv = new float[3];
        Color.RGBToHSV(r, g, b, hsv);
        return hsv;
    }
    @Override
    protected void onResume() {
        super.onResume();
        // MapView must get the activity's resume, pause and destroy calls to run its own rendering
        // lifecycle.
        mMapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mMapView.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mMapView.onDestroy();
    }
    /**
     * Required by the AMap.OnMapClickListener interface the activity implements. Map taps are
     * handled by the listener onClick registers on aMap instead.
     */
    @Override
    public void onMapClick(LatLng latLng) {

    }
    /**
     * Parses "[lng,lat],[lng,lat]" text. Splitting on "],[" and stripping the remaining brackets
     * leaves "lng,lat" pairs, so "[120.1,30.2],[120.3,30.4]" yields two points. Any piece without
     * exactly two values is skipped, so an empty string gives an empty list.
     */
    public static List<LatLng> convertToLatLngList(String data) {
        List<LatLng> latLngList = new ArrayList<>();
        String[] parts = data.split("\\],\\[");
        for (String part : parts) {
            part = part.replace("[", "").replace("]", "");
            String[] values = part.split(",");
            if (values.length == 2) {
                // Double.parseDouble ignores surrounding whitespace, so "120.1, 30.2" also parses.
                // The second value is the latitude.
                double latitude = Double.parseDouble(values[1]);
                double longitude = Double.parseDouble(values[0]);
                LatLng latLng = new LatLng(latitude, longitude);
                latLngList.add(latLng);
            }
        }
        return latLngList;
    }
}
