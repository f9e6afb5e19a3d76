/*
 * Presents a place picker that returns the chosen place's name and coordinates to the calling
 * screen. On creation it fills two grids: one with places fetched over HTTP around the stored
 * longitude and latitude, and one with a city list from an asynchronous weather API task. Each
 * text change in the search box starts a POI search, and the newest matching result replaces the
 * grids with a list. A tap on a grid cell or a list row puts CityName, Latitude, Longitude and a
 * PathPoint LatLonPoint into an intent, sets result code 2 and finishes. The grid click handlers
 * index lists that are filled only when their network responses arrive.
 */
package com.pelledor.gxznwg.ui;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.core.SuggestionCity;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.blankj.utilcode.util.LogUtils;
import com.brabevo.jtcomponent.task.bean.TaskResult;
import com.brabevo.jtcomponent.task.callback.SimpleTaskCallback;
import com.pelledor.gxznwg.R;
import com.pelledor.gxznwg.adapter.SearchCityListAdapter;
import com.pelledor.gxznwg.adapter.SearchGridListAdapter;
import com.pelledor.gxznwg.adapter.SearchListAdapter;
import com.pelledor.gxznwg.base.BaseActivity;
import com.pelledor.gxznwg.base.BaseSharedPreferences;
import com.pelledor.gxznwg.component.xtqapi.XtqWayWeatherApi;
import com.pelledor.gxznwg.model.MarkOnMap;
import com.pelledor.gxznwg.utils.MyToastUtils;
import com.pelledor.gxznwg.view.MyGridView;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

/**
 * 搜索页面
 */

public class SeachPlaceActivity extends BaseActivity implements TextWatcher, PoiSearch.OnPoiSearchListener {
    /**
     * Result code passed to setResult on every pick from a grid or the list; the calling screen
     * compares against it.
     */
    public static final int RESPONSE_CODE_GET_CITY_SUCCESSFUL = 2;
    SearchGridListAdapter searchGridListAdapter, searchGridListAdapter1;
    LatLonPoint latLonPoint;
    private ListView listView;
    private SearchListAdapter adapter;
    private SearchCityListAdapter adapter_city;
    private EditText searchedit;
    FrameLayout exit;
    private Intent intent;
    PoiSearch.Query query;
    /**
     * Results of the latest matching search; the list click handler uses its size to tell POI rows
     * from suggestion-city rows.
     */
    private List<PoiItem> poiItems;
    private PoiResult poiResult;
    int currentPage;
    /**
     * Trimmed search text at the last change; onPoiSearched shows the grids again when it is
     * empty.
     */
    String keyWord;
    private String type;
    private List<SuggestionCity> suggestionCities;
    private MyGridView gridView;
    private MyGridView gridView1;
    private PoiSearch poiSearch;
    private LinearLayout ly_grid;
    private TextView tx_title;
    private MarkOnMap markOnMap, markOnMap_City;
    /**
     * markOnMapsList backs gridView and markOnMapsList_city backs gridView1; grid click positions
     * index these lists directly, so each list must stay in the same order as its adapter's items.
     */
    private ArrayList<MarkOnMap> markOnMapsList, markOnMapsList_city;
    private final int ADDRESS_LOCATION_GET = 3242;
    /**
     * Pipe-separated type filter for POI queries, chosen in init from the TYPE extra.
     */
    private String POI_SEARCH_TYPE = "";
    private String[] areaArray = {"青秀山", "象鼻山", "德天瀑布", "靖江王城", "涠洲岛", "七星公园", "两江四湖", "大明山", "独秀峰", "名仕园"};
    private String[] areaArray1 = {"北京", "上海", "广州", "深圳", "天津", "南京", "杭州", "重庆", "武汉"};
    /**
     * Created with the activity on the main thread, so runnables posted from the download thread
     * in getMarkOnMap run on the UI thread.
     */
    private Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_seach_place);
        context = this;
        intent = getIntent();
        // TYPE must be read before init(0), because init picks the POI type filter and the hint
        // from it.
        type = intent.getStringExtra("TYPE");
        init(0);
        // Runs after init because it attaches listeners to the views that init looks up.
        Listener();
        getCitylist();
        // Longitude is passed before latitude to match the parameter order of getMarkOnMap; the
        // first argument becomes the last path segment of the request URL.
        getMarkOnMap("popularScenic.action", BaseSharedPreferences.getInstance(this).getLongitude(), BaseSharedPreferences.getInstance(this).getLatitude());
    }

    /**
     * Shows a spinner while the city list loads, then turns each entry of the response's data
     * array into a MarkOnMap with city, latitude and longitude and hands the list to the second
     * grid's adapter.
     */
    private void getCitylist() {
        Log.d("time", "getCitylist" + System.currentTimeMillis() / 1000);
        ProgressDialog progDialog = new ProgressDialog(context);
        progDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);// 设置进度条风格，风格为圆形，旋转的
        progDialog.setIndeterminate(false);// 设置进度条是否为不明确
        // Back cannot dismiss the dialog, so it stays until the callback cancels it in either
        // branch.
        progDialog.setCancelable(false);// 设置进度条是否可以按退回键取消
        progDialog.setMessage("正在获取城市和景点列表");
        progDialog.show();
        XtqWayWeatherApi xtqWayWeatherApi = new XtqWayWeatherApi();
        xtqWayWeatherApi.getCityListForAsyn(new SimpleTaskCallback() {
            @Override
            public void onTaskCompleted(TaskResult taskResult) {
                // The toasts, adapter update and dialog cancel are all run on the UI thread.
                runOnUiThread(() -> {
                    if (taskResult.isSuccessful()) {
                        JSONObject jsonObject = toJsonObjectByTaskResult(taskResult);
                        JSONArray data = jsonObject.getJSONArray("data");
                        // An empty data array still counts as success: only a toast differs, and
                        // the grid receives an empty list.
                        if (data.size() == 0) {
                            MyToastUtils.showShort("返回的城市为空列表！");
                        } else {
                            MyToastUtils.showShort("获取城市成功！");
                        }
                        // A new list replaces the old one rather than appending to it, so
                        // gridView1 positions line up with markOnMapsList_city.
                        markOnMapsList_city = new ArrayList<MarkOnMap>();
                        for (int i = 0; i < data.size(); i++) {
                            JSONObject jsonObject1 = data.getJSONObject(i);
                            markOnMap_City = new MarkOnMap();
                            markOnMap_City.setStationName(jsonObject1.getString("city"));
                            markOnMap_City.setLatitude(jsonObject1.getString("latitude"));
                            markOnMap_City.setLongitude(jsonObject1.getString("longitude"));
                            markOnMapsList_city.add(markOnMap_City);
                        }
                        searchGridListAdapter1.setItem(markOnMapsList_city);
                        Log.d("time", "getCitylist" + System.currentTimeMillis() / 1000);
                    } else {
                        MyToastUtils.showLong(taskResult.getMessage());
                    }
                    progDialog.cancel();
                });

            }
        });
    }

    @Override
    protected void init(int flag) {
        super.init(flag);
        exit = (FrameLayout) findViewById(R.id.bt_txt);
        searchedit = (EditText) findViewById(R.id.search_edit);
        listView = (ListView) findViewById(R.id.listview);
        tx_title = (TextView) findViewById(R.id.tx_title);
        gridView = (MyGridView) findViewById(R.id.gridview);
        gridView1 = (MyGridView) findViewById(R.id.gridview1);
        ly_grid = (LinearLayout) findViewById(R.id.ly_grid);
        gridView.setVisibility(View.VISIBLE);
        searchGridListAdapter = new SearchGridListAdapter(this);
        searchGridListAdapter1 = new SearchGridListAdapter(this);
        gridView.setAdapter(searchGridListAdapter);
        gridView1.setAdapter(searchGridListAdapter1);
        // With the activity as watcher, every edit reaches onTextChanged and starts a search.
        searchedit.addTextChangedListener(this);//添加文本输入框监听事件
        // Only the exact value "MAIN_ACTIVITY" gets the shorter type set; any other value,
        // including a missing extra, gets one extra type code and a hint that adds 火车站.
        if ("MAIN_ACTIVITY".equals(type)) {
            POI_SEARCH_TYPE = "110202|190102|190103|190104|190105";
            searchedit.setHint("添加城市/景点      ");
        } else {
            POI_SEARCH_TYPE = "110202|190102|190103|190104|190105|150200";
            searchedit.setHint("添加城市/景点/火车站   ");
        }
    }

    private void Listener() {
        // The nearby-places grid returns the tapped entry of markOnMapsList; its coordinates are
        // stored as strings and parsed here, latitude first, so "22.8" and "108.3" become
        // LatLonPoint(22.8, 108.3).
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Intent intent = new Intent();
                String cityName = markOnMapsList.get(i).getStationName();
                String Latitude = markOnMapsList.get(i).getLatitude();
                String Longitude = markOnMapsList.get(i).getLongitude();
                LatLonPoint PoiLatLongPoint = new LatLonPoint(Double.parseDouble(Latitude), Double.parseDouble(Longitude));
                intent.putExtra("CityName", cityName);
                intent.putExtra("Latitude", Latitude);
                intent.putExtra("Longitude", Longitude);
                intent.putExtra("PathPoint", PoiLatLongPoint);
                setResult(RESPONSE_CODE_GET_CITY_SUCCESSFUL, intent);
                finish();
            }
        });
        // Same as the first grid, but reads the city list that getCitylist fills.
        gridView1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Intent intent = new Intent();
                String cityName = markOnMapsList_city.get(i).getStationName();
                String Latitude = markOnMapsList_city.get(i).getLatitude();
                String Longitude = markOnMapsList_city.get(i).getLongitude();
                LatLonPoint PoiLatLongPoint = new LatLonPoint(Double.parseDouble(Latitude), Double.parseDouble(Longitude));
                intent.putExtra("CityName", cityName);
                intent.putExtra("Latitude", Latitude);
                intent.putExtra("Longitude", Longitude);
                intent.putExtra("PathPoint", PoiLatLongPoint);
                setResult(RESPONSE_CODE_GET_CITY_SUCCESSFUL, intent);
                finish();
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // A non-empty poiItems means the list holds POI rows, so their title and point are
                // returned; otherwise the list holds suggestion cities, and only CityName goes
                // back, with no coordinates.
                if (poiItems.size() > 0) {
                    Intent intent = new Intent();
                    String cityName = poiItems.get(i).getTitle();
                    LatLonPoint latLonPoint1 = poiItems.get(i).getLatLonPoint();
                    String Latitude = String.valueOf(latLonPoint1.getLatitude());
                    String Longitude = String.valueOf(latLonPoint1.getLongitude());
                    LatLonPoint PoiLatLongPoint = latLonPoint1;
                    intent.putExtra("CityName", cityName);
                    intent.putExtra("Latitude", Latitude);
                    intent.putExtra("Longitude", Longitude);
                    intent.putExtra("PathPoint", PoiLatLongPoint);
                    setResult(RESPONSE_CODE_GET_CITY_SUCCESSFUL, intent);
                    finish();
                } else {
                    Intent intent = new Intent();
                    intent.putExtra("CityName", suggestionCities.get(i).getCityName());
                    setResult(RESPONSE_CODE_GET_CITY_SUCCESSFUL, intent);
                    finish();
                }
                // Hides the soft keyboard through the tapped row's window token after the result
                // is set.
                InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                }
            }
        });
        exit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        // Reads the whole field rather than the changed range and trims it, so "  象鼻山 " searches
        // for "象鼻山", and text made only of spaces becomes "" and later brings back the grids.
        String key = searchedit.getText().toString().trim();
        keyWord = key;
        // Each call starts a new search; replies to earlier keystrokes are dropped in
        // onPoiSearched by comparing queries.
        doSearchQuery(key, POI_SEARCH_TYPE, "");
    }

    @Override
    public void afterTextChanged(Editable editable) {
    }


    /**
     * Builds a query for the first page, with at most 30 items, over the whole country, and starts
     * an asynchronous search whose reply arrives in onPoiSearched.
     */
    protected void doSearchQuery(String key, String type, String citycode) {
        currentPage = 0;
        // Overwriting the query field makes it the only query whose results onPoiSearched will
        // accept.
        query = new PoiSearch.Query(key, type, "");// 第一个参数表示搜索字符串，第二个参数表示poi搜索类型，第三个参数表示poi搜索区域（空字符串代表全国）
        query.setPageSize(30);// 设置每页最多返回多少条poiitem
        query.setPageNum(currentPage);// 设置查第一页

        // A new PoiSearch is made for every call, so several searches can be in flight while the
        // user types.
        poiSearch = new PoiSearch(this, query);
        poiSearch.setOnPoiSearchListener(this);
        poiSearch.searchPOIAsyn();// 异步搜索
    }


    @Override
    public void onPoiSearched(PoiResult result, int rCode) {
        // Only rCode 1000 is treated as success; any other code shows an error toast and leaves
        // the current list as it is.
        if (rCode == 1000) {
            if (result != null && result.getQuery() != null) {// 搜索poi的结果
                LogUtils.e("搜索的code为====" + rCode + ", result数量==" + result.getPois().size());
                // Results for an older query, such as "象" arriving after "象鼻" was typed, fail this
                // check and are ignored.
                if (result.getQuery().equals(query)) {// 是否是同一条
                    poiResult = result;
                    poiItems = new ArrayList<PoiItem>();
                    suggestionCities = new ArrayList<SuggestionCity>();
                    LogUtils.e("搜索的code为====" + rCode + ", result数量==" + poiResult.getPois().size());
                    for (int i = 0; i < poiResult.getPois().size(); i++) {
                        LogUtils.e("搜索的code为====" + poiResult.getPois().get(i).getProvinceName() + " "
                                + poiResult.getPois().get(i).getCityName() + " "
                                + poiResult.getPois().get(i).getAdName() + "  "
                                + poiResult.getPois().get(i).getTitle());
                    }
                    // Suggestion cities are read even when POIs were found, but they are shown
                    // only when the POI list is empty.
                    suggestionCities = poiResult.getSearchSuggestionCitys();// 当搜索不到poiitem数据时，会有一些关键字建议
                    poiItems = poiResult.getPois();// 取得第一页的poiitem数据，页数从数字0开始
                    // The list shows POIs first, suggestion cities second, and is cleared when
                    // neither has entries.
                    if (poiItems != null && poiItems.size() > 0) {
                        adapter = new SearchListAdapter(this);
                        adapter.setItem(poiItems);
                        adapter.notifyDataSetChanged();
                        listView.setAdapter(adapter);
                    } else if (suggestionCities != null && suggestionCities.size() > 0) {
                        adapter_city = new SearchCityListAdapter(this);
                        adapter_city.setItem(suggestionCities);
                        adapter_city.notifyDataSetChanged();
                        listView.setAdapter(adapter_city);
                    } else {
                        listView.setAdapter(null);
                    }
                    // Visibility depends on the latest text, not on the result: after the box is
                    // cleared the grids come back and the list is hidden.
                    if ("".equals(keyWord)) {
                        ly_grid.setVisibility(View.VISIBLE);
                        listView.setVisibility(View.GONE);
                    } else {
                        ly_grid.setVisibility(View.GONE);
                        listView.setVisibility(View.VISIBLE);
                    }
                }
            } else {
                LogUtils.e("没有搜索结果");
                MyToastUtils.showShort("暂无结果");
            }
        } else {
            LogUtils.e("搜索出现错误");
            MyToastUtils.showShort("搜索出现错误");
        }
    }

    /**
     * Fetches popular places on a background thread with a GET request, joins the response lines,
     * and then on the UI thread builds markOnMapsList from stationName, latitude and longitude and
     * gives it to the first grid's adapter.
     */
    public void getMarkOnMap(String type, final String Longitude, final String Latitude) {
        new Thread() {
            @Override
            public void run() {
                HttpURLConnection connection = null;
                BufferedReader reader = null;
                try {
                    // Coordinates and the path segment are inserted into the URL as given, with no
                    // encoding.
                    URL url = new URL("http://203.0.113.10:8833/grid/wayWeather/" + type + "?longitude=" + Longitude + "&latitude=" + Latitude);
                    connection = (HttpURLConnection) url.openConnection();
                    // A read that stalls for more than 10 seconds raises an IOException, which is
                    // only printed, so the grid stays empty.
                    connection.setReadTimeout(10000);
                    connection.setRequestMethod("GET");
                    final StringBuffer sb = new StringBuffer();
                    String str;
                    reader = new BufferedReader(new InputStreamReader(connection.getInputStream(), "UTF-8"));
                    // Lines are joined without separators, which still leaves valid JSON, since
                    // JSON does not need line breaks between tokens.
                    while ((str = reader.readLine()) != null) {
                        sb.append(str);
                    }
                    // Parsing and the adapter update are posted to the main-thread handler because
                    // adapters and views must be changed on the UI thread.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            LogUtils.e(sb.toString());
                            try {
                                org.json.JSONArray jsonArray = new org.json.JSONObject(sb.toString()).getJSONArray("data");
                                markOnMapsList = new ArrayList<MarkOnMap>();
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    org.json.JSONObject jsonObject = jsonArray.getJSONObject(i);
                                    markOnMap = new MarkOnMap();
                                    markOnMap.setStationName(jsonObject.getString("stationName"));
                                    markOnMap.setLatitude(jsonObject.getString("latitude"));
                                    markOnMap.setLongitude(jsonObject.getString("longitude"));
                                    markOnMapsList.add(markOnMap);
                                }
                                searchGridListAdapter.setItem(markOnMapsList);
                                LogUtils.e(markOnMapsList.size() + "");
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    });
                } catch (MalformedURLException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    if (reader != null) {
                        try {
                            reader.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    if (connection != null) {
                        connection.disconnect();
                    }
                }
            }
        }.start();
    }

    /**
     * Left empty; this screen starts only keyword searches, so single-item results are not
     * handled.
     */
    @Override
    public void onPoiItemSearched(PoiItem poiItem, int i) {

    }
}
