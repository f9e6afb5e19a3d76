/*
 * Builds approximate boundary shapes for Guangxi's river basins, cities and counties and places
 * them on an AMap as polygons, label texts and border lines. getCoordinateMap turns each table of
 * centre points into Voronoi cells clipped to GxLocationUtil.GX_BORDER, and those cells are cached
 * per type and never cleared by resetCoordinatMap. getPolygonMap, getTextMap and cleanMap create
 * map objects from these rings on the first request for each type. Each of them first calls
 * checkMap, so passing a different AMap drops the cached overlay references and builds them again
 * on the new map. The caches are read and written under the class lock.
 */
package com.pelledor.gxznwg.utils;

import android.content.Context;
import android.graphics.Color;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Polygon;
import com.amap.api.maps.model.PolygonOptions;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.amap.api.maps.model.Text;
import com.amap.api.maps.model.TextOptions;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 广西市、县、流域的区划面和文字图层。
 * 区划面是各中心点在广西边界内的泰森多边形（近似边界），按行政编码（流域按basinId）取用；
 * 面和文字在第一次取用时加到当前地图上，换地图前要resetCoordinatMap。
 */
public class CoordinatUtils {

    // 编码,名称,经度,纬度（区域大致中心）
    private static final String SHI = "450100,南宁市,108.40,23.00;450200,柳州市,109.30,24.90;450300,桂林市,110.50,25.30;"
            + "450400,梧州市,111.20,23.60;450500,北海市,109.30,21.60;450600,防城港市,108.00,21.80;450700,钦州市,108.80,22.10;"
            + "450800,贵港市,109.90,23.30;450900,玉林市,110.10,22.40;451000,百色市,106.20,23.90;451100,贺州市,111.40,24.40;"
            + "451200,河池市,107.80,24.70;451300,来宾市,109.50,23.90;451400,崇左市,107.30,22.40";
    /**
     * County cells are computed over all county seeds at once, so a county's shape depends on its
     * neighbours across city lines, not on the outline of its city.
     */
    private static final String XIAN = "450102,兴宁区,108.42,22.95;450103,青秀区,108.55,22.80;450105,江南区,108.15,22.65;"
            + "450107,西乡塘区,108.20,22.95;450108,良庆区,108.35,22.55;450109,邕宁区,108.62,22.70;450110,武鸣区,108.27,23.16;"
            + "450123,隆安县,107.70,23.17;450124,马山县,108.18,23.71;450125,上林县,108.60,23.43;450126,宾阳县,108.81,23.22;"
            + "450181,横州市,109.27,22.68;450202,城中区,109.42,24.33;450203,鱼峰区,109.50,24.25;450204,柳南区,109.33,24.30;"
            + "450205,柳北区,109.40,24.45;450206,柳江区,109.25,24.05;450222,柳城县,109.24,24.65;450223,鹿寨县,109.75,24.47;"
            + "450224,融安县,109.40,25.22;450225,融水苗族自治县,109.00,25.25;450226,三江侗族自治县,109.45,25.75;"
            + "450302,秀峰区,110.26,25.28;450303,叠彩区,110.30,25.33;450304,象山区,110.28,25.24;450305,七星区,110.34,25.26;"
            + "450311,雁山区,110.30,25.08;450312,临桂区,110.05,25.20;450321,阳朔县,110.49,24.78;450323,灵川县,110.40,25.50;"
            + "450324,全州县,111.07,25.93;450325,兴安县,110.67,25.61;450326,永福县,109.98,24.98;450327,灌阳县,111.16,25.49;"
            + "450328,龙胜各族自治县,110.01,25.80;450329,资源县,110.65,26.04;450330,平乐县,110.64,24.63;450332,恭城瑶族自治县,110.83,24.83;"
            + "450381,荔浦市,110.40,24.49;450403,万秀区,111.32,23.47;450405,长洲区,111.20,23.52;450406,龙圩区,111.25,23.35;"
            + "450421,苍梧县,111.45,23.75;450422,藤县,110.91,23.37;450423,蒙山县,110.52,24.20;450481,岑溪市,110.99,22.92;"
            + "450502,海城区,109.12,21.47;450503,银海区,109.25,21.50;450512,铁山港区,109.45,21.53;450521,合浦县,109.35,21.80;"
            + "450602,港口区,108.38,21.64;450603,防城区,108.10,21.80;450621,上思县,107.98,22.15;450681,东兴市,107.97,21.55;"
            + "450702,钦南区,108.80,21.85;450703,钦北区,108.45,22.15;450721,灵山县,109.29,22.42;450722,浦北县,109.56,22.27;"
            + "450802,港北区,109.60,23.30;450803,港南区,109.65,22.95;450804,覃塘区,109.25,23.20;450821,平南县,110.39,23.54;"
            + "450881,桂平市,110.08,23.39;450902,玉州区,110.15,22.63;450903,福绵区,110.00,22.50;450921,容县,110.56,22.86;"
            + "450922,陆川县,110.26,22.32;450923,博白县,109.90,22.05;450924,兴业县,109.88,22.74;450981,北流市,110.35,22.71;"
            + "451002,右江区,106.62,23.90;451003,田阳区,106.92,23.74;451022,田东县,107.13,23.60;451024,德保县,106.61,23.32;"
            + "451026,那坡县,105.84,23.39;451027,凌云县,106.56,24.35;451028,乐业县,106.56,24.78;451029,田林县,106.10,24.35;"
            + "451030,西林县,105.10,24.49;451031,隆林各族自治县,105.34,24.77;451081,靖西市,106.42,23.13;451082,平果市,107.59,23.33;"
            + "451102,八步区,111.55,24.41;451103,平桂区,111.40,24.30;451121,昭平县,110.81,24.17;451122,钟山县,111.30,24.53;"
            + "451123,富川瑶族自治县,111.28,24.81;451202,金城江区,108.04,24.69;451203,宜州区,108.64,24.49;451221,南丹县,107.54,24.98;"
            + "451222,天峨县,107.17,25.00;451223,凤山县,107.04,24.55;451224,东兰县,107.37,24.51;451225,罗城仫佬族自治县,108.90,24.78;"
            + "451226,环江毛南族自治县,108.25,25.05;451227,巴马瑶族自治县,107.26,24.14;451228,都安瑶族自治县,108.10,23.93;"
            + "451229,大化瑶族自治县,107.99,23.74;451302,兴宾区,109.23,23.73;451321,忻城县,108.66,24.07;451322,象州县,109.70,23.97;"
            + "451323,武宣县,109.66,23.59;451324,金秀瑶族自治县,110.19,24.13;451381,合山市,108.89,23.81;451402,江州区,107.35,22.41;"
            + "451421,扶绥县,107.90,22.64;451422,宁明县,107.08,22.14;451423,龙州县,106.85,22.34;451424,大新县,107.20,22.83;"
            + "451425,天等县,107.14,23.08;451481,凭祥市,106.77,22.10";
    // 流域：basinId,名称,经度,纬度
    private static final String LIUYU = "1,红水河,107.60,24.40;2,柳江,109.20,25.00;3,桂江,110.60,24.80;4,贺江,111.50,24.30;"
            + "5,右江,106.30,23.70;6,左江,107.20,22.30;7,郁江,108.90,22.90;8,黔浔江,110.00,23.50;9,西江,111.10,23.30;"
            + "10,南流江,109.80,22.10;11,沿海诸河,108.50,21.80";

    /**
     * These values index TABLES and every per-type array below, so TABLES must list LIUYU, SHI and
     * XIAN in this order.
     */
    private static final int TYPE_LIUYU = 0, TYPE_SHI = 1, TYPE_XIAN = 2;
    private static final String[] TABLES = {LIUYU, SHI, XIAN};
    // 广西中部纬度的余弦，使经纬度距离近似等比
    private static final double COS_LAT = Math.cos(Math.toRadians(23.8));

    /**
     * Set by init and read only for font scaling in getTextMap, where a null value falls back to a
     * density of 3.
     */
    private static Context context;
    /**
     * Rings per type keyed by code, filled lazily by getCoordinateMap; they survive
     * resetCoordinatMap because they do not depend on a map. The arrays are created raw, so each
     * slot stays null until its type is first built.
     */
    private static Map<String, List<LatLng>>[] coordinateMaps = new Map[3];
    /**
     * Unclipped centre coordinates per type, written together with coordinateMaps; getTextMap
     * places labels at these points, including for codes whose cell was dropped.
     */
    private static Map<String, LatLng>[] centerMaps = new Map[3];
    /**
     * Polygons here, and texts in textMaps, belong to owner; a null slot means that type has not
     * yet been added to that map.
     */
    private static Map<String, Polygon>[] polygonMaps = new Map[3];
    private static Map<String, Text>[] textMaps = new Map[3];
    /**
     * Border polylines currently on owner, drawn at level borderType; -1 means none are drawn.
     */
    private static List<Polyline> borderLines = new ArrayList<>();
    private static int borderType = -1;
    /**
     * The AMap that the overlay caches belong to, compared by identity in checkMap.
     */
    private static AMap owner;

    public static void init(Context ctx) {
        // The application context lives as long as the process, so storing it statically keeps no
        // Activity alive.
        context = ctx.getApplicationContext();
    }

    /**
     * 丢弃已加到地图上的面、文字和边界线（地图页面销毁时调用）
     */
    public static synchronized void resetCoordinatMap() {
        // Only the references are dropped; remove is not called on the old polygons, texts or
        // lines. coordinateMaps and centerMaps are kept, so rebuilding needs no recomputation.
        polygonMaps = new Map[3];
        textMaps = new Map[3];
        borderLines = new ArrayList<>();
        borderType = -1;
        owner = null;
    }

    /**
     * 换了地图时，旧地图上的图层不再取用
     */
    private static void checkMap(AMap aMap) {
        // This is also true on the first call, when owner is null; the reset sets owner to null,
        // so it is assigned again right after.
        if (aMap != owner) {
            resetCoordinatMap();
            owner = aMap;
        }
    }

    public static Map<String, List<LatLng>> getXianCoordinateLatLngMap() {
        // Rings are plain coordinate lists, so this works without a map; each ring is open, with
        // its last point not repeating the first.
        return getCoordinateMap(TYPE_XIAN);
    }

    public static Map<String, Polygon> getLiuYuCoveringPolygonMap(AMap aMap) {
        return getPolygonMap(aMap, TYPE_LIUYU);
    }

    public static Map<String, Polygon> getShiCoveringPolygonMap(AMap aMap) {
        return getPolygonMap(aMap, TYPE_SHI);
    }

    public static Map<String, Polygon> getXianCoveringPolygonMap(AMap aMap) {
        return getPolygonMap(aMap, TYPE_XIAN);
    }

    public static Map<String, Text> getShiCoveringTextMap(AMap aMap) {
        return getTextMap(aMap, TYPE_SHI);
    }

    public static Map<String, Text> getXianCoveringTextMap(AMap aMap) {
        return getTextMap(aMap, TYPE_XIAN);
    }

    /**
     * 隐藏填色面：0流域，1市级，2县级，其他值全部
     */
    public static synchronized void cleanCoveringMap(AMap aMap, int type) {
        checkMap(aMap);
        for (int i = 0; i < 3; i++) {
            // A type outside 0 to 2, such as -1, hides all three layers; types never requested are
            // skipped rather than built.
            if ((type == i || type < 0 || type > 2) && polygonMaps[i] != null) {
                for (Polygon polygon : polygonMaps[i].values()) {
                    // Polygons stay on the map with a transparent fill, so showing one again needs
                    // both a colour and setVisible(true).
                    polygon.setFillColor(0);
                    polygon.setVisible(false);
                }
            }
        }
    }

    /**
     * 清空文字：1市级，2县级，其他值全部
     */
    public static synchronized void cleanCoveringText(AMap aMap, int type) {
        checkMap(aMap);
        for (int i = TYPE_SHI; i <= TYPE_XIAN; i++) {
            // The loop covers only cities and counties, and type 0 counts as out of range, so both
            // 0 and -1 blank every text layer; basins have no text layer.
            if ((type == i || type < 1 || type > 2) && textMaps[i] != null) {
                for (Text text : textMaps[i].values()) {
                    // Texts are blanked rather than removed, so the same objects can be filled
                    // again later.
                    text.setText("");
                }
            }
        }
    }

    /**
     * 底图只留边界线：2画县界，其他值（雷达、云图）画市界
     */
    public static synchronized void cleanMap(AMap aMap, int type) {
        checkMap(aMap);
        // Any type other than 2, including 0 for basins, draws city borders.
        int level = type == TYPE_XIAN ? TYPE_XIAN : TYPE_SHI;
        // Redrawing at the same level would stack duplicate lines, so an existing set is kept; an
        // empty list still triggers a redraw.
        if (borderType == level && !borderLines.isEmpty()) {
            return;
        }
        for (Polyline line : borderLines) {
            line.remove();
        }
        borderLines.clear();
        for (List<LatLng> ring : getCoordinateMap(level).values()) {
            borderLines.add(aMap.addPolyline(new PolylineOptions().addAll(ring).add(ring.get(0))
                    .width(level == TYPE_XIAN ? 2f : 4f).color(0xFF888888)));
        }
        borderType = level;
    }

    private static synchronized Map<String, Polygon> getPolygonMap(AMap aMap, int type) {
        checkMap(aMap);
        // Built once per type per map; every polygon starts hidden with a transparent fill and
        // stroke, so colour and visibility are left to the callers.
        if (polygonMaps[type] == null) {
            Map<String, Polygon> map = new LinkedHashMap<>();
            for (Map.Entry<String, List<LatLng>> entry : getCoordinateMap(type).entrySet()) {
                Polygon polygon = aMap.addPolygon(new PolygonOptions().addAll(entry.getValue()).fillColor(0).strokeColor(0));
                polygon.setVisible(false);
                // Keys follow table order, and codes whose cell was dropped have no polygon.
                map.put(entry.getKey(), polygon);
            }
            polygonMaps[type] = map;
        }
        return polygonMaps[type];
    }

    private static synchronized Map<String, Text> getTextMap(AMap aMap, int type) {
        checkMap(aMap);
        if (textMaps[type] == null) {
            // Called only so that centerMaps[type] gets filled, because the loop below reads it.
            getCoordinateMap(type);
            // The font size is 11 scaled pixels, for example 33 pixels at a scaledDensity of 3.
            float density = context == null ? 3f : context.getResources().getDisplayMetrics().scaledDensity;
            Map<String, Text> map = new LinkedHashMap<>();
            for (Map.Entry<String, LatLng> entry : centerMaps[type].entrySet()) {
                // Labels start empty and are filled by callers through the returned map.
                map.put(entry.getKey(), aMap.addText(new TextOptions().text("").position(entry.getValue())
                        .fontColor(Color.BLACK).backgroundColor(Color.TRANSPARENT).align(8, 8).fontSize((int) (11 * density))));
            }
            textMaps[type] = map;
        }
        return textMaps[type];
    }

    /**
     * 以各中心点为种子，在广西边界内裁出泰森多边形
     */
    private static synchronized Map<String, List<LatLng>> getCoordinateMap(int type) {
        // Rings depend only on the static tables, so once computed they are reused for every map.
        if (coordinateMaps[type] != null) {
            return coordinateMaps[type];
        }
        // Rows are separated by ";" and fields by ","; column 1, the name, is not used here.
        String[] rows = TABLES[type].split(";");
        int n = rows.length;
        String[] codes = new String[n];
        double[] xs = new double[n], ys = new double[n];
        Map<String, LatLng> centers = new LinkedHashMap<>();
        for (int i = 0; i < n; i++) {
            String[] s = rows[i].split(",");
            codes[i] = s[0];
            // Longitude is multiplied by COS_LAT, about 0.915, so that one unit east spans roughly
            // the same distance as one unit north; for example 108.40 becomes about 99.2. Latitude
            // is left unchanged.
            xs[i] = Double.parseDouble(s[2]) * COS_LAT;
            ys[i] = Double.parseDouble(s[3]);
            // Centres keep the raw degrees, latitude first as LatLng requires.
            centers.put(codes[i], new LatLng(ys[i], Double.parseDouble(s[2])));
        }
        Map<String, List<LatLng>> map = new LinkedHashMap<>();
        double[] border = GxLocationUtil.GX_BORDER;
        for (int i = 0; i < n; i++) {
            List<double[]> cell = new ArrayList<>();
            // Each cell starts as the whole border, in the same scaled coordinates as the seeds.
            for (int k = 0; k < border.length; k += 2) {
                cell.add(new double[]{border[k] * COS_LAT, border[k + 1]});
            }
            // Clipping stops early once the cell has fewer than three points, since no area is
            // left to cut.
            for (int j = 0; j < n && cell.size() > 2; j++) {
                if (j != i) {
                    // 保留离i比离j近的一侧：a·p <= b
                    double ax = xs[j] - xs[i], ay = ys[j] - ys[i];
                    // A point p is nearer seed i than seed j when |p-i|² <= |p-j|², which expands
                    // to 2(j-i)·p <= |j|²-|i|². Halving both sides gives a = j-i and b as computed
                    // here.
                    double b = (xs[j] * xs[j] + ys[j] * ys[j] - xs[i] * xs[i] - ys[i] * ys[i]) / 2;
                    cell = clip(cell, ax, ay, b);
                }
            }
            List<LatLng> ring = new ArrayList<>();
            for (double[] p : cell) {
                // Undoes the longitude scaling and returns to latitude-first order.
                ring.add(new LatLng(p[1], p[0] / COS_LAT));
            }
            // Cells reduced to a line or a point are left out of the map entirely.
            if (ring.size() > 2) {
                map.put(codes[i], ring);
            }
        }
        // Both maps are stored together at the end, so a filled coordinateMaps slot means the
        // matching centerMaps slot is filled too.
        centerMaps[type] = centers;
        coordinateMaps[type] = map;
        return map;
    }

    /**
     * Cuts poly to the half-plane ax·x + ay·y <= b in one Sutherland–Hodgman pass over its edges,
     * keeping the vertex order.
     */
    private static List<double[]> clip(List<double[]> poly, double ax, double ay, double b) {
        List<double[]> out = new ArrayList<>();
        for (int k = 0; k < poly.size(); k++) {
            // The modulo pairs the last vertex with the first, so the closing edge is clipped too.
            double[] p = poly.get(k), q = poly.get((k + 1) % poly.size());
            double dp = ax * p[0] + ay * p[1] - b, dq = ax * q[0] + ay * q[1] - b;
            // Vertices lying on the line (dp = 0) count as inside and are kept unchanged.
            if (dp <= 0) {
                out.add(p);
            }
            // An intersection is added only when an edge strictly crosses the line; for example,
            // dp = -1 and dq = 3 give t = 0.25, a point a quarter of the way from p to q.
            if ((dp < 0 && dq > 0) || (dp > 0 && dq < 0)) {
                double t = dp / (dp - dq);
                out.add(new double[]{p[0] + t * (q[0] - p[0]), p[1] + t * (q[1] - p[1])});
            }
        }
        // The result can have fewer than three points when the half-plane removes most of the
        // cell; getCoordinateMap checks for this case.
        return out;
    }
}
