/*
 * Shows weather along a route as swipeable pages, one per area, with a tab strip of area names
 * linked to the pager. init inflates the layout, styles the strip and fixes the pager height. Each
 * load call clears the shared page list, builds pages and a title array, and then installs a new
 * RouteViewPagerAdapter that the strip follows. setWeatherList also writes a summary line from the
 * first and last routes. setWeatherList2 turns each area's forecast into day and night entries,
 * and it wraps the page listener so that a stored listener keeps getting page events.
 */
package com.pelledor.gxznwg.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.LogUtils;
import com.mirorix.baselib.entity.Weather;
import com.mirorix.baselib.view.MultiDayWeatherView;
import com.mirorix.iconlib.utils.WeatherUtils;
import com.pelledor.gxznwg.R;
import com.pelledor.gxznwg.adapter.RouteViewPagerAdapter;
import com.pelledor.gxznwg.component.xtqapi.RouteWeather;
import com.pelledor.gxznwg.component.xtqapi.WeatherSevenDay;
import com.pelledor.gxznwg.model.DayNightWeather;
import com.pelledor.gxznwg.model.Route;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 功能：显示沿途天气
 */
public class RouteSelectBottom extends LinearLayout {
    private PagerSlidingTabStrip pagerSlidingTabStrip;
    private ViewPager viewPager;
    private ImageView iv_bottomInfo;
    private boolean isShowBottomInfo = false;
    private TextView tv_topInfo;
    private ImageView close_bt;
    private Context context;
    /**
     * Page views given to the adapter. Each load call clears the list first, so pages from an
     * earlier load never stay.
     */
    private ArrayList<View> views = new ArrayList<>();
    private RouteViewPagerAdapter routeViewPagerAdapter;
    private ViewPager.OnPageChangeListener onPageChangeListener;

    public RouteSelectBottom(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context =context;
        init(context);
    }

    public RouteSelectBottom(Context context) {
        this(context, null);
    }

    private void init(Context context) {
        inflate(context, R.layout.view_routeselectbottom, this);
        pagerSlidingTabStrip = (PagerSlidingTabStrip) findViewById(R.id.PagerSlidingTabStrip);
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        iv_bottomInfo = findViewById(R.id.iv_bottominfo);
        tv_topInfo = findViewById(R.id.topinfo);
          pagerSlidingTabStrip.setTabMode(-1);
          pagerSlidingTabStrip.setTextColor(getResources().getColor(R.color.colorPrimary));
            //选中tab的文字颜色
          pagerSlidingTabStrip.setSelectedTabTextColor(getResources().getColor(R.color.imagebrowser_white));
          // Dimension values are turned into whole pixels by truncation, for example 42.7 becomes
          // 42.
          pagerSlidingTabStrip.setTextSize((int) (context.getResources().getDimension(R.dimen.x42)));

          pagerSlidingTabStrip.setTabPaddingLeftRight((int) (context.getResources().getDimension(R.dimen.x60)));


          pagerSlidingTabStrip.setDividerPadding((int) (context.getResources().getDimension(R.dimen.x60)));
          // The existing layout params are edited directly. This takes effect because init runs
          // before the first layout pass.
          viewPager.getLayoutParams().height = (int) (context.getResources().getDimension
                (R.dimen.y1140));
    }

    /**
     * The listener is also kept in a field, because setWeatherList2 later puts its own wrapper on
     * the strip, and that wrapper forwards to this field.
     */
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener onPageChangeListener
            ) {
        this.onPageChangeListener = onPageChangeListener;
        pagerSlidingTabStrip.setOnPageChangeListener(onPageChangeListener);
    }

    public void setWeatherList(SparseArray<List<RouteWeather>> weatherList, List<Route> areaCodes) {
        views.clear();
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context
                .LAYOUT_INFLATER_SERVICE);
        // One item view is inflated for each entry in the sparse array, and its weather view is
        // given null data.
        for (int i = 0; i < weatherList.size(); i++) {
            View view = inflater.inflate(R.layout.view_routeselectbottom_item2, null);
            MultiDayWeatherView layout = (MultiDayWeatherView) view.findViewById(R.id
                    .day_weather_view);
            layout.setData(null);
        }
        // There is one tab title per route, taken from its area name in list order.
        String[] title = new String[areaCodes.size()];
        for (int i = 0; i < areaCodes.size(); i++) {
            title[i] = areaCodes.get(i).areaName;
        }

        // The summary uses the first and last routes. For three routes it ends with
        // "沿途3个县/区天气情况：". An empty list throws IndexOutOfBoundsException here.
        String topInfo = areaCodes.get(0).cityName + areaCodes.get(0).areaName + "到" +
                areaCodes.get(areaCodes.size() - 1).cityName  + areaCodes.get(areaCodes.size()
                - 1).areaName + "沿途" + areaCodes.size() + "个县/区天气情况：";
        tv_topInfo.setText(topInfo);
        routeViewPagerAdapter = new RouteViewPagerAdapter(getContext(), views, title);
        viewPager.setAdapter(routeViewPagerAdapter);
        pagerSlidingTabStrip.setViewPager(viewPager);
    }
    /**
     * A page is added only for a code with a non-empty forecast, and there are at most 10 pages.
     * The title array has one entry per page, in page order.
     */
    public void setWeatherList2(HashMap<String, List<WeatherSevenDay>> weatherList, List<String> areaCodes) {
        views.clear();
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context
                .LAYOUT_INFLATER_SERVICE);
        for (int i = 0; i < areaCodes.size(); i++) {
            // With a null or empty map no page is built, so title gets length zero and the second
            // loop ends before it reads the map.
            if (weatherList == null || weatherList.size() == 0) {
                continue;
            }
            if (areaCodes == null || areaCodes.size() == 0) {
                continue;
            }
            // A code with no entry or an empty list gets no page. The second loop skips the same
            // codes, which keeps the titles aligned with the pages.
            if (weatherList.get(areaCodes.get(i)) == null  ||
                    weatherList.get(areaCodes.get(i)).size() == 0) {
                continue;
            }
            List<Weather> data = new ArrayList<Weather>();
            for (WeatherSevenDay item : weatherList.get(areaCodes.get(i))) {
                String weatherType = item.getWeek();
                String dateStr = item.getDate();
                // Only the first ten forecast items of each code become entries.
                if (data.size() < 10 ) {
                      // A missing temperature becomes -99. A temperature string that is not
                      // numeric makes Float.parseFloat throw NumberFormatException. Wind direction
                      // and grade come from the night fields, and the grade gets a "级" suffix.
                      data.add(new DayNightWeather(weatherType, item.getDayWep(),
                            WeatherUtils.getWeatherIconByName(item.getDayWep()),
                            item.getNightWep(), WeatherUtils.getWeatherNightIconByName(item
                            .getNightWep()),
                            item.getDayTem() != null ?  Float.parseFloat(item.getDayTem()) : -99,
                            item.getNightTem() != null ?  Float.parseFloat(item.getNightTem()) :
                                    -99,
                            WeatherUtils.getWindDirection(item.getNightWindAzimuth()),
                            WeatherUtils.getWindSpeed(item.getNightWindGrade()) + "级", dateStr));
                }
            }

            View view = inflater.inflate(R.layout.view_routeselectbottom_item2, null);
            MultiDayNightWeatherView layout = (MultiDayNightWeatherView)
                    view.findViewById(R.id.day_weather_view);
            layout.setData(data);
            // Views after the tenth are still inflated and filled, but they are dropped.
            if (views.size() < 10) {
                views.add(view);
            }
        }
        // The title count follows the pages actually kept. The loop below stops once every page
        // has a title, even if more qualifying codes follow.
        String[] title = new String[views.size()];
        int page = 0;
        for (int i = 0; i < areaCodes.size() && page < title.length; i++) {
            if (weatherList.get(areaCodes.get(i)) == null  ||
                    weatherList.get(areaCodes.get(i)).size() == 0) {
                continue;
            }
            // The reverse lookup returns the first key whose list equals this code's list, in
            // HashMap order.
            title[page++] = (String) getKey(weatherList, weatherList.get(areaCodes.get(i)));
        }
        routeViewPagerAdapter = new RouteViewPagerAdapter(getContext(), views, title);
        viewPager.setAdapter(routeViewPagerAdapter);
        pagerSlidingTabStrip.setViewPager(viewPager);
        // This forwards to any listener passed earlier through setOnPageChangeListener.
        pagerSlidingTabStrip.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Each selected position is logged at error level before it is forwarded.
                LogUtils.e(position + "");
                if (onPageChangeListener != null) {
                    onPageChangeListener.onPageSelected(position);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                if (onPageChangeListener != null) {
                    onPageChangeListener.onPageScrollStateChanged(state);
                }
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int
                    positionOffsetPixels) {
                if (onPageChangeListener != null) {
                    onPageChangeListener.onPageScrolled(position, positionOffset,
                            positionOffsetPixels);
                }
            }
        });
    }
    /**
     * A linear scan that compares each mapped value to the given value with equals. It returns
     * null when nothing matches, and it throws NullPointerException if it reaches a key mapped to
     * null.
     */
    public Object getKey(Map map, Object value) {
        for (Object key : map.keySet()) {
            if (map.get(key).equals(value)) {
                return key;
            }
        }
        return null;
    }

    private CharSequence ChangeTextColor(String oneStr, String twoStr, int color) {
        // Only the first occurrence is colored. For "沿途3个" and "3" the span runs from 2 to 3. If
        // twoStr is absent, start is -1 and setSpan rejects the range.
        int mstart = oneStr.indexOf(twoStr);
        int mend = mstart + twoStr.length();
        SpannableStringBuilder style = new SpannableStringBuilder(oneStr);
        // SPAN_EXCLUSIVE_INCLUSIVE means text later inserted at the span's end is also colored.
        style.setSpan(new ForegroundColorSpan(color), mstart, mend, Spannable
                .SPAN_EXCLUSIVE_INCLUSIVE);
        return style;
    }
    public void setPageIndex(int position) {
        // ViewPager clamps a position beyond its page count to the last page, and a negative
        // position to the first.
        viewPager.setCurrentItem(position);
    }
}
