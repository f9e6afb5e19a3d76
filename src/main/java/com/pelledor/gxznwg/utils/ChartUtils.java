/*
 * Gives bar and line charts from MPAndroidChart the same look: the same description, legend,
 * scaling and no-data settings, and the same axis set-up through the two private helpers. The only
 * difference is that bar charts also fix the left axis minimum at zero, so bars rise from the
 * baseline.
 */
package com.pelledor.gxznwg.utils;

import android.graphics.Color;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;

/**
 * 24小时图表的统一样式：无描述、无图例、不缩放，X轴在底部无网格，只留左Y轴且不显示
 */
public class ChartUtils {

    public static void initBarChart(BarChart chart) {
        chart.getDescription().setEnabled(false);
        chart.getLegend().setEnabled(false);
        chart.setScaleEnabled(false);
        chart.setNoDataText("暂无数据");
        initXAxis(chart.getXAxis());
        initYAxis(chart.getAxisLeft());
        // Set after initYAxis; without it the axis minimum would follow the data.
        chart.getAxisLeft().setAxisMinimum(0f);
        chart.getAxisRight().setEnabled(false);
    }

    public static void initLineChart(LineChart chart) {
        chart.getDescription().setEnabled(false);
        chart.getLegend().setEnabled(false);
        chart.setScaleEnabled(false);
        chart.setNoDataText("暂无数据");
        initXAxis(chart.getXAxis());
        initYAxis(chart.getAxisLeft());
        chart.getAxisRight().setEnabled(false);
    }

    private static void initXAxis(XAxis xAxis) {
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawGridLines(false);
        xAxis.setDrawAxisLine(false);
        xAxis.setTextColor(Color.parseColor("#666666"));
        xAxis.setTextSize(11f);
        // Five is a target count; the library may place fewer labels.
        xAxis.setLabelCount(5);
    }

    private static void initYAxis(YAxis yAxis) {
        yAxis.setDrawGridLines(false);
        yAxis.setDrawAxisLine(false);
        // The left axis still scales the data even though its labels and line are hidden.
        yAxis.setDrawLabels(false);
    }
}
