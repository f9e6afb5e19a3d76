/*
 * Extends BaseModel with one DataBean under data that holds weather detail for a city: each
 * measurement as a string next to a matching min-max string, sunrise and sunset, a message, and a
 * list of AlterListBean. Nothing is parsed or checked here; values stay in whatever text form they
 * arrive in, and the getters and setters only pass references.
 */
package com.pelledor.gxznwg.model;

import com.google.gson.annotations.SerializedName;
import com.pelledor.gxznwg.base.BaseModel;

import java.util.List;

// 当前城市或者某个城市的天气详情的数据封装
public class CityWeatherDetailInfo extends BaseModel {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Static nested, so it can be created on its own without a CityWeatherDetailInfo instance.
     */
    public static class DataBean {
        /**
         * Every reading is a String, not a number, so a caller that needs arithmetic must parse it
         * itself.
         */
        private String tcdcMinMax;//云量范围
        private String tcdc;//云量
        private String prs;//气压
        private String prsMinMax;//气压(范围)
        private String updateTime;//更新时间
        private String winD;//风向
        private String win;// 风力大小
        private String winMinMax;// 风力范围
        private String tem;// 温度
        private String temMinMax;// 温度范围
        private String vis;// 能见度
        private String visMinMax;// 能见度范围
        private String rhu;// 湿度
        private String rhuMinMax;// 湿度范围
        /**
         * Sunrise and sunset are kept as strings, with no time parsing.
         */
        private String sunrise;//日出
        private String sunset;//日落
        private String rain;// 降雨量
        private String rainMinMax;// 降雨量范围
        private String wep;//天气
        /**
         * Gson maps the JSON key message onto messageX, so the Java name and its accessors differ
         * from the key; renaming the field keeps the mapping, while changing the annotation value
         * changes which key is read.
         */
        @SerializedName("message")
        private String messageX;
        /**
         * Elements are AlterListBean, the same type that AlertBean groups into local and parent
         * lists.
         */
        private List<AlterListBean> alterList;

        public String getWinD() {
            return winD;
        }

        public void setWinD(String winD) {
            this.winD = winD;
        }

        public String getUpdateTime() {
            return updateTime;
        }

        public void setUpdateTime(String updateTime) {
            this.updateTime = updateTime;
        }

        public String getPrsMinMax() {
            return prsMinMax;
        }

        public void setPrsMinMax(String prsMinMax) {
            this.prsMinMax = prsMinMax;
        }

        public String getWinMinMax() {
            return winMinMax;
        }

        public void setWinMinMax(String winMinMax) {
            this.winMinMax = winMinMax;
        }

        /**
         * Temperature comes back exactly as stored, as text, with no unit attached here.
         */
        public String getTem() {
            return tem;
        }

        public void setTem(String tem) {
            this.tem = tem;
        }

        public String getTcdcMinMax() {
            return tcdcMinMax;
        }

        public void setTcdcMinMax(String tcdcMinMax) {
            this.tcdcMinMax = tcdcMinMax;
        }

        public String getPrs() {
            return prs;
        }

        public void setPrs(String prs) {
            this.prs = prs;
        }

        public String getVisMinMax() {
            return visMinMax;
        }

        public void setVisMinMax(String visMinMax) {
            this.visMinMax = visMinMax;
        }

        public String getWin() {
            return win;
        }

        public void setWin(String win) {
            this.win = win;
        }

        public String getVis() {
            return vis;
        }

        public void setVis(String vis) {
            this.vis = vis;
        }

        /**
         * Named after the field, not the JSON key; callers read the message through this getter.
         */
        public String getMessageX() {
            return messageX;
        }

        public void setMessageX(String messageX) {
            this.messageX = messageX;
        }

        public String getRainMinMax() {
            return rainMinMax;
        }

        public void setRainMinMax(String rainMinMax) {
            this.rainMinMax = rainMinMax;
        }

        public String getSunset() {
            return sunset;
        }

        public void setSunset(String sunset) {
            this.sunset = sunset;
        }

        public String getRhuMinMax() {
            return rhuMinMax;
        }

        public void setRhuMinMax(String rhuMinMax) {
            this.rhuMinMax = rhuMinMax;
        }

        public String getTcdc() {
            return tcdc;
        }

        public void setTcdc(String tcdc) {
            this.tcdc = tcdc;
        }

        public String getRhu() {
            return rhu;
        }

        public void setRhu(String rhu) {
            this.rhu = rhu;
        }

        public String getSunrise() {
            return sunrise;
        }

        public void setSunrise(String sunrise) {
            this.sunrise = sunrise;
        }

        public String getTemMinMax() {
            return temMinMax;
        }

        public void setTemMinMax(String temMinMax) {
            this.temMinMax = temMinMax;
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

        /**
         * Returns the stored list reference itself, so changes a caller makes to it show up in
         * this bean.
         */
        public List<AlterListBean> getAlterList() {
            return alterList;
        }

        /**
         * Stores the given list without copying; null is accepted and later returned as null.
         */
        public void setAlterList(List<AlterListBean> alterList) {
            this.alterList = alterList;
        }
    }
}
