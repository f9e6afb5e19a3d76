// Stand-in for the AMap search SDK, which can't be had here: places of a kind near the straight line between two points, from the Guangxi table.
package com.amap.api.services.routepoisearch;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.GxPlaces;
import com.amap.api.services.core.LatLonPoint;

import java.util.ArrayList;
import java.util.List;

public class RoutePOISearch {
    private final RoutePOISearchQuery query;
    private OnRoutePOISearchListener listener;

    public RoutePOISearch(Context context, RoutePOISearchQuery query) {
        this.query = query;
    }

    public void setPoiSearchListener(OnRoutePOISearchListener listener) {
        this.listener = listener;
    }

    public void searchRoutePOIAsyn() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // Always passes the success code, whether or not places were found; the AMap
                // service reports a failed search through a different code.
                if (listener != null) listener.onRoutePoiSearched(new RoutePOISearchResult(search()), AMapException.CODE_AMAP_SUCCESS);
            }
        });
    }

    private List<RoutePOIItem> search() {
        List<RoutePOIItem> out = new ArrayList<>();
        LatLonPoint a = query.from, b = query.to;
        double dx = b.getLongitude() - a.getLongitude(), dy = b.getLatitude() - a.getLatitude();
        for (GxPlaces p : GxPlaces.ALL) {
            if (!p.name.contains(query.type.keyword)) continue;
            double t = dx == 0 && dy == 0 ? 0 : ((p.longitude - a.getLongitude()) * dx + (p.latitude - a.getLatitude()) * dy) / (dx * dx + dy * dy);
            t = Math.max(0, Math.min(1, t));
            if (GxPlaces.distance(p.latitude, p.longitude, a.getLatitude() + dy * t, a.getLongitude() + dx * t) <= query.range) {
                out.add(new RoutePOIItem(new LatLonPoint(p.latitude, p.longitude)));
            }
        }
        return out;
    }

    public enum RoutePOISearchType {
        TypeGasStation("加油站");

        final String keyword;

        RoutePOISearchType(String keyword) {
            this.keyword = keyword;
        }
    }

    public interface OnRoutePOISearchListener {
        void onRoutePoiSearched(RoutePOISearchResult result, int rCode);
    }
}
