/*
 * Holds the youth-sports home reply. The root has one data object, whose fields carry the top
 * image path, the summary lines, the warning block and two current-weather blocks. Each field name
 * is its JSON key, except messageX, which @SerializedName binds to "message". The venue block
 * inherits the city class, so both parse from the same ten keys. Fields are only read through
 * getters, and a key missing from the JSON leaves its field null.
 */
package com.pelledor.gxznwg.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Youth-sports home: top image path, summary lines, warnings, city and venue weather.
 */
public class YouthSportsHomeModel {
    /**
     * Null when the parsed reply has no "data" key.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String topImg;
        private List<WeatherBean> weather;
        /**
         * The warning block reuses the alert list's data shape and is read from the key "alter".
         */
        private AlertListModel.DataBean alter;
        /**
         * The field name is the JSON key, so it must be spelled exactly "cityWeahter" to be
         * filled.
         */
        private CityWeahterBean cityWeahter;
        private ChangGuanBean changGuan;

        public String getTopImg() {
            return topImg;
        }

        public List<WeatherBean> getWeather() {
            return weather;
        }

        public AlertListModel.DataBean getAlter() {
            return alter;
        }

        public CityWeahterBean getCityWeahter() {
            return cityWeahter;
        }

        public ChangGuanBean getChangGuan() {
            return changGuan;
        }

        /**
         * A summary line; id is the overview document it opens.
         */
        public static class WeatherBean {
            private String id;
            /**
             * The Java name is messageX, while the annotation keeps the JSON key as "message".
             */
            @SerializedName("message")
            private String messageX;

            public String getId() {
                return id;
            }

            public String getMessageX() {
                return messageX;
            }
        }

        /**
         * Current weather of the city; every reading is text without its unit.
         */
        public static class CityWeahterBean {
            /**
             * All ten readings are stored as strings, so any arithmetic on them needs parsing
             * first.
             */
            private String name, updateTime, tem, wep, rain, prs, win, rhu, vis, tcdc;

            public String getName() {
                return name;
            }

            public String getUpdateTime() {
                return updateTime;
            }

            public String getTem() {
                return tem;
            }

            public String getWep() {
                return wep;
            }

            public String getRain() {
                return rain;
            }

            public String getPrs() {
                return prs;
            }

            public String getWin() {
                return win;
            }

            public String getRhu() {
                return rhu;
            }

            public String getVis() {
                return vis;
            }

            public String getTcdc() {
                return tcdc;
            }
        }

        /**
         * Current weather of the venue, same readings as the city.
         */
        public static class ChangGuanBean extends CityWeahterBean {
        }
    }
}
