// Stand-in for the AMap search SDK, which can't be had here: keyword search over the table of Guangxi places.
package com.amap.api.services.poisearch;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.GxPlaces;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.core.SuggestionCity;

import java.util.ArrayList;
import java.util.List;

public class PoiSearch {
    private final Query query;
    private OnPoiSearchListener listener;

    public PoiSearch(Context context, Query query) {
        this.query = query;
    }

    public void setOnPoiSearchListener(OnPoiSearchListener listener) {
        this.listener = listener;
    }

    /**
     * Searches only the fixed Guangxi table and never throws, unlike AMap's searchPOI, which
     * queries the online service and throws AMapException when that fails.
     */
    public PoiResult searchPOI() throws AMapException {
        ArrayList<PoiItem> pois = new ArrayList<>();
        List<SuggestionCity> cities = new ArrayList<>();
        List<GxPlaces> found = GxPlaces.find(query.keyword, query.city);
        int from = query.pageNum * query.pageSize;
        for (int i = from; i < found.size() && i < from + query.pageSize; i++) {
            pois.add(new PoiItem(found.get(i)));
        }
        if (found.isEmpty()) {
            for (GxPlaces p : GxPlaces.find(query.keyword, null)) {
                boolean seen = false;
                for (SuggestionCity c : cities) seen |= c.getCityName().equals(p.city);
                if (!seen) cities.add(new SuggestionCity(p.city));
            }
        }
        return new PoiResult(query, pois, cities);
    }

    public void searchPOIAsyn() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) return;
                try {
                    listener.onPoiSearched(searchPOI(), AMapException.CODE_AMAP_SUCCESS);
                } catch (AMapException e) {
                    listener.onPoiSearched(null, e.getErrorCode());
                }
            }
        });
    }

    public static class Query {
        private final String keyword;
        private final String city;
        private int pageSize = 20;
        private int pageNum;

        /**
         * The type argument is ignored in this stub, whereas AMap uses it to filter results by POI
         * category.
         */
        public Query(String keyword, String type, String city) {
            this.keyword = keyword;
            this.city = city;
        }

        public void setPageSize(int pageSize) {
            this.pageSize = pageSize;
        }

        public void setPageNum(int pageNum) {
            this.pageNum = pageNum;
        }
    }

    public interface OnPoiSearchListener {
        void onPoiSearched(PoiResult result, int rCode);

        void onPoiItemSearched(PoiItem item, int rCode);
    }
}
