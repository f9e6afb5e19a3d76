package com.pelledor.gxznwg.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.ListView;

import com.pelledor.gxznwg.R;

public class MaxHeightListView extends ListView {
  private float mMaxHeight = 100.0f;

  public MaxHeightListView(Context context) {
    super(context);
    init(context, null, 0);
  }

  public MaxHeightListView(Context context, AttributeSet attrs) {
    super(context, attrs);
    init(context, attrs, 0);
  }

  public MaxHeightListView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    init(context, attrs, defStyleAttr);
  }

  private void init(Context context, AttributeSet attrs, int defStyleAttr) {
    WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
    DisplayMetrics dm = new DisplayMetrics();
    wm.getDefaultDisplay().getMetrics(dm);
    // The default cap is half the screen height in pixels, e.g. 1200 on a 2400 px display.
    mMaxHeight = (float) (dm.heightPixels * 0.5);

    int index;
    TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.ConstraintHeightListView, 0,
        defStyleAttr);
    int count = ta.getIndexCount();
    for (int i = 0; i < count; i++) {
      index = ta.getIndex(i);
      switch (index) {
        case R.styleable.ConstraintHeightListView_maxHeight:
          // The maxHeight attribute replaces the default; an attribute with no value gives -1,
          // which turns the cap off.
          mMaxHeight = ta.getDimension(index, -1.0f);
          break;
      }
    }
    ta.recycle();
  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    int heightSpec;
    int height = View.MeasureSpec.getSize(heightMeasureSpec);
    // The cap applies only when it is positive and no larger than the offered height. It then
    // measures AT_MOST the cap: an offer of 1500 with a 1200 cap gives AT_MOST 1200. Otherwise the
    // parent's spec passes through unchanged.
    if (mMaxHeight <= height && mMaxHeight > -1.0f) {
      // The fractional part of the pixel cap is dropped.
      int tempHeight = Float.valueOf(mMaxHeight).intValue();
      heightSpec = View.MeasureSpec.makeMeasureSpec(tempHeight, View.MeasureSpec.AT_MOST);
    } else {
      heightSpec = heightMeasureSpec;
    }
    super.onMeasure(widthMeasureSpec, heightSpec);
  }
}
