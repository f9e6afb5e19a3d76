/*
 * Extends BaseModel with one NearScenicSpotBean under data, stored and returned by reference.
 */
package com.pelledor.gxznwg.model;

import com.pelledor.gxznwg.base.BaseModel;

public class NearScenicSpot extends BaseModel {
    private NearScenicSpotBean data;

    public NearScenicSpotBean getData() {
        return data;
    }

    public void setData(NearScenicSpotBean data) {
        this.data = data;
    }
}
