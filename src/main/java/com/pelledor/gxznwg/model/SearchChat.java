package com.pelledor.gxznwg.model;

import java.util.List;

/**
 * Questions matching the typed text. lightContent and lightContentAz are HTML with the match
 * highlighted.
 */
public class SearchChat {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private long id;
        private String lightContent;
        private String lightContentAz;

        public long getId() {
            return id;
        }

        public String getLightContent() {
            return lightContent;
        }

        public String getLightContentAz() {
            return lightContentAz;
        }
    }
}
