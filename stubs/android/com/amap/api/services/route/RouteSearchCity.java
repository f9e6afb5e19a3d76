// Stand-in for the AMap search SDK, which can't be had here: a city a route step passes, with its districts.
package com.amap.api.services.route;

import java.util.List;

public class RouteSearchCity {
    private final String name;
    private final List<District> districts;

    RouteSearchCity(String name, List<District> districts) {
        this.name = name;
        this.districts = districts;
    }

    public String getSearchCityName() {
        return name;
    }

    public List<District> getDistricts() {
        return districts;
    }
}
