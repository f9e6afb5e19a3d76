// Stand-in for the AMap map SDK, which can't be had here: a label on the plain map view.
package com.amap.api.maps.model;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;

import com.amap.api.maps.Projection;

import java.util.List;

public class Text {
    private final TextOptions o;
    private final List<Text> owner;
    private final Runnable redraw;

    public Text(TextOptions o, List<Text> owner, Runnable redraw) {
        this.o = o;
        this.owner = owner;
        this.redraw = redraw;
    }

    public void setText(String text) {
        o.text = text;
        redraw.run();
    }

    public void remove() {
        owner.remove(this);
        redraw.run();
    }

    public void draw(Canvas c, Projection p) {
        if (o.text == null || o.position == null) return;
        Point s = p.toScreenLocation(o.position);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextSize(o.fontSize);
        // The label is always centred on its position here; this stub ignores alignment, whereas
        // AMap's Text places it as TextOptions.align says.
        paint.setTextAlign(Paint.Align.CENTER);
        float w = paint.measureText(o.text);
        c.save();
        c.rotate(o.rotate, s.x, s.y);
        paint.setColor(o.backgroundColor);
        c.drawRect(s.x - w / 2, s.y - o.fontSize / 2f, s.x + w / 2, s.y + o.fontSize / 2f, paint);
        paint.setColor(o.fontColor);
        c.drawText(o.text, s.x, s.y + o.fontSize / 3f, paint);
        c.restore();
    }
}
