package com.pelledor.gxznwg.model;

import com.amap.api.maps.model.LatLng;
import com.pelledor.gxznwg.base.BaseObject;

/**
 * 路线信息
 */
public class Route extends BaseObject {

    /**
     * 站点经纬度
     */
    public LatLng latLng;
    /**
     * 市信息
     */
    public String cityName = "";
    /**
     * 区县信息
     */
    public String areaName = "";
}
