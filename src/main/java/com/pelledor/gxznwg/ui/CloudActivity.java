/*
 * Shows a time series of satellite cloud images in a zoomable view, with a timeline for stepping
 * through the frames. onCreate builds the views in init and then calls getRadarData to request the
 * frames from the cloud service. Its callback turns them into two parallel lists, frame times in
 * rollTag and image addresses in imgUrlList, and posts a message to the handler. The handler
 * points the timeline at the newest frame and loads its image. Moving the timeline loads the
 * matching frame, and setImage works out a scale that fits each loaded bitmap to the screen width.
 */
package com.pelledor.gxznwg.ui;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.syvaNix.netutils.NetUtils;
import com.github.mikephil.charting.charts.LineChart;
import com.mirorix.baselib.utils.HeightUtils;
import com.mirorix.baselib.view.TimeLine;
import com.pelledor.gxznwg.R;
import com.pelledor.gxznwg.base.BaseActivity;
import com.pelledor.gxznwg.component.xtqapi.Cloud;
import com.pelledor.gxznwg.component.xtqapi.Radar;
import com.pelledor.gxznwg.component.xtqapi.Typhoon;
import com.pelledor.gxznwg.component.xtqapi.Warning;
import com.pelledor.gxznwg.utils.GetTimeUtils;
import com.pelledor.gxznwg.utils.MyToastUtils;
import com.pelledor.gxznwg.view.EaseTitleBar;
import com.pelledor.gxznwg.view.LinViewRainMin;
import com.pelledor.gxznwg.view.ZnwgTimeLine;
import com.pelledor.gxznwg.view.photoview.OnViewTapListener;
import com.pelledor.gxznwg.view.photoview.PhotoView;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CloudActivity extends BaseActivity implements AMap.OnMapClickListener {

    List<Warning> tipList = new ArrayList<>();
    Map<String, List<Warning>> warningMap;


    private GeocodeSearch geocodeSearch;
    private List<Radar> radarList=new ArrayList<>();
    private List<Radar> radar_1h_List=new ArrayList<>();
    LinViewRainMin linViewRainMin;
    private List<Typhoon> typhoonList =new ArrayList<>();
    private List<Typhoon> typhoonDetailList =new ArrayList<>();
    private ProgressDialog waitingDialog;//加载提示框
    private String dateTime= String.valueOf(System.currentTimeMillis() / 1000);
    private List<String> rollTag;
    private MyLocationStyle myLocationStyle;

    private ImageView map_anchorpoint_mark;
    private ImageView typhoonMark;
    private TextView tx_tips;
    private TextView textview;
    private TextView view_scrollIndicator;

    private boolean isShowOrNot = false;
    private LineChart lineChart;

    ArrayList<Double> yList;

    private Marker curShowWindowMarker;

    private String url = "http://203.0.113.10:8888/NowcastData/r/fcst1/";
    private double latitude;
    private double longtitude;

    /**
     * Zoom applied when the first image arrives; zero means none has been applied yet, so only the
     * first bitmap sets the view's scale in setImage.
     */
    private float mScaleFactor = 0;
    /**
     * Scale that fits the current image to the screen width; it is recomputed for each loaded
     * image and restored by a tap.
     */
    private float defaultScale = 0;
    /**
     * Time of the last tap that fell inside the 800 ms window in the tap listener.
     */
    private long clickPressedTime;


    private List<Cloud> cloudList = new ArrayList<>();
    private LinearLayout mContainerLayout;
    private ZnwgTimeLine timeLine;
    private PhotoView photoView;

    private EaseTitleBar easeTitleBar;
    private RelativeLayout rlyout_father;
    LinearLayout f2;
    LinearLayout layout_top;
    private LinearLayout layout_time;
    private LinearLayout layouttop;
    private List<Integer> colour;
    private TextView warn_text;

    private List<String> imgUrlList;

    private Context mContext;



    /**
     * Created on the thread that builds the activity, so handleMessage runs there and can touch
     * views. It treats msg.obj only as a flag and reads the lists from the fields.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            if (msg.obj != null) {
                // Both lists are filled in the same loop and have equal length, so the last index
                // of one is valid in the other.
                if (rollTag.size() > 0 && imgUrlList.size() > 0) {
                    // Zoom goes back to 1 before the new image loads; setImage then applies the
                    // fit scale only if none has been applied yet.
                    photoView.setScale(1);
                    timeLine.setOnClickListener(null);
                    timeLine.setShowScaleText(true);
                    timeLine.setCanPlay(true);

                    // Selects the newest frame at index size minus one, e.g. index 4 when there
                    // are five frames.
                    timeLine.setPosition(rollTag.size() - 1);
                    timeLine.setDataNew(rollTag);

                    setImage(imgUrlList.get(imgUrlList.size() - 1));
                    textview.setText("卫星云图实况\n" + rollTag.get(rollTag.size() - 1));
                } else {
                    setImage("");
                }
            }
        }
    };

    @Override

    public void onCreate(Bundle savedInstanceState) {
        // init must run before getRadarData, which uses the dialog, the timeline and the caption
        // view that init creates.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cloud);
        mContext = this;
        init(0);
        Listener();
        getRadarData();
    }

    @Override
    protected void init(int LayoutID) {
        super.init(LayoutID);
        // Integer division drops the milliseconds, e.g. 12345 becomes 12000.
        systime = System.currentTimeMillis() / 1000 * 1000;
        // getRadarData sends this formatted time to the cloud service.
        sysTimestr = GetTimeUtils.gettime2(systime);

        view_scrollIndicator=(TextView)findViewById(R.id.scrollIndicator_view);
        typhoonMark=(ImageView) findViewById(R.id.map_typhoon_mark);

       // The timeline is built in code and appended to the container with a fixed height of 132
       // pixels.
       timeLine = new ZnwgTimeLine(this);
        mContainerLayout = findViewById(R.id.drawerlayout);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 132);
        mContainerLayout.addView(timeLine, params);
        timeLine.setListener(new TimeLine.TimeLineListener() {

            @Override
            public void onChange(int index) {
                // Indexes beyond the loaded frames are skipped; rollTag has the same length, so
                // the same index also gives the caption's time.
                if (index < imgUrlList.size()) {
                    setImage(imgUrlList.get(index));
                    textview.setText("卫星云图实况\n" + rollTag.get(index));
                }
            }
        });
        map_anchorpoint_mark = (ImageView) findViewById(R.id.map_anchorpoint_mark);
        tx_tips = (TextView) findViewById(R.id.tx_tips);

        textview = findViewById(R.id.textview);
        f2 = findViewById(R.id.f2);
        layout_time = findViewById(R.id.ly_time);
        rlyout_father = findViewById(R.id.rlyout_father);
        photoView = (PhotoView) findViewById(R.id.map_photo_view);
        // The range of 0.01 to 5 allows the fit scale from setImage, which falls below 1 when the
        // image is wider than the screen.
        photoView.setMinimumScale(0.01f);
        photoView.setMaximumScale(5f);

        photoView.setOnViewTapListener(new OnViewTapListener() {
            @Override
            public void onViewTap(View view, float x, float y) {
                long currentPressed = System.currentTimeMillis();
                long timeB = currentPressed - clickPressedTime;
                // A tap within 800 ms of the stored time only moves the stored time forward. Any
                // other tap resets zoom to the fit scale, including the first one, because
                // clickPressedTime starts at zero.
                if (timeB < 800) {
                    clickPressedTime = currentPressed;
                } else {
                    photoView.setScale(defaultScale);
                }
            }
        });

        waitingDialog = new ProgressDialog(this);
    }
    @Override
    public void onResume() {
        super.onResume();
        if (mContext != null){
            // The toast appears only when the warning map exists and is empty; a null map shows
            // nothing.
            if (warningMap != null && warningMap.size() == 0) {
                MyToastUtils.showShort("暂无数据");
            }
        }
    }

    String sysTimestr;
    long systime;
    public void getRadarData() {

        // The dialog is cancelled in both the success and the error callback.
        waitingDialog.setMessage("获取云图中。。。");
        waitingDialog.show();
        Cloud.getCloud(CloudActivity.this, sysTimestr, new NetUtils.onNetCallBack() {
            @Override
            public void init() {
            }

            @Override
            public void finish(JSONObject json) throws JSONException {
                // Replaces the previous list; an empty result hides the timeline and leaves the
                // old frame lists as they were.
                cloudList = Cloud.getCloud(json);
                if (cloudList.size() == 0) {
                    errorMessage("暂无数据");
                    timeLine.setVisibility(View.GONE);
                } else {
                    timeLine.setVisibility(View.VISIBLE);
                    rollTag = new ArrayList<>();
                    imgUrlList = new ArrayList<>();
                    for (int i = 0; i < cloudList.size(); i++) {

                        rollTag.add(cloudList.get(i).time);
                        // An empty address is still added, so each image index stays aligned with
                        // its time in rollTag.
                        String strUrl = "";
                        if (!TextUtils.isEmpty(cloudList.get(i).imgUrl)) {
                            // Backslashes become forward slashes, and a path without an http
                            // prefix gets the image server's host and port put in front, turning
                            // it into a full http address.
                            strUrl = cloudList.get(i).imgUrl.replace("\\", "/");
                            if (!strUrl.startsWith("http")) {
                                strUrl = "http://203.0.113.10:8833" + strUrl;
                            }
                        }
                        imgUrlList.add(strUrl);
                    }
                    // This shows the first frame's time only briefly; the handler replaces it with
                    // the caption and the newest time.
                    textview.setText(cloudList.get(0).time);
                    Message msg = new Message();
                    // msg.obj only needs to be non-null for the handler to act.
                    msg.obj = rollTag;
                    handler.sendMessage(msg);
                }

                waitingDialog.cancel();
            }

            @Override
            public void error(int errorcode, String errormessage) {
                timeLine.setVisibility(View.GONE);
                errorMessage("暂无数据");
                waitingDialog.cancel();
            }
        });
    }

    private void errorMessage(String str) {
        MyToastUtils.showShort(str);
    }


    private void setImage(String path) {

        // The bitmap goes to the callbacks below rather than straight into the view, so its width
        // is known before it is shown.
        Glide.with(this)
                .asBitmap()
                .load(path)
                .into(new CustomTarget<Bitmap>() {
                    @Override
                    public void onLoadFailed(Drawable errorDrawable) {
                        // A failed load hides the image view; the next successful load shows it
                        // again.
                        photoView.setVisibility(View.GONE);
                    }

                    @Override
                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                        int width = resource.getWidth();
                        BigDecimal sw = BigDecimal.valueOf(HeightUtils.getScreenWidth());
                        BigDecimal iw = BigDecimal.valueOf(width);
                        // The fit scale is screen width over image width, rounded half-up to two
                        // places: a 1080 pixel screen and a 1600 pixel image give 0.675, stored as
                        // 0.68.
                        BigDecimal b1 = sw.divide(iw, 2, RoundingMode.HALF_UP);
                        defaultScale = b1.floatValue();

                        photoView.setVisibility(View.VISIBLE);
                        photoView.setImageBitmap(resource);

                        // Only the first successful load sets the zoom here; later frames keep the
                        // view's current scale, which the handler resets to 1 when new data
                        // arrives.
                        if (mScaleFactor <= 0) {
                            mScaleFactor = defaultScale;
                            photoView.setScale(mScaleFactor);
                        }
                    }

                    @Override
                    public void onLoadCleared(Drawable placeholder) {
                    }

                    @Override
                    public void onLoadStarted(Drawable placeholder) {
                    }
                });
    }

    private void Listener() {
    }




    @Override
    public void onMapClick(LatLng latLng) {

    }




}
