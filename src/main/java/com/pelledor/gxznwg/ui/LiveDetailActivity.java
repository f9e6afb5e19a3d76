/*
 * Shows one kind of life index, chosen by the launching intent's "type" extra, using data the
 * server returns for the user's current city. onCreate maps the short index name to its full
 * title, binds the views through init, then reverse-geocodes the latitude and longitude stored in
 * preferences. The geocode callback strips 市 from the city name and calls getData. getData posts
 * the form on a background thread and hands a 200 response body to handler as a LOAD_PAGE message,
 * so parsing and view updates run on the main thread. Geocoding or network failures go through
 * setNoticeFunc, which shows the no-data text.
 */
package com.pelledor.gxznwg.ui;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeAddress;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.pelledor.gxznwg.R;
import com.pelledor.gxznwg.base.BaseActivity;
import com.pelledor.gxznwg.base.BaseSharedPreferences;
import com.pelledor.gxznwg.utils.MyToastUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

public class LiveDetailActivity extends BaseActivity {
    /**
     * Full index title such as 感冒指数, derived in onCreate; handler compares against it to choose
     * which JSON fields to show. It stays null when the extra matches none of the eight names.
     */
    String type;
    /**
     * Short name exactly as received in the extra, for example 感冒; getData sends it as indexType,
     * while type is used only on the client side.
     */
    String typeParams;
    TextView tv_title;
    TextView tv_shushi;
    TextView tv_tips;
    TextView tv_content;
    TextView tx1;
    TextView tx2;
    TextView tx3;
    ImageView img_face;
    ImageView img_sanjiao;
    ImageView img_bg;
    /**
     * view_1 holds the generic layout used by seven indices; view_2 holds the tx1 to tx3 layout
     * used only by the clothing index. Each branch shows one and hides the other.
     */
    LinearLayout view_1,view_2;
    private String dataJson;
    String url;
    /**
     * The only Message.what value that handler acts on; any other value is ignored.
     */
    public static final int LOAD_PAGE=1;
    RelativeLayout img_color;
    /**
     * Shown on failure and hidden when a response arrives; it stays null until init runs, which
     * setNoticeFunc checks.
     */
    TextView noData;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_index_detail);
        dataJson = getIntent().getStringExtra("type");
        typeParams = dataJson;
        // Maps the short name to the title, usually by appending 指数; the one exception is 舒适,
        // which becomes 舒适度指数.
        if("紫外线".equals(dataJson)){
            type = "紫外线指数";
        }else if("旅游".equals(dataJson)){
            type = "旅游指数";
        }else if("感冒".equals(dataJson)){
            type = "感冒指数";
        }else if("中暑".equals(dataJson)){
            type = "中暑指数";
        }else if("舒适".equals(dataJson)){
            type = "舒适度指数";
        }else if("着装".equals(dataJson)){
            type = "着装指数";
        }else if("晾晒".equals(dataJson)){
            type = "晾晒指数";
        }else if("洗车".equals(dataJson)){
            type = "洗车指数";
        }
        // Binds the view fields before the geocode request is issued, so handler and setNoticeFunc
        // find them set when results come back.
        init(0);
        mEaseTitleBar.setTitle(type);
        // Coordinates are stored as strings and parsed with Double.valueOf below; a value that
        // does not parse throws NumberFormatException out of onCreate.
        final String lon = BaseSharedPreferences.getInstance(this).getLongitude();
        final String lat = BaseSharedPreferences.getInstance(this).getLatitude();
        // 定义一个RegeocodeQuery对象
        RegeocodeQuery query = new RegeocodeQuery(new LatLonPoint(Double.valueOf(lat),Double.valueOf(lon)), 20000,GeocodeSearch.AMAP);
        GeocodeSearch geocoderSearch = new GeocodeSearch(this);
        geocoderSearch.setOnGeocodeSearchListener(new GeocodeSearch.OnGeocodeSearchListener() {
            @Override
            public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int i) {
                // Any exception here, including a null result, address or city, shows the no-data
                // notice instead of the index.
                try{
                    RegeocodeAddress regeocodeAddress = regeocodeResult.getRegeocodeAddress();
                    String cityName = regeocodeAddress.getCity();
                // Removes every 市 character, e.g. 杭州市 becomes 杭州, before the name is sent as city.
                cityName= cityName.replace("市","");
                getData(type,cityName,lon,lat);
                } catch (Exception e) {
                    setNoticeFunc();
                    e.printStackTrace();
                }
            }
            // Forward geocoding is never requested here, so this callback has nothing to do.
            @Override
            public void onGeocodeSearched(GeocodeResult geocodeResult, int i) {

            }
        });
        // The search is asynchronous: onCreate returns before the city is known, and the listener
        // above continues the flow.
        geocoderSearch.getFromLocationAsyn(query);
        Log.d("tag",lon+","+lat);
    }
    /**
     * 获取数据
     */
    private void getData(String type,String city,String lon, String lat) {
        // Network I/O runs on a new thread because Android forbids it on the main thread; results
        // return through handler and failures through setNoticeFunc, and both reach the UI thread.
        new Thread() {
            public void run() {
                HttpURLConnection conn = null;
                try {
                    URL url = new URL("http://203.0.113.10:8833/grid/liveIndex/liveItemList");
                    conn = (HttpURLConnection) url.openConnection();
                    // Connecting and reading are each capped at 5000 ms; exceeding either raises
                    // an IOException, which shows the no-data notice.
                    conn.setConnectTimeout(5000);
                    conn.setReadTimeout(5000);
                    conn.setRequestMethod("POST");
                    // setDoOutput must be set before connect so that a request body can be
                    // written.
                    conn.setDoOutput(true);
                    conn.connect();
                    //以流的形式给服务器传递数据
                    String data = "indexType="+typeParams+"&city="+city+"&lon="+lon+"&lat="+lat;
                    PrintWriter printWriter = new PrintWriter(conn.getOutputStream());
                    printWriter.write(data);// post的关键所在！
                    // flush输出流的缓冲
                    printWriter.flush();
                    // Closing the writer ends the request body; getResponseCode then sends the
                    // request and waits for the reply.
                    printWriter.close();

                    int code = conn.getResponseCode();//获取响应的状态码，如果是200，表示成功
                    // Only a 200 reply produces a message; other codes send nothing and leave the
                    // screen as it is.
                    if (code == 200) {
                        //请求成功
                        InputStream inputStream = conn.getInputStream();
                        BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
                        String tmp = "";
                        StringBuffer stringBuffer = new StringBuffer();
                        //把读取到的内容临时存到一个变量里 再append
                        while ((tmp = bufferedReader.readLine()) != null) {
                            stringBuffer.append(tmp);
                        }
                        bufferedReader.close();
                        //拼接成一个字符串
                        String content = stringBuffer.toString();
                        // The body travels as msg.obj to handler, which runs on the main thread
                        // and so may touch views.
                        Message msg = new Message();
                        msg.what = LOAD_PAGE;
                        msg.obj = content;
                        handler.sendMessage(msg);
                    }
                } catch (MalformedURLException e) {
                    setNoticeFunc();
                    e.printStackTrace();
                } catch (IOException e) {
                    setNoticeFunc();
                    e.printStackTrace();
                } finally {
                    // Runs on success and failure alike, releasing the connection.
                    if (conn != null) {
                        conn.disconnect();
                    }
                }
            }
        }.start();
    }
    /**
     * Callable from any thread, because the visibility change is posted to the UI thread. It does
     * nothing until init has bound noData.
     */
    private void setNoticeFunc(){
        if(noData != null){
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    noData.setVisibility(View.VISIBLE);
                }
            });
        }
    }
    /**
     * Created during field initialisation on the thread that builds the activity, so it binds to
     * the main looper and handleMessage runs there.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            if(msg.what == LOAD_PAGE){
                // Hides a notice left over from an earlier failure before the new content is
                // shown.
                noData.setVisibility(View.GONE);
                String content = (String) msg.obj;
                try {
                    JSONObject jsonObject = new JSONObject(content);
                    // A status of false shows the server message as a short toast, but parsing
                    // still continues into the branches below. If status is missing, getString
                    // throws and every update is skipped.
                    if(jsonObject.getString("status").equals("false")){
                        JSONObject json = new JSONObject(msg.obj.toString());
                        MyToastUtils.showShort(json.getString("message"));
                    }
                    // Each branch reads its fields from data and appends 入库时间 to the title, e.g.
                    // 紫外线指数 followed by the stored time. getString throws on a missing key, so
                    // views set before that key keep their new values and later views keep their
                    // old ones.
                    if("紫外线指数".equals(type)){
                        JSONObject object = jsonObject.getJSONObject("data");
                        String rukuTime= "";
                        // isNull is true for both a missing key and a JSON null, so in either case
                        // the title gets no suffix.
                        if(!object.isNull("入库时间") && object.getString("入库时间") != null){
                            rukuTime = object.getString("入库时间");
                        }
                        mEaseTitleBar.setTitle("紫外线指数"+rukuTime);
                        tv_title.setText(object.getString("强度"));
                        tv_shushi.setText("皮肤晒红时间:"+object.getString("皮肤晒红时间"));
                        tv_shushi.setVisibility(View.VISIBLE);
                        tv_tips.setText(object.getString("需采取的防护措施"));
                        tv_content.setText(object.getString("晓天百科"));
                        setKatongFace(object.getString("卡通脸"));
                        setBGColor(object.getString("颜色"));
                        img_bg.setImageResource(R.mipmap.uv);
                        view_1.setVisibility(View.VISIBLE);
                        view_2.setVisibility(View.GONE);
                    }else if("旅游指数".equals(type)){
                        JSONObject object = jsonObject.getJSONObject("data");
                        String rukuTime= "";
                        if(!object.isNull("入库时间") && object.getString("入库时间") != null){
                            rukuTime = object.getString("入库时间");
                        }
                        mEaseTitleBar.setTitle("旅游指数"+rukuTime);
                        tv_title.setText(object.getString("说明"));
                        tv_shushi.setVisibility(View.GONE);
                        tv_tips.setText(object.getString("需采取的防护措施"));
                        tv_content.setText(object.getString("晓天百科"));
                        setKatongFace(object.getString("卡通脸"));
                        setBGColor(object.getString("颜色"));
                        img_bg.setImageResource(R.mipmap.tourism);
                        view_1.setVisibility(View.VISIBLE);
                        view_2.setVisibility(View.GONE);
                    }else if("感冒指数".equals(type)){
                        JSONObject object = jsonObject.getJSONObject("data");
                        String rukuTime= "";
                        if(!object.isNull("入库时间") && object.getString("入库时间") != null){
                            rukuTime = object.getString("入库时间");
                        }
                        mEaseTitleBar.setTitle("感冒指数"+rukuTime);
                        tv_title.setText(object.getString("说明"));
                        tv_shushi.setVisibility(View.GONE);
                        tv_tips.setText(object.getString("需采取的防护措施"));
                        tv_content.setText(object.getString("晓天百科"));
                        setKatongFace(object.getString("卡通脸"));
                        setBGColor(object.getString("颜色"));
                        img_bg.setImageResource(R.mipmap.shengbing);
                        view_1.setVisibility(View.VISIBLE);
                        view_2.setVisibility(View.GONE);
                    }else if("中暑指数".equals(type)){
                        JSONObject object = jsonObject.getJSONObject("data");
                        String rukuTime= "";
                        if(!object.isNull("入库时间") && object.getString("入库时间") != null){
                            rukuTime = object.getString("入库时间");
                        }
                        mEaseTitleBar.setTitle("中暑指数"+rukuTime);
                        // Only this branch treats 说明 as optional; when it is absent, tv_title
                        // keeps its previous text.
                        if(!object.isNull("说明")) {
                            tv_title.setText(object.getString("说明"));
                        }
                        tv_shushi.setVisibility(View.VISIBLE);
                        tv_shushi.setText("指标:"+object.getString("指标"));
                        tv_tips.setText(object.getString("需采取的防护措施"));
                        tv_content.setText(object.getString("晓天百科"));
                        setKatongFace(object.getString("卡通脸"));
                        setBGColor(object.getString("颜色"));
                        img_bg.setImageResource(R.mipmap.heatstroke);
                        view_1.setVisibility(View.VISIBLE);
                        view_2.setVisibility(View.GONE);
                    }else if("舒适度指数".equals(type)){
                        JSONObject object = jsonObject.getJSONObject("data");
                        String rukuTime= "";
                        if(!object.isNull("入库时间") && object.getString("入库时间") != null){
                            rukuTime = object.getString("入库时间");
                        }
                        mEaseTitleBar.setTitle("舒适度指数"+rukuTime);
                        tv_title.setText(object.getString("人体感觉"));
                        tv_shushi.setVisibility(View.VISIBLE);
                        tv_shushi.setText("坐态人生理反应:"+object.getString("坐态人生理反应"));
                        // Unlike the other branches, this one prefixes the protective-measures
                        // text with its label.
                        tv_tips.setText("需采取的防护措施:"+object.getString("需采取的防护措施"));
                        tv_content.setText(object.getString("晓天百科"));
                        img_bg.setImageResource(R.mipmap.catchcold);
                        setKatongFace(object.getString("卡通脸"));
                        setBGColor(object.getString("颜色"));
                        view_1.setVisibility(View.VISIBLE);
                        view_2.setVisibility(View.GONE);
                    }else if("着装指数".equals(type)){
                        JSONObject object = jsonObject.getJSONObject("data");
                        String rukuTime= "";
                        if(!object.isNull("入库时间") && object.getString("入库时间") != null){
                            rukuTime = object.getString("入库时间");
                        }
                        mEaseTitleBar.setTitle("着装指数"+rukuTime);
                        // For "a:b" in 建议, tx2 shows "a" and tx3 shows "b". With no colon, tx2
                        // shows the whole text and tx3 is left empty.
                        String[] txt = object.getString("建议").split(":");
                        try {
                            // Both 0 and 0-2.4 give the < 2.4mm text; any other value, e.g. 2.4-5,
                            // gives > 2.4mm. A missing key is caught here, so tx2 and tx3 are
                            // still filled.
                            boolean f2 = "0".equals(object.getString("服装厚度（mm）"));
                            if (f2){
                                tx1.setText("服装厚度 < 2.4mm");
                            } else {
                                if ("0-2.4".equals(object.getString("服装厚度（mm）"))){
                                    tx1.setText("服装厚度 < 2.4mm");
                                } else {
                                    tx1.setText("服装厚度 > 2.4mm");
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        tx2.setText(txt[0]);
                        tx3.setText(txt.length > 1 ? txt[1] : "");
                        // The clothing index switches to view_2 and sets no face, colour or
                        // background image.
                        view_1.setVisibility(View.GONE);
                        view_2.setVisibility(View.VISIBLE);
                    }else if("晾晒指数".equals(type)){
                        JSONObject object = jsonObject.getJSONObject("data");
                        String rukuTime= "";
                        if(!object.isNull("入库时间") && object.getString("入库时间") != null){
                            rukuTime = object.getString("入库时间");
                        }
                        mEaseTitleBar.setTitle("晾晒指数"+rukuTime);
                        tv_title.setText(object.getString("等级"));
                        tv_shushi.setVisibility(View.GONE);
                        tv_tips.setText(object.getString("说明"));
                        tv_content.setText(object.getString("晓天百科"));
                        setKatongFace(object.getString("卡通脸"));
                        setBGColor(object.getString("颜色"));
                        img_bg.setImageResource(R.mipmap.sisc);
                        view_1.setVisibility(View.VISIBLE);
                        view_2.setVisibility(View.GONE);
                    }else if("洗车指数".equals(type)){
                        JSONObject object = jsonObject.getJSONObject("data");
                        String rukuTime= "";
                        if(!object.isNull("入库时间") && object.getString("入库时间") != null){
                            rukuTime = object.getString("入库时间");
                        }
                        mEaseTitleBar.setTitle("洗车指数"+rukuTime);
                        tv_title.setText(object.getString("等级"));
                        tv_shushi.setVisibility(View.GONE);
                        tv_tips.setText(object.getString("说明"));
                        tv_content.setText(object.getString("晓天百科"));
                        setKatongFace(object.getString("卡通脸"));
                        setBGColor(object.getString("颜色"));
                        img_bg.setImageResource(R.mipmap.xichebs);
                        view_1.setVisibility(View.VISIBLE);
                        view_2.setVisibility(View.GONE);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    };

    /**
     * Maps the face name to an image; an unknown name leaves the previous image in place.
     */
    private void setKatongFace(String face){
        if("笑脸".equals(face)){
            img_face.setImageResource(R.mipmap.smile);
        }else if("平脸".equals(face)){
            img_face.setImageResource(R.mipmap.flatface);
        }else if("沮丧脸".equals(face)){
            img_face.setImageResource(R.mipmap.depressed);
        }
    }

    /**
     * Sets both the banner colour and the matching triangle image from the level's colour name. A
     * name outside the six cases changes neither.
     */
    private void setBGColor(String color){
        switch (color){
            case "红色":
                img_color.setBackgroundColor(Color.parseColor("#dd2528"));
                img_sanjiao.setImageResource(R.mipmap.life_red);
                break;
            case "橙色":
                img_color.setBackgroundColor(Color.parseColor("#ff6100"));
                img_sanjiao.setImageResource(R.mipmap.life_orange);
                break;
            case "黄色":
                img_color.setBackgroundColor(Color.parseColor("#fba825"));
                img_sanjiao.setImageResource(R.mipmap.life_yellow);
                break;
            case "绿色":
                img_color.setBackgroundColor(Color.parseColor("#4dab39"));
                img_sanjiao.setImageResource(R.mipmap.life_green1);
                break;
            case "蓝色":
                img_color.setBackgroundColor(Color.parseColor("#1ca8e7"));
                img_sanjiao.setImageResource(R.mipmap.life_blue);
                break;
            case "深蓝色":
                img_color.setBackgroundColor(Color.parseColor("#0b4fa3"));
                img_sanjiao.setImageResource(R.mipmap.life_deepblue);
                break;
        }
    }

    @Override
    public void init(int type) {
        super.init(type);
        mEaseTitleBar.setLeftLayoutVisibility(View.VISIBLE);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_shushi = (TextView) findViewById(R.id.tv_shushi);
        tv_tips = (TextView) findViewById(R.id.tv_tips);
        tv_content = (TextView) findViewById(R.id.tv_content);
        tx1 = (TextView) findViewById(R.id.tx1);
        tx2 = (TextView) findViewById(R.id.tx2);
        tx3 = (TextView) findViewById(R.id.tx3);
        img_face = (ImageView) findViewById(R.id.img_face);
        img_bg = (ImageView) findViewById(R.id.img_bg);
        img_sanjiao = (ImageView) findViewById(R.id.img_sanjiao);
        view_1 = (LinearLayout) findViewById(R.id.view_normal);
        view_2 = (LinearLayout) findViewById(R.id.view_blue);
        img_color = (RelativeLayout) findViewById(R.id.img_color);
        noData = (TextView) findViewById(R.id.no_data);
    }
}
