/*
 * Connects VenuesWeatherDetailActivity's annotated fields to views found by id under a root view,
 * and routes clicks on the switch-venue row to the activity's onClick. unbind reverses this: it
 * clears every field, removes the click listener and drops the activity reference. Because of
 * that, unbind can succeed only once.
 */
package com.pelledor.gxznwg.ui;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelledor.gxznwg.R;
import com.pelledor.gxznwg.view.flippablestackview.FlippableStackView;
import com.zhpan.bannerview.BannerViewPager;

public class VenuesWeatherDetailActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; null means the bindings are already cleared.
   */
  private VenuesWeatherDetailActivity target;

  /**
   * Kept so that unbind can detach the click listener from the same view.
   */
  private View view7f090216;

  /**
   * Uses the window's decor view as the root, so ids are looked up across the whole activity
   * layout.
   */
  public VenuesWeatherDetailActivity_ViewBinding(VenuesWeatherDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public VenuesWeatherDetailActivity_ViewBinding(final VenuesWeatherDetailActivity target,
      View source) {
    this.target = target;

    View view;
    // Each lookup throws, naming the field, if the view is absent or of another type, so the
    // layout must contain every id listed here.
    target.mTextVenuesName = Utils.findRequiredViewAsType(source, R.id.tv_venues_name, "field 'mTextVenuesName'", TextView.class);
    target.mTextVenuesTem = Utils.findRequiredViewAsType(source, R.id.tv_venues_tem, "field 'mTextVenuesTem'", TextView.class);
    target.mTextVenuesWep = Utils.findRequiredViewAsType(source, R.id.tv_venues_wep, "field 'mTextVenuesWep'", TextView.class);
    target.mTextVenuesWeatherText = Utils.findRequiredViewAsType(source, R.id.tv_venues_weather_text, "field 'mTextVenuesWeatherText'", TextView.class);
    target.mTextSunriseTime = Utils.findRequiredViewAsType(source, R.id.tv_sunrise_time, "field 'mTextSunriseTime'", TextView.class);
    target.mTextSunsetTime = Utils.findRequiredViewAsType(source, R.id.tv_sunset_time, "field 'mTextSunsetTime'", TextView.class);
    target.mRecyclerViewWeatherWarning = Utils.findRequiredViewAsType(source, R.id.recycler_view_weather_warning, "field 'mRecyclerViewWeatherWarning'", RecyclerView.class);
    target.mBannerVenuesWeather = Utils.findRequiredViewAsType(source, R.id.banner, "field 'mBannerVenuesWeather'", BannerViewPager.class);
    target.mFlippableStackView = Utils.findRequiredViewAsType(source, R.id.flippable_stack_view, "field 'mFlippableStackView'", FlippableStackView.class);
    target.mTextJiangyu = Utils.findRequiredViewAsType(source, R.id.tv_jiangyu, "field 'mTextJiangyu'", TextView.class);
    target.mTextQiya = Utils.findRequiredViewAsType(source, R.id.tv_qiya, "field 'mTextQiya'", TextView.class);
    target.mTextFengsu = Utils.findRequiredViewAsType(source, R.id.tv_fengsu, "field 'mTextFengsu'", TextView.class);
    target.mTextShidu = Utils.findRequiredViewAsType(source, R.id.tv_shidu, "field 'mTextShidu'", TextView.class);
    target.mTextNengjiandu = Utils.findRequiredViewAsType(source, R.id.tv_nengjiandu, "field 'mTextNengjiandu'", TextView.class);
    target.mTextYunliang = Utils.findRequiredViewAsType(source, R.id.tv_yunliang, "field 'mTextYunliang'", TextView.class);
    target.mTextVenuesUpdateTime = Utils.findRequiredViewAsType(source, R.id.tv_venues_update_time, "field 'mTextVenuesUpdateTime'", TextView.class);
    // The description names the handler method, for the error raised if the row is missing.
    view = Utils.findRequiredView(source, R.id.ll_switch_venues, "method 'onClick'");
    view7f090216 = view;
    // The debouncing listener drops taps that arrive before the previous one has been handled,
    // then passes the view to the activity's onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    VenuesWeatherDetailActivity target = this.target;
    // A second call fails here, because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing these fields releases the activity's references to its views.
    target.mTextVenuesName = null;
    target.mTextVenuesTem = null;
    target.mTextVenuesWep = null;
    target.mTextVenuesWeatherText = null;
    target.mTextSunriseTime = null;
    target.mTextSunsetTime = null;
    target.mRecyclerViewWeatherWarning = null;
    target.mBannerVenuesWeather = null;
    target.mFlippableStackView = null;
    target.mTextJiangyu = null;
    target.mTextQiya = null;
    target.mTextFengsu = null;
    target.mTextShidu = null;
    target.mTextNengjiandu = null;
    target.mTextYunliang = null;
    target.mTextVenuesUpdateTime = null;

    // Removing the listener also drops its reference to the activity.
    view7f090216.setOnClickListener(null);
    view7f090216 = null;
  }
}
