/*
 * Drives a horizontal time axis: a ViewPager of thin bar pages, one per time tag, plus a tag
 * label, a play/pause button and a Glide image load for each tag. When paging comes to rest, the
 * page index is reported through the listener, the label is shown for about three seconds, and the
 * image URL at that index is loaded, cached to a file and passed back. Autoplay and the label
 * timer are Runnables on one main-looper Handler, and they share state such as isDownloading.
 * addItem builds the pages and the tag and URL lists that page positions index into.
 */
package com.pelledor.gxznwg.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.pelledor.gxznwg.R;
import com.pelledor.gxznwg.utils.FileCacheUtils;
import com.pelledor.gxznwg.utils.GetTimeUtils;

import java.util.ArrayList;
import java.util.List;

public class TimeAxis2 extends LinearLayout {

    private Context mContext;
    private ImageView imageView;
    private RelativeLayout relativeLayout;
    private ViewPager viewPager;
    private TextView textView;
    /**
     * Optional callback. Every call to it is guarded by a null check, so the view works when none
     * is set.
     */
    private com.pelledor.gxznwg.ui.TimeAxis2.TimeAxisViewPagerChangeListener timeAxisViewPagerChangeListener;

    /**
     * Tags and image URLs are parallel lists, both indexed by page position. rollTag is replaced
     * by the caller's list in addItem, not copied.
     */
    private List<String> rollTag = new ArrayList<>();
    private List<String> imgUrlList = new ArrayList<>();
    private int count = 0;
    private int index = 0; // 当前位于第几个元素
    private boolean isRollPlaying = false;
    private int falseIndex;
    private boolean isDownloading = false;
    /**
     * Epoch second until which the tag label stays visible. timeThread compares it with the
     * current time.
     */
    private int rollTime = 0;

    public TimeAxis2(Context context) {
        this(context, null);
    }

    public TimeAxis2(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {

        mContext = context;
        // All posts use the main looper, so the runnables run on the UI thread with the pager and
        // text view.
        handler = new Handler(mContext.getMainLooper());

        View view = inflate(mContext, R.layout.view_timeaxis_cloud, this);

        textView = (TextView) view.findViewById(R.id.timeaxis_tv);
        relativeLayout = (RelativeLayout) view.findViewById(R.id.timeaxis_rela);
        // Touches on the surrounding layout are forwarded to the pager, so dragging anywhere in
        // the strip moves it. viewPager is only read when a touch arrives, after the assignment
        // below has run.
        relativeLayout.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View arg0, MotionEvent arg1) {
                return viewPager.dispatchTouchEvent(arg1);
            }
        });

        viewPager = (ViewPager) view.findViewById(R.id.timeaxis_pager);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int arg0) {
                //ViewPage状态改变触发
                if (arg0 == 0) {
                    // State 0 is ViewPager's idle state. This branch runs once each time a drag, a
                    // fling or an autoplay step settles, and then reads the page it stopped on.
                    index = viewPager.getCurrentItem();
                    if (timeAxisViewPagerChangeListener != null) {
                        timeAxisViewPagerChangeListener.onRoll(index, rollTag.get(index));
                    }

                    // Label visible for the next 3 seconds. For example, a settle at second 1000
                    // gives rollTime 1003, and timeThread hides the label once the clock reaches
                    // 1003.
                    rollTime = (int) (System.currentTimeMillis() / 1000) + 3;

                    textView.setText(rollTag.get(index));
                    falseIndex = index;
                    downloadImage(index);
                }
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }

            @Override
            public void onPageSelected(int arg0) {
                //ViewPage页面滑动后触发
            }

        });

        imageView = (ImageView) findViewById(R.id.timeaxis_iv);
        imageView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (!isRollPlaying) {
                    startRoll();
                } else {
                    stopRoll();
                }
            }
        });
    }

    /**
     * Public version of the play button's toggle. It starts autoplay when it is stopped and stops
     * it when it is running.
     */
    public void startRo() {
        if (!isRollPlaying) {
            startRoll();
        } else {
            stopRoll();
        }
    }

    /**
     * A negative index selects the last tag, but the raw argument still decides the bar heights.
     * Index 0 or more makes the selected bar tall. -1 makes every bar short. Below -1, each tag is
     * parsed with the date pattern, and a bar is tall when its formatted minutes are "00". Null or
     * empty tags leave the current state unchanged.
     */
    public void addItem(int index, List<String> tag) {

        if (tag == null || tag.size() == 0) {
            return;
        }

        if (index >= 0) {
            this.index = index;
        } else {
            this.index = tag.size() - 1;
        }
        this.count = tag.size();
        rollTag = tag;
        imgUrlList.clear();


        // Keeping every page off screen means the adapter never has to rebuild a page, because
        // each page is one prebuilt view.
        viewPager.setOffscreenPageLimit(count);
        viewPager.setPageMargin((int) mContext.getResources().getDimension(R.dimen.x45));

        textView.setText(tag.get(this.index));
        rollTime = (int) (System.currentTimeMillis() / 1000) + 3;
        ArrayList<View> pageViews = new ArrayList<>();
        String up;
        for (int i = 0; i < count; i++) {
            View itemView = LayoutInflater.from(mContext).inflate(R.layout.view_timeaxis_item2, null);
            View view = itemView.findViewById(R.id.item_view);
            if (index >= 0) {
                if (i == this.index) {
                    view.setLayoutParams(new LinearLayout.LayoutParams((int) mContext.getResources().getDimension(R.dimen.x6), (int) mContext.getResources().getDimension(R.dimen.x60)));
                } else {
                    view.setLayoutParams(new LinearLayout.LayoutParams((int) mContext.getResources().getDimension(R.dimen.x6), (int) mContext.getResources().getDimension(R.dimen.x45)));
                }
            } else if (index == -1) {
                view.setLayoutParams(new LinearLayout.LayoutParams((int) mContext.getResources().getDimension(R.dimen.x6), (int) mContext.getResources().getDimension(R.dimen.x45)));
            } else {
                up = GetTimeUtils.getTime(GetTimeUtils.getTimeStamp(tag.get(i), "yyyy年MM月dd日HH时mm分"),"mm");
                if (up.equals("00")) {
                    view.setLayoutParams(new LinearLayout.LayoutParams((int) mContext.getResources().getDimension(R.dimen.x6), (int) mContext.getResources().getDimension(R.dimen.x60)));
                } else {
                    view.setLayoutParams(new LinearLayout.LayoutParams((int) mContext.getResources().getDimension(R.dimen.x6), (int) mContext.getResources().getDimension(R.dimen.x45)));
                }
            }

            view.setBackgroundColor(mContext.getResources().getColor(R.color.bg_blue));

            pageViews.add(itemView);
        }

        ViewPagerAdapter viewPagerAdapter = new ViewPagerAdapter(mContext, pageViews);
        viewPager.setAdapter(viewPagerAdapter);
        viewPager.setCurrentItem(this.index);

    }

    /**
     * Calls addItem first, because that call clears imgUrlList. The URL list is set afterwards, so
     * it survives. A null list leaves the URL list empty, and downloadImage then does nothing.
     */
    public void addItem(int index, List<String> tag, List<String> imgUrlList) {
        addItem(index, tag);
        if (imgUrlList != null) {
            this.imgUrlList = imgUrlList;
        }
    }

    private FileCacheUtils fileCacheUtils;

    private Handler handler;
    /**
     * Autoplay step. While a load is in flight it checks again after 500 ms. Otherwise it moves
     * one page forward and wraps at the end: with count 5, page 4 goes to page 0. It then
     * schedules itself again after 1000 ms. Each step leads to the idle callback, which starts the
     * next load.
     */
    Runnable UpdateThread = new Runnable() {
        public void run() {
            if (isDownloading) {
                handler.postDelayed(UpdateThread, 500);
                return;
            }
            index = viewPager.getCurrentItem();
            if (index < count - 1) {
                viewPager.setCurrentItem(index + 1);
            } else {
                viewPager.setCurrentItem(0);
            }
            handler.postDelayed(UpdateThread, 1000);
        }
    };
    /**
     * Polls every 100 ms and shows the label only while rollTime is still in the future.
     */
    Runnable timeThread = new Runnable() {
        @Override
        public void run() {
            int l = (int) (System.currentTimeMillis() / 1000);
            if (rollTime > l) {
                textView.setVisibility(VISIBLE);
            } else {
                textView.setVisibility(GONE);
            }
            handler.postDelayed(timeThread, 100);
        }
    };
    private String lastImagePath = "";
    /**
     * Only the length of this string is used. That many trailing characters are cut from a URL to
     * form the file cache key.
     */
    private String len = "14:37&imageQuality=50";

    public void downloadImage(final int index) {
        // Returns early for a missing list or an out-of-range index. In that case isDownloading is
        // never set, so autoplay is not held back.
        if (imgUrlList == null || imgUrlList.size() == 0 || imgUrlList.size() <= index) {
            return;
        }

        String up = imgUrlList.get(index);
        if (up.length() > len.length()) {
            up = up.substring(0, up.length() - len.length());
        }
        // Set before the load starts. Either callback below clears it, and UpdateThread waits
        // while it is set.
        isDownloading = true;

        try {
            Glide.with((Activity) mContext).asBitmap().load(imgUrlList.get(index)).addListener(new RequestListener<Bitmap>() {
                @Override
                public boolean onLoadFailed(GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                    //没有数据时onLoadFailed返回false，并加载后台图片
                    Log.d("当前图片-失败", imgUrlList.get(index) + " onResourceReady: e:" + e + " model:" + model + " isFirstResource: " + isFirstResource);

                    // On failure, for index above 1, the bitmap cached under lastImagePath (the
                    // key of the last successful load) is sent to the listener, if the cache
                    // reports a path for it. It is reported with the failed index and that index's
                    // tag.
                    if (index > 1) {
                        String f = imgUrlList.get(index - 1);
                        if (f.length() > len.length()) {
                            f = f.substring(0, f.length() - len.length());
                        }
                        if (FileCacheUtils.getInstance(mContext).getCachaPath(lastImagePath, true) != null) {
                            if (timeAxisViewPagerChangeListener != null) {
                                Log.d("当前图片-失败",f);
                                timeAxisViewPagerChangeListener.onImageDownloadFinish(index, rollTag.get(index), FileCacheUtils.getInstance(mContext).getBitmapFromFile(lastImagePath, true));
                            }
                        }
                    }

                    isDownloading = false;
                    // Returning false lets Glide continue its normal failure handling for the
                    // target.
                    return false;
                }

                @Override
                public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                    //有数据显示，并且后台继续加载
                    return false;
                }
            }).into(new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                    isDownloading = false;
                    Log.d("当前图片", "onResourceReady: " + imgUrlList.get(index));

                    String f = imgUrlList.get(index);
                    if (f.length() > len.length()) {
                        f = f.substring(0, f.length() - len.length());
                    }
                    // Recorded so a later failed load can fall back to this image.
                    lastImagePath = f;

                    FileCacheUtils.getInstance(mContext).addBitmapToFile(f, true, resource);

                    if (timeAxisViewPagerChangeListener != null) {
                        timeAxisViewPagerChangeListener.onImageDownloadFinish(index, rollTag.get(index), resource);
                    }
                }
            });
        } catch (IllegalArgumentException e) {
            Log.e("error", e.getMessage());
        }
    }

    public void setOnTimeAxisViewPagerChangeListener(TimeAxisViewPagerChangeListener listener) {
        this.timeAxisViewPagerChangeListener = listener;
    }

    public void startRoll() {
        isRollPlaying = true;
        imageView.setImageResource(R.mipmap.ic_stop);

        // The first autoplay step comes 800 ms after it is started.
        handler.postDelayed(UpdateThread, 800);
    }

    private void stopRoll() {
        isRollPlaying = false;
        imageView.setImageResource(R.mipmap.ic_play);

        handler.removeCallbacks(UpdateThread);
    }

    public void setImageViewVisibility(int visibility) {
        imageView.setVisibility(visibility);
    }

    /**
     * Any change to visibility stops autoplay and resets the label timer. The timer is restarted
     * only when the view becomes VISIBLE, so a hidden axis posts nothing.
     */
    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        handler.removeCallbacks(timeThread);
        stopRoll();
        if (visibility == VISIBLE) {
            handler.postDelayed(timeThread, 100);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Removing before posting keeps a runnable from being queued twice when the view is
        // attached again. Autoplay resumes only if it was playing.
        handler.removeCallbacks(timeThread);
        handler.removeCallbacks(UpdateThread);
        if (getVisibility() == VISIBLE) {
            handler.postDelayed(timeThread, 100);
        }
        if (isRollPlaying) {
            handler.postDelayed(UpdateThread, 800);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Both loops are removed on detach, so the Handler stops calling into a view that is no
        // longer shown.
        handler.removeCallbacks(timeThread);
        handler.removeCallbacks(UpdateThread);
        super.onDetachedFromWindow();
    }

    /**
     * Serves the prebuilt page views. Each view is its own page key, which is why isViewFromObject
     * compares the two by identity.
     */
    private class ViewPagerAdapter extends PagerAdapter {

        private Context mContext;
        private ArrayList<View> pageViews = new ArrayList<>();

        public ViewPagerAdapter(Context context, ArrayList<View> views) {
            mContext = context;
            pageViews = views;
        }

        @Override
        public int getCount() {
            return pageViews.size(); // 总过的有多少个页面
        }

        @Override
        public void destroyItem(View container, int position, Object object) {
            ((ViewPager) container).removeView(pageViews.get(position));
        }

        @Override
        public Object instantiateItem(View container, int position) {

            View currentView = pageViews.get(position);

            ((ViewPager) container).addView(pageViews.get(position));

            return pageViews.get(position);
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }

    }

    /**
     * onRoll fires on every idle settle, before that page's image load begins.
     * onImageDownloadFinish fires when a load succeeds, and also on the cached fallback after a
     * failure.
     */
    public interface TimeAxisViewPagerChangeListener {

        /**
         * @param index   选中的图片下标
         * @param tag     当前tag
         * @param bt_view 原图
         */
        void onImageDownloadFinish(int index, String tag, Bitmap bt_view);

        /**
         * 滑动activityViewPage的页面，选中的下标改变时调用
         *
         * @param index 选中的下标
         * @param tag   当前下标对应的tag（ie:08:24）
         */
        void onRoll(int index, String tag);
    }
}
