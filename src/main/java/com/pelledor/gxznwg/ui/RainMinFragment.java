/*
 * Shows a map with a short-range rain chart for one point, plus a radar image timeline and a title
 * bar that names the place. A point comes from stored preferences, a map tap or the two test text
 * fields. Each of these paths ends in getRainMin, which fetches the forecast on a worker thread
 * and posts the parsed values back through handler to redraw linViewRainMin and the tip text. Map
 * taps and test input also start a reverse geocode, whose callback writes a trimmed address into
 * the title. onActivityCreated must run init before setLineview and initMap, because both use
 * views and lists that init creates.
 */
package com.pelledor.gxznwg.ui;

import android.app.ProgressDialog;
import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.blankj.utilcode.util.LogUtils;
import com.syvaNix.netutils.GET;
import com.syvaNix.netutils.NetUtils;
import com.github.mikephil.charting.charts.LineChart;
import com.mirorix.baselib.utils.ImageUtils;
import com.mirorix.baselib.view.TimeLine;
import com.pelledor.gxznwg.R;
import com.pelledor.gxznwg.base.BaseActivity;
import com.pelledor.gxznwg.base.BaseSharedPreferences;
import com.pelledor.gxznwg.component.xtqapi.Radar;
import com.pelledor.gxznwg.component.xtqapi.Typhoon;
import com.pelledor.gxznwg.component.xtqapi.Warning;
import com.pelledor.gxznwg.ui.viewModel.MainActivityViewModel;
import com.pelledor.gxznwg.utils.GetTimeUtils;
import com.pelledor.gxznwg.utils.MapDrawUtils;
import com.pelledor.gxznwg.utils.MyToastUtils;
import com.pelledor.gxznwg.view.EaseTitleBar;
import com.pelledor.gxznwg.view.LinViewRainMin;
import com.pelledor.gxznwg.view.ZnwgTimeLine;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RainMinFragment extends Fragment implements AMap.OnMapClickListener, GeocodeSearch.OnGeocodeSearchListener {
    private static final int REQUESTCODE = 1111;
    ProgressDialog progressDialog;
    String msg;
    private LineChart lineChart;
    /**
     * Chart values, one per forecast step, each clamped to at most 4. getRainMin clears and
     * refills this list on the main thread before setLineview redraws the chart.
     */
    ArrayList<Double> yList;
    private List<Integer> colour;
    /**
     * Last point tapped on the map, written by onMapClick just before it starts the geocode and
     * rain requests.
     */
    private double longtitude;
    private double latitude;
    LinViewRainMin linViewRainMin;
    private Context mContext;
    LinearLayout f2;
    LinearLayout layout_top;
    private LinearLayout layouttop;
    private TextView view_scrollIndicator;
    private LinearLayout layout_time;
    private EaseTitleBar easeTitleBar;
    private TextView test_jwd;
    private LinearLayout ly_test;
    private Button tx_test;
    private EditText ed1_test;
    private EditText ed2_test;
    private TextView tx2_test;

    private ZnwgTimeLine znwgTimeLine;
    private TextView tx_tips;
    private TextView warn_text;
    /**
     * 地图
     */
    private MapView mMapView;
    private AMap aMap;
    private MyLocationStyle myLocationStyle;
    private MapDrawUtils mapDrawUtils;
    private ImageView typhoonMark;
    private ImageView map_anchorpoint_mark;
    /**
     * 预警列表
     */
    List<Warning> tipList = new ArrayList<>();
    /**
     * 雷达数据
     */
    private List<Radar> radarList = new ArrayList<>();
    /**
     * 雷达1h数据
     */
    private List<Radar> radar_1h_List = new ArrayList<>();
    /**
     * 台风基本列表
     */
    private List<Typhoon> typhoonList = new ArrayList<>();
    /**
     * 台风数据详情列表
     */
    private List<Typhoon> typhoonDetailList = new ArrayList<>();
    /**
     * 预警当前
     */
    Map<String, List<Warning>> warningMap;
    /**
     * 获取当前时间
     */
    long systime;
    String sysTimestr;
    private String dateTime = String.valueOf(System.currentTimeMillis() / 1000L);
    private RelativeLayout rlyout_father;
    private boolean isShowOrNot = false;

    private MainActivityViewModel mainActivityViewModel;

    /**
     * Base of the rain request. getRainMin appends "longitude,latitude" straight after the final
     * slash, so the server gets longitude first.
     */
    private String url = "http://203.0.113.10:8888/NowcastData/r/fcst1/";
    /**
     * Created with the fragment, so it posts to the looper of the thread that built the fragment.
     * getRainMin relies on this to touch views after its network read.
     */
    private Handler handler = new Handler();
    private GeocodeSearch geocodeSearch;
    /**
     * One options object is reused for every marker. Each caller overwrites its icon and position
     * before addMarker, so no earlier position carries over.
     */
    MarkerOptions markerOptions = new MarkerOptions();
    private String isLogin = "";
    private boolean isclick = true;
    /**
     * The single point marker currently on the map. Every path that adds a marker removes this one
     * first, so at most one remains.
     */
    Marker locatMark = null;

    /**
     * County-level and street-level parts cut out of the last reverse-geocoded address. They start
     * as a single space and keep their old values when an address matches neither rule.
     */
    String xianji = " ";
    String jiedao = " ";

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Stores the host activity, not the bare context argument. Views, preferences and
        // resources are later built from it.
        mContext = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The view model is scoped to the activity, so this fragment shares the notice LiveData
        // with anything else in the same activity.
        mainActivityViewModel = ViewModelProviders.of(requireActivity()).get(MainActivityViewModel.class);
        View view = inflater.inflate(R.layout.mpandroidcharttest, container, false);
        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The order matters. init finds the views and creates yList and linViewRainMin, which
        // setLineview needs. initMap then creates aMap and geocodeSearch, which the listeners and
        // callbacks use.
        init();
        setLineview();
        initMap(savedInstanceState);
        Listener();
        isLogin = BaseSharedPreferences.getInstance(getActivity()).getisLogin();
        getRadarData();
        // Both calls read the stored longitude and latitude and start separate threads. Whichever
        // response is posted last sets the chart and tips.
        getRainMin(BaseSharedPreferences.getInstance(getActivity()).getLongitude(), BaseSharedPreferences.getInstance(getActivity()).getLatitude());
        getRainMin(BaseSharedPreferences.
                getInstance(getActivity()).
                getLongitude(), BaseSharedPreferences.getInstance(getActivity()).
                getLatitude());

    }

    private void setLineview() {

        // There are 22 labels: "现在" at index 0, "1小时" at index 9 and "2小时" at index 19, and the
        // rest are blank. The first argument after the labels is 4, the same ceiling getRainMin
        // applies to every value.
        ArrayList<String> xLabel = new ArrayList<>();

        xLabel.add("现在");
        xLabel.add("");
        xLabel.add("");
        xLabel.add("");
        xLabel.add("");
        xLabel.add("");
        xLabel.add("");
        xLabel.add("");
        xLabel.add("");
        xLabel.add("1小时");
        xLabel.add("");
        xLabel.add("");
        xLabel.add("");
        xLabel.add("");
        xLabel.add("");
        xLabel.add("");
        xLabel.add("");
        xLabel.add("");
        xLabel.add("");
        xLabel.add("2小时");
        xLabel.add("");
        xLabel.add("");

        linViewRainMin.setData(yList, xLabel, 4, 1);
    }

    /**
     * Arguments are strings in server order, longitude first, and are appended unchanged. Nothing
     * here checks them, so callers must pass numeric text.
     */
    public void getRainMin(String Longitude, String Latitude) {
        new Thread() {

            @Override
            public void run() {

                try {
                    // Logs the full request, for example a base plus "108.3,22.8" for longitude
                    // 108.3 and latitude 22.8.
                    LogUtils.e(url + Longitude + "," + Latitude);
                    URL url = new URL(RainMinFragment.this.url + Longitude + "," + Latitude);
                    Log.d("经纬度", "run: " + longtitude + "-----" + latitude);
                    HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                    BufferedReader br = null;
                    try {
                    // Only a read timeout is set, so a slow connect is bounded by the platform
                    // default rather than these 5000 ms.
                    connection.setReadTimeout(5000);
                    connection.setRequestMethod("GET");

                    final StringBuffer sb = new StringBuffer();
                    String str;
                    br = new BufferedReader(new InputStreamReader(connection.getInputStream(), "UTF-8"));

                    // readLine drops line breaks, so a body split over several lines is joined
                    // into one string before JSON parsing.
                    while ((str = br.readLine()) != null) {
                        sb.append(str);
                    }
                    // Parsing and view updates run on the handler's thread, because views may only
                    // be touched there. By this point sb holds the whole body, so it is safe to
                    // disconnect after posting.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            LogUtils.e(sb.toString());
                            tx2_test.setText(sb.toString());

                            try {

                                JSONObject jsonObject = new JSONObject(sb.toString());

                                // If "message" is absent, getString throws before the clear below,
                                // so the chart keeps its previous values.
                                msg = jsonObject.getString("message");

                                JSONArray dataArray = jsonObject.getJSONArray("qpf");
                                //清除上一次的数据
                                yList.clear();
                                for (int i = 0; i < dataArray.length(); i++) {
                                    LogUtils.e(dataArray.getString(i));
                                    double data_y = Double.parseDouble(dataArray.getString(i));
                                    // Caps each value at 4 to match the chart's ceiling. For
                                    // example, 6.3 becomes 4, while 2.5 and 4.0 are kept as they
                                    // are.
                                    if (data_y>4){
                                        data_y = 4;
                                    }
                                    yList.add(data_y);
                                }

                                tx_tips.setText(msg);
                                setLineview();

                            } catch (JSONException e) {
                                Log.e("error", e.getMessage());
                            }


                        }
                    });
                    } finally {
                        // The nested finally disconnects the connection even when closing the
                        // reader throws.
                        try {
                            if (br != null) {
                                br.close();
                            }
                        } finally {
                            connection.disconnect();
                        }
                    }


                } catch (MalformedURLException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }

            }
        }.start();
    }

    private void init() {
        ed1_test = (EditText) getView().findViewById(R.id.ed1_test);
        ed2_test = (EditText) getView().findViewById(R.id.ed2_test);
        tx_test = (Button) getView().findViewById(R.id.tx_test);
        tx2_test = (TextView) getView().findViewById(R.id.tx2_test);
        ly_test = (LinearLayout) getView().findViewById(R.id.ly_test);
        // Drops the milliseconds so the stored time is whole seconds. For example, 12345 ms
        // becomes 12000.
        systime = (System.currentTimeMillis() / 1000L) * 1000;
        sysTimestr = GetTimeUtils.gettime3(systime);
        view_scrollIndicator = (TextView) getView().findViewById(R.id.scrollIndicator_view);
        typhoonMark = (ImageView) getView().findViewById(R.id.map_typhoon_mark);
        easeTitleBar = (EaseTitleBar) getView().findViewById(R.id.EaseTitleBar);
        easeTitleBar.setImmerseLayout(BaseActivity.getStatusBarHeight(mContext));
        easeTitleBar.setLeftImageResource(R.mipmap.top_dingwei);
        easeTitleBar.setRightImageResource(R.mipmap.top_grzx);
        easeTitleBar.setLeftText(BaseSharedPreferences.getInstance(mContext).getLocation());
        znwgTimeLine = (ZnwgTimeLine) getView().findViewById(R.id.timeline);
        znwgTimeLine.setOnClickListener(null);
        znwgTimeLine.setShowScaleText(true);
        znwgTimeLine.setCanPlay(true);
        map_anchorpoint_mark = (ImageView) getView().findViewById(R.id.map_anchorpoint_mark);
        tx_tips = (TextView) getView().findViewById(R.id.tx_tips);
        f2 = (LinearLayout) getView().findViewById(R.id.f2);
        layout_time = (LinearLayout) getView().findViewById(R.id.ly_time);
        rlyout_father = (RelativeLayout) getView().findViewById(R.id.rlyout_father);
        test_jwd = (TextView) getView().findViewById(R.id.test_jwd);
        test_jwd.setText(BaseSharedPreferences.getInstance(mContext).getLongitude() + "," + BaseSharedPreferences.getInstance(mContext).getLatitude());
        DisplayMetrics dm = getResources().getDisplayMetrics();
        final int dm_width = dm.widthPixels;
        final int dm_height = dm.heightPixels;

        // Requests live typhoon data as soon as the title bar and typhoon icon are found. The
        // parsed list is built only inside the callback.
        shouTyphoonMark();

        layout_top = (LinearLayout) getView().findViewById(R.id.layout_top);
        // The chart is built in code and added to layout_top instead of being declared in the
        // layout.
        linViewRainMin = new LinViewRainMin(getActivity(), dm_height);
        layout_top.addView(linViewRainMin);
        // The params are read after addView, which gives the child LinearLayout params if it had
        // none, so this cast matches the parent type.
        LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) linViewRainMin.getLayoutParams();

        // 图表高度为屏幕高度的五分之一，宽度为屏幕宽度
        linearParams.height = dm_height / 5;
        linearParams.width = dm_width;
        linViewRainMin.setLayoutParams(linearParams);

        // Created empty here. The chart first draws with no values and fills in when getRainMin
        // posts its result.
        yList = new ArrayList<>();
        for (int i = 0; i < 20; i++) {
        }


        // Shows the current notice at once, then the observer tracks later changes for this
        // fragment's lifecycle. getRainMin and getRainMes also write tx_tips, so the last writer
        // wins.
        tx_tips.setText(mainActivityViewModel.getNotice().getValue());
        mainActivityViewModel.getNotice().observe(this, new Observer<String>() {
            @Override
            public void onChanged(String s) {
                tx_tips.setText(s);
            }
        });
    }

    private void shouTyphoonMark() {
        Typhoon.getTyphoonlive(getContext(), true, new NetUtils.onNetCallBack() {
            @Override
            public void init() {

            }

            @Override
            public void finish(JSONObject response) throws JSONException {
                LogUtils.e(response.toString());
                List<List<Typhoon>> Warninglist = new ArrayList<>();
                Warninglist = Typhoon.getTyphoonLiveList(response);
            }

            @Override
            public void error(int code, String msg) {
                LogUtils.e(code + " " + msg);
            }
        });
    }

    /**
     * 地图初始化
     *
     * @param savedInstanceState
     */
    private void initMap(Bundle savedInstanceState) {
        mMapView = (MapView) getView().findViewById(R.id.map);
        /**
         * 在activity执行onCreate时执行mMapView.onCreate(savedInstanceState)，创建地图
         */
        mMapView.onCreate(savedInstanceState);
        // The map and its drawing helper are created only once per fragment instance. A later call
        // keeps the first aMap.
        if (aMap == null) {
            aMap = mMapView.getMap();
            mapDrawUtils = new MapDrawUtils(mContext, aMap);
        }

        // Every call builds a fresh style. setLocatnow and onMapClick later change this same
        // object and reapply it.
        myLocationStyle = new MyLocationStyle();
        //初始化定位蓝点扫描样式
        myLocationStyle.interval(2000); //设置连续定位模式下的定位间隔，只在连续定位模式下生效，单次定位模式下不会生效。单位为毫秒。

        // The location icon is rendered from an inflated layout so the mascot image can be scaled
        // to the x60 dimension first. setLocatnow, onMapClick and the test button repeat this for
        // their markers.
        View view = View.inflate(mContext, R.layout.view_multi_image, null);

        ImageView iv = view.findViewById(R.id.iv_icon);
        iv.setImageDrawable(
                ImageUtils.zoomImage(mContext, R.mipmap.map_mascot, (int) mContext.getResources().getDimension(R.dimen.x60)));

        myLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromView(view));
        Log.d("tag", "" + myLocationStyle.getMyLocationIcon().getHeight());

        myLocationStyle.myLocationType(MyLocationStyle.LOCATION_TYPE_LOCATE);// 定位一次，且将视角移动到地图中心点。
        //maptype
        aMap.setMapType(AMap.MAP_TYPE_NORMAL);
        //地图控件
        aMap.getUiSettings().setZoomControlsEnabled(false); //不显示缩放控件
        aMap.getUiSettings().setTiltGesturesEnabled(false);//不显示俯仰角
        aMap.getUiSettings().setRotateGesturesEnabled(false);//不设置旋转角
        aMap.setTrafficEnabled(false);//不显示实时路况

        aMap.showBuildings(false);
        aMap.showMapText(true);
        aMap.setMyLocationEnabled(true);  // 设置为true表示启动显示定位蓝点，设置为false表示隐藏定位蓝点并不进行定位，默认是false。

        // LatLng takes latitude first, while preferences store both as strings. Each must parse as
        // a number or parseDouble throws here.
        aMap.moveCamera(CameraUpdateFactory.changeLatLng(new LatLng(Double.parseDouble(BaseSharedPreferences.getInstance(getActivity()).getLatitude()), Double.parseDouble(BaseSharedPreferences.getInstance(getActivity()).getLongitude())))); //定位，将视角移动到地图中心点。
        /**
         * 设置地图缩放等级
         */
        aMap.moveCamera(CameraUpdateFactory.zoomTo(8.9f));
        // Taps on the map go to onMapClick, which moves the marker and reloads the rain data for
        // the tapped point.
        aMap.setOnMapClickListener(this);

        aMap.setMyLocationStyle(myLocationStyle); //设置定位蓝点的Style
        aMap.setInfoWindowAdapter(new AMap.InfoWindowAdapter() {
            @Override
            public View getInfoWindow(Marker marker) {
                return null;
            }

            @Override
            public View getInfoContents(Marker marker) {
                return null;
            }
        });
        aMap.setOnMarkerClickListener(new AMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                // Turns off the tapped marker's info window. Returning false lets the map's
                // default marker-click handling continue.
                marker.setInfoWindowEnable(false);
                return false;
            }
        });

        // Results arrive in onRegeocodeSearched. This listener must be set before
        // getAddressByLatlng runs.
        geocodeSearch = new GeocodeSearch(getActivity());
        geocodeSearch.setOnGeocodeSearchListener(this);
    }

    /**
     * 页面监听
     */
    private void Listener() {

        easeTitleBar.setOnRightLayoutClickListener((View.OnClickListener) v -> {

            // isLogin is read once in onActivityCreated and refreshed only by getIsLogin. A login
            // made elsewhere counts here only after that refresh.
            if (checkLogin(isLogin)) {
                startActivityForResult(new Intent(getActivity(), PersonalCenterActivity.class), REQUESTCODE);
            } else {
                MyToastUtils.showShort("用户未登录，请登录");
                startActivityForResult(new Intent(getActivity(), LoginActivity.class), REQUESTCODE);
            }

        });

        // Left title-bar clicks are consumed and do nothing.
        easeTitleBar.setOnLeftLayoutClickListener(v -> {
        });
        typhoonMark.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starts the typhoon screen from the activity, not through this fragment, so no
                // result comes back here.
                getActivity().startActivity(new Intent(getActivity(), TypoonActivity.class));
            }
        });

        map_anchorpoint_mark.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                setLocatnow();
            }
        });

        tx_test.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                progressDialog = new ProgressDialog(getActivity());
                // ed1_test is longitude and ed2_test is latitude. LatLng gets them swapped, and
                // getRainMin gets them in server order. Empty or non-numeric input is rejected here.
                if ("".equals(ed1_test.getText().toString()) || "".equals(ed2_test.getText().toString())) {
                    MyToastUtils.showShort("经纬度为空");
                } else {
                    try {
                        // The values are parsed only to validate them. The parsed values are not
                        // kept, so the text is parsed again below for each use.
                        Double.parseDouble(ed1_test.getText().toString());
                        Double.parseDouble(ed2_test.getText().toString());
                    } catch (NumberFormatException e) {
                        MyToastUtils.showShort("经纬度格式错误");
                        return;
                    }
                    // Removes the previous marker before adding the new one, so only one point
                    // marker stays on the map.
                    if (locatMark != null) {
                        locatMark.setInfoWindowEnable(false);
                        locatMark.remove();
                    }
                    View view = View.inflate(mContext, R.layout.view_multi_image, null);
                    ImageView imageView = view.findViewById(R.id.iv_icon);
                    imageView.setImageDrawable(
                            ImageUtils.zoomImage(mContext, R.mipmap.map_mascot, (int) mContext.getResources().getDimension(R.dimen.x60)));
                    markerOptions.icon(BitmapDescriptorFactory
                            .fromView(view));
                    markerOptions.position(new LatLng(Double.parseDouble(ed2_test.getText().toString()), Double.parseDouble(ed1_test.getText().toString())));
                    locatMark = aMap.addMarker(markerOptions);
                    aMap.moveCamera(CameraUpdateFactory.changeLatLng(new LatLng(Double.parseDouble(ed2_test.getText().toString()), Double.parseDouble(ed1_test.getText().toString())))); //定位，将视角移动到地图中心点。
                    // The reverse geocode runs asynchronously. The title changes only when
                    // onRegeocodeSearched gets an address of at least ten characters.
                    getAddressByLatlng(Double.parseDouble(ed2_test.getText().toString()), Double.parseDouble(ed1_test.getText().toString()));
                    getRainMin(ed1_test.getText().toString(), ed2_test.getText().toString());
                }
            }
        });

    }

    public void getIsLogin() {
        // Refreshes only while isLogin is non-null. It starts as an empty string, so the first
        // call always reads preferences.
        if (isLogin != null) {
            isLogin = BaseSharedPreferences.getInstance(getActivity()).getisLogin();
            LogUtils.e(isLogin);
        }
    }

    /**
     * Resets the map to the stored location. It replaces the marker, recenters at zoom 8.9,
     * restores the title and coordinate text, and reloads the rain data for that point.
     */
    public void setLocatnow() {
        if (locatMark != null) {
            locatMark.remove();
        }
        // No method in this class sets showMyLocation back to true, so once this runs the blue dot
        // stays hidden.
        myLocationStyle.showMyLocation(false);//设置是否显示定位小蓝点，用于满足只想使用定位，不想使用定位小蓝点的场景，设置false以后图面上不再有定位蓝点的概念，但是会持续回调位置信息。
        aMap.setMyLocationStyle(myLocationStyle); //设置定位蓝点的Style
        View view = View.inflate(mContext, R.layout.view_multi_image, null);
        ImageView imageView = view.findViewById(R.id.iv_icon);
        imageView.setImageDrawable(
                ImageUtils.zoomImage(mContext, R.mipmap.map_mascot, (int) mContext.getResources().getDimension(R.dimen.x60)));
        markerOptions.icon(BitmapDescriptorFactory
                .fromView(view));

        // Uses the same stored strings as initMap, so the same rule applies: both must parse as
        // numbers.
        markerOptions.position(new LatLng(Double.parseDouble(BaseSharedPreferences.getInstance(getActivity()).getLatitude()), Double.parseDouble(BaseSharedPreferences.getInstance(getActivity()).getLongitude())));
        locatMark = aMap.addMarker(markerOptions);
        aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(Double.parseDouble(BaseSharedPreferences.getInstance(getActivity()).getLatitude()), Double.parseDouble(BaseSharedPreferences.getInstance(getActivity()).getLongitude())), 8.9f));
        easeTitleBar.setLeftText(BaseSharedPreferences.getInstance(mContext).getLocation());
        test_jwd.setText(BaseSharedPreferences.getInstance(mContext).getLongitude() + "," + BaseSharedPreferences.getInstance(mContext).getLatitude());
        getRainMin(BaseSharedPreferences.getInstance(getActivity()).getLongitude(), BaseSharedPreferences.getInstance(getActivity()).getLatitude());
    }

    public void setLiftHeader(String location) {
        easeTitleBar.setLeftText(location);
    }

    /**
     * 获取初始台风
     */
    private void setTyphoon() {
        // Each request recomputes the whole-second time string, so the query uses the current time
        // rather than the value from init.
        systime = (System.currentTimeMillis() / 1000L) * 1000;
        sysTimestr = GetTimeUtils.gettime3(systime);
        Typhoon.getTyphoonList(getActivity(), sysTimestr, true, new NetUtils.onNetCallBack() {
            @Override
            public void init() {

            }

            @Override
            public void finish(JSONObject response) throws JSONException {
                LogUtils.e(response.toString());
                typhoonList = Typhoon.getTyphoonList(response);
                // The first typhoon in the list is marked selected, and its track is requested
                // with isfirstinit true. An empty list draws nothing.
                if (typhoonList.size() != 0) {
                    typhoonList.get(0).isSelected = true;
                    getTyphoonDetail(true, typhoonList.get(0));
                }
            }

            @Override
            public void error(int code, String msg) {

            }
        });

    }

    /**
     * 获取指定台风数据详情
     */
    private void getTyphoonDetail(boolean isfirstinit, Typhoon typhoon) {
        // The detail callback draws a polyline only when at least one point came back. Otherwise,
        // and on any error, it shows the "暂无数据" toast.
        Typhoon.getTyphoon(getActivity(), null, typhoon, true, new NetUtils.onNetCallBack() {
            @Override
            public void init() {

            }

            @Override
            public void finish(JSONObject response) throws JSONException {

                typhoonDetailList = Typhoon.getTyphoonDetailList(response);
                if (typhoonDetailList.size() > 0) {
                    mapDrawUtils.addTyphoonPolyline(isfirstinit, typhoonDetailList);
                } else {
                    MyToastUtils.showShort("暂无数据");
                }
            }

            @Override
            public void error(int code, String msg) {
                MyToastUtils.showShort("暂无数据");
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        /**
         * 方法必须重写
         */
        if (null != mMapView) {
            mMapView.onDestroy();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The map view is resumed only while the fragment holds a context from onAttach.
        if (null != mContext) {
            mMapView.onResume();
        }
        // The toast appears only when a warning map exists and holds no entries. A null map shows
        // nothing.
        if (warningMap!=null&&warningMap.size() == 0) {

            MyToastUtils.showShort("暂无数据");
        }

    }

    @Override
    public void onPause() {
        super.onPause();
        mMapView.onPause();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mMapView.onSaveInstanceState(outState);
    }

    /**
     * Like setLocatnow, but it only removes the marker and restores camera and labels. It adds no
     * new marker and sends no new rain request.
     */
    public void setData() {
        if (locatMark != null) {
            locatMark.remove();
        }
        aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(Double.parseDouble(BaseSharedPreferences.getInstance(getActivity()).getLatitude()), Double.parseDouble(BaseSharedPreferences.getInstance(getActivity()).getLongitude())), 8.9f));
        easeTitleBar.setLeftText(BaseSharedPreferences.getInstance(mContext).getLocation());
        test_jwd.setText(BaseSharedPreferences.getInstance(mContext).getLongitude() + "," + BaseSharedPreferences.getInstance(mContext).getLatitude());
    }

    public void setTime() {

    }

    public void update() {
        // The title is updated only once init has found it. The rain request is sent in any case.
        if (easeTitleBar != null) {
            easeTitleBar.setLeftText(BaseSharedPreferences.getInstance(mContext).getLocation());
        }
        getRainMin(BaseSharedPreferences.getInstance(getActivity()).getLongitude(), BaseSharedPreferences.getInstance(getActivity()).getLatitude());
    }

    public void setLocation(String location) {
        easeTitleBar.setLeftText(location);
    }

    /**
     * 获取雷达数据
     */
    public void getRadarData() {
        // Truncates to whole seconds, then formats the time that selects which radar frames come
        // back.
        systime = (System.currentTimeMillis() / 1000L) * 1000;
        sysTimestr = GetTimeUtils.gettime3(systime);
        Radar.getRadar(getActivity(), sysTimestr, new NetUtils.onNetCallBack() {
            @Override
            public void init() {

            }

            @Override
            public void finish(JSONObject response) throws JSONException {
                LogUtils.e(response.toString());
                radarList = Radar.getRadar(response);
                // With no frames the timeline is hidden and nothing on the map is cleared or
                // drawn.
                if (radarList.size() == 0) {
                    znwgTimeLine.setVisibility(View.GONE);
                    return;
                }
                // Two parallel lists are built, so the time at index i on the timeline belongs to
                // the image at the same index.
                List<String> finalRadarComStrList = new ArrayList<>();
                List<String> finalRadioStrList = new ArrayList<>();
                for (Radar radar : radarList) {
                    radarList.indexOf(radar);
                    finalRadarComStrList.add(radar.time);
                    finalRadioStrList.add(radar.imgUrl);
                }
                znwgTimeLine.setVisibility(View.VISIBLE);
                znwgTimeLine.setData(finalRadarComStrList);
                mapDrawUtils.cleanMap(-1, -1);
                // Images download one after another on a worker thread. A URL that fails leaves
                // a null in its place, so bitmapFinalList stays aligned with the timeline.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        List<Bitmap> bitmapFinalList = new ArrayList<>();
                        for (String url : finalRadioStrList) {
                            Bitmap bitmap = null;
                            try {
                                URL tempurl = new URL(url);
                                HttpURLConnection conn = (HttpURLConnection) tempurl.openConnection();
                                conn.setDoInput(true);
                                conn.connect();
                                InputStream is = conn.getInputStream();
                                bitmap = BitmapFactory.decodeStream(is);
                                is.close();
                            } catch (MalformedURLException e) {
                                e.printStackTrace();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                            bitmapFinalList.add(bitmap);
                        }
                        // The listener is set only after every download has finished. Moving the
                        // timeline earlier than that draws no radar image.
                        znwgTimeLine.setListener(new TimeLine.TimeLineListener() {
                            @Override
                            public void onChange(int index) {
                                // Skips indexes past the downloaded list and frames whose download
                                // failed and left null.
                                if (index < bitmapFinalList.size() && bitmapFinalList.get(index) != null) {
                                    mapDrawUtils.addRadarGround(bitmapFinalList.get(index), index);

                                }
                            }
                        });
                    }

                }).start();


            }

            @Override
            public void error(int code, String msg) {
                // On a request error the timeline is hidden, and only the message is logged.
                znwgTimeLine.setVisibility(View.GONE);
                LogUtils.e("暂无数据" + "   " + msg);
            }
        });


    }


    private void errorMessage(String msg) {
        MyToastUtils.showShort(msg);
    }


    @Override
    public void onMapClick(LatLng latLng) {
        if (locatMark != null) {
            locatMark.setInfoWindowEnable(false);
            locatMark.remove();
        }
        // Keeps the tapped point in fields and passes it on below as doubles and as strings.
        latitude = latLng.latitude;
        longtitude = latLng.longitude;

        // A tap hides the location dot, so only the tapped marker stays as the point of interest.
        myLocationStyle.showMyLocation(false);//设置是否显示定位小蓝点，用于满足只想使用定位，不想使用定位小蓝点的场景，设置false以后图面上不再有定位蓝点的概念，但是会持续回调位置信息。
        aMap.setMyLocationStyle(myLocationStyle); //设置定位蓝点的Style
        View view = View.inflate(mContext, R.layout.view_multi_image, null);
        ImageView imageView = view.findViewById(R.id.iv_icon);
        imageView.setImageDrawable(
                ImageUtils.zoomImage(mContext, R.mipmap.map_mascot, (int) mContext.getResources().getDimension(R.dimen.x60)));
        markerOptions.icon(BitmapDescriptorFactory
                .fromView(view));
        markerOptions.position(latLng);
        locatMark = aMap.addMarker(markerOptions);
        aMap.moveCamera(CameraUpdateFactory.changeLatLng(latLng)); //定位，将视角移动到地图中心点。
        LogUtils.e(latitude + "  " + longtitude);
        getAddressByLatlng(latitude, longtitude);
        // String.valueOf gives the full double text. The rain request uses longitude first, the
        // reverse of the geocode call above.
        getRainMin(String.valueOf(longtitude), String.valueOf(latitude));

    }

    @Override
    public void onGeocodeSearched(GeocodeResult geocodeResult, int i) {

    }

    @Override
    public void onRegeocodeSearched(RegeocodeResult result, int rCode) {

        // Ignores empty results and addresses shorter than ten characters, because the text below
        // is cut from index 10.
        if (result == null || result.getRegeocodeAddress() == null) {
            return;
        }
        String address = result.getRegeocodeAddress().getFormatAddress();
        if (address == null || address.length() < 10) {
            return;
        }

        // Drops the first ten characters of the formatted address and then removes one leading
        // "市". The remainder becomes the title text.
        String str = address.substring(10);
        if (str.indexOf("市") == 0) {
            str = str.substring(1);
        }
        if (easeTitleBar != null) {
            easeTitleBar.setLeftText(str);
        }
        // This only splits when "区" or "县" is the 3rd or 4th character. For example, "ab区cd路5号"
        // gives xianji "ab区". The part after "区" is cut at "街道", and then at "路" or "道" when that
        // sits at index 2 or 3, so jiedao becomes "cd路".
        if (str.indexOf("区") == 2 || str.indexOf("区") == 3) {
            xianji = str.split("区")[0] + "区";
            // The limit of -1 keeps the empty trailing part, so an address ending in "区" gives an
            // empty string here instead of throwing.
            jiedao = str.split("区", -1)[1].split("街道")[0];
            if (jiedao.indexOf("路") == 2 || jiedao.indexOf("路") == 3) {
                jiedao = jiedao.split("路")[0] + "路";
            } else if (jiedao.indexOf("道") == 2 || jiedao.indexOf("道") == 3) {
                jiedao = jiedao.split("道")[0] + "道";
            }
        } else if (str.indexOf("县") == 2 || str.indexOf("县") == 3) {
            xianji = str.split("县")[0] + "县";
            // In the county branch, jiedao is everything after the first "县", with no further
            // trimming.
            jiedao = str.split("县", -1)[1];

        }
        LogUtils.e("查询经纬度对应详细地址：\n" + address);
        LogUtils.e("查询经纬度对应详细地址：\n" + str);
        LogUtils.e("查询经纬度对应详细地址：\n" + xianji + " " + jiedao);
    }

    /**
     * 获取地址
     *
     * @param latitude
     * @param longtitude
     */
    private void getAddressByLatlng(Double latitude, Double longtitude) {
        // The coordinate text shows longitude first to match the request format, while LatLonPoint
        // takes latitude first.
        LatLonPoint latLonPoint = new LatLonPoint(latitude, longtitude);
        test_jwd.setText(longtitude + "," + latitude);
        // Searches within 500 m of the point. The reply is delivered asynchronously to
        // onRegeocodeSearched.
        RegeocodeQuery query = new RegeocodeQuery(latLonPoint, 500.0f, GeocodeSearch.AMAP);// 第一个参数表示一个Latlng，第二参数表示范围多少米，第三个参数表示是火系坐标系还是GPS原生坐标系
        geocodeSearch.getFromLocationAsyn(query);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    private boolean checkLogin(String isLogin) {
        // Only the exact string "1" counts as logged in. Null, an empty string or any other value
        // returns false.
        if ("1".equals(isLogin)) {
            return true;
        } else {
            return false;
        }
    }

    /*
     * 根据经纬度获取提示信息
     **/
    private void getRainMes(String Longitude, String Latitude) {
        // A LinkedHashMap keeps insertion order, so latitude is sent before longitude in the
        // query.
        LinkedHashMap<String, Object> hashMap = new LinkedHashMap<>();
        hashMap.put("latitude", Latitude);
        hashMap.put("longitude", Longitude);
        new GET(getActivity(), "http://203.0.113.10:8833/grid/index/weatherInfo.action", hashMap, false, new NetUtils.onNetCallBack() {
            @Override
            public void init() {

            }

            @Override
            public void finish(JSONObject response) throws JSONException {
                // Tips change only when code is 0 and data.msg is a non-empty string. A missing
                // field throws inside the try and is silently ignored.
                if (response.getInt("code") == 0) {

                    try {
                        if (response.getJSONObject("data").getString("msg") != null && !response.getJSONObject("data").getString("msg").equals("")) {
                            tx_tips.setText(response.getJSONObject("data").getString("msg"));
                        }
                    } catch (Exception e) {

                    }
                }
            }

            @Override
            public void error(int code, String msg) {

            }
        });
    }

    public void getRainMin() {
    }

}
