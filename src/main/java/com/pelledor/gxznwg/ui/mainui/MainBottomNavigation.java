/*
 * Wires the main screen's bottom tab bar to a non-swiping ViewPager holding four fragments, and
 * passes location, login and page-change events on to those fragments. The constructor looks up
 * both views and must run initFragment before initListener, because the listener setup
 * dereferences mainFragment, which initFragment creates. fragmentArrayList is the shared state:
 * its fixed order (main, rain-minute, route, prediction at 0–3) is what the index-based casts in
 * updateFragmentHeaderLocation and setIsLogin and the position checks in the page listener rely
 * on. The last setup step uses the stored coordinates to decide whether tabs 1 and 3 are shown.
 */
package com.pelledor.gxznwg.ui.mainui;

import android.app.Activity;
import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;

import com.blankj.utilcode.util.LogUtils;
import com.pelledor.gxznwg.R;
import com.pelledor.gxznwg.adapter.FragmentTabAdapter;
import com.pelledor.gxznwg.base.BaseSharedPreferences;
import com.pelledor.gxznwg.model.Nav;
import com.pelledor.gxznwg.ui.MainFragment;
import com.pelledor.gxznwg.ui.PredictionFragment;
import com.pelledor.gxznwg.ui.RainMinFragment;
import com.pelledor.gxznwg.ui.RouteFragment;
import com.pelledor.gxznwg.view.BottomNavigation;
import com.pelledor.gxznwg.view.NoScrollViewPager;

import java.util.ArrayList;
import java.util.List;

public class MainBottomNavigation {


    private Activity activity;
    private FragmentManager fragmentManager;
    private BottomNavigation bottomNavigationViewEx;
    private NoScrollViewPager noScrollViewPager;
    private ArrayList<Fragment> fragmentArrayList = new ArrayList();
    private MainFragment mainFragment;
    private RainMinFragment rainMinFragment;
    private PredictionFragment predictionFragment;
    private RouteFragment routeFragment;
    private FragmentTabAdapter fragmentTabAdapter;

    public MainBottomNavigation(Activity activity, FragmentManager fragmentManager){
        this.activity = activity;
        this.fragmentManager = fragmentManager;

        bottomNavigationViewEx = (BottomNavigation) activity.findViewById(R.id.bottom_nav);
        noScrollViewPager = (NoScrollViewPager) activity.findViewById(R.id.viewpager);
        noScrollViewPager.setCanScroll(false); //禁止滑动
        // With a limit of five and only four pages, every page stays inside the offscreen range
        // once created, so switching tabs does not tear pages down.
        noScrollViewPager.setOffscreenPageLimit(5); //设置缓存页面数
        initFragment();
        initListener();
    }

    void initFragment(){
        mainFragment = new MainFragment();
        rainMinFragment = new RainMinFragment();
        routeFragment = new RouteFragment();
        predictionFragment = new PredictionFragment();

        // Insertion order sets each fragment's page index; other methods cast by index (0 main, 1
        // rain-minute, 3 prediction), so reordering here leads to ClassCastException there.
        fragmentArrayList.add(mainFragment);
        fragmentArrayList.add(rainMinFragment);
        fragmentArrayList.add(routeFragment);
        fragmentArrayList.add(predictionFragment);

        List<Nav> listNav = new ArrayList<>();

        // The four tab entries are added in the same order as the fragments, one entry per page.
        Nav nav = new Nav(activity.getResources().getString(R.string.tab_main), R.drawable.tab_main);
        listNav.add(nav);
        Nav nav1 = new Nav(activity.getResources().getString(R.string.tab_prediction), R.drawable.tab_rain_min);
        listNav.add(nav1);
        Nav nav2 = new Nav(activity.getResources().getString(R.string.tab_warning), R.drawable.tab_route);
        listNav.add(nav2);
        Nav nav3 = new Nav(activity.getResources().getString(R.string.tab_service), R.drawable.tab_service);
        listNav.add(nav3);


        bottomNavigationViewEx.setBottomData(listNav);
        fragmentTabAdapter = new FragmentTabAdapter(fragmentManager, fragmentArrayList);
        noScrollViewPager.setAdapter(fragmentTabAdapter);
        bottomNavigationViewEx.setupWithViewPager(noScrollViewPager);
        bottomNavigationViewEx.setPressColor(R.color.colorPrimary);
        // #E6000000 is ARGB: alpha 0xE6 (230 of 255, about 90% opaque) over black.
        bottomNavigationViewEx.setBackgroundColor(Color.parseColor("#E6000000"));
        // Only logs; the stored flag does not change which tabs are shown, because
        // setStartAppBottom below decides that from the coordinates.
        if (BaseSharedPreferences.getInstance(activity).isInGx()){
            Log.d("导航设置", "initFragment: 在广西");
        }
        setStartAppBottom();

    }

    /**
     * Compares the stored coordinates with a fixed box of 104.4–112.0 longitude and 20.9–26.4
     * latitude, and a point on an edge counts as inside. Example: 108.3, 22.8 passes both tests
     * and shows the tabs, while 116.4, 39.9 fails the longitude test and hides them.
     * Double.parseDouble throws if a stored value is null or not numeric.
     */
    private void setStartAppBottom(){
        //获得位置
        double longitude = Double.parseDouble(BaseSharedPreferences.getInstance(activity).getLongitude());
        double latitude = Double.parseDouble(BaseSharedPreferences.getInstance(activity).getLatitude());
        if ((longitude < 104.4 || longitude > 112.0) || (latitude < 20.9 || latitude > 26.4)){
            setIsInGx(false);
        } else {
            setIsInGx(true);
        }

    }


    void initListener() {
        // Lets the main fragment move the bottom bar's selection to a tab by position.
        mainFragment.setmFragmentCallBack(new MainFragment.FragmentCallBack() {
            @Override
            public void getSelect(int currentPosition) {
                bottomNavigationViewEx.setCheck(currentPosition);
            }
        });

        noScrollViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                LogUtils.e(String.valueOf(position));
                // Selecting page 1 or 2 re-runs that fragment's location and data loading every
                // time, not only on first display; the instanceof checks keep the casts from
                // failing if the list order differs.
                if (position ==1) {
                    if (fragmentArrayList.get(1) instanceof RainMinFragment){
                        ((RainMinFragment) fragmentArrayList.get(1)).setLocatnow();
                        ((RainMinFragment) fragmentArrayList.get(1)).getRadarData();
                        ((RainMinFragment) fragmentArrayList.get(1)).getRainMin();
                        ((RainMinFragment) fragmentArrayList.get(1)).getRainMin(BaseSharedPreferences.getInstance(activity).getLongitude(),BaseSharedPreferences.getInstance(activity).getLatitude());
                    }else if (fragmentArrayList.get(1) instanceof RouteFragment ){
                        ((RouteFragment) fragmentArrayList.get(1)).clearData();
                        ((RouteFragment) fragmentArrayList.get(1)).showCurrentLocation();
                    }
                } else if (position == 2){
                    if (fragmentArrayList.get(2) instanceof RouteFragment){
                        ((RouteFragment) fragmentArrayList.get(2)).clearData();
                        ((RouteFragment) fragmentArrayList.get(2)).showCurrentLocation();
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

    }

    public void setIsInGx(boolean isInGx) {
        // Selecting tab 0 first moves the selection off tabs 1 and 3 before they are hidden. This
        // needs the radio group to have at least four children in tab order.
        if (isInGx == false) {
            bottomNavigationViewEx.setCheck(0);
            bottomNavigationViewEx.getRadioGroup().getChildAt(1).setVisibility(View.GONE);
            bottomNavigationViewEx.getRadioGroup().getChildAt(3).setVisibility(View.GONE);
        } else {

            bottomNavigationViewEx.getRadioGroup().getChildAt(1).setVisibility(View.VISIBLE);
            bottomNavigationViewEx.getRadioGroup().getChildAt(3).setVisibility(View.VISIBLE);
        }
    }

    /**
     * Dispatches by type over every fragment, so order does not matter here; PredictionFragment
     * matches no branch and is not refreshed.
     */
    public void refreshLocationOfFragments(String cityName,String longitude,String latiude) {
        for (Fragment fragment :
                fragmentArrayList) {
            if (fragment instanceof MainFragment) {
                ((MainFragment) fragment).refreshWebview();
                ((MainFragment) fragment).setLocationShow(cityName);
            } else if (fragment instanceof RainMinFragment) {
                ((RainMinFragment) fragment).setLocatnow();
                ((RainMinFragment) fragment).getRainMin(longitude, latiude);
            }
            else if (fragment instanceof RouteFragment ){

                ((RouteFragment) fragment).showCurrentLocation();
            }
        }
    }

    public void updateFragmentHeaderLocation(String cityName) {
        // Unlike refreshLocationOfFragments, these casts are index-based and need main at 0 and
        // rain-minute at 1.
        MainFragment mainFragment = (MainFragment) fragmentArrayList.get(0);
        mainFragment.update();
        mainFragment.setLocationShow(cityName);
        RainMinFragment rainMinFragment = (RainMinFragment) fragmentArrayList.get(1);
        rainMinFragment.update();
        rainMinFragment.setLocation(cityName);
    }

    public void setIsLogin() {
        MainFragment mainFragment = (MainFragment) fragmentArrayList.get(0);
        mainFragment.getIsLogin();
        RainMinFragment mRainMinFragment = (RainMinFragment) fragmentArrayList.get(1);
        mRainMinFragment.getIsLogin();
        // Index 3 is the prediction fragment; the route fragment at index 2 is not told about
        // login.
        PredictionFragment rainFragment = (PredictionFragment) fragmentArrayList.get(3);
        rainFragment.getIsLogin();
    }




}
