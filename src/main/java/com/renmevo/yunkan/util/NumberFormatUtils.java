package com.renmevo.yunkan.util;

/**
 * 数值换算显示
 */
public class NumberFormatUtils {

    private NumberFormatUtils() {
    }

    /**
     * value 除以 unit 后保留 scale 位小数（四舍五入），如 (2500000, 1000000, 2) → 2.5
     */
    public static double format(double value, double unit, int scale) {
        return FormulaUtil.div(value, unit, scale);
    }
}
