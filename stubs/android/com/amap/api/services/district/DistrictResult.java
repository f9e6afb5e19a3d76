// Stand-in for the AMap search SDK, which can't be had here: the districts a search found.
package com.amap.api.services.district;

import com.amap.api.services.core.AMapException;

import java.util.ArrayList;

public class DistrictResult {
    private final ArrayList<DistrictItem> districts;

    DistrictResult(ArrayList<DistrictItem> districts) {
        this.districts = districts;
    }

    public AMapException getAMapException() {
        return new AMapException();
    }

    public ArrayList<DistrictItem> getDistrict() {
        return districts;
    }
}
