// Stand-in for the AMap map SDK, which can't be had here: a plain view that draws what the app adds around the camera and reports taps.
package com.amap.api.maps;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.amap.api.maps.model.Marker;

public class MapView extends FrameLayout {
    private final AMap map = new AMap(this);
    private View info;
    private Marker infoMarker;
    private float downX, downY;

    public MapView(Context context) {
        this(context, (AttributeSet) null);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        setBackgroundColor(0xFFEFF3E8);
    }

    /**
     * The options are ignored in this stub, so a view made from them is the same as one made from
     * the context alone; the AMap view applies them when it is created.
     */
    public MapView(Context context, AMapOptions options) {
        this(context);
    }

    public AMap getMap() {
        return map;
    }

    /**
     * All five lifecycle calls do nothing in this stub. In the AMap SDK, the host must forward its
     * own lifecycle to these methods, starting with onCreate, for the map to render.
     */
    public void onCreate(Bundle savedInstanceState) {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
    }

    public void onSaveInstanceState(Bundle outState) {
    }

    @Override
    protected void onDraw(Canvas canvas) {
        map.draw(canvas);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (info != null) {
            Rect m = infoMarker.screenRect(map.getProjection());
            int w = info.getMeasuredWidth(), h = info.getMeasuredHeight(), x = m.centerX() - w / 2;
            info.layout(x, m.top - h, x + w, m.top);
        }
    }

    void syncInfoWindow() {
        if (info != null) removeView(info);
        info = null;
        infoMarker = null;
        for (Marker m : map.markers) {
            View v = m.isInfoWindowShown() ? map.infoView(m) : null;
            if (v != null) {
                if (v.getParent() instanceof ViewGroup) ((ViewGroup) v.getParent()).removeView(v);
                info = v;
                infoMarker = m;
                addView(v, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        float x = e.getX(), y = e.getY();
        if (e.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = x;
            downY = y;
        } else if (e.getActionMasked() == MotionEvent.ACTION_UP
                && Math.hypot(x - downX, y - downY) < ViewConfiguration.get(getContext()).getScaledTouchSlop()
                && (info == null || x < info.getLeft() || x > info.getRight() || y < info.getTop() || y > info.getBottom())) {
            map.tap(x, y);
        }
        return true;
    }
}
