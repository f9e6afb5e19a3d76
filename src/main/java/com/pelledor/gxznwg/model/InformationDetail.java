package com.pelledor.gxznwg.model;

import java.util.List;

/**
 * The blocks of one article. Type 1 is text, 2 an image path, 3 a video path; paths are relative
 * to the server root.
 */
public class InformationDetail {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private int type;
        private String content;

        public int getType() {
            return type;
        }

        public String getContent() {
            return content;
        }
    }
}
