/*
 * Binds an activity's views to its fields and sends taps on six of them to one onClick handler,
 * then undoes all of it on request. The one-argument constructor takes the window's decor view as
 * the root and passes it to the two-argument constructor. That constructor looks up each id under
 * the root, stores the typed view in the matching field of the target, and attaches debouncing
 * click listeners. The six clickable views are also kept in this object's own fields, so that
 * unbind can detach their listeners after it clears the target's references. Unbind can succeed
 * only once for each binding.
 */
package com.pelledor.gxznwg.ui;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelledor.gxznwg.R;
import com.zhpan.bannerview.BannerViewPager;

/**
 * Holds the bound activity until unbind runs. A null target means the binding has already been
 * cleared.
 */
public class StudentYouthAssociationActivity_ViewBinding implements Unbinder {
  private StudentYouthAssociationActivity target;

  /**
   * Kept only so unbind can remove the click listener. The same view is also stored in the
   * target's mLayoutWeatherSummaryTitle.
   */
  private View viewWeatherSummaryTitle;

  private View viewWeatherWarningTitle;

  private View viewCityWeatherContainer;

  /**
   * The two container views and the track and knowledge views have listeners but no field on the
   * target, so these fields are the only references to them held here.
   */
  private View viewVenuesWeatherContainer;

  private View viewTrack;

  private View viewKnowledge;

  /**
   * Binds against the whole window, so the activity's content view must already be set. Otherwise
   * the required lookups under the decor view throw.
   */
  public StudentYouthAssociationActivity_ViewBinding(StudentYouthAssociationActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Each required lookup throws if the id is missing under source or the view has a different
   * type. The description string passed with it names the field or method in that error message.
   */
  public StudentYouthAssociationActivity_ViewBinding(final StudentYouthAssociationActivity target,
      View source) {
    this.target = target;

    // Scratch reference, reused for each view that needs a listener, either alongside a field or
    // instead of one.
    View view;
    target.mImageTop = Utils.findRequiredViewAsType(source, R.id.iv_top_image, "field 'mImageTop'", ImageView.class);
    target.mLayoutWeatherSummerWarning = Utils.findRequiredViewAsType(source, R.id.fl_weather_summer_warning, "field 'mLayoutWeatherSummerWarning'", FrameLayout.class);
    target.mImageWeatherSummaryBg = Utils.findRequiredViewAsType(source, R.id.iv_weather_summary_bg, "field 'mImageWeatherSummaryBg'", ImageView.class);
    target.mImageWeatherWarningBg = Utils.findRequiredViewAsType(source, R.id.iv_weather_warning_bg, "field 'mImageWeatherWarningBg'", ImageView.class);
    // Looked up untyped first because this view gets both a field and a listener. castView then
    // checks that it is a RelativeLayout.
    view = Utils.findRequiredView(source, R.id.rl_weather_summary_title, "field 'mLayoutWeatherSummaryTitle' and method 'onClick'");
    target.mLayoutWeatherSummaryTitle = Utils.castView(view, R.id.rl_weather_summary_title, "field 'mLayoutWeatherSummaryTitle'", RelativeLayout.class);
    viewWeatherSummaryTitle = view;
    // The debouncing listener suppresses rapid repeat taps, so a quick double tap reaches
    // target.onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        // All six listeners forward to the same onClick method, which must tell them apart by the
        // clicked view's id.
        target.onClick(clicked);
      }
    });
    target.mTextWeatherSummary = Utils.findRequiredViewAsType(source, R.id.tv_weather_summary, "field 'mTextWeatherSummary'", TextView.class);
    target.mImageWeatherSummaryTip = Utils.findRequiredViewAsType(source, R.id.iv_weather_summary_tip, "field 'mImageWeatherSummaryTip'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.rl_weather_warning_title, "field 'mLayoutWeatherWarningTitle' and method 'onClick'");
    target.mLayoutWeatherWarningTitle = Utils.castView(view, R.id.rl_weather_warning_title, "field 'mLayoutWeatherWarningTitle'", RelativeLayout.class);
    viewWeatherWarningTitle = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.mTextWeatherWarning = Utils.findRequiredViewAsType(source, R.id.tv_weather_warning, "field 'mTextWeatherWarning'", TextView.class);
    target.mImageWeatherWarningTip = Utils.findRequiredViewAsType(source, R.id.iv_weather_warning_tip, "field 'mImageWeatherWarningTip'", ImageView.class);
    target.mLayoutWeatherSummer = Utils.findRequiredViewAsType(source, R.id.layout_weather_summer, "field 'mLayoutWeatherSummer'", LinearLayout.class);
    target.mTextWeatherSummaryText1 = Utils.findRequiredViewAsType(source, R.id.tv_weather_summary_text1, "field 'mTextWeatherSummaryText1'", TextView.class);
    target.mTextWeatherSummaryText2 = Utils.findRequiredViewAsType(source, R.id.tv_weather_summary_text2, "field 'mTextWeatherSummaryText2'", TextView.class);
    target.mTextWeatherSummaryText3 = Utils.findRequiredViewAsType(source, R.id.tv_weather_summary_text3, "field 'mTextWeatherSummaryText3'", TextView.class);
    target.mLayoutWeatherWarning = Utils.findRequiredViewAsType(source, R.id.layout_weather_warning, "field 'mLayoutWeatherWarning'", FrameLayout.class);
    target.mLayourWarning = Utils.findRequiredViewAsType(source, R.id.ll_warning, "field 'mLayourWarning'", LinearLayout.class);
    target.mImageNoWarning = Utils.findRequiredViewAsType(source, R.id.iv_no_warning, "field 'mImageNoWarning'", ImageView.class);
    target.mTextWeatherWarningText1 = Utils.findRequiredViewAsType(source, R.id.tv_weather_warning_text1, "field 'mTextWeatherWarningText1'", TextView.class);
    target.mTextWeatherWarningText2 = Utils.findRequiredViewAsType(source, R.id.tv_weather_warning_text2, "field 'mTextWeatherWarningText2'", TextView.class);
    target.mTextWeatherWarningText3 = Utils.findRequiredViewAsType(source, R.id.tv_weather_warning_text3, "field 'mTextWeatherWarningText3'", TextView.class);
    target.mTextCityWeatherTemperature = Utils.findRequiredViewAsType(source, R.id.tv_city_weather_temperature, "field 'mTextCityWeatherTemperature'", TextView.class);
    target.mTextCityWeatherStatus = Utils.findRequiredViewAsType(source, R.id.tv_city_weather_status, "field 'mTextCityWeatherStatus'", TextView.class);
    target.mTextCityWeatherAddress = Utils.findRequiredViewAsType(source, R.id.tv_city_weather_address, "field 'mTextCityWeatherAddress'", TextView.class);
    target.mBannerCityWeather = Utils.findRequiredViewAsType(source, R.id.city_weather_banner, "field 'mBannerCityWeather'", BannerViewPager.class);
    target.mTextVenuesWeatherTemperature = Utils.findRequiredViewAsType(source, R.id.tv_venues_weather_temperature, "field 'mTextVenuesWeatherTemperature'", TextView.class);
    target.mTextVenuesWeatherStatus = Utils.findRequiredViewAsType(source, R.id.tv_venues_weather_status, "field 'mTextVenuesWeatherStatus'", TextView.class);
    target.mTextVenuesWeatherAddress = Utils.findRequiredViewAsType(source, R.id.tv_venues_weather_address, "field 'mTextVenuesWeatherAddress'", TextView.class);
    target.mBannerVenuesWeather = Utils.findRequiredViewAsType(source, R.id.venues_weather_banner, "field 'mBannerVenuesWeather'", BannerViewPager.class);
    target.mTextVenuesWeatherUpdateTime = Utils.findRequiredViewAsType(source, R.id.tv_venues_weather_update_time, "field 'mTextVenuesWeatherUpdateTime'", TextView.class);
    target.mTextCityWeatherUpdateTime = Utils.findRequiredViewAsType(source, R.id.tv_city_weather_update_time, "field 'mTextCityWeatherUpdateTime'", TextView.class);
    // Listener-only binding: the target has no field for this container, so
    // viewCityWeatherContainer is the only reference kept to it.
    view = Utils.findRequiredView(source, R.id.ll_city_weather_container, "method 'onClick'");
    viewCityWeatherContainer = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_venues_weather_container, "method 'onClick'");
    viewVenuesWeatherContainer = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_track, "method 'onClick'");
    viewTrack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    // Last of the six listener bindings. Any listener added here needs a matching detach and
    // null-out step in unbind.
    view = Utils.findRequiredView(source, R.id.layout_knowledge, "method 'onClick'");
    viewKnowledge = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    // The target is copied to a local and this.target is nulled first, so a second call throws
    // IllegalStateException instead of clearing again.
    StudentYouthAssociationActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the target's view fields drops its references to this layout. Any later use through
    // these fields fails with a NullPointerException instead of acting on detached views.
    target.mImageTop = null;
    target.mLayoutWeatherSummerWarning = null;
    target.mImageWeatherSummaryBg = null;
    target.mImageWeatherWarningBg = null;
    target.mLayoutWeatherSummaryTitle = null;
    target.mTextWeatherSummary = null;
    target.mImageWeatherSummaryTip = null;
    target.mLayoutWeatherWarningTitle = null;
    target.mTextWeatherWarning = null;
    target.mImageWeatherWarningTip = null;
    target.mLayoutWeatherSummer = null;
    target.mTextWeatherSummaryText1 = null;
    target.mTextWeatherSummaryText2 = null;
    target.mTextWeatherSummaryText3 = null;
    target.mLayoutWeatherWarning = null;
    target.mLayourWarning = null;
    target.mImageNoWarning = null;
    target.mTextWeatherWarningText1 = null;
    target.mTextWeatherWarningText2 = null;
    target.mTextWeatherWarningText3 = null;
    target.mTextCityWeatherTemperature = null;
    target.mTextCityWeatherStatus = null;
    target.mTextCityWeatherAddress = null;
    target.mBannerCityWeather = null;
    target.mTextVenuesWeatherTemperature = null;
    target.mTextVenuesWeatherStatus = null;
    target.mTextVenuesWeatherAddress = null;
    target.mBannerVenuesWeather = null;
    target.mTextVenuesWeatherUpdateTime = null;
    target.mTextCityWeatherUpdateTime = null;

    // Each listener is removed before its reference is dropped because the listener holds the
    // activity. A view that outlived the activity would otherwise keep the activity reachable.
    viewWeatherSummaryTitle.setOnClickListener(null);
    viewWeatherSummaryTitle = null;
    viewWeatherWarningTitle.setOnClickListener(null);
    viewWeatherWarningTitle = null;
    viewCityWeatherContainer.setOnClickListener(null);
    viewCityWeatherContainer = null;
    viewVenuesWeatherContainer.setOnClickListener(null);
    viewVenuesWeatherContainer = null;
    viewTrack.setOnClickListener(null);
    viewTrack = null;
    viewKnowledge.setOnClickListener(null);
    viewKnowledge = null;
  }
}
