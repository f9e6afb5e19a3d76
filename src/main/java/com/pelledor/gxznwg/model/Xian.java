/*
 * Holds a record of code fields and a coordinates text, and parses that text into LatLng arrays.
 * Two methods build a map from semicolon-separated "lon,lat" pairs, keyed like the input map, and
 * one method parses a single bracketed array of pairs.
 */
package com.pelledor.gxznwg.model;

import android.content.Context;

import com.amap.api.maps.model.LatLng;

import java.util.HashMap;
import java.util.Map;

/**
 * 县区
 */
public class Xian {

    public String NAME = "";

    public String citycode = "";

    public String code = "";

    public String coordinates = "";

    /**
     * Splits each coordinates string on ';' and then on ',', using the second number as latitude
     * and the first as longitude. For example, "1.5,2.5;3.5,4.5" gives LatLng(2.5,1.5) and
     * LatLng(4.5,3.5); a piece with no comma throws ArrayIndexOutOfBoundsException.
     */
    public static Map<String, LatLng[]> getXianLatLngList(Context context, Map<String, Xian> xianList) {
        Map<String, LatLng[]> map = new HashMap<>();
        for (Map.Entry<String, Xian> entry : xianList.entrySet()) {
            String coordinates = entry.getValue().coordinates;
            String[] latlngs = coordinates.split(";");
            LatLng[] latLngs = new LatLng[latlngs.length];
            for(int i = 0; i < latlngs.length; i++){
                String[] str = latlngs[i].split(",");
                latLngs[i] =  new LatLng(Double.parseDouble(str[1]),Double.parseDouble(str[0]));
            }
            map.put(entry.getKey(), latLngs);
        }
        return map;
    }

    /**
     * 字符串“[[120.60461865790602,33.708324464646956],[120.66666666700003,33.708231112000004],[120.850000001,33.708231111000024]]”拆分为经纬度数组
     * @param xianList
     * @return
     */
    public static LatLng[] getXianLatLng(Context context, Xian xianList){
        String coordinate = xianList.coordinates;
        // The outer brackets are stripped before the split on "],[", so "[[1.5,2.5],[3.5,4.5]]"
        // first becomes "1.5,2.5],[3.5,4.5" and then the pairs "1.5,2.5" and "3.5,4.5".
        String[] latlngs = coordinate.replaceAll("^\\[+|\\]+$", "").split("\\],\\[");
        LatLng[] latLngs = new LatLng[latlngs.length];
        for(int i = 0; i < latlngs.length; i++){
            String[] str = latlngs[i].split(",");
            latLngs[i] =  new LatLng(Double.parseDouble(str[1]),Double.parseDouble(str[0]));
        }
        return latLngs;
    }

    /**
     * Builds the same map as getXianLatLngList, using the same parsing steps; nothing is stored on
     * the Xian objects.
     */
    public static Map<String, LatLng[]> setXianLatLngList(Context context, Map<String, Xian> xianList) {
        Map<String, LatLng[]> map = new HashMap<>();
        for (Map.Entry<String, Xian> entry : xianList.entrySet()) {
            String coordinates = entry.getValue().coordinates;
            String[] latlngs = coordinates.split(";");
            LatLng[] latLngs = new LatLng[latlngs.length];
            for(int i = 0; i < latlngs.length; i++){
                String[] str = latlngs[i].split(",");
                latLngs[i] =  new LatLng(Double.parseDouble(str[1]),Double.parseDouble(str[0]));
            }
            map.put(entry.getKey(), latLngs);
        }
        return map;
    }

}
