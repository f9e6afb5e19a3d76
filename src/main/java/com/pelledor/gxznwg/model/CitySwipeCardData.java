/*
 * Bundles what one city card shows: an update time, a seven-day list, a 24-hour model and a list
 * of other cities, each set and read on its own with no checks.
 */
package com.pelledor.gxznwg.model;

import java.io.Serializable;
import java.util.List;

/**
 * 卡片需要的数据封装
 */
public class CitySwipeCardData implements Serializable {
    private String updateTime;
    /**
     * Because the class is Serializable, serializing an instance also needs the SevenDayItemModel,
     * TwentyFourHourItemModel and CityModel values inside it to be serializable.
     */
    private List<SevenDayItemModel> cityForeCast7D;
    private TwentyFourHourItemModel cityForeCast24H;
    private List<CityModel> otherCityWeatherInfo;

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public List<SevenDayItemModel> getCityForeCast7D() {
        return cityForeCast7D;
    }

    public void setCityForeCast7D(List<SevenDayItemModel> cityForeCast7D) {
        this.cityForeCast7D = cityForeCast7D;
    }

    public TwentyFourHourItemModel getCityForeCast24H() {
        return cityForeCast24H;
    }

    public void setCityForeCast24H(TwentyFourHourItemModel cityForeCast24H) {
        this.cityForeCast24H = cityForeCast24H;
    }

    public List<CityModel> getOtherCityWeatherInfo() {
        return otherCityWeatherInfo;
    }

    public void setOtherCityWeatherInfo(List<CityModel> otherCityWeatherInfo) {
        this.otherCityWeatherInfo = otherCityWeatherInfo;
    }
}
