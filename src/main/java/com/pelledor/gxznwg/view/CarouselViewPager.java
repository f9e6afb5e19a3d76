/*
 * setData installs an adapter that creates an ImageView for each URL, loads the image with Glide,
 * reports taps by page index, and removes the view when the pager discards the page. startInterval
 * stores the delay and schedules nextPage. nextPage advances one page and reposts itself with the
 * same delay, so pages keep turning until the view is detached.
 */
package com.pelledor.gxznwg.view;

import android.content.Context;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

/**
 * Pager of images loaded from URLs; startInterval turns the pages on by itself, wrapping after
 * the last one.
 */
public class CarouselViewPager extends ViewPager {
    /**
     * Created on the constructing thread's looper. nextPage runs on this handler and is removed
     * from it on restart or detach.
     */
    private Handler handler = new Handler();
    private int interval;

    private Runnable nextPage = new Runnable() {
        @Override
        public void run() {
            PagerAdapter adapter = getAdapter();
            if (adapter != null && adapter.getCount() > 1) {
                // With 3 pages, index 2 moves to (2+1)%3 = 0 and wraps to the first page. With one
                // page or none, nothing moves, but the runnable still reschedules itself.
                setCurrentItem((getCurrentItem() + 1) % adapter.getCount());
            }
            handler.postDelayed(this, interval);
        }
    };

    public CarouselViewPager(Context context) {
        super(context);
    }

    public CarouselViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setData(final ArrayList<String> urls, final OnViewPagerImageClickListener listener) {
        setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return urls.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, final int position) {
                ImageView imageView = new ImageView(getContext());
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                imageView.setOnClickListener(v -> listener.onClick(position));
                Glide.with(getContext()).load(urls.get(position)).into(imageView);
                container.addView(imageView);
                return imageView;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
    }

    public void startInterval(int interval) {
        this.interval = interval;
        // Removing any pending nextPage first keeps a second call from starting a second chain
        // that would also advance the page.
        handler.removeCallbacks(nextPage);
        handler.postDelayed(nextPage, interval);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the self-reposting runnable once the view leaves the window.
        handler.removeCallbacks(nextPage);
        super.onDetachedFromWindow();
    }

    public interface OnViewPagerImageClickListener {
        void onClick(int index);
    }
}
