/*
 * Holds one stored region's code, name, center and boundary text, and turns boundary text into
 * AMap LatLng arrays. Boundary text lists points as longitude,latitude pairs, so every parser here
 * swaps them and reads element 1 as latitude. Parsing is strict: a missing pair member throws
 * ArrayIndexOutOfBoundsException, and non-numeric text throws NumberFormatException; neither is
 * caught here.
 */
package com.pelledor.gxznwg.db;

import android.content.Context;

import com.amap.api.maps.model.LatLng;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Coordinate {
    public String code = "";
    public String name = "";
    /**
     * Filled by CoordinateDao from the center text; stays null on a Coordinate built by hand.
     */
    public LatLng centerLatLng;
    public String center = "";
    public String coordinates = "";

    /**
     * Rings are separated by '|', points within a ring by ';', and each point is 'lng,lat'. For
     * '10,20;11,21|30,40;31,41' the entry gets two arrays, (20,10),(21,11) and (40,30),(41,31) as
     * (lat,lng). An empty coordinates string yields a single empty point, which throws.
     */
    public static Map<String, List<LatLng[]>> getCoordinateLatLngList(Context mContext, Map<String, Coordinate> coordinateMap) {
        Map<String, List<LatLng[]>> allList = new HashMap<>();
        for (Map.Entry<String, Coordinate> entry : coordinateMap.entrySet()) {
            List<LatLng[]> arrays = new ArrayList<>();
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
            // Keys are upper-cased, so two keys that differ only in case collide, and the one
            // iterated last in HashMap order wins.
            allList.put(entry.getKey().toUpperCase(), arrays);
        }
        return allList;
    }

    /**
     * Same parsing and key handling as getCoordinateLatLngList, step for step.
     */
    public static Map<String, List<LatLng[]>> getGuiYangCoordinateLatLngList(Context mContext, Map<String, Coordinate> coordinateMap) {
        Map<String, List<LatLng[]>> allList = new HashMap<>();
        for (Map.Entry<String, Coordinate> entry : coordinateMap.entrySet()) {
            List<LatLng[]> arrays = new ArrayList<>();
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
     * Takes a single ring per entry, splitting points on ';' only, so a '|' left in the text
     * reaches parseDouble and throws. Each upper-cased key maps straight to one array.
     */
    public static Map<String, LatLng[]> getBaiduMapCoordinateLatLngList(Context mContext, Map<String, Coordinate> coordinateMap) {
        Map<String, LatLng[]> allList = new HashMap<>();
        for (Map.Entry<String, Coordinate> entry : coordinateMap.entrySet()) {
            String[] strings = entry.getValue().coordinates.split(";");
            LatLng[] latlngs = new LatLng[strings.length];
            for (int i = 0; i < strings.length; i++) {
                String[] coordinates = strings[i].split(",");
                latlngs[i] = new LatLng(Double.parseDouble(coordinates[1]), Double.parseDouble(coordinates[0]));
            }
            allList.put(entry.getKey().toUpperCase(), latlngs);
        }
        return allList;
    }

    /**
     * Expects pairs joined by '],[' with no outer brackets: '10,20],[11,21' gives (20,10) and
     * (21,11). A leading '[' would stay on the first number and make parseDouble throw.
     */
    public static LatLng[] getCoordinateLatLng(Context mContext, Coordinate coordinate) {
        String[] strings = coordinate.coordinates.split("\\],\\[");
        LatLng[] latlngs = new LatLng[strings.length];
        for (int i = 0; i < strings.length; i++) {
            String[] coordinates = strings[i].split(",");
            latlngs[i] = new LatLng(Double.parseDouble(coordinates[1]), Double.parseDouble(coordinates[0]));
        }

        return latlngs;
    }
}
