/*
 * Drives the left drawer that lists the saved cities under a header row for the device's own
 * location, and turns a tap on either into the app's current location. Every choice ends in
 * setCurrentCity, which writes the location into BaseSharedPreferences and then notifies the
 * SelectCityListener; it does nothing until setSelectCityListener has been called. The city list
 * lives in the MainLeftCityAdapter and is persisted through setCityList after each add or removal.
 * The header shifts list positions by one, so list position n maps to city n-1. New cities arrive
 * from SeachPlaceActivity through onActivityResult, which is a plain method the hosting activity
 * has to forward results to.
 */
package com.pelledor.gxznwg.ui.mainui;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelledor.gxznwg.R;
import com.pelledor.gxznwg.adapter.MainLeftCityAdapter;
import com.pelledor.gxznwg.base.BaseSharedPreferences;
import com.pelledor.gxznwg.component.location.LocationInfo;
import com.pelledor.gxznwg.component.location.LocationInfoFactory;
import com.pelledor.gxznwg.component.location.SelectCityListener;
import com.pelledor.gxznwg.component.xtqapi.Weather;
import com.pelledor.gxznwg.model.CityWeather;
import com.pelledor.gxznwg.ui.SeachPlaceActivity;
import com.pelledor.gxznwg.utils.MyToastUtils;
import com.pelledor.gxznwg.view.EaseDialog;

import java.util.ArrayList;

public class MainLeftNavigation {

    private DrawerLayout drawerLayout;
    private TextView leftHeaderLocationTextView;
    private TextView leftlistLonlatText;
    private ImageView leftListAdd;
    private ImageView leftListback;
    private TextView focusHolder;
    private ListView leftListView;
    private RelativeLayout leftTopLayout;
    LinearLayout leftLayout;
    private final Activity activity;
    private SelectCityListener selectCityListener;
    /**
     * Last non-null location given to setGpsLocationInfo; it becomes the current city again after
     * a saved city is removed.
     */
    private LocationInfo gpsLocationInfo;
    /**
     * Last location passed to setCurrentCity; while it is null, setGpsLocationInfo makes the GPS
     * location current.
     */
    private LocationInfo selectedLocationInfo;
    /**
     * Request code for the add-city search; onActivityResult ignores results that carry any other
     * code.
     */
    private static final int REQUEST_CODE_ADD_CITY = 0xC5;

    public MainLeftNavigation(Activity activity) {
        this.activity = activity;
        initView();
        listener();
    }

    void initView() {
        DisplayMetrics dm = activity.getResources().getDisplayMetrics();
        int layoutWidth = dm.widthPixels;
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int screenWidth = dm.widthPixels;

        leftListView = (ListView) activity.findViewById(R.id.left_listView);
        leftLayout = (LinearLayout) activity.findViewById(R.id.left_layout);
        drawerLayout = (DrawerLayout) activity.findViewById(R.id.drawerLayout);
        // Locked closed, the drawer cannot be opened by a swipe, but openLeftDrawer can still open
        // it from code.
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        focusHolder = (TextView) activity.findViewById(R.id.ttt);
        focusHolder.requestFocus();

        LayoutInflater inflater = LayoutInflater.from(activity);
        View leftHeader = inflater.inflate(R.layout.activity_mainactivity_leftitem_header, null);
        leftHeaderLocationTextView = leftHeader.findViewById(R.id.leftlist_text);
        leftlistLonlatText = leftHeader.findViewById(R.id.leftlist_lonlat_text);
        // Adding a header makes the ListView wrap the adapter set below in a
        // HeaderViewListAdapter, which getLeftCityAdapter unwraps, and places the header at
        // position 0 ahead of the cities.
        leftListView.addHeaderView(leftHeader);

        leftTopLayout = (RelativeLayout) leftLayout.findViewById(R.id.right_add_location);
        // Sizes the drawer panel to the full screen width and height taken from the display
        // metrics.
        DrawerLayout.LayoutParams ll = (DrawerLayout.LayoutParams) leftLayout.getLayoutParams();
        ll.height = dm.heightPixels;
        ll.width = layoutWidth;
        leftLayout.setLayoutParams(ll);

        leftListback = (ImageView) activity.findViewById(R.id.left_edit);
        leftListAdd = (ImageView) activity.findViewById(R.id.left_add);
        ArrayList<CityWeather> aList;

        // The saved city list becomes the adapter's item list, which later adds and removals edit
        // in place.
        aList = BaseSharedPreferences.getInstance(activity).getCityList();
        MainLeftCityAdapter adapter1 = new MainLeftCityAdapter(activity, aList);
        leftListView.setAdapter(adapter1);

    }

    void listener() {
        leftListback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                drawerLayout.closeDrawer(GravityCompat.START);
            }
        });

        leftListAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, SeachPlaceActivity.class);
                intent.putExtra("TYPE", "MAIN_ACTIVITY");
                activity.startActivityForResult(intent, REQUEST_CODE_ADD_CITY);
            }
        });

        leftListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    final int position, long id) {
                LocationInfo locationInfo;
                // Position 0 is the header (own location); later positions map to city position -
                // 1, so tapping position 2 selects the second saved city.
                if (position > 0) {
                    MainLeftCityAdapter leftCityAdapter = getLeftCityAdapter(leftListView);
                    CityWeather cityWeather = (CityWeather) leftCityAdapter.getItemList().get(position - 1);

                    locationInfo = LocationInfoFactory.getLocationInfo(cityWeather);
                    // Leaves location-city mode so that the saved city, not the device position,
                    // is current.
                    BaseSharedPreferences.getInstance(activity).setLocationCity(false);
                    Log.d("切换", "onItemClick: " + locationInfo.getCityName());
                    setCurrentCity(locationInfo);
                } else {
                   setLocationItemMes();
                }
                // Closes the drawer after either branch, even when setCurrentCity returned early.
                drawerLayout.closeDrawers();
            }
        });

        leftListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

            @Override
            public boolean onItemLongClick(AdapterView<?> adapterView, View view, final int position, long l) {
                // Long presses on the header do nothing, but they are still consumed.
                if (position > 0) {
                    MainLeftCityAdapter leftCityAdapter = getLeftCityAdapter(leftListView);
                    final CityWeather cityWeather = (CityWeather) leftCityAdapter.getItemList().get(position - 1);
                    final MainLeftCityAdapter finalLeftCityAdapter = leftCityAdapter;
                    String content = "是否移除【"+ cityWeather.getCityName() + "】\n[ " + cityWeather.getLonglng() + "，" + cityWeather.getLatlng() +" ]";
                    EaseDialog.createWarningDialog(activity, content,
                            "","确定", "取消", true,
                            new EaseDialog.onDialogClickListener() {
                                @Override
                                public void onPositiveClick() {
                                    // The removal index is the position captured when the dialog
                                    // opened.
                                    finalLeftCityAdapter.getItemList().remove(position - 1);
                                    BaseSharedPreferences.getInstance(activity).setCityList(finalLeftCityAdapter.getItemList());
                                    finalLeftCityAdapter.notifyDataSetChanged();
                                    // After removal the current city goes back to the last GPS
                                    // location; if none has been set, setCurrentCity returns and
                                    // the stored selection is left as it was.
                                    LocationInfo locationInfo = gpsLocationInfo;
                                    setCurrentCity(locationInfo);
                                    drawerLayout.closeDrawers();
                                }
                                @Override
                                public void onNegativeClick() {

                                }
                            });
                }
                // Returning true consumes the long press, so the item click listener does not also
                // fire.
                return true;
            }
        });

    }

    /**
     * Re-enters location-city mode, works out the in-region flag again from the stored real
     * location, and writes it both to preferences and to the LocationInfo, because setCurrentCity
     * copies the LocationInfo's flag into preferences again.
     */
    private void setLocationItemMes() {
        if (!BaseSharedPreferences.getInstance(activity).isLocationCity()) {
            BaseSharedPreferences.getInstance(activity).setLocationCity(true);
        }
        // getRealLocation must return non-null here, since the result is dereferenced without a
        // check.
        LocationInfo locationInfo = BaseSharedPreferences.getInstance(activity).getRealLocation();
        boolean inGx = setInGx(locationInfo);
        BaseSharedPreferences.getInstance(activity).setInGx(inGx);
        locationInfo.setInGx(inGx);
        leftHeaderLocationTextView.setText(locationInfo.getLocation());
        leftlistLonlatText.setText("[ " + locationInfo.getLongitude() + " , " + locationInfo.getLatitude() + " ] ");
        setCurrentCity(locationInfo);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Result code 2 marks a chosen place; data must then carry CityName, Latitude and
        // Longitude extras.
        if (requestCode ==REQUEST_CODE_ADD_CITY && resultCode == 2) {
            String strCityName = data.getStringExtra("CityName");
            String latitude = data.getStringExtra("Latitude");
            String longitude = data.getStringExtra("Longitude");
            LocationInfo locationInfo = new LocationInfo();
            locationInfo.setLocation(strCityName);
            locationInfo.setCityName(strCityName);
            locationInfo.setLatitude(latitude);
            locationInfo.setLongitude(longitude);
            MainLeftCityAdapter cityAdapter = getLeftCityAdapter(leftListView);
            int index = cityAdapter.indexof(strCityName);

            // A name that indexof does not find (-1) is appended and saved; otherwise the existing
            // entry is selected.
            if (index == -1) {
                CityWeather cityWeather = new CityWeather();
                cityWeather.setCityName(strCityName);
                cityWeather.setWeather("");
                cityWeather.setLatlng(latitude);
                cityWeather.setLonglng(longitude);
                cityAdapter.getItemList().add(cityWeather);
                BaseSharedPreferences.getInstance(activity).setCityList(cityAdapter.getItemList());
                cityAdapter.notifyDataSetChanged();
                MyToastUtils.showShort("添加成功！");
                //默认设置最新添加的城市为当前城市
                int lastIndex = cityAdapter.getItemList().size();
                // The header offset makes the new list size equal the new city's list position:
                // with 3 cities, adding one gives size 4, and position 4 maps to item 3, the new
                // city. Clicking it routes through onItemClick, which selects it and closes the
                // drawer.
                leftListView.performItemClick(
                        leftListView.getChildAt(lastIndex),
                        lastIndex,
                        leftListView.getItemIdAtPosition(lastIndex));
            } else {
                CityWeather cityWeather = (CityWeather) cityAdapter.getItemList().get(index);
                MyToastUtils.showShort("已存在！");
                // index + 1 turns the adapter index into the list position past the header.
                leftListView.performItemClick(
                        leftListView.getChildAt(index + 1),
                        index + 1,
                        leftListView.getItemIdAtPosition(index + 1));
            }
        }
    }

    public void openLeftDrawer() {
        drawerLayout.openDrawer(GravityCompat.START);
    }

    public void setSelectCityListener(SelectCityListener selectCityListener) {
        this.selectCityListener = selectCityListener;
    }

    public void setHeaderLocat(String str) {
        leftHeaderLocationTextView.setText(str);
    }

    /**
     * In location-city mode a null info falls back to the stored real location; otherwise a null
     * info is ignored. The location becomes current only if no city has been selected yet.
     */
    public void setGpsLocationInfo(LocationInfo info) {
        if (BaseSharedPreferences.getInstance(activity).isLocationCity()) {
            if (info == null) {
                info = BaseSharedPreferences.getInstance(activity).getRealLocation();
            }
        }
        if (info == null) return;
        gpsLocationInfo = info;
        // The header shows getLocation, but only when a city name is present.
        if (!TextUtils.isEmpty(info.getCityName())) {
            leftHeaderLocationTextView.setText(info.getLocation());
        }
        String longLat = "";
        // Coordinates are shown only when both are non-empty; otherwise the previous text stays.
        if (!TextUtils.isEmpty(info.getLatitude()) && !TextUtils.isEmpty(info.getLongitude())) {
            longLat = "[ " + info.getLongitude() + " , " + info.getLatitude() + " ] ";
            leftlistLonlatText.setText(longLat);
        }
        if (selectedLocationInfo == null) setCurrentCity(info);
    }

    /**
     * Returns without storing anything while no listener is set, so selections made before
     * setSelectCityListener are not saved. Empty coordinates leave the stored ones unchanged, and
     * non-numeric ones make Double.parseDouble throw.
     */
    private void setCurrentCity(LocationInfo info) {
        if (selectCityListener == null) return;
        if (info == null) return;
        BaseSharedPreferences.getInstance(activity).setLocation(info.getLocation());
        BaseSharedPreferences.getInstance(activity).setCityName(info.getCityName());
        BaseSharedPreferences.getInstance(activity).setCityCode(info.getCityCode());
        if (!TextUtils.isEmpty(info.getLongitude()))
            BaseSharedPreferences.getInstance(activity).setLongitude(Double.parseDouble(info.getLongitude()));
        if (!TextUtils.isEmpty(info.getLatitude()))
            BaseSharedPreferences.getInstance(activity).setLatitude(Double.parseDouble(info.getLatitude()));
        BaseSharedPreferences.getInstance(activity).setStreet(info.getStreet());
        BaseSharedPreferences.getInstance(activity).setCityIndex(info.getCityIndex());
        BaseSharedPreferences.getInstance(activity).setInGx(info.getInGx());
        // Recorded before notifying, so setGpsLocationInfo stops overriding this choice.
        this.selectedLocationInfo = info;
        selectCityListener.onSelectedCityLocation(info);
    }

    /**
     * Works only while the list has a header, and the cast assumes the wrapped adapter is a
     * MainLeftCityAdapter.
     */
    private MainLeftCityAdapter getLeftCityAdapter(ListView lv) {
        HeaderViewListAdapter headerViewListAdapter = (HeaderViewListAdapter) lv.getAdapter();
        return (MainLeftCityAdapter) headerViewListAdapter.getWrappedAdapter();
    }
    /**
     * Checks the province text first, then the city name against LocationInfoFactory.gxCitys. A
     * null province becomes the text "null", which fails the province test.
     */
    private static boolean setInGx(LocationInfo locationInfo) {
        String areaName = locationInfo.getProvince() == null ? "null" : locationInfo.getProvince();
        boolean isInGx = false;
        if (areaName != null) {
            if (areaName.contains("广西")) {
                isInGx = true;
            }
        }
        if (!isInGx) {
            String cityName = locationInfo.getCityName() == null ? "null" : locationInfo.getCityName();
            isInGx = LocationInfoFactory.gxCitys.contains(cityName);

        }
        if (!isInGx && !TextUtils.isEmpty(locationInfo.getLongitude()) && !TextUtils.isEmpty(locationInfo.getLatitude())) {
            double longitude = Double.parseDouble(locationInfo.getLongitude());
            double latitude = Double.parseDouble(locationInfo.getLatitude());
        }
        return isInGx;
    }



    public void setTemp(Weather weather) {
    }





}
