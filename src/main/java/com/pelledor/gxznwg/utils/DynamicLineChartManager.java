package com.pelledor.gxznwg.utils;

/**
 * 动态折线图管理（ChartTest只声明了字段，未使用）
 */
public class DynamicLineChartManager {
}
