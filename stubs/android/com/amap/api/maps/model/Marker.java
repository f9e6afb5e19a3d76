// Stand-in for the AMap map SDK, which can't be had here: a marker on the plain map view.
package com.amap.api.maps.model;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;

import com.amap.api.maps.Projection;

import java.util.List;

public class Marker {
    private static final int DOT = 24;
    private final List<Marker> owner;
    private final Runnable redraw, infoChanged;
    private final BitmapDescriptor icon;
    private final float anchorU, anchorV;
    private LatLng position;
    private String title, snippet;
    private Object object;
    private boolean visible = true, clickable = true, infoEnabled = true, infoShown;

    public Marker(MarkerOptions o, List<Marker> owner, Runnable redraw, Runnable infoChanged) {
        this.owner = owner;
        this.redraw = redraw;
        this.infoChanged = infoChanged;
        icon = o.icon;
        anchorU = o.anchorU;
        anchorV = o.anchorV;
        position = o.position;
        title = o.title;
        snippet = o.snippet;
    }

    public LatLng getPosition() {
        return position;
    }

    public void setPosition(LatLng position) {
        this.position = position;
        redraw.run();
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSnippet() {
        return snippet;
    }

    public void setSnippet(String snippet) {
        this.snippet = snippet;
    }

    public Object getObject() {
        return object;
    }

    public void setObject(Object object) {
        this.object = object;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
        redraw.run();
    }

    public void setClickable(boolean clickable) {
        this.clickable = clickable;
    }

    public void setInfoWindowEnable(boolean enabled) {
        infoEnabled = enabled;
        if (!enabled) hideInfoWindow();
    }

    public void showInfoWindow() {
        if (!infoEnabled || !owner.contains(this)) return;
        for (Marker m : owner) m.infoShown = false;
        infoShown = true;
        infoChanged.run();
    }

    public void hideInfoWindow() {
        if (infoShown) {
            infoShown = false;
            infoChanged.run();
        }
    }

    public boolean isInfoWindowShown() {
        return infoShown;
    }

    public void remove() {
        owner.remove(this);
        hideInfoWindow();
        redraw.run();
    }

    /** For the stand-in's map view: whether a tap can hit this marker. */
    public boolean isTappable() {
        return visible && clickable && position != null;
    }

    /** For the stand-in's map view: where the icon lies on screen. */
    public Rect screenRect(Projection p) {
        Bitmap b = icon == null ? null : icon.getBitmap();
        int w = b == null ? DOT : b.getWidth(), h = b == null ? DOT : b.getHeight();
        Point s = p.toScreenLocation(position);
        int l = Math.round(s.x - anchorU * w), t = Math.round(s.y - anchorV * h);
        return new Rect(l, t, l + w, t + h);
    }

    /**
     * Without an icon, this stub paints a red dot 24 pixels across at the anchored spot rather
     * than a marker image.
     */
    public void draw(Canvas c, Projection p) {
        if (!visible || position == null) return;
        Rect r = screenRect(p);
        if (icon != null && icon.getBitmap() != null) {
            c.drawBitmap(icon.getBitmap(), r.left, r.top, null);
        } else {
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setColor(Color.RED);
            c.drawCircle(r.centerX(), r.centerY(), DOT / 2f, paint);
        }
    }
}
