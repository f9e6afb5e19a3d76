/*
 * Extends BaseModel with a data list of AireQualityItem; the setter stores the given list
 * reference and the getter returns that same reference.
 */
package com.pelledor.gxznwg.model;

import com.pelledor.gxznwg.base.BaseModel;

import java.util.List;

public class AireQualityModel extends BaseModel {
    private List<AireQualityItem> data;

    public List<AireQualityItem> getData() {
        return data;
    }

    public void setData(List<AireQualityItem> data) {
        this.data = data;
    }
}
