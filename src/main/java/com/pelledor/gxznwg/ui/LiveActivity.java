/*
 * Shows a map of the Guangxi region with an hourly live-weather layer for temperature, rainfall or
 * humidity, chosen with three tabs. onCreate sets up the AMap view, binds the tab and legend
 * views, then opens the temperature tab. Each tab click recolours the tab labels, swaps the legend
 * resource and calls the matching loader. Each image loader clears the map, resets the camera and
 * style, and asks Glide for a PNG whose URL is built from the hour. On success the bitmap is laid
 * over the map between LAT_LNG_SW and LAT_LNG_NE; on a first failure the loader reruns once for
 * the previous hour, and per-layer flags plus the shared typeIndex keep late or repeated requests
 * from drawing the wrong layer.
 */
package com.pelledor.gxznwg.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.CustomMapStyleOptions;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MyLocationStyle;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.brabevo.jtcomponent.task.bean.TaskResult;
import com.brabevo.jtcomponent.task.callback.SimpleTaskCallback;
import com.brabevo.jtcomponent.utils.DateTimeUtil;
import com.pelledor.gxznwg.R;
import com.pelledor.gxznwg.adapter.TyphoonListAdapter;
import com.pelledor.gxznwg.base.BaseActivity;
import com.pelledor.gxznwg.base.BaseObject;
import com.pelledor.gxznwg.business.LiveWeatherBusiness;
import com.pelledor.gxznwg.business.impl.LiveWeatherBusinessImpl;
import com.pelledor.gxznwg.component.xtqapi.GXArea;
import com.pelledor.gxznwg.model.SortAndCount;
import com.pelledor.gxznwg.utils.CoordinatUtils;
import com.pelledor.gxznwg.utils.GetTimeUtils;
import com.pelledor.gxznwg.utils.MapDrawUtils;
import com.pelledor.gxznwg.utils.MyToastUtils;
import com.pelledor.gxznwg.view.MyDialogUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

/**
 * Handles clicks for the three tab layouts and both legend views; the map-click callback is empty.
 */
public class LiveActivity extends BaseActivity implements View.OnClickListener, AMap.OnMapClickListener {

    private AMap aMap;
    /**
     * South-west and north-east corners of the ground overlay; addGround2 stretches every
     * downloaded layer bitmap to this box.
     */
    public static final LatLng LAT_LNG_SW = new LatLng(20.627457486298415, 104.25199801426048);
    public static final LatLng LAT_LNG_NE = new LatLng(26.49674275475773, 112.37557047110877);

    private MapView mMapView;
    private Context mContext;

    private JSONArray taskJsonArray;
    private long systime;

    private TextView textView;
    private LinearLayout tx_rain, tx_temp, tx_shidu;
    private TextView tv_rain, tv_temp, tv_shidu;

    private ProgressDialog waitingDialog;

    private MapDrawUtils mapDrawUtils;

    /**
     * initAMap reapplies this centre on every layer load, so switching tabs moves the camera back
     * here at zoom 6.615.
     */
    final LatLng latLngOrigin = new LatLng(24, 108.314838);    //中心点
    private MyLocationStyle myLocationStyle;
    private TyphoonListAdapter typhoonListAdapter;

    private boolean iscilck = true;

    private ImageView legendView;
    private TextView legendText;
    private boolean isShowLegend = false;

    private int lastViewId;
    private int upID = R.mipmap.legend_up2;

    /**
     * Selected layer: 1 is temperature, 2 is rain, 3 is humidity. Each loader writes it before its
     * guard check, and the Glide callbacks compare against it so a response for a tab the user has
     * left is not drawn.
     */
    int typeIndex = 1;

    /**
     * Filled by getRhuLiveData from the humidity JSON; when it comes back empty, the map is
     * cleared and a toast shown instead of drawing.
     */
    private Map<String, GXArea> gxAreaMap = new HashMap<String, GXArea>();

    private List<SortAndCount> sortAndCountList = new ArrayList<SortAndCount>();
    private List<BaseObject> baseObjectList = new ArrayList<BaseObject>();

    private LiveWeatherBusiness liveWeatherBusiness;

    private String sysTimestr;

    /**
     * Epoch seconds of the hour being shown. It starts at construction time and is replaced in
     * getRhuLiveData's onTaskStart before GXArea.getHourCountyData reads it; for example,
     * 7,200,500 ms becomes 7200.
     */
    private String dateTime = String.valueOf(System.currentTimeMillis() / 1000);

    /**
     * initAMap enables this and fills it with the bytes of the style2.data asset before applying
     * it to the map.
     */
    private CustomMapStyleOptions mapStyleOptions = new CustomMapStyleOptions();

    /**
     * While true, the next humidity image failure retries once with the previous hour. It is
     * cleared for that retry and set back after a success, after the second failure, or when the
     * tab has changed.
     */
    private boolean isFirstGetShiDuError = true;
    /**
     * False while a humidity image request is pending; getShiDuLiveData returns early while it is
     * false, and both Glide callbacks set it back to true.
     */
    private boolean isShiDuOk = true;

    private String TAG = "实况";
    /**
     * Retry-once flag for the temperature image, kept by the same rules as isFirstGetShiDuError.
     */
    private boolean isFirstGetGlideError = true;
    /**
     * Retry-once flag for the rain image, kept by the same rules as isFirstGetShiDuError.
     */
    private boolean isFirstGetGlideRainError = true;

    /**
     * Guards getTempLiveData: cleared when a temperature request starts and restored by that
     * request's Glide callbacks.
     */
    private boolean isRainOk = true;
    /**
     * Guards getRainLiveData in the same way.
     */
    private boolean isTempOk = true;


    /**
     * Created while the activity is constructed on the main thread, so closeDialog's delayed
     * cancel runs on the UI thread; onDestroy removes anything still queued.
     */
    private final Handler mHandler = new Handler(Looper.myLooper());

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live);

        // Paired with resetCoordinatMap in onDestroy.
        CoordinatUtils.init(this);
        mContext = this;
        // Order matters: initMap creates aMap and mapDrawUtils, and init binds the views and
        // creates waitingDialog. Only then can initSources highlight the temperature tab and start
        // its first load, which uses all of these.
        initMap(savedInstanceState);
        init(0);
        initSources();
    }

    /**
     * Starts in the temperature state. lastViewId is set before setLegendImg so that opening the
     * legend later shows the temperature image, and the first load asks for the current hour.
     */
    private void initSources() {
        liveWeatherBusiness = new LiveWeatherBusinessImpl();
        lastViewId = R.mipmap.legend_wendu4;
        setLegendImg();

        setSelect(1);
        getTempLiveData(new Date());

    }

    @Override
    protected void init(int initType) {
        super.init(initType);

        textView = findViewById(R.id.textview);
        tx_rain = findViewById(R.id.tx_rain);
        tx_temp = findViewById(R.id.tx_temp);
        tx_shidu = findViewById(R.id.tx_shidu);
        tx_rain.setOnClickListener(this);
        tx_temp.setOnClickListener(this);
        tx_shidu.setOnClickListener(this);

        tv_rain = findViewById(R.id.tx_rain_text);
        tv_temp = findViewById(R.id.tx_temp_text);
        tv_shidu = findViewById(R.id.tx_shidu_text);

        // A single dialog serves every loader; only its message changes per layer.
        waitingDialog = new ProgressDialog(this);

        legendView = findViewById(R.id.live_map_legend_img);
        legendView.setOnClickListener(this);
        legendText = findViewById(R.id.live_map_legend_text);
        legendText.setOnClickListener(this);
    }

    /**
     * 初始化AMap对象
     */
    private void initMap(Bundle savedInstanceState) {
        mMapView = findViewById(R.id.live_map_view);
        //在activity执行onCreate时执行mMapView.onCreate(savedInstanceState)，实现地图生命周期管理
        mMapView.onCreate(savedInstanceState);
        // Only the first call fetches the map and builds mapDrawUtils around it; initAMap runs
        // either way.
        if (aMap == null) {
            aMap = mMapView.getMap();
            mapDrawUtils = new MapDrawUtils(this, aMap);
        }
        initAMap();
    }

    /**
     * 设置一些amap的属性
     */
    private void initAMap() {
        // Called from initMap and again at the start of every image load, so each layer starts
        // from the same flat view: tilt and rotate gestures off, no traffic, buildings or indoor
        // maps, labels on.
        aMap.getUiSettings().setTiltGesturesEnabled(false);
        aMap.getUiSettings().setRotateGesturesEnabled(false);
        aMap.setTrafficEnabled(false);
        aMap.showBuildings(false);

        aMap.showMapText(true);

        // 移动地图
        aMap.moveCamera(CameraUpdateFactory.changeLatLng(latLngOrigin));
        // The two camera moves run in order (centre, then zoom 6.615), and any pan or zoom the
        // user made is undone by the next load.
        aMap.moveCamera(CameraUpdateFactory.zoomTo(6.615F));
        aMap.showIndoorMap(false);

        // The style bytes must be in mapStyleOptions before setCustomMapStyle hands the options to
        // the map; the asset is reread on every call.
        setMapCustomStyleFile(this);
        mapStyleOptions.setEnable(true);
        aMap.setCustomMapStyle(mapStyleOptions);
    }

    /**
     * Reads the asset into a buffer sized by available() and stores it as the style data. On
     * IOException the error is only printed and the options keep whatever data they had; the
     * finally block closes the stream on every path.
     */
    private void setMapCustomStyleFile(Context context) {
        String styleName = "style2.data";
        InputStream inputStream = null;
        try {
            inputStream = context.getAssets().open(styleName);
            byte[] b = new byte[inputStream.available()];
            inputStream.read(b);

            if (mapStyleOptions != null) {
                mapStyleOptions.setStyleData(b);
            }

        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        CoordinatUtils.resetCoordinatMap();
        // Drops pending closeDialog runnables so none touches the dialog after the activity is
        // gone. The dialog is then dismissed so its window does not outlive the activity, and the
        // MapView is destroyed last.
        mHandler.removeCallbacksAndMessages(null);
        if (waitingDialog != null && waitingDialog.isShowing()) {
            waitingDialog.dismiss();
        }
        mMapView.onDestroy();

    }

    /**
     * 方法必须重写
     */
    @Override
    protected void onResume() {
        super.onResume();
        mMapView.onResume();

    }

    /**
     * 方法必须重写
     */
    @Override
    protected void onPause() {
        super.onPause();
        mMapView.onPause();
    }

    /**
     * 方法必须重写
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Lets the map view store its state so initMap can hand it back through mMapView.onCreate.
        mMapView.onSaveInstanceState(outState);
    }

    @Override
    public void onMapClick(LatLng latLng) {

    }

    @Override
    public void onClick(View view) {

        // The legend image and its text share one toggle. Each tab first sets lastViewId so an
        // open legend shows that layer, then recolours the tabs and loads the layer for the
        // current hour.
        switch (view.getId()) {
            case R.id.live_map_legend_img:
            case R.id.live_map_legend_text:
                if (isShowLegend) {
                    isShowLegend = false;
                } else {
                    isShowLegend = true;
                }
                setLegendImg();
                break;
            case R.id.tx_shidu:
                lastViewId = R.mipmap.legend_shidu2;
                setSelect(3);
                setLegendImg();

                getShiDuLiveData(new Date());
                break;
            case R.id.tx_rain:
                lastViewId = R.mipmap.legend_jiangshui2;
                setLegendImg();
                setSelect(2);
                getRainLiveData(new Date());
                break;
            case R.id.tx_temp:
                lastViewId = R.mipmap.legend_wendu4;
                setLegendImg();
                setSelect(1);
                getTempLiveData(new Date());
                break;
        }
    }

    /**
     * Highlights the chosen tab label in blue and sets the other two to black; any index other
     * than 1, 2 or 3 leaves all colours unchanged.
     */
    private void setSelect(int index) {
        if (index == 1) {
            tv_temp.setTextColor(Color.parseColor("#0E77EA"));
            tv_rain.setTextColor(getResources().getColor(R.color.black));
            tv_shidu.setTextColor(getResources().getColor(R.color.black));

        } else if (index == 2) {
            tv_temp.setTextColor(getResources().getColor(R.color.black));
            tv_rain.setTextColor(Color.parseColor("#0E77EA"));
            tv_shidu.setTextColor(getResources().getColor(R.color.black));

        } else if (index == 3) {
            tv_temp.setTextColor(getResources().getColor(R.color.black));
            tv_rain.setTextColor(getResources().getColor(R.color.black));
            tv_shidu.setTextColor(Color.parseColor("#0E77EA"));
        }
    }

    /**
     * 动态设置图例
     */
    private void setLegendImg() {
        // Shows the current layer's legend when isShowLegend is true, otherwise the upID image.
        int legendId;
        if (isShowLegend) {
            legendId = lastViewId;
        } else {
            legendId = upID;
        }
        try {
            Glide.with(this)
                    .asBitmap()
                    .load(legendId)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                            //通过SimpleTarget拿到图片，自己动态设置图片的大小
                            int w = resource.getWidth();
                            int h = resource.getHeight();
                            // The view takes the bitmap's pixel size, so a 300×120 bitmap gives a
                            // 300×120 view; the cast requires legendView's parent to be a
                            // LinearLayout.
                            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) legendView.getLayoutParams();
                            lp.width = w;
                            lp.height = h;
                            legendView.setLayoutParams(lp);
                            legendView.setImageBitmap(resource);

                        }
                    });

        } catch (Exception e) {
            // An exception while starting the load is only printed, and the legend keeps its
            // previous image.
            e.printStackTrace();
        }
    }


    /**
     * 获取湿度的实况数据
     */
    private void getRhuLiveData() {
        // The dialog is shown before the task starts. Completion closes it through closeDialog's
        // 500 ms delay, and failures also cancel it at once.
        waitingDialog.setMessage("获取湿度实况中。。。");
        waitingDialog.show();
        liveWeatherBusiness.getLiveWeatherRhu(new SimpleTaskCallback() {
            @Override
            public void onTaskStart() {
                // The local Date shadows the field, so LiveActivity.this.dateTime is needed to
                // store the hour, in epoch seconds, that the completion handler later passes to
                // GXArea.
                runOnUiThread(() -> {
                    Date dateTime = getDateTime();
                    LiveActivity.this.dateTime = String.valueOf(dateTime.getTime() / 1000);
                    String str_dateTime = DateTimeUtil.formatDate(dateTime, "yyyy-MM-dd HH");
                    textView.setText("广西全区各个县逐时湿度  \n" + str_dateTime + "时");
                });

            }

            @Override
            public void onTaskCompleted(TaskResult taskResult) {
                runOnUiThread(() -> {
                    closeDialog();
                    if (taskResult.isSuccessful()) {

                        // The payload sits under "data" as a fastjson object whose "result" holds
                        // the humidity records.
                        JSONObject getJsonObject = (JSONObject) taskResult.getSerializablePayload("data");
                        taskJsonArray = getJsonObject.getJSONArray("result");

                        // The records are rewrapped as an org.json object with success, code, msg
                        // and the array under "o"; getHourCountyData receives this object together
                        // with dateTime.
                        org.json.JSONObject jsonObject = new org.json.JSONObject();
                        try {
                            jsonObject.put("success", true);
                            jsonObject.put("code", "00");
                            jsonObject.put("msg", "请求成功");
                            String jsonArrayString = getJsonObject.getString("result");
                            //数据处理
                            if (jsonArrayString != null && jsonArrayString.length() > 0) {
                                org.json.JSONArray jsonArray = new org.json.JSONArray(jsonArrayString);
                                jsonObject.put("o", jsonArray);
                                gxAreaMap = GXArea.getHourCountyData(jsonObject, dateTime, true);

                                // The return leaves only this lambda: the old layer is cleared and
                                // a toast shown instead of drawing.
                                if (gxAreaMap.size() == 0) {
                                    mapDrawUtils.cleanMap(2, -1);
                                    MyToastUtils.showShort("暂无数据");
                                    return;
                                }

                                // Counts and a sorted list are derived from the same map before
                                // the county polygons are drawn.
                                sortAndCountList = SortAndCount.getHumCount(gxAreaMap);
                                baseObjectList = SortAndCount.getGXAreaToBaseObjectListSort(gxAreaMap);

                                mapDrawUtils.addHourCountyHumidityPolygon(gxAreaMap);
                            }

                        } catch (JSONException e) {
                            // Malformed JSON or a failed put leaves the map cleared and reports a
                            // processing failure rather than a fetch failure.
                            e.printStackTrace();
                            waitingDialog.cancel();
                            mapDrawUtils.cleanMap(2, -1);
                            MyToastUtils.showLongSafe("数据处理失败");
                        }
                    } else {
                        waitingDialog.cancel();
                        //清空图层
                        mapDrawUtils.cleanMap(2, -1);
                        MyToastUtils.showLongSafe("获取数据失败");
                    }
                });
            }


        });

    }

    /**
     * 获取湿度实况数据
     */
    private void getShiDuLiveData(Date date) {
        // typeIndex is set even when the guard returns, so a tap during a pending humidity request
        // still marks humidity as selected and that request's callbacks will draw it.
        typeIndex = 3;
        if (!isShiDuOk) {
            return;
        }
        isShiDuOk = false;
        waitingDialog.setMessage("获取湿度实况中...");
        waitingDialog.show();

        // The previous layer is removed and the camera and style reset before the new image
        // arrives.
        mapDrawUtils.cleanMap(2, -1);
        initAMap();

        String time = DateTimeUtil.formatDate(date, "yyyyMMddHH");
        // The path is the day folder plus an hour file name: rhu/<yyyyMMdd>/hh<yyyyMMddHH>.png.
        String imgUrl = "http://203.0.113.10:8833/Tempdata/images/rhu/" + DateTimeUtil.formatDate(date, "yyyyMMdd") + "/hh" + time;

        String imgUrl2 = imgUrl + ".png";
        Log.d("湿度", "run: " + imgUrl2);
        try {

            Glide.with((Activity) mContext)
                    .asBitmap()
                    .listener(new RequestListener<Bitmap>() {
                        @Override
                        public boolean onLoadFailed(GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                            // The guard is released first so the retry below can pass it. If the
                            // user left the tab, only the retry flag is reset. A first failure
                            // reloads via getDateForLastHour. A second failure closes the dialog,
                            // shows the title for the hour that failed and opens an error dialog
                            // with 20000 as its time argument.
                            isShiDuOk = true;
                            if (typeIndex != 3) {
                                isFirstGetShiDuError = true;
                                return false;
                            }
                            if (isFirstGetShiDuError) {
                                isFirstGetShiDuError = false;
                                getShiDuLiveData(getDateForLastHour());
                            } else {
                                waitingDialog.cancel();
                                isFirstGetShiDuError = true;
                                textView.setText("广西全区各个县逐时湿度 \n" + GetTimeUtils.getTimeByDate(date, "yyyy-MM-dd HH") + "时");
                                MyDialogUtils.initWithTime(LiveActivity.this, "湿度显示失败,请稍后再试!", 20000);
                            }

                            // Returning false lets Glide also pass the failure on to the target.
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                            // Success resets both flags even when the tab has changed, so the next
                            // failure of this layer retries again; the bitmap is drawn only if
                            // humidity is still selected.
                            isShiDuOk = true;
                            isFirstGetShiDuError = true;
                            if (typeIndex != 3) {
                                return false;
                            }
                            textView.setText("广西全区各个县逐时湿度 \n" + GetTimeUtils.getTimeByDate(date, "yyyy-MM-dd HH") + "时");
                            mapDrawUtils.addGround2(LAT_LNG_SW, LAT_LNG_NE, resource);
                            closeDialog();
                            // Returning false lets Glide also deliver the bitmap to the target
                            // below, whose callback is empty, so all drawing happens in this
                            // listener.
                            return false;
                        }
                    })

                    .load(imgUrl2)
                    .into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                        }
                    });

        } catch (IllegalArgumentException e) {
            // Glide throws IllegalArgumentException when a load is started for a destroyed
            // activity; the exception is only logged.
            android.util.Log.e("error", e.getMessage());
        }
    }

    /**
     * 获取当前整点时间，前10分钟内取前一个小时
     */
    private Date getDateTime() {
        Date nowTime = new Date();
        //返回一个表示当前时间的日历
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(nowTime);
        int now = calendar.get(Calendar.MINUTE);
        // Minutes 0 to 10 pass -1 as the last getCountDay argument and later minutes pass 0; at
        // 14:07 the argument is -1, at 14:35 it is 0.
        return DateTimeUtil.getCountDay(nowTime, 0, now <= 10 ? -1 : 0);
    }

    /**
     * 获取前一个小时
     */
    private Date getDateForLastHour() {
        Date nowTime = new Date();
        //返回一个表示当前时间的日历
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(nowTime);
        int minute = calendar.get(Calendar.MINUTE);
        // Passes -1 as the offset whatever the minute, so each retry asks for the hour before the
        // present time rather than before the hour that failed.
        return DateTimeUtil.getCountDay(nowTime, 0, -1);
    }

    /**
     * 获取雨量的实况数据
     */
    private void getRainLiveData(Date date) {
        // Same flow as the humidity loader, guarded by isTempOk and keyed by typeIndex 2.
        typeIndex = 2;
        if (!isTempOk) {
            return;
        }
        isTempOk = false;
        waitingDialog.setMessage("获取雨量实况中...");
        waitingDialog.show();

        mapDrawUtils.cleanMap(2, -1);
        initAMap();

        String time = DateTimeUtil.formatDate(date, "yyyyMMddHH");
        // Rain files sit under rain/<yyyyMMdd>/rr<yyyyMMddHH>.png.
        String imgUrl = "http://203.0.113.10:8833/Tempdata/images/rain/" + DateTimeUtil.formatDate(date, "yyyyMMdd") + "/rr" + time;

        String imgUrl2 = imgUrl + ".png";
        Log.d("雨量", "run:雨量 " + imgUrl2);
        try {

            Glide.with((Activity) mContext)
                    .asBitmap()
                    .listener(new RequestListener<Bitmap>() {
                        @Override
                        public boolean onLoadFailed(GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                            isTempOk = true;
                            if (typeIndex != 2) {
                                isFirstGetGlideRainError = true;
                                // This listener returns true, which tells Glide the failure is
                                // handled and keeps it from reaching the target.
                                return true;
                            }
                            if (isFirstGetGlideRainError) {
                                isFirstGetGlideRainError = false;
                                getRainLiveData(getDateForLastHour());
                            } else {
                                waitingDialog.cancel();
                                isFirstGetGlideRainError = true;
                                textView.setText("广西全区各个县逐时雨量实况 (毫米)\n" + GetTimeUtils.getTimeByDate(date, "yyyy-MM-dd HH") + "时");
                                MyDialogUtils.initWithTime(LiveActivity.this, "雨量图片显示失败,请稍后再试!", 20000);
                            }

                            return true;
                        }

                        @Override
                        public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                            isTempOk = true;
                            isFirstGetGlideRainError = true;
                            if (typeIndex != 2) {
                                return false;
                            }
                            textView.setText("广西全区各个县逐时雨量实况 (毫米)\n" + GetTimeUtils.getTimeByDate(date, "yyyy-MM-dd HH") + "时");
                            mapDrawUtils.addGround2(LAT_LNG_SW, LAT_LNG_NE, resource);
                            closeDialog();
                            return false;
                        }
                    })
                    .load(imgUrl2)
                    .into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                        }
                    });

        } catch (IllegalArgumentException e) {
            android.util.Log.e("error", e.getMessage());
        }
    }

    /**
     * 获取温度的实况数据
     */
    private void getTempLiveData(Date date) {


        // Guarded by isRainOk and keyed by typeIndex 1; initSources makes the first call.
        typeIndex = 1;
        if (!isRainOk) {
            return;
        }
        isRainOk = false;
        waitingDialog.setMessage("获取温度实况中...");
        waitingDialog.show();

        mapDrawUtils.cleanMap(2, -1);
        initAMap();

        String time = DateTimeUtil.formatDate(date, "yyyyMMddHH");
        // Temperature files sit under temp/<yyyyMMdd>/mt<yyyyMMddHH>.png.
        String imgUrl = "http://203.0.113.10:8833/Tempdata/images/temp/" + DateTimeUtil.formatDate(date, "yyyyMMdd") + "/mt" + time;

        String imgUrl2 = imgUrl + ".png";
        Log.d("温度", "run: " + imgUrl2);
        try {

            Glide.with((Activity) mContext)
                    .asBitmap()
                    .listener(new RequestListener<Bitmap>() {
                        @Override
                        public boolean onLoadFailed(GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                            isRainOk = true;
                            if (typeIndex != 1) {
                                isFirstGetGlideError = true;
                                return false;
                            }
                            if (isFirstGetGlideError) {
                                isFirstGetGlideError = false;
                                // The retry call sets typeIndex back to 1 and meets a guard that
                                // was just released, so it always starts a new request.
                                getTempLiveData(getDateForLastHour());
                            } else {
                                waitingDialog.cancel();
                                isFirstGetGlideError = true;
                                textView.setText("广西全区各个县逐时气温 (摄氏度℃)\n" + GetTimeUtils.getTimeByDate(date, "yyyy-MM-dd HH") + "时");
                                MyDialogUtils.initWithTime(LiveActivity.this, "温度图片显示失败,请稍后再试!", 20000);
                            }

                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                            isRainOk = true;
                            isFirstGetGlideError = true;
                            if (typeIndex != 1) {
                                return false;
                            }
                            textView.setText("广西全区各个县逐时气温 (摄氏度℃)\n" + GetTimeUtils.getTimeByDate(date, "yyyy-MM-dd HH") + "时");
                            mapDrawUtils.addGround2(LAT_LNG_SW, LAT_LNG_NE, resource);
                            closeDialog();
                            return false;
                        }
                    })
                    .load(imgUrl2)
                    .into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                        }
                    });

        } catch (IllegalArgumentException e) {
            android.util.Log.e("error", e.getMessage());
        }
    }


    private void closeDialog() {
        // Cancels the shared dialog 500 ms later on mHandler, and only if it is still showing, so
        // a dialog already cancelled by an error path is left alone.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (waitingDialog.isShowing()) {
                    waitingDialog.cancel();
                }
            }
        }, 500);
    }

    public static int getStatusBarHeight(Context context) {
        int result = 0;
        // Looks up the platform's status_bar_height dimension by name; getIdentifier returns 0
        // when it is absent, and the method then returns 0 pixels.
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = context.getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

}
