/*
 * Measures itself to fit starNum stars of starSize with starPadding gaps. It draws each star as a
 * ten-point path, first in grey and then in orange, clipped to the rated fraction. setStar keeps
 * the rating between 0 and starNum. Touches count only when a listener is set and the view is
 * enabled; they turn x into a whole rating of at least 1 and report it only when it changes.
 */
package com.pelledor.gxznwg.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.pelledor.gxznwg.R;

/**
 * Row of starNum stars, filled up to the rating. It takes touches only once a rating listener is
 * set; a touch rates by whole stars.
 */
public class RatingBar extends View {
    private int starNum = 5;
    private float star;
    private int starSize;
    private int starPadding;
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Path path = new Path();
    private OnRatingChangeListener onRatingChangeListener;

    public RatingBar(Context context) {
        this(context, null);
    }

    public RatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Star size and gap come from dimension resources and have no setters.
        starSize = (int) getResources().getDimension(R.dimen.x50);
        starPadding = (int) getResources().getDimension(R.dimen.x10);
    }

    public void setStarNum(int starNum) {
        this.starNum = starNum;
        requestLayout();
        invalidate();
    }

    public void setStar(float star) {
        // With 5 stars, 7 becomes 5 and -1 becomes 0.
        this.star = Math.max(0, Math.min(star, starNum));
        invalidate();
    }

    public void setOnRatingChangeListener(OnRatingChangeListener onRatingChangeListener) {
        this.onRatingChangeListener = onRatingChangeListener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Five 50px stars with 10px gaps need 5*50 + 4*10 = 290px plus padding. The max keeps zero
        // stars from giving a negative gap count.
        int width = starNum * starSize + Math.max(0, starNum - 1) * starPadding + getPaddingLeft() + getPaddingRight();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec),
                resolveSize(starSize + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float r = starSize / 2f;
        float cy = getPaddingTop() + r;
        for (int i = 0; i < starNum; i++) {
            float left = getPaddingLeft() + i * (starSize + starPadding);
            path.reset();
            for (int k = 0; k < 10; k++) {
                // Starts at the top (-90°) and steps by 36°. Even steps use the outer radius r and
                // odd steps 0.4r, which gives five points.
                double a = Math.toRadians(-90 + k * 36);
                float radius = k % 2 == 0 ? r : r * 0.4f;
                float x = left + r + (float) (radius * Math.cos(a));
                float y = cy + (float) (radius * Math.sin(a));
                if (k == 0) {
                    path.moveTo(x, y);
                } else {
                    path.lineTo(x, y);
                }
            }
            path.close();
            paint.setColor(Color.parseColor("#DDDDDD"));
            canvas.drawPath(path, paint);
            // A fractional rating fills that part of the star from the left.
            float fill = Math.min(1, star - i);
            // With a rating of 3.5, the star at i = 3 gets fill 0.5. Later stars get zero or less
            // and stay grey.
            if (fill > 0) {
                canvas.save();
                canvas.clipRect(left, cy - r, left + starSize * fill, cy + r);
                paint.setColor(Color.parseColor("#FFB400"));
                canvas.drawPath(path, paint);
                canvas.restore();
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (onRatingChangeListener == null || !isEnabled()) {
            return super.onTouchEvent(event);
        }
        // With 50px stars and 10px gaps, x 70 gives ceil(70/60) = 2. A touch in the gap after a
        // star counts as that star, and x 0 gives 0, which is then raised to 1.
        int rating = (int) Math.ceil((event.getX() - getPaddingLeft()) / (starSize + starPadding));
        rating = Math.max(1, Math.min(rating, starNum));
        // Because the rating is compared with the stored value, moving within one star reports
        // only once.
        if (rating != star) {
            setStar(rating);
            onRatingChangeListener.onRatingChange(rating);
        }
        // Consuming the event keeps the move events coming, so dragging updates the rating.
        return true;
    }

    public interface OnRatingChangeListener {
        void onRatingChange(float ratingCount);
    }
}
