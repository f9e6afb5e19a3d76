/*
 * Extends BaseModel with one TwentyFourHourItemModel under data; the method named
 * TwentyFourHourItemModel is the one that stores it.
 */
package com.pelledor.gxznwg.model;

import com.pelledor.gxznwg.base.BaseModel;

public class CityForeCast24H extends BaseModel {
    private TwentyFourHourItemModel data;

    public TwentyFourHourItemModel getData() {
        return data;
    }

    public void TwentyFourHourItemModel(TwentyFourHourItemModel data) {
        this.data = data;
    }
}
