// Stand-in for the AMap map SDK, which can't be had here: an image over a lon/lat rectangle on the plain map view.
package com.amap.api.maps.model;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;

import com.amap.api.maps.Projection;

import java.util.List;

public class GroundOverlay {
    private final GroundOverlayOptions o;
    private final List<GroundOverlay> owner;
    private final Runnable redraw;

    public GroundOverlay(GroundOverlayOptions o, List<GroundOverlay> owner, Runnable redraw) {
        this.o = o;
        this.owner = owner;
        this.redraw = redraw;
    }

    public void setPositionFromBounds(LatLngBounds bounds) {
        o.bounds = bounds;
        redraw.run();
    }

    public void setImage(BitmapDescriptor image) {
        o.image = image;
        redraw.run();
    }

    public void remove() {
        owner.remove(this);
        redraw.run();
    }

    /**
     * Only in this stub, the map view calls draw, which stretches the bitmap over the projected
     * bounds with alpha round((1 - transparency) × 255).
     */
    public void draw(Canvas c, Projection p) {
        if (o.image == null || o.image.getBitmap() == null || o.bounds == null) return;
        Point sw = p.toScreenLocation(o.bounds.southwest), ne = p.toScreenLocation(o.bounds.northeast);
        Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
        paint.setAlpha(Math.round((1 - o.transparency) * 255));
        c.drawBitmap(o.image.getBitmap(), null, new Rect(sw.x, ne.y, ne.x, sw.y), paint);
    }
}
