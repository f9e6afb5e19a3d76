/*
 * Builds LocationInfo objects from an AMap location fix, from a stored CityWeather, or as a fixed
 * Nanning default, and flags whether each one lies in Guangxi. Both converters fill the fields and
 * then call setInGx. setInGx tries the province name first, then the city names in gxCitys, then a
 * latitude/longitude box.
 */
package com.pelledor.gxznwg.component.location;

import com.amap.api.location.AMapLocation;
import com.pelledor.gxznwg.model.CityWeather;

public class LocationInfoFactory {

    /**
     * setInGx matches against this string by substring, so any city name found anywhere in it
     * counts as in Guangxi, with or without the 市 suffix.
     */
    public static String gxCitys = "南宁市 \u00a0柳州市 \u00a0桂林市 \u00a0梧州市 \u00a0北海市 \u00a0防城港" +
            "市 \u00a0钦州市 \u00a0贵港市 \u00a0玉林市 \u00a0百色市dao \u00a0贺州市 \u00a0河池市 \u00a0来宾" +
            "市 \u00a0崇左市 崇左 南宁 \u00a0柳州 \u00a0桂林 \u00a0梧州 \u00a0北海 \u00a0防城港" +
            "\u00a0钦州 \u00a0贵港 \u00a0玉林 \u00a0百色 \u00a0贺州 \u00a0河池 \u00a0来宾";

    public static LocationInfo getLocationInfo(AMapLocation aMapLocation) {
        String district, street, data;
        district = aMapLocation.getDistrict();
        street = aMapLocation.getStreet();
        data = district + " " + street;
        LocationInfo locationInfo = new LocationInfo();
        locationInfo.setCityCode(aMapLocation.getAdCode());
        // City index is the first two characters of the city name: 南宁市 gives 南宁. A name shorter
        // than two characters makes substring throw.
        locationInfo.setCityIndex(aMapLocation.getCity().substring(0, 2));
        locationInfo.setCityName(aMapLocation.getCity());
        locationInfo.setLatitude(aMapLocation.getLatitude() + "");
        locationInfo.setLongitude(aMapLocation.getLongitude() + "");
        locationInfo.setLocation(data);
        locationInfo.setStreet(street);
        locationInfo.setProvince(aMapLocation.getProvince());

        setInGx(locationInfo);

        return locationInfo;
    }

    /**
     * No province or city code is set here, so unless LocationInfo supplies a province, setInGx
     * decides by city name and then by coordinates.
     */
    public static LocationInfo getLocationInfo(CityWeather locationInfo) {
        String city, data;
        city = locationInfo.getCityName();
        data = city;
        LocationInfo locationInfo1 = new LocationInfo();
        locationInfo1.setCityCode("");
        locationInfo1.setCityIndex(locationInfo.getCityName().substring(0, 2));
        locationInfo1.setCityName(locationInfo.getCityName());
        locationInfo1.setLatitude(locationInfo.getLatlng() + "");
        locationInfo1.setLongitude(locationInfo.getLonglng() + "");
        locationInfo1.setLocation(data);
        locationInfo1.setStreet("");

        setInGx(locationInfo1);

        return locationInfo1;
    }

    /**
     * 获取默认位置（没能获取到当前位置时用此默认）
     */
    public static LocationInfo getDefaultLocationInfo() {
        LocationInfo locationInfo1 = new LocationInfo();
        locationInfo1.setCityCode("");
        locationInfo1.setCityIndex("");
        locationInfo1.setCityName("南宁市");
        locationInfo1.setLatitude("22.816277");
        locationInfo1.setLongitude("108.314838");
        locationInfo1.setLocation("南宁市 园湖南路");
        locationInfo1.setStreet("园湖南路");
        locationInfo1.setProvince("广西");
        // Set directly instead of through setInGx; the coordinates above fall inside the Guangxi
        // box anyway.
        locationInfo1.setInGx(true);
        return locationInfo1;
    }

    private static void setInGx(LocationInfo locationInfo) {
        if (locationInfo.getProvince() != null && locationInfo.getProvince().contains("广西")) {
            locationInfo.setInGx(true);
        } else if (gxCitys.contains(locationInfo.getCityName() == null ? "null" :
                locationInfo.getCityName()))
            locationInfo.setInGx(true);
        else {
            // Coordinates are stored as strings and parsed back here; a non-numeric value throws
            // NumberFormatException.
            double longtitude = Double.parseDouble(locationInfo.getLongitude());
            double latitude = Double.parseDouble(locationInfo.getLatitude());
            // Box test: longitude 108.3, latitude 22.8 lies within 104.4–112.0 by 20.9–26.4, so
            // the result is true. Longitude 113.2 lies outside, so the result is false.
            if (longtitude < 104.4 || longtitude > 112.0 || latitude < 20.9 || latitude > 26.4)
                locationInfo.setInGx(false);
            else locationInfo.setInGx(true);
        }
    }
}
