// Stand-in for the AMap search SDK, which can't be had here: district search by name over the table of Guangxi places.
package com.amap.api.services.district;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.GxPlaces;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class DistrictSearch {
    private DistrictSearchQuery query;
    private OnDistrictSearchListener listener;

    public DistrictSearch(Context context) {
    }

    public void setQuery(DistrictSearchQuery query) {
        this.query = query;
    }

    public void setOnDistrictSearchListener(OnDistrictSearchListener listener) {
        this.listener = listener;
    }

    public void searchDistrictAsyn() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) listener.onDistrictSearched(new DistrictResult(search()));
            }
        });
    }

    /**
     * Matches the keyword only against Guangxi's province, city and district names from the fixed
     * table, with no boundaries, unlike AMap's district search, which looks up divisions across
     * China through its online service.
     */
    private ArrayList<DistrictItem> search() {
        String k = query == null || query.keywords == null ? "" : query.keywords;
        Map<String, List<DistrictItem>> cities = new LinkedHashMap<>();
        List<String> seen = new ArrayList<>();
        ArrayList<DistrictItem> found = new ArrayList<>();
        for (GxPlaces p : GxPlaces.ALL) {
            if (!GxPlaces.PROVINCE.equals(p.province)) continue;
            if (!cities.containsKey(p.city)) cities.put(p.city, new ArrayList<DistrictItem>());
            if (!seen.contains(p.district)) {
                seen.add(p.district);
                DistrictItem d = new DistrictItem(p.district, new ArrayList<DistrictItem>());
                cities.get(p.city).add(d);
                if (!k.isEmpty() && p.district.contains(k)) found.add(d);
            }
        }
        List<DistrictItem> all = new ArrayList<>();
        for (Map.Entry<String, List<DistrictItem>> e : cities.entrySet()) {
            DistrictItem c = new DistrictItem(e.getKey(), e.getValue());
            all.add(c);
            if (!k.isEmpty() && e.getKey().contains(k)) found.add(0, c);
        }
        if (!k.isEmpty() && GxPlaces.PROVINCE.contains(k)) found.add(0, new DistrictItem(GxPlaces.PROVINCE, all));
        return found;
    }

    public interface OnDistrictSearchListener {
        void onDistrictSearched(DistrictResult result);
    }
}
