/*
 * Draws a horizontally scrollable multi-day weather chart in which each Weather item gets a column
 * with its title, condition text and icon, wind text, and dots on a high and a low temperature
 * curve. setData stores the list and clears isDraw, so the next onDraw recomputes sizes and
 * paints. Every onDraw then rescans the data for the temperature range, calls
 * drawSomething.drawItem per column, shades the today column, and finally calls
 * drawSomething.draw, which by default draws the curves through drawLine. Scrolling moves the
 * view's own left edge in onScroll, and a touch listener installed by setData decides when the
 * parent may intercept.
 */
package com.mirorix.baselib.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.mirorix.baselib.R;
import com.mirorix.baselib.entity.Weather;
import com.mirorix.baselib.utils.BezierHelper;
import com.mirorix.baselib.utils.ImageUtils;

import java.util.ArrayList;
import java.util.List;

public class MultiDayWeatherView extends View implements GestureDetector.OnGestureListener {

    /**
     * Feeds touch events to this view's OnGestureListener methods; only onScroll does any work.
     */
    private GestureDetector gestureDetector;

    /**
     * Marks a missing temperature. Dots, labels and curve segments that start or end at it are skipped.
     */
    public static final int EMPTY = -9999;

    protected Context mContext;
    protected Paint textPaint;
    protected Paint imagePaint;
    protected Paint hLinePaint;
    protected Paint lLinePaint;
    protected Paint pointPaint;
    protected Paint numberPaint;
    protected List<Weather> mData = new ArrayList<>();
    /**
     * False until the first onDraw after setData has computed sizes and paints; setData clears it
     * again.
     */
    protected Boolean isDraw = false;
    protected int height;
    protected int width;
    protected int chartTop;
    protected int chartBottom;
    protected int paddingTop;
    //自定义的顶部距离距离建议使用dimen中的pixel
    protected int chartPaddingTop = 0;
    //自定义的底部距离底部建议使用dimen中的pixel
    protected int chartPaddingBottom = 0;
    //默认天气文字大小
    protected int textSize;
    //默认数字大小
    protected int numberSize;
    //默认温度曲线宽度
    protected int lineWidth;
    //默认点的半径
    protected int pointWidth;
    //默认图片高度
    protected int imageSize;
    /**
     * Both limits are recomputed from mData on every onDraw before drawLine reads them.
     */
    protected float minTemperature;
    protected float maxTemperature;
    protected float paddingTemperature;
    //每一个天气元素的宽度
    protected int itemWidth;

    /**
     * Columns before this index are drawn grey, and curve segments up to and including it are
     * grey.
     */
    protected int todayPosition = 0;

    /**
     * Last touch position seen by the listener from setData, used to compare horizontal and
     * vertical movement.
     */
    int beforeX = 0;
    int beforeY = 0;

    /**
     * Drawing hook: drawItem runs once per column and draw runs once after all columns; init
     * installs the default one.
     */
    protected DrawSomething drawSomething;

    /**
     * Visible width captured on the first draw, while width grows to the full content width.
     */
    protected int screenWidth;


    public MultiDayWeatherView(Context context) {
        super(context);
        init(context);
    }

    public MultiDayWeatherView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public MultiDayWeatherView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public MultiDayWeatherView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    public void init(Context context) {
        gestureDetector = new GestureDetector(context, this);
        mContext = context;
        // Starting value only; onDraw resets imageSize from the column width once data exists.
        imageSize = (int) context.getResources().getDimension(R.dimen.x80);
        textSize = (int) mContext.getResources().getDimension(R.dimen.x42);
        numberSize = (int) mContext.getResources().getDimension(R.dimen.x32);
        lineWidth = (int) mContext.getResources().getDimension(R.dimen.x4);
        pointWidth = (int) mContext.getResources().getDimension(R.dimen.x9);
        paddingTop = (int) mContext.getResources().getDimension(R.dimen.x42);

        drawSomething = new DrawSomething() {

            @Override
            public void draw(Canvas canvas) {
                drawLine(canvas, 0);
            }

            @Override
            public void drawItem(Canvas canvas, Weather weather, int position) {
                drawTopWeather(canvas, weather, position, 0);
                drawWind(canvas, weather, position, 0);
                drawTopDate(canvas, weather, position, 0);
            }
        };

    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Always returns true so the view keeps receiving the rest of the gesture.
        gestureDetector.onTouchEvent(event);
        return true;

    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!isDraw) {
            // After a scroll the left edge is negative and the right edge is fixed, so adding the
            // negative left gives the visible width. Example: getWidth 1280 and left -200 give
            // 1080.
            width = getWidth() + Math.min(getLeft(), 0);
            screenWidth = width;
            height = getHeight();
            // Leaves room below the chart for five text rows and two paddings, which the wind rows
            // use.
            chartBottom = height - textSize * 5 - paddingTop * 2 - chartPaddingBottom;

            if (mData != null && mData.size() != 0) {
                // Six columns fit the visible width. Example: width 1080 gives itemWidth 180 and
                // imageSize 108, and 10 items make the content 1800 wide.
                itemWidth = width / 6;
                imageSize = (int) (itemWidth * 0.6);
                width = itemWidth * mData.size();
            }
            // Computed after imageSize is updated, so the chart starts below the date, weather
            // text, icon and two number rows.
            chartTop = textSize * 4 + imageSize + numberSize * 2 + paddingTop + chartPaddingTop;

            textPaint = new Paint();
            textPaint.setColor(Color.WHITE);
            textPaint.setTextSize(textSize);
            textPaint.setTextAlign(Paint.Align.CENTER);
            textPaint.setAntiAlias(true);

            imagePaint = new Paint();
            imagePaint.setAntiAlias(true);
            imagePaint.setTextAlign(Paint.Align.CENTER);

            hLinePaint = new Paint();
            hLinePaint.setColor(Color.WHITE);
            hLinePaint.setStrokeWidth(lineWidth);
            hLinePaint.setAntiAlias(true);
            hLinePaint.setStyle(Paint.Style.STROKE);

            lLinePaint = new Paint();
            lLinePaint.setColor(Color.parseColor("#80ffffff"));
            lLinePaint.setStrokeWidth(lineWidth);
            lLinePaint.setAntiAlias(true);
            lLinePaint.setStyle(Paint.Style.STROKE);

            pointPaint = new Paint();
            pointPaint.setColor(Color.WHITE);
            pointPaint.setStrokeWidth(pointWidth);
            pointPaint.setAntiAlias(true);

            numberPaint = new Paint();
            numberPaint.setColor(Color.WHITE);
            numberPaint.setTextSize(numberSize);
            numberPaint.setTextAlign(Paint.Align.CENTER);
            numberPaint.setAntiAlias(true);

            isDraw = true;
        }
        if (mData != null && mData.size() > 0) {
            Weather weather;
            for (int i = 0; i < mData.size(); i++) {
                weather = mData.get(i);
                // The first item seeds both limits, even if it holds EMPTY.
                if (i == 0) {
                    maxTemperature = weather.gethTemperature();
                    minTemperature = weather.getlTemperature();
                }

                if (weather.gethTemperature() > maxTemperature) {
                    maxTemperature = weather.gethTemperature();
                }
                // EMPTY lows never become the minimum, and an EMPTY seed is replaced by the first
                // real low.
                if (weather.getlTemperature() != EMPTY && (weather.getlTemperature() < minTemperature || minTemperature == EMPTY)) {
                    minTemperature = weather.getlTemperature();
                }

                // Centre x of column i. Example: itemWidth 180 and i 2 give 450.
                int mWidth = itemWidth * i + itemWidth / 2;

                if (i < todayPosition) {
                    textPaint.setColor(Color.parseColor("#a8a8a8"));
                    numberPaint.setColor(Color.parseColor("#a8a8a8"));
                    pointPaint.setColor(Color.parseColor("#a8a8a8"));
                } else {
                    textPaint.setColor(Color.WHITE);
                    numberPaint.setColor(Color.WHITE);
                    pointPaint.setColor(Color.WHITE);
                }

                if (drawSomething != null) {
                    drawSomething.drawItem(canvas, weather, mWidth);
                }
                // Drawn after this column's items, so the black overlay with alpha 33 covers its
                // text and icon over the full height.
                if (i == todayPosition) {
                    Paint paint = new Paint();
                    paint.setColor(Color.BLACK);
                    paint.setAntiAlias(true);
                    paint.setAlpha(33);
                    RectF rectF = new RectF();
                    rectF.left = itemWidth * todayPosition;
                    rectF.right = itemWidth * (todayPosition + 1);
                    rectF.top = 0;
                    rectF.bottom = height;
                    canvas.drawRect(rectF, paint);
                }
            }
            // Drawn after every column, so the curves sit above the today shading.
            if (drawSomething != null) {
                drawSomething.draw(canvas);
            }
        }
    }

    public interface DrawSomething {
        public void draw(Canvas canvas);

        public void drawItem(Canvas canvas, Weather weather, int position);
    }

    public void drawLine(Canvas canvas, int bottom) {
        List<Point> hotPoints = new ArrayList<>();
        List<Point> coldPoints = new ArrayList<>();

        // Pixels per degree. Example: chartTop 400, chartBottom 700, max 30 and min 20 give 30, so
        // a high of 25 lands at y = (30 - 25) * 30 + 400 = 550.
        paddingTemperature = (float) (chartBottom - chartTop) / (float) (maxTemperature - minTemperature);

        for (int i = 0; i < mData.size(); i++) {
            int x = itemWidth * i + itemWidth / 2;
            Weather weahter = mData.get(i);
            // EMPTY values still get points, far below the chart; the EMPTY checks below keep them
            // from being drawn.
            hotPoints.add(new Point(x, (int) ((maxTemperature - weahter.gethTemperature()) * paddingTemperature + chartTop) + bottom));
            coldPoints.add(new Point(x, (int) ((maxTemperature - weahter.getlTemperature()) * paddingTemperature + chartTop) + bottom));
        }

        BezierHelper hotBezierHelper = new BezierHelper(mContext, hotPoints, 0.2f);
        BezierHelper coldBezierHelper = new BezierHelper(mContext, coldPoints, 0.2f);

        for (int i = 0; i < hotPoints.size(); i++) {
            // Segment i ends at day i, so it is grey up to and including today. Example: with
            // todayPosition 1, segment 1 is grey and segment 2 is yellow for highs and blue for
            // lows.
            if (i < todayPosition + 1) {
                hLinePaint.setColor(Color.parseColor("#A8A8A8"));
                lLinePaint.setColor(Color.parseColor("#A8A8A8"));
            } else {
                hLinePaint.setColor(Color.parseColor("#E5D039"));
                lLinePaint.setColor(Color.parseColor("#66A4FC"));
            }
            if (i > 0) {
                // No segment is drawn at index i when day i-1 or day i has an EMPTY value.
                if (mData.get(i - 1).gethTemperature() != EMPTY && mData.get(i).gethTemperature() != EMPTY) {
                    canvas.drawPath(hotBezierHelper.getPath(i, height), hLinePaint);//画曲线
                }
            }
            if (i > 0) {
                if (mData.get(i - 1).getlTemperature() != EMPTY && mData.get(i).getlTemperature() != EMPTY) {
                    canvas.drawPath(coldBezierHelper.getPath(i, height), lLinePaint);//画曲线
                }
            }
        }
        // Second pass, so dots and labels are drawn on top of every curve.
        for (int i = 0; i < mData.size(); i++) {
            Weather weather = mData.get(i);
            if (i < todayPosition) {
                textPaint.setColor(Color.parseColor("#a8a8a8"));
                numberPaint.setColor(Color.parseColor("#a8a8a8"));
                pointPaint.setColor(Color.parseColor("#a8a8a8"));
            } else {
                textPaint.setColor(Color.WHITE);
                numberPaint.setColor(Color.WHITE);
                pointPaint.setColor(Color.WHITE);
            }
            if (weather.gethTemperature() != EMPTY) {
                if (i < hotPoints.size()) {
                    canvas.drawCircle(
                            hotPoints.get(i).x,
                            hotPoints.get(i).y,
                            pointWidth, pointPaint);
                    // The high label sits numberSize above its dot; the low label below sits 1.5
                    // numberSize under its dot.
                    canvas.drawText(
                            weather.gethTemperature() + "°C",
                            hotPoints.get(i).x,
                            (float) (hotPoints.get(i).y - numberSize),
                            numberPaint);
                }
            }
            if (weather.getlTemperature() != EMPTY) {
                if (i < coldPoints.size()) {
                    canvas.drawCircle(
                            coldPoints.get(i).x,
                            coldPoints.get(i).y,
                            pointWidth, pointPaint);
                    canvas.drawText(
                            weather.getlTemperature() + "°C",
                            coldPoints.get(i).x,
                            (float) (coldPoints.get(i).y + numberSize * 1.5),
                            numberPaint);
                }
            }
        }
    }

    /**
     * The icon's top edge sits half a bitmap height below the weather text baseline. Its height is
     * also used to centre it horizontally, which matches the width when the bitmap is square.
     */
    public void drawTopWeather(Canvas canvas, Weather weather, int position, int bottom) {
        canvas.drawText(
                weather.getWeather(),
                position,
                (float) (textSize * 2.5) + paddingTop + bottom,
                textPaint);
        Bitmap bitmap = ImageUtils.zoomBitmapFromDrawable(mContext, weather.getIconType(), imageSize, imageSize);
        canvas.drawBitmap(bitmap, position - bitmap.getHeight() / 2,
                (float) (textSize * 2.5 + bitmap.getHeight() / 2) + paddingTop + bottom,
                imagePaint);
    }

    /**
     * Wind power takes the lowest text row and direction the row 1.5 text sizes above it, both
     * inside the space chartBottom leaves free.
     */
    public void drawWind(Canvas canvas, Weather weather, int position, int bottom) {
        canvas.drawText(
                weather.getWindPower(),
                position,
                height - textSize - paddingTop + bottom,
                textPaint);
        canvas.drawText(
                weather.getWindDirection(),
                position,
                (float) (height - textSize * 2.5) - paddingTop + bottom,
                textPaint);
    }

    /**
     * Title sits on the top row, one text size below paddingTop.
     */
    public void drawTopDate(Canvas canvas, Weather weather, int position, int bottom) {
        canvas.drawText(
                weather.getTitle(),
                position,
                textSize + paddingTop + bottom,
                textPaint);
    }

    /**
     * Leaves isDraw set, so sizes are kept and only colours and shading change on the redraw.
     */
    public void setTodayPosition(int todayPosition) {
        this.todayPosition = todayPosition;
        invalidate();
    }

    /**
     * Keeps the caller's list itself and forces sizes to be recomputed. Each call installs a new
     * touch listener, which replaces the earlier one.
     */
    public void setData(List<Weather> list) {
        isDraw = false;
        mData = list;
        setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // Down events and mostly horizontal moves stop the parent intercepting and return
                // false, so onTouchEvent scrolls the chart. Other moves return true, which skips
                // onTouchEvent, and let the parent intercept.
                if (event.getActionMasked() == MotionEvent.ACTION_DOWN || Math.abs(event.getX() - beforeX) > Math.abs(event.getY() - beforeY)) {
                    beforeY = (int) event.getY();
                    beforeX = (int) event.getX();
                    getParent().requestDisallowInterceptTouchEvent(true);
                    return false;
                } else {
                    beforeY = (int) event.getY();
                    beforeX = (int) event.getX();
                    getParent().requestDisallowInterceptTouchEvent(false);
                    return true;
                }
            }
        });
        invalidate();
    }


    @Override
    public boolean onDown(MotionEvent e) {
        return false;
    }

    @Override
    public void onShowPress(MotionEvent e) {

    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        if (e1 == null || e2 == null) {
            return false;
        }
        // New left edge = current left minus the x distance between the down event and the current
        // event. It is clamped between 0 and the negative of the content overflow. Example: width
        // 1800 and screenWidth 1080 give a minimum left of -720.
        int loc = (int) (getLeft() - (e1.getX() - e2.getX()));
        if (loc >= 0) {
            layout(0, getTop(), getRight(), getBottom());

        } else if (loc <= Math.min(0, 0 - (width - screenWidth))) {
            layout(Math.min(0, 0 - (width - screenWidth)), getTop(), getRight(), getBottom());
        } else {

            layout(loc, getTop(), getRight(), getBottom());
        }
        // Returns false; the movement is done through layout and nothing else depends on the
        // result.
        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        return false;
    }
}
