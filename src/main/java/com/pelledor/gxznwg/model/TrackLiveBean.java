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
        private List<LineBean> tem, rain, rhu, win;
        private List<RadarBean> radar;
        private String temTitle, rainTitle, rhuTitle, winTitle, radarTitle;

        public List<LineBean> getTem() {
            return tem;
        }

        public List<LineBean> getRain() {
            return rain;
        }

        public List<LineBean> getRhu() {
            return rhu;
        }

        public List<LineBean> getWin() {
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
         * A segment: "lng,lat" points, one value text per point and an "r,g,b" colour.
         */
        public static class LineBean {
            private List<String> points;
            private List<String> val;
            private String color;

            public List<String> getPoints() {
                return points;
            }

            public List<String> getVal() {
                return val;
            }

            public String getColor() {
                return color;
            }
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
