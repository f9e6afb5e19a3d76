/*
 * Serializable wrapper around one list of WeatherOverviewItemModel entries, returned and replaced
 * as the same list reference.
 */
package com.pelledor.gxznwg.model;

import java.io.Serializable;
import java.util.List;

public class WeatherOverviewModel implements Serializable {

    private List<WeatherOverviewItemModel> data;

    public List<WeatherOverviewItemModel> getData() {
        return data;
    }

    public void setData(List<WeatherOverviewItemModel> data) {
        this.data = data;
    }
}
