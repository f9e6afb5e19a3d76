/*
 * A read-only data tree rooted at data. Unlike PredictNewBean it has no numbered time slots: tem,
 * rain, rhu and win each have one segment list and one title string, and the radar frames come as
 * their own list.
 */
package com.pelledor.gxznwg.model;

import java.util.List;

/**
 * Observed weather along a track: per element a list of coloured segments and a title, plus the
 * radar frames.
 */
public class TrackLiveBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * These reuse PredictNewBean's Tem1Bean, so the same point, value and "r,g,b" colour
         * parsing applies, and changing that class changes this reply too.
         */
        private List<PredictNewBean.DataBean.TemBean.Tem1Bean> tem, rain, rhu, win;
        private List<RadarBean> radar;
        /**
         * There is one title per list; radarTitle belongs to the radar frames.
         */
        private String temTitle, rainTitle, rhuTitle, winTitle, radarTitle;

        public List<PredictNewBean.DataBean.TemBean.Tem1Bean> getTem() {
            return tem;
        }

        public List<PredictNewBean.DataBean.TemBean.Tem1Bean> getRain() {
            return rain;
        }

        public List<PredictNewBean.DataBean.TemBean.Tem1Bean> getRhu() {
            return rhu;
        }

        public List<PredictNewBean.DataBean.TemBean.Tem1Bean> getWin() {
            return win;
        }

        public List<RadarBean> getRadar() {
            return radar;
        }

        public String getTemTitle() {
            return temTitle;
        }

        public String getRainTitle() {
            return rainTitle;
        }

        public String getRhuTitle() {
            return rhuTitle;
        }

        public String getWinTitle() {
            return winTitle;
        }

        public String getRadarTitle() {
            return radarTitle;
        }

        /**
         * A radar frame: time text and image path relative to the server root.
         */
        public static class RadarBean {
            private String time;
            private String imgUrl;

            public String getTime() {
                return time;
            }

            public String getImgUrl() {
                return imgUrl;
            }
        }
    }
}
