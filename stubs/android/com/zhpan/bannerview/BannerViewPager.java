// Stand-in for BannerViewPager, which is not served: a ViewPager whose pages the app's holders make, with a bar indicator below.
package com.zhpan.bannerview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.zhpan.bannerview.holder.HolderCreator;
import com.zhpan.bannerview.holder.ViewHolder;

import java.util.List;

public class BannerViewPager<T> extends FrameLayout {
    public interface OnPageClickListener {
        void onPageClick(int position);
    }

    private final ViewPager viewPager;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private HolderCreator<? extends ViewHolder<T>> holderCreator;
    private OnPageClickListener onPageClickListener;
    private int normalColor = 0x88FFFFFF;
    private int checkedColor = Color.WHITE;
    private int normalWidth;
    private int checkedWidth;
    private int indicatorHeight;
    private final int[] indicatorMargin = new int[4];

    public BannerViewPager(Context context) {
        this(context, null);
    }

    public BannerViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        normalWidth = checkedWidth = (int) (8 * density);
        indicatorHeight = (int) (4 * density);
        viewPager = new ViewPager(context);
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                invalidate();
            }
        });
        setWillNotDraw(false);
    }

    public ViewPager getViewPager() {
        return viewPager;
    }

    public BannerViewPager<T> setHolderCreator(HolderCreator<? extends ViewHolder<T>> holderCreator) {
        this.holderCreator = holderCreator;
        return this;
    }

    public BannerViewPager<T> setOnPageClickListener(OnPageClickListener listener) {
        onPageClickListener = listener;
        return this;
    }

    /** The stand-in never loops. */
    public BannerViewPager<T> setCanLoop(boolean canLoop) {
        return this;
    }

    /** The stand-in's indicator is always a row of bars. */
    public BannerViewPager<T> setIndicatorSlideMode(int slideMode) {
        return this;
    }

    /**
     * Ignored: rounded bars are drawn whatever style is passed, while the library also offers
     * other shapes such as circles.
     */
    public BannerViewPager<T> setIndicatorStyle(int indicatorStyle) {
        return this;
    }

    /** The stand-in shows one page at a time. */
    public BannerViewPager<T> setPageStyle(int pageStyle) {
        return this;
    }

    public BannerViewPager<T> setIndicatorSliderColor(int normalColor, int checkedColor) {
        this.normalColor = normalColor;
        this.checkedColor = checkedColor;
        return this;
    }

    public BannerViewPager<T> setIndicatorSliderWidth(int normalWidth, int checkedWidth) {
        this.normalWidth = normalWidth;
        this.checkedWidth = checkedWidth;
        return this;
    }

    public BannerViewPager<T> setIndicatorHeight(int height) {
        indicatorHeight = height;
        return this;
    }

    public BannerViewPager<T> setIndicatorMargin(int left, int top, int right, int bottom) {
        indicatorMargin[0] = left;
        indicatorMargin[1] = top;
        indicatorMargin[2] = right;
        indicatorMargin[3] = bottom;
        return this;
    }

    /**
     * No timer turns the pages here, whereas the library's banner plays automatically by default.
     */
    public void create(final List<T> list) {
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return list.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, final int position) {
                ViewHolder<T> holder = holderCreator.createViewHolder();
                View view = LayoutInflater.from(getContext()).inflate(holder.getLayoutId(), container, false);
                holder.onBind(view, list.get(position), position, list.size());
                view.setOnClickListener(v -> {
                    if (onPageClickListener != null) {
                        onPageClickListener.onPageClick(position);
                    }
                });
                container.addView(view);
                return view;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        int count = viewPager.getAdapter() == null ? 0 : viewPager.getAdapter().getCount();
        if (count < 2) {
            return;
        }
        int current = viewPager.getCurrentItem();
        float gap = indicatorHeight;
        float x = (getWidth() - (normalWidth + gap) * (count - 1) - checkedWidth + indicatorMargin[0] - indicatorMargin[2]) / 2f;
        float y = getHeight() - indicatorMargin[3] - indicatorHeight;
        for (int i = 0; i < count; i++) {
            int w = i == current ? checkedWidth : normalWidth;
            paint.setColor(i == current ? checkedColor : normalColor);
            rect.set(x, y, x + w, y + indicatorHeight);
            canvas.drawRoundRect(rect, indicatorHeight / 2f, indicatorHeight / 2f, paint);
            x += w + gap;
        }
    }
}
