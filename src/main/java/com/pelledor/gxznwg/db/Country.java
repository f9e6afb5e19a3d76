/*
 * Holds a named boundary as text and parses it into AMap LatLng arrays, using the same lng,lat
 * point format as Coordinate.
 */
package com.pelledor.gxznwg.db;

import android.content.Context;

import com.amap.api.maps.model.LatLng;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Country {
    public String name = "";
    public String coordinates = "";

    /**
     * Rings split on '|', points on ';', and each 'lng,lat' point is swapped into LatLng(lat,lng).
     * Keys are upper-cased, so keys differing only in case collide.
     */
    public static Map<String, List<LatLng[]>> getCoordinateLatLngList(Context mContext, Map<String, Country> coordinateMap) {
        Map<String, List<LatLng[]>> allList = new HashMap<String, List<LatLng[]>>();
        for (Map.Entry<String, Country> entry : coordinateMap.entrySet()) {
            List<LatLng[]> arrays = new ArrayList<LatLng[]>();
            String[] strings = entry.getValue().coordinates.split("\\|");
            for (String coordinate : strings) {
                String[] coordinates = coordinate.split(";");
                LatLng[] latlngs = new LatLng[coordinates.length];
                for (int i = 0; i < coordinates.length; i++) {
                    String[] geometry = coordinates[i].split(",");
                    latlngs[i] = new LatLng(Double.parseDouble(geometry[1]), Double.parseDouble(geometry[0]));
                }
                arrays.add(latlngs);
            }
            allList.put(entry.getKey().toUpperCase(), arrays);
        }
        return allList;
    }

    /**
     * Expects pairs joined by '],[' without outer brackets: '1,2],[3,4' gives (2,1) and (4,3).
     */
    public static LatLng[] getCoordinateLatLng(Context mContext, Country coordinate) {
        String[] strings = coordinate.coordinates.split("\\],\\[");
        LatLng[] latlngs = new LatLng[strings.length];
        for (int i = 0; i < strings.length; i++) {
            String[] coordinates = strings[i].split(",");
            latlngs[i] = new LatLng(Double.parseDouble(coordinates[1]), Double.parseDouble(coordinates[0]));
        }

        return latlngs;
    }
}
