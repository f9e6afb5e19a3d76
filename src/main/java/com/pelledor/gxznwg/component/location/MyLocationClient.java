/*
 * Wraps the AMap location client to get a single high-accuracy fix, saves it in
 * BaseSharedPreferences and passes the result to one LocationChangeListener. The constructor
 * starts locating at once through init. While the static BaseObject.isFirstGetLocation flag is
 * true, a good fix is stored as the chosen city and delivered as a LocationInfo. Later good fixes
 * only update the stored real location and notify the listener with null. A failed fix stops the
 * client and delivers the Nanning default. searchCities runs a separate, blocking POI search.
 */
package com.pelledor.gxznwg.component.location;

import android.app.Activity;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.blankj.utilcode.util.LogUtils;
import com.pelledor.gxznwg.base.BaseObject;
import com.pelledor.gxznwg.base.BaseSharedPreferences;
import com.pelledor.gxznwg.view.EaseDialog;

public class MyLocationClient implements AMapLocationListener {

    /**
     * Passed as the POI type of every search.
     */
    private static final String POI_SEARCH_TYPE = "";
    private final Activity context;
    private AMapLocationClient mlocationClient;

    private AMapLocationClientOption mLocationOption;

    private LocationChangeListener locationChangeListener;

    public MyLocationClient(Activity context) {
        this.context = context;
        init();
    }

    /**
     * Creates the option and the client only while they are still null, but starts locating on
     * every call. Once-location mode makes AMap stop after a single fix.
     */
    void init() {
        //初始化定位参数
        if (mLocationOption == null) {
            mLocationOption = new AMapLocationClientOption();
            //设置定位模式为Hight_Accuracy高精度模式，Battery_Saving为低功耗模式，Device_Sensors是仅设备模式
            mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            //设置是否只定位一次,默认为false
            mLocationOption.setOnceLocation(true);
        }
        if (mlocationClient == null) {
            // The privacy show and agree flags are set before the client is constructed, as the
            // AMap SDK expects.
            AMapLocationClient.updatePrivacyShow(context, true, true);
            AMapLocationClient.updatePrivacyAgree(context, true);
            try {
                mlocationClient = new AMapLocationClient(context);
            } catch (Exception e) {
                e.printStackTrace();
            }
            mlocationClient.setLocationOption(mLocationOption);


        }
        // Locating starts before the listener is attached; both steps run on every init call.
        mlocationClient.startLocation();
        //设置定位监听
        mlocationClient.setLocationListener(this);

    }

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        if (aMapLocation != null) {
            // A fix counts as good only with error code 0 and a non-empty city name.
            if (aMapLocation.getErrorCode() == 0 && aMapLocation.getCity().length() != 0) {

                LocationInfo locationInfo = LocationInfoFactory.getLocationInfo(aMapLocation);
                // The real location is saved for every good fix, whether or not it becomes the
                // chosen city.
                BaseSharedPreferences.getInstance(context).setRealLocation(locationInfo);
                // Only the first good fix while the flag is true overwrites the stored city. The
                // flag is cleared before saving, so every later fix takes the else branch.
                if (BaseObject.isFirstGetLocation) {
                    BaseObject.isFirstGetLocation = false;
                    BaseSharedPreferences.getInstance(context).setLocationCity(true);
                    setLocationData(aMapLocation);
                } else if (locationChangeListener != null) {
                    // Later fixes notify with null instead of passing the new LocationInfo.
                    locationChangeListener.onLocationChange(null);
                }
            } else {
                // On failure the client is stopped and the listener gets the Nanning default from
                // getDefaultLocationInfo.
                mlocationClient.stopLocation();
                if (locationChangeListener != null) {
                    locationChangeListener.onLocationChange(LocationInfoFactory
                            .getDefaultLocationInfo());
                }
            }
        }
    }

    /**
     * 提示对话框
     */
    private void setAlertView(AMapLocation aMapLocation) {
        // Asks whether to replace the stored city with the current fix. Confirming marks it as the
        // location city, saves it and notifies with the new data; cancelling sets that flag false
        // and notifies with null.
        EaseDialog.createWarningDialog(context, "温馨提示", "当前选择的城市为" + BaseSharedPreferences
                .getInstance(context).getCityName() + "，是否切换为当前位置?", "确认",
                "取消", true, new EaseDialog.onDialogClickListener() {
                    @Override
                    public void onPositiveClick() {
                        BaseSharedPreferences.getInstance(context).setLocationCity(true);
                        setLocationData(aMapLocation);
                    }

                    @Override
                    public void onNegativeClick() {
                        BaseSharedPreferences.getInstance(context).setLocationCity(false);
                        if (locationChangeListener != null) {
                            locationChangeListener.onLocationChange(null);
                        }
                    }
                });
    }

    /**
     * 设置定位成功后的数据
     */
    private void setLocationData(AMapLocation aMapLocation) {
        // Writes every field of the fix into preferences before notifying, so a listener that
        // reads preferences sees the new values. The city index follows the same two-character
        // rule as LocationInfoFactory.
        BaseSharedPreferences.getInstance(context).setLocation(aMapLocation.getDistrict() + " "
                + aMapLocation.getStreet());
        BaseSharedPreferences.getInstance(context).setCityName(aMapLocation.getCity());
        BaseSharedPreferences.getInstance(context).setCityCode(aMapLocation.getAdCode());
        BaseSharedPreferences.getInstance(context).setLongitude(aMapLocation.getLongitude());
        BaseSharedPreferences.getInstance(context).setLatitude(aMapLocation.getLatitude());
        BaseSharedPreferences.getInstance(context).setStreet(aMapLocation.getStreet());
        BaseSharedPreferences.getInstance(context).setCityIndex(aMapLocation.getCity()
                .substring(0, 2));
        // A separate LocationInfo is built from the same fix, so the listener also receives the
        // Guangxi flag.
        LocationInfo locationInfo = LocationInfoFactory.getLocationInfo(aMapLocation);
        if (locationChangeListener != null) {
            locationChangeListener.onLocationChange(locationInfo);
        }
        LogUtils.e(aMapLocation.getCity() + "   " + aMapLocation.getDistrict() + "  " +
                aMapLocation
                        .getStreet() + "  ");
    }


    public void setLocationChangeListener(LocationChangeListener locationChangeListener) {
        this.locationChangeListener = locationChangeListener;
    }

    /**
     * 搜索城市信息
     */
    public PoiResult searchCities(String query, String city) throws AMapException {

        // searchPOI blocks until AMap answers and throws AMapException on failure. Only page 0 is
        // fetched, with at most 30 results.
        PoiSearch.Query query1 = new PoiSearch.Query(query, POI_SEARCH_TYPE, city);
        //设置每页最多返回多少条poiitem
        query1.setPageSize(30);
        query1.setPageNum(0);
        PoiSearch poiSearch = new PoiSearch(context, query1);
        return poiSearch.searchPOI();
    }
}
