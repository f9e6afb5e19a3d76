// Stand-in for the AMap map SDK, which can't be had here: a label's text, place and look.
package com.amap.api.maps.model;

public class TextOptions {
    String text;
    LatLng position;
    int fontColor = 0xFF000000, backgroundColor, fontSize = 20;
    float rotate;

    public TextOptions text(String text) {
        this.text = text;
        return this;
    }

    public TextOptions position(LatLng position) {
        this.position = position;
        return this;
    }

    public TextOptions fontColor(int color) {
        fontColor = color;
        return this;
    }

    public TextOptions backgroundColor(int color) {
        backgroundColor = color;
        return this;
    }

    public TextOptions fontSize(int size) {
        fontSize = size;
        return this;
    }

    public TextOptions rotate(float degrees) {
        rotate = degrees;
        return this;
    }

    /** The stand-in always centres the label on its position. */
    public TextOptions align(int alignX, int alignY) {
        return this;
    }
}
