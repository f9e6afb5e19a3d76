package com.pelledor.gxznwg.model;

import java.util.List;

/**
 * Reply of the competition city list.
 */
public class CompetitionCityModel {
    private List<CityModel> data;

    public List<CityModel> getData() {
        return data;
    }
}
