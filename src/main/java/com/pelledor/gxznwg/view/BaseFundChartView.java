package com.pelledor.gxznwg.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * Base of the chart views; ChartTest only declares a field of this type.
 */
public class BaseFundChartView extends View {

    public BaseFundChartView(Context context) {
        super(context);
    }

    public BaseFundChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
