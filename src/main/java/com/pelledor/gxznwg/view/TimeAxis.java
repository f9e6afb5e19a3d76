/*
 * Shows a timeline strip of radar frames: a ViewPager of tick marks, a play/pause button and nine
 * clickable time slots. addItem builds one tick page per label in rollTag, and the three-argument
 * form also sets up one image URL per page. When the pager settles on a page, the host listener
 * gets onRoll with that index and label, and downloadImage then delivers that index's bitmap
 * through onImageDownloadFinish, from the file cache or after a Glide download. During playback
 * UpdateThread advances the pager every 300 ms and holds while isDownloading is set, so each frame
 * waits for its image. addItem must run before any page settles, since the settle handler reads
 * rollTag by index.
 */
package com.pelledor.gxznwg.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.mirorix.baselib.utils.ImageUtils;
import com.pelledor.gxznwg.R;
import com.pelledor.gxznwg.component.xtqapi.Radar;
import com.pelledor.gxznwg.utils.FileCacheUtils;
import com.pelledor.gxznwg.utils.GetTimeUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 时间轴
 */

public class TimeAxis extends LinearLayout implements View.OnClickListener {

    private Context mContext;

    private RelativeLayout relativeLayout;

    private TextView textView;

    private ViewPager viewPager;

    private ImageView imageView;

    private RelativeLayout rlyout_father;

    /**
     * Labels for the pager pages, one per page. Same index as imgUrlList; onRoll and
     * onImageDownloadFinish pass the entry at the page index.
     */
    private List<String> rollTag = new ArrayList<>();

    /**
     * Image URL per page, same index as rollTag. addItem clears it, so without the three-argument
     * addItem it stays empty and downloadImage returns at once.
     */
    private List<String> imgUrlList = new ArrayList<>();

    private TimeAxisViewPagerChangeListener timeAxisViewPagerChangeListener;

    private Handler handler;

    /**
     * Number of pages built by the last addItem. UpdateThread uses it to wrap from the last page
     * back to page 0.
     */
    private int count = 0;

    private int index = 0; //ViewPager滚动时的索引

    /**
     * True between startRoll and stopRoll. onAttachedToWindow reads it to resume the UpdateThread
     * loop after a re-attach.
     */
    private boolean isRollPlaying = false;

    /**
     * Set while a Glide load is in flight. UpdateThread keeps re-posting itself without moving the
     * pager while it is set.
     */
    private boolean isDownloading = false;

    private int lastX;

    private int lastY;

    private TextView time1;
    private TextView time2;
    private TextView time3;
    private TextView time4;
    private TextView time5;
    private TextView time6;
    private TextView time7;
    private TextView time8;
    private TextView time9;

    private LinearLayout ly_1;
    private LinearLayout ly_2;
    private LinearLayout ly_3;
    private LinearLayout ly_4;
    private LinearLayout ly_5;
    private LinearLayout ly_6;
    private LinearLayout ly_7;
    private LinearLayout ly_8;
    private LinearLayout ly_9;
    private LinearLayout layout_time;
    /**
     * Nine time slots, matched by position with textArray. Slot i shows the time of Radar entry i
     * + 1, and clicking slot i loads image index i + 1.
     */
    private LinearLayout[] LLArray;

    private TextView[] textArray;
    /**
     * Seconds since the epoch, taken when items are added and each time the pager settles.
     */
    private int rollTime = 0;

    /**
     * One indicator per time slot; setVisibilityIndicator switches them as a group from a
     * nine-entry array.
     */
    private TextView view_scrollIndicator;
    private TextView view_scrollIndicator1;
    private TextView view_scrollIndicator2;
    private TextView view_scrollIndicator3;
    private TextView view_scrollIndicator4;
    private TextView view_scrollIndicator5;
    private TextView view_scrollIndicator6;
    private TextView view_scrollIndicator7;
    private TextView view_scrollIndicator8;

    /**
     * Playback step, re-posted every 300 ms. Moving to the next page leads to SCROLL_STATE_IDLE,
     * which calls downloadImage. If that image is not cached, isDownloading turns on and later
     * ticks just wait, so playback only moves on once the frame has loaded or failed.
     */
    Runnable UpdateThread = new Runnable() {
        public void run() {
            if (isDownloading) {
                handler.postDelayed(UpdateThread, 300);
            } else {
                index = viewPager.getCurrentItem();
                if (index < count - 1) {
                    viewPager.setCurrentItem(index + 1);
                } else {
                    viewPager.setCurrentItem(0);
                }
                handler.postDelayed(UpdateThread, 300);
            }
        }
    };

    private FileCacheUtils fileCacheUtils;

    public TimeAxis(Context context) {
        this(context, null);
    }

    /**
     * Re-posts itself every 300 ms and does nothing else. setVisibility and the attach and detach
     * callbacks start and stop this loop.
     */
    Runnable timeThread = new Runnable() {
        @Override
        public void run() {
            handler.postDelayed(timeThread, 300);
        }
    };

    public TimeAxis(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        mContext = context;
        // Bound to the main looper, so both runnables and the pager changes they make run on the
        // UI thread.
        handler = new Handler(mContext.getMainLooper());
        // Inflates the layout into this view itself, so every findViewById below searches that
        // inflated tree.
        View.inflate(context, R.layout.view_timeaxis, TimeAxis.this);
        relativeLayout = (RelativeLayout) findViewById(R.id.timeaxis_rela);
        rlyout_father = (RelativeLayout) findViewById(R.id.rlyout_father);

        //将父布局的触摸事件转发给ViewPager
        relativeLayout.setOnTouchListener(new OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
               // Touches anywhere on the strip are fed to the pager, so a drag outside the pager's
               // own bounds still scrolls it. The pager's return value decides whether the gesture
               // is consumed.
               return viewPager.dispatchTouchEvent(event);

            }
        });

        view_scrollIndicator = (TextView) findViewById(R.id.scrollIndicator_view);
        view_scrollIndicator1 = (TextView) findViewById(R.id.scrollIndicator_view1);
        view_scrollIndicator2 = (TextView) findViewById(R.id.scrollIndicator_view2);
        view_scrollIndicator3 = (TextView) findViewById(R.id.scrollIndicator_view3);
        view_scrollIndicator4 = (TextView) findViewById(R.id.scrollIndicator_view4);
        view_scrollIndicator5 = (TextView) findViewById(R.id.scrollIndicator_view5);
        view_scrollIndicator6 = (TextView) findViewById(R.id.scrollIndicator_view6);
        view_scrollIndicator7 = (TextView) findViewById(R.id.scrollIndicator_view7);
        view_scrollIndicator8 = (TextView) findViewById(R.id.scrollIndicator_view8);


        time1 = (TextView) findViewById(R.id.tx_time1);
        time2 = (TextView) findViewById(R.id.tx_time2);
        time3 = (TextView) findViewById(R.id.tx_time3);
        time4 = (TextView) findViewById(R.id.tx_time4);
        time5 = (TextView) findViewById(R.id.tx_time5);
        time6 = (TextView) findViewById(R.id.tx_time6);
        time7 = (TextView) findViewById(R.id.tx_time7);
        time8 = (TextView) findViewById(R.id.tx_time8);
        time9 = (TextView) findViewById(R.id.tx_time9_now);


        ly_1 = (LinearLayout) findViewById(R.id.ly_1);
        ly_2 = (LinearLayout) findViewById(R.id.ly_2);
        ly_3 = (LinearLayout) findViewById(R.id.ly_3);
        ly_4 = (LinearLayout) findViewById(R.id.ly_4);
        ly_5 = (LinearLayout) findViewById(R.id.ly_5);
        ly_6 = (LinearLayout) findViewById(R.id.ly_6);
        ly_7 = (LinearLayout) findViewById(R.id.ly_7);
        ly_8 = (LinearLayout) findViewById(R.id.ly_8);
        ly_9 = (LinearLayout) findViewById(R.id.ly_9);

        ly_1.setOnClickListener(this);
        ly_2.setOnClickListener(this);
        ly_3.setOnClickListener(this);
        ly_4.setOnClickListener(this);
        ly_5.setOnClickListener(this);
        ly_6.setOnClickListener(this);
        ly_7.setOnClickListener(this);
        ly_8.setOnClickListener(this);
        ly_9.setOnClickListener(this);

        // Both arrays are in slot order 1 to 9. setTime depends on that order to fill and hide
        // slots.
        textArray = new TextView[]{time1, time2, time3, time4, time5, time6, time7, time8, time9};

        LLArray = new LinearLayout[]{ly_1, ly_2, ly_3, ly_4, ly_5, ly_6, ly_7, ly_8, ly_9};

        layout_time = (LinearLayout) findViewById(R.id.ly_time);

        viewPager = (ViewPager) findViewById(R.id.timeaxis_pager);

        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }

            @Override
            public void onPageSelected(int i) {

            }

            // Only SCROLL_STATE_IDLE does any work, so a drag or fling reports once, on the page
            // where it comes to rest, not on each page it passes.
            @Override
            public void onPageScrollStateChanged(int state) {
                switch (state) {
                    case ViewPager.SCROLL_STATE_IDLE://停止滑动
                        // rollTag.get(index) needs addItem to have run with at least index + 1
                        // labels. Otherwise this line throws.
                        index = viewPager.getCurrentItem();
                        if (timeAxisViewPagerChangeListener != null)
                            timeAxisViewPagerChangeListener.onRoll(index, rollTag.get(index));
                        rollTime = (int) (System.currentTimeMillis() / 1000);
                        downloadImage(index, isRollPlaying);
                        break;
                    case ViewPager.SCROLL_STATE_DRAGGING://拖动
                        break;
                    case ViewPager.SCROLL_STATE_SETTLING://松手
                        break;
                    default:
                        break;
                }
            }
        });

        imageView = (ImageView) findViewById(R.id.timeaxis_iv);

        // Toggles playback. startRoll and stopRoll also swap the button icon between pause and
        // play.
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
     * 设置雷达时间
     */
    public void setTime(List<Radar> times) {

        // With n entries, entry 0 gets no slot, and slots 0 to n-2 show entries 1 to n-1. For
        // example, with 5 entries slots 0 to 3 show entries 1 to 4.
        if (times == null||times.size()==0)
            return;
        for (int i = 0; i < times.size() - 1; i++) {
            textArray[i].setText(raderTimeText(times.get(i + 1).time));
            LLArray[i].setVisibility(VISIBLE);
        }
        // Hides the unused slots from the end. With 5 entries the loop runs 9 - 5 + 1 = 5 times
        // and hides slots 8, 7, 6, 5 and 4.
        int m = times.size() - 1;
        if (m < LLArray.length)
            for (int i = 0; i < LLArray.length - times.size() + 1; i++) {
                LLArray[LLArray.length - i - 1].setVisibility(GONE);
            }

    }

    /**
     * Keeps only the text after the first "日" and turns "时" into a colon and "分" into a space. For
     * example, a value ending in "日08时30分" becomes "08:30 ", with a trailing space. Text with no
     * "日" throws ArrayIndexOutOfBoundsException.
     */
    public String raderTimeText(String text) {
        String timePart = text.split("日")[1];
        return timePart.replaceAll("时", ":").replaceAll("分", " ");

    }

    /**
     * 添加滚动设置项
     */
    public void addItem(int index, List<String> items) {
        // A non-negative index selects that page. Any negative index selects the last page. Either
        // way the pager is left on this.index.
        if (items == null || items.size() == 0) {
            return;
        }
        if (index >= 0) {
            this.index = index;
        } else {
            this.index = items.size() - 1;
        }
        count = items.size();
        rollTag = items;
        imgUrlList.clear();
        // Keeps every page alive, because instantiateItem adds each prebuilt view only once per
        // creation.
        viewPager.setOffscreenPageLimit(count);
        viewPager.setPageMargin((int) mContext.getResources().getDimension(R.dimen.x45));
        rollTime = (int) (System.currentTimeMillis() / 1000);
        ArrayList<View> views = new ArrayList<View>();
        for (int i = 0; i < count; i++) {
            View itemView = LayoutInflater.from(mContext)
                    .inflate(R.layout.view_timeaxis_item, null);
            View view = itemView.findViewById(R.id.item_view);
            // Sets tick heights. With a non-negative index, only the selected tick gets the taller
            // x60 height. With -1, every tick is short. With any other negative value, a tick is
            // tall when its label's minute field is "00".
            if (index >= 0) {
                if (i == this.index) {
                    view.setLayoutParams(new LinearLayout.LayoutParams((int) mContext.getResources().getDimension(R.dimen.x6), (int) mContext.getResources().getDimension(R.dimen.x60)));
                } else {
                    view.setLayoutParams(new LinearLayout.LayoutParams((int) mContext.getResources().getDimension(R.dimen.x6), (int) mContext.getResources().getDimension(R.dimen.x45)));
                }
            } else {
                if (index == -1) {
                    view.setLayoutParams(new LinearLayout.LayoutParams((int) mContext.getResources().getDimension(R.dimen.x6), (int) mContext.getResources().getDimension(R.dimen.x45)));
                } else {
                    // The label must follow the pattern yyyy年MM月dd日HH时mm分. Only the minute is
                    // taken from it, to mark ticks on the hour.
                    String time = GetTimeUtils.getTime(GetTimeUtils.getTimeStamp(items.get(i), "yyyy年MM月dd日HH时mm分"), "mm");
                    if (time.equals("00")) {
                        view.setLayoutParams(new LinearLayout.LayoutParams((int) mContext.getResources().getDimension(R.dimen.x6), (int) mContext.getResources().getDimension(R.dimen.x60)));
                    } else {
                        view.setLayoutParams(new LinearLayout.LayoutParams((int) mContext.getResources().getDimension(R.dimen.x6), (int) mContext.getResources().getDimension(R.dimen.x45)));
                    }
                }
            }

            view.setBackgroundColor(mContext.getResources().getColor(R.color.bg_blue)); //设置背景色
            views.add(itemView);
        }

        // A new adapter replaces the old one, so every call rebuilds all pages from items.
        ViewPagerAdapter adapter = new ViewPagerAdapter(mContext, views);
        viewPager.setAdapter(adapter);
        viewPager.setCurrentItem(this.index);
    }


    /**
     * 添加滚动设置项 带离线下载
     */
    public void addItem(int index, List<String> items, List<String> itemsImg) {
        // Builds the pages first, which clears imgUrlList. The URLs are set after that, so the
        // clear does not drop them.
        addItem(index, items);
        if (itemsImg != null) {
            imgUrlList = itemsImg;
        }
        fileCacheUtils = new FileCacheUtils(mContext);
        // Loads the image for the last URL. When itemsImg was null the list is empty, so nothing
        // loads. fileCacheUtils has to be created before this call, because downloadImage uses it.
        downloadImage(imgUrlList.size() - 1, isRollPlaying);
    }

    /**
     * 下载雷达图像
     */
    public void downloadImage(final int index, final boolean isRollPlaying) {
        // Returns early on an empty list or an index past the end, before it touches
        // fileCacheUtils. That makes it safe to call after the two-argument addItem. The
        // isRollPlaying argument is passed to the listener unchanged.
        if (imgUrlList == null || imgUrlList.size() == 0 || imgUrlList.size() <= index) {
            return;
        }
        // On a cache hit the listener gets the bitmap right away, and isDownloading is left as it
        // is.
        if (fileCacheUtils.getCachaPath(imgUrlList.get(index), true) != null) {
            if (timeAxisViewPagerChangeListener != null)
                timeAxisViewPagerChangeListener.onImageDownloadFinish(index, rollTag.get(index), fileCacheUtils.getBitmapFromFile(imgUrlList.get(index), true), isRollPlaying);
        } else {
            // Glide.with takes mContext cast to Activity, so this view must be built with an
            // Activity context, or the cast throws ClassCastException.
            String url = imgUrlList.get(index);
            // Cleared in onResourceReady() or onLoadFailed(). Until then, UpdateThread keeps waiting.
            isDownloading = true;
            //创建回调
            Glide.with((Activity) mContext)
                    .asBitmap()
                    .load(url)
                    .into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                            isDownloading = false;
                            // Writes the bitmap to the cache before the callback. The listener
                            // gets the copy read back from that file, and later calls for this URL
                            // hit the cache.
                            fileCacheUtils.addBitmapToFile(imgUrlList.get(index), true, resource);
                            if (timeAxisViewPagerChangeListener != null)
                                timeAxisViewPagerChangeListener.onImageDownloadFinish(index, rollTag.get(index), fileCacheUtils.getBitmapFromFile(imgUrlList.get(index), true), isRollPlaying);
                        }

                        @Override
                        public void onLoadFailed(Drawable errorDrawable) {
                            // A failed load only clears the flag, so playback moves on and the
                            // listener gets no callback for this index.
                            isDownloading = false;
                        }
                    });

        }
    }


    public void setOnTimeAxisViewPagerChangeListener(TimeAxisViewPagerChangeListener timeAxisViewPagerChangeListener) {
        this.timeAxisViewPagerChangeListener = timeAxisViewPagerChangeListener;
    }

    /**
     * 开始滚动
     */
    public void startRoll() {
        // 0 and 8 are View.VISIBLE and View.GONE, so only the first indicator shows while playing.
        setVisibilityIndicator(new int[]{0, 8, 8, 8, 8, 8, 8, 8, 8});
        isRollPlaying = true;
        Drawable drawable = ImageUtils.zoomImage(mContext, R.mipmap.map_pause, (int) mContext.getResources().getDimension(R.dimen.x100), (int) mContext.getResources().getDimension(R.dimen.x100));
        imageView.setImageDrawable(drawable);
        // The first step starts after one second. Later steps come 300 ms apart.
        handler.postDelayed(UpdateThread, 1000);
    }

    /**
     * 停止滚动
     */
    public void stopRoll() {
        // Removing the posted UpdateThread ends playback at once. cancelAni clears only the first
        // indicator's animation.
        isRollPlaying = false;
        Drawable drawable = ImageUtils.zoomImage(mContext, R.mipmap.map_play, (int) mContext.getResources().getDimension(R.dimen.x100), (int) mContext.getResources().getDimension(R.dimen.x100));
        imageView.setImageDrawable(drawable);
        handler.removeCallbacks(UpdateThread);
        cancelAni(view_scrollIndicator);
    }

    /**
     * 设置播放按钮的可见性
     */
    public void setImageViewVisibility(int visibility) {
        imageView.setVisibility(visibility);
    }


    /**
     * Any visibility change stops playback and resets the timeThread loop. The loop restarts only
     * when the new visibility is VISIBLE.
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

    /**
     * Removing both runnables before re-posting stops a second copy of either loop from running.
     * Playback resumes only if it was on before detaching.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        handler.removeCallbacks(timeThread);
        handler.removeCallbacks(UpdateThread);
        if (getVisibility() == VISIBLE) {
            handler.postDelayed(timeThread, 100);
        }
        if (isRollPlaying) {
            handler.postDelayed(UpdateThread, 1000);
        }
    }

    /**
     * Removes both loops so that no posted runnable touches the pager after the view leaves the
     * window.
     */
    @Override
    protected void onDetachedFromWindow() {
        handler.removeCallbacks(timeThread);
        handler.removeCallbacks(UpdateThread);
        super.onDetachedFromWindow();
    }

    /**
     * Serves a fixed list of views built up front instead of creating pages on demand. Each view
     * is its own page key.
     */
    private class ViewPagerAdapter extends PagerAdapter {

        private ArrayList<View> pageViews = new ArrayList<View>();
        private Context mContext;

        public ViewPagerAdapter(Context mContext, ArrayList<View> pageViews) {
            super();
            this.mContext = mContext;
            this.pageViews = pageViews;
        }

        @Override
        public int getCount() {
            return pageViews.size();
        }

        /**
         * Removes the same prebuilt view that instantiateItem added for this position.
         */
        @Override
        public void destroyItem(View container, int position, Object object) {

            ((ViewPager) container).removeView(pageViews.get(position));
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        /**
         * Adds the prebuilt view to the pager and returns it as the key. isViewFromObject then
         * matches it by identity.
         */
        @Override
        public Object instantiateItem(View container, int position) {
            View view = pageViews.get(position);
            ((ViewPager) container).addView(pageViews.get(position));
            return pageViews.get(position);
        }

    }


    /**
     * 滚动回调
     */
    public interface TimeAxisViewPagerChangeListener {
        public void onRoll(int position, String tag);

        public void onImageDownloadFinish(int position, String tag, Bitmap bitmap, boolean isRolling);
    }


    /**
     * Relayouts the parent, then handles slot k (1 to 9) the same way: stop playback, show
     * indicator k, and load image index k. isRollPlaying is already false when downloadImage reads
     * it here. The pager page is not moved, so onRoll does not fire.
     */
    @Override
    public void onClick(View v) {

        rlyout_father.requestLayout();
        switch (v.getId()) {
            case R.id.ly_1:
                stopRoll();
                setVisibilityIndicator(new int[]{0, 8, 8, 8, 8, 8, 8, 8, 8});
                downloadImage(1, isRollPlaying);

                break;
            case R.id.ly_2:
                stopRoll();
                setVisibilityIndicator(new int[]{8, 0, 8, 8, 8, 8, 8, 8, 8});
                downloadImage(2, isRollPlaying);

                break;
            case R.id.ly_3:
                stopRoll();
                setVisibilityIndicator(new int[]{8, 8, 0, 8, 8, 8, 8, 8, 8});
                downloadImage(3, isRollPlaying);

                break;
            case R.id.ly_4:
                stopRoll();
                setVisibilityIndicator(new int[]{8, 8, 8, 0, 8, 8, 8, 8, 8});
                downloadImage(4, isRollPlaying);

                break;
            case R.id.ly_5:
                stopRoll();
                setVisibilityIndicator(new int[]{8, 8, 8, 8, 0, 8, 8, 8, 8});
                downloadImage(5, isRollPlaying);

                break;
            case R.id.ly_6:
                stopRoll();
                setVisibilityIndicator(new int[]{8, 8, 8, 8, 8, 0, 8, 8, 8});
                downloadImage(6, isRollPlaying);

                break;
            case R.id.ly_7:
                stopRoll();
                setVisibilityIndicator(new int[]{8, 8, 8, 8, 8, 8, 0, 8, 8});
                downloadImage(7, isRollPlaying);

                break;
            case R.id.ly_8:
                stopRoll();
                setVisibilityIndicator(new int[]{8, 8, 8, 8, 8, 8, 8, 0, 8});
                downloadImage(8, isRollPlaying);

                break;
            case R.id.ly_9:
                stopRoll();
                setVisibilityIndicator(new int[]{8, 8, 8, 8, 8, 8, 8, 8, 0});
                downloadImage(9, isRollPlaying);

                break;
        }
    }

    /**
     * Needs an array of at least nine View visibility constants, one per indicator in slot order.
     */
    public void setVisibilityIndicator(int visibilities[]) {
        view_scrollIndicator.setVisibility(visibilities[0]);
        view_scrollIndicator1.setVisibility(visibilities[1]);
        view_scrollIndicator2.setVisibility(visibilities[2]);
        view_scrollIndicator3.setVisibility(visibilities[3]);
        view_scrollIndicator4.setVisibility(visibilities[4]);
        view_scrollIndicator5.setVisibility(visibilities[5]);
        view_scrollIndicator6.setVisibility(visibilities[6]);
        view_scrollIndicator7.setVisibility(visibilities[7]);
        view_scrollIndicator8.setVisibility(visibilities[8]);
    }


    /**
     * Clears only the given view's animation. Its visibility is not changed.
     */
    private void cancelAni(View view) {
        view.clearAnimation();
    }
}
