/*
 * Shows either a radar echo map or a satellite cloud map on an AMap view, chosen by the "mapType"
 * intent extra: 0 for radar, 1 for cloud. onCreate reads the type, sets the title and views,
 * configures and positions the map, and then attaches the time-axis listener. Each image the time
 * axis downloads goes to MapDrawUtils as an overlay for the current type. The map view's lifecycle
 * calls are forwarded from the activity's own.
 */
package com.pelledor.gxznwg.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.TextureMapView;
import com.amap.api.maps.model.LatLng;
import com.blankj.utilcode.util.Utils;
import com.pelledor.gxznwg.R;
import com.pelledor.gxznwg.base.BaseActivity;
import com.pelledor.gxznwg.component.xtqapi.Radar;
import com.pelledor.gxznwg.utils.CoordinatUtils;
import com.pelledor.gxznwg.utils.MapDrawUtils;
import com.pelledor.gxznwg.view.TimeAxis;

public class MapDrawActivity extends BaseActivity {

    private AMap aMap;

    private TextureMapView mMapView;
    private Context context;

    private TimeAxis timeAxis;
    TextView textView;
    /**
     * Fixed centre for the cloud map, shown at zoom 4.
     */
    final LatLng latLngOrigin = new LatLng(26.5861765605, 106.7313328395);

    private MapDrawUtils mapDrawUtils;

    /**
     * 0 is radar and 1 is cloud; any other value sets no title, uses the cloud camera and adds no
     * overlay.
     */
    private int mapType = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mapdraw);
        mapType = getIntent().getIntExtra("mapType", 0);

        this.context = this;

        CoordinatUtils.init(this);
        Utils.init(getApplication());
        init(0);
        initMap(savedInstanceState);
        listener();
    }

    String temp = "";

    private void getStringha() {

        String[] s = temp.split(",");
        StringBuilder dd = new StringBuilder();
        for (int i = 0; i < s.length; i++) {

            dd.append(s[i]);

            if (i % 2 == 0) {
                dd.append(",");
            } else {
                dd.append(";");
            }

        }
    }

    @Override
    protected void init(int toolbarTitleType) {
        super.init(toolbarTitleType);
        if (mapType == 0) {
            mEaseTitleBar.setTitle("雷达回波");
        } else if (mapType == 1) {
            mEaseTitleBar.setTitle("卫星云图");
        }

        timeAxis = findViewById(R.id.mapdraw_timeaxis);
        textView = findViewById(R.id.mapdraw_tv_time);
        textView.getPaint().setFakeBoldText(true);
    }

    private void initMap(Bundle savedInstanceState) {
        mMapView = findViewById(R.id.mapdraw_map);
        // The map view must get onCreate with the saved state before getMap is used.
        mMapView.onCreate(savedInstanceState);
        if (aMap == null) {
            aMap = mMapView.getMap();
            // MapDrawUtils is created once and bound to this map; the listener uses it for every
            // downloaded image.
            mapDrawUtils = new MapDrawUtils(context, aMap);
        }

        aMap.setMapType(1);
        aMap.getUiSettings().setZoomControlsEnabled(false);
        aMap.getUiSettings().setTiltGesturesEnabled(false);
        aMap.getUiSettings().setRotateGesturesEnabled(false);

        aMap.setTrafficEnabled(false);
        aMap.showBuildings(false);
        aMap.showMapText(true);
        aMap.setMyLocationEnabled(false);
        // Loads a custom style file from assets and then enables custom styling.
        aMap.setCustomMapStylePath("file:///android_asset/style2.data");
        aMap.setMapCustomEnable(true);
        if (mapType == 0) {
            // Centres on the midpoint of the radar bounds: with SW (24, 104) and NE (28, 108) the
            // centre is (26, 106), then zoom 9.
            double lat = (Radar.LAT_LNG_SW.latitude + Radar.LAT_LNG_NE.latitude) / 2;
            double lng = (Radar.LAT_LNG_SW.longitude + Radar.LAT_LNG_NE.longitude) / 2;
            aMap.moveCamera(CameraUpdateFactory.changeLatLng(new LatLng(lat, lng)));
            aMap.moveCamera(CameraUpdateFactory.zoomTo(9));
            CoordinatUtils.cleanMap(aMap, mapType);
        } else {
            aMap.moveCamera(CameraUpdateFactory.changeLatLng(latLngOrigin));
            aMap.moveCamera(CameraUpdateFactory.zoomTo(4));
        }
    }

    private void listener() {
        timeAxis.setOnTimeAxisViewPagerChangeListener(new TimeAxis.TimeAxisViewPagerChangeListener() {
            @Override
            public void onRoll(int index, String type) {

            }

            @Override
            public void onImageDownloadFinish(int index, String typeName, Bitmap bitmap, boolean isSuccess) {
                // The bitmap and its index go to the overlay method for the current type, whatever
                // isSuccess says.
                if (mapType == 0) {
                    mapDrawUtils.addRadarGround(bitmap, index);
                } else if (mapType == 1) {
                    mapDrawUtils.addCloudGround(bitmap, index);
                    // For cloud images, cleanMap runs after each overlay; for radar it runs once
                    // in initMap.
                    CoordinatUtils.cleanMap(aMap, mapType);
                }
            }
        });

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mMapView != null) {
            mMapView.onDestroy();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        mMapView.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        mMapView.onPause();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Forwards saved state so the map view can restore itself in onCreate.
        mMapView.onSaveInstanceState(outState);
    }
}
