/*
 * Pages a prepared set of route-plan views in a ViewPager, with a title for each tab.
 * instantiateItem adds the view for a position to the pager and returns it as the page key.
 * destroyItem removes that view, and isViewFromObject matches a view to its key by identity.
 */
package com.pelledor.gxznwg.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

public class RouteViewPagerAdapter extends PagerAdapter {

    private Context mContext;

    // 界面列表
    private ArrayList<View> pageViews;
    /**
     * Replaced by the titles passed to the constructor. getPageTitle indexes this array by page
     * position, so it needs at least as many entries as there are page views.
     */
    private String[] TITLES = {"方案一", "方案二", "方案三", "方案四", "方案五", "方案六", "方案七"};

    @Override
    public CharSequence getPageTitle(int position) {
        return TITLES[position];
    }

    public RouteViewPagerAdapter(Context mContext, ArrayList<View> pageViews, String[] titles) {
        super();
        this.mContext = mContext;
        this.pageViews = pageViews;
        this.TITLES = titles;
    }

    @Override
    public int getCount() {
        return pageViews.size();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public Object instantiateItem(View container, int position) {
        ((ViewPager) container).addView(pageViews.get(position));
        // The view itself serves as the page key, which is why isViewFromObject can compare by
        // reference.
        return pageViews.get(position);
    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        return arg0 == arg1;
    }

}
