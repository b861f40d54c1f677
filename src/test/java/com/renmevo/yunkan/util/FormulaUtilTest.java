package com.renmevo.yunkan.util;

import static org.junit.Assert.assertEquals;

import com.renmevo.yunkan.ui.record.formula.YunKanMath;

import java.math.BigDecimal;

import org.junit.Test;

/**
 * The decimal arithmetic the record screens and statistics rest on (depth sums, hammer-count
 * correction, calibration errors).
 */
public class FormulaUtilTest {

    @Test
    public void arithmeticIsDecimalExact() {
        assertEquals(0.3, FormulaUtil.add(0.1, 0.2), 0);
        assertEquals(0.1, FormulaUtil.sub(1.0, 0.9), 0);
        assertEquals(3.3, FormulaUtil.mul(1.1, 3), 0);
        // depth segments 0.0-1.2 and 1.2-3.5 add up to 3.5 exactly
        assertEquals(3.5, FormulaUtil.add(FormulaUtil.sub(1.2, 0.0), FormulaUtil.sub(3.5, 1.2)), 0);
    }

    @Test
    public void divisionRoundsToTheScaleAsAsked() {
        assertEquals(3.33, FormulaUtil.div(10, 3, 2), 0);
        assertEquals(0.67, FormulaUtil.div(2, 3, 2), 0);
        assertEquals(0.66, FormulaUtil.div(2, 3, 2, BigDecimal.ROUND_DOWN), 0);
        assertEquals(2.5, FormulaUtil.div(2500000, 1000000, 2), 0);
        assertEquals(0.3333333333, FormulaUtil.div(1, 3), 0);
    }

    @Test(expected = ArithmeticException.class)
    public void divisionByZeroFails() {
        FormulaUtil.div(1, 0, 2);
    }

    @Test
    public void heavyDynamicProbeCorrectionInterpolatesInTheTable() {
        // GuoBiao heavy, depth 5 m and 12 blows: rows 4 and 6, columns 10 and 15 give 0.917
        assertEquals(0.917, YunKanMath.getCorrect_GuoBiao_Heavy(5, 12), 1e-9);
    }

    @Test
    public void percentAndRatioHelpers() {
        assertEquals("0.24%", FormulaUtil.getPercentFormat(0.0024));
        assertEquals("1.00%", FormulaUtil.getPercentFormat(0.01));
        assertEquals(6, FormulaUtil.findGCD(12, 18));
        assertEquals(1, FormulaUtil.findGCD(0, 0));
    }
}
