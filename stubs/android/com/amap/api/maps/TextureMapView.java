// Stand-in for the AMap map SDK, which can't be had here: the texture-backed map view, here the same plain view.
package com.amap.api.maps;

import android.content.Context;
import android.util.AttributeSet;

public class TextureMapView extends MapView {
    public TextureMapView(Context context) {
        super(context);
    }

    public TextureMapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TextureMapView(Context context, AMapOptions options) {
        super(context, options);
    }
}
