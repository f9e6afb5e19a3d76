// Stand-in for MPAndroidChart, which is not served: draws each entry as a bar from zero, in the set's colour or gradient.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;

public class BarChart extends Chart<BarData> {
    public BarChart(Context context) {
        super(context);
    }

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected float xPadding() {
        return data.getBarWidth() / 2;
    }

    @Override
    protected boolean startAtZero() {
        return true;
    }

    @Override
    protected void drawData(Canvas canvas) {
        float half = data.getBarWidth() / 2;
        for (BarDataSet set : data.getDataSets()) {
            int[] gradient = set.getGradientColor();
            // Every bar of the set gets this one colour, while the library cycles through the
            // set's colours bar by bar.
            paint.setColor(set.getColor());
            for (BarEntry e : set.getValues()) {
                float top = py(Math.max(e.getY(), 0)), bottom = py(Math.min(e.getY(), 0));
                if (gradient != null) {
                    paint.setShader(new LinearGradient(0, bottom, 0, top, gradient[0], gradient[1], Shader.TileMode.CLAMP));
                }
                canvas.drawRect(px(e.getX() - half), top, px(e.getX() + half), bottom, paint);
            }
            paint.setShader(null);
        }
    }
}
