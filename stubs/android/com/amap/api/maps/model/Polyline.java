// Stand-in for the AMap map SDK, which can't be had here: a line on the plain map view.
package com.amap.api.maps.model;

import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;

import com.amap.api.maps.Projection;

import java.util.ArrayList;
import java.util.List;

public class Polyline {
    private final PolylineOptions o;
    private final List<Polyline> owner;
    private final Runnable redraw;

    public Polyline(PolylineOptions o, List<Polyline> owner, Runnable redraw) {
        this.o = o;
        this.owner = owner;
        this.redraw = redraw;
    }

    public List<LatLng> getPoints() {
        return new ArrayList<>(o.points);
    }

    public void remove() {
        owner.remove(this);
        redraw.run();
    }

    public void draw(Canvas c, Projection p) {
        Path path = new Path();
        for (int i = 0; i < o.points.size(); i++) {
            Point s = p.toScreenLocation(o.points.get(i));
            if (i == 0) path.moveTo(s.x, s.y);
            else path.lineTo(s.x, s.y);
        }
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(o.width);
        paint.setColor(o.color);
        // This stub draws a dotted line as dashes and gaps each twice the line width.
        if (o.dotted) paint.setPathEffect(new DashPathEffect(new float[]{o.width * 2, o.width * 2}, 0));
        c.drawPath(path, paint);
    }
}
