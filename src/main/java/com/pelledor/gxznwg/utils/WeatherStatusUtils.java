/*
 * Maps a weather status code string to the drawable shown for it.
 */
package com.pelledor.gxznwg.utils;

import com.pelledor.gxznwg.R;

public class WeatherStatusUtils {

    /**
     * 天气图片
     *
     * @param status
     * @return
     */
    public static int getWeatherStatusBg(String status) {
        int bg;
        // Codes 1 to 3 pick cloudy, cloudy day and moderate rain; any other string falls back to
        // sunny, while a null status throws NullPointerException from the string switch.
        switch (status) {
            case "1":
                bg = R.drawable.icon_weather_cloudy;
                break;
            case "2":
                bg = R.drawable.icon_weather_cloudy_day;
                break;
            case "3":
                bg = R.drawable.icon_weather_moderate_rain;
                break;
            default:
                bg = R.drawable.icon_weather_sunny;
                break;
        }
        return bg;
    }
}
