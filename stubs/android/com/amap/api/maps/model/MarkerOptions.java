// Stand-in for the AMap map SDK, which can't be had here: how a marker looks.
package com.amap.api.maps.model;

import java.util.List;

public class MarkerOptions {
    LatLng position;
    BitmapDescriptor icon;
    String title, snippet;
    float anchorU = 0.5f, anchorV = 1f;

    public MarkerOptions position(LatLng position) {
        this.position = position;
        return this;
    }

    public MarkerOptions icon(BitmapDescriptor icon) {
        this.icon = icon;
        return this;
    }

    /** Animated icons: the stand-in shows the first. */
    public MarkerOptions icons(List<BitmapDescriptor> icons) {
        icon = icons.isEmpty() ? null : icons.get(0);
        return this;
    }

    public MarkerOptions period(int period) {
        return this;
    }

    public MarkerOptions title(String title) {
        this.title = title;
        return this;
    }

    public MarkerOptions snippet(String snippet) {
        this.snippet = snippet;
        return this;
    }

    public MarkerOptions anchor(float u, float v) {
        anchorU = u;
        anchorV = v;
        return this;
    }

    public MarkerOptions draggable(boolean draggable) {
        return this;
    }
}
