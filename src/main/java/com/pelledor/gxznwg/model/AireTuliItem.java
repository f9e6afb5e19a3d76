package com.pelledor.gxznwg.model;

/**
 * One legend entry of the air quality screen; color is a "#RRGGBB" string.
 */
public class AireTuliItem {
    private String color;
    private String title;

    public String getColor() {
        return color;
    }

    public String getTitle() {
        return title;
    }
}
