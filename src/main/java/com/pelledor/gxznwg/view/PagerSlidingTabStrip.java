/*
 * setViewPager creates one TextView tab per page inside a LinearLayout and registers pageListener.
 * pageListener updates the selection and forwards every callback to the listener given through
 * setOnPageChangeListener. select recolours the tab texts, scrolls the selected tab to the centre
 * and invalidates; onDraw then paints the highlight block behind the tabs and the divider lines
 * between them. Tab mode, text size and padding are read only while tabs are built, so set them
 * before setViewPager.
 */
package com.pelledor.gxznwg.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * One tab per page of a ViewPager, titled by getPageTitle. The selected tab sits on a block of
 * the text colour with the selected text colour; thin lines split the tabs. Tab mode MODE_FIXED
 * shares the width equally, any other mode keeps each tab's own width and scrolls.
 */
public class PagerSlidingTabStrip extends HorizontalScrollView {
    public static final int MODE_FIXED = 1;

    /**
     * Holds the tabs in page order, so a child index equals a page position.
     */
    private LinearLayout tabsContainer;
    private ViewPager pager;
    private ViewPager.OnPageChangeListener delegatePageListener;
    private int currentPosition;
    private int tabMode = MODE_FIXED;
    private int textColor = Color.GRAY;
    private int selectedTabTextColor = Color.WHITE;
    private int textSize = 14;
    private int tabPadding;
    private int dividerPadding;
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    /**
     * Kept as a field so setViewPager can remove this same instance before adding it, which avoids
     * a duplicate registration when called again.
     */
    private ViewPager.OnPageChangeListener pageListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            if (delegatePageListener != null) {
                delegatePageListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }
        }

        @Override
        public void onPageSelected(int position) {
            select(position);
            if (delegatePageListener != null) {
                delegatePageListener.onPageSelected(position);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            if (delegatePageListener != null) {
                delegatePageListener.onPageScrollStateChanged(state);
            }
        }
    };

    public PagerSlidingTabStrip(Context context) {
        this(context, null);
    }

    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        // By default a ViewGroup skips onDraw; without this line, the highlight block and dividers
        // are never painted.
        setWillNotDraw(false);
        tabsContainer = new LinearLayout(context);
        addView(tabsContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setViewPager(ViewPager pager) {
        this.pager = pager;
        pager.removeOnPageChangeListener(pageListener);
        pager.addOnPageChangeListener(pageListener);
        tabsContainer.removeAllViews();
        PagerAdapter adapter = pager.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            TextView tab = new TextView(getContext());
            tab.setText(adapter.getPageTitle(i));
            tab.setGravity(Gravity.CENTER);
            tab.setSingleLine();
            tab.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            tab.setPadding(tabPadding, 0, tabPadding, 0);
            final int position = i;
            // A tap only changes the pager's page. The highlight then follows through
            // onPageSelected.
            tab.setOnClickListener(v -> this.pager.setCurrentItem(position));
            tabsContainer.addView(tab, tabMode == MODE_FIXED
                    ? new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1)
                    : new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        }
        // In fixed mode the container is stretched to the strip's width, so the weight-1 tabs
        // share it: 3 tabs in 900px get 300px each.
        setFillViewport(tabMode == MODE_FIXED);
        // Applies the initial selection, because no onPageSelected call arrives for the page
        // already showing.
        select(pager.getCurrentItem());
    }

    private void select(int position) {
        currentPosition = position;
        for (int i = 0; i < tabsContainer.getChildCount(); i++) {
            ((TextView) tabsContainer.getChildAt(i)).setTextColor(i == position ? selectedTabTextColor : textColor);
        }
        final View tab = tabsContainer.getChildAt(position);
        if (tab != null) {
            // Posted so the tab has been laid out first. A 200px tab at left 600 in a 500px strip
            // scrolls to 600-(500-200)/2 = 450, which centres it.
            post(() -> smoothScrollTo(tab.getLeft() - (getWidth() - tab.getWidth()) / 2, 0));
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Both the block and the dividers use the unselected text colour. The selected tab's text
        // is drawn on top of the block in selectedTabTextColor.
        paint.setColor(textColor);
        View tab = tabsContainer.getChildAt(currentPosition);
        if (tab != null) {
            canvas.drawRect(tab.getLeft(), 0, tab.getRight(), getHeight(), paint);
        }
        // Starting at 1 draws a line at the left edge of every tab except the first, so n tabs get
        // n-1 dividers.
        for (int i = 1; i < tabsContainer.getChildCount(); i++) {
            float x = tabsContainer.getChildAt(i).getLeft();
            canvas.drawLine(x, dividerPadding, x, getHeight() - dividerPadding, paint);
        }
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        delegatePageListener = listener;
    }

    public void setTabMode(int tabMode) {
        this.tabMode = tabMode;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    public void setSelectedTabTextColor(int selectedTabTextColor) {
        this.selectedTabTextColor = selectedTabTextColor;
    }

    /**
     * Size in pixels.
     */
    public void setTextSize(int textSize) {
        this.textSize = textSize;
    }

    public void setTabPaddingLeftRight(int tabPadding) {
        this.tabPadding = tabPadding;
    }

    public void setDividerPadding(int dividerPadding) {
        this.dividerPadding = dividerPadding;
    }
}
