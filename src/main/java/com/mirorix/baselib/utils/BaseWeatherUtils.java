package com.mirorix.baselib.utils;

public class BaseWeatherUtils {
    /**
     * 获取风向
     *
     * @param direction
     * @return
     */
    public static String getWindDirection(String direction) {
        try {
            // Unparsable text returns an empty string instead of throwing.
            float directionFloat = Float.parseFloat(direction);

            return getWindDirection(directionFloat);
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * 获取风速
     * @param speed
     * @return
     */
    public static int getWindSpeed(String speed) {
        try {
            // Unparsable text returns level 0, the same as calm air.
            return getWindSpeed(Float.parseFloat(speed));
        } catch (Exception e) {
            return 0;
        }
    }


    /**
     * 获取风向
     *
     * @param direction
     * @return
     */
    public static String getWindDirection(float direction) {
        // Each sector is 45 degrees wide and centred on a compass point. For example, 100 gives
        // 东风. Values from 292.5 up to 337.5, above 360, below -67.5, or NaN keep this default.
        String windDirection = "西北风";

        if (-67.5 <= direction && direction < -22.5) {
            windDirection = "西北风";
        } else if ((-22.5 <= direction && direction < 22.5) || (337.5 <= direction && direction <= 360)) {
            windDirection = "北风";
        } else if (22.5 <= direction && direction < 67.5) {
            windDirection = "东北风";
        } else if (67.5 <= direction && direction < 112.5) {
            windDirection = "东风";
        } else if (112.5 <= direction && direction < 157.5) {
            windDirection = "东南风";
        } else if (157.5 <= direction && direction < 202.5) {
            windDirection = "南风";
        } else if (202.5 <= direction && direction < 247.5) {
            windDirection = "西南风";
        } else if (247.5 <= direction && direction < 292.5) {
            windDirection = "西风";
        }

        return windDirection;
    }

    /**
     * 根据风速获取等级
     *
     * @param windSapeed
     * @return
     */
    public static int getWindSpeed(float windSapeed) {
        // Each level runs from its lower bound up to the next level's lower bound and follows
        // the Beaufort scale in metres per second. For
        // example, 6.0 gives 4. Anything outside every listed range, including negatives and
        // values above 56.0, returns 17.
        if (0 <= windSapeed && windSapeed < 0.3f) {
            return 0;
        } else if (0.3f <= windSapeed && windSapeed < 1.6f) {
            return 1;
        } else if (1.6f <= windSapeed && windSapeed < 3.4f) {
            return 2;
        } else if (3.4f <= windSapeed && windSapeed < 5.5f) {
            return 3;
        } else if (5.5f <= windSapeed && windSapeed < 8.0f) {
            return 4;
        } else if (8.0f <= windSapeed && windSapeed < 10.8f) {
            return 5;
        } else if (10.8f <= windSapeed && windSapeed < 13.9f) {
            return 6;
        } else if (13.9f <= windSapeed && windSapeed < 17.2f) {
            return 7;
        } else if (17.2f <= windSapeed && windSapeed < 20.8f) {
            return 8;
        } else if (20.8f <= windSapeed && windSapeed < 24.5f) {
            return 9;
        } else if (24.5f <= windSapeed && windSapeed < 28.5f) {
            return 10;
        } else if (28.5f <= windSapeed && windSapeed < 32.7f) {
            return 11;
        } else if (32.7f <= windSapeed && windSapeed < 37.0f) {
            return 12;
        } else if (37.0f <= windSapeed && windSapeed < 41.5f) {
            return 13;
        } else if (41.5f <= windSapeed && windSapeed < 46.2f) {
            return 14;
        } else if (46.2f <= windSapeed && windSapeed < 51.0f) {
            return 15;
        } else if (51.0f <= windSapeed && windSapeed <= 56.0f) {
            return 16;
        } else {
            return 17;
        }
    }
}
