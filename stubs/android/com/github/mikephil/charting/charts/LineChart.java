// Stand-in for MPAndroidChart, which is not served: draws each set as a straight or cubic line with its fill and circles.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.DataSet;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;

import java.util.List;

public class LineChart extends Chart<LineData> {
    private final Path path = new Path();

    public LineChart(Context context) {
        super(context);
    }

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected float valueOffset(DataSet<? extends Entry> set) {
        LineDataSet line = (LineDataSet) set;
        return ((line.isDrawCirclesEnabled() ? line.getCircleRadius() : 0) + 4) * density;
    }

    @Override
    protected void drawData(Canvas canvas) {
        for (LineDataSet set : data.getDataSets()) {
            List<Entry> es = set.getValues();
            if (es.isEmpty()) {
                continue;
            }
            float k = set.getMode() == LineDataSet.Mode.CUBIC_BEZIER ? set.getCubicIntensity() : 0;
            Entry first = es.get(0), last = es.get(es.size() - 1);
            path.reset();
            path.moveTo(px(first.getX()), py(first.getY()));
            for (int j = 1; j < es.size(); j++) {
                Entry p = es.get(Math.max(j - 2, 0)), a = es.get(j - 1), b = es.get(j), n = es.get(Math.min(j + 1, es.size() - 1));
                path.cubicTo(px(a.getX()) + (px(b.getX()) - px(p.getX())) * k, py(a.getY()) + (py(b.getY()) - py(p.getY())) * k,
                        px(b.getX()) - (px(n.getX()) - px(a.getX())) * k, py(b.getY()) - (py(n.getY()) - py(a.getY())) * k,
                        px(b.getX()), py(b.getY()));
            }
            if (set.isDrawFilledEnabled()) {
                Path fill = new Path(path);
                fill.lineTo(px(last.getX()), content.bottom);
                fill.lineTo(px(first.getX()), content.bottom);
                fill.close();
                if (set.getFillDrawable() != null) {
                    canvas.save();
                    canvas.clipPath(fill);
                    set.getFillDrawable().setBounds((int) content.left, (int) content.top, (int) content.right, (int) content.bottom);
                    set.getFillDrawable().draw(canvas);
                    canvas.restore();
                } else {
                    paint.setStyle(Paint.Style.FILL);
                    paint.setColor(set.getFillColor());
                    paint.setAlpha(set.getFillAlpha());
                    canvas.drawPath(fill, paint);
                }
            }
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(set.getColor());
            paint.setStrokeWidth(set.getLineWidth() * density);
            canvas.drawPath(path, paint);
            paint.setStyle(Paint.Style.FILL);
            float r = set.getCircleRadius() * density;
            if (set.isDrawCirclesEnabled() && r > 0) {
                for (Entry e : es) {
                    paint.setColor(set.getCircleColor());
                    canvas.drawCircle(px(e.getX()), py(e.getY()), r, paint);
                    // The hole here is always white and half the circle radius, whereas
                    // MPAndroidChart takes both from the set's own circle hole colour and circle
                    // hole radius.
                    if (set.isDrawCircleHoleEnabled()) {
                        paint.setColor(Color.WHITE);
                        canvas.drawCircle(px(e.getX()), py(e.getY()), r / 2, paint);
                    }
                }
            }
        }
    }
}
