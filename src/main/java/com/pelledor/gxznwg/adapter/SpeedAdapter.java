/*
 * The same one-text-per-row list as its parent, used for hourly wind power.
 */
package com.pelledor.gxznwg.adapter;

import java.util.List;

/**
 * 逐小时风力等级
 */
class SpeedAdapter extends WeatherTimeAdapter {

    SpeedAdapter(List<String> windGrade) {
        super(windGrade);
    }
}
