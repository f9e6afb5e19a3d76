/*
 * Maps a Chinese crop label to an Android mipmap resource ID, using two parallel sets of
 * constants: the crop_ images returned by getCropImageByName and the tree_ images returned by
 * getTreeImageByName. Both lookups are stateless exact-match switches over largely the same
 * labels. Each falls back to the YUMI image of its own set when no label matches, so any non-null
 * input gets a drawable ID.
 */
package com.mirorix.iconlib.utils;

import com.mirorix.iconlib.R;

public class CropUtils {

    /**
     * Resource IDs from the generated R class; each holds the crop_ mipmap with the same suffix
     * and is what getCropImageByName returns.
     */
    public static final int YUMI = R.mipmap.crop_yumi;
    public static final int XIHONGSHI = R.mipmap.crop_xihongshi;
    public static final int XIANGJIAO = R.mipmap.crop_xiangjiao;
    public static final int SHUIDAO = R.mipmap.crop_shuidao;
    public static final int SHIZI = R.mipmap.crop_shizi;
    public static final int SANGCAN = R.mipmap.crop_sangcan;
    public static final int SHATIANYOU = R.mipmap.crop_shatianyou;
    public static final int MOLIHUA = R.mipmap.crop_molihua;
    public static final int MANGGUO = R.mipmap.crop_mangguo;
    public static final int LUDILAJIAO = R.mipmap.crop_ludilajiao;
    public static final int LONGYAN = R.mipmap.crop_longyan;
    public static final int LIZHI = R.mipmap.crop_lizhi;
    public static final int KAOYAN = R.mipmap.crop_kaoyan;
    public static final int HUOLONGGUO = R.mipmap.crop_huolongguo;
    public static final int GANZHE = R.mipmap.crop_ganzhe;
    public static final int GANJU = R.mipmap.crop_ganju;
    public static final int CHAYE = R.mipmap.crop_chaye;
    public static final int PUTAO = R.mipmap.crop_putao;

    /**
     * Tree-style images returned by getTreeImageByName; the suffixes do not all line up with the
     * crop set, e.g. "烤烟" yields TREE_YANCAO here but KAOYAN in the crop lookup.
     */
    public static final int TREE_GANJU = R.mipmap.tree_ganju;
    public static final int TREE_GANZHE = R.mipmap.tree_ganzhe;
    public static final int TREE_HUOLONGGUO = R.mipmap.tree_huolongguo;
    public static final int TREE_LAJIAO = R.mipmap.tree_lajiao;
    public static final int TREE_LIZHI = R.mipmap.tree_lizhi;
    public static final int TREE_LIZI = R.mipmap.tree_lizi;
    public static final int TREE_LONGYAN = R.mipmap.tree_longyan;
    public static final int TREE_LVCHA = R.mipmap.tree_lvcha;
    public static final int TREE_MANGGUO = R.mipmap.tree_mangguo;
    public static final int TREE_MOLIHUA = R.mipmap.tree_molihua;
    public static final int TREE_PUTAO = R.mipmap.tree_putao;
    public static final int TREE_SANGCAN = R.mipmap.tree_sangcan;
    public static final int TREE_SHANGTANGJU = R.mipmap.tree_shangtangju;
    public static final int TREE_SHATIANYOU = R.mipmap.tree_shatianyou;
    public static final int TREE_SHIZI = R.mipmap.tree_shizi;
    public static final int TREE_SHUIDAO = R.mipmap.tree_shuidao;
    public static final int TREE_XIANGJIAO = R.mipmap.tree_xiangjiao;
    public static final int TREE_YANCAO = R.mipmap.tree_yancao;
    public static final int TREE_YUMI = R.mipmap.tree_yumi;

    /**
     * Looks up the tree image for an exact label. A String switch compares by hashCode and then
     * equals, so a null name throws NullPointerException instead of reaching the fallback, and a
     * label with extra spaces or other variants does not match.
     */
    public static int getTreeImageByName(String name) {
        switch (name) {
            case "柿子":
                return TREE_SHIZI;
            case "柑橘":
                return TREE_GANJU;
            case "桑蚕":
                return TREE_SANGCAN;
            case "水稻":
                return TREE_SHUIDAO;
            case "烤烟":
                return TREE_YANCAO;
            case "玉米":
                return TREE_YUMI;
            case "甘蔗":
                return TREE_GANZHE;
            case "芒果":
                return TREE_MANGGUO;
            case "茶叶":
                return TREE_LVCHA;
            case "荔枝":
                return TREE_LIZHI;
            case "葡萄":
                return TREE_PUTAO;
            case "香蕉":
                return TREE_XIANGJIAO;
            case "龙眼":
                return TREE_LONGYAN;
            case "沙田柚":
                return TREE_SHATIANYOU;
            case "火龙果":
                return TREE_HUOLONGGUO;
            case "茉莉花":
                return TREE_MOLIHUA;
            case "陆地辣椒":
                return TREE_LAJIAO;
        }
        // Reached for any unmatched label, including "西红柿", which has a crop image but no case
        // here. The result is identical to the "玉米" match, so callers cannot tell an unknown label
        // from that crop.
        return TREE_YUMI;
    }


    /**
     * Uses the same labels as getTreeImageByName plus "西红柿"; as there, a null input throws
     * NullPointerException from the switch.
     */
    public static int getCropImageByName(String name) {
        switch (name) {
            case "柿子":
                return SHIZI;
            case "柑橘":
                return GANJU;
            case "桑蚕":
                return SANGCAN;
            case "水稻":
                return SHUIDAO;
            case "烤烟":
                return KAOYAN;
            case "玉米":
                return YUMI;
            case "甘蔗":
                return GANZHE;
            case "芒果":
                return MANGGUO;
            case "茶叶":
                return CHAYE;
            case "荔枝":
                return LIZHI;
            case "葡萄":
                return PUTAO;
            case "香蕉":
                return XIANGJIAO;
            case "龙眼":
                return LONGYAN;
            case "沙田柚":
                return SHATIANYOU;
            case "火龙果":
                return HUOLONGGUO;
            case "茉莉花":
                return MOLIHUA;
            case "西红柿":
                return XIHONGSHI;
            case "陆地辣椒":
                return LUDILAJIAO;
        }
        // Fallback for unknown labels, equal to the "玉米" result.
        return YUMI;
    }


}
