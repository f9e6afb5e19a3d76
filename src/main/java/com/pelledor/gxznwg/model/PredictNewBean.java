/*
 * A read-only data tree filled by a JSON binder, rooted at data. DataBean keeps per-slot lists
 * (time, temTitle, rainTitle) beside two holders whose seven segment lists have fixed names. Code
 * that picks a slot by number therefore has to switch over getTem1..getTem7 or getRain1..getRain7.
 * Rain segments reuse Tem1Bean, so both elements share one segment shape.
 */
package com.pelledor.gxznwg.model;

import java.util.List;

/**
 * Forecast along a track for up to 7 time slots: per slot a list of coloured segments for
 * temperature (tem1..tem7) and rain (rain1..rain7), with one title per slot.
 */
public class PredictNewBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<String> time;
        private List<String> temTitle;
        private List<String> rainTitle;
        private TemBean tem;
        private RainBean rain;

        public List<String> getTime() {
            return time;
        }

        public List<String> getTemTitle() {
            return temTitle;
        }

        public List<String> getRainTitle() {
            return rainTitle;
        }

        public TemBean getTem() {
            return tem;
        }

        public RainBean getRain() {
            return rain;
        }

        public static class TemBean {
            /**
             * Slots the reply leaves out stay null, so check each list before iterating.
             */
            private List<Tem1Bean> tem1, tem2, tem3, tem4, tem5, tem6, tem7;

            public List<Tem1Bean> getTem1() {
                return tem1;
            }

            public List<Tem1Bean> getTem2() {
                return tem2;
            }

            public List<Tem1Bean> getTem3() {
                return tem3;
            }

            public List<Tem1Bean> getTem4() {
                return tem4;
            }

            public List<Tem1Bean> getTem5() {
                return tem5;
            }

            public List<Tem1Bean> getTem6() {
                return tem6;
            }

            public List<Tem1Bean> getTem7() {
                return tem7;
            }

            /**
             * A segment: "lng,lat" points, one value text per point and an "r,g,b" colour.
             */
            public static class Tem1Bean {
                private List<String> points;
                private List<String> val;
                /**
                 * Color.parseColor does not accept this form; split it on commas and parse each
                 * part, e.g. "255,128,0" gives Color.rgb(255, 128, 0).
                 */
                private String color;

                /**
                 * Each entry is one "lng,lat" text, so a point needs splitting and two parses,
                 * longitude first.
                 */
                public List<String> getPoints() {
                    return points;
                }

                /**
                 * Index i of val belongs to index i of points.
                 */
                public List<String> getVal() {
                    return val;
                }

                public String getColor() {
                    return color;
                }
            }
        }

        public static class RainBean {
            /**
             * Declared with Tem1Bean, so any change to that class also changes how rain segments
             * parse.
             */
            private List<TemBean.Tem1Bean> rain1, rain2, rain3, rain4, rain5, rain6, rain7;

            public List<TemBean.Tem1Bean> getRain1() {
                return rain1;
            }

            public List<TemBean.Tem1Bean> getRain2() {
                return rain2;
            }

            public List<TemBean.Tem1Bean> getRain3() {
                return rain3;
            }

            public List<TemBean.Tem1Bean> getRain4() {
                return rain4;
            }

            public List<TemBean.Tem1Bean> getRain5() {
                return rain5;
            }

            public List<TemBean.Tem1Bean> getRain6() {
                return rain6;
            }

            public List<TemBean.Tem1Bean> getRain7() {
                return rain7;
            }
        }
    }
}
