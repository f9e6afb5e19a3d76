// Stand-in for MPAndroidChart, which is not served: base of the charts: keeps data and settings, draws axes and values, scrolls sideways.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.DataSet;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.util.List;

public abstract class Chart<T extends ChartData<? extends DataSet<? extends Entry>>> extends View {
    private static final ValueFormatter DEFAULT_FORMATTER = new ValueFormatter() {
    };

    protected T data;
    protected final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected final float density;
    private final ViewPortHandler viewPortHandler = new ViewPortHandler();
    protected final RectF content = viewPortHandler.getContentRect();
    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis();
    private final YAxis axisRight = new YAxis();
    /**
     * The description and legend are only kept for their settings: onDraw never draws them,
     * whereas the library draws both while they are enabled.
     */
    private final Description description = new Description();
    private final Legend legend = new Legend();
    private String noDataText = "No chart data available.";
    private float[] offsets;
    private float visibleXRange = Float.MAX_VALUE;
    private boolean empty = true;
    private float xLow, xHigh, xStart, pxPerX, lastTouchX;
    private float yMin, yMax;

    public Chart(Context context) {
        this(context, null);
    }

    public Chart(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = getResources().getDisplayMetrics().density;
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    public YAxis getAxisRight() {
        return axisRight;
    }

    public Description getDescription() {
        return description;
    }

    public Legend getLegend() {
        return legend;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
        notifyDataSetChanged();
    }

    public void clear() {
        data = null;
        empty = true;
        invalidate();
    }

    public void setNoDataText(String text) {
        noDataText = text;
    }

    /** The stand-in does not zoom. */
    public void setScaleEnabled(boolean enabled) {
    }

    public void setViewPortOffsets(float left, float top, float right, float bottom) {
        offsets = new float[]{left, top, right, bottom};
        invalidate();
    }

    /**
     * Kept and applied at every draw, so it may be set before or after setData; the library turns
     * it into a zoom on the current data and needs it after setData.
     */
    public void setVisibleXRangeMaximum(float maxXRange) {
        visibleXRange = maxXRange;
        invalidate();
    }

    public void notifyDataSetChanged() {
        float x0 = Float.MAX_VALUE, x1 = -Float.MAX_VALUE, y0 = Float.MAX_VALUE, y1 = -Float.MAX_VALUE;
        if (data != null) {
            for (DataSet<? extends Entry> set : data.getDataSets()) {
                for (Entry e : set.getValues()) {
                    x0 = Math.min(x0, e.getX());
                    x1 = Math.max(x1, e.getX());
                    y0 = Math.min(y0, e.getY());
                    y1 = Math.max(y1, e.getY());
                }
            }
        }
        empty = x0 > x1;
        if (!empty) {
            xLow = x0 - xPadding();
            xHigh = x1 + xPadding();
            if (xHigh - xLow < 1e-6f) {
                xLow -= 0.5f;
                xHigh += 0.5f;
            }
            if (startAtZero()) {
                y0 = Math.min(y0, 0);
                y1 = Math.max(y1, 0);
            }
            float space = y1 > y0 ? (y1 - y0) * 0.1f : Math.max(1, Math.abs(y1) * 0.1f);
            // Only the left axis's fixed minimum and maximum are read, and they scale both sides;
            // the library keeps a separate range for the right axis.
            yMin = axisLeft.getAxisMinimum() != null ? axisLeft.getAxisMinimum() : startAtZero() && y0 == 0 ? 0 : y0 - space;
            yMax = axisLeft.getAxisMaximum() != null ? axisLeft.getAxisMaximum() : y1 + space;
            if (yMax <= yMin) {
                yMax = yMin + 1;
            }
            xStart = xLow;
        }
        invalidate();
    }

    /** Room left on each side of the outermost x values, in x units. */
    protected float xPadding() {
        return 0;
    }

    protected boolean startAtZero() {
        return false;
    }

    protected float valueOffset(DataSet<? extends Entry> set) {
        return 4 * density;
    }

    protected abstract void drawData(Canvas canvas);

    protected float px(float x) {
        return content.left + (x - xStart) * pxPerX;
    }

    protected float py(float y) {
        return content.bottom - (y - yMin) / (yMax - yMin) * content.height();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        paint.setStyle(Paint.Style.FILL);
        paint.setStrokeWidth(density);
        if (data == null || empty) {
            if (!TextUtils.isEmpty(noDataText)) {
                paint.setColor(0xFFF7BD51);
                paint.setTextSize(12 * density);
                paint.setTextAlign(Paint.Align.CENTER);
                canvas.drawText(noDataText, getWidth() / 2f, getHeight() / 2f, paint);
            }
            return;
        }
        boolean bottom = xAxis.getPosition() == XAxis.XAxisPosition.BOTTOM;
        float xBand = xAxis.isEnabled() && xAxis.isDrawLabelsEnabled() ? xAxis.getTextSize() * density * 1.6f : 0;
        if (offsets != null) {
            content.set(offsets[0], offsets[1], getWidth() - offsets[2], getHeight() - offsets[3]);
        } else {
            float pad = 10 * density;
            content.set(pad + yBand(axisLeft), pad + (bottom ? 0 : xBand),
                    getWidth() - pad - yBand(axisRight), getHeight() - pad - (bottom ? xBand : 0));
        }
        float visible = Math.min(visibleXRange, xHigh - xLow);
        xStart = Math.max(xLow, Math.min(xStart, xHigh - visible));
        pxPerX = content.width() / visible;
        drawYAxis(canvas, axisLeft, true);
        drawYAxis(canvas, axisRight, false);
        canvas.save();
        if (visible < xHigh - xLow) {
            canvas.clipRect(content.left, 0, content.right, getHeight());
        }
        if (xAxis.isEnabled()) {
            drawXAxis(canvas, visible, bottom ? content.bottom : content.top, bottom);
        }
        drawData(canvas);
        paint.setStyle(Paint.Style.FILL);
        paint.setTextAlign(Paint.Align.CENTER);
        List<? extends DataSet<? extends Entry>> sets = data.getDataSets();
        // Values are written above every entry of every set; the library skips them when a set's
        // value drawing is off or more entries are visible than the chart's maximum visible count.
        for (int i = 0; i < sets.size(); i++) {
            DataSet<? extends Entry> set = sets.get(i);
            ValueFormatter f = set.getValueFormatter() != null ? set.getValueFormatter() : DEFAULT_FORMATTER;
            paint.setColor(set.getValueTextColor());
            paint.setTextSize(set.getValueTextSize() * density);
            for (Entry e : set.getValues()) {
                canvas.drawText(f.getFormattedValue(e.getY(), e, i, viewPortHandler), px(e.getX()),
                        py(e.getY()) - valueOffset(set), paint);
            }
        }
        canvas.restore();
    }

    private float yBand(YAxis axis) {
        if (!axis.isEnabled() || !axis.isDrawLabelsEnabled()) {
            return 0;
        }
        paint.setTextSize(axis.getTextSize() * density);
        return Math.max(paint.measureText(axis.getValueFormatter().getFormattedValue(yMin)),
                paint.measureText(axis.getValueFormatter().getFormattedValue(yMax))) + 4 * density;
    }

    private void drawYAxis(Canvas canvas, YAxis axis, boolean left) {
        if (!axis.isEnabled()) {
            return;
        }
        float x = left ? content.left : content.right;
        if (axis.isDrawAxisLineEnabled()) {
            paint.setColor(Color.GRAY);
            canvas.drawLine(x, content.top, x, content.bottom, paint);
        }
        paint.setTextSize(axis.getTextSize() * density);
        paint.setTextAlign(left ? Paint.Align.RIGHT : Paint.Align.LEFT);
        int n = axis.getLabelCount();
        for (int i = 0; i < n; i++) {
            // Labels split yMin to yMax evenly; the library rounds them to readable steps unless
            // the label count is forced.
            float v = yMin + (yMax - yMin) * i / (n - 1), y = py(v);
            if (axis.isDrawGridLinesEnabled()) {
                paint.setColor(Color.LTGRAY);
                canvas.drawLine(content.left, y, content.right, y, paint);
            }
            if (axis.isDrawLabelsEnabled()) {
                paint.setColor(axis.getTextColor());
                canvas.drawText(axis.getValueFormatter().getFormattedValue(v), x + (left ? -4 : 4) * density,
                        y + paint.getTextSize() / 3, paint);
            }
        }
    }

    private void drawXAxis(Canvas canvas, float visible, float y, boolean bottom) {
        if (xAxis.isDrawAxisLineEnabled()) {
            paint.setColor(Color.GRAY);
            canvas.drawLine(content.left, y, content.right, y, paint);
        }
        paint.setTextSize(xAxis.getTextSize() * density);
        paint.setTextAlign(Paint.Align.CENTER);
        float step = Math.max(1, (float) Math.ceil(visible / xAxis.getLabelCount()));
        float shift = xAxis.isCenterAxisLabelsEnabled() ? step / 2 : 0;
        for (float v = (float) Math.ceil(xStart) + 0f; v <= xStart + visible; v += step) {
            float x = px(v + shift);
            if (xAxis.isDrawGridLinesEnabled()) {
                paint.setColor(Color.LTGRAY);
                canvas.drawLine(x, content.top, x, content.bottom, paint);
            }
            if (xAxis.isDrawLabelsEnabled()) {
                paint.setColor(xAxis.getTextColor());
                canvas.drawText(xAxis.getValueFormatter().getFormattedValue(v), x,
                        bottom ? y + paint.getTextSize() * 1.2f : y - paint.getTextSize() * 0.4f, paint);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Touches only pan, and only when part of the x range is hidden; the library also
        // highlights the value that is tapped.
        if (data == null || empty || Math.min(visibleXRange, xHigh - xLow) >= xHigh - xLow) {
            return super.onTouchEvent(event);
        }
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            getParent().requestDisallowInterceptTouchEvent(true);
        } else if (event.getActionMasked() == MotionEvent.ACTION_MOVE && pxPerX > 0) {
            xStart -= (event.getX() - lastTouchX) / pxPerX;
            invalidate();
        }
        lastTouchX = event.getX();
        return true;
    }
}
