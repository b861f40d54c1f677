/*
 * Decimal arithmetic helpers, plus a greatest common divisor, a percent formatter and a mapping
 * from tilt to rotation. The four operations convert each double through big(), compute in
 * BigDecimal and convert back. The shorter div overloads fill in 10 decimal places and half-up
 * rounding before calling the full one.
 */
package com.renmevo.yunkan.util;

import java.math.BigDecimal;
import java.text.NumberFormat;
import java.util.Locale;

/**
 * 精确的四则运算。The operands are taken through their decimal string form, so 0.1 + 0.2 gives
 * 0.3 and not 0.30000000000000004. Division by zero throws ArithmeticException.
 */
public class FormulaUtil {

    /**
     * 不指定精度时除法保留的小数位数
     */
    private static final int DEF_DIV_SCALE = 10;

    private FormulaUtil() {
    }

    private static BigDecimal big(double v) {
        // Double.toString gives the shortest decimal that reads back as the same double, so 0.1
        // becomes exactly 0.1. new BigDecimal(0.1) would keep 0.1000000000000000055….
        return new BigDecimal(Double.toString(v));
    }

    /**
     * 加法
     */
    public static double add(double v1, double v2) {
        return big(v1).add(big(v2)).doubleValue();
    }

    /**
     * 减法
     */
    public static double sub(double v1, double v2) {
        return big(v1).subtract(big(v2)).doubleValue();
    }

    /**
     * 乘法
     */
    public static double mul(double v1, double v2) {
        return big(v1).multiply(big(v2)).doubleValue();
    }

    /**
     * 除法，保留10位小数，四舍五入
     */
    public static double div(double v1, double v2) {
        return div(v1, v2, DEF_DIV_SCALE);
    }

    /**
     * 除法，保留 scale 位小数，四舍五入
     */
    public static double div(double v1, double v2, int scale) {
        return div(v1, v2, scale, BigDecimal.ROUND_HALF_UP);
    }

    /**
     * 除法，保留 scale 位小数，按 roundingMode（BigDecimal.ROUND_* 常量）舍入
     */
    public static double div(double v1, double v2, int scale, int roundingMode) {
        // A negative scale is refused here, although BigDecimal would accept one.
        if (scale < 0) {
            throw new IllegalArgumentException("The scale must be a positive integer or zero");
        }
        // Example: div(1, 3, 2) gives 0.33 and div(2, 3, 2) gives 0.67. A zero divisor throws
        // ArithmeticException from divide.
        return big(v1).divide(big(v2), scale, roundingMode).doubleValue();
    }

    /**
     * 最大公约数；两数都为0时返回1，这样调用方用它作除数也不会出错
     */
    public static int findGCD(int a, int b) {
        a = Math.abs(a);
        b = Math.abs(b);
        // Euclid's loop: findGCD(12, -18) runs with a=12, b=18, then a=18, b=12, then a=12, b=6,
        // then a=6, b=0, and returns 6.
        while (b != 0) {
            int t = a % b;
            a = b;
            b = t;
        }
        // Only (0, 0) reaches a == 0 here; (0, 5) returns 5.
        return a == 0 ? 1 : a;
    }

    /**
     * 小数转为百分数，保留两位小数，如 0.0024 → "0.24%"
     */
    public static String getPercentFormat(double value) {
        // Locale.US fixes the percent sign and the comma grouping, so 12.3456 gives "1,234.56%".
        NumberFormat nf = NumberFormat.getPercentInstance(Locale.US);
        nf.setMinimumFractionDigits(2);
        nf.setMaximumFractionDigits(2);
        return nf.format(value);
    }

    /**
     * 由重力加速度在 x、y 轴的分量得出屏幕方向：0 竖直，90 向右横置，180 倒置，270 向左横置。
     * 倾斜不明显时视为竖直。
     */
    public static int getSensorAngle(float x, float y) {
        // The larger component decides, and when they are equal the y branch runs. Example: x = 9,
        // y = 1 gives 270; x = 2, y = -9 gives 180; x = 3, y = 2 gives 0 because 3 is within the
        // ±4 band.
        if (Math.abs(x) > Math.abs(y)) {
            if (x > 4) {
                return 270;
            } else if (x < -4) {
                return 90;
            }
            return 0;
        } else {
            if (y < -7) {
                return 180;
            }
            return 0;
        }
    }
}
