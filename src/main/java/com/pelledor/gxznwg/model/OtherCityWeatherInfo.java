package com.pelledor.gxznwg.model;

import java.util.List;

/**
 * Weather of the other competition cities, shown on the city detail cards.
 */
public class OtherCityWeatherInfo {
    private List<CityModel> data;

    public List<CityModel> getData() {
        return data;
    }
}
