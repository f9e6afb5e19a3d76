/*
 * The same one-text-per-row list as its parent, used for hourly wind direction.
 */
package com.pelledor.gxznwg.adapter;

import java.util.List;

/**
 * 逐小时风向
 */
class WindAdapter extends WeatherTimeAdapter {

    WindAdapter(List<String> windDirection) {
        super(windDirection);
    }
}
