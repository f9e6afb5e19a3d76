// Stand-in for the AMap map SDK, which can't be had here: a circle on the plain map view.
package com.amap.api.maps.model;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;

import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.Projection;

import java.util.List;

public class Circle {
    private final CircleOptions o;
    private final List<Circle> owner;
    private final Runnable redraw;
    private boolean visible = true;

    public Circle(CircleOptions o, List<Circle> owner, Runnable redraw) {
        this.o = o;
        this.owner = owner;
        this.redraw = redraw;
    }

    public void setCenter(LatLng center) {
        o.center = center;
        redraw.run();
    }

    public void setRadius(double metres) {
        o.radius = metres;
        redraw.run();
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
        redraw.run();
    }

    public boolean contains(LatLng p) {
        return AMapUtils.calculateLineDistance(o.center, p) <= o.radius;
    }

    public void remove() {
        owner.remove(this);
        redraw.run();
    }

    /**
     * Only in this stub does the plain map view call draw. The radius in pixels comes from
     * projecting a point that many metres east, using 111320 m per degree of longitude times
     * cos(latitude).
     */
    public void draw(Canvas c, Projection p) {
        if (!visible || o.center == null) return;
        Point s = p.toScreenLocation(o.center);
        double east = o.radius / (111320 * Math.cos(Math.toRadians(o.center.latitude)));
        float r = p.toScreenLocation(new LatLng(o.center.latitude, o.center.longitude + east)).x - s.x;
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(o.fillColor);
        c.drawCircle(s.x, s.y, r, paint);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(o.strokeWidth);
        paint.setColor(o.strokeColor);
        c.drawCircle(s.x, s.y, r, paint);
    }
}
