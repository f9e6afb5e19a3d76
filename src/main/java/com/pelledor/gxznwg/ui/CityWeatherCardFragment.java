/*
 * Shows one weather card in a Fragment, filling exactly one of three sections from a
 * CitySwipeCardData passed in through newInstance: a list of other cities, a seven-day list, or a
 * 24-hour panel with a line chart of temperatures and a bar chart of rain. The data travels as a
 * serializable argument and is read back in onCreate. setData draws it once onActivityCreated
 * runs, after ButterKnife has bound the views in onCreateView. Both 24-hour charts label their x
 * axis with the hours built by getHours, and the line chart keeps its temperature range in minTems
 * and maxTems. onDestroyView unbinds the views, which nulls the bound fields that
 * setTitleBackground checks before styling the three section titles.
 */
package com.pelledor.gxznwg.ui;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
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
import com.pelledor.gxznwg.adapter.CompetitionCityAdapter;
import com.pelledor.gxznwg.adapter.SevenDayDailyAdapter;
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

/**
 * 功能：城市天气数据滑动卡片的Fragment
 */
public class CityWeatherCardFragment extends Fragment {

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
    @BindView(R.id.tv_other_city_update_time)
    TextView mTextOtherCityUpdateTime;
    @BindView(R.id.recycler_view_other_city)
    RecyclerView mRecyclerViewOtherCity;

    @BindView(R.id.tv_24_title)
    TextView mText24Title;
    @BindView(R.id.tv_7_title)
    TextView mText7Tite;
    @BindView(R.id.tv_other_title)
    TextView mTextOtherTitle;

    boolean mBarChartRecyclerScroll = false;
    boolean mBottomBarChartRecyclerScroll = false;
    /**
     * Lowest and highest temperature found by setLineChartData, used to set the left axis two
     * degrees below and above them; when the temperature list is skipped they keep their old
     * values, 0 at first, which gives an axis from -2 to 2.
     */
    float minTems = 0;
    float maxTems = 0;

    CitySwipeCardData cardData;

    private Unbinder mUnbinder;

    /**
     * Stores the card data in the arguments under the key "data", which the framework keeps when
     * it recreates the fragment; onCreate reads it back from the same key.
     */
    public static CityWeatherCardFragment newInstance(CitySwipeCardData data) {
        CityWeatherCardFragment fragment = new CityWeatherCardFragment();
        Bundle args = new Bundle();
        args.putSerializable("data", data);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        // cardData is only set when the key is present; setData reads it without a null check, so
        // the fragment is expected to be made through newInstance.
        if (args.containsKey("data")) {
            cardData = (CitySwipeCardData) args.getSerializable("data");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_city_weather_card, container, false);
        // The returned Unbinder is kept so onDestroyView can clear the bound view fields.
        mUnbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (mUnbinder != null) {
            // Unbinding nulls every bound view field; resetting mUnbinder keeps a later
            // onDestroyView from calling unbind again, which the binding would reject with an
            // IllegalStateException.
            mUnbinder.unbind();
            mUnbinder = null;
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onCreateView, so the bound views exist when setData fills them.
        setData();
    }

    /**
     * 设置数据
     */
    private void setData() {
        // The branches are checked in order: other-city info wins even when forecasts are also
        // present, then the seven-day list, and the 24-hour model is drawn only when both are
        // null; each branch leaves exactly one section visible.
        if (cardData.getOtherCityWeatherInfo() != null) {
            mLayoutTwentyFourHourWeather.setVisibility(View.GONE);
            mLayoutSevenDayDailyWeather.setVisibility(View.GONE);
            mLayoutOtherCityWeather.setVisibility(View.VISIBLE);
            mTextOtherCityUpdateTime.setVisibility(View.VISIBLE);
            mTextOtherCityUpdateTime.setText(cardData.getUpdateTime() + "更新");
            setOtherCityData(cardData.getOtherCityWeatherInfo());
        } else if (cardData.getCityForeCast7D() != null) {
            mLayoutTwentyFourHourWeather.setVisibility(View.GONE);
            mLayoutSevenDayDailyWeather.setVisibility(View.VISIBLE);
            mLayoutOtherCityWeather.setVisibility(View.GONE);
            setSevenDayDailyData(cardData.getCityForeCast7D());
        } else {
            mLayoutTwentyFourHourWeather.setVisibility(View.VISIBLE);
            mLayoutSevenDayDailyWeather.setVisibility(View.GONE);
            mLayoutOtherCityWeather.setVisibility(View.GONE);
            setTwentyFourHourData(cardData.getCityForeCast24H());
        }
    }

    /**
     * 设置其他城市的数据
     */
    public void setOtherCityData(List<CityModel> dataList) {
        // A new vertical layout manager and adapter are made on every call, replacing whatever
        // list the view showed before.
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        mRecyclerViewOtherCity.setLayoutManager(layoutManager);
        CompetitionCityAdapter adapter = new CompetitionCityAdapter(getContext(), dataList, false);
        mRecyclerViewOtherCity.setAdapter(adapter);
    }

    /**
     * 设置7天daily的数据
     */
    public void setSevenDayDailyData(List<SevenDayItemModel> dataList) {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        mRecyclerViewSevenDayDaily.setLayoutManager(layoutManager);
        SevenDayDailyAdapter adapter = new SevenDayDailyAdapter(getContext(), dataList);
        mRecyclerViewSevenDayDaily.setAdapter(adapter);
    }

    /**
     * 设置24小时天气数据
     */
    public void setTwentyFourHourData(TwentyFourHourItemModel twentyFourHourItemModel) {
        // Starts with the line chart shown and wires the two tabs to switchWendu; both charts are
        // filled here even though only one is visible, so a tap only changes visibility and
        // colours.
        switchWendu(true);

        mLayoutWendu.setOnClickListener(v -> switchWendu(true));
        mLayoutJiangyu.setOnClickListener(v -> switchWendu(false));

        initChartUI();
        setBarChartData(twentyFourHourItemModel);
        setLineChartData(twentyFourHourItemModel);
    }

    /**
     * 切换温度/降雨选项
     */
    public void switchWendu(boolean wendu) {
        // true colours the wendu icon and text with color_0F619A and the jiangyu pair with
        // color_282828, and false swaps them; only one chart stays visible, the line chart for
        // true and the bar chart for false.
        mImageWendu.setColorFilter(wendu ? ContextCompat.getColor(getContext(), R.color.color_0F619A) : ContextCompat.getColor(getContext(), R.color.color_282828));
        mTextWendu.setTextColor(wendu ? ContextCompat.getColor(getContext(), R.color.color_0F619A) : ContextCompat.getColor(getContext(), R.color.color_282828));
        mImagJiangyu.setColorFilter(!wendu ? ContextCompat.getColor(getContext(), R.color.color_0F619A) : ContextCompat.getColor(getContext(), R.color.color_282828));
        mTextJiangyu.setTextColor(!wendu ? ContextCompat.getColor(getContext(), R.color.color_0F619A) : ContextCompat.getColor(getContext(), R.color.color_282828));
        mLineChart.setVisibility(wendu ? View.VISIBLE : View.GONE);
        mBarChart.setVisibility(wendu ? View.GONE : View.VISIBLE);
    }

    /**
     * 初始化chart的UI样式
     */
    public void initChartUI() {
        ChartUtils.initBarChart(mBarChart);
        ChartUtils.initLineChart(mLineChart);
    }


    /**
     * 设置BarChart数据
     */
    public void setBarChartData(TwentyFourHourItemModel twentyFourHourItemModel) {

        // Bar index i is labelled with the hour at position i of this list, so with a start hour
        // of 22 index 0 reads "22时" and index 2 reads "0时".
        List<Integer> hours = getHours(twentyFourHourItemModel.getElementTime());

        XAxis xAxis = mBarChart.getXAxis();
        xAxis.setValueFormatter(new ValueFormatter() {
            @Override
            public String getFormattedValue(float value) {
                // The axis asks for float positions; the cast truncates them to an index, and
                // positions outside the 24 hours get an empty label instead of an
                // IndexOutOfBoundsException.
                int index = (int) value;
                if (index < 0 || index >= hours.size()) {
                    return "";
                }
                return hours.get(index) + "时";
            }
        });
        xAxis.setEnabled(true);

        List<BarEntry> values = new ArrayList<>();
        // Bars are built only when the rain list holds at least 24 values; extra values are
        // ignored, and a null or shorter list leaves the chart with an empty data set.
        if (twentyFourHourItemModel.getRain() != null && twentyFourHourItemModel.getRain().size() >= hours.size()) {
            for (int i = 0; i < hours.size(); i++) {
                values.add(new BarEntry(i, twentyFourHourItemModel.getRain().get(i)));
            }
        }

        BarDataSet dataSet = new BarDataSet(values, "");
        dataSet.setGradientColor(Color.parseColor("#00015EED"), Color.parseColor("#96C2FF"));           //设置柱形图颜色：渐变色

        BarData barData = new BarData(dataSet);
        barData.setValueFormatter(new ValueFormatter() {
            @Override
            public String getFormattedValue(float value) {
                // Rounds to one decimal: 2.36 becomes 23.6, rounds to 24, and prints as "2.4mm".
                return (Math.round(value * 10) / 10f) + "mm";
            }
        });
        // Width is in x-axis units, so each bar covers half the distance between neighbouring
        // hours.
        barData.setBarWidth(0.5f); //设置自定义柱形宽度
        mBarChart.setData(barData);
        // With 24 entries and at most 5 visible, the chart scrolls horizontally.
        mBarChart.setVisibleXRangeMaximum(5); //可见x轴坐标最大个数，超过需要滑动
        mBarChart.invalidate();

        List<String> hourStr = new ArrayList<>();
        for (int i = 0; i < hours.size(); i++) {
            hourStr.add(hours.get(i) + "时");
        }

    }

    /**
     * 设置LineChart数据
     */
    public void setLineChartData(TwentyFourHourItemModel twentyFourHourItemModel) {
        List<Entry> yVals = new ArrayList<>();
        List<Integer> hours = getHours(twentyFourHourItemModel.getElementTime());

        XAxis xAxis = mLineChart.getXAxis();
        xAxis.setValueFormatter(new ValueFormatter() {
            @Override
            public String getFormattedValue(float value) {
                int index = (int) value;
                if (index < 0 || index >= hours.size()) {
                    return "";
                }
                return hours.get(index) + "时";
            }
        });
        xAxis.setEnabled(true);

        List<Float> tems = twentyFourHourItemModel.getTem();
        // Temperatures are used only when there are exactly 24, one per hour; min and max are
        // seeded from the first value so that all-negative readings still compare correctly.
        if (tems != null && tems.size() == hours.size()) {
            minTems = tems.get(0);
            maxTems = tems.get(0);
            for (int i = 0; i < hours.size(); i++) {
                // The third argument attaches the text with the ℃ sign as the entry's data object;
                // the number drawn on the chart comes from the value formatter below.
                Entry entry = new Entry(i, tems.get(i), tems.get(i) + "℃");
                yVals.add(entry);
                if (tems.get(i) < minTems) {
                    minTems = tems.get(i);
                }
                if (tems.get(i) > maxTems) {
                    maxTems = tems.get(i);
                }
            }
        }

        YAxis axisLeft = mLineChart.getAxisLeft();
        // Example: temperatures from 18 to 27 give a left axis from 16 to 29, leaving room above
        // and below the curve.
        axisLeft.setAxisMinimum(this.minTems - 2);
        axisLeft.setAxisMaximum(this.maxTems + 2);

        LineDataSet dataSet = new LineDataSet(yVals, "");
        LineData lineData = new LineData(dataSet);
        lineData.setValueFormatter(new ValueFormatter() {
            @Override
            public String getFormattedValue(float value) {
                // Labels truncate toward zero: 23.7 shows as "23" and -0.5 as "0".
                return "" + (int) value;
            }
        });

        dataSet.setCircleRadius(0f);                        //折线上小圆圈的半径
        dataSet.setLineWidth(2f);                           //折线的宽度
        dataSet.setDrawCircleHole(false);
        dataSet.setMode(LineDataSet.Mode.CUBIC_BEZIER);     //圆滑的折线
        dataSet.setCubicIntensity(0.2f);
        dataSet.setDrawCircles(false);
        dataSet.setColor(Color.parseColor("#4A8CF0"));
        dataSet.setDrawFilled(true);
        dataSet.setFillDrawable(getContext().getResources().getDrawable(R.drawable.twenty_four_weather_line_bg));

        mLineChart.setData(lineData);
        mLineChart.setVisibleXRangeMaximum(5); //可见x轴坐标最大个数，超过需要滑动
        mLineChart.invalidate();

        List<String> hourStr = new ArrayList<>();
        for (int i = 0; i < hours.size(); i++) {
            hourStr.add(hours.get(i) + "时");
        }
    }

    /**
     * 根据传入的时间计算24个小时，解析失败时从1时开始
     */
    private List<Integer> getHours(String elementTime) {
        List<Integer> hoursList = new ArrayList<>();
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMddHH");
        // Fallback start hour when parsing fails; the caught ParseException is only printed.
        int startHour = 1;
        try {
            // The pattern is year, month, day and 24-hour hour with no separators; only the hour
            // of day is kept.
            Date date = simpleDateFormat.parse(elementTime);
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);
            startHour = calendar.get(Calendar.HOUR_OF_DAY);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        for (int i = 0; i < 24; i++) {
            // Wraps past midnight: a start hour of 22 gives 22, 23, 0, 1 … 21, always 24 entries,
            // and the fallback gives 1 … 23, 0.
            hoursList.add((startHour + i) % 24);
        }
        return hoursList;
    }

    /**
     * 设置选中页面的标题样式
     */
    public void setTitleBackground(int pos) {
        // The title views are null before onCreateView binds them and after onDestroyView unbinds
        // them, so calls outside that span do nothing.
        if (mText7Tite == null || mText24Title == null || mTextOtherTitle == null) {
            return;
        }
        // pos 0 gives shape_radius_top_45_white to mTextOtherTitle, pos 1 to mText7Tite, and any
        // other value to mText24Title; the other two titles get shape_radius_top_45_deecff.
        if (pos == 0) {
            mText24Title.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.shape_radius_top_45_deecff));
            mText7Tite.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.shape_radius_top_45_deecff));
            mTextOtherTitle.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.shape_radius_top_45_white));
        } else if (pos == 1) {
            mText24Title.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.shape_radius_top_45_deecff));
            mText7Tite.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.shape_radius_top_45_white));
            mTextOtherTitle.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.shape_radius_top_45_deecff));
        } else {
            mText24Title.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.shape_radius_top_45_white));
            mText7Tite.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.shape_radius_top_45_deecff));
            mTextOtherTitle.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.shape_radius_top_45_deecff));
        }
    }

}
