// Stand-in for the AMap map SDK, which can't be had here: keeps the camera and what the app adds, and calls the app's listeners.
package com.amap.api.maps;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.TextView;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.Circle;
import com.amap.api.maps.model.CircleOptions;
import com.amap.api.maps.model.CustomMapStyleOptions;
import com.amap.api.maps.model.GroundOverlay;
import com.amap.api.maps.model.GroundOverlayOptions;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.maps.model.Polygon;
import com.amap.api.maps.model.PolygonOptions;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.amap.api.maps.model.Text;
import com.amap.api.maps.model.TextOptions;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class AMap {
    public static final int MAP_TYPE_NORMAL = 1;
    final List<Marker> markers = new CopyOnWriteArrayList<>();
    private final List<GroundOverlay> grounds = new CopyOnWriteArrayList<>();
    private final List<Polygon> polygons = new CopyOnWriteArrayList<>();
    private final List<Circle> circles = new CopyOnWriteArrayList<>();
    private final List<Polyline> lines = new CopyOnWriteArrayList<>();
    private final List<Text> texts = new CopyOnWriteArrayList<>();
    private final MapView view;
    private final Handler main = new Handler(Looper.getMainLooper());
    private final UiSettings uiSettings = new UiSettings();
    private final Runnable redraw;
    private final Runnable infoChanged;
    private LatLng target = new LatLng(22.817, 108.366);
    private float zoom = 10, minZoom = 3;
    private OnMapClickListener mapClickListener;
    private OnMarkerClickListener markerClickListener;
    private OnCameraChangeListener cameraChangeListener;
    private InfoWindowAdapter infoWindowAdapter;

    AMap(final MapView view) {
        this.view = view;
        redraw = new Runnable() {
            @Override
            public void run() {
                view.postInvalidate();
            }
        };
        infoChanged = new Runnable() {
            @Override
            public void run() {
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        view.syncInfoWindow();
                    }
                });
            }
        };
    }

    static double pixelsPerDegree(float zoom) {
        return 256 * Math.pow(2, zoom) / 360;
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    /**
     * Map type, traffic, buildings, map text, indoor and custom style settings have no effect in
     * this stub, which draws no base map; the AMap SDK applies them to its rendered map.
     */
    public void setMapType(int type) {
    }

    public void setTrafficEnabled(boolean enabled) {
    }

    public void showBuildings(boolean show) {
    }

    public void showMapText(boolean show) {
    }

    public void showIndoorMap(boolean show) {
    }

    public void setMapTextZIndex(int zIndex) {
    }

    /**
     * No location layer is shown here, whereas enabling it in the AMap SDK displays the device
     * position.
     */
    public void setMyLocationEnabled(boolean enabled) {
    }

    public void setMyLocationStyle(MyLocationStyle style) {
    }

    public void setCustomMapStyle(CustomMapStyleOptions options) {
    }

    public void setCustomMapStylePath(String path) {
    }

    public void setMapCustomEnable(boolean enabled) {
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        mapClickListener = listener;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        markerClickListener = listener;
    }

    public void setOnCameraChangeListener(OnCameraChangeListener listener) {
        cameraChangeListener = listener;
    }

    public void setInfoWindowAdapter(InfoWindowAdapter adapter) {
        infoWindowAdapter = adapter;
    }

    public Marker addMarker(MarkerOptions options) {
        Marker m = new Marker(options, markers, redraw, infoChanged);
        markers.add(m);
        redraw.run();
        return m;
    }

    public Polyline addPolyline(PolylineOptions options) {
        Polyline p = new Polyline(options, lines, redraw);
        lines.add(p);
        redraw.run();
        return p;
    }

    public Polygon addPolygon(PolygonOptions options) {
        Polygon p = new Polygon(options, polygons, redraw);
        polygons.add(p);
        redraw.run();
        return p;
    }

    public Circle addCircle(CircleOptions options) {
        Circle c = new Circle(options, circles, redraw);
        circles.add(c);
        redraw.run();
        return c;
    }

    public GroundOverlay addGroundOverlay(GroundOverlayOptions options) {
        GroundOverlay g = new GroundOverlay(options, grounds, redraw);
        grounds.add(g);
        redraw.run();
        return g;
    }

    public Text addText(TextOptions options) {
        Text t = new Text(options, texts, redraw);
        texts.add(t);
        redraw.run();
        return t;
    }

    public void clear() {
        markers.clear();
        grounds.clear();
        polygons.clear();
        circles.clear();
        lines.clear();
        texts.clear();
        infoChanged.run();
        redraw.run();
    }

    public List<Marker> getMapScreenMarkers() {
        Projection p = getProjection();
        List<Marker> out = new ArrayList<>();
        for (Marker m : markers) {
            if (m.getPosition() == null) continue;
            Point s = p.toScreenLocation(m.getPosition());
            if (s.x >= 0 && s.y >= 0 && s.x <= width() && s.y <= height()) out.add(m);
        }
        return out;
    }

    public void setMinZoomLevel(float level) {
        minZoom = level;
        if (zoom < level) setCamera(target, level);
    }

    public void moveCamera(CameraUpdate update) {
        LatLng t = update.target != null ? update.target : target;
        float z = Float.isNaN(update.zoom) ? zoom : update.zoom;
        if (update.bounds != null) {
            LatLng sw = update.bounds.southwest, ne = update.bounds.northeast;
            t = new LatLng((sw.latitude + ne.latitude) / 2, (sw.longitude + ne.longitude) / 2);
            double lon = Math.max(Math.abs(ne.longitude - sw.longitude), 1e-6);
            double lat = Math.max(Math.abs(ne.latitude - sw.latitude) / Math.cos(Math.toRadians(t.latitude)), 1e-6);
            double fit = Math.min((width() - 2 * update.padding) / lon, (height() - 2 * update.padding) / lat);
            z = (float) (Math.log(Math.max(fit, 1) * 360 / 256) / Math.log(2));
        }
        if (update.scrollX != 0 || update.scrollY != 0) {
            t = new Projection(t, z, width(), height()).fromScreenLocation(
                    new Point(Math.round(width() / 2f + update.scrollX), Math.round(height() / 2f + update.scrollY)));
        }
        setCamera(t, Math.min(20, z));
    }

    /**
     * Jumps straight to the new camera, unlike the AMap SDK, which animates the move over time.
     */
    public void animateCamera(CameraUpdate update) {
        moveCamera(update);
    }

    public Projection getProjection() {
        return new Projection(target, zoom, width(), height());
    }

    private void setCamera(LatLng t, float z) {
        target = t;
        zoom = Math.max(minZoom, z);
        redraw.run();
        final CameraPosition position = new CameraPosition(target, zoom);
        // Both camera callbacks fire together, once per change, posted to the main looper; the
        // AMap SDK calls onCameraChange repeatedly while the camera moves and onCameraChangeFinish
        // at the end.
        main.post(new Runnable() {
            @Override
            public void run() {
                view.requestLayout();
                if (cameraChangeListener != null) {
                    cameraChangeListener.onCameraChange(position);
                    cameraChangeListener.onCameraChangeFinish(position);
                }
            }
        });
    }

    private int width() {
        DisplayMetrics dm = view.getResources().getDisplayMetrics();
        return view.getWidth() > 0 ? view.getWidth() : dm.widthPixels;
    }

    private int height() {
        DisplayMetrics dm = view.getResources().getDisplayMetrics();
        return view.getHeight() > 0 ? view.getHeight() : dm.heightPixels;
    }

    /**
     * Only the app's overlays are drawn, on a Canvas, kind by kind in a fixed order with markers
     * last, and no map tiles lie beneath them as in the AMap SDK.
     */
    void draw(Canvas canvas) {
        Projection p = getProjection();
        for (GroundOverlay g : grounds) g.draw(canvas, p);
        for (Polygon g : polygons) g.draw(canvas, p);
        for (Circle c : circles) c.draw(canvas, p);
        for (Polyline l : lines) l.draw(canvas, p);
        for (Text t : texts) t.draw(canvas, p);
        for (Marker m : markers) m.draw(canvas, p);
    }

    void tap(float x, float y) {
        Projection p = getProjection();
        for (int i = markers.size() - 1; i >= 0; i--) {
            Marker m = markers.get(i);
            if (m.isTappable() && m.screenRect(p).contains((int) x, (int) y)) {
                if (markerClickListener == null || !markerClickListener.onMarkerClick(m)) m.showInfoWindow();
                return;
            }
        }
        if (mapClickListener != null) mapClickListener.onMapClick(p.fromScreenLocation(new Point((int) x, (int) y)));
    }

    View infoView(Marker m) {
        View v = null;
        if (infoWindowAdapter != null) {
            v = infoWindowAdapter.getInfoWindow(m);
            if (v == null) v = infoWindowAdapter.getInfoContents(m);
        }
        if (v == null && m.getTitle() != null) {
            TextView t = new TextView(view.getContext());
            t.setText(m.getSnippet() == null ? m.getTitle() : m.getTitle() + "\n" + m.getSnippet());
            t.setBackgroundColor(Color.WHITE);
            t.setTextColor(Color.BLACK);
            t.setPadding(16, 8, 16, 8);
            v = t;
        }
        return v;
    }

    public interface OnMapClickListener {
        void onMapClick(LatLng latLng);
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnCameraChangeListener {
        void onCameraChange(CameraPosition position);

        void onCameraChangeFinish(CameraPosition position);
    }

    public interface InfoWindowAdapter {
        View getInfoWindow(Marker marker);

        View getInfoContents(Marker marker);
    }
}
