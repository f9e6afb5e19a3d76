/*
 * Shows one shared post that arrives as a JSON string in the "info" extra: its text, location,
 * formatted date and an auto-cycling image carousel. onCreate reads the extra, init binds the
 * views and sizes the carousel as a square as wide as the screen, setData parses the JSON through
 * ShareAndService.getShare and fills the views, and Listener wires the heart icon. Tapping a
 * carousel image opens ImageVisitActivity at that index with the full list of image paths.
 */
package com.pelledor.gxznwg.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelledor.gxznwg.R;
import com.pelledor.gxznwg.base.BaseActivity;
import com.pelledor.gxznwg.component.xtqapi.ShareAndService;
import com.pelledor.gxznwg.utils.GetTimeUtils;
import com.pelledor.gxznwg.view.CarouselViewPager;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class ShareDetailActivity extends BaseActivity {

    private ImageView iv_icon, iv_heart;
    private TextView tv_name, tv_content, tv_time, tv_location;
    private CarouselViewPager carouselViewPager;

    private String info = "";
    private ShareAndService shareAndService;
    private boolean isHeartRed = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sharedetail);
        context = this;
        info = getIntent().getStringExtra("info");
        init(0);
        setData(info);
        Listener();
    }

    @Override
    protected void init(int type) {
        super.init(type);
        carouselViewPager = findViewById(R.id.detail_viewpaper);
        DisplayMetrics dm = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Screen width is used for both dimensions, so a 1080-pixel-wide display gives a 1080 by
        // 1080 carousel.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(dm.widthPixels, dm.widthPixels);
        carouselViewPager.setLayoutParams(layoutParams);
        iv_icon = findViewById(R.id.detail_icon);
        iv_heart = findViewById(R.id.detail_heart);
        tv_name = findViewById(R.id.detail_name);
        tv_content = findViewById(R.id.detail_content);
        tv_time = findViewById(R.id.detail_time);
        tv_location = findViewById(R.id.detail_location);
    }

    private void setData(String info) {
        try {
            JSONObject jsonObject = new JSONObject(info);
            shareAndService = ShareAndService.getShare(context, jsonObject);
            tv_name.setText("");
            tv_content.setText(shareAndService.content);
            // Only the first ten characters of createTime are passed to GetTimeUtils for
            // formatting with the yyyy/MM/dd pattern.
            tv_time.setText(GetTimeUtils.getTime(shareAndService.createTime.substring(0, 10), "yyyy/MM/dd"));
            tv_location.setText(shareAndService.sendAddress);
            // Copied into a final ArrayList so the anonymous click listener can capture it and
            // send it as a string-array-list extra.
            final ArrayList<String> itemList = new ArrayList<String>();
            for (String str : shareAndService.pic) {
                itemList.add(str);
            }
            carouselViewPager.setData(itemList, new CarouselViewPager.OnViewPagerImageClickListener() {
                @Override
                public void onClick(int index) {
                    Intent intent = new Intent(context, ImageVisitActivity.class);
                    intent.putExtra("Index", index);
                    intent.putStringArrayListExtra("PathList", itemList);
                    startActivity(intent);
                }
            });
            // Pages advance every 5000 ms.
            carouselViewPager.startInterval(5000);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void Listener() {
        iv_heart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The heart can only turn red; isHeartRed is never reset, so later taps do
                // nothing.
                if (!isHeartRed) {
                    iv_heart.setImageResource(R.mipmap.ic_heart_r);
                    isHeartRed = !isHeartRed;
                }
            }
        });
    }
}
