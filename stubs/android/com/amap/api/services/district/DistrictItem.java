// Stand-in for the AMap search SDK, which can't be had here: a province, city or district with the ones below it.
package com.amap.api.services.district;

import java.util.List;

public class DistrictItem {
    private final String name;
    private final List<DistrictItem> sub;

    DistrictItem(String name, List<DistrictItem> sub) {
        this.name = name;
        this.sub = sub;
    }

    public String getName() {
        return name;
    }

    public List<DistrictItem> getSubDistrict() {
        return sub;
    }
}
