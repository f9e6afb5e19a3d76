/*
 * A read-only reply listing every information article, each with an id, a tab type, a title and
 * publish-time text.
 */
package com.pelledor.gxznwg.model;

import java.util.List;

/**
 * All information articles; type is the id of the article's type tab.
 */
public class Information {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private int id;
        /**
         * type is an int while InformationTypeItem's id is a Long, so compare them by value, e.g.
         * id.longValue() == type, not with equals.
         */
        private int type;
        private String title;
        private String publishTime;

        public int getId() {
            return id;
        }

        public int getType() {
            return type;
        }

        public String getTitle() {
            return title;
        }

        public String getPublishTime() {
            return publishTime;
        }
    }
}
