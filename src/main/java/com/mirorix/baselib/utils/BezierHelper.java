/*
 * Builds one cubic Bezier segment at a time over a list of points, so a caller can draw a smooth
 * curve piece by piece. getPath(position) joins point position-1 to point position. Its two
 * control points are offset from those ends along the direction of the neighbouring points, scaled
 * by scale. When a neighbour's y is not below maxValue it takes no part, and the control point
 * stays on its end point.
 */
package com.mirorix.baselib.utils;

import android.content.Context;
import android.graphics.Path;
import android.graphics.Point;

import java.util.List;

/**
 * 辅助生成Bezier曲线的工具类
 *
 */
public class BezierHelper {
    /**
     * Held by reference and indexed directly, so position must lie within the list's bounds.
     */
    private List<Point> points;
    private Context mContext;
    /*
    * scale:控制曲率大小，数值越大，曲率越大
    */
    private float scale = 0.1F;

    public BezierHelper(Context context, List<Point> points) {
        this.points = points;
        this.mContext = context;
    }

    public BezierHelper(Context context, List<Point> points, float scale) {
        this.points = points;
        this.mContext = context;
        this.scale = scale;
    }


    /**
     * 返回从前一个点到position处点的Bezier曲线path，y值不小于maxValue的相邻点不参与控制点的计算
     *
     * @param position
     * @param maxValue
     * @return
     */
    public Path getPath(int position, int maxValue) {

        Path p = new Path();

        float controlX1 = points.get(position).x;
        float controlY1 = points.get(position).y;
        float controlX2 = points.get(position).x;
        float controlY2 = points.get(position).y;

        /**
         * 1.第一个坐标 需要 > 1 否则比两个控制点处理起来麻烦。
         * 2.用当前点与前前一个点做一条直线 取其斜率
         * 3.以前一个点为起点，沿该斜率按 scale 比率偏移得到 controlX1 controlY1
         */
        if (position > 1 && points.get(position - 1).y < maxValue
                && points.get(position - 2).y < maxValue) {
            // E.g. points (0,0), (10,20), (20,10) at position 2 with scale 0.1 give control one =
            // (10 + 20*0.1, 20 + 10*0.1) = (12, 21).
            controlX1 = points.get(position - 1).x + (points.get(position).x - points.get(position - 2).x) * scale;
            controlY1 = points.get(position - 1).y + (points.get(position).y - points.get(position - 2).y) * scale;
        }
        /**
         * 1.用前一个点与后一个点做一条直线 取其斜率
         * 2.以当前点为起点，沿该斜率反向按 scale 比率偏移得到 controlX2 controlY2
         */
        if (position > 0 && position < points.size() - 1
                && points.get(position - 1).y < maxValue && points.get(position + 1).y < maxValue) {
            // position + 1 must exist; the bound leaves the last point to the branch below.
            controlX2 = points.get(position).x - (points.get(position + 1).x - points.get(position - 1).x) * scale;
            controlY2 = points.get(position).y - (points.get(position + 1).y - points.get(position - 1).y) * scale;
        }
        // Position 0 has no previous point, so only a move is returned and nothing is drawn.
        if (position == 0) {
            // 第一个点只移动到起点
            p.moveTo(points.get(position).x, points.get(position).y);
            return p;
        } else if (position == 1) {
            if (points.get(position - 1).y < maxValue) {
                // 第一段曲线的控制点一取在第一个点的水平线上
                controlX1 = points.get(position - 1).x + (points.get(position).x + 0) * scale;
                controlY1 = points.get(position - 1).y;
            }
        } else if (position == points.size() - 1) {
            if (points.get(position - 1).y < maxValue) {
                // 最后一个点：控制点二由当前点向前一个点按 scale 比率偏移得到
                controlX2 = points.get(position).x - (points.get(position).x - points.get(position - 1).x) * scale;
                controlY2 = points.get(position).y - (points.get(position).y - points.get(position - 1).y) * scale;
            }

        }
        p.reset();
        // Each segment starts at the previous point, so calls for positions 1 to size-1 join into
        // one continuous curve.
        p.moveTo(points.get(position - 1).x, points.get(position - 1).y);
        p.cubicTo(controlX1, controlY1, controlX2, controlY2, points.get(position).x, points.get(position).y);
        return p;
    }
}
