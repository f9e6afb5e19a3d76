/*
 * Holds one record with its coordinates as a single string and turns such strings into AMap LatLng
 * arrays: getLiuYuLatLngList converts a whole map of records whose pairs are separated by
 * semicolons, and getLiuYuLatLng converts one record whose pairs are separated by "],[". In both,
 * each pair is longitude then latitude, and LatLng takes them in the opposite order.
 */
package com.pelledor.gxznwg.model;

import android.content.Context;

import com.amap.api.maps.model.LatLng;

import java.util.HashMap;
import java.util.Map;

/**
 * 显示到地图上的流域 数据封装类
 */
public class LiuYu {
    public String AID = "";
    public String caption = "";
    public String basin = "";
    public String ltype = "";
    public String coordinates = "";


    /**
     * 将流域范围数据解析成latlng(经纬度)的集合
     *
     * @param configLiuyuMap 流域范围数据集合
     * @return 经纬度集合
     */
    public static Map<String, LatLng[]> getLiuYuLatLngList(Context context, Map<String, LiuYu> configLiuyuMap) {
        Map<String, LatLng[]> liuyu = new HashMap<String, LatLng[]>();
        for (Map.Entry<String, LiuYu> entry : configLiuyuMap.entrySet()) {
            String[] latlnglist = entry.getValue().coordinates.split(";");
            LatLng[] latlngs = new LatLng[latlnglist.length];

            for (int i = 0; i < latlnglist.length; i++) {
                String[] latlng = latlnglist[i].split(",");
                // Swaps the pair: for example, "108.3,22.8" becomes latitude 22.8, longitude
                // 108.3.
                latlngs[i] = new LatLng(
                        Double.parseDouble(latlng[1]),
                        Double.parseDouble(latlng[0]));
            }
            // Keys are upper-cased, so two keys that differ only in case end up as one entry, and
            // the one met later in iteration wins.
            liuyu.put(entry.getKey().toUpperCase(), latlngs);
        }
        return liuyu;
    }

    public static LatLng[] getLiuYuLatLng(Context context, LiuYu configLiuYu) {
        // For example, "108.3,22.8],[108.4,22.9" splits into two pairs, giving a two-element
        // array.
        String[] latlnglist = configLiuYu.coordinates.split("\\],\\[");
        LatLng[] latlngs = new LatLng[latlnglist.length];
        for (int i = 0; i < latlnglist.length; i++) {
            String[] latlng = latlnglist[i].split(",");
            latlngs[i] = new LatLng(
                    Double.parseDouble(latlng[1]),
                    Double.parseDouble(latlng[0]));
        }
        return latlngs;
    }
}
