// Stand-in for the AMap search SDK, which can't be had here: a district search request.
package com.amap.api.services.district;

public class DistrictSearchQuery {
    String keywords;

    public void setKeywords(String keywords) {
        this.keywords = keywords;
    }

    public void setKeywordsLevel(String level) {
    }

    public void setShowBoundary(boolean show) {
    }
}
