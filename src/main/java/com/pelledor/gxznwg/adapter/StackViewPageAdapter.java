/*
 * Feeds fragments to a ViewPager. When the list holds two or more, it loops through them by
 * reporting a large page count and wrapping each position.
 */
package com.pelledor.gxznwg.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.List;

public class StackViewPageAdapter extends FragmentStatePagerAdapter {

    private Context mContext;
    private List<Fragment> fragmentList;

    private static final int MAX_VALUE = 10000;

    public StackViewPageAdapter(FragmentManager fm, Context context, List<Fragment> fragments) {
        super(fm);
        mContext = context;
        fragmentList = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        Fragment fragment;

        // With 3 fragments, position 7 maps to 7 % 3 = 1, which is the second fragment.
        int newPosition = position % fragmentList.size();
        fragment = fragmentList.get(newPosition);
        // Each page gets a new instance of the listed fragment's class with that fragment's
        // arguments, since one fragment object cannot be added to more than one page.
        return Fragment.instantiate(mContext, fragment.getClass().getName(), fragment.getArguments());
    }

    @Override
    public int getCount() {
        if (fragmentList == null) {
            return 0;
        } else {
            //如果不是轮播，直接返回集合的大小即可
            return fragmentList.size() < 2 ? fragmentList.size() : MAX_VALUE;
        }
    }

}
