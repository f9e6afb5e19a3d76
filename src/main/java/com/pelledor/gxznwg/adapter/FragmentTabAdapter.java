/*
 * Serves a list of fragments to a pager by position. The list is held by reference, so the pages
 * and the count follow whatever the caller's list contains.
 */
package com.pelledor.gxznwg.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;

/**
 * 主页底部导航的页面适配器：按列表顺序给出各个页面
 */
public class FragmentTabAdapter extends FragmentPagerAdapter {

    private ArrayList<Fragment> fragmentList;

    public FragmentTabAdapter(FragmentManager fm, ArrayList<Fragment> fragments) {
        super(fm);
        fragmentList = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragmentList.get(position);
    }

    @Override
    public int getCount() {
        return fragmentList.size();
    }
}
