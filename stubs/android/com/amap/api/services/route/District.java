// Stand-in for the AMap search SDK, which can't be had here: a district a route step passes.
package com.amap.api.services.route;

public class District {
    private final String name;

    District(String name) {
        this.name = name;
    }

    public String getDistrictName() {
        return name;
    }
}
