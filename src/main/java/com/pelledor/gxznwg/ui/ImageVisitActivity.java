/*
 * Pages through a list of image paths passed in the intent, opening at the given index. Each page
 * is a ViewPagerFragment built on demand for one path by a state pager adapter.
 */
package com.pelledor.gxznwg.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;

import com.pelledor.gxznwg.R;
import com.pelledor.gxznwg.base.BaseActivity;
import com.pelledor.gxznwg.ui.imagebrowser.ViewPagerFragment;

import java.util.ArrayList;
import java.util.List;

public class ImageVisitActivity extends BaseActivity {
    private int index = 0;
    private ViewPager pager;
    private List<String> pathList = new ArrayList<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_imagevisit);
        context = this;

        Intent intent = getIntent();
        // Defaults to -1 when "Index" is missing, and the value goes straight to setCurrentItem.
        index = intent.getIntExtra("Index", -1);
        // Replaces the empty list set at the field; getCount and getItem both read this list.
        pathList = intent.getStringArrayListExtra("PathList");

        init(0);
    }

    @Override
    protected void init(int num) {
        super.init(num);
        // The adapter reads pathList, so it has to be built after onCreate has read the intent
        // extras.
        ScreenSlidePagerAdapter adapter = new ScreenSlidePagerAdapter(getSupportFragmentManager());
        pager = (ViewPager) findViewById(R.id.imagevisit_pager);
        pager.setAdapter(adapter);
        pager.setCurrentItem(index);
    }

    /**
     * FragmentStatePagerAdapter drops the fragments of pages that move away and keeps only their
     * saved state, so memory stays bounded for long lists.
     */
    private class ScreenSlidePagerAdapter extends FragmentStatePagerAdapter {
        public ScreenSlidePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Builds a new fragment on each call; position runs from 0 to pathList.size() - 1.
            ViewPagerFragment fragment = new ViewPagerFragment();
            fragment.setUri(pathList.get(position));
            return fragment;
        }

        @Override
        public int getCount() {
            return pathList.size();
        }
    }
}
