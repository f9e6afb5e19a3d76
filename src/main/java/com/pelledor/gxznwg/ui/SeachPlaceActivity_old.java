/*
 * Lets the user pick a destination from three sources and returns it to the calling screen. Two
 * grids show popular spots, fetched over plain HTTP for the stored position, and a city list from
 * XtqWayWeatherApi; the list shows AMap POI search results that refresh on every keystroke. Async
 * callbacks fill markOnMapsList, markOnMapsList_city, poiItems and suggestionCities, and the click
 * listeners read those fields by position. Any pick puts the name and coordinates into a result
 * Intent with RESPONSE_CODE_GET_CITY_SUCCESSFUL and finishes. onCreate must read the TYPE extra
 * before init, and init must run before Listener and the fetches, because both use the views and
 * adapters it creates.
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
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

/*
 * 搜索界面
 * */

public class SeachPlaceActivity_old extends BaseActivity implements TextWatcher, PoiSearch.OnPoiSearchListener {
    /**
     * Replaced by a new instance for every query, so only the latest search has this activity
     * registered as its listener.
     */
    private PoiSearch poiSearch;
    private TextView tx_title;
    private Intent intent;
    private LinearLayout ly_grid;
    private EditText searchedit;
    private ListView listView;
    private SearchListAdapter adapter;
    private SearchCityListAdapter adapter_city;
    FrameLayout exit;// 退出按钮
    /**
     * Reset to 0 by each query, so only the first page of results is ever requested.
     */
    int currentPage;
    /**
     * Most recent query; onPoiSearched compares each result's query against it to discard
     * responses to older keystrokes.
     */
    PoiSearch.Query query;
    String keyWord;

    /**
     * Filled from the popular-spot response and handed to searchGridListAdapter, so gridView
     * positions index straight into it.
     */
    private ArrayList<MarkOnMap> markOnMapsList;
    private MarkOnMap markOnMap;
    SearchGridListAdapter searchGridListAdapter;
    SearchGridListAdapter searchGridListAdapter1;

    /**
     * Filled from the city-list response and handed to searchGridListAdapter1, so gridView1
     * positions index straight into it.
     */
    private ArrayList<MarkOnMap> markOnMapsList_city;
    private MarkOnMap markOnMap_City;
    private MyGridView gridView;
    private MyGridView gridView1;
    LatLonPoint latLonPoint;

    /**
     * Result code sent back for every pick, whether it comes from either grid or from the list.
     */
    public static final int RESPONSE_CODE_GET_CITY_SUCCESSFUL = 0x2;
    /**
     * Chosen in init from type and passed unchanged as the POI type filter of every query.
     */
    private String POI_SEARCH_TYPE = "";
    private String type;// 区分是否从主页面进入

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_seach_place);
        this.context = this;
        intent = getIntent();
        // Must be read before init(0), which branches on it.
        type = intent.getStringExtra("TYPE");
        init(0);
        Listener();
        // The city list and popular spots load at the same time; the progress dialog tracks only
        // the city list.
        getCitylist();
        // Arguments go longitude first, then latitude, matching the parameter order of
        // getMarkOnMap.
        getMarkOnMap("popularScenic.action", BaseSharedPreferences.getInstance(this).getLongitude(),
                BaseSharedPreferences.getInstance(this).getLatitude());
    }

    private void getCitylist() {
        Log.d("time", "getCitylist" + System.currentTimeMillis() / 1000);
        // The spinner cannot be dismissed by the user; the callback cancels it on both success and
        // failure.
        ProgressDialog progDialog = new ProgressDialog(this.context);
        progDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progDialog.setIndeterminate(false);
        progDialog.setCancelable(false);
        progDialog.setMessage("正在获取城市和景点列表");
        progDialog.show();
        new XtqWayWeatherApi().getCityListForAsyn(new SimpleTaskCallback() {
            @Override
            public void onTaskCompleted(TaskResult taskResult) {
                // The task callback is not assumed to be on the UI thread, so adapter updates and
                // toasts are moved onto it.
                SeachPlaceActivity_old.this.runOnUiThread(() -> {
                    if (taskResult.isSuccessful()) {
                        JSONObject jsonObject = toJsonObjectByTaskResult(taskResult);
                        JSONArray jsonArray = jsonObject.getJSONArray("data");
                        // An empty array only changes the toast; the loop below then produces an
                        // empty list and the grid is cleared.
                        if (jsonArray.size() == 0) {
                            MyToastUtils.showShort("返回的城市为空列表！");
                        } else {
                            MyToastUtils.showShort("获取城市成功！");
                        }
                        JSONObject jsonObject1;
                        // A fresh list is built on each response, so gridView1 clicks see exactly
                        // what the adapter shows.
                        markOnMapsList_city = new ArrayList<>();

                        for (int i = 0; i < jsonArray.size(); i++) {
                            jsonObject1 = jsonArray.getJSONObject(i);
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
                    // Reached in both branches, so the dialog closes even when the request fails.
                    progDialog.cancel();
                });
            }
        });
    }


    @Override
    protected void init(int i) {
        super.init(i);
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
        // Registers this activity as TextWatcher, so every edit, including deleting all text,
        // starts a new POI search.
        searchedit.addTextChangedListener(this);
        // The constant comes first, so a missing TYPE extra (null) takes the else branch and gets
        // the longer type list.
        if ("MAIN_ACTIVITY".equals(type)) {
            POI_SEARCH_TYPE = "110202|190102|190103|190104|190105";
            searchedit.setHint("添加城市/景点      ");
        } else {
            POI_SEARCH_TYPE = "110202|190102|190103|190104|190105|150200";
            searchedit.setHint("添加城市/景点/火车站   ");
        }
    }

    private void Listener() {
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                String tributaryName = markOnMapsList.get(position).getStationName();
                String temp1 = markOnMapsList.get(position).getLatitude();
                String temp2 = markOnMapsList.get(position).getLongitude();
                // Coordinates are stored as strings and parsed here; LatLonPoint takes latitude
                // first. A non-numeric value throws NumberFormatException.
                LatLonPoint latLonPoint = new LatLonPoint(Double.parseDouble(temp1), Double.parseDouble(temp2));
                intent.putExtra("CityName", tributaryName);
                intent.putExtra("Latitude", temp1);
                intent.putExtra("Longitude", temp2);
                intent.putExtra("PathPoint", latLonPoint);
                // The result must be set before finish() for the caller to receive it.
                setResult(RESPONSE_CODE_GET_CITY_SUCCESSFUL, intent);
                finish();
            }
        });
        gridView1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                String tributaryName = markOnMapsList_city.get(position).getStationName();
                String temp1 = markOnMapsList_city.get(position).getLatitude();
                String temp2 = markOnMapsList_city.get(position).getLongitude();
                LatLonPoint latLonPoint = new LatLonPoint(Double.parseDouble(temp1), Double.parseDouble(temp2));
                intent.putExtra("CityName", tributaryName);
                intent.putExtra("Latitude", temp1);
                intent.putExtra("Longitude", temp2);
                intent.putExtra("PathPoint", latLonPoint);
                setResult(RESPONSE_CODE_GET_CITY_SUCCESSFUL, intent);
                finish();
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
                // 加点
                if (poiItems.size() > 0) {
                    Intent intent = new Intent();
                    String tributaryName = poiItems.get(position).getTitle();
                    LatLonPoint latLonPoint = poiItems.get(position).getLatLonPoint();
                    intent.putExtra("CityName", tributaryName);
                    intent.putExtra("Latitude", String.valueOf(latLonPoint.getLatitude()));
                    intent.putExtra("Longitude", String.valueOf(latLonPoint.getLongitude()));
                    intent.putExtra("PathPoint", latLonPoint);
                    setResult(RESPONSE_CODE_GET_CITY_SUCCESSFUL, intent);
                    finish();
                }
                // 加城市
                else if (suggestionCities != null && position < suggestionCities.size()) {
                    Intent intent = new Intent();
                    String tributaryName = suggestionCities.get(position).getCityName();
                    intent.putExtra("CityName", tributaryName);
                    setResult(RESPONSE_CODE_GET_CITY_SUCCESSFUL, intent);
                    finish();
                }
                // Runs after finish() has been requested, so the keyboard is hidden as the screen
                // closes.
                InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(arg1.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                }
            }
        });
        exit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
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

    // 响应edittext输入变化
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Reads the whole trimmed field rather than s. An empty field still searches, and
        // onPoiSearched uses that empty keyword to bring the grids back.
        doSearchQuery(searchedit.getText().toString().trim(), POI_SEARCH_TYPE, "");
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    private List<PoiItem> poiItems;// poi数据
    private List<SuggestionCity> suggestionCities;// 城市数据
    private PoiResult poiResult;// poi返回的结果

    /**
     * Builds a first-page query of 30 items for input_word, filtered by the type codes and the
     * stored city name, and runs it asynchronously. Results arrive in onPoiSearched. Parsing the
     * stored coordinates throws if they are not numeric.
     */
    protected void doSearchQuery(String input_word, String type, String city) {
        latLonPoint = new LatLonPoint(Double.parseDouble(BaseSharedPreferences.getInstance(this).getLatitude()),
                Double.parseDouble(BaseSharedPreferences.getInstance(this).getLongitude()));
        currentPage = 0;
        keyWord = input_word;
        query = new PoiSearch.Query(input_word, type, BaseSharedPreferences.getInstance(this).getCityName());// 第一个参数表示搜索字符串，第二个参数表示poi搜索类型，第三个参数表示poi搜索区域（空字符串代表全国）
        new LatLonPoint(Double.parseDouble(BaseSharedPreferences.getInstance(context).getLatitude()),
                Double.parseDouble(BaseSharedPreferences.getInstance(context).getLongitude()));
        // At most 30 items come back, and only page 0 is requested.
        query.setPageSize(30);// 设置每页最多返回多少条poiitem
        query.setPageNum(currentPage);// 设置查第一页

        if (latLonPoint != null) {
            poiSearch = new PoiSearch(this, query);
            poiSearch.setOnPoiSearchListener(this);
            poiSearch.searchPOIAsyn();
        }
    }

    /**
     * POI搜索返回结果
     */
    @Override
    public void onPoiSearched(PoiResult result, int rcode) {
        // Only rcode 1000 is handled as a result; any other code shows the error toast.
        if (rcode == 1000) {
            if (result != null && result.getQuery() != null) {// 搜索poi的结果
                LogUtils.e("搜索的code为====" + rcode + ", result数量==" + result.getPois().size() + "");
                // Stale responses are dropped. For example, after typing "a" then "ab", a late
                // result for "a" no longer equals query and is ignored.
                if (result.getQuery().equals(query)) {// 是否是同一条
                    poiResult = result;
                    poiItems = new ArrayList<>();
                    suggestionCities = new ArrayList<SuggestionCity>();
                    LogUtils.e("搜索的code为====" + rcode + ", result数量==" + poiResult.getPois().size() + "");
                    for (int i = 0; i < poiResult.getPois().size(); i++) {
                        LogUtils.e("搜索的code为====" + poiResult.getPois().get(i).getProvinceName() + " "
                                + poiResult.getPois().get(i).getCityName() + " " + poiResult.getPois().get(i).getAdName()
                                + "  " + poiResult.getPois().get(i).getTitle());
                    }
                    // POIs take priority; suggested cities are shown only when no POIs came back.
                    // If both are empty, listView keeps its previous adapter.
                    suggestionCities = poiResult.getSearchSuggestionCitys();
                    poiItems = poiResult.getPois();
                    if (poiItems != null && poiItems.size() > 0) {
                        adapter = new SearchListAdapter(this);
                        // 把值给与item
                        adapter.setItem(poiItems);
                        adapter.notifyDataSetChanged();
                        listView.setAdapter(adapter);
                    } else if (suggestionCities != null && suggestionCities.size() > 0) {
                        adapter_city = new SearchCityListAdapter(this);
                        // 把值给与item
                        adapter_city.setItem(suggestionCities);
                        adapter_city.notifyDataSetChanged();
                        listView.setAdapter(adapter_city);
                    }
                    // Visibility follows the typed keyword, not the result: an empty field shows
                    // the grids and hides the list.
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

    @Override
    public void onPoiItemSearched(PoiItem poiItem, int rcode) {

    }

    /**
     * Runs a blocking GET on a new thread: path suffix url, with longitude and latitude as query
     * parameters. It reads the body line by line as UTF-8 and posts parsing to handler. It expects
     * a "data" array of objects with stationName, latitude and longitude.
     */
    public void getMarkOnMap(final String url, final String Longitude, final String Latitude) {
        new Thread() {
            @Override
            public void run() {
                try {
                    URL url1 = new URL("http://203.0.113.10:8833/grid/wayWeather/" + url + "?longitude=" + Longitude
                            + "&latitude=" + Latitude);
                    final HttpURLConnection conn = (HttpURLConnection) url1.openConnection();
                    final StringBuffer sb = new StringBuffer();
                    try {
                        // A read that stalls longer than 10000 ms throws IOException, which is
                        // caught below and only printed.
                        conn.setReadTimeout(10000);
                        conn.setRequestMethod("GET");
                        // 读取返回数据
                        InputStream in = conn.getInputStream();
                        BufferedReader reader = new BufferedReader(new InputStreamReader(in, "UTF-8"));
                        try {
                            String line = null;
                            while ((line = reader.readLine()) != null) {
                                // Lines are joined without separators, which is fine for JSON.
                                sb.append(line);
                            }
                        } finally {
                            // Closing in finally releases the stream even when a read throws.
                            reader.close();
                        }
                    } finally {
                        // The outer finally disconnects whether or not reading succeeded.
                        conn.disconnect();
                    }

                    // 通过handle更新主线程数据
                    handler.post(new Runnable() {
                        org.json.JSONArray jsonArray1;

                        @Override
                        public void run() {
                            LogUtils.e(sb.toString());
                            try {
                                // Uses org.json rather than fastjson. A missing key throws
                                // JSONException and stops the loop, so the grid is not updated.
                                org.json.JSONObject jsonObject = new org.json.JSONObject(sb.toString());
                                jsonArray1 = jsonObject.getJSONArray("data");
                                org.json.JSONObject jsonObject1;
                                markOnMapsList = new ArrayList<>();
                                for (int i = 0; i < jsonArray1.length(); i++) {
                                    jsonObject1 = jsonArray1.getJSONObject(i);
                                    markOnMap = new MarkOnMap();
                                    markOnMap.setStationName(jsonObject1.getString("stationName"));
                                    markOnMap.setLatitude(jsonObject1.getString("latitude"));
                                    markOnMap.setLongitude(jsonObject1.getString("longitude"));
                                    markOnMapsList.add(markOnMap);
                                }
                                // Only after the full parse succeeds does the grid receive the new
                                // list.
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
                }
            }
        }.start();

    }

    private final int ADDRESS_LOCATION_GET = 3242;
    private Handler handler = new Handler();
    private String[] areaArray = new String[]{"青秀山", "象鼻山", "德天瀑布", "靖江王城", "涠洲岛", "七星公园", "两江四湖", "大明山", "独秀峰",
            "名仕园"};

    private String[] areaArray1 = new String[]{"北京", "上海", "广州", "深圳", "天津", "南京", "杭州", "重庆", "武汉"};


}
