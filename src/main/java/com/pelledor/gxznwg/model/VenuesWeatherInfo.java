/*
 * Extends BaseModel with one DataBean payload, which holds a set of String values (tem, prs, rhu,
 * win, rain and others) and a list of AlterListBean entries. When read with Gson, the JSON key
 * "message" fills the messageX field, and the other fields match their own names unless a naming
 * policy is set.
 */
package com.pelledor.gxznwg.model;

import com.google.gson.annotations.SerializedName;
import com.pelledor.gxznwg.base.BaseModel;

import java.util.List;

public class VenuesWeatherInfo extends BaseModel {

    /**
     * Stays null until set, so callers must check it before reading any DataBean value.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Declared static, so it can be constructed without an enclosing VenuesWeatherInfo instance.
     */
    public static class DataBean {
        private String updateTime;
        @SerializedName("message")
        private String messageX;
        /**
         * Every value is a String, so any numeric use needs parsing by the caller, and an absent
         * value stays null rather than zero.
         */
        private String tem;
        private String prs;
        private String sunset;
        private String tcdc;
        private String sunrise;
        private String rhu;
        private String win;
        private String rain;
        private String wep;
        private String vis;
        /**
         * Stays null until set; the getter returns the stored list itself.
         */
        private List<AlterListBean> alterList;

        public String getUpdateTime() {
            return updateTime;
        }

        public void setUpdateTime(String updateTime) {
            this.updateTime = updateTime;
        }

        public String getMessageX() {
            return messageX;
        }

        public void setMessageX(String messageX) {
            this.messageX = messageX;
        }

        public String getTem() {
            return tem;
        }

        public void setTem(String tem) {
            this.tem = tem;
        }

        public String getPrs() {
            return prs;
        }

        public void setPrs(String prs) {
            this.prs = prs;
        }

        public String getSunset() {
            return sunset;
        }

        public void setSunset(String sunset) {
            this.sunset = sunset;
        }

        public String getTcdc() {
            return tcdc;
        }

        public void setTcdc(String tcdc) {
            this.tcdc = tcdc;
        }

        public String getSunrise() {
            return sunrise;
        }

        public void setSunrise(String sunrise) {
            this.sunrise = sunrise;
        }

        public String getRhu() {
            return rhu;
        }

        public void setRhu(String rhu) {
            this.rhu = rhu;
        }

        public String getWin() {
            return win;
        }

        public void setWin(String win) {
            this.win = win;
        }

        public String getRain() {
            return rain;
        }

        public void setRain(String rain) {
            this.rain = rain;
        }

        public String getWep() {
            return wep;
        }

        public void setWep(String wep) {
            this.wep = wep;
        }

        public String getVis() {
            return vis;
        }

        public void setVis(String vis) {
            this.vis = vis;
        }

        public List<AlterListBean> getAlterList() {
            return alterList;
        }

        public void setAlterList(List<AlterListBean> alterList) {
            this.alterList = alterList;
        }
    }
}
