// Stand-in for the AMap location SDK, which can't be had here: a fix with its address, or an error code.
package com.amap.api.location;

import android.location.Location;

import com.amap.api.services.core.GxPlaces;

public class AMapLocation extends Location {
    private final int errorCode;
    private final String errorInfo;
    private String province = "", city = "", district = "", street = "", adCode = "";

    AMapLocation(int errorCode, String errorInfo) {
        super("lbs");
        this.errorCode = errorCode;
        this.errorInfo = errorInfo;
    }

    /**
     * Address fields come from the GxPlaces entry nearest to the fix, not from the AMap SDK's own
     * address lookup.
     */
    AMapLocation(Location fix, GxPlaces place) {
        super(fix);
        errorCode = 0;
        errorInfo = "success";
        province = place.province;
        city = place.city;
        district = place.district;
        street = place.street;
        adCode = place.adcode;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorInfo() {
        return errorInfo;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getDistrict() {
        return district;
    }

    public String getStreet() {
        return street;
    }

    public String getAdCode() {
        return adCode;
    }
}
