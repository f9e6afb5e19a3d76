/*
 * Decides whether a place lies in Guangxi, first by its city name and, failing that, by a
 * point-in-polygon test of its coordinates against GX_BORDER. CoordinatUtils also uses GX_BORDER
 * as the outline its cells are clipped to.
 */
package com.pelledor.gxznwg.utils;

/**
 * 判断地点是否在广西：城市名是广西的地级市，或坐标落在广西的大致边界内
 */
public class GxLocationUtil {

    /**
     * 广西边界的简化折线（经度,纬度 交替），顺时针
     */
    static final double[] GX_BORDER = {
            104.45, 24.65, 105.0, 24.95, 105.5, 25.05, 106.1, 24.95, 106.6, 25.15, 107.2, 25.2,
            107.55, 25.55, 108.1, 25.45, 108.5, 25.6, 109.05, 25.8, 109.4, 26.05, 110.0, 26.35,
            110.65, 26.35, 111.2, 26.35, 111.3, 26.0, 111.45, 25.45, 111.55, 25.05, 111.6, 24.75,
            112.05, 24.6, 111.9, 24.1, 111.7, 23.75, 111.45, 23.35, 111.25, 22.75, 110.95, 22.45,
            110.65, 21.95, 110.3, 21.85, 109.95, 21.55, 109.75, 21.45, 109.45, 21.45, 109.1, 21.4,
            108.85, 21.6, 108.6, 21.65, 108.3, 21.55, 107.95, 21.5, 107.55, 21.6, 107.3, 21.75,
            107.0, 21.85, 106.7, 22.0, 106.65, 22.35, 106.6, 22.85, 106.15, 22.9, 105.75, 23.05,
            105.5, 23.2, 105.6, 23.45, 105.85, 23.7, 105.6, 24.05, 105.05, 24.25, 104.6, 24.35};

    public static boolean isInGx(String cityName, double longitude, double latitude) {
        // The name test runs first and short-circuits, so a Guangxi city name or a code such as
        // "450103" passes whatever the coordinates are; a null name falls through to the border
        // test.
        return CityHelper.getCityInfo(cityName) != null || isInBorder(longitude, latitude);
    }

    static boolean isInBorder(double lng, double lat) {
        boolean inside = false;
        // Even–odd ray casting: j starts at the last vertex pair so the closing edge is included,
        // and inside flips for each edge that the eastward ray from the point crosses.
        for (int i = 0, j = GX_BORDER.length - 2; i < GX_BORDER.length; j = i, i += 2) {
            double xi = GX_BORDER[i], yi = GX_BORDER[i + 1], xj = GX_BORDER[j], yj = GX_BORDER[j + 1];
            // The first test requires the edge to span the point's latitude, which also rules out
            // yj equal to yi before the division. Any latitude above 26.35, the border's
            // northernmost value, crosses no edge and returns false.
            if ((yi > lat) != (yj > lat) && lng < (xj - xi) * (lat - yi) / (yj - yi) + xi) {
                inside = !inside;
            }
        }
        return inside;
    }
}
