/*
 * Shows one day of a multi-day weather forecast as a compound row. The constructor inflates the
 * view_weekview layout into this LinearLayout and caches its child views, which both data setters
 * then fill. The caller passes whatDay as an offset from today. That offset picks the "今天" label
 * or a weekday name and the MM/dd date, and in setData2 it also picks the list element to read.
 * setData takes separate day and night RouteWeather records and sets only weather text and icons.
 * setData2 reads one WeatherSevenDay entry, skips null fields, and also fills wind grade and
 * direction through the private lookup helpers.
 */
package com.pelledor.gxznwg.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mirorix.iconlib.utils.WeatherUtils;
import com.pelledor.gxznwg.R;
import com.pelledor.gxznwg.component.xtqapi.RouteWeather;
import com.pelledor.gxznwg.component.xtqapi.WeatherSevenDay;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class WeekView extends LinearLayout {
    TextView tv_week;//星期几
    TextView tv_date;//月-日
    ImageView iv_day_weather, iv_night_weather;
    TextView tv_day_weather, tv_night_weather;//日間天气
    TextView wind_Azimuth,wind_Grade;//方向

    public WeekView(Context context) {
        this(context, null);
    }

    public WeekView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WeekView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflation must come before the findViewById calls, since the child views exist only
        // after the layout is attached to this view.
        inflate(context, R.layout.view_weekview, this);
        tv_week = findViewById(R.id.tv_week);
        tv_date = findViewById(R.id.tv_date);
        tv_day_weather = findViewById(R.id.tv_day_weather);
        tv_night_weather = findViewById(R.id.tv_night_weather);
        wind_Azimuth = findViewById(R.id.wind_Azimuth);
        wind_Grade = findViewById(R.id.wind_Grade);
        iv_day_weather = findViewById(R.id.iv_day_weather);
        iv_night_weather = findViewById(R.id.iv_night_weather);
    }

    /**
     * dayData and nightData are dereferenced without checks, so both must be non-null; the wind
     * views are left untouched by this method.
     */
    public void setData(RouteWeather dayData, RouteWeather nightData, int whatDay) {

        if (whatDay == 0) {
            tv_week.setText("今天");
        } else {
            tv_week.setText(getFutureWeek(whatDay)); //通过对日期的偏移计算显示星期
        }
        tv_date.setText(getFutureDate(whatDay));
        tv_day_weather.setText(dayData.wep);//设置白天数据
        // Day and night use different icon lookups on a weather name, so the night slot can show a
        // night variant of the same condition.
        iv_day_weather.setImageResource(WeatherUtils.getWeatherIconByName(dayData.wep));
        tv_night_weather.setText(nightData.wep); //设置晚上数据
        iv_night_weather.setImageResource(WeatherUtils.getWeatherNightIconByName(nightData.wep));
    }

    /**
     * whatDay serves both as the day offset and as the list index, so the list must hold an entry
     * at that index, with index 0 being today.
     */
    public void setData2(List<WeatherSevenDay> weatherSevenDay, int whatDay) {

        if (whatDay == 0) {
            tv_week.setText("今天");
        } else {
            tv_week.setText(getFutureWeek(whatDay)); //通过对日期的偏移计算显示星期
        }
        tv_date.setText(getFutureDate(whatDay));
        // Each view is updated only when its field is non-null, so a missing value leaves whatever
        // the view showed before.
        if( weatherSevenDay.get(whatDay).getDayWep()!=null){
            tv_day_weather.setText(weatherSevenDay.get(whatDay).getDayWep());//设置白天数据
        }
        if(weatherSevenDay.get(whatDay).getDayWep()!=null){
            iv_day_weather.setImageResource(WeatherUtils.getWeatherIconByName(weatherSevenDay.get(whatDay).getDayWep()));
        }
        if( weatherSevenDay.get(whatDay).getNightWep()!=null){ //设置晚上数据
            tv_night_weather.setText(weatherSevenDay.get(whatDay).getNightWep());
        }

        if( weatherSevenDay.get(whatDay).getNightWep()!=null){
            iv_night_weather.setImageResource(WeatherUtils.getWeatherNightIconByName(weatherSevenDay.get(whatDay).getNightWep()));
        }

        if( weatherSevenDay.get(whatDay).getNightWindGrade()!=null){
            // The night wind grade string is read as a speed in m/s and mapped to a Beaufort-style
            // number, e.g. "9.0" gives "5级"; a non-numeric string makes parseDouble throw
            // NumberFormatException.
            double d= Double.parseDouble(weatherSevenDay.get(whatDay).getNightWindGrade());
            DecimalFormat df=new DecimalFormat("#.#");
            String windGrade = getWinGrade(d);
            wind_Grade.setText(windGrade+"级");
        }

        if(weatherSevenDay.get(whatDay).getNightWindAzimuth()!=null){
            // A value already containing "风" is shown as ready-made direction text; otherwise it
            // is parsed as a bearing in degrees, e.g. "90" becomes "东风".
            if(weatherSevenDay.get(whatDay).getNightWindAzimuth().indexOf("风")>-1){
                wind_Azimuth.setText(weatherSevenDay.get(whatDay).getNightWindAzimuth());
            }else{
                String winAzimuth=getDirection(Double.parseDouble(weatherSevenDay.get(whatDay).getNightWindAzimuth()));
                wind_Azimuth.setText(winAzimuth+"风");
            }
        }
    }

    private String getFutureDate(int whatDay) {
        Calendar calendar = Calendar.getInstance(); // 取当前日期。
        // Calendar is lenient by default, so an offset past the end of the year rolls over, e.g.
        // December 31 plus 1 gives 01/01.
        calendar.set(Calendar.DAY_OF_YEAR, calendar.get(Calendar.DAY_OF_YEAR) + whatDay); // 把日期偏移 whatDay 天,正数往后推,负数往前移动
        Date newDate = calendar.getTime(); // 偏移后的日期
        SimpleDateFormat formatter = new SimpleDateFormat("MM/dd", Locale.CHINA);
        String now = formatter.format(newDate);
        return now;
    }

    private String getFutureWeek(int day) {
        String[] weekDays = {"周日", "周一", "周二", "周三", "周四", "周五", "周六"};
        Calendar calendar = Calendar.getInstance(); // 取当前日期。
        calendar.set(Calendar.DAY_OF_YEAR, calendar.get(Calendar.DAY_OF_YEAR) + day); // 把日期偏移 day 天,正数往后推,负数往前移动
        Date newDate = calendar.getTime(); // 偏移后的日期
        // Date.getDay returns 0 for Sunday through 6 for Saturday, matching the order of weekDays.
        int dayOfWeek = newDate.getDay();
        return weekDays[dayOfWeek];
    }

    /*方向工具类*/
    private String getDirection(double w) {
        // The default also covers 292.5 up to 337.5 and any value outside every band, such as
        // below -67.5 or above 360, so those all yield "西北".
        String dir = "西北";
        if (w >= -67.5 && w < -22.5) {
            dir = "西北";
        } else if (w >= -22.5 && w < 22.5) {
            dir = "北";
        } else if (w >= 22.5 && w < 67.5) {
            dir = "东北";
        } else if (w >= 67.5 && w < 112.5) {
            dir = "东";
        } else if (w >= 112.5 && w < 157.5) {
            dir = "东南";
        } else if (w >= 157.5 && w < 202.5) {
            dir = "南";
        } else if (w >= 202.5 && w < 247.5) {
            dir = "西南";
        } else if (w >= 247.5 && w < 292.5) {
            dir = "西";
        } else if (w >= 337.5 && w <= 360) {
            dir = "北";
        }
        return dir;
    }


    /*风级获取风级工具类*/
    private String     getWinGrade(double w){
        // Beaufort-style bands in m/s, each up to the next band's lower bound. A value above 61.2
        // returns "" and leaves only "级".
        String dir = "";
        // Bands are half-open, so a boundary value belongs to the higher grade, e.g. 0.3 gives
        // "1"; negative speeds also return an empty string.
        if (w >= 0 && w < 0.3){
            dir = "0";
        }else if (w >= 0.3  && w < 1.6 ){
            dir = "1";
        }else if (w >= 1.6  && w < 3.4 ){
            dir = "2";
        }else if (w >= 3.4  && w < 5.5 ){
            dir = "3";
        }else if (w >= 5.5  && w < 8.0 ){
            dir = "4";
        }else if (w >= 8.0  && w < 10.8 ){
            dir = "5";
        }else if (w >= 10.8  && w < 13.9 ){
            dir = "6";
        }else if (w >= 13.9  && w < 17.2 ){
            dir = "7";
        }else if (w >= 17.2  && w < 20.8 ){
            dir = "8";
        }else if (w >= 20.8  && w < 24.5 ){
            dir = "9";
        }else if (w >= 24.5  && w < 28.5 ){
            dir = "10";
        }else if (w >= 28.5  && w < 32.7 ){
            dir = "11";
        }else if (w >= 32.7  && w < 37.0 ){
            dir = "12";
        }else if (w >= 37.0  && w < 41.5 ){
            dir = "13";
        }else if (w >= 41.5  && w < 46.2 ){
            dir = "14";
        }else if (w >= 46.2  && w < 51.0 ){
            dir = "15";
        }else if (w >= 51.0  && w < 56.1 ){
            dir = "16";
        }else if (w >= 56.1  && w <=61.2 ){
            dir = "17";
        }
        return dir;
    }

}
