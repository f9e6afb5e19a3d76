// Stand-in for the AMap map SDK, which can't be had here: an icon bitmap.
package com.amap.api.maps.model;

import android.graphics.Bitmap;

public class BitmapDescriptor {
    private final Bitmap bitmap;

    BitmapDescriptor(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public int getHeight() {
        return bitmap == null ? 0 : bitmap.getHeight();
    }
}
