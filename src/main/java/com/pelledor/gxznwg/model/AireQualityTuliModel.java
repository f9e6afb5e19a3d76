/*
 * Extends BaseModel with a data list of AireTuliItem, stored and returned by reference without
 * copying.
 */
package com.pelledor.gxznwg.model;

import com.pelledor.gxznwg.base.BaseModel;

import java.util.List;

public class AireQualityTuliModel extends BaseModel {
    private List<AireTuliItem> data;

    public List<AireTuliItem> getData() {
        return data;
    }

    public void setData(List<AireTuliItem> data) {
        this.data = data;
    }
}
