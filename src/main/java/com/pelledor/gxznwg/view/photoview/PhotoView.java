/*
 * Shows a drawable through an image matrix rebuilt from a clamped scale and two pan offsets.
 * Touches go to a pinch detector and, when no pinch is running, to a gesture detector that turns
 * drags into pan changes and single taps into the listener call. Every change, a new bitmap and a
 * size change end in updateMatrix.
 */
package com.pelledor.gxznwg.view.photoview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * ImageView that shows its image centred at a scale of the image's own pixel size (1 = one image
 * pixel per screen pixel), kept between the minimum and maximum scale. Pinch zooms, drag pans,
 * a single tap goes to the OnViewTapListener.
 */
public class PhotoView extends ImageView {
    private Matrix matrix = new Matrix();
    private float scale = 1;
    private float minimumScale = 1;
    private float maximumScale = 3;
    /**
     * Image offset in view pixels from the centred position, summed over drags; only setScale
     * resets it.
     */
    private float panX;
    private float panY;
    private OnViewTapListener onViewTapListener;
    private ScaleGestureDetector scaleDetector;
    private GestureDetector gestureDetector;

    public PhotoView(Context context) {
        this(context, null);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // Factors multiply: at scale 2 a pinch factor of 1.1 asks for 2.2, which zoom then
                // clamps.
                zoom(scale * detector.getScaleFactor());
                return true;
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // distanceX and distanceY are the previous point minus the current one, so
                // subtracting moves the image with the finger.
                panX -= distanceX;
                panY -= distanceY;
                updateMatrix();
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                if (onViewTapListener != null) {
                    onViewTapListener.onViewTap(PhotoView.this, e.getX(), e.getY());
                }
                return true;
            }
        });
        gestureDetector.setOnDoubleTapListener(null);
    }

    /**
     * Also moves the image back to the centre.
     */
    public void setScale(float scale) {
        panX = 0;
        panY = 0;
        zoom(scale);
    }

    public void setMinimumScale(float minimumScale) {
        this.minimumScale = minimumScale;
        zoom(scale);
    }

    public void setMaximumScale(float maximumScale) {
        this.maximumScale = maximumScale;
        zoom(scale);
    }

    public void setOnViewTapListener(OnViewTapListener onViewTapListener) {
        this.onViewTapListener = onViewTapListener;
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        super.setImageBitmap(bm);
        updateMatrix();
    }

    private void zoom(float scale) {
        // If the minimum exceeds the maximum, the minimum wins.
        this.scale = Math.max(minimumScale, Math.min(maximumScale, scale));
        updateMatrix();
    }

    private void updateMatrix() {
        Drawable drawable = getDrawable();
        // No drawable means no size to centre; setImageBitmap rebuilds the matrix later.
        if (drawable == null) {
            return;
        }
        matrix.setScale(scale, scale);
        // Scaling comes first, then centring: a 400-pixel-wide image at scale 2 in a 1000-pixel
        // view starts at (1000 - 800) / 2 = 100, plus panX.
        matrix.postTranslate((getWidth() - drawable.getIntrinsicWidth() * scale) / 2 + panX,
                (getHeight() - drawable.getIntrinsicHeight() * scale) / 2 + panY);
        setImageMatrix(matrix);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Centring depends on the view size, which is zero before the first layout.
        updateMatrix();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        // During a pinch the gesture detector sees nothing, so the fingers do not also pan.
        if (!scaleDetector.isInProgress()) {
            gestureDetector.onTouchEvent(event);
        }
        return true;
    }
}
