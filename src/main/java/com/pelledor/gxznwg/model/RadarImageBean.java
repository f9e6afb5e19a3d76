package com.pelledor.gxznwg.model;

import java.util.List;

/**
 * Radar frames of one station: time "yyyy-MM-dd HH:mm" and image path relative to the server root.
 */
public class RadarImageBean {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String time;
        private String path;

        public String getTime() {
            return time;
        }

        public String getPath() {
            return path;
        }
    }
}
