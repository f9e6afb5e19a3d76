/*
 * Builds histogram-style summaries over a map of GXArea values. Each count method creates a fixed
 * list of SortAndCount buckets with range text, plus a name and color for rain. It then walks the
 * map once and counts each area's total in the first bucket whose lower bound it reaches, testing
 * from the highest bound down. A null or empty map gives an empty list from each count method, not
 * zero-count buckets. A separate path copies the areas into BaseObject entries and sorts them by
 * total, largest first.
 */
package com.pelledor.gxznwg.model;

import android.content.Context;
import android.graphics.Color;

import com.pelledor.gxznwg.R;
import com.pelledor.gxznwg.base.BaseObject;
import com.pelledor.gxznwg.component.xtqapi.GXArea;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

/**
 * One bucket of a count result; all four fields are public and are written directly by the static
 * builders below.
 */
public class SortAndCount {
    /**
     * 等级名称
     */
    public String name = "";

    /**
     * 等级结果数
     */
    public int count = 0;

    /**
     * 分级范围
     */
    public String range = "";
    /**
     * 颜色值
     */
    public int color = Color.BLACK;

    /**
     * 现时降雨量（全省）
     *
     */
    public static final List<SortAndCount> getRainCount(Context context, Map<String, GXArea> areaMap) {
        // The color array is read before the empty-map check, so the resource is needed even for
        // an empty map; it must hold at least six entries, because indices 0 to 5 are read below.
        int[] rainColors = context.getResources().getIntArray(R.array.legend_yuliang_color);
        List<SortAndCount> objectList = new ArrayList<>();
        if(areaMap == null || areaMap.size() == 0){
            return objectList;
        }

        for(int i = 0; i < 6; i++){
            objectList.add(new SortAndCount());
        }
        objectList.get(0).range = "0.1~1.7";
        objectList.get(1).range = "1.7~6";
        objectList.get(2).range = "6~12";
        objectList.get(3).range = "12~30";
        objectList.get(4).range = "30~40";
        objectList.get(5).range = "40~999";

        objectList.get(0).name = "小雨";
        objectList.get(1).name = "中雨";
        objectList.get(2).name = "大雨";
        objectList.get(3).name = "暴雨";
        objectList.get(4).name = "大暴雨";
        objectList.get(5).name = "特大暴雨";

        // Colors are taken in reverse order, so bucket 0 ("0.1~1.7") gets rainColors[5] and bucket
        // 5 gets rainColors[0]. Adding 0x33000000 changes only the top (alpha) byte of the packed
        // ARGB int, wrapping within int.
        objectList.get(0).color = 0x33000000 + rainColors[5];
        objectList.get(1).color = 0x33000000 + rainColors[4];
        objectList.get(2).color = 0x33000000 + rainColors[3];
        objectList.get(3).color = 0x33000000 + rainColors[2];
        objectList.get(4).color = 0x33000000 + rainColors[1];
        objectList.get(5).color = 0x33000000 + rainColors[0];
        // Because the larger bounds are tested first, a value on a boundary lands in the higher
        // bucket: a total of exactly 12 fails >= 40 and >= 30 and is counted under "12~30". Totals
        // below 0.1, including 0 and negatives, match no branch and are not counted, so the counts
        // can add up to less than the map size.
        for(GXArea station : areaMap.values()){
            if(station.total >= 40) objectList.get(5).count += 1;
            else if(station.total >= 30) objectList.get(4).count += 1;
            else if(station.total >= 12) objectList.get(3).count += 1;
            else if(station.total >= 6) objectList.get(2).count += 1;
            else if(station.total >= 1.7) objectList.get(1).count += 1;
            else if(station.total >= 0.1) objectList.get(0).count += 1;
        }
        return objectList;
    }

    /**
     * 现时温度（全省）
     *
     */
    public static final List<SortAndCount> getTempCount(Map<String, GXArea> areaMap) {
        List<SortAndCount> objectList = new ArrayList<>();
        if(areaMap == null || areaMap.size() == 0){
            return objectList;
        }

        // There are nineteen buckets, 3 units wide, and the first and last are open-ended; for i
        // from 1 to 17, bucket i covers -9+3i up to -6+3i (for example, i=1 gives -6~-3).
        for(int i = 0; i < 19; i++){
            objectList.add(new SortAndCount());
        }
        objectList.get(0).range = "-999~-6";
        objectList.get(1).range = "-6~-3";
        objectList.get(2).range = "-3~0";
        objectList.get(3).range = "0~3";
        objectList.get(4).range = "3~6";
        objectList.get(5).range = "6~9";
        objectList.get(6).range = "9~12";
        objectList.get(7).range = "12~15";
        objectList.get(8).range = "15~18";
        objectList.get(9).range = "18~21";
        objectList.get(10).range = "21~24";
        objectList.get(11).range = "24~27";
        objectList.get(12).range = "27~30";
        objectList.get(13).range = "30~33";
        objectList.get(14).range = "33~36";
        objectList.get(15).range = "36~39";
        objectList.get(16).range = "39~42";
        objectList.get(17).range = "42~45";
        objectList.get(18).range = "45~999";

        // A total of -4.5 fails every test down to >= -6 and is counted in bucket 1 ("-6~-3");
        // only totals below -999 go uncounted.
        for(GXArea station : areaMap.values()){
            if(station.total >= 45) objectList.get(18).count += 1;
            else if(station.total >= 42) objectList.get(17).count += 1;
            else if(station.total >= 39) objectList.get(16).count += 1;
            else if(station.total >= 36) objectList.get(15).count += 1;
            else if(station.total >= 33) objectList.get(14).count += 1;
            else if(station.total >= 30) objectList.get(13).count += 1;
            else if(station.total >= 27) objectList.get(12).count += 1;
            else if(station.total >= 24) objectList.get(11).count += 1;
            else if(station.total >= 21) objectList.get(10).count += 1;
            else if(station.total >= 18) objectList.get(9).count += 1;
            else if(station.total >= 15) objectList.get(8).count += 1;
            else if(station.total >= 12) objectList.get(7).count += 1;
            else if(station.total >= 9) objectList.get(6).count += 1;
            else if(station.total >= 6) objectList.get(5).count += 1;
            else if(station.total >= 3) objectList.get(4).count += 1;
            else if(station.total >= 0) objectList.get(3).count += 1;
            else if(station.total >= -3) objectList.get(2).count += 1;
            else if(station.total >= -6) objectList.get(1).count += 1;
            else if(station.total >= -999) objectList.get(0).count += 1;
        }
        return objectList;
    }

    /**
     * 现时湿度（全省）
     *
     */
    public static final List<SortAndCount> getHumCount(Map<String, GXArea> areaMap) {
        List<SortAndCount> objectList = new ArrayList<>();
        if(areaMap == null || areaMap.size() == 0){
            return objectList;
        }

        // There are ten buckets, each 10 units wide, covering 0 to 100.
        for(int i = 0; i < 10; i++){
            objectList.add(new SortAndCount());
        }
        objectList.get(0).range = "0~10";
        objectList.get(1).range = "10~20";
        objectList.get(2).range = "20~30";
        objectList.get(3).range = "30~40";
        objectList.get(4).range = "40~50";
        objectList.get(5).range = "50~60";
        objectList.get(6).range = "60~70";
        objectList.get(7).range = "70~80";
        objectList.get(8).range = "80~90";
        objectList.get(9).range = "90~100";

        // A total of exactly 90, or any value above 100, is counted in the last bucket, "90~100";
        // negative totals are not counted.
        for(GXArea station : areaMap.values()){
            if(station.total >= 90) objectList.get(9).count += 1;
            else if(station.total >= 80) objectList.get(8).count += 1;
            else if(station.total >= 70) objectList.get(7).count += 1;
            else if(station.total >= 60) objectList.get(6).count += 1;
            else if(station.total >= 50) objectList.get(5).count += 1;
            else if(station.total >= 40) objectList.get(4).count += 1;
            else if(station.total >= 30) objectList.get(3).count += 1;
            else if(station.total >= 20) objectList.get(2).count += 1;
            else if(station.total >= 10) objectList.get(1).count += 1;
            else if(station.total >= 0) objectList.get(0).count += 1;
        }
        return objectList;
    }

    /**
     * GXArea转BaseObject对象（全省）
     */
    public static final List<BaseObject> getGXAreaToBaseObjectListSort(Map<String, GXArea> areaMap) {
        // Only total, basinName and totalName are copied into new BaseObject instances, so the
        // sort never reorders or alters the GXArea map; areaMap must be non-null, since it is
        // iterated without a check.
        List<BaseObject> objectList = new ArrayList<>();
        for(GXArea area : areaMap.values()){
            BaseObject station = new BaseObject();
            station.total = area.total;
            station.basinName = area.basinName;
            station.totalName = area.totalName;
            objectList.add(station);
        }
        return getSortBaseObjectListSort(objectList);
    }

    /**
     * 雨量 从大到小排序（全省）
     */
    private static final List<BaseObject> getSortBaseObjectListSort(final List<BaseObject> list) {
        // An empty list is returned as-is; otherwise the same list is sorted in place and
        // returned, not a copy.
        if(list.size() == 0) {
            return list;
        }
        Collections.sort(list, new Comparator<BaseObject>() {
            @Override
            public int compare(BaseObject s1, BaseObject s2) {
                // Returning 1 when s2 is larger puts larger totals first, so totals 3, 9, 5 come
                // out as 9, 5, 3. Equal totals compare as 0, and because Collections.sort is
                // stable they keep the map's iteration order.
                if (s2.total > s1.total) {
                    return 1;
                }else if(s2.total == s1.total) {
                    return 0;
                }else{
                    return -1;
                }
            }
        });
        return list;
    }
}
