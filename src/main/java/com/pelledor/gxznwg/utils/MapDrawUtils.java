/*
 * Draws weather layers onto one AMap: per-area warning markers, radar and cloud image overlays,
 * typhoon tracks with forecast lines, wind-radius circles and the 24/48-hour warning lines, and
 * county fills for hourly rain, temperature and humidity. Each instance keeps the handles of what
 * it adds, in fields and in maps keyed by typhoon number, so cleanMap, removeAllTyphoonPolyline
 * and removeTyphoonPolyline can take them off the map later. The location marker made by
 * setLocationMarker is shared: typhoon drawing appends a distance line per typhoon to its title,
 * and createInfoWindow shows titles containing "台风距您" as a plain text bubble. County polygons and
 * labels are held by CoordinatUtils and are only recoloured or retitled here by area code. Each
 * hourly-data method starts with cleanMap, so it replaces whatever layer was shown before.
 */
package com.pelledor.gxznwg.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.Circle;
import com.amap.api.maps.model.CircleOptions;
import com.amap.api.maps.model.GroundOverlay;
import com.amap.api.maps.model.GroundOverlayOptions;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MultiPointOverlay;
import com.amap.api.maps.model.Polygon;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.amap.api.maps.model.Text;
import com.amap.api.maps.model.TextOptions;
import com.mirorix.baselib.utils.HeightUtils;
import com.mirorix.baselib.utils.ImageUtils;
import com.mirorix.iconlib.utils.WeatherUtils;
import com.pelledor.gxznwg.R;
import com.pelledor.gxznwg.base.BaseObject;
import com.pelledor.gxznwg.base.BaseSharedPreferences;
import com.pelledor.gxznwg.component.xtqapi.Cloud;
import com.pelledor.gxznwg.component.xtqapi.GXArea;
import com.pelledor.gxznwg.component.xtqapi.Radar;
import com.pelledor.gxznwg.component.xtqapi.Typhoon;
import com.pelledor.gxznwg.component.xtqapi.Warning;
import com.pelledor.gxznwg.view.CircleImageView2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class MapDrawUtils {
    private int typeIndex;
    protected Context context;
    /**
     * Warning markers made by addWarningMarker; removed at the start of that method and by
     * cleanMap.
     */
    private List<Marker> markerList = new ArrayList<>();
    private Circle level7circle;
    private Circle level10circle;
    /**
     * One overlay shared by radar and cloud images. addGround reuses it instead of stacking new
     * overlays, and cleanMap removes it and sets it to null so the next addGround creates a fresh
     * one.
     */
    private GroundOverlay groundOverlay;
    /**
     * Seven slots; cleanMap destroys each non-null entry and sets it back to null.
     */
    private MultiPointOverlay[] multiPointOverlay = new MultiPointOverlay[7];
    /**
     * Label of the layer being drawn ("台风", "逐时雨量", "逐时气温", "逐时湿度"); cleanMap resets it to "".
     */
    private String barTagName = "";
    /**
     * Labels and lines from addWarningLine; cleanMap removes all of them.
     */
    private Text twentyFourHourText;
    private Text fortyEightHourText;
    private List<Text> warningLineTextList = new ArrayList<>();
    private Polyline twentyFourHourPolyline;
    private Polyline fortyEightHourPolyline;
    /**
     * Latest area data handed to a county method; the rain method reads totals back through this
     * field, so it sees the same objects it just changed.
     */
    private Map<String, GXArea> gxAreaMap = new HashMap<>();
    /**
     * When an area code equals this key, the temperature and humidity methods leave that polygon
     * alone and store its computed colour in oldPolygonFillColor instead; cleanMap resets the key
     * to "" and the colour to 0.
     */
    private String polygonMapKey = "";
    private AMap aMap;
    private int oldPolygonFillColor;
    /**
     * Only read by addTyphoonPolyline, which hides its info window if it is set.
     */
    private Marker oldMarker;

    /**
     * Solid track segments and dashed forecast lines, grouped by typhoon number.
     */
    private Map<String, List<Polyline>> polylineListMap = new HashMap<>();
    /**
     * Small dot markers for the track points of each typhoon number.
     */
    private Map<String, List<Marker>> markerListMap = new HashMap<>();
    /**
     * The animated current-position marker of each typhoon number.
     */
    private Map<String, Marker> markerMap = new HashMap<>();
    /**
     * Seven- and ten-level wind circles per typhoon number. removeTyphoonPolyline needs an entry
     * in all five of these maps for a number before it removes anything.
     */
    private Map<String, Circle> typhoonEyeL7CircleMap = new HashMap<>();
    private Map<String, Circle> typhoonEyeL10CircleMap = new HashMap<>();

    /**
     * The context is cast to Activity in createInfoWindow, so a non-Activity context fails there
     * with a ClassCastException.
     */
    public MapDrawUtils(Context context, AMap map) {
        this.context = context;
        this.aMap = map;
    }

    /**
     * Null until setLocationMarker runs. updateMyLocationMarkersToMap returns early while it is
     * null, but clearMarkerssToMap and removeTyphoonPolyline dereference it directly.
     */
    private Marker myLocationMarker;

    /**
     * 根据经纬度，在地图上定位
     */
    public void setLocationMarker() {
        // Coordinates come from preferences as strings; Double.parseDouble throws
        // NumberFormatException on non-numeric text and NullPointerException on null.
        addLocaltionMarkersToMap(new LatLng(Double.parseDouble(BaseSharedPreferences.getInstance(context).getLatitude()), Double.parseDouble(BaseSharedPreferences.getInstance(context).getLongitude())));
    }




    /**
     * 添加预警标记
     */
    public void addWarningMarker(Map<String, List<Warning>> warnindMap) {
        // Earlier warning markers are removed first, so each call replaces the set instead of
        // adding to it.
        for (int i = 0; i < markerList.size(); i++) {
            markerList.get(i).remove();
        }
        markerList.clear();
        for (Map.Entry<String, List<Warning>> entry : warnindMap.entrySet()) {
            List<Warning> listWarning = entry.getValue();
            // Keys with a null or empty list get no marker at all.
            if (listWarning == null || listWarning.size() == 0) continue;
            View inflate = View.inflate(context, R.layout.marker_warning, null);
            // There are five icon slots. Warnings past the fifth get no icon but stay in the
            // snippet.
            ImageView[] iv = { (ImageView) inflate.findViewById(R.id.station_iv1), (ImageView) inflate.findViewById(R.id.station_iv2), (ImageView) inflate.findViewById(R.id.station_iv3), (ImageView) inflate.findViewById(R.id.station_iv4), (ImageView) inflate.findViewById(R.id.station_iv5) };
            // Every warning's issue text, each followed by a newline, becomes the marker snippet
            // shown by createInfoWindow.
            String content = "";
            for (int i = 0; i < listWarning.size(); i++) {
                if (i < iv.length) {
                    iv[i].setVisibility(View.VISIBLE);
                    iv[i].setImageResource(WeatherUtils.getAlarmIcon(listWarning.get(i).signalType, listWarning.get(i).signalLevel));
                }
                content += listWarning.get(i).issuecontent + "\n";
            }
            // Each position is moved by a random offset of up to ±0.005 degrees in both latitude
            // and longitude, so areas sharing one city position do not land on exactly the same
            // point; for example nextDouble() = 0.8 gives 0.008 − 0.005 = +0.003.
            Random random = new Random(System.currentTimeMillis());
            String geocode = listWarning.get(0).geocode;
            String cityName = listWarning.get(0).cityName;
            // Only the part before the first comma is kept, e.g. "450100,450200" becomes "450100".
            // With indexOf > 0, a string that starts with a comma is left as it is.
            if (geocode.indexOf(",") > 0) {
                String[] split = geocode.split(",");
                geocode = split[0];
            }
            if (cityName.indexOf(",") > 0) {
                String[] split = cityName.split(",");
                cityName = split[0];
            }
            // When the lookup returns null, the entry is skipped and its warnings are not shown.
            CityHelper cityInfo = CityHelper.getCityInfo(geocode);
            if (cityInfo != null) {
                LatLng latLng = cityInfo.latLng;
                latLng = new LatLng(latLng.latitude + random.nextDouble() * 0.01 - 0.005, latLng.longitude + random.nextDouble() * 0.01 - 0.005);
                // Anchor (0.5, 1) puts the bottom centre of the icon on the position, so the icon
                // sits above the point.
                MarkerOptions markerOptions = new MarkerOptions()
                        .icon(BitmapDescriptorFactory.fromView(inflate))
                        .anchor(0.5f, 1f)
                        .position(latLng)
                        .draggable(false);
                markerOptions.title(cityName);
                markerOptions.snippet(content);
                Marker mMarker = aMap.addMarker(markerOptions);
                markerList.add(mMarker);
            }
        }
    }

    /**
     * 地图定位
     *
     * @param oldMarker 上一次点击的Marker
     * @param marker    当前点击的Marker
     */
    public View createInfoWindow(Marker oldMarker, Marker marker) {
        // Hides the previously clicked marker's window so only one is open.
        if (oldMarker != null)
            oldMarker.hideInfoWindow();
        // Titles built by updateMyLocationMarkersToMap contain "台风距您"; they get a bare black-text
        // bubble instead of the layout with a close button.
        if(marker.getTitle()!=null&&marker.getTitle().contains("台风距您")){
            TextView popView=new TextView(context);
            popView.setBackground(context.getDrawable(R.mipmap.custom_info_bubble));
            popView.setTextColor(0xFF000000);
            popView.setText(marker.getTitle());
            return popView;
        }else {
            Activity activity = (Activity) context;
            View popView = activity.getLayoutInflater().inflate(R.layout.pop_maplocation, null);
            View menu_close = popView.findViewById(R.id.maplocation_close);
            TextView tv_title = popView.findViewById(R.id.maplocation_title);
            TextView tv_content = popView.findViewById(R.id.maplocation_snippet);
            tv_title.setText(marker.getTitle());
            // A marker without a snippet, such as the location marker, shows only its title.
            if (marker.getSnippet() == null) {
                tv_content.setVisibility(View.GONE);
            } else {
                tv_content.setVisibility(View.VISIBLE);
                tv_content.setText(marker.getSnippet() == null ? "缺测" : marker.getSnippet());
            }
            // The close button hides this marker's window; it does not change oldMarker.
            menu_close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    marker.hideInfoWindow();
                }
            });
            return popView;
        }
    }
    /**
     * 添加雷达
     *
     * @param radar_ground_bitmap 雷达图片
     * @param index               当前雷达数据进度
     */
    public void addRadarGround(Bitmap radar_ground_bitmap, int index) {
        // A null bitmap is ignored and the current overlay stays as it is.
        if (radar_ground_bitmap == null) return;
        // addGround is posted to the main thread here, while addCloudGround calls it on the
        // caller's thread.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                addGround(Radar.LAT_LNG_SW, Radar.LAT_LNG_NE, radar_ground_bitmap);
            }
        });
    }

    /**
     * Same as the overload above, but the image is fitted to the given corners instead of the
     * radar's fixed bounds.
     */
    public void addRadarGround(Bitmap radar_ground_bitmap, LatLng southwest, LatLng northeast) {
        if (radar_ground_bitmap == null) return;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                addGround(southwest, northeast, radar_ground_bitmap);
            }
        });
    }

    /**
     * 添加云图
     *
     * @param cloud_ground_bitmap 云图
     * @param index               当前逐小时云图进度
     */
    public void addCloudGround(Bitmap cloud_ground_bitmap, int index) {
        // Uses the cloud bounds and the same groundOverlay, so a cloud image replaces a radar
        // image that is already shown.
        if (cloud_ground_bitmap == null) return;
        addGround(Cloud.LAT_LNG_SW, Cloud.LAT_LNG_NE, cloud_ground_bitmap);
    }

    /**
     * 设置市级或县级区域上显示的文字
     *
     * @param code 县级编码
     * @param iWeatherPlatform    1代表市级2县级
     * @param dataType       显示的数据内容
     */
    private void addText(String code, int iWeatherPlatform, String dataType) {
        // Platform 1 selects the city label map; any other value selects the county label map. A
        // code with no label is ignored.
        Text text;
        if (iWeatherPlatform == 1) {
            text = (Text) CoordinatUtils.getShiCoveringTextMap(aMap).get(code);
        } else {
            text = (Text) CoordinatUtils.getXianCoveringTextMap(aMap).get(code);
        }
        if (text != null) {
            text.setText(dataType);
        }
    }

    /**
     * The first call creates an opaque overlay (transparency 0) fitted to the box through the two
     * corners. Later calls move that same overlay and swap its image, so only one image layer
     * exists until cleanMap removes it.
     */
    public void addGround(LatLng southwest, LatLng northeast, Bitmap ground_bitmap) {
        if (groundOverlay == null) {
            LatLngBounds bounds = new LatLngBounds.Builder().include(southwest).include(northeast).build();
            GroundOverlayOptions options = new GroundOverlayOptions().anchor(0.5f, 0.5f).transparency(0f).image(BitmapDescriptorFactory.fromBitmap(ground_bitmap)).positionFromBounds(bounds);
            groundOverlay = aMap.addGroundOverlay(options);
        } else {
            LatLngBounds bounds = new LatLngBounds.Builder().include(southwest).include(northeast).build();
            groundOverlay.setPositionFromBounds(bounds);
            groundOverlay.setImage(BitmapDescriptorFactory.fromBitmap(ground_bitmap));
        }
    }

    /**
     * Does the same as addGround and works on the same groundOverlay field.
     */
    public void addGround2(LatLng southwest, LatLng northeast, Bitmap ground_bitmap) {
        if (groundOverlay == null) {
            LatLngBounds bounds = new LatLngBounds.Builder().include(southwest).include(northeast).build();
            GroundOverlayOptions options = new GroundOverlayOptions().anchor(0.5f, 0.5f).transparency(0f).image(BitmapDescriptorFactory.fromBitmap(ground_bitmap)).positionFromBounds(bounds);
            groundOverlay = aMap.addGroundOverlay(options);
        } else {
            LatLngBounds bounds = new LatLngBounds.Builder().include(southwest).include(northeast).build();
            groundOverlay.setPositionFromBounds(bounds);
            groundOverlay.setImage(BitmapDescriptorFactory.fromBitmap(ground_bitmap));
        }
    }

    // 设置图片透明度
    public static Bitmap getTransparentBitmap(Bitmap sourceImg, int number) {
        try {
            int[] argb = new int[sourceImg.getWidth() * sourceImg.getHeight()];
            sourceImg.getPixels(argb, 0, sourceImg.getWidth(), 0, 0, sourceImg.getWidth(), sourceImg.getHeight());//获得图片的ARGB值
            number = number * 255 / 100;
            for (int i = 0; i < argb.length; i++) {
                argb[i] = (number << 24) | (argb[i] & 0x00FFFFFF);//修改透明度
            }
            sourceImg = Bitmap.createBitmap(argb, sourceImg.getWidth(), sourceImg.getHeight(), Bitmap.Config.ARGB_8888);
        } catch (Exception e) {
        }
        return sourceImg;
    }

    /**
     * 添加台风路径
     *
     * @param flag     是否先清空地图并添加警戒线
     * @param typhoons 台风路径点
     */
    public void addTyphoonPolyline(boolean flag, List<Typhoon> typhoons) {
        // With flag false the new typhoon is drawn on top of the ones already shown. With flag
        // true the location title is blanked first, so the distance lines start fresh, and
        // cleanMap also removes every earlier typhoon layer before the warning lines are drawn
        // again.
        if (flag) {//第一次打开台风页面
            if (myLocationMarker != null)
                myLocationMarker.setTitle("");
            cleanMap(-1, -1);
            addWarningLine();
        }
        if (oldMarker != null) {
            oldMarker.hideInfoWindow();
        }
        barTagName = "台风";
        //如果不包含这个，表示该台风是第一次插入，先创建台风虚线的容器，实线容器，台风眼容器
        if (polylineListMap.get(typhoons.get(0).number) == null) {
            polylineListMap.put(typhoons.get(0).number, new ArrayList<Polyline>());
            markerListMap.put(typhoons.get(0).number, new ArrayList<Marker>());
        }
        context.getResources().obtainTypedArray(R.array.legend_typhoon_imgres);
        // Forecast points are grouped by issuing station and given that station's forecast colour;
        // RKSL and RPMM share index 2. Points with any other station code keep their colorId and
        // join no list.
        List<Typhoon> BABJList = new ArrayList<>();
        List<Typhoon> RJTDList = new ArrayList<>();
        List<Typhoon> RKSLList = new ArrayList<>();
        List<Typhoon> VHHHList = new ArrayList<>();
        List<Typhoon> RPMMList = new ArrayList<>();
        int[] TyphoonImageColorRed = context.getResources().getIntArray(R.array.legend_typhoon_imgres2);//台风路径图片颜色
        int[] TyphoonImageColorBlue = context.getResources().getIntArray(R.array.legend_typhoon_forcast);//台风预报路径图片颜色
        for (int k = 0; k < typhoons.size(); k++) {
            switch (typhoons.get(k).stationCode) {
                case "BABJ":
                    typhoons.get(k).colorId = TyphoonImageColorBlue[0];
                    BABJList.add(typhoons.get(k));
                    break;
                case "VHHH":
                    typhoons.get(k).colorId = TyphoonImageColorBlue[1];
                    VHHHList.add(typhoons.get(k));
                    break;
                case "RKSL":
                    typhoons.get(k).colorId = TyphoonImageColorBlue[2];
                    RKSLList.add(typhoons.get(k));
                    break;
                case "RPMM":
                    typhoons.get(k).colorId = TyphoonImageColorBlue[2];
                    RPMMList.add(typhoons.get(k));
                    break;
                case "RJTD":
                    typhoons.get(k).colorId = TyphoonImageColorBlue[3];
                    RJTDList.add(typhoons.get(k));
                    break;
            }
        }
        LatLng[] latLngs;
        // Declared outside the loop, so a point keeps the level of the one before it unless a
        // branch sets it. Thresholds on passthrough are 17.2, 24.5, 32.7, 41.5 and 51.0: for
        // example 30 gives level 2, and 5 misses the first test (it needs at least 10) and lands
        // on level 1. The level picks the dot colour from legend_typhoon_imgres2.
        int level = 0;//台风图标等级
        // Index of the point that gets the current-position marker; the wind circles are drawn
        // only there.
        int isEndFlag = -1;//判断台风是否结束
        for (int k = 0; k < typhoons.size(); k++) {
            latLngs = new LatLng[2];
            latLngs[0] = typhoons.get(k).latLng;
            Marker mMarker;
            // A one-point track gets the animated icon and a distance line, and that point is also
            // where the circles go.
            if (typhoons.size() == 1) {//台风结束的情况
                mMarker = addAnimationIconMarkersToMap(typhoons.get(k).latLng);
                markerMap.put(typhoons.get(k).number, mMarker);
                updateMyLocationMarkersToMap(typhoons.get(k).latLng, typhoons.get(k).chineseName);
                isEndFlag = k;
            } else {
                if (10 <= typhoons.get(k).passthrough && typhoons.get(k).passthrough < 17.2) {
                    level = 0;
                } else if (typhoons.get(k).passthrough < 24.5) {
                    level = 1;
                } else if (typhoons.get(k).passthrough < 32.7) {
                    level = 2;
                } else if (typhoons.get(k).passthrough < 41.5) {
                    level = 3;
                } else if (typhoons.get(k).passthrough < 51.0) {
                    level = 4;
                } else if (51.0 <= typhoons.get(k).passthrough) {
                    level = 5;
                }
                // The current position is the last observed point: either an observed point
                // followed by a forecast, or the final point when it is observed. It gets the
                // animated icon (which also moves the camera) and a distance line; every other
                // point becomes a coloured dot stored under its own number.
                if ((k < typhoons.size() - 1 && !typhoons.get(k).isForcast && typhoons.get(k + 1).isForcast) //
                    || (k == typhoons.size() - 1 && !typhoons.get(k).isForcast)) {//导入数据最后一个气旋
                    mMarker = addTyphoonIconMarkersToMap(typhoons.get(k), typhoons.get(k).latLng);//实时值图标
                    updateMyLocationMarkersToMap(typhoons.get(k).latLng, typhoons.get(k).chineseName);
                    markerMap.put(typhoons.get(k).number, mMarker);
                isEndFlag = k;
                } else {
                    mMarker = addLineMarkersToMap(typhoons.get(k), TyphoonImageColorRed[level]);//预测值为线点
                    if (!markerListMap.containsKey(typhoons.get(k).number)) {
                        markerListMap.put(typhoons.get(k).number,new ArrayList<Marker>());
                        polylineListMap.put(typhoons.get(k).number,new ArrayList<Polyline>());
                    }
                    markerListMap.get(typhoons.get(k).number).add(mMarker);
                }
            }
            String maxValue;
            String forecastValue;
            String directionValue;
            String TYradius;
            String HYradius;
            // Missing values show as "缺值". windspeed, windforce, rr07 and rr10 are dereferenced,
            // so null strings throw here.
            if (typhoons.get(k).passthrough == 0.0 || typhoons.get(k).passthrough == BaseObject.ERROR_NUM) {
                maxValue = "缺值";
            } else {
                maxValue = typhoons.get(k).passthrough + "米/秒";
            }
            if (typhoons.get(k).windspeed.equals("0.0") || typhoons.get(k).windspeed.length() == 0) {
                forecastValue = "缺值";
            } else {
                forecastValue = typhoons.get(k).windspeed + "米/秒";
            }
            if (typhoons.get(k).windforce.length() == 0) {
                directionValue = "缺值";
            } else {
                directionValue = typhoons.get(k).windforce;
            }
            if (typhoons.get(k).rr07.length() == 0) {
                TYradius = "缺值";
            } else {
                TYradius = typhoons.get(k).rr07 + "公里";
            }
            if (typhoons.get(k).rr10.length() == 0) {
                HYradius = "缺值";
            } else {
                HYradius = typhoons.get(k).rr10 + "公里";
            }
            // The radius labels in this snippet are parsed again by addTyphoonL7Circle and
            // addTyphoonL10Circle. The ten-level line must stay last, because that parser reads up
            // to the end of the text.
            mMarker.setTitle(typhoons.get(k).chineseName);
            if (typhoons.get(k).isForcast) {
                mMarker.setSnippet("时间：" + typhoons.get(k).time + "\n当前位置：" + typhoons.get(k).latLng.longitude + "E°  " + typhoons.get(k).latLng.latitude + "N°\n中心气压：" + typhoons.get(k).pressure + "百帕\n最大风速：" + maxValue + "\n预测路径：" + typhoons.get(k).stationCode + "\n未来移速：" + forecastValue + "\n未来移向：" + directionValue + "\n七级风圈半径：" + TYradius + "\n十级风圈半径：" + HYradius);
            } else {
                mMarker.setSnippet("时间：" + typhoons.get(k).time + "\n当前位置：" + typhoons.get(k).latLng.longitude + "E°  " + typhoons.get(k).latLng.latitude + "N°\n中心气压：" + typhoons.get(k).pressure + "百帕\n最大风速：" + maxValue + "\n未来移速：" + forecastValue + "\n未来移向：" + directionValue + "\n七级风圈半径：" + TYradius + "\n十级风圈半径：" + HYradius);
            }
            // Circles are stored by typhoon number, so drawing the same typhoon again replaces the
            // map entries.
            if (k == isEndFlag) {//只要最后一个
                typhoonEyeL7CircleMap.put(typhoons.get(k).number,addTyphoonL7Circle(null, mMarker.getSnippet(), mMarker.getPosition()));
                typhoonEyeL10CircleMap.put(typhoons.get(k).number,addTyphoonL10Circle(null, mMarker.getSnippet(), mMarker.getPosition()));
            }
            // The last point has no next point to join, so the loop stops here.
            if (k == typhoons.size() - 1) break;//最后一个判断全部结束
            // Two observed points in a row are joined by a solid black segment; addPolyline draws
            // a dotted line only when isForcast is true, and here it is false.
            if (!typhoons.get(k).isForcast && k < typhoons.size() - 1 && !typhoons.get(k + 1).isForcast) {//当前几次是真实值
                latLngs[1] = typhoons.get(k + 1).latLng;
                polylineListMap.get(typhoons.get(k).number).add(addPolyline(typhoons.get(k+ 1).isForcast, latLngs));//实线添加
            }
            //如果是 真实值~预测值的最后一个
            if ((!typhoons.get(k).isForcast && k < typhoons.size() - 1 && typhoons.get(k + 1).isForcast)) {
                // 从实际值到预测值的转折点
                setForcastLine2(BABJList, typhoons.get(k));
                setForcastLine2(RJTDList, typhoons.get(k));
                setForcastLine2(RKSLList, typhoons.get(k));
                setForcastLine2(RPMMList, typhoons.get(k));
                setForcastLine2(VHHHList, typhoons.get(k));
            } else {
                // For any other point, it is removed from its station list and joined to the next
                // point left in that list. This chains each station's forecasts into one coloured
                // dashed path: with BABJ = [F1, F2, F3] and observed point O, the lines O→F1,
                // F1→F2 and F2→F3 result. Codes outside the five do nothing here.
                switch (typhoons.get(k).stationCode) {
                    case "BABJ":
                        BABJList.remove(typhoons.get(k));
                        setForcastLine2(BABJList, typhoons.get(k));
                        break;
                    case "VHHH":
                        VHHHList.remove(typhoons.get(k));
                        setForcastLine2(VHHHList, typhoons.get(k));
                        break;
                    case "RKSL":
                        RKSLList.remove(typhoons.get(k));
                        setForcastLine2(RKSLList, typhoons.get(k));
                        break;
                    case "RPMM":
                        RPMMList.remove(typhoons.get(k));
                        setForcastLine2(RPMMList, typhoons.get(k));
                        break;
                    case "RJTD":
                        RJTDList.remove(typhoons.get(k));
                        setForcastLine2(RJTDList, typhoons.get(k));
                        break;
                }
            }
        }
    }

    /**
     * view转Bitmap
     *
     * @param view
     *            待转Bitmap的view
     * @return 返回转换的Bitmap
     */
    public static Bitmap convertViewToBitmap(View view) {
        // UNSPECIFIED measure specs let the view take its natural size. The view is laid out at
        // the origin and its drawing cache is returned, so the bitmap belongs to the view.
        view.measure(View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED));
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        view.buildDrawingCache();
        Bitmap bitmap = view.getDrawingCache();
        return bitmap;
    }

    /**
     * Forecast and past points become a dot tinted with the given colour and centred on the point.
     */
    private Marker addLineMarkersToMap(Typhoon typhoon, int color) {
        View inflate = View.inflate(context, R.layout.typoon_marker_line, null);
        LinearLayout typhoon_line = (LinearLayout) inflate.findViewById(R.id.typhoon_view);
        CircleImageView2 typhoon_dot = inflate.findViewById(R.id.typhoon_image);
        typhoon_dot.setColorFilter(color);
        MarkerOptions markerOptions = new MarkerOptions()
                .icon(BitmapDescriptorFactory.fromBitmap(convertViewToBitmap(typhoon_line)))
                .anchor(0.5f, 0.5f)
                .position(typhoon.latLng)
                .draggable(false);
        Marker marker = aMap.addMarker(markerOptions);
        return marker;
    }

    private void setForcastLine2(List<Typhoon> list, Typhoon typhoon) {
        // A null or empty list, or a null point, draws nothing; addTyphoonPolyline relies on this
        // for stations with no forecasts.
        if (list == null || list.size() <= 0 || typhoon == null) return;
        LatLng[] latLngs = new LatLng[2];
        latLngs[0] = typhoon.latLng;
        latLngs[1] = list.get(0).latLng;
        // Containers are made under the list head's number, so removeTyphoonPolyline finds these
        // lines under that number.
        if (!markerListMap.containsKey(list.get(0).number)) {
            markerListMap.put(list.get(0).number, new ArrayList<Marker>());
        }
        if (!polylineListMap.containsKey(list.get(0).number)) {
            polylineListMap.put(list.get(0).number, new ArrayList<Polyline>());
        }
        if (polylineListMap.get(list.get(0).number) == null) {
            polylineListMap.put(list.get(0).number, new ArrayList<Polyline>());
        }
        // The line takes the head point's station colour and is dotted when that point is a
        // forecast.
        polylineListMap.get(list.get(0).number).add(addPolyline2(list.get(0).colorId, list.get(0).isForcast, latLngs));//虚线，单独处理
    }

    /**
     * The two arguments are only passed on to CoordinatUtils to clear polygons and labels;
     * addTyphoonPolyline passes -1 for both. The location marker itself stays on the map, and only
     * its open info window is hidden.
     */
    public void cleanMap(int iWeatherPlatform, int mapType) {
        CoordinatUtils.cleanCoveringMap(aMap, iWeatherPlatform);
        CoordinatUtils.cleanCoveringText(aMap, mapType);
        for (int k = 0; k < markerList.size(); k++) {
            markerList.get(k).remove();
        }
        //清理聚合点
        for (int k = 0; k < multiPointOverlay.length; k++) {
            if (multiPointOverlay[k] != null) {
                multiPointOverlay[k].destroy();
                multiPointOverlay[k] = null;
            }
        }
        //清理雷达、云图图层
        if (groundOverlay != null) {
            groundOverlay.remove();
            groundOverlay = null;
        }
        //清理24小时预警线
        if (twentyFourHourText != null) {
            twentyFourHourText.remove();
        }
        //清理48小时预警线
        if (fortyEightHourText != null) {
            fortyEightHourText.remove();
        }
        for (int k = 0; k < warningLineTextList.size(); k++) {
            warningLineTextList.get(k).remove();
        }
        warningLineTextList.clear();
        if (twentyFourHourPolyline != null) {
            twentyFourHourPolyline.remove();
        }
        if (fortyEightHourPolyline != null) {
            fortyEightHourPolyline.remove();
        }
        markerList.clear();
        // Typhoon tracks, markers and circles go here as well, so any hourly-data layer also
        // clears every typhoon.
        removeAllTyphoonPolyline();
        removeAllTyphoonCircle();
        removeTyphoonCircle();
        barTagName = "";
        polygonMapKey = "";
        oldPolygonFillColor = 0;
        if(null!=myLocationMarker&&myLocationMarker.isInfoWindowShown()){
            myLocationMarker.hideInfoWindow();
        }
    }

    /**
     * Two three-point lines with their corner labels. The title labels sit halfway down each
     * vertical side: (28 + (19 − 28) / 2, 112) = (23.5, 112) for 24 hours and (28 + (16 − 28) / 2,
     * 120) = (22.0, 120) for 48 hours, rotated 90 to run along the side.
     */
    public void addWarningLine() {
        LatLng[] li1 = new LatLng[3];
        LatLng[] li2 = new LatLng[3];
        li1[0] = new LatLng(28.0, 112.0);
        li1[1] = new LatLng(19.0, 112.0);
        li1[2] = new LatLng(19.0, 105.0);
        li2[0] = new LatLng(28.0, 120.0);
        li2[1] = new LatLng(16.0, 120.0);
        li2[2] = new LatLng(16.0, 107.0);
        // Flag false, so no dot markers are added at the corners.
        twentyFourHourPolyline = addPolyline(0xFFFF0000, false, li1);
        fortyEightHourPolyline = addPolyline(0xFFFE007F, false, li2);
        LatLng latLngA = new LatLng(19.3, 104.0);
        LatLng latLngA1 = new LatLng(29.0, 112.0);
        LatLng latLngB = new LatLng(li1[0].latitude + (li1[1].latitude - li1[0].latitude) / 2, li1[0].longitude);
        LatLng latLngC = new LatLng(16.3, 106.0);
        LatLng latLngC1 = new LatLng(29.0, 120.0);
        LatLng latLngD = new LatLng(li2[0].latitude + (li2[1].latitude - li2[0].latitude) / 2, li2[0].longitude);
        TextOptions options1 = new TextOptions().text("19N").position(latLngA).fontColor(0xFFFF0000).rotate(0).backgroundColor(Color.TRANSPARENT).align(8, 8).fontSize((int) HeightUtils.x(30));
        warningLineTextList.add(aMap.addText(options1));
        TextOptions options2 = new TextOptions().text("112E").position(latLngA1).fontColor(0xFFFF0000).rotate(0).backgroundColor(Color.TRANSPARENT).align(8, 8).fontSize((int) HeightUtils.x(30));
        warningLineTextList.add(aMap.addText(options2));
        TextOptions options3 = new TextOptions().text("台风24小时警戒线").position(latLngB).fontColor(0xFFFF0000).rotate(90).backgroundColor(Color.TRANSPARENT).align(8, 8).fontSize((int) HeightUtils.x(30));
        twentyFourHourText = aMap.addText(options3);

        TextOptions options4 = new TextOptions().text("16N").position(latLngC).fontColor(0xFFFE007F).rotate(0).backgroundColor(Color.TRANSPARENT).align(8, 8).fontSize((int) HeightUtils.x(30));
        warningLineTextList.add(aMap.addText(options4));
        TextOptions options5 = new TextOptions().text("120E").position(latLngC1).fontColor(0xFFFE007F).rotate(0).backgroundColor(Color.TRANSPARENT).align(8, 8).fontSize((int) HeightUtils.x(30));
        warningLineTextList.add(aMap.addText(options5));
        TextOptions options6 = new TextOptions().text("台风48小时警戒线").position(latLngD).fontColor(0xFFFE007F).backgroundColor(Color.TRANSPARENT).rotate(90).align(8, 8).fontSize((int) HeightUtils.x(30));
        fortyEightHourText = aMap.addText(options6);
    }

    /**
     * With flag true a map_dot1 marker is also put at each vertex; only the polyline is returned.
     */
    private Polyline addPolyline(int color, boolean flag, LatLng... latLngs) {
        if (flag) addCustomIconMarkersToMap(R.mipmap.map_dot1, latLngs);
        return aMap.addPolyline(new PolylineOptions().add(latLngs).width(HeightUtils.x(9)).color(color));
    }

    /**
     * Black line, dotted when isForcast is true.
     */
    private Polyline addPolyline(boolean isForcast, LatLng... latLngs) {
        return aMap.addPolyline(new PolylineOptions().add(latLngs).width(HeightUtils.x(9)).setDottedLine(isForcast).color(Color.BLACK));
    }

    /**
     * Line in the given colour, dotted when isForcast is true; used for station forecast lines.
     */
    private Polyline addPolyline2(int color, boolean isForcast, LatLng... latLngs) {
        return aMap.addPolyline(new PolylineOptions().add(latLngs).width(HeightUtils.x(9)).setDottedLine(isForcast).color(color));
    }

    /**
     * The two frames alternate with period 25, which animates the icon. Only the first coordinate
     * is used.
     */
    private Marker addAnimationIconMarkersToMap(LatLng... latLngs) {
        ArrayList<BitmapDescriptor> giflist = new ArrayList();
        giflist.add(BitmapDescriptorFactory.fromView(ImageUtils.zoomImage2View(context, R.mipmap.map_typhoon_1, 70)));
        giflist.add(BitmapDescriptorFactory.fromView(ImageUtils.zoomImage2View(context, R.mipmap.map_typhoon_2, 70)));
        MarkerOptions markerOptions = new MarkerOptions()
                .anchor(0.5f, 0.5f)
                .position(latLngs[0])
                .icons(giflist)
                .draggable(false)
                .period(25);
        Marker mMarker = aMap.addMarker(markerOptions);
        return mMarker;
    }
    /**
     * The title starts as the saved location name. addTyphoonPolyline(true, …) blanks it before
     * distances are added, so that name does not appear in the distance list.
     */
    private void addLocaltionMarkersToMap(LatLng... latLngs) {
        BitmapDescriptor icon = BitmapDescriptorFactory.fromView(ImageUtils.zoomImage2View(context, R.mipmap.tab_positioning_press, 70));
        MarkerOptions markerOptions = new MarkerOptions()
                .anchor(0.5f, 0.5f)
                .position(latLngs[0])
                .icon(icon)
                .draggable(false)
                .period(25)
                .title(BaseSharedPreferences.getInstance(context).getLocation());
        myLocationMarker = aMap.addMarker(markerOptions);
    }

    /**
     * Throws NullPointerException if setLocationMarker has not run.
     */
    public void clearMarkerssToMap() {
        myLocationMarker.setTitle("");
    }

    /**
     * The straight-line distance in metres is cut down to whole kilometres, e.g. 123456.7 m
     * becomes 123. Each typhoon adds its own line, joined with "\n". removeTyphoonPolyline
     * rebuilds the same text to remove it, so the wording here and there must match.
     */
    private void updateMyLocationMarkersToMap(LatLng myLocation, String chineseName) {
        if (myLocationMarker == null) return;
        // 使用 AMapUtils 计算两点之间的距离，单位为米
        float distanceInMeters = AMapUtils.calculateLineDistance(myLocationMarker.getPosition(), myLocation);
        // 将距离转换为千米
        int distanceInKilometers = (int) (distanceInMeters / 1000);
        //第一次
        if (myLocationMarker.getTitle().isEmpty())
            myLocationMarker.setTitle(chineseName + "台风距您" + distanceInKilometers + "公里");
        else
            myLocationMarker.setTitle(myLocationMarker.getTitle() + "\n" + chineseName + "台风距您" + distanceInKilometers + "公里");
        // Opening the window goes through createInfoWindow, which shows the "台风距您" bubble for this
        // title.
        myLocationMarker.showInfoWindow();
    }

    /**
     * Besides adding the marker, this moves the camera so the view holds the point, two fixed
     * boxes and every vertex already stored for this typhoon. Because this runs during the track
     * loop, only the segments drawn before this point are included. The list for typhoon.number
     * must exist or the iterator call throws. The padding of 50 is in pixels, and moveCamera jumps
     * without animation.
     */
    private Marker addTyphoonIconMarkersToMap(Typhoon typhoon, LatLng positonLatLon) {
        ArrayList<BitmapDescriptor> giflist = new ArrayList();
        giflist.add(BitmapDescriptorFactory.fromView(ImageUtils.zoomImage2View(context, R.mipmap.map_typhoon_1, 70)));
        giflist.add(BitmapDescriptorFactory.fromView(ImageUtils.zoomImage2View(context, R.mipmap.map_typhoon_2, 70)));
        MarkerOptions markerOptions = new MarkerOptions()
                .anchor(0.5f, 0.5f)
                .position(positonLatLon)
                .icons(giflist)
                .draggable(false)
                .period(25);
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        LatLng southwest = new LatLng(24.0, 102.0);
        LatLng northeast = new LatLng(26.0, 106.0);
        LatLng southwest1 = new LatLng(21.0, 108.0);
        LatLng northeast1 = new LatLng(24.0, 111.0);
        builder.include(positonLatLon);
        builder.include(southwest);
        builder.include(northeast);
        builder.include(southwest1);
        builder.include(northeast1);
        Iterator<Polyline> iter = polylineListMap.get(typhoon.number).iterator();
        while (iter.hasNext()) {
            Polyline polyline = iter.next();
            LatLng latLngs[] = polyline.getPoints().toArray(new LatLng[0]);
            for (int k = 0; k < latLngs.length; k++) {
                builder.include(latLngs[k]);
            }
        }
        aMap.moveCamera(CameraUpdateFactory.newLatLngBounds(builder.build(), 50));
        Marker mMarker = aMap.addMarker(markerOptions);
        return mMarker;
    }

    /**
     * 调整地图视角,包含定位和台风警戒线
     */
    public void moveCameraToCurrentLocation() {
        // Fits the same two fixed boxes plus every warning-line vertex, and the location when the
        // marker exists.
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        LatLng southwest = new LatLng(24.0, 102.0);
        LatLng northeast = new LatLng(26.0, 106.0);
        LatLng southwest1 = new LatLng(21.0, 108.0);
        LatLng northeast1 = new LatLng(24.0, 111.0);
        // 将每个 LatLng 添加到 LatLngBounds.Builder 中
        if (null!=myLocationMarker) {
            builder.include(myLocationMarker.getPosition());
        }
        builder.include(southwest);
        builder.include(northeast);
        builder.include(southwest1);
        builder.include(northeast1);
        LatLng[] li1 = new LatLng[3];
        LatLng[] li2 = new LatLng[3];
        li1[0] = new LatLng(28.0, 112.0);
        li1[1] = new LatLng(19.0, 112.0);
        li1[2] = new LatLng(19.0, 105.0);
        li2[0] = new LatLng(28.0, 120.0);
        li2[1] = new LatLng(16.0, 120.0);
        li2[2] = new LatLng(16.0, 107.0);
        for (int i = 0; i < li1.length; i++) {
            builder.include(li1[i]);
        }
        for (int i = 0; i < li2.length; i++) {
            builder.include(li2[i]);
        }
        aMap.moveCamera(CameraUpdateFactory.newLatLngBounds(builder.build(), 50));
    }

    /**
     * One marker at the first coordinate only; an empty array throws.
     */
    private Marker addOneCustomIconMarkersToMap(int customIconId, LatLng... latLngs) {
        MarkerOptions markerOptions1 = new MarkerOptions()
                .icon(BitmapDescriptorFactory.fromView(ImageUtils.zoomImage2View(context, customIconId, 35)))
                .anchor(0.5F, 0.5F)
                .position(latLngs[0])
                .draggable(false);
        Marker mMarker = aMap.addMarker(markerOptions1);
        return mMarker;
    }

    /**
     * 给图层上加上自定义图标的标记
     *
     * @param latLngs LatLng数组
     */
    private Marker[] addCustomIconMarkersToMap(int customIconId, LatLng... latLngs) {
        // One marker per coordinate, all with the same icon; an empty input returns an empty
        // array.
        Marker[] mMarkers = new Marker[latLngs.length];
        MarkerOptions[] markerOptions = new MarkerOptions[latLngs.length];
        for (int k = 0; k < latLngs.length; k++) {
            markerOptions[k] = new MarkerOptions()
                    .icon(BitmapDescriptorFactory.fromView(ImageUtils.zoomImage2View(context, customIconId, 35)))
                    .anchor(0.5F, 0.5F)
                    .position(latLngs[k])
                    .draggable(false);
            mMarkers[k] = aMap.addMarker(markerOptions[k]);
        }
        return mMarkers;
    }

    /**
     * Reads the number between the seven-level label and the next newline: "七级风圈半径：300公里\n" gives
     * 300, which becomes 300000 m. "缺值", a missing label or a parse error gives radius 0. A null
     * circle argument creates a new circle; otherwise the given one is moved, resized and shown.
     */
    private Circle addTyphoonL7Circle(Circle level7circle, String snippet, LatLng centerLatLon) {
        double rr07 = 0.0;
        int startIndex = snippet.indexOf("七级风圈半径：");
        int endIndex = -1;
        if (startIndex != -1) {
            endIndex = snippet.indexOf("\n", startIndex);
        }
        String rr07Str = (endIndex != -1) ? snippet.substring(startIndex + "七级风圈半径：".length(), endIndex) : "";
        if (rr07Str.contains("公里")) {
            try {
                rr07 = Double.parseDouble(rr07Str.substring(0, rr07Str.indexOf("公里")));
                rr07 *= 1000; // Convert to meters
            } catch (NumberFormatException e) {
                // 解析失败时半径为0
            }
        }
        if (level7circle == null) {
            level7circle = aMap.addCircle(new CircleOptions()
                    .center(centerLatLon)
                    .radius(rr07)  // 设置圆的半径（单位为米）
                    .strokeColor(0xFFE9967A)  // 设置圆边框颜色
                    .fillColor(0x33E9967A)  // 设置圆填充颜色
                    .strokeWidth(5));  // 设置圆边框宽度
        }else {
            level7circle.setRadius(rr07);
            level7circle.setCenter(centerLatLon);
            level7circle.setVisible(true);
        }
        return level7circle;
    }

    /**
     * Unlike the seven-level parser, this reads everything after the label with no newline search,
     * so the label must be the snippet's last line. "十级风圈半径：120公里" gives 120000 m, and the fill is
     * more opaque than the seven-level ring.
     */
    private Circle addTyphoonL10Circle(Circle level10circle, String snippet, LatLng centerLatLon) {
        double rr10 = 0.0;
        int startIndex = snippet.indexOf("十级风圈半径：");
        String rr10Str = (startIndex != -1) ? snippet.substring(startIndex + "十级风圈半径：".length()) : "";
        if (rr10Str.contains("公里")) {
            try {
                rr10 = Double.parseDouble(rr10Str.substring(0, rr10Str.indexOf("公里")));
                rr10 *= 1000; // Convert to meters
            } catch (NumberFormatException e) {
                // 解析失败时半径为0
            }
        }
        if (level10circle == null) {
            level10circle = aMap.addCircle(new CircleOptions()
                    .center(centerLatLon)
                    .radius(rr10)  // 设置圆的半径（单位为米）
                    .strokeColor(0xFFE9967A)  // 设置圆边框颜色
                    .fillColor(0x77E9967A)  // 设置圆填充颜色
                    .strokeWidth(5));  // 设置圆边框宽度
        }else {
            level10circle.setRadius(rr10);
            level10circle.setCenter(centerLatLon);
            level10circle.setVisible(true);
        }
        return level10circle;
    }

    /**
     * 台风图层删除
     */
    public void removeAllTyphoonPolyline() {
        // Removes every stored segment, dot and current-position marker, then empties all three
        // maps. Circles are not touched; cleanMap calls removeAllTyphoonCircle for those.
        Iterator<Map.Entry<String, List<Polyline>>> iter = polylineListMap.entrySet().iterator();
        while (iter.hasNext()) {
            Map.Entry<String, List<Polyline>> entry = iter.next();
            for (int i = 0; i < entry.getValue().size(); i++) {
                entry.getValue().get(i).remove();
            }
        }
        Iterator<Map.Entry<String, List<Marker>>> iter2 = markerListMap.entrySet().iterator();
        while (iter2.hasNext()) {
            Map.Entry<String, List<Marker>> entry = iter2.next();
            for (int i = 0; i < entry.getValue().size(); i++) {
                entry.getValue().get(i).remove();
            }
        }
        Iterator<Map.Entry<String, Marker>> iter3 = markerMap.entrySet().iterator();
        while (iter3.hasNext()) {
            Map.Entry<String, Marker> entry = iter3.next();
            entry.getValue().remove();
        }
        polylineListMap.clear();
        markerListMap.clear();
        markerMap.clear();
    }
    /**
     * Removes every ten- and seven-level circle and empties both maps.
     */
    private void removeAllTyphoonCircle() {
        Iterator<Map.Entry<String,Circle>> iter = typhoonEyeL10CircleMap.entrySet().iterator();
        while (iter.hasNext()) {
            Map.Entry<String, Circle> entry = iter.next();
            entry.getValue().remove();
        }
        Iterator<Map.Entry<String,Circle>> iter2 = typhoonEyeL7CircleMap.entrySet().iterator();
        while (iter2.hasNext()) {
            Map.Entry<String, Circle> entry = iter2.next();
            entry.getValue().remove();
        }
        typhoonEyeL10CircleMap.clear();
        typhoonEyeL7CircleMap.clear();
    }

    public void removeTyphoonPolyline(Typhoon typhoons) {
        List<Polyline> polylineList = polylineListMap.get(typhoons.number);
        List<Marker> markerList = markerListMap.get(typhoons.number);
        Marker markerTemp = markerMap.get(typhoons.number);
        Circle circleL7Temp = typhoonEyeL7CircleMap.get(typhoons.number);
        Circle circleL10Temp = typhoonEyeL10CircleMap.get(typhoons.number);
        // Nothing is removed unless all five maps hold an entry for this number.
        if (polylineList == null || markerList == null||markerTemp==null||circleL7Temp==null||circleL10Temp==null) return;
        for (int i = 0; i < polylineList.size(); i++) {
            polylineList.get(i).remove();
        }
        for (int i = 0; i < markerList.size(); i++) {
            markerList.get(i).remove();
        }
        markerTemp.remove();
        circleL7Temp.remove();
        circleL10Temp.remove();
        polylineListMap.remove(typhoons.number);
        markerListMap.remove(typhoons.number);
        markerMap.remove(typhoons.number);
        typhoonEyeL7CircleMap.remove(typhoons.number);
        typhoonEyeL10CircleMap.remove(typhoons.number);
        String  newTitle = myLocationMarker.getTitle();
        // 将距离转换为千米
        int distanceInKilometers = (int) (AMapUtils.calculateLineDistance(myLocationMarker.getPosition(), typhoons.latLng) / 1000);
        // The first replace removes a line followed by "\n" (at the start or in the middle); the
        // second removes one preceded by "\n" (at the end). With "A台风距您120公里\nB台风距您300公里",
        // removing A leaves "B台风距您300公里". A sole line matches neither pattern and is cleared by
        // the empty-map check below.
        myLocationMarker.setTitle(newTitle.replace(typhoons.chineseName.trim()+"台风距您"+distanceInKilometers+"公里\n",""));
        myLocationMarker.setTitle(myLocationMarker.getTitle().replace("\n"+typhoons.chineseName.trim()+"台风距您"+distanceInKilometers+"公里",""));
        myLocationMarker.showInfoWindow();
        // Once no typhoon dots remain, the title is cleared and the window closed.
        if(markerListMap.isEmpty()){
            myLocationMarker.setTitle("");
            myLocationMarker.hideInfoWindow();
        }

    }

    /**
     * 删除台风眼圈，也就是七级风圈、十级风圈
     */
    private void removeTyphoonCircle() {
        // Hides the two circles held in the fields; they stay on the map.
        if (level7circle != null) {
            level7circle.setVisible(false);
        }
        if (level10circle != null) {
            level10circle.setVisible(false);
        }
    }


    /**
     * 逐时雨量
     *
     * @param areaMap 统计数据
     * @param typeIndex
     */
    public void addStatisticsHourCountyRainPolygon(Map<String, GXArea> areaMap, int typeIndex) {
        // Only areas that have county coordinates are drawn; other keys in areaMap are ignored.
        cleanMap(2, 2);
        this.typeIndex = typeIndex;
        barTagName = "逐时雨量";
        gxAreaMap=areaMap;
        int[] rainTypeColor = context.getResources().getIntArray(R.array.legend_zhushiyuliang_color);
        Map<?, ?> XianCoordinateLatLngMap = CoordinatUtils.getXianCoordinateLatLngMap();
        for (Map.Entry<?, ?> entry : XianCoordinateLatLngMap.entrySet()) {
            GXArea temp = areaMap.get(entry.getKey());
            if (temp != null) {
                // A missing (ERROR_NUM), negative or above-9999 total is set to 0 in the caller's
                // object, shown as "缺" and then coloured like 0.
                if (temp.total == BaseObject.ERROR_NUM || temp.total < 0 || temp.total > 9999) {
                    temp.total = 0;
                    addText(temp.code, 2, "缺");
                }else {
                    addText(temp.code, 2, ""+temp.total);
                }
                // Rain steps of 40, 30, 12, 6, 1.7 and 0.1 pick colours 0 to 5; for example 8.5
                // reaches the 6 step and gets colour 3. Anything below 0.1 gets a faint
                // translucent white, so the polygon stays visible.
                if (gxAreaMap.get(entry.getKey()).total >= 40) {
                    addPolygon(temp.code, 2, 0, rainTypeColor[0]);
                } else if (gxAreaMap.get(entry.getKey()).total >= 30) {
                    addPolygon(temp.code, 2, 0, rainTypeColor[1]);
                } else if (gxAreaMap.get(entry.getKey()).total >= 12) {
                    addPolygon(temp.code, 2, 0, rainTypeColor[2]);
                } else if (gxAreaMap.get(entry.getKey()).total >= 6) {
                    addPolygon(temp.code, 2, 0, rainTypeColor[3]);
                } else if (gxAreaMap.get(entry.getKey()).total >= 1.7) {
                    addPolygon(temp.code, 2, 0, rainTypeColor[4]);
                } else if (gxAreaMap.get(entry.getKey()).total >= 0.1 ) {
                    addPolygon(temp.code, 2, 0, rainTypeColor[5]);
                } else if (gxAreaMap.get(entry.getKey()).total == BaseObject.ERROR_NUM) {//缺测
                    addPolygon(temp.code, 2, 0, 0);
                }else {
                    addPolygon(temp.code, 2, 0, 0x33FFFFFF);
                }
            }
        }
        CoordinatUtils.cleanMap(aMap,2);
    }

    /**
     * 逐时气温
     *
     * @param resultMap
     */
    public void addHourCountyTempPolygon(Map<String, GXArea> resultMap) {
        cleanMap(2, 2);
        barTagName = "逐时气温";
        gxAreaMap = resultMap;
        int[] wenduColor = context.getResources().getIntArray(R.array.legend_wendu_color);
        Map<?, ?> XianCoordinateLatLngMap = CoordinatUtils.getXianCoordinateLatLngMap();
        int circleNumber = 0;
        for (Map.Entry<?, ?> entry : XianCoordinateLatLngMap.entrySet()) {
            GXArea temp = resultMap.get(entry.getKey());
            if (temp != null) {
                // Totals of -90 or below show "缺", but the polygon is still coloured.
                if (temp.total <= -90) {
                    addText(temp.code, 2, "缺");
                } else {
                    addText(temp.code, 2, ""+temp.total);
                }
                // The colour index is the first i with total > 48 − i, so each step is one degree:
                // 50 gives 0 and 30.5 gives 18. ERROR_NUM gives 58, so legend_wendu_color must
                // hold at least 59 colours.
                for (int i = 0; i < 58; i++) {
                    if (temp.total == BaseObject.ERROR_NUM) {
                        circleNumber = 58;
                        break;
                    } else if (temp.total > 48 - i) {
                        circleNumber = i;
                        break;
                    }
                }
                if (temp.code.equals(polygonMapKey)) {
                    oldPolygonFillColor = wenduColor[circleNumber];
                } else {
                    addPolygon(temp.code, 2, 0, wenduColor[circleNumber]);
                }
            }
        }
    }

    /**
     * 逐时湿度分布
     *
     * @param resultMap
     */
    public void addHourCountyHumidityPolygon(Map<String, GXArea> resultMap) {
        cleanMap(2, 2);
        barTagName = "逐时湿度";
        gxAreaMap = resultMap;
        int circleNumber = 0;
        int[] zhushishiduColor = context.getResources().getIntArray(R.array.legend_zhushishidu_color2);
        Map<?, ?> XianCoordinateLatLngMap = CoordinatUtils.getXianCoordinateLatLngMap();
        for (Map.Entry<?, ?> entry : XianCoordinateLatLngMap.entrySet()) {
            GXArea temp = resultMap.get(entry.getKey());
            if (temp != null) {
                // ERROR_NUM or a negative total shows "缺". The two listed codes get no label;
                // otherwise totalStr is shown when isShowStr is set and the string is not empty.
                if (temp.total == BaseObject.ERROR_NUM || temp.total < 0) {
                    addText(temp.code, 2, "缺");
                } else {
                    if(temp.code.equals("450551")||temp.code.equals("450552")){
                        // 这两个区域不显示文字
                    }else if (temp.isShowStr) {
                        if (null==temp.totalStr||temp.totalStr.equals("")) {
                            addText(temp.code, 2, "" + temp.total);
                        } else {
                            addText(temp.code, 2, "" + temp.totalStr);
                        }
                    } else {
                        addText(temp.code, 2, "" + temp.total);
                    }
                }
                // ERROR_NUM gives index 10 and 95 or more gives 0. Otherwise the index is i + 1
                // for the first i with total / 10 ≥ 9 − i: 91 gives 1 and 72 gives 3. The colour
                // array must hold at least 11 entries.
                for (int i = 0; i < 10; i++) {
                    if (temp.total == BaseObject.ERROR_NUM) {
                        circleNumber = 10;
                        break;
                    } else if (temp.total >= 95) {//大于95传入送0
                        circleNumber = 0;
                        break;
                    } else if (temp.total / 10 >= 9 - i) {
                        circleNumber = i + 1;
                        break;
                    }
                }
                if (temp.code.equals(polygonMapKey)) {
                    oldPolygonFillColor = zhushishiduColor[circleNumber];
                } else {
                    addPolygon(temp.code, 2, 0, zhushishiduColor[circleNumber]);
                }
            }
        }
    }

    /**
     * 给对应的县级填色
     *
     * @param level 0=流域，1=市级，2=县级
     */
    private void addPolygon2(String code, int level, int lineColor, int fillColor) {
        // Level 0 is basin, 1 is city and anything else is county. The polygon is shown whatever
        // the fill colour; an unknown code is ignored.
        Polygon polygon=null;
        if (level == 0) {
            polygon=(Polygon) CoordinatUtils.getLiuYuCoveringPolygonMap(aMap).get(code);
        } else if(level==1){
            polygon=(Polygon) CoordinatUtils.getShiCoveringPolygonMap(aMap).get(code);
        }else{
            polygon = (Polygon) CoordinatUtils.getXianCoveringPolygonMap(aMap).get(code);
        }
        if (polygon != null) {
            polygon.setFillColor(fillColor);
            polygon.setStrokeColor(lineColor);
            polygon.setVisible(true);
        }
    }
    /**
     * Same lookup as addPolygon2, but a fill of 0 hides the polygon instead of drawing it empty;
     * the rain method uses 0 for missing data.
     */
    private void addPolygon(String code, int level, int lineColor, int fillColor) {
        Polygon polygon=null;
        if (level == 0) {
            polygon=(Polygon) CoordinatUtils.getLiuYuCoveringPolygonMap(aMap).get(code);
        } else if(level==1){
            polygon=(Polygon) CoordinatUtils.getShiCoveringPolygonMap(aMap).get(code);
        }else{
            polygon = (Polygon) CoordinatUtils.getXianCoveringPolygonMap(aMap).get(code);
        }
        if (polygon != null) {
            polygon.setFillColor(fillColor);
            polygon.setStrokeColor(lineColor);
            if(fillColor==0x00000000||fillColor==0){
                polygon.setVisible(false);
            }else {
                polygon.setVisible(true);
            }
        }
    }
}
