/*
 * Feeds a RecyclerView of weather cards, each showing one of three panels chosen by which parts of
 * its CitySwipeCardData are present: a list of other cities, a seven-day daily list, or a 24-hour
 * view. The 24-hour view holds a line chart and a bar chart, and two clickable layouts toggle
 * between them through switchWendu. Both charts index their entries 0 to 23, and getHours turns
 * the element time into the 24 hours those indexes are labelled with. upData replaces the whole
 * list and rebinds every card.
 */
package com.pelledor.gxznwg.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.pelledor.gxznwg.BarChartRecyclerAdapter;
import com.pelledor.gxznwg.R;
import com.pelledor.gxznwg.model.CityModel;
import com.pelledor.gxznwg.model.CitySwipeCardData;
import com.pelledor.gxznwg.model.SevenDayItemModel;
import com.pelledor.gxznwg.model.TwentyFourHourItemModel;
import com.pelledor.gxznwg.utils.ChartUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class CityWeatherStackAdapter extends RecyclerView.Adapter<CityWeatherStackAdapter.ViewHolder> {

    private Context context;
    private boolean vertical;  // 是否是上下堆叠风格，默认是左右堆叠

    private float downX;

    /**
     * Created on the first onCreateViewHolder from the parent's context, then reused for every
     * later card.
     */
    private LayoutInflater inflater;

    /**
     * Own list: the constructor and upData copy the caller's elements into it, so changes to the
     * caller's list show only after the next upData.
     */
    private List<CitySwipeCardData> datas = new ArrayList<>();

    public CityWeatherStackAdapter(Context c, List<CitySwipeCardData> data) {
        super();

        context = c;

        // A null list leaves the adapter empty rather than failing.
        if (data != null) {
            datas.addAll(data);
        }

    }

    public void upData(List<CitySwipeCardData> data) {

        // Clearing first means a null argument empties the adapter; notifyDataSetChanged then
        // rebinds every visible card.
        datas.clear();
        if (data != null) {
            datas.addAll(data);

        }
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (inflater == null)
            inflater = LayoutInflater.from(parent.getContext());
        return new ViewHolder(inflater.inflate(R.layout.layout_city_weather_card, parent, false));
    }

    public CityWeatherStackAdapter vertical() {
        vertical = true;
        return this;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        CitySwipeCardData data = datas.get(position);

        // Priority order: other-city data wins over seven-day data, which wins over the 24-hour
        // data. If both of the first two are non-null, only the other-city list is shown.
        if (data.getOtherCityWeatherInfo() != null) {
            // Every branch sets all three visibilities, because a recycled holder may still show
            // the panel of the card it held before; exactly one panel ends up VISIBLE.
            holder.mLayoutTwentyFourHourWeather.setVisibility(View.GONE);
            holder.mLayoutSevenDayDailyWeather.setVisibility(View.GONE);
            holder.mLayoutOtherCityWeather.setVisibility(View.VISIBLE);
            setOtherCityData(holder, datas.get(position).getOtherCityWeatherInfo());
        } else if (data.getCityForeCast7D() != null) {
            holder.mLayoutTwentyFourHourWeather.setVisibility(View.GONE);
            holder.mLayoutSevenDayDailyWeather.setVisibility(View.VISIBLE);
            holder.mLayoutOtherCityWeather.setVisibility(View.GONE);
            setSevenDayDailyData(holder, datas.get(position).getCityForeCast7D());
        } else {
            holder.mLayoutTwentyFourHourWeather.setVisibility(View.VISIBLE);
            holder.mLayoutSevenDayDailyWeather.setVisibility(View.GONE);
            holder.mLayoutOtherCityWeather.setVisibility(View.GONE);
            setTwentyFourHourData(holder, datas.get(position).getCityForeCast24H());
        }
    }

    /**
     * The toggle is reset to the line chart on each bind, since a recycled holder may still show
     * the bar chart. setOnClickListener replaces the listeners left by the previous bind. Charts
     * are configured through initChartUI before any data is set.
     */
    public void setTwentyFourHourData(ViewHolder holder, TwentyFourHourItemModel twentyFourHourItemModel) {

        switchWendu(holder, true);

        holder.mLayoutWendu.setOnClickListener(v -> {
            switchWendu(holder, true);
        });

        holder.mLayoutJiangyu.setOnClickListener(v -> {
            switchWendu(holder, false);
        });

        initChartUI(holder);

        LinearLayoutManager layoutManager1 = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        LinearLayoutManager layoutManager2 = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        LinearLayoutManager layoutManager3 = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        LinearLayoutManager layoutManager4 = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);

        setBarChartData(holder, twentyFourHourItemModel);
        setLineChartData(holder, twentyFourHourItemModel);
    }

    /**
     * With true, the wendu image and text take color_0F619A and the jiangyu pair take
     * color_282828; the line chart is shown and the bar chart hidden. With false every choice is
     * reversed, so exactly one chart is visible at a time.
     */
    public void switchWendu(ViewHolder holder, boolean isWendu) {
        holder.mImageWendu.setColorFilter(isWendu ? ContextCompat.getColor(context, R.color.color_0F619A) : ContextCompat.getColor(context, R.color.color_282828));
        holder.mTextWendu.setTextColor(isWendu ? ContextCompat.getColor(context, R.color.color_0F619A) : ContextCompat.getColor(context, R.color.color_282828));

        holder.mImagJiangyu.setColorFilter(!isWendu ? ContextCompat.getColor(context, R.color.color_0F619A) : ContextCompat.getColor(context, R.color.color_282828));
        holder.mTextJiangyu.setTextColor(!isWendu ? ContextCompat.getColor(context, R.color.color_0F619A) : ContextCompat.getColor(context, R.color.color_282828));

        holder.mLineChart.setVisibility(isWendu ? View.VISIBLE : View.GONE);
        holder.mBarChart.setVisibility(isWendu ? View.GONE : View.VISIBLE);
    }

    /**
     * A new layout manager and SevenDayDailyAdapter are created on every bind, replacing whatever
     * the recycled holder had.
     */
    public void setSevenDayDailyData(ViewHolder holder, List<SevenDayItemModel> mData) {
        LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        holder.mRecyclerViewSevenDayDaily.setLayoutManager(layoutManager);
        SevenDayDailyAdapter sevenDayDailyAdapter = new SevenDayDailyAdapter(context, mData);
        holder.mRecyclerViewSevenDayDaily.setAdapter(sevenDayDailyAdapter);
    }

    public void setOtherCityData(ViewHolder holder, List<CityModel> mData) {
        LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        holder.mRecyclerViewOtherCity.setLayoutManager(layoutManager);

        // isActivity is false, so tapping a city in this nested list opens
        // CityWeatherDetailActivity instead of finishing an activity.
        CompetitionCityAdapter adapter = new CompetitionCityAdapter(context, mData, false);
        holder.mRecyclerViewOtherCity.setAdapter(adapter);
    }


    @Override public int getItemCount() {
        return datas == null ? 0 : datas.size();
    }

    /**
     * ButterKnife.bind in the constructor fills the annotated fields through the matching
     * _ViewBinding class.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.ll_twenty_four_hour_weather)
        LinearLayout mLayoutTwentyFourHourWeather;
        @BindView(R.id.ll_wendu)
        LinearLayout mLayoutWendu;
        @BindView(R.id.iv_wendu)
        ImageView mImageWendu;
        @BindView(R.id.tv_wendu)
        TextView mTextWendu;
        @BindView(R.id.ll_jiangyu)
        LinearLayout mLayoutJiangyu;
        @BindView(R.id.iv_jiangyu)
        ImageView mImagJiangyu;
        @BindView(R.id.tv_jiangyu)
        TextView mTextJiangyu;
        @BindView(R.id.barchart)
        BarChart mBarChart;
        @BindView(R.id.linechart)
        LineChart mLineChart;

        @BindView(R.id.ll_seven_day_daily_weather)
        LinearLayout mLayoutSevenDayDailyWeather;
        @BindView(R.id.recycler_view_seven_day_daily)
        RecyclerView mRecyclerViewSevenDayDaily;
        @BindView(R.id.layout_other_city_weather)
        LinearLayout mLayoutOtherCityWeather;
        @BindView(R.id.recycler_view_other_city)
        RecyclerView mRecyclerViewOtherCity;


        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);

        }
    }

    public void initChartUI(ViewHolder holder) {
        ChartUtils.initBarChart(holder.mBarChart);
        ChartUtils.initLineChart(holder.mLineChart);
    }

    public void setBarChartData(ViewHolder holder, TwentyFourHourItemModel mData) {
        //画面XY轴
        BarChart mBarChart = holder.mBarChart;
        // getHours always returns 24 values, so hours.size() is 24 throughout this method.
        final List<Integer> hours = getHours(mData.getElementTime());
        mBarChart.getXAxis().setValueFormatter(new ValueFormatter() {
            @Override
            public String getFormattedValue(float value) {
                // Maps an x index back to its hour label. For example, with hours starting at 22,
                // index 3 gives "1时". Indexes outside 0 to 23 get an empty label.
                int i = (int) value;
                if (i < 0 || i >= hours.size()) {
                    return "";
                } else {
                    return hours.get(i) + "时";
                }
            }
        });

        List<BarEntry> entries = new ArrayList<BarEntry>();

        // Rain is plotted only when there are at least 24 values, and only the first 24 are used.
        // With 25 values the last is dropped; with 23 values the data set stays empty and no bars
        // are drawn.
        if (mData.getRain() != null && mData.getRain().size() >= hours.size()) {
            for (int i = 0; i < hours.size(); i++) {
                BarEntry barEntry = new BarEntry(i, mData.getRain().get(i));
                entries.add(barEntry);
            }
        }

        BarDataSet dataSet = new BarDataSet(entries, "");
        dataSet.setGradientColor(Color.parseColor("#00015EED"), Color.parseColor("#96C2FF"));

        BarData data = new BarData(dataSet);
        // Bars take half of each x unit, leaving a gap of the same width between neighbours.
        data.setBarWidth(0.5f);//柱宽为0.5

        mBarChart.setData(data);

        // Set after setData: at most 5 hours are on screen at once and the rest are reached by
        // scrolling. invalidate then redraws with the new data.
        mBarChart.setVisibleXRangeMaximum(5);//x轴
        mBarChart.invalidate();

        BarChartRecyclerAdapter barChartRecyclerAdapter = new BarChartRecyclerAdapter();

        WindAdapter windAdapter = new WindAdapter(mData.getWindDirection());

        SpeedAdapter speedAdapter = new SpeedAdapter(mData.getWindGrade());

        List<String> times = new ArrayList<>();

        for (int i = 0; i < hours.size(); i++) {
            times.add(hours.get(i) + "时");
        }

        WeatherTimeAdapter weatherTimeAdapter = new WeatherTimeAdapter(times);
    }

    public void setLineChartData(ViewHolder holder, TwentyFourHourItemModel mData) {
        //画面XY轴
        LineChart mLineChart = holder.mLineChart;

        List<Entry> entries = new ArrayList<Entry>();
        final List<Integer> hours = getHours(mData.getElementTime());
        XAxis xAxis = mLineChart.getXAxis();
        xAxis.setValueFormatter(new ValueFormatter() {
            @Override
            public String getFormattedValue(float value) {
                int i = (int) value;

                if (i < 0 || i >= hours.size()) {
                    return "";
                } else {
                    return hours.get(i) + "时";
                }

            }
        });
        // Unlike the bar chart, temperature is plotted only when its list has exactly as many
        // values as there are hours, 24. Any other length leaves the line empty.
        if (mData.getTem() != null && mData.getTem().size() == hours.size()) {
            for (int i = 0; i < hours.size(); i++) {
                Entry entry = new Entry(i, mData.getTem().get(i));
                entries.add(entry);
            }
        }

        // Asks for one label per hour. With the visible range capped at 5, only some of the labels
        // are on screen at a time.
        xAxis.setLabelCount(hours.size());

        LineDataSet dataSet = new LineDataSet(entries, "");

        LineData data = new LineData(dataSet);
        // Draws a smoothed cubic curve with no point markers and fills the area under it.
        dataSet.setCircleRadius(0);
        dataSet.setLineWidth((float) (2));
        dataSet.setDrawCircleHole(false);
        dataSet.setMode(LineDataSet.Mode.CUBIC_BEZIER);
        dataSet.setCubicIntensity(0.2f);
        dataSet.setDrawCircles(false);
        dataSet.setColor(Color.parseColor("#4A8CF0"));
        dataSet.setDrawFilled(true);

        mLineChart.setData(data);

        mLineChart.setVisibleXRangeMaximum(5);//x轴
        mLineChart.invalidate();

        BarChartRecyclerAdapter barChartRecyclerAdapter = new BarChartRecyclerAdapter();

        WindAdapter windAdapter = new WindAdapter(mData.getWindDirection());

        SpeedAdapter speedAdapter = new SpeedAdapter(mData.getWindGrade());

        List<String> times = new ArrayList<>();

        for (int i = 0; i < hours.size(); i++) {
            times.add(hours.get(i) + "时");
        }

        WeatherTimeAdapter weatherTimeAdapter = new WeatherTimeAdapter(times);
    }

    //从给定时间的小时起，依次取24个整点小时

    private List<Integer> getHours(String timeStr) {
        List<Integer> listData = new ArrayList<Integer>();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHH");
        Date date = null;
        // Fallback used when parsing fails, giving 1, 2, up to 23, then 0.
        int hour = 1;
        try {
            date = sdf.parse(timeStr);
            // The format and the Calendar both use the default time zone, so the parsed hour comes
            // back unchanged.
            Calendar cal = Calendar.getInstance();
            cal.setTime(date);
            hour = cal.get(Calendar.HOUR_OF_DAY);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        for (int i = 0; i < 24; i++) {
            listData.add((hour + i) % 24);
        }

        return listData;
    }


}
