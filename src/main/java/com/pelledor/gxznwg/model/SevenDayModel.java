/*
 * Extends BaseModel with one data list of SevenDayItemModel entries, read and replaced as the same
 * reference.
 */
package com.pelledor.gxznwg.model;

import com.pelledor.gxznwg.base.BaseModel;

import java.util.List;

public class SevenDayModel extends BaseModel {
    private List<SevenDayItemModel> data;

    public List<SevenDayItemModel> getData() {
        return data;
    }

    public void setData(List<SevenDayItemModel> data) {
        this.data = data;
    }
}
