/*
 * Wires the city weather detail screen's views to its activity fields and routes two clickable
 * layouts to the activity's onClick. The one-argument constructor uses the window's decor view as
 * the search root and hands off to the two-argument one. That constructor looks each view up by id
 * and assigns it straight into the activity's fields, so the activity must have set its content
 * view first. unbind reverses this: it clears every assigned field and detaches both click
 * listeners, and it may run only once per binding.
 */
package com.pelledor.gxznwg.ui;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelledor.gxznwg.R;
import com.pelledor.gxznwg.view.flippablestackview.FlippableStackView;
import com.zhpan.bannerview.BannerViewPager;

public class CityWeatherDetailActivity_ViewBinding implements Unbinder {
  /**
   * Held only until unbind; null afterwards marks the binding as cleared.
   */
  private CityWeatherDetailActivity target;

  /**
   * The two clickable views are kept so unbind can remove their listeners, which otherwise hold a
   * reference to the activity.
   */
  private View viewHistoryMinMax;

  private View viewSwitchCity;

  public CityWeatherDetailActivity_ViewBinding(CityWeatherDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public CityWeatherDetailActivity_ViewBinding(final CityWeatherDetailActivity target,
      View source) {
    this.target = target;

    View view;
    // Each lookup throws when the id is missing or the view has another type; the quoted text
    // names the field in that error message.
    target.mTextCityName = Utils.findRequiredViewAsType(source, R.id.tv_city_name, "field 'mTextCityName'", TextView.class);
    target.mTextCityDetailTem = Utils.findRequiredViewAsType(source, R.id.tv_city_detail_tem, "field 'mTextCityDetailTem'", TextView.class);
    target.mTextCityDetailWeatherStatus = Utils.findRequiredViewAsType(source, R.id.tv_city_detail_weather_status, "field 'mTextCityDetailWeatherStatus'", TextView.class);
    target.mTextCityDetailExtremunTem = Utils.findRequiredViewAsType(source, R.id.tv_city_detail_extremum_tem, "field 'mTextCityDetailExtremunTem'", TextView.class);
    target.mTextCityDetailWatchText = Utils.findRequiredViewAsType(source, R.id.tv_city_detail_watch_text, "field 'mTextCityDetailWatchText'", TextView.class);
    target.mTextSunriseTime = Utils.findRequiredViewAsType(source, R.id.tv_sunrise_time, "field 'mTextSunriseTime'", TextView.class);
    target.mTextSunSetTime = Utils.findRequiredViewAsType(source, R.id.tv_sunset_time, "field 'mTextSunSetTime'", TextView.class);
    target.mRecyclerViewWeatherWarning = Utils.findRequiredViewAsType(source, R.id.recycler_view_weather_warning, "field 'mRecyclerViewWeatherWarning'", RecyclerView.class);
    target.mBanner = Utils.findRequiredViewAsType(source, R.id.banner, "field 'mBanner'", BannerViewPager.class);
    target.mFlippableStackView = Utils.findRequiredViewAsType(source, R.id.flippable_stack_view, "field 'mFlippableStackView'", FlippableStackView.class);
    target.mTextJiangyu = Utils.findRequiredViewAsType(source, R.id.tv_jiangyu, "field 'mTextJiangyu'", TextView.class);
    target.mTextQiya = Utils.findRequiredViewAsType(source, R.id.tv_qiya, "field 'mTextQiya'", TextView.class);
    target.mTextFengsu = Utils.findRequiredViewAsType(source, R.id.tv_fengsu, "field 'mTextFengsu'", TextView.class);
    target.mTextShidu = Utils.findRequiredViewAsType(source, R.id.tv_shidu, "field 'mTextShidu'", TextView.class);
    target.mTextNengjiandu = Utils.findRequiredViewAsType(source, R.id.tv_nengjiandu, "field 'mTextNengjiandu'", TextView.class);
    target.mTextFengXiang = Utils.findRequiredViewAsType(source, R.id.tv_yunliang, "field 'mTextFengXiang'", TextView.class);
    // This view is both stored in a field and given a listener, so it is found untyped first and
    // cast afterwards.
    view = Utils.findRequiredView(source, R.id.ll_history_min_max, "field 'mLayoutHistoryMinMax' and method 'onClick'");
    target.mLayoutHistoryMinMax = Utils.castView(view, R.id.ll_history_min_max, "field 'mLayoutHistoryMinMax'", LinearLayout.class);
    viewHistoryMinMax = view;
    // The debouncing listener drops a click that follows another too closely, then forwards to the
    // activity's shared onClick, which must tell the two views apart by their id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mTextCityUpdateTime = Utils.findRequiredViewAsType(source, R.id.tv_city_update_time, "field 'mTextCityUpdateTime'", TextView.class);
    // The switch-city layout has no field; it is bound only for its click.
    view = Utils.findRequiredView(source, R.id.ll_switch_city, "method 'onClick'");
    viewSwitchCity = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    CityWeatherDetailActivity target = this.target;
    // A second call throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so the binding counts as cleared even if a later step throws.
    this.target = null;

    target.mTextCityName = null;
    target.mTextCityDetailTem = null;
    target.mTextCityDetailWeatherStatus = null;
    target.mTextCityDetailExtremunTem = null;
    target.mTextCityDetailWatchText = null;
    target.mTextSunriseTime = null;
    target.mTextSunSetTime = null;
    target.mRecyclerViewWeatherWarning = null;
    target.mBanner = null;
    target.mFlippableStackView = null;
    target.mTextJiangyu = null;
    target.mTextQiya = null;
    target.mTextFengsu = null;
    target.mTextShidu = null;
    target.mTextNengjiandu = null;
    target.mTextFengXiang = null;
    target.mLayoutHistoryMinMax = null;
    target.mTextCityUpdateTime = null;

    // Removing the listeners drops the anonymous classes' reference to the activity.
    viewHistoryMinMax.setOnClickListener(null);
    viewHistoryMinMax = null;
    viewSwitchCity.setOnClickListener(null);
    viewSwitchCity = null;
  }
}
