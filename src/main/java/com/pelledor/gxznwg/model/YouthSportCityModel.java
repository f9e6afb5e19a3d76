package com.pelledor.gxznwg.model;

/**
 * One reading on a weather card: icon resource id, name, value text and range text.
 */
public class YouthSportCityModel {
    private int drawable;
    private String name;
    private String value;
    private String minMax;

    public YouthSportCityModel(int drawable, String name, String value, String minMax) {
        this.drawable = drawable;
        this.name = name;
        this.value = value;
        this.minMax = minMax;
    }

    public int getDrawable() {
        return drawable;
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }

    public String getMinMax() {
        return minMax;
    }
}
