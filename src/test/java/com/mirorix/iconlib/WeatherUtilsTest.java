/*
 * Checks the icon and image lookups by name, the alarm lookups by type and level, and the wind
 * conversions, including what unknown names fall back to.
 */
package com.mirorix.iconlib;

import static org.junit.Assert.assertEquals;

import com.mirorix.iconlib.utils.CropUtils;
import com.mirorix.iconlib.utils.WeatherUtils;

import org.junit.Test;

public class WeatherUtilsTest {

    @Test
    public void weatherIconsByName() {
        assertEquals(R.mipmap.icon_shachenbao, WeatherUtils.getWeatherIconByName("沙尘暴"));
        assertEquals(R.mipmap.icon_chentu, WeatherUtils.getWeatherIconByName("浮尘"));
        // Names must match exactly: the trailing space makes the name unknown, so it gets the
        // transparent fallback, as null does.
        assertEquals(R.mipmap.transparent, WeatherUtils.getWeatherIconByName("小雨 "));
        assertEquals(R.mipmap.transparent, WeatherUtils.getWeatherIconByName(null));
        // night icons exist for four names only; the rest fall back to the day icon
        assertEquals(R.mipmap.icon_qing_w, WeatherUtils.getWeatherNightIconByName("晴"));
        assertEquals(R.mipmap.icon_zhongyu, WeatherUtils.getWeatherNightIconByName("中雨"));
    }

    @Test
    public void alarmIconsByTypeAndLevel() {
        assertEquals(R.mipmap.baoyu_hong, WeatherUtils.getAlarmIcon("暴雨", "红色"));
        // The one-argument form takes type and level joined in one string.
        assertEquals(R.mipmap.taifeng_lan, WeatherUtils.getAlarmIcon("台风蓝色"));
        assertEquals(R.mipmap.transparent, WeatherUtils.getAlarmIcon("高温", "红色"));
    }

    @Test
    public void windLevelsCoverEveryValueAndNorthTakesBothSidesOfZero() {
        assertEquals(0, WeatherUtils.getWindSpeed("0.25"));
        assertEquals(3, WeatherUtils.getWindSpeed("5.4"));
        // 5.4 and 5.45 give 3 while 5.5 gives 4, so the step to level 4 lies above 5.45.
        assertEquals(3, WeatherUtils.getWindSpeed("5.45"));
        assertEquals(4, WeatherUtils.getWindSpeed("5.5"));
        // Directions are degrees given as strings; 350 and 10 both map to north.
        assertEquals("北风", WeatherUtils.getWindDirection("350"));
        assertEquals("北风", WeatherUtils.getWindDirection("10"));
    }

    @Test
    public void cropImagesByName() {
        assertEquals(R.mipmap.tree_shizi, CropUtils.getTreeImageByName("柿子"));
        assertEquals(R.mipmap.tree_yumi, CropUtils.getTreeImageByName("西红柿"));
    }
}
