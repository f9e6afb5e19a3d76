/*
 * Extends BaseModel with a data list of MinMaxModel, stored and returned by reference.
 */
package com.pelledor.gxznwg.model;

import com.pelledor.gxznwg.base.BaseModel;

import java.util.List;

public class CityMinMaxModel extends BaseModel {
    private List<MinMaxModel> data;

    public List<MinMaxModel> getData() {
        return data;
    }

    public void setData(List<MinMaxModel> data) {
        this.data = data;
    }
}
