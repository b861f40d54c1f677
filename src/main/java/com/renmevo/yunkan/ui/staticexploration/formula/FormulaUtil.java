package com.renmevo.yunkan.ui.staticexploration.formula;

import java.math.BigDecimal;

public class FormulaUtil {

    private FormulaUtil() {

    }

    /**
     * 实际深度
     *
     * @param currentDepth 当前深度
     * @param depthRatio   深度比例
     * @return 实际深度
     */
    public static float getActualDepth(float currentDepth, float depthRatio) {
        // Float.toString keeps the short decimal form, so 0.1f becomes 0.1 rather than its long
        // binary expansion.
        BigDecimal ratioPercent = new BigDecimal(Float.toString(depthRatio));
        BigDecimal current = new BigDecimal(Float.toString(currentDepth));
        BigDecimal oneHundred = new BigDecimal("100");

        // The percentage is rounded to two places before the multiply. For example, ratio 33.3 and
        // depth 10 gives 0.33 × 10 = 3.3, not 3.33.
        return ratioPercent.divide(oneHundred, 2, BigDecimal.ROUND_HALF_UP).multiply(current).floatValue();
    }

    /**
     * 计算锥尖
     *
     * @param initialData      初始数据值
     * @param valueBeforZero   还未归零之前的值
     * @param calibrationValue 标定值
     * @return 锥尖
     */
    public static float getConeTip(String initialData, String valueBeforZero, String calibrationValue) {
        //计算锥尖
        return new BigDecimal(initialData)
                .subtract(new BigDecimal(valueBeforZero))
                .multiply(new BigDecimal(calibrationValue))
                .divide(new BigDecimal("1000"), 2, BigDecimal.ROUND_HALF_UP).floatValue();
    }


    /**
     * 计算侧壁
     *
     * @param initialData      初始数据值
     * @param valueBeforZero   还未归零之前的值
     * @param calibrationValue 标定值
     * @return 侧壁
     */
    public static float getSideWall(String initialData, String valueBeforZero, String calibrationValue) {

        // Unlike the cone tip there is no division by 1000, and the result keeps one place; 1500,
        // 500, 0.002 gives 2.0.
        return new BigDecimal(initialData)
                .subtract(new BigDecimal(valueBeforZero))
                .multiply(new BigDecimal(calibrationValue))
                .setScale(1, BigDecimal.ROUND_HALF_UP).floatValue();
    }

    /**
     * 孔压
     *
     * @param initialData      初始数据值
     * @param valueBeforZero   还未归零之前的值
     * @param calibrationValue 标定值
     * @return 孔压
     */
    public static float getPorePressure(String initialData, String valueBeforZero, String calibrationValue) {

        return new BigDecimal(initialData)
                .subtract(new BigDecimal(valueBeforZero))
                .multiply(new BigDecimal(calibrationValue))
                .setScale(1, BigDecimal.ROUND_HALF_UP).floatValue();
    }

    /**
     * 巡线速度
     *
     * @param cableLength 线缆长度
     * @param time        巡线用时
     * @return 巡线速度
     */
    public static float getSpeed(float cableLength, float time) {
        // Dividing by a zero time throws ArithmeticException. Length 10 and time 3 gives 3.33.
        BigDecimal length = new BigDecimal(String.valueOf(cableLength));
        BigDecimal during = new BigDecimal(String.valueOf(time));
        return length.divide(during, 2, BigDecimal.ROUND_HALF_UP).floatValue();
    }
}
