/*
 * Extends BaseModel with a data list of CompetitionModel, stored and returned by reference.
 */
package com.pelledor.gxznwg.model;

import com.pelledor.gxznwg.base.BaseModel;

import java.util.List;

public class CompetitionVenuesModel extends BaseModel {
    private List<CompetitionModel> data;

    public List<CompetitionModel> getData() {
        return data;
    }

    public void setData(List<CompetitionModel> data) {
        this.data = data;
    }
}
