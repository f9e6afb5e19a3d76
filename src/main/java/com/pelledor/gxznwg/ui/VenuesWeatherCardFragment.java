/*
 * Renders one swipeable weather card whose payload arrives as a serialized VenuesSwipeCardData in
 * the fragment arguments. After the views are bound, setData picks exactly one of four sections by
 * which payload part is non-null: a list of other venues, nearby scenic spots, a 24-hour forecast
 * with a temperature line chart and a rainfall bar chart, or a 2-hour rainfall bar chart with a
 * scrolling message. The chart paths turn an encoded start time into axis labels (getHours for
 * hourly labels, getTimesList for 6-minute labels) and plot only those values whose list lengths
 * fit the label count. setTitleBackground lets the host highlight one section title and does
 * nothing once the views are unbound.
 */
package com.pelledor.gxznwg.ui;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.pelledor.gxznwg.R;
import com.pelledor.gxznwg.adapter.CompetitionVenuesAdapter;
import com.pelledor.gxznwg.adapter.NearScenicSpotAdapter;
import com.pelledor.gxznwg.adapter.WeatherTimeAdapter;
import com.pelledor.gxznwg.model.CompetitionModel;
import com.pelledor.gxznwg.model.ForeCast2H;
import com.pelledor.gxznwg.model.NearScenicSpotBean;
import com.pelledor.gxznwg.model.TwentyFourHourItemModel;
import com.pelledor.gxznwg.model.VenuesSwipeCardData;
import com.pelledor.gxznwg.utils.ChartUtils;
import com.pelledor.gxznwg.utils.UtilsText;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class VenuesWeatherCardFragment extends Fragment {

    @BindView(R.id.barchart)
    BarChart mTwoHourBarChart;
    @BindView(R.id.tv_arount_title)
    TextView mTextArountTitle;
    @BindView(R.id.tv_other_title)
    TextView mTextOtherTitle;
    @BindView(R.id.tv_2_title)
    TextView mText2Title;
    @BindView(R.id.tv_24_title)
    TextView mText24Title;
    @BindView(R.id.linechart)
    LineChart mLineChart;
    @BindView(R.id.view_rainfall)
    View mViewRainfall;
    @BindView(R.id.textViewMarquee)
    TextView mTextViewMarquee;
    @BindView(R.id.recycler_view_other)
    RecyclerView mRecyclerViewOther;
    @BindView(R.id.recycler_view_around_scenic)
    RecyclerView mRecyclerViewAroundScenic;
    @BindView(R.id.tv_wendu)
    TextView mTextWendu;
    @BindView(R.id.tv_jiangyu)
    TextView mTextJiangyu;
    @BindView(R.id.iv_jiangyu)
    ImageView mImagJiangyu;
    @BindView(R.id.iv_wendu)
    ImageView mImageWendu;
    @BindView(R.id.twenty_four_barchart)
    BarChart mTwentyFourBarChart;

    @BindView(R.id.ll_rainfall)
    LinearLayout mLayoutRainfall;
    @BindView(R.id.ll_wendu)
    LinearLayout mLayoutWendu;
    @BindView(R.id.ll_jiangyu)
    LinearLayout mLayoutJiangyu;

    @BindView(R.id.textview_rainfall)
    TextView mTextViewRainfall;
    @BindView(R.id.tv_other_venues_update_time)
    TextView mTextOtherVenuesUpdateTime;
    @BindView(R.id.tv_arount_update_time)
    TextView mTextAroundUpdateTime;

    @BindView(R.id.ll_twenty_four_hour_weather)
    LinearLayout mLayoutTwentyFourHourWeather;
    @BindView(R.id.ll_two_hour_weather)
    LinearLayout mLayoutTwoHourWeather;
    @BindView(R.id.layout_other_city_weather)
    LinearLayout mLayoutOtherCityWeather;
    @BindView(R.id.ll_around_scenic_weather)
    LinearLayout mLayoutAroundScenicWeather;
    /**
     * Payload restored in onCreate from the "data" argument; setData reads it without a null
     * check, so every instance needs that argument, as newInstance supplies.
     */
    private VenuesSwipeCardData cardData;
    /**
     * Holds the ButterKnife binding made in onCreateView so onDestroyView can release it exactly
     * once.
     */
    private Unbinder mUnbinder;


    /**
     * Factory that stores the payload under the same "data" key that onCreate reads back, so the
     * card survives fragment re-creation by the framework.
     */
    public static VenuesWeatherCardFragment newInstance(VenuesSwipeCardData data) {
        VenuesWeatherCardFragment cardFragment = new VenuesWeatherCardFragment();
        Bundle args = new Bundle();
        args.putSerializable("data", data);
        cardFragment.setArguments(args);
        return cardFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        // Without the key, cardData stays null and setData will fail when it dereferences it.
        if (args.containsKey("data")) {
            cardData = (VenuesSwipeCardData) args.getSerializable("data");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.layout_venues_weather_card, container, false);
        // All @BindView fields become usable only after this call; the charts and layouts are
        // first touched later, in onActivityCreated.
        mUnbinder = ButterKnife.bind(this, root);

        return root;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (mUnbinder != null) {
            // Unbinding resets the bound view fields, which is why setTitleBackground tests them
            // for null before touching them.
            mUnbinder.unbind();
            mUnbinder = null;
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onCreateView, so every bound view exists when the section is filled.
        setData();
    }

    private void setData() {
        // Sections are chosen by priority: competition list first, then scenic spots, then the
        // 24-hour forecast, and the 2-hour forecast only when all three are null. Each branch
        // shows one container and hides the other three.
        if (cardData.getCompetitionModelList() != null) {
            mLayoutOtherCityWeather.setVisibility(View.VISIBLE);
            mLayoutAroundScenicWeather.setVisibility(View.GONE);
            mLayoutTwoHourWeather.setVisibility(View.GONE);
            mLayoutTwentyFourHourWeather.setVisibility(View.GONE);
            setOtherVenuesData(cardData.getCompetitionModelList());
            // The update time is shown with a suffix meaning "updated"; the 24-hour and 2-hour
            // branches set no update text here.
            mTextOtherVenuesUpdateTime.setText(cardData.getUpdateTime() + "更新");
        } else if (cardData.getNearScenicSpotBean() != null) {
            mLayoutOtherCityWeather.setVisibility(View.GONE);
            mLayoutAroundScenicWeather.setVisibility(View.VISIBLE);
            mLayoutTwoHourWeather.setVisibility(View.GONE);
            mLayoutTwentyFourHourWeather.setVisibility(View.GONE);
            setAroundScenicData(cardData.getNearScenicSpotBean());
            mTextAroundUpdateTime.setText(cardData.getUpdateTime() + "更新");
        } else if (cardData.getForeCast24H() != null) {
            mLayoutOtherCityWeather.setVisibility(View.GONE);
            mLayoutAroundScenicWeather.setVisibility(View.GONE);
            mLayoutTwoHourWeather.setVisibility(View.GONE);
            mLayoutTwentyFourHourWeather.setVisibility(View.VISIBLE);
            setTwentyFourHourData(cardData.getForeCast24H());
        } else {
            mLayoutOtherCityWeather.setVisibility(View.GONE);
            mLayoutAroundScenicWeather.setVisibility(View.GONE);
            mLayoutTwoHourWeather.setVisibility(View.VISIBLE);
            mLayoutTwentyFourHourWeather.setVisibility(View.GONE);
            // Fallback branch: it passes the 2-hour data and the message text on without checking
            // them, so setTwoHourData receives whatever the payload holds.
            setTwoHourData(cardData.getForeCast2H(), cardData.getWeatherMessage());
        }
    }


    public void setOtherVenuesData(List<CompetitionModel> list) {
        // A new vertical layout manager and adapter are built on every call, replacing any
        // previous list contents.
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        mRecyclerViewOther.setLayoutManager(layoutManager);
        CompetitionVenuesAdapter adapter = new CompetitionVenuesAdapter(getContext(), list, false);
        mRecyclerViewOther.setAdapter(adapter);
    }

    private void setAroundScenicData(NearScenicSpotBean spotBean) {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        mRecyclerViewAroundScenic.setLayoutManager(layoutManager);
        // Only the scenic list from the bean is handed to the adapter; other fields of the bean
        // are not shown here.
        NearScenicSpotAdapter adapter = new NearScenicSpotAdapter(getContext(), spotBean.getScenicList());
        mRecyclerViewAroundScenic.setAdapter(adapter);
    }

    private void setTwentyFourHourData(TwentyFourHourItemModel model) {
        // Starts with the temperature tab selected; the two click listeners then toggle between
        // the line chart and the bar chart without rebuilding either chart.
        switchWendu(true);
        mLayoutWendu.setOnClickListener(view -> switchWendu(true));
        mLayoutJiangyu.setOnClickListener(view -> switchWendu(false));
        // Chart styling is applied before data is set so the shared defaults from ChartUtils do
        // not override the per-chart settings that follow.
        initTwentyFourChartUi();
        setLineChartData(model);
        setBarChartTwentyFourData(model);
    }

    /**
     * Colours the selected tab's icon and text with color_0F619A and the other tab with
     * color_282828, then shows the temperature line chart when isWendu is true and the rainfall
     * bar chart otherwise; the two charts are never visible together.
     */
    public void switchWendu(boolean isWendu) {
        mImageWendu.setColorFilter(isWendu ? ContextCompat.getColor(getContext(), R.color.color_0F619A) : ContextCompat.getColor(getContext(), R.color.color_282828));
        mTextWendu.setTextColor(isWendu ? ContextCompat.getColor(getContext(), R.color.color_0F619A) : ContextCompat.getColor(getContext(), R.color.color_282828));
        mImagJiangyu.setColorFilter(isWendu ? ContextCompat.getColor(getContext(), R.color.color_282828) : ContextCompat.getColor(getContext(), R.color.color_0F619A));
        mTextJiangyu.setTextColor(isWendu ? ContextCompat.getColor(getContext(), R.color.color_282828) : ContextCompat.getColor(getContext(), R.color.color_0F619A));
        mLineChart.setVisibility(isWendu ? View.VISIBLE : View.GONE);
        mTwentyFourBarChart.setVisibility(isWendu ? View.GONE : View.VISIBLE);
    }

    public void initTwentyFourChartUi() {
        ChartUtils.initLineChart(mLineChart);
        ChartUtils.initBarChart(mTwentyFourBarChart);
    }

    /**
     * Kept as fields, not locals, so if a later call has no matching temperature list the Y-axis
     * keeps the previous bounds; before any data they are 0, which gives an axis from -2 to 2.
     */
    float minTems = 0, maxTems = 0;

    private void setLineChartData(TwentyFourHourItemModel mWeatherMessage) {
        LineChart lineChart = mLineChart;
        List<Entry> values = new ArrayList<>();
        //得到24小时时间列表
        List<Integer> timesList = getHours(mWeatherMessage.getElementTime());
        XAxis xAxis = lineChart.getXAxis();
        ValueFormatter formatter = new ValueFormatter() {
            @Override
            public String getFormattedValue(float value) {
                // The float x position is truncated to a list index; positions at or beyond the
                // label count get a blank label instead of an out-of-range lookup.
                int index = (int) value;
                if (timesList.size() <= index) return "";
                return timesList.get(index) + "时";
            }
        };
        xAxis.setValueFormatter(formatter);

        List<Float> forecastTem = mWeatherMessage.getTem();
        // Points are plotted only when there is exactly one temperature per hour label; any other
        // length leaves the chart with an empty data set.
        if (forecastTem != null && forecastTem.size() == timesList.size()) {
            // Min and max start at the first value and are then widened in the same loop that
            // builds the entries, avoiding a second pass.
            minTems = forecastTem.get(0);
            maxTems = forecastTem.get(0);
            for (int i = 0; i < timesList.size(); i++) {
                values.add(new Entry(i, forecastTem.get(i)));
                if (forecastTem.get(i) < minTems) minTems = forecastTem.get(i);
                if (forecastTem.get(i) > maxTems) maxTems = forecastTem.get(i);
            }
        }

        xAxis.setEnabled(true);
        YAxis yAxis = lineChart.getAxisLeft();
        // Two degrees of padding keep the curve off the chart edges; with temperatures from 18 to
        // 27 the axis runs from 16 to 29.
        yAxis.setAxisMinimum(minTems - 2);
        yAxis.setAxisMaximum(maxTems + 2);

        LineDataSet set1 = new LineDataSet(values, "");
        LineData data = new LineData(set1);
        ValueFormatter valueFormatter1 = new ValueFormatter() {
            @Override
            public String getFormattedValue(float value) {
                // Point labels are truncated toward zero: 25.8 is shown as "25º" and -0.5 as "0º".
                return (int) value + "º";
            }
        };
        data.setValueFormatter(valueFormatter1);
        set1.setCircleRadius(0f);
        set1.setLineWidth(2f);
        set1.setDrawCircleHole(false);
        // Smooth cubic curve without point markers, filled underneath with the drawable
        // background.
        set1.setMode(LineDataSet.Mode.CUBIC_BEZIER);
        set1.setCubicIntensity(0.2f);
        set1.setDrawCircles(false);
        set1.setColor(Color.parseColor("#4A8CF0"));
        set1.setDrawFilled(true);
        set1.setFillDrawable(getContext().getResources().getDrawable(R.drawable.twenty_four_weather_line_bg));
        lineChart.setData(data);
        // Applied after setData so it works on the new data: at most 5 x-units are visible at once
        // and the remaining hours are reached by scrolling.
        lineChart.setVisibleXRangeMaximum(5);
        lineChart.invalidate();
        //X轴填充的数据
        List<String> times = new ArrayList<>();
        for (int i = 0; i < timesList.size(); i++) {
            Integer s = timesList.get(i);
            times.add(s + "时");
        }
    }

    /**
     * Builds the rainfall tab of the 24-hour section with the same hourly labels and scrolling
     * window as the temperature chart.
     */
    private void setBarChartTwentyFourData(TwentyFourHourItemModel mWeatherMessage) {
        BarChart barChart = mTwentyFourBarChart;
        //得到24小时时间列表
        List<Integer> timesList = getHours(mWeatherMessage.getElementTime());
        XAxis xAxis = barChart.getXAxis();
        ValueFormatter formatter = new ValueFormatter() {
            @Override
            public String getFormattedValue(float value) {
                int index = (int) value;
                if (timesList.size() <= index) return "";
                return timesList.get(index).toString() + "时";
            }
        };
        xAxis.setValueFormatter(formatter);
        xAxis.setEnabled(true);
        List<BarEntry> values = new ArrayList<>();
        // Unlike the temperature check, here a rain list longer than the 24 labels is accepted and
        // only its first 24 values are plotted; a shorter or null list leaves the chart empty.
        if (mWeatherMessage.getRain() != null && mWeatherMessage.getRain().size() >= timesList.size()) {
            for (int i = 0; i < timesList.size(); i++) {
                values.add(new BarEntry(i, mWeatherMessage.getRain().get(i)));
            }
        }
        BarDataSet set1 = new BarDataSet(values, "");
        //设置线性渐变
        set1.setGradientColor(Color.parseColor("#00015EED"), Color.parseColor("#96C2FF"));
        BarData data = new BarData(set1);
        //设置显示数值格式化，保留一位小数
        ValueFormatter valueFormatter1 = new ValueFormatter() {
            @Override
            public String getFormattedValue(float value) {
                // Rounds to one decimal place before adding the unit: 2.36 becomes
                // Math.round(23.6) = 24, then 2.4, shown as "2.4mm".
                return Math.round(value * 10.0f) / 10.0f + "mm";
            }
        };
        data.setValueFormatter(valueFormatter1);
        data.setBarWidth(0.5f);
        barChart.setData(data);
        // As in the line chart, only five bars are visible at a time and the rest scroll
        // horizontally.
        barChart.setVisibleXRangeMaximum(5);
        barChart.invalidate();

        List<String> times = new ArrayList<>();
        for (int i = 0; i < timesList.size(); i++) {
            Integer s = timesList.get(i);
            times.add(s + "时");
        }
        WeatherTimeAdapter adapter = new WeatherTimeAdapter(times);
    }


    public void setTwoHourData(ForeCast2H.DataBean mWeatherMessage, String weatherMessage) {
        // An empty or null message is replaced by a placeholder text meaning "no information yet".
        mTextViewMarquee.setText(TextUtils.isEmpty(weatherMessage) ? "暂无信息" : weatherMessage);
        // The rainfall total row and its companion view are shown together only when a 2-hour
        // amount string is present, and both are hidden otherwise.
        if (!TextUtils.isEmpty(mWeatherMessage.getQpf2h())) {
            mLayoutRainfall.setVisibility(View.VISIBLE);
            mViewRainfall.setVisibility(View.VISIBLE);
            mTextViewRainfall.setText(UtilsText.getText(mWeatherMessage.getQpf2h(), "mm"));
        } else {
            mViewRainfall.setVisibility(View.GONE);
            mLayoutRainfall.setVisibility(View.GONE);
        }
        // Styling is applied to the 2-hour chart before setBarChartData fills it, mirroring the
        // order used for the 24-hour charts.
        ChartUtils.initBarChart(mTwoHourBarChart);
        mTwoHourBarChart.getXAxis().setEnabled(true);
        setBarChartData(mTwoHourBarChart, mWeatherMessage);
    }

    public void setBarChartData(BarChart barChart, ForeCast2H.DataBean message) {
        // Labels are 20 clock times six minutes apart; if the start time does not parse, the list
        // is empty, so no bars are added and every axis label is blank.
        List<String> timesList = getTimesList(message.getQpfTime());
        XAxis xAxis = barChart.getXAxis();
        ValueFormatter formatter = new ValueFormatter() {
            @Override
            public String getFormattedValue(float value) {
                int index = (int) value;
                if (timesList.size() <= index) return "";
                return timesList.get(index);
            }
        };
        xAxis.setValueFormatter(formatter);
        xAxis.setEnabled(true);
        List<BarEntry> values = new ArrayList<>();
        // Needs at least as many precipitation values as labels; only the first 20 are plotted,
        // and a shorter list yields an empty chart.
        if (message.getQpf() != null && message.getQpf().size() >= timesList.size()) {
            for (int i = 0; i < timesList.size(); i++) {
                values.add(new BarEntry(i, message.getQpf().get(i)));
            }
        }
        // The left axis is taken even though the variable name says right; its labels get the
        // default formatting with an "mm" suffix appended.
        YAxis rightAxis = barChart.getAxisLeft();
        ValueFormatter rightValueFormatter = new ValueFormatter() {
            @Override
            public String getFormattedValue(float value) {
                return super.getFormattedValue(value) + "mm";
            }
        };
        rightAxis.setValueFormatter(rightValueFormatter);
        BarDataSet set1 = new BarDataSet(values, "");
        //设置线性渐变
        set1.setGradientColor(Color.parseColor("#00015EED"), Color.parseColor("#96C2FF"));
        BarData data = new BarData(set1);
        ValueFormatter valueFormatter = new ValueFormatter() {
            @Override
            public String getFormattedValue(float value) {
                // Zero is shown as a plain "0"; other values use Java's float text, so 1.5 appears
                // as "1.5".
                if (value == 0) {
                    return "0";
                }
                return value + "";
            }
        };
        data.setValueFormatter(valueFormatter);
        data.setBarWidth(0.5f);
        barChart.setData(data);
        barChart.setVisibleXRangeMaximum(5);
        barChart.invalidate();
    }

    /**
     * Parses the start as year, month, day, hour and minute; a parse failure is printed and an
     * empty list is returned instead of throwing.
     */
    private List<String> getTimesList(String predictTime) {
        List<String> timeList = new ArrayList<>();
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmm");
        try {
            //获取传入时间的Date对象
            Date date = dateFormat.parse(predictTime);
            //使用Calendar类设置时间
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);
            //获取当前小时
            int hour = calendar.get(Calendar.HOUR_OF_DAY);
            //获取当前分钟
            int minute = calendar.get(Calendar.MINUTE);
            //每6分钟一个数据点，共20个
            for (int i = 0; i < 20; i++) {
                // The clock is advanced before each label, so the start time itself is never
                // listed: a start ending in 1030 yields 10:36, 10:42 and so on up to 12:30, which
                // is 20 steps of 6 minutes.
                calendar.add(Calendar.MINUTE, 6);
                hour = calendar.get(Calendar.HOUR_OF_DAY);
                minute = calendar.get(Calendar.MINUTE);
                timeList.add(String.format("%02d:%02d", hour, minute));
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return timeList;
    }

    /**
     * Parses year, month, day and hour only. On a parse failure the start hour stays at the
     * default of 1, so the labels run 1 through 0.
     */
    private List<Integer> getHours(String timeString) {
        List<Integer> timesList = new ArrayList<>();
        int startHour = 1; // 默认开始小时

        // 解析传入的日期字符串
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHH");
        try {
            Date date = dateFormat.parse(timeString); // 解析日期
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);
            startHour = calendar.get(Calendar.HOUR_OF_DAY); // 获取小时
        } catch (ParseException e) {
            e.printStackTrace(); // 处理异常
        }

        // 生成从传入小时为起点的24小时数据点
        for (int i = 0; i < 24; i++) {
            // Wraps past midnight: a start hour of 22 gives 22, 23, 0, 1, ending at 21, always 24
            // entries.
            int predictedHour = (startHour + i) % 24; // 循环处理小时
            timesList.add(predictedHour);
        }
        return timesList;
    }

    /**
     * Called by the host and may run before the views are bound or after they are unbound, hence
     * the null guard. Index 0 highlights the other-venues title, 1 the scenic title, 2 the 24-hour
     * title, and any other value the 2-hour title; highlighting means the white shape while the
     * rest get the deecff shape.
     */
    public void setTitleBackground(int index) {
        if (mText2Title == null || mText24Title == null || mTextArountTitle == null || mTextOtherTitle == null)
            return;
        if (index == 0) {
            mText2Title.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.shape_radius_top_45_deecff));
            mText24Title.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.shape_radius_top_45_deecff));
            mTextArountTitle.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.shape_radius_top_45_deecff));
            mTextOtherTitle.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.shape_radius_top_45_white));
        } else if (index == 1) {
            mText2Title.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.shape_radius_top_45_deecff));
            mText24Title.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.shape_radius_top_45_deecff));
            mTextArountTitle.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.shape_radius_top_45_white));
            mTextOtherTitle.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.shape_radius_top_45_deecff));
        } else if (index == 2) {
            mText2Title.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.shape_radius_top_45_deecff));
            mText24Title.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.shape_radius_top_45_white));
            mTextArountTitle.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.shape_radius_top_45_deecff));
            mTextOtherTitle.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.shape_radius_top_45_deecff));
        } else {
            mText2Title.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.shape_radius_top_45_white));
            mText24Title.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.shape_radius_top_45_deecff));
            mTextArountTitle.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.shape_radius_top_45_deecff));
            mTextOtherTitle.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.shape_radius_top_45_deecff));
        }
    }

    boolean mBarChartRecyclerScroll = false, mBottomBarChartRecyclerScroll = false;
}
