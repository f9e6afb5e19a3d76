/*
 * Holds one warning signal for a city: its geocode, signal type and level, and issued text, each
 * starting as an empty string.
 */
package com.pelledor.gxznwg.component.xtqapi;

import com.pelledor.gxznwg.base.BaseObject;

/**
 * 预警信号
 */
public class Warning extends BaseObject {
    public String cityName = "";
    public String geocode = "";
    public String signalType = "";
    public String signalLevel = "";
    public String issuecontent = "";
}
