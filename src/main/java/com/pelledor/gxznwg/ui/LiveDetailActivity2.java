/*
 * Shows one living-weather index for the user's saved location. onCreate maps the label in the
 * "type" extra to a display title and a text resource for the explanation. It builds the views
 * through init, then reverse-geocodes the stored latitude and longitude and sends the city it
 * finds to the index service. setDataFunc scans the response list for the entry whose type equals
 * that title, reading the type and content fields that onCreate set once. Until a matching entry
 * arrives the no-data view stays visible, and every failure path makes it visible again.
 */
package com.pelledor.gxznwg.ui;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.blankj.utilcode.util.LogUtils;
import com.syvaNix.netutils.GET;
import com.syvaNix.netutils.NetUtils;
import com.pelledor.gxznwg.R;
import com.pelledor.gxznwg.base.BaseActivity;
import com.pelledor.gxznwg.base.BaseSharedPreferences;
import com.pelledor.gxznwg.utils.GetTimeUtils;

import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class LiveDetailActivity2 extends BaseActivity {
    public static final int LOAD_PAGE=1;
    private String dataJson;
    LinearLayout view_1,view_2;
    TextView tv_shushi,tx1,tx2,tx3;
    TextView tv_content;
    TextView tv_tips,update_time;
    ImageView img_face;
    RelativeLayout img_color;
    TextView noData;
    private int content;
    String type;
    String typeParams;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_index_detail2);

        // The extra is the lookup key below. If it matches none of the twelve labels, type stays
        // null and content stays 0, so the title is set to null, no response entry can match, and
        // the no-data view remains.
        dataJson = getIntent().getStringExtra("type");
        typeParams = dataJson;

        if ("紫外线".equals(dataJson)) {
            type = "紫外线指数";
            content=R.string.ziwaixian;
        } else if ("旅游".equals(dataJson)) {
            content=R.string.lvyou;
            type="旅游指数";
        } else if ("感冒".equals(dataJson)) {
            content=R.string.ganmao;
            type="感冒指数";
        } else if ("中暑".equals(dataJson)) {
            content=R.string.zhongshu;
            type="中暑指数";
        } else if ("舒适".equals(dataJson)){
            content=R.string.shushi;
            type="人体舒适度";
        }else if ("穿衣".equals(dataJson)){
            content=R.string.chuanyi;
            type="穿衣指数";
        }else if ("着装".equals(dataJson)){
            // Two labels share this explanation resource but get different titles, and response
            // entries are matched against the title.
            content=R.string.chuanyi;
            type="着装指数";
        }else if ("晾晒".equals(dataJson)){
            content=R.string.liangshai;
            type="晾晒指数";
        }else if ("洗车".equals(dataJson)){
            content=R.string.xiche;
            type="洗车指数";
        }else if ("负离子".equals(dataJson)){
            content=R.string.fulizhi;
            type="负离子指数";
        }else if ("火险".equals(dataJson)){
            content=R.string.huoxian;
            type="城市火险指数";
        }else if ("锻炼".equals(dataJson)){
            content=R.string.duanlian;
            type="锻炼指数";
        }

        // Must run before the lookup starts, so noData exists by the time a callback calls
        // setNoticeFunc and view_1 starts hidden.
        init(0);
        mEaseTitleBar.setTitle(type);

        // Both stored strings must parse as doubles, or Double.valueOf throws in onCreate before
        // any request is made.
        final String lon=BaseSharedPreferences.getInstance(this).getLongitude();
        final String lat=BaseSharedPreferences.getInstance(this).getLatitude();

        // Reverse-geocode the saved location to find the city for the index request
        LatLonPoint latLonPoint=new LatLonPoint(Double.valueOf(lat),Double.valueOf(lon));
        // Searches within a radius of 20000 around the point using AMap coordinates; the answer
        // comes back in the listener below, not as a return value.
        RegeocodeQuery query = new RegeocodeQuery(latLonPoint, 20000,
                GeocodeSearch.AMAP);
        GeocodeSearch geocoderSearch = new GeocodeSearch(this);
        geocoderSearch.setOnGeocodeSearchListener(new GeocodeSearch.OnGeocodeSearchListener() {
            @Override
            public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
                try {
                    // A null result or a missing city throws here and is caught, which shows the
                    // no-data view instead of sending a request. Each 市 character is removed from
                    // the name before it is sent.
                    String city = result.getRegeocodeAddress().getCity();
                    getData(type,city.replace("市",""),lon,lat);

                } catch (Exception e) {
                    setNoticeFunc();
                    e.printStackTrace();
                }
            }

            @Override
            public void onGeocodeSearched(GeocodeResult result, int rCode) {

            }
        });
        // Starts the asynchronous search, so onCreate returns without waiting for the city.
        geocoderSearch.getFromLocationAsyn(query);


        Log.d("tag", lon + "," + lat);

    }

    /**
     * Requests the index list for a city and hands a successful body to setDataFunc. The type
     * parameter shadows the field but carries the same value, and lon and lat are not sent.
     */
    private void getData(final String type, String city, String lon, String lat) {
        LinkedHashMap<String, Object> maps = new LinkedHashMap<>();
        LogUtils.i("city="+city);
        // The city goes into the query string URL-encoded; the parameter map stays empty.
        String paramsCity = "?city=" + android.net.Uri.encode(city);
        new GET(this, "http://203.0.113.10:8833/grid/index/weatherIndexOfLiving" + paramsCity, maps, true, new NetUtils.onNetCallBack() {
            @Override
            public void finish(JSONObject json) throws JSONException {
                // When isSuccessful is false nothing changes, so the views keep the state left by
                // init. The org.json object is serialised again and parsed by fastjson so
                // responseBody can be read as a fastjson array.
                if (json.getBoolean("isSuccessful")) {
                    com.alibaba.fastjson.JSONObject jsonObject = com.alibaba.fastjson.JSONObject.parseObject(json.toString());
                    JSONArray jsonArray=jsonObject.getJSONArray("responseBody");
                    setDataFunc(jsonArray);
                }
            }

            // error and init both only reveal the no-data view; neither hides data already shown.
            @Override
            public void error(int code, String msg) {
                setNoticeFunc();
            }

            @Override
            public void init() {
                setNoticeFunc();
            }
        });
    }

    /**
     * Walks every entry and fills the views from each one whose type equals the title chosen in
     * onCreate; if several match, the last one's values stay. A null or empty array leaves the
     * views untouched.
     */
    private void setDataFunc(JSONArray jsonArray){
        if(jsonArray!=null&&jsonArray.size()>0){
            for(int i=0;i<jsonArray.size();i++){
                com.alibaba.fastjson.JSONObject jsonObject = jsonArray.getJSONObject(i);
                if(jsonObject.getString("type").equals(type)){
                    // The date is optional. With a dateTime the title becomes the type followed by
                    // the date in the M月d日 pattern in parentheses; without one, the plain title
                    // set in onCreate stays.
                    if(jsonObject.getString("dateTime")!=null){
                        String tiemString=GetTimeUtils.getTimeByDate(jsonObject.getDate("dateTime"),"M月d日");
                        mEaseTitleBar.setTitle(type+" ("+tiemString+")");
                    }
                    tv_shushi.setText(jsonObject.getString("val"));
                    // content holds a string resource id, so this overload loads the explanation
                    // text for the chosen label.
                    tv_content.setText(content);
                    view_1.setVisibility(View.VISIBLE);
                    noData.setVisibility(View.GONE);
                }
            }
        }
    }
    /**
     * Posts the change to the UI thread so callbacks on any thread can call it; the null check
     * skips the change if init has not yet found the view.
     */
    private void setNoticeFunc(){
        if(noData!=null){
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    noData.setVisibility(View.VISIBLE);
                }
            });
        }
    }

    /**
     * Looks up the views by id and sets the starting state: the data panel hidden and the no-data
     * text shown.
     */
    @Override
    public void init(int resid) {
        super.init(resid);
        mEaseTitleBar.setLeftLayoutVisibility(View.VISIBLE);
        tv_shushi=(TextView)findViewById(R.id.tv_shushi);
        tv_tips=(TextView)findViewById(R.id.tv_tips);
        tv_content=(TextView)findViewById(R.id.tv_content);
        img_face=(ImageView)findViewById(R.id.img_face);
        view_1=(LinearLayout) findViewById(R.id.view_normal);
        view_1.setVisibility(View.GONE);
        view_2=(LinearLayout)findViewById(R.id.view_blue);
        img_color=(RelativeLayout)findViewById(R.id.img_color);
        noData =(TextView)findViewById(R.id.no_data);
        noData.setVisibility(View.VISIBLE);
        update_time=(TextView)findViewById(R.id.update_time);
    }
}
