/*
 * A reply tree of data, then urlList; if the reply omits either, it stays null, so check both
 * before iterating.
 */
package com.pelledor.gxznwg.model;

import java.util.List;

/**
 * Forecast map images of one element.
 */
public class RainfallForecastModel {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<String> urlList;

        public List<String> getUrlList() {
            return urlList;
        }
    }
}
