/*
 * Shows typhoon tracks on an AMap map and lets the user overlay typhoons from recent years. On
 * creation the map and its MapDrawUtils helper are set up and the views are bound. The
 * live-typhoon request then draws every active track when the newest timed point is under 48 hours
 * old. Picking a year from the popup loads that year's typhoons into the bottom RecyclerView.
 * Tapping a row toggles that typhoon's track: the first tap fetches its points and keeps them in
 * typhoonMap, and the next tap removes them. The map view needs the activity's lifecycle
 * callbacks, so each one is forwarded to mMapView.
 */
package com.pelledor.gxznwg.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.TextureMapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MyLocationStyle;
import com.blankj.utilcode.util.LogUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.syvaNix.netutils.NetUtils;
import com.brabevo.jtcomponent.utils.StringUtil;
import com.mirorix.baselib.utils.ImageUtils;
import com.pelledor.gxznwg.R;
import com.pelledor.gxznwg.adapter.TyphoonListAdapter;
import com.pelledor.gxznwg.adapter.TyphoonListAdapter3;
import com.pelledor.gxznwg.base.BaseActivity;
import com.pelledor.gxznwg.base.BaseSharedPreferences;
import com.pelledor.gxznwg.component.xtqapi.Typhoon;
import com.brabevo.jtcomponent.utils.DateTimeUtil;
import com.pelledor.gxznwg.utils.GetTimeUtils;
import com.pelledor.gxznwg.utils.MapDrawUtils;
import com.pelledor.gxznwg.utils.MyToastUtils;
import com.pelledor.gxznwg.view.ListViewAdaptWidth;
import com.pelledor.gxznwg.view.MarqueTextView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 台风
 */
public class TypoonActivity extends BaseActivity implements View.OnClickListener, AMap.OnMapClickListener {
    private TextureMapView mMapView;
    private AMap aMap;
    /**
     * Typhoons of the year picked in the popup; each successful year request replaces it, and it
     * is handed to the detail screen.
     */
    private List<Typhoon> typhoonList = new ArrayList<>();
    /**
     * Points of the most recently fetched track; each detail request replaces it, while the copy
     * stored in typhoonMap stays.
     */
    private List<Typhoon> typhoonDetailList = new ArrayList<>();
    /**
     * One point list per currently active typhoon, as parsed from the live request.
     */
    private ArrayList<List<Typhoon>> typhoonLiveList = new ArrayList<>();
    private Context mContext;
    /**
     * Year sent with detail requests; it stays empty until a year is picked from the popup.
     */
    private String typhoonYear = "";
    private MarqueTextView text_title;
    private MyLocationStyle myLocationStyle;
    private ImageView map_typhoon_mark, map_detile_mark, legendView, cancel;
    private FrameLayout tuli;
    private LinearLayout ly_tuli;
    private PopupWindow selectYearPopupWindow;
    private ListViewAdaptWidth yearList;
    private RecyclerView typhoon_rv;
    /**
     * True while the legend panel ly_tuli is hidden; the tuli click flips it together with the
     * panel's visibility.
     */
    private boolean iscilck = true;
    /**
     * Last tapped marker, remembered so a tap on the map can hide its info window.
     */
    private Marker curShowWindowMarker;
    private RelativeLayout list_bottom_view;
    private MapDrawUtils mapDrawUtils;
    private TextView legendText;
    private String sysTimestr;
    private long systime;
    /**
     * Passed as the first argument of addTyphoonPolyline for live tracks, true only for the track
     * at index 0.
     */
    boolean isfrist;
    /**
     * Chooses which legend image setLegendImg loads; a tap on the legend image or text flips it.
     */
    private boolean isShowLegend = false;
    private boolean currentIsLive = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_typhoon);
        mContext = this;

        // initMap must run first so mapDrawUtils exists before the live request draws with it, and
        // init must bind the views before Listener attaches click handlers to them.
        initMap(savedInstanceState);
        init(0);
        getTyphoonLive();

        Listener();
    }
    private TyphoonListAdapter typhoonListAdapter;
    private TyphoonListAdapter3 typhoonListAdapter2;

    /**
     * Tracks currently drawn from list taps, keyed by typhoon number; a key that is present means
     * the next tap on that row removes the track.
     */
    private Map<String, List<Typhoon>> typhoonMap = new HashMap<>();

    @Override
    protected void init(int savedInstanceState) {
        super.init(savedInstanceState);
        // Dropping the milliseconds: 1234567 ms becomes 1234000 ms.
        systime = System.currentTimeMillis() / 1000 * 1000;
        sysTimestr = GetTimeUtils.gettime3(systime);
        text_title = findViewById(R.id.text_title);
        text_title.setSelected(true);
        map_typhoon_mark = findViewById(R.id.map_typhoon_mark);
        map_detile_mark = findViewById(R.id.map_detile_mark);
        cancel = findViewById(R.id.cancel);
        tuli = findViewById(R.id.tuli);
        ly_tuli = findViewById(R.id.ly_tuli);
        list_bottom_view = findViewById(R.id.list_bottom_view);
        legendView = findViewById(R.id.live_map_legend_img);
        legendView.setOnClickListener(this);
        legendText = findViewById(R.id.live_map_legend_text);
        legendText.setOnClickListener(this);
        // Loads the collapsed legend image at start, because isShowLegend begins false.
        setLegendImg();
        typhoon_rv = findViewById(R.id.typhoon_rv);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        typhoon_rv.setLayoutManager(layoutManager);
        typhoonListAdapter2 = new TyphoonListAdapter3(this);
        typhoon_rv.setAdapter(typhoonListAdapter2);
        // A row tap sets the title, then either removes the typhoon's stored track or fetches its
        // detail, depending on whether its number is in typhoonMap.
        typhoonListAdapter2.setSetTouchListener((view, data) -> {
            text_title.setText("  "+data.number + " " + data.chineseName+" "+data.name);
            // With no picked track stored, the map is cleaned, its markers cleared and the warning
            // line redrawn before this tap is handled.
            if (typhoonMap.isEmpty()) {
                mapDrawUtils.cleanMap(-1, -1);
                mapDrawUtils.clearMarkerssToMap();
                mapDrawUtils.addWarningLine();
            }
            if (typhoonMap.containsKey(data.number)) {
                List<Typhoon> typhoonLsts = typhoonMap.get(data.number);
                // Removal passes the last observed point: index i where point i is observed and
                // point i+1 is a forecast, or the final point if it is observed. For observed,
                // observed, forecast, forecast the loop stops at i = 1; if every point is a
                // forecast nothing is removed, but the key is still dropped.
                for (int i = 0; i < typhoonLsts.size(); i++) {
                    //找到最后一个实况点，移除该台风路径
                    if (((i < typhoonLsts.size() - 1 && !typhoonLsts.get(i).isForcast && typhoonLsts.get(i + 1).isForcast) || (i == typhoonLsts.size() - 1 && !typhoonLsts.get(i).isForcast))) {
                        mapDrawUtils.removeTyphoonPolyline(typhoonMap.get(data.number).get(i));
                        break;
                    }
                }
                // Dropping the key lets the next tap on the same row fetch and draw the track
                // again.
                typhoonMap.remove(data.number);
                return;
            } else {
                // typhoonMap gains this number only when the detail reply has points.
                getTyphoonDetail(true, data, typhoonYear);
            }
        });
    }

    String titles = "";

    private void Listener() {
        map_detile_mark.setOnClickListener(this);
        cancel.setOnClickListener(this);
        tuli.setOnClickListener(this);
        // Each tap builds a new popup that lists the current year and the two years before it,
        // each followed by 年.
        map_typhoon_mark.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Calendar calendar = Calendar.getInstance();
                int year = calendar.get(Calendar.YEAR);
                yearList = new ListViewAdaptWidth(mContext);
                yearList.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                String[] yearName = {year + "年", (year - 1) + "年", (year - 2) + "年"};
                ArrayAdapter adapter = new ArrayAdapter<>(mContext, R.layout.item_simple_list_item, yearName);
                yearList.setAdapter(adapter);
                // The popup is created focusable (last argument true) and given a background, so a
                // touch outside it dismisses it.
                selectYearPopupWindow = new PopupWindow(v, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
                selectYearPopupWindow.setBackgroundDrawable(TypoonActivity.this.getResources().getDrawable(R.drawable.white_bg));
                selectYearPopupWindow.setContentView(yearList);
                selectYearPopupWindow.showAsDropDown(v);
                yearList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position,
                                            long id) {
                        TextView selectedStationNameTV = (TextView) view;
                        if (selectedStationNameTV == null) {
                            //手动触发时view为空，从adapter中获取
                            selectedStationNameTV = (TextView) parent.getAdapter().getView(position, null, null);
                        }
                        // Stripping 年 leaves the bare year string, which getTyphoonHistory stores
                        // and requests.
                        getTyphoonHistory(selectedStationNameTV.getText().toString().replace("年", ""));
                    }
                });
            }
        });
    }

    private void initMap(Bundle savedInstanceState) {
        mMapView = findViewById(R.id.map);
        // TextureMapView needs onCreate with the saved state before its map is taken; the later
        // lifecycle calls are forwarded in the overrides below.
        mMapView.onCreate(savedInstanceState);
        // The helper is created only when no map is held yet; the map is cleared first so it
        // starts with no overlays.
        if (aMap == null) {
            aMap = mMapView.getMap();
            aMap.clear();
            mapDrawUtils = new MapDrawUtils(mContext, aMap);
            mapDrawUtils.setLocationMarker();
        }
        myLocationStyle = new MyLocationStyle();
        myLocationStyle.interval(2000);
        myLocationStyle.strokeColor(R.color.bg_blue);
        myLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromView(ImageUtils.zoomImage2View(mContext, R.mipmap.map_mascot, 60)));
        myLocationStyle.myLocationType(MyLocationStyle.LOCATION_TYPE_LOCATE);
        aMap.setMapType(AMap.MAP_TYPE_NORMAL);
        aMap.getUiSettings().setZoomControlsEnabled(false);
        aMap.getUiSettings().setTiltGesturesEnabled(false);
        aMap.getUiSettings().setRotateGesturesEnabled(false);
        aMap.setTrafficEnabled(false);//关闭实时路况
        aMap.showBuildings(false);
        aMap.showMapText(true);//显示地图文字
        aMap.setOnMapClickListener(this);
        aMap.setOnMapClickListener(this);//点击事件


        // Centres on the stored coordinates; both strings must parse as doubles, otherwise
        // Double.parseDouble throws and creation fails.
        aMap.moveCamera(CameraUpdateFactory.changeLatLng(new LatLng(Double.parseDouble(BaseSharedPreferences.getInstance(TypoonActivity.this).getLatitude()), Double.parseDouble(BaseSharedPreferences.getInstance(TypoonActivity.this).getLongitude()))));

        aMap.setOnMapClickListener(new AMap.OnMapClickListener() {
            @Override
            public void onMapClick(LatLng latLng) {
                /**
                 * 隐藏infowindow
                 */
                if (curShowWindowMarker != null && curShowWindowMarker.isInfoWindowShown()) {
                    curShowWindowMarker.hideInfoWindow();
                }
            }
        });

        // 对marker覆盖物添加点击监听
        aMap.setOnMarkerClickListener(new AMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                curShowWindowMarker = marker;
                marker.showInfoWindow();//显示本地infowindow
                return true;
            }
        });

        // getInfoWindow supplies the window view from mapDrawUtils, and getInfoContents returns
        // null.
        aMap.setInfoWindowAdapter(new AMap.InfoWindowAdapter() {
            @Override
            public View getInfoWindow(Marker marker) {
                return mapDrawUtils.createInfoWindow(null, marker);
            }

            @Override
            public View getInfoContents(Marker marker) {
                return null;
            }
        });
    }

    /**
     * Each lifecycle override calls super and then forwards the same call to mMapView, which the
     * map view needs in order to manage its rendering and state.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        mMapView.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mMapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mMapView.onPause();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mMapView.onSaveInstanceState(outState);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.cancel:
                list_bottom_view.setVisibility(View.GONE);
                break;
            // The legend image and its text share one toggle that flips the flag and reloads the
            // matching image.
            case R.id.live_map_legend_img:
            case R.id.live_map_legend_text:
                if (isShowLegend) {
                    isShowLegend = false;
                } else {
                    isShowLegend = true;
                }
                setLegendImg();
                break;
            case R.id.tuli:
                if (iscilck) {
                    iscilck = false;
                    ly_tuli.setVisibility(View.VISIBLE);
                } else {
                    iscilck = true;
                    ly_tuli.setVisibility(View.GONE);
                }
                break;
            case R.id.map_detile_mark:
                Intent intent = new Intent(TypoonActivity.this, TypoonDetailActivity.class);
                // The cast needs the list object to be Serializable; before any year request this
                // is the empty ArrayList from field initialisation, so the detail screen shows no
                // rows.
                intent.putExtra("typhoonList", (Serializable) typhoonList);
                startActivity(intent);
                break;
        }
    }

    /**
     * 获取台风列表
     */
    private void getTyphoonHistory(String typhoonYear) {
        // The year is stored before the request, so later detail requests use it even if this one
        // fails.
        this.typhoonYear = typhoonYear;
        Typhoon.getTyphoonList(this, typhoonYear, true, new NetUtils.onNetCallBack() {
            @Override
            public void init() {
            }

            @Override
            public void finish(JSONObject jo) throws JSONException {
                LogUtils.e(jo.toString());
                typhoonList = Typhoon.getTyphoonList(jo);
                // typhoonList is replaced even when empty, but only a non-empty list updates the
                // rows and closes the popup. The popup exists here because this method is called
                // only from its item click.
                if (typhoonList.size() != 0) {
                    list_bottom_view.setVisibility(View.VISIBLE);
                    typhoonListAdapter2.setItem(typhoonList);
                    typhoonListAdapter2.notifyDataSetChanged();
                    Log.d("TAG", "finish: "+typhoonYear);
                    selectYearPopupWindow.dismiss();
                } else {
                    LogUtils.e("暂无台风数据");
                }
            }

            @Override
            public void error(int m, String a) {
                LogUtils.e("暂无台风数据");
            }
        });
    }


    private void setTestMes() throws JSONException {
        mapDrawUtils.cleanMap(-1, -1);
        typhoonDetailList = Typhoon.getTyphoonDetailList22();
        mapDrawUtils.addTyphoonPolyline(true, typhoonDetailList);
    }

    /**
     * 遍厉画线
     */
    private void polyLine() {
        // Rebuilds the map from scratch: it clears the map and markers, redraws the warning line,
        // then draws every track stored in typhoonMap.
        mapDrawUtils.cleanMap(-1, -1);
        mapDrawUtils.clearMarkerssToMap();
        mapDrawUtils.addWarningLine();
        for (Map.Entry<String, List<Typhoon>> entry : typhoonMap.entrySet()) {
            List<Typhoon> typhoonLsts = entry.getValue();
            mapDrawUtils.addTyphoonPolyline(false, typhoonLsts);
        }
    }

    private void getTyphoonDetail(boolean isMoveCameraToCenterPoint, Typhoon typhoon, String typhoonYear2) {
        LogUtils.d("选中年份" + typhoonYear2);
        Typhoon.getTyphoon2(mContext, typhoonYear2, typhoon, true, new NetUtils.onNetCallBack() {
            @Override
            public void init() {
            }

            @Override
            public void finish(JSONObject jo) throws JSONException {
                // A code of "-1" means no track data. The toast is shown, and then the year list
                // is clicked again at its first entry.
                if (!jo.getString("code").equals("-1")) {
                    typhoonDetailList = Typhoon.getTyphoonDetailList(jo);
                    upTitleMes(jo);
                    if (typhoonDetailList.size() > 0) {
                        // Storing before drawing means a later tap on the same row removes this
                        // track.
                        typhoonMap.put(typhoon.number, typhoonDetailList);

                        mapDrawUtils.addTyphoonPolyline(false, typhoonDetailList);

                    } else {
                        MyToastUtils.showShort("暂无数据");

                    }
                } else {
                    MyToastUtils.showLong("[" + new String(typhoon.name).trim() + "]台风暂无数据，请选择其他台风!");
                    onClick(map_typhoon_mark);
                    // performItemClick passes a null view for position 0, the current year; the
                    // item listener rebuilds the row view from the adapter for that case.
                    if (yearList != null && yearList.getAdapter().getCount() > 0) {
                        yearList.performItemClick(null, 0, 0);
                    }
                }

            }

            @Override
            public void error(int m, String a) {
                MyToastUtils.showShort("暂无数据");
                // On failure the map is rebuilt from typhoonMap, so the stored tracks stay
                // visible.
                polyLine();
            }
        });
    }

    private void upTitleMes(JSONObject jo) {
        // An empty typhoonList uses the current time, which gives an interval of 0 and no suffix.
        // Any JSON or date error is swallowed and the title stays as set.
        try {
            Date currTime = null;
            if (jo.getJSONObject("o").getJSONArray("typhoonList").length() == 0) {
                currTime = new Date();
            } else {
                currTime = DateTimeUtil.strToDate(jo.getJSONObject("o").getJSONArray("typhoonList").getJSONObject(0).getString("datetime"), "yyyy/MM/dd HH:mm");
            }
            long minus = DateTimeUtil.intervalTime(new Date(), currTime);
            // Treats the interval as seconds (newest point minus now), and integer division
            // truncates. -90000 s gives -25 h and adds the suffix; -89999 s gives -24 h and does not.
            minus = minus / 60 / 60;
            if (minus < -24) {
                text_title.setText(text_title.getText().toString().trim() + " 已停止");
            }
        } catch (Exception e) {
        }
    }

    private void getTyphoonLive() {
        Typhoon.getTyphoonlive(this, true, new NetUtils.onNetCallBack() {

            @Override
            public void init() {

            }

            @Override
            public void finish(JSONObject jo) throws JSONException {
                LogUtils.e(jo.toString());
                isfrist = false;
                typhoonLiveList = Typhoon.getTyphoonLiveList(jo);
                if (typhoonLiveList.size() != 0) {
                    Typhoon objectTyphoon = null;
                    // Scans the first live track backwards for the last point with a non-empty
                    // datetime; that point decides whether the live set counts as recent.
                    for (int i = typhoonLiveList.get(0).size() - 1; i >= 0; i--) {
                        Typhoon typhoon = typhoonLiveList.get(0).get(i);
                        if (!StringUtil.isEmpty(typhoon.datetime)) {
                            objectTyphoon = typhoon;
                            break;
                        }
                    }
                    Date currTime = null;
                    // With no timed point the current time is used, so the interval is 0 and the
                    // tracks are drawn.
                    if (objectTyphoon == null) {
                        currTime = new Date();
                    } else {
                        currTime = DateTimeUtil.strToDate(objectTyphoon.datetime, "yyyy/MM/dd HH:mm");
                    }
                    long minus = DateTimeUtil.intervalTime(new Date(), currTime);
                    minus = minus / 60 / 60;
                    // The interval is truncated to whole hours. A point 47 hours 59 minutes old
                    // gives -47 and the tracks are drawn; one 48 hours old gives -48 and falls to
                    // the no-typhoon branch.
                    if (minus > -48) {
                        currentIsLive = false;
                        for (int i = 0; i < typhoonLiveList.size(); i++) {
                            if (i == 0) {
                                isfrist = true;
                            } else {
                                isfrist = false;
                            }
                            LogUtils.e(typhoonLiveList.get(i));
                            mapDrawUtils.addTyphoonPolyline(isfrist, typhoonLiveList.get(i));
                        }
                        // Each track's first point supplies the number and names. With several
                        // typhoons each entry gets three leading spaces and a trailing comma; a
                        // single typhoon gets neither. titles starts empty and is appended only
                        // here.
                        if (typhoonLiveList.size() > 1) {
                            for (int i = 0; i < typhoonLiveList.size(); i++) {
                                titles += "   " + typhoonLiveList.get(i).get(0).number + " " + typhoonLiveList.get(i).get(0).chineseName + "  " + typhoonLiveList.get(i).get(0).name + ",";
                            }
                        } else if (typhoonLiveList.size() == 1) {
                            titles += typhoonLiveList.get(0).get(0).number + " " + typhoonLiveList.get(0).get(0).chineseName + "  " + typhoonLiveList.get(0).get(0).name;
                        }
                        text_title.setText("当前台风: " + titles);
                    } else {
                        // Both no-typhoon branches draw just the warning line and move the camera
                        // to the current location.
                        text_title.setText("近期无有效台风");
                        mapDrawUtils.addWarningLine();
                        mapDrawUtils.moveCameraToCurrentLocation();
                    }
                } else {
                    text_title.setText("近期无有效台风");
                    mapDrawUtils.addWarningLine();
                    mapDrawUtils.moveCameraToCurrentLocation();
                }
            }

            @Override
            public void error(int m, String a) {
                LogUtils.e(m + " " + a);
            }
        });
    }

    @Override
    public void onMapClick(LatLng latLng) {
    }

    private void setLegendImg() {
        int legendImgId = 0;
        if (isShowLegend) {
            legendImgId = R.mipmap.legend_typoon1;
        } else {
            legendImgId = R.mipmap.legend_up2;
        }
        try {
            // Glide loads the drawable as a bitmap, and the legend view is resized to the bitmap's
            // pixel width and height. The cast requires legendView's parent to be a LinearLayout.
            Glide.with(this)
                    .asBitmap()
                    .load(legendImgId)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                            int width = resource.getWidth();
                            int height = resource.getHeight();
                            LinearLayout.LayoutParams ll = (LinearLayout.LayoutParams) legendView.getLayoutParams();
                            ll.width = width;
                            ll.height = height;
                            legendView.setLayoutParams(ll);
                            legendView.setImageBitmap(resource);
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
