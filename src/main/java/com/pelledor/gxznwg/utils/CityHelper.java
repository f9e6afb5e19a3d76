/*
 * Finds which of the fourteen Guangxi prefecture cities a code or place name belongs to. It
 * returns a new CityHelper holding the city code, the name with 市 appended and the seat
 * coordinates, all taken from the CITIES table. Each call scans the table in order, and the first
 * matching row wins.
 */
package com.pelledor.gxznwg.utils;

import com.amap.api.maps.model.LatLng;

/**
 * 广西14个地级市的编码、名称与市政府所在地坐标
 */
public class CityHelper {

    /**
     * Each row is "code,name,longitude,latitude" with the name lacking the 市 suffix, so a key such
     * as "南宁市" still contains it; getCityInfo splits a row on commas each time it checks that row.
     */
    private static final String[] CITIES = {
            "450100,南宁,108.366,22.817", "450200,柳州,109.428,24.326", "450300,桂林,110.290,25.274",
            "450400,梧州,111.279,23.477", "450500,北海,109.120,21.481", "450600,防城港,108.355,21.687",
            "450700,钦州,108.654,21.980", "450800,贵港,109.598,23.112", "450900,玉林,110.181,22.654",
            "451000,百色,106.618,23.902", "451100,贺州,111.567,24.404", "451200,河池,108.085,24.693",
            "451300,来宾,109.221,23.750", "451400,崇左,107.365,22.377"};

    public String code;
    public String name;
    public LatLng latLng;

    /**
     * 按行政编码（市或其下辖区县的编码）或城市名查找，找不到返回null
     */
    public static CityHelper getCityInfo(String key) {
        // Null, empty and blank keys return null before the table is scanned, so
        // GxLocationUtil.isInGx then falls back to its coordinate test.
        if (key == null || key.trim().isEmpty()) {
            return null;
        }
        key = key.trim();
        for (String row : CITIES) {
            String[] s = row.split(",");
            // A key of six or more characters matches on its first four digits, so the county code
            // "450103" yields 南宁 through "4501". A shorter key, or one that fails that test,
            // matches only if it contains the short name, so "桂林市" or "广西桂林" yields 桂林.
            if ((key.length() >= 6 && key.startsWith(s[0].substring(0, 4))) || key.contains(s[1])) {
                CityHelper city = new CityHelper();
                city.code = s[0];
                city.name = s[1] + "市";
                // LatLng takes latitude first, so column 3 is passed before column 2.
                city.latLng = new LatLng(Double.parseDouble(s[3]), Double.parseDouble(s[2]));
                return city;
            }
        }
        return null;
    }
}
