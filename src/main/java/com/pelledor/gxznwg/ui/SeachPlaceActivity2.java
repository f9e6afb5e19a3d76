/*
 * A search screen lets the user pick a place and returns it to the calling activity with result
 * code 2. Each edit to the search box starts an asynchronous AMap POI search, and onPoiSearched
 * fills the list with POI rows or, when there are none, with suggested cities. At start a
 * background thread fetches nearby stations from the app's server, and the UI thread binds them to
 * the first grid. The launch extra "TYPE" picks the POI category filter and whether the hot-city
 * grid is shown. A click on a grid cell or list row puts the name, and for POIs and stations the
 * coordinates, into the result intent and finishes.
 */
package com.pelledor.gxznwg.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.core.SuggestionCity;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.blankj.utilcode.util.LogUtils;
import com.pelledor.gxznwg.R;
import com.pelledor.gxznwg.adapter.SearchCityListAdapter;
import com.pelledor.gxznwg.adapter.SearchGridListAdapter;
import com.pelledor.gxznwg.adapter.SearchListAdapter;
import com.pelledor.gxznwg.base.BaseActivity;
import com.pelledor.gxznwg.base.BaseSharedPreferences;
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

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 途径地搜索
 *
 */
public class SeachPlaceActivity2 extends BaseActivity implements TextWatcher, PoiSearch.OnPoiSearchListener {

    private EditText searchedit;
    //搜索结果
    private ListView listView;
    //title
    private TextView tx_title;
    /**
     * Latest POI list from the most recent accepted search; list clicks check it to decide whether
     * a row is a POI or a suggested city.
     */
    private List<PoiItem> poiItems;// poi数据
    /**
     * Suggested cities from the same search; read by list clicks only when poiItems is null or
     * empty.
     */
    private List<SuggestionCity> suggestionCities;
    //退出
    FrameLayout exit;

    private SearchListAdapter adapter;
    SearchGridListAdapter searchGridListAdapter;
    private SearchCityListAdapter adapter_city;

    private Intent intent;

    private MyGridView gridView;
    private MyGridView gridView1;
    private LinearLayout ly_grid;

    private String type;
    private final int ADDRESS_LOCATION_GET = 3242;
    /**
     * Category filter given to every query; init sets it from the launch type, so it must run
     * before the first text change.
     */
    private String POI_SEARCH_TYPE = "";//搜索POI类型
    private String[] areaArray = new String[]{ "青秀山", "象鼻山", "德天瀑布"
            , "靖江王城", "涠洲岛", "七星公园", "两江四湖", "大明山", "独秀峰", "名仕园"};
    /**
     * Hot-city names; a click on the second grid returns the entry at the clicked position.
     */
    private String[] areaArray1 = new String[]{ "北京", "上海", "广州"
            , "深圳", "天津", "南京", "杭州", "重庆", "武汉"};

    /**
     * Built during construction on the main thread, so runnables posted from the network thread
     * run on the UI thread.
     */
    private Handler handler = new Handler();
    /**
     * Stays null until the network load in getMarkOnMap has parsed its reply; clicks on the first
     * grid index into it.
     */
    private ArrayList<MarkOnMap> markOnMapsList;
    private MarkOnMap markOnMap;
    /**
     * poi查询条件类
     */
    PoiSearch.Query query;
    private PoiResult poiResult; // poi返回的结果
    private PoiSearch poiSearch;
    LatLonPoint latLonPoint;
    int currentPage;
    /**
     * Trimmed text of the latest edit; onPoiSearched reads it to choose between showing the grids
     * and showing the list.
     */
    String keyWord;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_seach_place);
        context=this;

        intent = getIntent();
        type = intent.getStringExtra("TYPE");
        // init must come before Listener, because Listener attaches handlers to the views that
        // init looks up.
        init(0);
        Listener();
        // Longitude is passed before latitude, which matches the parameter order getMarkOnMap uses
        // to build its query string.
        getMarkOnMap("scenic.action", BaseSharedPreferences.getInstance(SeachPlaceActivity2.this).getLongitude()
                , BaseSharedPreferences.getInstance(SeachPlaceActivity2.this).getLatitude());
    }

    @Override
    protected void init(int code) {
        super.init(code);
        exit = (FrameLayout) findViewById(R.id.bt_txt);
        searchedit = (EditText) findViewById(R.id.search_edit);
        listView = (ListView) findViewById(R.id.listview);
        tx_title = (TextView) findViewById(R.id.tx_title);
        gridView = (MyGridView) findViewById(R.id.gridview);
        gridView1 = (MyGridView) findViewById(R.id.gridview1);
        ly_grid = (LinearLayout) findViewById(R.id.ly_grid);
        // The grid panel starts hidden and is only shown once a search reply arrives for an empty
        // keyword.
        ly_grid.setVisibility(View.GONE);
        gridView.setVisibility(View.VISIBLE);
        searchGridListAdapter = new SearchGridListAdapter(SeachPlaceActivity2.this);
        // Registering the activity as watcher makes each edit call onTextChanged, so every
        // keystroke starts a new search.
        searchedit.addTextChangedListener(this);


        // Launches from the main activity get the shorter category list and keep the hot-city
        // grid; any other type adds one category and hides the title and the hot-city grid.
        if ("MAIN_ACTIVITY".equals(type)){
            POI_SEARCH_TYPE = "110202|190102|190103|190104|190105";//搜索POI类型
            searchedit.setHint("添加城市");
        }else{
            POI_SEARCH_TYPE= "110202|190102|190103|190104|190105|150200";//搜索POI类型
            searchedit.setHint("添加城市/景点/火车站");
            tx_title.setVisibility(View.GONE);
            gridView1.setVisibility(View.GONE);
        }

    }
    private void Listener() {
        //gridview常去地点的点击事件
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                // The position maps straight onto markOnMapsList, which is the list handed to this
                // grid's adapter.
                String stationName=markOnMapsList.get(position).getStationName();
                String ss = markOnMapsList.get(position).getLatitude();
                String ss2 = markOnMapsList.get(position).getLongitude();
                // Coordinates arrive from the server as strings; Double.parseDouble throws
                // NumberFormatException if either is not numeric.
                LatLonPoint latLonPoint = new LatLonPoint(Double.parseDouble(ss), Double.parseDouble(ss2));
                intent.putExtra("CityName", stationName);
                intent.putExtra("Latitude", ss);
                intent.putExtra("Longitude", ss2);
                intent.putExtra("PathPoint", latLonPoint);
                // Every pick returns code 2, so the caller can treat all three click paths alike
                // and check which extras are present.
                setResult(2, intent);
                finish();
            }
        });
        //热门城市gridview的点击事件
        gridView1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                intent.putExtra("CityName", areaArray1[position]);
                setResult(2, intent);
                finish();
            }
        });
        //listview点击事件
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // This test matches the adapter choice in onPoiSearched: POI rows when POIs exist,
                // otherwise suggested-city rows, so the position indexes the list that is actually
                // shown.
                if(poiItems != null && poiItems.size()>0){
                    Intent intent = new Intent();
                    String title = poiItems.get(position).getTitle();
                    LatLonPoint point = poiItems.get(position).getLatLonPoint();
                    intent.putExtra("CityName", title);
                    intent.putExtra("Latitude", String.valueOf(point.getLatitude()));
                    intent.putExtra("Longitude", String.valueOf(point.getLongitude()));
                    intent.putExtra("PathPoint", point);
                    setResult(2, intent);
                    finish();
                }else{
                    Intent intent = new Intent();
                    String title = suggestionCities.get(position).getCityName();
                    intent.putExtra("CityName", title);
                    setResult(2, intent);
                    finish();
                }
            }
        });

        //退出点击事件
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

    /**
     * 文本改变事件
     */
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Reads the field instead of s and trims it, so text of spaces alone becomes "" and counts
        // as empty in onPoiSearched.
        keyWord = searchedit.getText().toString().trim();
        doSearchQuery(keyWord,POI_SEARCH_TYPE,"");
    }

    @Override
    public void afterTextChanged(Editable s) {

    }



    /**
     * 开始进行poi搜索
     */
    protected void doSearchQuery(String keyWord,String s, String city) {
        // The stored latitude and longitude are parsed here, and a non-numeric stored value throws
        // before any query is made. LatLonPoint takes latitude first.
        latLonPoint = new LatLonPoint(Double.parseDouble(BaseSharedPreferences.getInstance(SeachPlaceActivity2.this).getLatitude())
                , Double.parseDouble(BaseSharedPreferences.getInstance(SeachPlaceActivity2.this).getLongitude()));// 初始化起始点
        // Each new keyword restarts at the first page.
        currentPage = 0;
        query = new PoiSearch.Query(keyWord, s, city);
        //	 这里设置每页最多返回多少条poiitem
        query.setPageSize(30);
        // 设置查第一页
        query.setPageNum(currentPage);

        if (latLonPoint != null) {
            // A new PoiSearch is made for each query, and its listener is set before searchPOIAsyn
            // so the reply reaches onPoiSearched.
            poiSearch = new PoiSearch(this, query);
            poiSearch.setOnPoiSearchListener(this);
            poiSearch.searchPOIAsyn();//异步搜索
        }
    }



    /**
     * POI查询的回调方法
     */
    @Override
    public void onPoiSearched(PoiResult result, int code) {//第一个参数是表示poi搜索返回的结果，第二个参数是返回码
        // 解析result获取POI信息
        if (code == 1000) {
            if (result!=null&&result.getQuery() != null) {
                LogUtils.e("搜索的code为====" + code+", result数量=="+result.getPois().size());
                // The query field is replaced on every keystroke, so a slower reply to an earlier
                // keyword fails this test and is dropped instead of overwriting newer results.
                if (result.getQuery().equals(query)) {// 是否是同一条
                    poiResult = result;
                    poiItems = new ArrayList<>();
                    suggestionCities = new ArrayList<>();
                        LogUtils.e("搜索的code为====" + code+", result数量=="+poiResult.getPois().size());
                    for(int index=0;index<poiResult.getPois().size();index++){
                        LogUtils.e("搜索的code为===="+poiResult.getPois().get(index).getProvinceName()+" "+poiResult.getPois().get(index).getCityName()+" "+poiResult.getPois().get(index).getAdName()+"  "+poiResult.getPois().get(index).getTitle());
                    }
                        // These two assignments replace the empty lists made just above; either
                        // may be null, which the checks below allow for.
                        suggestionCities = poiResult.getSearchSuggestionCitys();//获取服务返回的建议的城市列表
                        poiItems  = poiResult.getPois();//获取到poi数据
                    // POI results take priority over city suggestions. If both are empty, the list
                    // is cleared.
                    if (poiItems  != null && poiItems .size() > 0) {
                        adapter = new SearchListAdapter(this);
                        adapter.setItem(poiItems);
                        adapter.notifyDataSetChanged();//通知适配器数据改变
                        listView.setAdapter(adapter);
                    }else if (suggestionCities != null && suggestionCities .size() > 0) {
                        adapter_city = new SearchCityListAdapter(this);
                        adapter_city.setItem(suggestionCities);
                        adapter_city.notifyDataSetChanged();
                        listView.setAdapter(adapter_city);
                    }else{
                        listView.setAdapter(null);
                    }
                    // keyWord holds the latest text, not the text of this query. Example: clearing
                    // the box sends a search for "", and its reply shows the grids and hides the
                    // list.
                    if ("".equals(keyWord)){
                        ly_grid.setVisibility(View.VISIBLE);
                        listView.setVisibility(View.GONE);
                    }else{
                        ly_grid.setVisibility(View.GONE);
                        listView.setVisibility(View.VISIBLE);
                    }
                }
            } else {
                // Code 1000 with a missing result or missing query lands here and only shows a
                // toast; the list keeps whatever it showed before.
                LogUtils.e("没有搜索结果");
                MyToastUtils.showShort("暂无结果");
            }
        } else {
            LogUtils.e("搜索出现错误");
            MyToastUtils.showShort("搜索出现错误");
        }
    }

    @Override
    public void onPoiItemSearched(PoiItem poiItem, int i) {

    }

    /**
     * 请求网络获取markOnMapsList列表的数据
     *
     */
    public void getMarkOnMap(final String ss, final String ss1, final String ss2) {
        // The HTTP request runs on a separate thread, and the UI is updated only through the
        // handler post below.
        new Thread() {
            @Override
            public void run() {
                try {
                    //获取connection对象

                    URL url = new URL("http://203.0.113.1:8833/grid/wayWeather/"+ss+"?longitude"+"="+ss1+"&latitude="+ss2);
                    HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                    BufferedReader reader = null;
                    // Declared final so the posted runnable can read the collected body after this
                    // thread has finished reading.
                    final StringBuffer sb = new StringBuffer();
                    try {
                    connection.setReadTimeout(5000);
                    connection.setRequestMethod("GET");
                    reader = new BufferedReader(new InputStreamReader(connection.getInputStream(), "UTF-8"));
                    String line = "";
                    while ((line = reader.readLine()) != null) {
                        sb.append(line);
                    }
                    } finally {
                        if (reader != null) {
                            reader.close();
                        }
                        connection.disconnect();
                    }
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            LogUtils.e(sb.toString());
                            try {
                                JSONObject jsonObject = new JSONObject(sb.toString());
                                // Expects an object whose "data" array holds entries with
                                // stationName, latitude and longitude. A missing key throws
                                // JSONException, which is only printed, and the grid is left as it
                                // was.
                                JSONArray data = jsonObject.getJSONArray("data");
                                // The list is rebuilt from scratch on each load, so grid positions
                                // always match the latest server order.
                                markOnMapsList = new ArrayList<>();
                                for (int i = 0; i < data.length(); i++) {
                                    jsonObject = data.getJSONObject(i);
                                    markOnMap = new MarkOnMap();
                                    markOnMap.setStationName(jsonObject.getString("stationName"));
                                    markOnMap.setLatitude(jsonObject.getString("latitude"));
                                    markOnMap.setLongitude(jsonObject.getString("longitude"));
                                    markOnMapsList.add(markOnMap);
                                }
                                // The adapter is set on the grid only after the list is complete,
                                // so clicks index into the same list the grid shows.
                                searchGridListAdapter.setItem(markOnMapsList);
                                gridView.setAdapter(searchGridListAdapter);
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
}
