/*
 * Shows radar images for a choice of locations, with a timeline for stepping through the images of
 * the chosen location. On create, a timeline bar is added at the bottom of the container and the
 * location list is requested. The first location is marked selected and its image list is fetched.
 * The image response is split into two parallel lists, one of display times and one of image URLs,
 * and the handler then fills the timeline and shows the latest image. Timeline changes and grid
 * clicks load further images through Glide into a zoomable PhotoView that is scaled to fit the
 * screen width.
 */
package com.pelledor.gxznwg.ui;

import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.blankj.utilcode.util.LogUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.syvaNix.netutils.NetUtils;
import com.google.gson.Gson;
import com.mirorix.baselib.utils.HeightUtils;
import com.mirorix.baselib.view.TimeLine;
import com.pelledor.gxznwg.R;
import com.pelledor.gxznwg.adapter.CityGridAdapter;
import com.pelledor.gxznwg.base.BaseActivity;
import com.pelledor.gxznwg.component.xtqapi.Radar;
import com.pelledor.gxznwg.model.RadarImageBean;
import com.pelledor.gxznwg.model.RadarLocationBean;
import com.pelledor.gxznwg.utils.GetTimeUtils;
import com.pelledor.gxznwg.utils.JsonUtils;
import com.pelledor.gxznwg.view.EaseTitleBar;
import com.pelledor.gxznwg.view.ZnwgTimeLine;
import com.pelledor.gxznwg.view.photoview.OnViewTapListener;
import com.pelledor.gxznwg.view.photoview.PhotoView;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class RadarActivity extends BaseActivity {
    PhotoView photoView;
    private GridView mGridView;
    private Matrix mMatrix;
    /**
     * Zero means no image has been fitted yet for the current location. getImage resets it, and
     * the first bitmap in setImage then replaces it with defaultScale.
     */
    private float mScaleFactor = 0;
    /**
     * The ratio of screen width to the width of the last loaded bitmap, rounded to two decimals. A
     * tap that falls outside the 800 ms window restores it.
     */
    private float defaultScale = 0;
    long systime;
    String sysTimestr;
    EaseTitleBar easeTitleBar;
    LinearLayout mContainerLayout;
    RadarImageBean radarImageBean;
    private List<String> mImageList;
    private List<RadarLocationBean.DataBean> listCity;
    RadarLocationBean radarLocationBean;
    private ZnwgTimeLine timeLine;

    private CityGridAdapter cityGridAdapter = null;
    private ProgressDialog waitingDialog;

    boolean isViewPagerRefresh;
    boolean isTimeLinRefresh;
    private List<String> timeList;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_radar);
        init();
        getLocation();
    }



    protected void init() {
        // Integer division drops the milliseconds, so 1234567 ms becomes 1234000 ms.
        systime = System.currentTimeMillis() / 1000 * 1000;
        sysTimestr = GetTimeUtils.gettime3(systime);
        mContainerLayout = findViewById(R.id.f2);
        timeLine = new ZnwgTimeLine(RadarActivity.this);
        // The timeline gets the full width and a fixed pixel height, and it is pinned to the
        // bottom of the container.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 132);
        layoutParams.gravity = Gravity.BOTTOM;
        mContainerLayout.addView(timeLine, layoutParams);
        easeTitleBar = findViewById(R.id.EaseTitleBar);
        easeTitleBar.setOnLeftLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        photoView = findViewById(R.id.map_photo_view);
        // The range is kept wide so that small fit-to-width values from setImage, such as 0.25 for
        // an image four times the screen width, stay inside the allowed scale range.
        photoView.setMinimumScale(0.01f);
        photoView.setMaximumScale(5f);

        mGridView = findViewById(R.id.grid_view);
        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The old timeline is removed and a fresh one is built. This keeps the listener
                // and data of the previous location from carrying over. The field is replaced
                // before getImage runs, because upData and the handler read the field rather than
                // the parameter.
                if (timeLine!=null){
                    ((ViewGroup) timeLine.getParent()).removeView(timeLine);
                }
                timeLine = new ZnwgTimeLine(RadarActivity.this);
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 132);
                layoutParams.gravity = Gravity.BOTTOM;
                mContainerLayout.addView(timeLine, layoutParams);
                // All flags are cleared first so that exactly one location stays selected when the
                // adapter redraws below. listCity is non-null here because the grid only has items
                // after getLocation has filled it.
                for (int i = 0; i < listCity.size(); i++) {
                    listCity.get(i).setSelect(false);
                }
                listCity.get(position).setSelect(true);

                getImage(listCity.get(position).getCode(),timeLine);
                cityGridAdapter.notifyDataSetChanged();
            }
        });

        photoView.setOnViewTapListener(new OnViewTapListener() {
            @Override
            public void onViewTap(View view, float x, float y) {
                long curTime = System.currentTimeMillis();
                // a second tap within 800 ms only restarts the interval, otherwise the default scale is restored
                if (curTime - clickPressedTime < 800) {
                    clickPressedTime = curTime;
                } else {
                    photoView.setScale(defaultScale);
                }
            }
        });
    }

    /**
     * This starts at 0, so the first tap always takes the branch that restores defaultScale.
     */
    private long clickPressedTime;

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    /**
     * Requests the location list and parses it with Gson. The first entry is selected, its images
     * are loaded into the timeline built in init, and the grid adapter is then attached. At least
     * one location is expected, since index 0 is read.
     */
    void getLocation() {
        Radar.getRadarLocationList(RadarActivity.this, new NetUtils.onNetCallBack() {
            @Override
            public void init() {

            }

            @Override
            public void finish(JSONObject result) throws JSONException {
                Gson gson = new Gson();
                radarLocationBean = gson.fromJson(result.toString(), RadarLocationBean.class);
                listCity = radarLocationBean.getData();
                for (int i = 0; i < listCity.size(); i++) {
                    if (i == 0) {
                        listCity.get(0).setSelect(true);
                    } else {
                        listCity.get(i).setSelect(false);
                    }
                }
                getImage(listCity.get(0).getCode(),timeLine);
                LogUtils.e("地址bean" + JsonUtils.toJsonString(radarLocationBean));

                cityGridAdapter = new CityGridAdapter(RadarActivity.this, listCity);
                mGridView.setAdapter(cityGridAdapter);
            }

            @Override
            public void error(int errorCode, String msg) {

            }
        });
    }

    /**
     * The matrix and the scale factor are reset so that the first image of this location is fitted
     * to the screen width again. A new dialog is shown in the init callback. It is dismissed in
     * upData on success or cancelled on error.
     */
    void getImage(String code, ZnwgTimeLine timeLine) {
        mMatrix = null;
        mScaleFactor = 0;
        waitingDialog = new ProgressDialog(this);
        Radar.getRadarImageList(code, RadarActivity.this, new NetUtils.onNetCallBack() {
            @Override
            public void init() {
                waitingDialog.show();
            }

            @Override
            public void finish(JSONObject result) throws JSONException {
                Gson gson = new Gson();
                radarImageBean = gson.fromJson(result.toString(), RadarImageBean.class);
                upData();
            }

            @Override
            public void error(int errorCode, String msg) {
                waitingDialog.cancel();
            }
        });
    }

    /**
     * Each time is parsed from "yyyy-MM-dd HH:mm" into the display format. A time that fails to
     * parse is skipped together with its image URL, so the two lists stay in step.
     */
    void upData() {
        LogUtils.e("图片bean" + JsonUtils.toJsonString(radarImageBean));
        List<RadarImageBean.DataBean> listImage = radarImageBean.getData();
        timeList = new ArrayList<>();
        mImageList = new ArrayList<>();
        // Only a time that parses well reaches the URL step, because the catch branch continues.
        // Index i in timeList therefore matches index i in mImageList.
        for (int i = 0; i < listImage.size(); i++) {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());
            SimpleDateFormat timeFormat = new SimpleDateFormat("yyyy年MM月dd日HH时mm分", Locale.getDefault());
            try {
                Date date = sdf.parse(listImage.get(i).getTime());
                String time = timeFormat.format(date);
                timeList.add(time);
                System.out.println(time);
            } catch (ParseException e) {
                e.printStackTrace();
                continue;
            }
            // Backslashes in the path are turned into forward slashes before the server base is
            // prepended, so "\radar\a.png" becomes "/radar/a.png".
            mImageList.add("http://203.0.113.10:8833" + listImage.get(i).getPath().replace("\\", "/"));
        }


        // Each timeline position maps to the image at the same index. The size check covers a
        // timeline reporting more positions than there are images.
        timeLine.setListener(new TimeLine.TimeLineListener() {
            @Override
            public void onChange(int position) {
                // Guards against positions past the image list.
                if (position < mImageList.size()) {

                    setImage(mImageList.get(position));
                }

            }
        });

        waitingDialog.dismiss();
        // The time list is passed as obj so that the null check in handleMessage passes. The
        // timeline and image work then runs in the handler.
        Message msg = new Message();
        msg.obj = timeList;
        handler.sendMessage(msg);

    }

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.obj != null) {

                // When both lists have entries, the timeline is set to its last position, matching
                // the last image shown below. With no entries, an empty path is handed to setImage
                // instead.
                if (timeList.size() > 0 && mImageList.size() > 0) {
                    photoView.setScale(1);
                    timeLine.setOnClickListener(null);
                    timeLine.setShowScaleText(true);
                    timeLine.setCanPlay(true);
                    timeLine.setPosition(timeList.size() - 1);
                    timeLine.setDataNew(timeList);
                    // The last entry is the latest image. Because the lists stay in step, it
                    // matches timeline position timeList.size() - 1.
                    setImage(mImageList.get(mImageList.size() - 1));
                } else {
                    setImage("");
                }
            }
        }
    };


    private void setImage(String path) {
        Glide.with(this).asBitmap()
                .load(path)
                .into(new CustomTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {

                        int imageWidth = resource.getWidth();
                        BigDecimal screenWidth = BigDecimal.valueOf(HeightUtils.getScreenWidth());

                        // The quotient is rounded half-up to two decimals. For a screen 1080 wide:
                        // a 2160-wide image gives 0.50, and a 1600-wide image gives 0.675, which
                        // rounds to 0.68.
                        BigDecimal rst = screenWidth.divide(BigDecimal.valueOf(imageWidth), 2, RoundingMode.HALF_UP);
                        defaultScale = rst.floatValue();
                        photoView.setVisibility(View.VISIBLE);
                        photoView.setImageBitmap(resource);
                        // Only the first bitmap after getImage applies the fit scale, and
                        // mScaleFactor is then above zero. Later timeline steps keep whatever zoom
                        // the user has set.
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
                        super.onLoadStarted(placeholder);
                    }

                    @Override
                    public void onLoadFailed(Drawable errorDrawable) {
                        // The view is hidden on failure, and the next successful load makes it
                        // visible again.
                        photoView.setVisibility(View.GONE);
                    }
                });
    }

}
