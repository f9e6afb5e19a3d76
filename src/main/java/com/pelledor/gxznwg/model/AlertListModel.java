package com.pelledor.gxznwg.model;

import java.util.List;

/**
 * Warnings for a place: those of its own area and those of the parent area.
 */
public class AlertListModel {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<WarningAlterBean> localAlter;
        private List<WarningAlterBean> parentAlter;

        public List<WarningAlterBean> getLocalAlter() {
            return localAlter;
        }

        public List<WarningAlterBean> getParentAlter() {
            return parentAlter;
        }
    }
}
