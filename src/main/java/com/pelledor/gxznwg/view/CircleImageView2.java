/*
 * Clips the image's drawing to a circle that is rebuilt in every onDraw from the current size, so
 * the circle follows size changes. The canvas is saved before clipping and restored after the
 * image is drawn, so the clip does not outlast this draw.
 */
package com.pelledor.gxznwg.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * ImageView clipped to the largest circle that fits its bounds.
 */
public class CircleImageView2 extends ImageView {
    private final Path path = new Path();

    public CircleImageView2(Context context) {
        super(context);
    }

    public CircleImageView2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        path.reset();
        // For a 200×100 view, the circle is centred at (100, 50) with radius 50.
        path.addCircle(getWidth() / 2f, getHeight() / 2f, Math.min(getWidth(), getHeight()) / 2f, Path.Direction.CW);
        canvas.save();
        canvas.clipPath(path);
        super.onDraw(canvas);
        canvas.restore();
    }
}
