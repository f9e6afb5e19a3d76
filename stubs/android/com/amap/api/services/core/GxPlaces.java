// Stand-in for the AMap search and location SDKs, which can't be had here: the table of Guangxi places (and the
// neighbouring provinces' capitals) both work from.
package com.amap.api.services.core;

import java.util.ArrayList;
import java.util.List;

public final class GxPlaces {
    public static final String PROVINCE = "广西壮族自治区";
    public static final List<GxPlaces> ALL = new ArrayList<>();
    // adcode prefix, city, citycode[, province outside Guangxi]
    private static final String[][] CITIES = {
            {"4501", "南宁市", "0771"}, {"4502", "柳州市", "0772"}, {"4503", "桂林市", "0773"},
            {"4504", "梧州市", "0774"}, {"4505", "北海市", "0779"}, {"4506", "防城港市", "0770"},
            {"4507", "钦州市", "0777"}, {"4508", "贵港市", "1755"}, {"4509", "玉林市", "0775"},
            {"4510", "百色市", "0776"}, {"4511", "贺州市", "1774"}, {"4512", "河池市", "0778"},
            {"4513", "来宾市", "1772"}, {"4514", "崇左市", "1771"},
            {"4301", "长沙市", "0731", "湖南省"}, {"4401", "广州市", "020", "广东省"}, {"5201", "贵阳市", "0851", "贵州省"},
            {"5301", "昆明市", "0871", "云南省"}, {"4601", "海口市", "0898", "海南省"}};
    // name, longitude, latitude, district, adcode, township, street
    private static final String[] ROWS = {
            "南宁市,108.366,22.817,青秀区,450103,新竹街道,民族大道",
            "柳州市,109.416,24.326,城中区,450202,城中街道,三中路",
            "桂林市,110.290,25.274,秀峰区,450302,秀峰街道,中山中路",
            "梧州市,111.279,23.477,万秀区,450403,城中街道,西江一路",
            "北海市,109.120,21.481,海城区,450502,中街街道,北部湾中路",
            "防城港市,108.355,21.687,港口区,450602,渔洲坪街道,兴港大道",
            "钦州市,108.654,21.980,钦南区,450702,向阳街道,永福西大街",
            "贵港市,109.599,23.112,港北区,450802,贵城街道,中山路",
            "玉林市,110.181,22.654,玉州区,450902,玉城街道,人民中路",
            "百色市,106.618,23.902,右江区,451002,百城街道,中山一路",
            "贺州市,111.567,24.404,八步区,451102,八步街道,建设中路",
            "河池市,108.085,24.693,金城江区,451202,金城江街道,新建路",
            "来宾市,109.221,23.750,兴宾区,451302,城东街道,桂中大道",
            "崇左市,107.365,22.377,江州区,451402,太平街道,友谊大道",
            "兴宁区,108.368,22.854,兴宁区,450102,朝阳街道,朝阳路",
            "江南区,108.273,22.781,江南区,450105,福建园街道,星光大道",
            "西乡塘区,108.306,22.833,西乡塘区,450107,衡阳街道,友爱南路",
            "良庆区,108.393,22.753,良庆区,450108,大沙田街道,五象大道",
            "鱼峰区,109.452,24.318,鱼峰区,450203,天马街道,柳石路",
            "柳南区,109.386,24.336,柳南区,450204,柳南街道,航生路",
            "柳北区,109.402,24.363,柳北区,450205,解放街道,胜利路",
            "叠彩区,110.301,25.314,叠彩区,450303,北门街道,中山北路",
            "象山区,110.281,25.262,象山区,450304,象山街道,民主路",
            "七星区,110.318,25.253,七星区,450305,东江街道,七星路",
            "阳朔县,110.496,24.779,阳朔县,450321,阳朔镇,叠翠路",
            "长洲区,111.275,23.486,长洲区,450405,大塘街道,新兴二路",
            "银海区,109.139,21.449,银海区,450503,西塘街道,金海岸大道",
            "防城区,108.353,21.770,防城区,450603,水营街道,防城大道",
            "东兴市,107.971,21.547,东兴市,450681,东兴镇,北仑大道",
            "钦北区,108.639,21.992,钦北区,450703,长田街道,新兴街",
            "港南区,109.604,23.075,港南区,450803,江南街道,江南大道",
            "桂平市,110.080,23.394,桂平市,450881,西山镇,人民路",
            "北流市,110.354,22.708,北流市,450981,北流镇,城北路",
            "大新县,107.201,22.830,大新县,451424,桃城镇,德天街",
            "凭祥市,106.766,22.094,凭祥市,451481,凭祥镇,北大路",
            "青秀山,108.391,22.785,青秀区,450103,南湖街道,凤岭南路",
            "南宁东站,108.418,22.842,青秀区,450103,津头街道,长虹路",
            "南宁吴圩国际机场,108.172,22.608,江南区,450105,吴圩镇,机场路",
            "象鼻山,110.297,25.271,象山区,450304,象山街道,滨江路",
            "桂林北站,110.307,25.327,叠彩区,450303,北门街道,站前路",
            "桂林两江国际机场,110.047,25.219,临桂区,450312,两江镇,机场路",
            "阳朔西街,110.494,24.778,阳朔县,450321,阳朔镇,西街",
            "柳州站,109.396,24.302,柳南区,450204,柳南街道,飞鹅路",
            "北海银滩,109.137,21.413,银海区,450503,银滩镇,银滩大道",
            "涠洲岛,109.115,21.042,海城区,450502,涠洲镇,南湾街",
            "德天瀑布,106.721,22.856,大新县,451424,硕龙镇,德天路",
            "长沙市,112.939,28.228,岳麓区,430104,望岳街道,岳麓大道",
            "广州市,113.264,23.129,越秀区,440104,北京街道,北京路",
            "贵阳市,106.630,26.647,观山湖区,520115,宾阳街道,林城西路",
            "昆明市,102.712,25.040,五华区,530102,华山街道,东风西路",
            "海口市,110.199,20.044,龙华区,460106,中山街道,龙昆北路"};

    static {
        for (String row : ROWS) {
            ALL.add(new GxPlaces(row.split(",")));
        }
    }

    public final String name, district, adcode, township, street, city, citycode, province;
    public final double longitude, latitude;

    private GxPlaces(String[] f) {
        name = f[0];
        longitude = Double.parseDouble(f[1]);
        latitude = Double.parseDouble(f[2]);
        district = f[3];
        adcode = f[4];
        township = f[5];
        street = f[6];
        String[] c = CITIES[0];
        for (String[] each : CITIES) {
            if (adcode.startsWith(each[0])) c = each;
        }
        city = c[1];
        citycode = c[2];
        province = c.length > 3 ? c[3] : PROVINCE;
    }

    public String address() {
        return province + city + district + township + street;
    }

    public boolean inCity(String c) {
        c = c == null ? "" : c.replace("市", "");
        return c.isEmpty() || city.startsWith(c) || citycode.equals(c)
                || (c.length() == 6 && adcode.startsWith(c.substring(0, 4)));
    }

    /**
     * This stub looks only through this fixed table, not a live search service, matching the
     * keyword as a substring of name, district or city. A null or empty city matches every row.
     */
    public static List<GxPlaces> find(String keyword, String city) {
        List<GxPlaces> out = new ArrayList<>();
        if (keyword == null || keyword.trim().isEmpty()) return out;
        String k = keyword.trim();
        for (GxPlaces p : ALL) {
            if ((p.name.contains(k) || p.district.contains(k) || p.city.contains(k)) && p.inCity(city)) out.add(p);
        }
        return out;
    }

    /**
     * Reverse lookups in this stub return the closest table row by great-circle distance, however
     * far away it is.
     */
    public static GxPlaces nearest(double lat, double lon) {
        GxPlaces best = null;
        for (GxPlaces p : ALL) {
            if (best == null || distance(lat, lon, p.latitude, p.longitude)
                    < distance(lat, lon, best.latitude, best.longitude)) best = p;
        }
        return best;
    }

    /** Great-circle distance in metres. */
    public static double distance(double lat1, double lon1, double lat2, double lon2) {
        double a = Math.pow(Math.sin(Math.toRadians(lat2 - lat1) / 2), 2) + Math.cos(Math.toRadians(lat1))
                * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(Math.toRadians(lon2 - lon1) / 2), 2);
        return 2 * 6371000 * Math.asin(Math.sqrt(a));
    }
}
