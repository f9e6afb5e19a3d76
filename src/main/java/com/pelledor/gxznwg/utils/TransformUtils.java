/*
 * Conversions for map data: a semicolon-separated coordinate string to LatLng points, and maps to
 * beans by a JSON round trip.
 */
package com.pelledor.gxznwg.utils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.amap.api.maps.model.LatLng;
import com.mirorix.baselib.utils.BaseTransformUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class TransformUtils extends BaseTransformUtils{
    /**
     * 转换string 数据成 LatLng
     *
     */
    public static List<LatLng> parseLatLngData(String latLngData) {
        List<LatLng> list = new ArrayList<>();

        //例如：举例：经度:114.27031562499998
        //纬度：30.583648326710675
        //字符串：114.27031562499998,30.583648326710675;
        String[] split = latLngData.split(";");

        for (String s : split) {
            String[] split1 = s.split(",");
            // Longitude comes first in the text and latitude second, so the indexes are swapped
            // for the LatLng constructor. A part without a comma throws
            // ArrayIndexOutOfBoundsException.
            list.add(new LatLng(Double.parseDouble(split1[1]), Double.parseDouble(split1[0])));
        }


        return list;
    }

    public static <T> List<T> mapList2BeanList(Class<T> clazz, List<Map<String, String>> list) {
        // Serialising to JSON and parsing back lets fastjson match each map key to a bean property
        // of clazz.
        List<T> users = JSONObject.parseArray(JSON.toJSONString(list), clazz);
        return users;
    }
}
