package com.pelledor.gxznwg.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Curve chart; ChartTest only declares a field of this type.
 */
public class CurveChartView extends BaseFundChartView {

    public CurveChartView(Context context) {
        super(context);
    }

    public CurveChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
