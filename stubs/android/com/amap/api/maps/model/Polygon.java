// Stand-in for the AMap map SDK, which can't be had here: an area on the plain map view.
package com.amap.api.maps.model;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;

import com.amap.api.maps.Projection;

import java.util.List;

public class Polygon {
    private final PolygonOptions o;
    private final List<Polygon> owner;
    private final Runnable redraw;

    public Polygon(PolygonOptions o, List<Polygon> owner, Runnable redraw) {
        this.o = o;
        this.owner = owner;
        this.redraw = redraw;
    }

    public void setFillColor(int color) {
        o.fillColor = color;
        redraw.run();
    }

    public void setStrokeColor(int color) {
        o.strokeColor = color;
        redraw.run();
    }

    public void setVisible(boolean visible) {
        o.visible = visible;
        redraw.run();
    }

    public void remove() {
        owner.remove(this);
        redraw.run();
    }

    /**
     * Only in this stub, the map view calls draw, which fills the closed path of projected points
     * and then strokes its outline.
     */
    public void draw(Canvas c, Projection p) {
        if (!o.visible || o.points.isEmpty()) return;
        Path path = new Path();
        for (int i = 0; i < o.points.size(); i++) {
            Point s = p.toScreenLocation(o.points.get(i));
            if (i == 0) path.moveTo(s.x, s.y);
            else path.lineTo(s.x, s.y);
        }
        path.close();
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(o.fillColor);
        c.drawPath(path, paint);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(o.strokeWidth);
        paint.setColor(o.strokeColor);
        c.drawPath(path, paint);
    }
}
