/*
 * A map screen showing hourly county-level weather observations for Guangxi (rain, temperature or
 * humidity) as colored polygons on an AMap view. onCreate builds the map and views, then loads
 * rain by default; each tab click starts a LiveWeatherBusiness request through one of the three
 * *LiveData methods. Each of those shows the shared progress dialog, takes a new loadId, and on
 * completion wraps the returned "result" array in an org.json envelope. GXArea.getHourCountyData
 * parses that envelope into gxAreaMap, and MapDrawUtils draws it. The loadId counter, dateTime
 * string and gxAreaMap are shared by all loaders, so only the latest request's result is drawn.
 */
package com.pelledor.gxznwg.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.AMapOptions;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MyLocationStyle;
import com.blankj.utilcode.util.LogUtils;
import com.syvaNix.netutils.NetUtils;
import com.brabevo.jtcomponent.task.bean.TaskResult;
import com.brabevo.jtcomponent.task.callback.SimpleTaskCallback;
import com.brabevo.jtcomponent.utils.DateTimeUtil;
import com.pelledor.gxznwg.R;
import com.pelledor.gxznwg.adapter.TyphoonListAdapter;
import com.pelledor.gxznwg.base.BaseObject;
import com.pelledor.gxznwg.business.LiveWeatherBusiness;
import com.pelledor.gxznwg.business.impl.LiveWeatherBusinessImpl;
import com.pelledor.gxznwg.component.xtqapi.GXArea;
import com.pelledor.gxznwg.model.SortAndCount;
import com.pelledor.gxznwg.utils.CoordinatUtils;
import com.pelledor.gxznwg.utils.GetTimeUtils;
import com.pelledor.gxznwg.utils.MapDrawUtils;
import com.pelledor.gxznwg.utils.MyToastUtils;
import com.pelledor.gxznwg.view.EaseTitleBar;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LiveActivity_old extends Activity implements View.OnClickListener, AMap.OnMapClickListener {
    /**
     * Initial camera target used by initMap together with zoom level 6, so the province is framed
     * when the screen opens.
     */
    final LatLng latLngOrigin = new LatLng(24.000000, 108.314838);
    private MapView mMapView;
    private AMap aMap;
    private MyLocationStyle myLocationStyle;
    private EaseTitleBar easeTitleBar;
    private TextView textView;
    private boolean iscilck = true;
    private Context mContext;
    private long systime;
    private String sysTimestr;
    private ProgressDialog waitingDialog;
    /**
     * Request generation counter: every loader increments it and keeps its own copy, and a
     * completion whose copy no longer matches is ignored. onDestroy also increments it so
     * callbacks that arrive after the screen is gone do nothing.
     */
    private int loadId;
    private MapDrawUtils mapDrawUtils;
    private LinearLayout tx_rain;
    private LinearLayout tx_temp;
    private LinearLayout tx_shidu;
    /**
     * Passed only to the rain parser and rain polygon drawing; nothing in this class changes it,
     * so it stays 1.
     */
    int typeIndex = 1;
    private Map<String, GXArea> gxAreaMap = new HashMap<>();//全区各个县市
    private List<SortAndCount> sortAndCountList = new ArrayList<>();
    private List<BaseObject> baseObjectList = new ArrayList<>();
    private TyphoonListAdapter typhoonListAdapter;
    private LiveWeatherBusiness liveWeatherBusiness;
    /**
     * Unix time in seconds, kept as a string. It starts as the current time and each loader's
     * onTaskStart replaces it with getDateTime(); GXArea.getHourCountyData receives it when
     * parsing.
     */
    private String dateTime = String.valueOf(System.currentTimeMillis() / (long) (1000));

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters: initMap creates mapDrawUtils and Init creates textView and waitingDialog,
        // and initSources immediately starts the rain request that uses all three.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live);
        CoordinatUtils.init(this);
        mContext = this;
        initMap(savedInstanceState);
        Init();
        initSources();
    }

    /**
     * Rain is the default view shown when the screen opens.
     */
    private void initSources() {
        liveWeatherBusiness = new LiveWeatherBusinessImpl();
        getRainLiveData();
    }


    /**
     * The MapView is created in code, so its lifecycle must be forwarded by hand here, in onPause,
     * onSaveInstanceState and onDestroy.
     */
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

    protected void Init() {
        easeTitleBar = findViewById(R.id.EaseTitleBar);
        textView = findViewById(R.id.textview);
        tx_rain = findViewById(R.id.tx_rain);
        tx_temp = findViewById(R.id.tx_temp);
        tx_shidu = findViewById(R.id.tx_shidu);

        tx_rain.setOnClickListener(this);
        tx_temp.setOnClickListener(this);
        tx_shidu.setOnClickListener(this);
        easeTitleBar.setOnLeftLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // One dialog reused by all three loaders: each sets its own message before show(), a
        // matching completion cancels it, and onDestroy dismisses it.
        waitingDialog = new ProgressDialog(LiveActivity_old.this);
    }

    /**
     * Builds the MapView in code and adds it to ll_map. Tilt and rotate gestures are turned off
     * both in AMapOptions and again in UiSettings after the map exists.
     */
    private void initMap(Bundle savedInstanceState) {

        LinearLayout layout = findViewById(R.id.ll_map);

        AMapOptions options = new AMapOptions();
        options.tiltGesturesEnabled(false);//禁止倾斜手势
        options.rotateGesturesEnabled(false);//禁止旋转手势
        mMapView = new MapView(this, options);
        // Gets the saved instance state so the map can restore itself; this call comes before
        // getMap() and the camera moves below.
        mMapView.onCreate(savedInstanceState);//初始化onCreate()函数
        //更新布局
        layout.addView(mMapView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        // Only the first call creates aMap and the MapDrawUtils bound to it, so a second initMap
        // does not replace the drawer.
        if (aMap == null) {
            aMap = mMapView.getMap();
            mapDrawUtils = new MapDrawUtils(this, aMap);
        }
        aMap.setMapType(AMap.MAP_TYPE_NORMAL);
        aMap.getUiSettings().setZoomControlsEnabled(false);
        aMap.getUiSettings().setZoomControlsEnabled(false);
        aMap.getUiSettings().setTiltGesturesEnabled(false);
        aMap.getUiSettings().setRotateGesturesEnabled(false);
        aMap.setTrafficEnabled(false);//实时路况图层显示
        aMap.showBuildings(false);//关闭建筑物
        aMap.showMapText(true);//注记显示隐藏
        aMap.setMyLocationEnabled(false);//设置定位到的位置不能显示
        aMap.moveCamera(CameraUpdateFactory.changeLatLng(latLngOrigin));//设置地图中心
        aMap.moveCamera(CameraUpdateFactory.zoomTo(6));//设置默认地图显示比例

    }

    @Override
    public void onMapClick(LatLng latLng) {
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Invalidates any request still running, so its onTaskCompleted returns early instead of
        // drawing on the destroyed map.
        loadId++;
        waitingDialog.dismiss();
        mMapView.onDestroy();
        // Pairs with CoordinatUtils.init in onCreate.
        CoordinatUtils.resetCoordinatMap();
    }


    @Override
    public void onClick(View v) {
        // Each tab starts a fresh request; an earlier one still in flight is dropped by the loadId
        // check when it finishes.
        switch (v.getId()) {
            case R.id.tx_rain:
                getRainLiveData();
                break;
            case R.id.tx_temp:
                getTempLiveData();
                break;
            case R.id.tx_shidu:
                getRhuLiveData();
                break;
        }
    }

    /*******************************全省1小时实况计算***********************************************************************/
    @Deprecated
    private void getData() {
        // Older request path through NetUtils: init() sets the title from the current dateTime,
        // and finish() receives the server JSON already in the shape getHourCountyData expects.
        GXArea.getStatisticsHourCountyRain(this, dateTime, typeIndex, new NetUtils.onNetCallBack() {
            @Override
            public void init() {
                textView.setText("广西全区各个县逐6分钟雨量实况 (毫米)\n" + GetTimeUtils.getTime(dateTime, "yyyy-MM-dd HH") + "时");
            }

            @Override
            public void finish(JSONObject o) throws JSONException {
                LogUtils.e(o.toString());
                gxAreaMap = GXArea.getHourCountyData(o, dateTime);
                // An empty parse result clears the drawn layer and shows a no-data toast, so
                // polygons from an earlier load are not left on screen.
                if (gxAreaMap.size() == 0) {
                    MyToastUtils.showShort("暂无数据");
                    mapDrawUtils.cleanMap(2, -1);
                    return;
                }
                gxAreaMap.keySet();//县或者市的名字
                sortAndCountList = SortAndCount.getRainCount(LiveActivity_old.this, gxAreaMap);
                baseObjectList = SortAndCount.getGXAreaToBaseObjectListSort(gxAreaMap);
                mapDrawUtils.addStatisticsHourCountyRainPolygon(gxAreaMap, typeIndex);
            }

            @Override
            public void error(int code, String e) {
                mapDrawUtils.cleanMap(2, -1);
                MyToastUtils.showShort("暂无数据");
            }

        });

    }

    @Deprecated
    private void getTempData() {
        // Same flow as getData, for hourly temperature; the parsed names are also printed to
        // standard output before drawing.
        GXArea.getHourCountyTemp(this, dateTime, new NetUtils.onNetCallBack() {
            @Override
            public void init() {
                textView.setText("广西全区各个县逐时气温 (摄氏度℃)\n" + GetTimeUtils.getTime(dateTime, "yyyy-MM-dd HH") + "时");
            }

            @Override
            public void finish(JSONObject o) throws JSONException {
                gxAreaMap = GXArea.getHourCountyData(o, dateTime);
                if (gxAreaMap.size() == 0) {
                    MyToastUtils.showShort("暂无数据");
                    mapDrawUtils.cleanMap(2, -1);
                    return;
                }
                sortAndCountList = SortAndCount.getTempCount(gxAreaMap);
                baseObjectList = SortAndCount.getGXAreaToBaseObjectListSort(gxAreaMap);

                List<String> list = new ArrayList<>();
                for (String key : gxAreaMap.keySet()) {
                    list.add(key);
                }
                String[] name = list.toArray(new String[0]);
                System.out.println(Arrays.toString(name));

                mapDrawUtils.addHourCountyTempPolygon(gxAreaMap);
            }

            @Override
            public void error(int code, String e) {
                mapDrawUtils.cleanMap(2, -1);
                MyToastUtils.showShort("暂无数据");
            }

        });
    }


    @Deprecated
    private void getSdData() {
        // Same flow as getData, for hourly humidity, drawn with the humidity polygon style.
        GXArea.getHourCountyHumidity(this, dateTime, new NetUtils.onNetCallBack() {
            @Override
            public void init() {
                textView.setText("广西全区各个县逐时湿度 (毫米) \n" + GetTimeUtils.getTime(dateTime, "yyyy-MM-dd HH") + "时");
            }

            @Override
            public void finish(JSONObject o) throws JSONException {
                LogUtils.e(o.toString());
                gxAreaMap = GXArea.getHourCountyData(o, dateTime);
                if (gxAreaMap.size() == 0) {
                    mapDrawUtils.cleanMap(2, -1);
                    MyToastUtils.showShort("暂无数据");
                    return;
                }
                sortAndCountList = SortAndCount.getHumCount(gxAreaMap);
                baseObjectList = SortAndCount.getGXAreaToBaseObjectListSort(gxAreaMap);
                mapDrawUtils.addHourCountyHumidityPolygon(gxAreaMap);
            }

            @Override
            public void error(int code, String e) {
                mapDrawUtils.cleanMap(2, -1);
                MyToastUtils.showShort("暂无数据");
            }

        });
    }
  /*******************************全省1小时实况计算***********************************************************************/

    private void getTempLiveData() {
        // The dialog is shown before the request starts and is closed only by the completion that
        // still owns the current loadId.
        waitingDialog.setMessage("获取温度实况中。。。");
        waitingDialog.show();
        // Pre-increment, so this request's id is the new loadId value; a later click or onDestroy
        // makes it stale.
        final int id = ++loadId;
        liveWeatherBusiness.getLiveWeatherTemp(new SimpleTaskCallback() {
            @Override
            public void onTaskStart() {
                // Runs on the UI thread because it touches textView and dateTime. It fixes the
                // observation hour used for both the title and the later parse.
                runOnUiThread(() -> {
                    Date dateTime2 = getDateTime();
                    dateTime = String.valueOf(dateTime2.getTime() / (long) (1000));
                    String date = DateTimeUtil.formatDate(dateTime2, "yyyy-MM-dd HH");
                    textView.setText("广西全区各个县逐时气温 (摄氏度℃)\n" + date + "时");
                });

            }

            @Override
            public void onTaskCompleted(TaskResult taskResult) {
                runOnUiThread(() -> {
                    // A stale completion returns here before cancelling the dialog, which now
                    // belongs to the newer request.
                    if (id != loadId) return;
                    waitingDialog.cancel();
                    if (taskResult.isSuccessful()) {
                        // The payload under "data" is cast to a fastjson object; its "result"
                        // field holds the observation array as a JSON string.
                        com.alibaba.fastjson.JSONObject data =
                                (com.alibaba.fastjson.JSONObject) taskResult.getSerializablePayload("data");
                        // Rebuilds the success/code/msg/o envelope of the NetUtils responses, so
                        // the business-layer result can go through the same
                        // GXArea.getHourCountyData parser as the older path.
                        org.json.JSONObject o = new org.json.JSONObject();
                        try {
                            o.put("success", true);
                            o.put("code", "00");
                            o.put("msg", "请求成功");
                            String results = data.getString("result");
                            o.put("o", new JSONArray(results));
                            // Replaces the whole map rather than merging, so counties missing from
                            // this response are not carried over from the previous load.
                            gxAreaMap = GXArea.getHourCountyData(o, dateTime);
                            if (gxAreaMap.size() == 0) {
                                MyToastUtils.showShort("暂无数据");
                                mapDrawUtils.cleanMap(2, -1);
                                return;
                            }
                            sortAndCountList = SortAndCount.getTempCount(gxAreaMap);
                            baseObjectList = SortAndCount.getGXAreaToBaseObjectListSort(gxAreaMap);

                            List<String> list = new ArrayList<>();
                            for (String key : gxAreaMap.keySet()
                            ) {
                                list.add(key);
                            }
                            String[] name = list.toArray(new String[0]);
                            System.out.println(Arrays.toString(name));
                            mapDrawUtils.addHourCountyTempPolygon(gxAreaMap);
                        } catch (JSONException e) {
                            e.printStackTrace();
                            mapDrawUtils.cleanMap(2, -1);
                            MyToastUtils.showShort("处理数据失败");
                        }

                    } else {
                        // Request failure: the layer is cleared so the title, which already shows
                        // the new hour, does not sit over old data.
                        mapDrawUtils.cleanMap(2, -1);
                        MyToastUtils.showShort("获取数据失败");
                    }
                });
            }
        });
    }

    /**
     * Default loader, called from initSources and the rain tab; same request-id, envelope and
     * parse sequence as getTempLiveData.
     */
    private void getRainLiveData() {
        waitingDialog.setMessage("获取降雨量实况中。。。");
        waitingDialog.show();
        final int id = ++loadId;
        liveWeatherBusiness.getLiveWeatherRain(new SimpleTaskCallback() {
            @Override
            public void onTaskStart() {
                runOnUiThread(() -> {
                    Date dateTime2 = getDateTime();
                    dateTime = String.valueOf(dateTime2.getTime() / (long) (1000));
                    String date = DateTimeUtil.formatDate(dateTime2, "yyyy-MM-dd HH");
                    textView.setText("广西全区各个县逐时雨量实况 (毫米)\n" + date + "时");
                });
            }

            @Override
            public void onTaskCompleted(TaskResult taskResult) {
                runOnUiThread(() -> {
                    // Drops results from requests superseded by another tab click or by onDestroy.
                    if (id != loadId) return;
                    waitingDialog.cancel();
                    if (taskResult.isSuccessful()) {
                        com.alibaba.fastjson.JSONObject data =
                                (com.alibaba.fastjson.JSONObject) taskResult.getSerializablePayload("data");
                        org.json.JSONObject o = new org.json.JSONObject();
                        try {
                            o.put("success", true);
                            o.put("code", "00");
                            o.put("msg", "请求成功");
                            String results = data.getString("result");
                            o.put("o", new JSONArray(results));
                            gxAreaMap = GXArea.getHourCountyData(o, dateTime);
                            if (gxAreaMap.size() == 0) {
                                MyToastUtils.showShort("暂无数据");
                                mapDrawUtils.cleanMap(2, -1);
                                return;
                            }
                            gxAreaMap.keySet();//县或者市的名字
                            sortAndCountList = SortAndCount.getRainCount(LiveActivity_old.this, gxAreaMap);
                            baseObjectList = SortAndCount.getGXAreaToBaseObjectListSort(gxAreaMap);
                            // typeIndex is passed to the rain drawer as well as to the deprecated
                            // rain query.
                            mapDrawUtils.addStatisticsHourCountyRainPolygon(gxAreaMap, typeIndex);

                        } catch (Exception e) {
                            e.printStackTrace();
                            mapDrawUtils.cleanMap(2, -1);
                            MyToastUtils.showShort("网络数据处理失败！");
                        }
                    } else {
                        mapDrawUtils.cleanMap(2, -1);
                        // Unlike the other two loaders, the failure toast includes the task's own
                        // message.
                        MyToastUtils.showShort("获取数据失败，" + taskResult.getMessage());
                    }
                });
            }
        });
    }

    /**
     * Humidity loader; same request-id and envelope flow as the other two.
     */
    private void getRhuLiveData() {
        waitingDialog.setMessage("获取湿度实况中。。。");
        waitingDialog.show();
        final int id = ++loadId;
        liveWeatherBusiness.getLiveWeatherRhu(new SimpleTaskCallback() {
            @Override
            public void onTaskStart() {
                runOnUiThread(() -> {
                    Date dateTime2 = getDateTime();
                    dateTime = String.valueOf(dateTime2.getTime() / (long) (1000));
                    String date = DateTimeUtil.formatDate(dateTime2, "yyyy-MM-dd HH");
                    textView.setText("广西全区各个县逐时湿度  \n" + date + "时");
                });
            }

            @Override
            public void onTaskCompleted(TaskResult taskResult) {
                runOnUiThread(() -> {
                    if (id != loadId) return;
                    waitingDialog.cancel();
                    if (taskResult.isSuccessful()) {
                        com.alibaba.fastjson.JSONObject data =
                                (com.alibaba.fastjson.JSONObject) taskResult.getSerializablePayload("data");
                        org.json.JSONObject o = new org.json.JSONObject();
                        try {
                            o.put("success", true);
                            o.put("code", "00");
                            o.put("msg", "请求成功");
                            String results = data.getString("result");
                            o.put("o", new JSONArray(results));
                            // The humidity parse passes an extra true flag to getHourCountyData,
                            // which the rain and temperature loaders do not.
                            gxAreaMap = GXArea.getHourCountyData(o, dateTime,true);
                            if (gxAreaMap.size() == 0) {
                                mapDrawUtils.cleanMap(2, -1);
                                MyToastUtils.showShort("暂无数据");
                                return;
                            }
                            sortAndCountList = SortAndCount.getHumCount(gxAreaMap);
                            baseObjectList = SortAndCount.getGXAreaToBaseObjectListSort(gxAreaMap);
                            mapDrawUtils.addHourCountyHumidityPolygon(gxAreaMap);
                        } catch (JSONException e) {
                            e.printStackTrace();
                            mapDrawUtils.cleanMap(2, -1);
                            MyToastUtils.showShort("数据处理失败");
                        }

                    } else {
                        mapDrawUtils.cleanMap(2, -1);
                        MyToastUtils.showShort("获取数据失败");
                    }
                });
            }
        });
    }

    /**
     * Picks the time that labels and parses the observation. It reads the current minute and
     * passes an adjustment to DateTimeUtil.getCountDay: at 14:03 the minute is 3, so reduce is -1;
     * at 14:06 the minute is 6, so reduce stays 0.
     */
    private Date getDateTime() {
        Date date = new Date();
        int minute = 0;
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        minute = calendar.get(Calendar.MINUTE);
        int reduce = 0;
        // The first five minutes of the hour, minutes 0 through 5 inclusive, choose the -1
        // adjustment; every later minute keeps 0.
        if (minute <= 5) {
            reduce = -1;
        }
        // The second argument is always 0 here; only the third argument changes with the minute.
        return DateTimeUtil.getCountDay(date, 0, reduce);
    }
}
