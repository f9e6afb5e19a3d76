/*
 * Shows a row of up to ten per-day WeekView cells, separated by nine divider views, above an
 * MPAndroidChart line chart that plots two temperature series. The constructors inflate the layout
 * and configure the chart once through init. Callers then pass a list to setData, which reads
 * route weather items in pairs, or to setData2, which takes one forecast item per cell. Both
 * setters hide the cells past the list's size, set the chart and its container width from the item
 * count, and fill the cells. On the first call with points they build the two line data sets; on
 * later calls they replace those sets' values in place, so data set 0 holds the high or day values
 * and set 1 the low or night values.
 */
package com.pelledor.gxznwg.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.blankj.utilcode.util.ScreenUtils;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.utils.ColorTemplate;
import com.github.mikephil.charting.utils.ViewPortHandler;
import com.mirorix.baselib.utils.HeightUtils;
import com.pelledor.gxznwg.R;
import com.pelledor.gxznwg.component.xtqapi.RouteWeather;
import com.pelledor.gxznwg.component.xtqapi.WeatherSevenDay;

import java.util.ArrayList;
import java.util.List;

public class MixLineChartView extends LinearLayout {

    private LineChart lineChart;
    /**
     * Ten day cells and nine dividers; both setters show or hide cell k together with divider k -
     * 1, so the first cell has no divider of its own.
     */
    private WeekView[] weekView = new WeekView[10];
    private View[] view = new View[9];
    /**
     * Container of the chart; both setters give it the same width as the chart.
     */
    RelativeLayout rvChart;
    /**
     * Kept for the dimension lookups that setData and setData2 make after construction.
     */
    private Context context;

    public MixLineChartView(Context context) {
        super(context);
        this.context = context;
        init(context,null);
    }



    public MixLineChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init(context, attrs);
    }

    /**
     * defStyleAttr is not passed on; this delegates to the two-argument constructor, which already
     * runs init.
     */
    public MixLineChartView(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs);
        this.context = context;
    }


    private void init(Context context, AttributeSet attrs) {
        LayoutInflater from = LayoutInflater.from(context);
        from.inflate(R.layout.view_mixlinechart, this);
        weekView[0] = findViewById(R.id.weekview1);
        weekView[1] = findViewById(R.id.weekview2);
        weekView[2] = findViewById(R.id.weekview3);
        weekView[3] = findViewById(R.id.weekview4);
        weekView[4] = findViewById(R.id.weekview5);
        weekView[5] = findViewById(R.id.weekview6);
        weekView[6] = findViewById(R.id.weekview7);
        weekView[7] = findViewById(R.id.weekview8);
        weekView[8] = findViewById(R.id.weekview9);
        weekView[9] = findViewById(R.id.weekview10);
        lineChart = findViewById(R.id.linechart);
        view[0] = findViewById(R.id.view1);
        view[1] = findViewById(R.id.view2);
        view[2] = findViewById(R.id.view3);
        view[3] = findViewById(R.id.view4);
        view[4] = findViewById(R.id.view5);
        view[5] = findViewById(R.id.view6);
        view[6] = findViewById(R.id.view7);
        view[7] = findViewById(R.id.view8);
        view[8] = findViewById(R.id.view9);
        rvChart = findViewById(R.id.rv_chart);

        int screenW= ScreenUtils.getScreenWidth();
        // Horizontal chart margin: one fourteenth of the screen width less x30, minus x30 again,
        // in integer pixels. For example, a 1080 px screen with x30 at 30 px gives (1050 / 14) -
        // 30 = 45 px on each side.
        int padding=((screenW-(int) context.getResources().getDimension(R.dimen.x30))/ 14)-(int)context.getResources().getDimension(R.dimen.x30);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) lineChart.getLayoutParams();
        layoutParams.setMargins(padding,0,padding,0);
        lineChart.setLayoutParams(layoutParams);


        lineChart.setNoDataText(null);

        //设置描述
        lineChart.getDescription().setEnabled(false);
        //设置缩放
        lineChart.setScaleEnabled(false);

        lineChart.setClickable(false);
        lineChart.setNoDataText(null);

        Legend l = lineChart.getLegend();
        l.setEnabled(false);

        // Axis lines, grid lines and labels are turned off on the x axis and both y axes, and the
        // legend and description are off too, so only the series, their circles and their value
        // labels are drawn.
        XAxis xAxis = lineChart.getXAxis();
        xAxis.setDrawGridLines(false);
        xAxis.setDrawAxisLine(false);
        xAxis.setDrawLabels(false);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setCenterAxisLabels(false);
        xAxis.setTextColor(Color.BLUE);
        xAxis.setTextSize((int) context.getResources().getDimension(R.dimen.x12));
        YAxis leftAxis = lineChart.getAxisLeft();
        leftAxis.setDrawGridLines(false);
        leftAxis.setDrawAxisLine(false);
        leftAxis.setDrawLabels(false);
        // Fixes the top of the left axis, which both data sets depend on, at 40; no minimum is
        // set, so the chart computes the bottom from the data.
        leftAxis.setAxisMaximum(40f);
        YAxis rightAxis = lineChart.getAxisRight();
        rightAxis.setDrawGridLines(false);
        rightAxis.setDrawAxisLine(false);
        rightAxis.setDrawLabels(false);
    }

    /**
     * Fills cells and chart from a route weather list read in pairs: items 2k and 2k+1 go to cell
     * k, and item 2k+1 alone supplies that cell's high and low points. A null list returns before
     * any view is touched.
     */
    public void setData(List<RouteWeather> weekTemList) {
        if (weekTemList == null) {
            return;
        }

        // Hides cells from the end backwards: with 7 items the loop runs 3 times and hides cells
        // 9, 8, 7 and dividers 8, 7, 6; with 10 or more items it does not run.
        for (int i = 0; i < 10 - weekTemList.size(); i++) {
            weekView[9 - i].setVisibility(GONE);
            view[8 - i].setVisibility(GONE);
        }
        // Width grows by x150 per item, e.g. 7 items give 7 × x150 for both the chart and its
        // container.
        lineChart.getLayoutParams().width = (int) (weekTemList.size() * context.getResources().getDimension(R.dimen.x150));
        rvChart.getLayoutParams().width = (int)(weekTemList.size()*context.getResources().getDimension(R.dimen.x150));
        if (weekTemList == null || weekTemList.size() == 0) {
            return;
        } else {

            int index = 0;
            ArrayList<Entry> yVals3 = new ArrayList<>();
            ArrayList<Entry> yVals4 = new ArrayList<>();
            // Declared outside the loop, so a temperature that fails to parse keeps the previous
            // item's value, or 0 for the first item, in its point.
            float high = 0;
            float low = 0;

            // Walks odd positions 1, 3, …, 13, so at most seven cells (index 0 to 6) are filled; i
            // = 5 gives index 2 and pairs items 4 and 5. A cell whose odd item is past the end is
            // hidden with its divider, so with 5 items only cells 0 and 1 show and item 4 is not
            // displayed.
            for (int i = 1; i < 14; i+=2) {
                index = (i - 1) / 2;
                if (i < weekTemList.size()) {
                    weekView[index].setData(weekTemList.get(i), weekTemList.get(i - 1), index);
                    try {
                        high = Float.valueOf(weekTemList.get(i).temMax);
                        low = Float.valueOf(weekTemList.get(i).temMin);
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                    // Points use the odd position i as x, so consecutive points are 2 apart (1, 3,
                    // 5, …).
                    float xVal3 = i;
                    yVals3.add(new Entry(xVal3, low));
                    //x轴坐标也是升序
                    float xVal4 = i;
                    yVals4.add(new Entry(xVal4, high));
                    weekView[index].setVisibility(VISIBLE);
                    if (index != 0) {
                        view[index - 1].setVisibility(VISIBLE);
                    }
                } else {
                    weekView[index].setVisibility(GONE);
                    if (index != 0) {
                        view[index - 1].setVisibility(GONE);
                    }
                }

            }
            // With no points the chart is emptied rather than left showing the previous series.
            if (yVals3.size() == 0) {
                lineChart.clear();
                lineChart.invalidate();
            } else {
            // Once data exists only the values are swapped: set 0 takes the highs and set 1 the
            // lows, the same order the sets are created in below. notifyDataSetChanged makes the
            // chart recompute its ranges before the redraw, and the viewport offsets are set only
            // on this path.
            if (lineChart.getData() != null && lineChart.getData().getDataSetCount() > 0) {

                LineDataSet set = (LineDataSet) lineChart.getData().getDataSetByIndex(0);
                set.setValues(yVals4);
                set = (LineDataSet) lineChart.getData().getDataSetByIndex(1);
                set.setValues(yVals3);

                lineChart.setViewPortOffsets(0,(int)context.getResources().getDimension(R.dimen.x15),0,0);
                lineChart.notifyDataSetChanged();
                lineChart.invalidate();
            } else {

                // One formatter serves both sets and labels each point with its rounded value plus
                // ℃ through floatToInt, e.g. 23.5 shows as 24℃ and -23.5 as -24℃.
                ValueFormatter formatter = new ValueFormatter() {
                    @Override
                    public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
                        return floatToInt(value)+ "℃";
                    }
                };
                // create a dataset and give it a type
                LineDataSet set1 = new LineDataSet(yVals4, "high");
                set1.setAxisDependency(YAxis.AxisDependency.LEFT);
                set1.setColor(0xFFFE8636);
                set1.setCircleColor(0xFFFE8636);

                // Line width, circle radius and value text size come from dimension resources
                // passed through HeightUtils.px2dp; the low set below uses the same sizes, fill
                // alpha and flags and differs only in colour.
                set1.setLineWidth(HeightUtils.px2dp(context, (int) context.getResources().getDimension(R.dimen.x6)));
                set1.setCircleRadius(HeightUtils.px2dp(context, (int)context.getResources().getDimension(R.dimen.x12))); // the radius of the node circle
                set1.setFillAlpha(65);
                set1.setFillColor(0xFFFE8636);
                set1.setDrawCircleHole(false);
                set1.setHighlightEnabled(false);
                set1.setValueTextColor(0xFFFE8636);
                set1.setValueTextSize(HeightUtils.px2dp(context,(int)context.getResources().getDimension(R.dimen.x36)));
                set1.setValueFormatter(formatter);


                // create a dataset and give it a type
                LineDataSet set2 = new LineDataSet(yVals3, "low");
                set2.setAxisDependency(YAxis.AxisDependency.LEFT);
                set2.setColor(ColorTemplate.getHoloBlue());
                set2.setCircleColor(ColorTemplate.getHoloBlue());
                set2.setLineWidth(HeightUtils.px2dp(context, (int) context.getResources().getDimension(R.dimen.x6)));
                set2.setCircleRadius(HeightUtils.px2dp(context,(int)context.getResources().getDimension(R.dimen.x12))); // the radius of the node circle
                set2.setFillAlpha(65);
                set2.setFillColor(ColorTemplate.getHoloBlue());
                set2.setDrawCircleHole(false);
                set2.setHighlightEnabled(false);
                set2.setValueTextColor(ColorTemplate.getHoloBlue());
                set2.setValueTextSize(HeightUtils.px2dp(context,(int)context.getResources().getDimension(R.dimen.x36)));
                set2.setValueFormatter(formatter);


                // create a data object with the datasets
                LineData data = new LineData(set1, set2);

                // set data
                lineChart.setData(data);
                lineChart.invalidate();
            }

        }
        }
    }
    /**
     * Fills one cell per forecast item at the same index and plots points at x = 0, 1, 2, … The
     * item that stops the loop is still passed to its cell, but later items are not. A null list
     * returns before any view is touched.
     */
    public void setData2(List<WeatherSevenDay> weekTemList) {
        if (weekTemList==null){
            return;
        }
        for (int i = 0; i < 10 - weekTemList.size(); i++) {
                weekView[9 - i].setVisibility(GONE);
                view[8 - i].setVisibility(GONE);
            }
            lineChart.getLayoutParams().width = (int) (weekTemList.size() * context.getResources().getDimension(R.dimen.x150));
        rvChart.getLayoutParams().width = (int) (weekTemList.size() * context.getResources().getDimension(R.dimen.x150));
            if (weekTemList == null || weekTemList.size() == 0) {
                return;
            } else {

                // nightEntry collects the day temperatures and dayEntry the night ones; the "high"
                // set is built from nightEntry and the "low" set from dayEntry.
                ArrayList<Entry> dayEntry = new ArrayList<>();
                ArrayList<Entry> nightEntry = new ArrayList<>();

                for (int i = 0; i < weekTemList.size(); i++) {
                        weekView[i].setData2(weekTemList,i);
                    // Stops at the first item without a day or night temperature, or with one
                    // that does not parse; the points already collected are still drawn.
                    if (weekTemList.get(i).getDayTem()==null || weekTemList.get(i).getNightTem()==null)break;
                        float dayTemp;
                        float nightTemp;
                        try {
                            dayTemp = Float.valueOf(weekTemList.get(i).getDayTem());
                            nightTemp = Float.valueOf(weekTemList.get(i).getNightTem());
                        } catch (NumberFormatException e) {
                            break;
                        }
                        float xVal3 = i;
                        dayEntry.add(new Entry(xVal3, nightTemp));
                        //x轴坐标也是升序
                        float xVal4 = i;
                        nightEntry.add(new Entry(xVal4, dayTemp));
                        weekView[i].setVisibility(VISIBLE);
                        if (i != 0) {
                            view[i - 1].setVisibility(VISIBLE);
                        }
                }
                // No points, for example when the first item lacks a day temperature, clears the
                // chart.
                if (dayEntry.size() == 0) {
                    lineChart.clear();
                    lineChart.invalidate();
                } else {
                    // Same in-place update as in setData: set 0 gets the day values and set 1 the
                    // night values; here the right viewport offset is 10 instead of 0.
                    if (lineChart.getData() != null && lineChart.getData().getDataSetCount() > 0) {

                        LineDataSet set = (LineDataSet) lineChart.getData().getDataSetByIndex(0);
                        set.setValues(nightEntry);
                        set = (LineDataSet) lineChart.getData().getDataSetByIndex(1);
                        set.setValues(dayEntry);


                        lineChart.setViewPortOffsets(0, (int) context.getResources().getDimension(R.dimen.x15), 10, 0);
                        lineChart.notifyDataSetChanged();
                        lineChart.invalidate();
                    } else {

                        // Labels truncate toward zero instead of rounding, so 23.7 shows as 23℃
                        // and -2.7 as -2℃.
                        ValueFormatter formatter = new ValueFormatter() {
                            @Override
                            public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
                                return (int) value + "℃";
                            }
                        };
                        // create a dataset and give it a type
                        LineDataSet set1 = new LineDataSet(nightEntry, "high");
                        set1.setAxisDependency(YAxis.AxisDependency.LEFT);
                        set1.setColor(0xFFEDD11B);

                        set1.setLineWidth(HeightUtils.px2dp(context, (int) context.getResources().getDimension(R.dimen.x6)));
                        set1.setCircleRadius(HeightUtils.px2dp(context, (int) context.getResources().getDimension(R.dimen.x12))); // the radius of the node circle
                        // Unlike setData, both sets here draw white circles while keeping their
                        // line and fill colours.
                        set1.setCircleColor(Color.WHITE);
                        set1.setFillAlpha(65);
                        set1.setFillColor(0xFFEDD11B);
                        set1.setDrawCircleHole(false);
                        set1.setHighlightEnabled(false);
                        set1.setValueTextColor(0xFFEDD11B);
                        set1.setValueTextSize(HeightUtils.px2dp(context, (int) context.getResources().getDimension(R.dimen.x36)));
                        set1.setValueFormatter(formatter);


                        // create a dataset and give it a type
                        LineDataSet set2 = new LineDataSet(dayEntry, "low");
                        set2.setAxisDependency(YAxis.AxisDependency.LEFT);
                        set2.setColor(ColorTemplate.getHoloBlue());
                        set2.setLineWidth(HeightUtils.px2dp(context, (int) context.getResources().getDimension(R.dimen.x6)));
                        set2.setCircleRadius(HeightUtils.px2dp(context, (int) context.getResources().getDimension(R.dimen.x12))); // the radius of the node circle
                        set2.setCircleColor(Color.WHITE);
                        set2.setFillAlpha(65);
                        set2.setFillColor(ColorTemplate.getHoloBlue());
                        set2.setDrawCircleHole(false);
                        set2.setHighlightEnabled(false);
                        set2.setValueTextColor(ColorTemplate.getHoloBlue());
                        set2.setValueTextSize(HeightUtils.px2dp(context, (int) context.getResources().getDimension(R.dimen.x36)));
                        set2.setValueFormatter(formatter);


                        // create a data object with the datasets
                        LineData data = new LineData(set1, set2);

                        // set data
                        lineChart.setData(data);
                        lineChart.invalidate();
                    }

                }
            }

    }

    /**
     * Rounds half away from zero by moving the value 0.5 in its own direction before the int cast
     * truncates: 2.5 gives (25 + 5) / 10 = 3, 2.4 gives 2.9 and then 2, and -2.5 gives -3. Zero
     * returns 0 directly.
     */
    private int floatToInt(float value){
        if (value>0){
            value=(value*10+5);
            value=value/10;
        }else if (value<0){
            value=(value*10-5);
            value=value/10;
        }else {
            return 0;
        }
        return (int)value;
    }
    }
