/*
 * Holds a record of string fields, including a coordinates text, and parses that text into LatLng
 * arrays in two formats: a map built from semicolon-separated "lon,lat" pairs, keyed like the
 * input map, or one bracketed array of pairs.
 */
package com.pelledor.gxznwg.model;

import android.content.Context;

import com.amap.api.maps.model.LatLng;

import java.util.HashMap;
import java.util.Map;

public class Shi {
    public String OBJECTID = "";
    public String GB = "";
    public String NAME = "";
    public String NAME_2 = "";
    public String coordinates = "";

    public static Map<String, LatLng[]> getShiLatLngList(Context context
            , Map<String, Shi> list) {
        Map<String, LatLng[]> map = new HashMap<>();
        for (Map.Entry<String, Shi> entry : list.entrySet()) {
            String coordinates = entry.getValue().coordinates;
            // The second number of each piece becomes latitude and the first becomes longitude, so
            // "1.5,2.5" gives LatLng(2.5, 1.5); a piece without a comma throws
            // ArrayIndexOutOfBoundsException.
            String[] latlngs = coordinates.split(";");
            LatLng[] latLngs = new LatLng[latlngs.length];
            for(int i = 0; i < latlngs.length; i++){
                String[] str = latlngs[i].split(",");
                latLngs[i] = new LatLng(Double.parseDouble(str[1]),Double.parseDouble(str[0]));
            }
            map.put(entry.getKey(), latLngs);
        }
        return map;
    }

    /**
     * 字符串“[[120.60461865790602,33.708324464646956],[120.66666666700003,33.708231112000004],[120.850000001,33.708231111000024]]”拆分为经纬度数组
     * @param list
     * @return
     */
    public static LatLng[] getShiLatLng(Context context, Shi list){
        String coordinate = list.coordinates;
        // Splitting on "],[" before stripping turns "[[1.5,2.5],[3.5,4.5]]" into "[[1.5,2.5" and
        // "3.5,4.5]]", and removing every bracket leaves clean "lon,lat" pairs.
        String[] latlngs = coordinate.split("\\],\\[");
        LatLng[] latLngs = new LatLng[latlngs.length];
        for(int i = 0; i < latlngs.length; i++){
            String[] str = latlngs[i].replace("[", "").replace("]", "").split(",");
            latLngs[i] = new LatLng(Double.parseDouble(str[1]),Double.parseDouble(str[0]));
        }
        return latLngs;
    }

}
