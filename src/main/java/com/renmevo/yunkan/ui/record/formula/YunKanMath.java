/*
 * Turns a test depth, and for dynamic probing also a blow count, into a correction coefficient
 * read from fixed tables. The heavy and super-heavy probing methods pass a depth axis, a count
 * axis and a coefficient grid to getDT_Correct_Formula. The grid is indexed by depth row, then
 * count column. That helper clamps both inputs to their axes, then interpolates linearly first
 * along depth and then along count. The standard penetration methods pass a depth axis and one
 * coefficient per depth to getBG_Correct_Formula, which clamps and interpolates along depth only.
 * The class keeps no state: each table is rebuilt on every call, and the arithmetic goes through
 * FormulaUtil.
 */
package com.renmevo.yunkan.ui.record.formula;

import com.renmevo.yunkan.util.FormulaUtil;
import com.renmevo.yunkan.util.LogUtil;

/**
 * 运砍更改的数学逻辑
 */
public class YunKanMath {

    // ********************************************国标***************************************************************************

    /**
     * 查填标准：国标重型动力触探
     *
     * @param depth  孔深，精确到米
     * @param count10   N63.5动力触探锤击数，精确到次
     * @return 最终修正锤击数
     */
    public static double getCorrect_GuoBiao_Heavy(double depth, double count10) {

        // x=重型动力触探试验点深度
        double YI10_X[] = {2, 4, 6, 8, 10, 12, 14, 16, 18, 20};
        // y=重型动力触探锤击数
        double WEIZHAN_Y[] = {5, 10, 15, 20, 25, 30, 35, 40, 50};
        // z=重型圆锥动力触探锤击数修正系数
        double array[][] = {
                {1.00, 1.00, 1.00, 1.00, 1.00, 1.00, 1.00, 1.00, 1.00},
                {0.96, 0.95, 0.93, 0.92, 0.90, 0.89, 0.87, 0.86, 0.84},
                {0.93, 0.90, 0.88, 0.85, 0.83, 0.81, 0.79, 0.78, 0.75},
                {0.90, 0.86, 0.83, 0.80, 0.77, 0.75, 0.73, 0.71, 0.67},
                {0.88, 0.83, 0.79, 0.75, 0.72, 0.69, 0.67, 0.64, 0.61},
                {0.85, 0.79, 0.75, 0.70, 0.67, 0.64, 0.61, 0.59, 0.55},
                {0.82, 0.76, 0.71, 0.66, 0.62, 0.58, 0.56, 0.53, 0.50},
                {0.79, 0.73, 0.67, 0.62, 0.57, 0.54, 0.51, 0.48, 0.45},
                {0.77, 0.70, 0.63, 0.57, 0.53, 0.49, 0.46, 0.43, 0.40},
                {0.75, 0.67, 0.59, 0.53, 0.48, 0.44, 0.41, 0.39, 0.36},
        };
        // The depth axis must be ascending with one grid row per entry (10 here), and the count
        // axis ascending with one column per entry (9 here). The helper returns the interpolated
        // coefficient itself, not the count multiplied by it.
        return getDT_Correct_Formula(depth, YI10_X, count10, WEIZHAN_Y, array);
    }

    /**
     * 查填标准：国标超重型动力触探
     *
     * @param depth  孔深，精确到米
     * @param count20   N120动力触探锤击数，精确到次
     * @return 最终修正锤击数
     */
    public static double getCorrect_GuoBiao_Super_Heavy(double depth, double count20) {
        // x=超重型动力触探试验点深度
        double YI20_X[] = {1, 2, 3, 5, 7, 9, 11, 13, 15, 17, 19};
        // y=超重型动力触探锤击数
        double WEIZHAN_Y[] = {1, 3, 5, 7, 9, 10, 15, 20, 25, 30, 35, 40};
        // z=超重型动力触探锤击数修正系数
        double array[][] = {
                {1.00, 1.00, 1.00, 1.00, 1.00, 1.00, 1.00, 1.00, 1.00, 1.00, 1.00, 1.00},
                {0.96, 0.92, 0.91, 0.90, 0.90, 0.90, 0.90, 0.89, 0.89, 0.88, 0.88, 0.88},
                {0.94, 0.88, 0.86, 0.85, 0.84, 0.84, 0.84, 0.83, 0.82, 0.82, 0.81, 0.81},
                {0.92, 0.82, 0.79, 0.78, 0.77, 0.77, 0.76, 0.75, 0.74, 0.73, 0.72, 0.72},
                {0.90, 0.78, 0.75, 0.74, 0.73, 0.72, 0.71, 0.70, 0.68, 0.68, 0.67, 0.66},
                {0.88, 0.75, 0.72, 0.70, 0.69, 0.68, 0.67, 0.66, 0.64, 0.63, 0.62, 0.62},
                {0.87, 0.73, 0.69, 0.67, 0.66, 0.66, 0.64, 0.62, 0.61, 0.60, 0.59, 0.58},
                {0.86, 0.71, 0.67, 0.65, 0.64, 0.63, 0.61, 0.60, 0.58, 0.57, 0.56, 0.55},
                {0.86, 0.69, 0.65, 0.63, 0.62, 0.61, 0.59, 0.58, 0.56, 0.55, 0.54, 0.53},
                {0.85, 0.68, 0.63, 0.61, 0.60, 0.60, 0.57, 0.56, 0.54, 0.53, 0.52, 0.50},
                {0.84, 0.66, 0.62, 0.60, 0.58, 0.58, 0.56, 0.54, 0.52, 0.51, 0.50, 0.48},
        };
        // This grid has 11 depth rows and 12 count columns. The count axis is unevenly spaced (1,
        // 3, 5, 7, 9, 10, 15, ...), which the interpolation handles because each step divides by
        // the actual gap between neighbouring entries.
        return getDT_Correct_Formula(depth, YI20_X, count20, WEIZHAN_Y, array);
    }
    // *******************************************************************************************************************

    // *******************************************广州*******************************************************************

    /**
     * 查填标准：广州(无地区定义)重型动力触探
     *
     * @param depth  孔深，精确到米
     * @param count10   N63.5动力触探锤击数，精确到次
     * @return 最终修正锤击数
     */
    public static double getCorrect_GuangZhou_Heavy(double depth, double count10) {
        // x=重型动力触探试验点深度
        double YI10_X[] = {2, 4, 6, 8, 10, 12, 14, 16, 18, 20, 22};
        // y=重型动力触探锤击数
        double WEIZHAN_Y[] = {1, 5, 10, 15, 20};
        // z=重型动力触探锤击数修正系数
        double array[][] = {
                {1.00, 1.00, 1.00, 1.00, 1.00},
                {0.98, 0.96, 0.95, 0.94, 0.90},
                {0.96, 0.93, 0.91, 0.89, 0.85},
                {0.93, 0.90, 0.87, 0.84, 0.81},
                {0.90, 0.86, 0.83, 0.80, 0.77},
                {0.87, 0.83, 0.79, 0.76, 0.73},
                {0.84, 0.80, 0.76, 0.72, 0.69},
                {0.81, 0.77, 0.73, 0.69, 0.66},
                {0.78, 0.74, 0.70, 0.66, 0.63},
                {0.75, 0.71, 0.67, 0.63, 0.60},
                {0.72, 0.68, 0.64, 0.60, 0.57},
        };
        // Depth 25 lies beyond the last entry, 22, and is clamped to it, and a count of 0 is
        // raised to 1. Either extreme therefore reads from an edge row or column of this 11 by 5
        // grid.
        return getDT_Correct_Formula(depth, YI10_X, count10, WEIZHAN_Y, array);
    }

    /**
     * 查填系数：广州标准贯入(无地区定义)
     *
     * @param depth     试验点深度
     * @return 修正系数
     */
    public static double getCorrect_GuangZhou_BG(double depth) {
        // x=标准贯入试验点深度
        double BG_X[] = {3, 6, 9, 12, 15, 18, 21, 24, 27, 30, 33, 36, 39};
        // y=系数
        double BG_Y[] = {1.00, 0.92, 0.86, 0.81, 0.77, 0.73, 0.70, 0.67, 0.64, 0.61, 0.58, 0.55, 0.52};
        // Example: depth 10 falls between 9 and 12, so the result is 0.86 - (10 - 9) * |0.81 -
        // 0.86| / 3, about 0.843. Depths under 3 give 1.00 and depths over 39 give 0.52.
        return getBG_Correct_Formula(depth, BG_X, BG_Y);
    }
    // *******************************************************************************************************************


    // *******************************************广西*******************************************************************
    /**
     * 查填系数：广西标准贯入
     *
     * @param depth     试验点深度
     * @return 修正系数
     */
    public static double getCorrect_GuangXi_BG(double depth) {
        // x=标准贯入试验点深度
        double BG_X[] = {3, 6, 9, 12, 15, 18, 21, 25, 30, 40, 50, 75};
        // y=系数
        double BG_Y[] = {1.00, 0.92, 0.86, 0.81, 0.77, 0.73, 0.70, 0.68, 0.65, 0.60, 0.55, 0.50};
        // Depths beyond 75 are clamped to 75 and give 0.50. The axis spacing widens past 21, so
        // depth 35 interpolates between 0.65 at 30 and 0.60 at 40, giving 0.65 - 5 * 0.05 / 10 =
        // 0.625.
        return getBG_Correct_Formula(depth, BG_X, BG_Y);
    }
    // **********************************************************************************************************************



    // *******************************************吉林*******************************************************************
    /**
     * 查填系数：吉林标准贯入
     *
     * @param depth     试验点深度
     * @return 修正系数
     */
    public static double getCorrect_JiLin_BG(double depth) {
        // x=标准贯入试验点深度
        double BG_X[] = {3, 6, 9, 12, 15, 18, 21, 25, 30, 40, 50};
        // y=系数
        double BG_Y[] = {1.00, 0.92, 0.86, 0.81, 0.77, 0.73, 0.70, 0.68, 0.65, 0.60, 0.55};
        // This is the GuangXi axis without its last entry, so depths beyond 50 clamp to 50 and
        // give 0.55.
        return getBG_Correct_Formula(depth, BG_X, BG_Y);
    }
    // ***********************************************************************************************************************



    /**
     * 地区修正系数计算公式, 重型动力触探, 超重型动力触探通用, 一次函数计算
     * 运用插值法，此时分为depth和count10两个方向考虑
     * <p>
     * 1.判断depth位于那一个数组区间内，判断count10
     * 2.若depth位于两个端点值以外 则以端点值计算
     * <p>
     * 3.depth_0[depth_0_i], depth_1[depth_1_i]；count10_0[count10_0_i], count10_1[count10_1_i]
     * <p>
     * 4.找到crossProduct[depth_0_i][count10_0_i], crossProduct[depth_1_i][count10_0_i],
     * crossProduct[depth_0_i][count10_1_i], crossProduct[depth_1_i][count10_1_i]这四个点的值
     * <p>
     * 5.计算出其于count10_0的c_0值，公式为：
     * <p>
     * c_0 = crossProduct[depth_0_i][count10_0_i] - ((depth - depth_0) *
     * abs((crossProduct[depth_1_i][count10_0_i] - crossProduct[depth_0_i][count10_0_i]) / (depth_1 - depth_0)))
     * <p>
     * 6.计算出其于count10_1的c_1值，公式为：
     * <p>
     * c_1 = crossProduct[depth_0_i][count10_1_i] - ((depth - depth_0) *
     * abs((crossProduct[depth_1_i][count10_1_i] - crossProduct[depth_0_i][count10_1_i]) / (depth_1 - depth_0)))
     * <p>
     * 7.最后计算出等距分成两份的计算点于count10线的值，公式为：
     * <p>
     * correct = c_0 - ((count10 - count10_0) * abs((c_0 - c_1) / (count10_1 - count10_0)))
     *
     *
     * @param total         垂直方向系数，深度/贯入度
     * @param totalDoules   横向数据
     *
     * @param init          系数计算线，深度计算线
     * @param initDoubles   横向数据
     *
     * @param crossProduct  系数二维数组
     *
     * @return 返回系数
     */
    private static double getDT_Correct_Formula(double total, double totalDoules[], double init, double initDoubles[], double crossProduct[][]) {
        // Despite their names, columnLow and columnHigh index the first dimension of crossProduct,
        // the depth row, while rowIndexLow and rowIndexHigh index the second, the count column.
        int rowIndexLow = 0;
        int rowIndexHigh = 0;
        int columnLow = 0;
        int columnHigh = 0;

        // 第一步判断depth位于<修正值计算公式>中哪两个修正值之间
        if (total < totalDoules[0]) { // 深度小于深度数组中最小值
            // For any non-NaN depth, clamping before the search ensures the loop finds an equal or
            // larger entry. As a result, i - 1 is never taken at i = 0 and the indices stay inside
            // the array.
            total = totalDoules[0];
        }
        if (total > totalDoules[totalDoules.length - 1]) { // 深度大于深度数组中最大值
            total = totalDoules[totalDoules.length - 1];
        }

        // total小标值
        double total_0 = 0;
        // total大标值
        double total_1 = 0;

        // 判断total位于哪两个total值之间
        for (int i = 0; i < totalDoules.length; i++) {
            // The axis must be ascending, because the search stops at the first entry equal to or
            // greater than total. An exact hit sets both bounds to one node, so the depth step
            // below is skipped; otherwise the bracketing pair is taken.
            if (total == totalDoules[i]) {
                // 如果在total中能找到與totalDouble（total）相同的数据直接计算
                columnLow = i;
                columnHigh = i;
                total_0 = totalDoules[i];
                total_1 = totalDoules[i];
                break;
            } else if (totalDoules[i] > total) {
                //当找到第一个totalDouble中的值大于total时，总深度介于(i-1,i)中间
                columnLow = i - 1;
                columnHigh = i;
                total_0 = totalDoules[i - 1];
                total_1 = totalDoules[i];
                break;
            }
        }

        // 第二步判断count10位于<修正系数计算公式>中哪两个系数之间
        if (init < initDoubles[0]) {
            // 若小于数组最小值, 则直接以数组最小值为相关数据计算
            init = initDoubles[0];
        }
        // Counts are clamped the same way as depth. For example, a count of 60 on the GuoBiao
        // heavy axis (5 to 50) becomes 50 and uses the last column.
        if (init > initDoubles[initDoubles.length - 1]) {
            // 若大于数组最大值, 则直接以数组最大值为相关数据计算
            init = initDoubles[initDoubles.length - 1];
        }

        // init小标值
        double init_0 = 0;
        // init大标值
        double init_1 = 0;

        // The count is bracketed the same way. For example, count 12 on 5, 10, 15, ... stops at j
        // = 2, giving columns 1 and 2 with bounds 10 and 15.
        for (int j = 0; j < initDoubles.length; j++) {
            if (init == initDoubles[j]) {
                // 如果在count10中能找到与count10相同的数据直接计算
                rowIndexLow = j;
                rowIndexHigh = j;
                init_0 = initDoubles[j];
                init_1 = initDoubles[j];
                break;
            } else if (initDoubles[j] > init) {
                // 当找到第一个count10中的值大于当前计算值时,系数则于只能在(j - 1, j)中处理
                rowIndexHigh = j;
                rowIndexLow = j - 1;
                init_0 = initDoubles[rowIndexLow];
                init_1 = initDoubles[rowIndexHigh];
                break;
            }
        }

        // 获取四个角的系数点
        double p_0_0 = crossProduct[columnLow][rowIndexLow];
        // p_0_0 and p_1_0 sit in the low count column at the low and high depth rows, and p_0_1
        // and p_1_1 sit in the high count column. Example for GuoBiao heavy at depth 5 and count
        // 12: rows 1 and 2 with columns 1 and 2 give 0.95, 0.90, 0.93 and 0.88.
        double p_1_0 = crossProduct[columnHigh][rowIndexLow];
        double p_0_1 = crossProduct[columnLow][rowIndexHigh];
        double p_1_1 = crossProduct[columnHigh][rowIndexHigh];

        // 第一次较深度计算，若总深度等于深度数值两端值之间是才需要计算
        if (total_0 != total_1) {
            // c_0 = crossProduct[depth_0_i][count10_0_i] - ((depth - depth_0) * abs((crossProduct[depth_1_i][count10_0_i] -
            // crossProduct[depth_0_i][count10_0_i]) / (depth_1 - depth_0)))
            // 计算出count10_0线上该深度的值
            double doulbe0 = Math.abs(FormulaUtil.div(FormulaUtil.sub(p_1_0, p_0_0), FormulaUtil.sub(total_1, total_0)));
            // Subtracting the absolute slope equals linear interpolation when the coefficient
            // falls with depth, as it does along these tables. p_0_0 is overwritten with c_0: 0.95
            // - (5 - 4) * |0.90 - 0.95| / 2 = 0.925.
            p_0_0 = FormulaUtil.sub(p_0_0, FormulaUtil.mul(FormulaUtil.sub(total, total_0), doulbe0));

            // c_1 = crossProduct[depth_0_i][count10_1_i] - ((depth - depth_0) * abs((crossProduct[depth_1_i][count10_1_i] -
            // crossProduct[depth_0_i][count10_1_i]) / (depth_1 - depth_0)))
            // 计算出count10_1线上该深度的值
            double doulbe1 = Math.abs(FormulaUtil.div(FormulaUtil.sub(p_1_1, p_0_1), FormulaUtil.sub(total_1, total_0)));
            // The same step on the high count column overwrites p_0_1 with c_1: 0.93 - 1 * |0.88 -
            // 0.93| / 2 = 0.905. After this, p_1_0 and p_1_1 are no longer read.
            p_0_1 = FormulaUtil.sub(p_0_1, FormulaUtil.mul(FormulaUtil.sub(total, total_0), doulbe1));

        }
        
        // Logs c_0 and c_1 on every call. When depth hit a node exactly, these are the raw table
        // values.
        LogUtil.e("left_Correct=========>" + p_0_0);
        LogUtil.e("right_Correct=========>" + p_0_1);
        
        // correct = c_0 - (count10 - count10_0) * abs((c_0 - c_1) / (count10_1 - count10_0))
        // 第二次较count10计算
        if (init_0 != init_1) {
            // Interpolates between c_0 and c_1 along the count axis, again relying on the
            // coefficient falling as count grows: 0.925 - (12 - 10) * |0.925 - 0.905| / 5 = 0.917.
            // An exact count node skips this step and returns c_0 unchanged.
            double doulbe = Math.abs(FormulaUtil.div(FormulaUtil.sub(p_0_0, p_0_1), FormulaUtil.sub(init_1, init_0)));
            p_0_0 = FormulaUtil.sub(p_0_0, FormulaUtil.mul(FormulaUtil.sub(init, init_0), doulbe));
        }
        LogUtil.e("correct=========>" + p_0_0);

        // When both inputs land exactly on nodes, the result is simply crossProduct at that depth
        // row and count column.
        return p_0_0;
    }

    /**
     * 地区修正系数计算公式, 标准贯入, 一次函数计算
     *
     * <p>
     * 1.判断深度位于那一个数组区间内
     * 2.若深度位于数组的两个端点值以外，则以端点值计算
     * <p>
     * 3.在区间两端的系数之间按深度线性插值
     *
     * @param total 总深度相对值
     * @param totalDoules 标准贯入对应的深度值数组
     *
     * @param initDoublesCoefficient 对应深度对应的系数值
     *
     * @return double 返回修正系数
     */
    private static double getBG_Correct_Formula(double total, double totalDoules[], double initDoublesCoefficient[]) {
        // 标准贯入深度计算
        int coefficient_0_i = 0;
        // coefficient_0_i and coefficient_1_i index both arrays, so totalDoules and
        // initDoublesCoefficient must have the same length.
        int coefficient_1_i = 0;

        // 若深度小于深度数组最小值,则以最小值计算
        if (total < totalDoules[0]) {
            // Clamping keeps j - 1 from reaching -1 in the search below, for any non-NaN depth.
            total = totalDoules[0];
        }
        // 若深度大于深度数组最大值,则以最大值计算
        if (total > totalDoules[totalDoules.length - 1]) {
            total = totalDoules[totalDoules.length - 1];
        }

        // 区间下限深度与上限深度
        double coefficient_i_0 = 0;
        double coefficient_i_1 = 0;

        // 判断深度位于哪两个标准贯入初始点之间
        for (int j = 0; j < totalDoules.length; j++) {
            // Depths must be ascending, because the first entry equal to or above the depth ends
            // the search. An exact hit yields a single node; otherwise the bracketing pair is
            // taken.
            if (total == totalDoules[j]) {
                // 若深度值刚好时其中某一个节点值, 则开始值和结束值皆为当前值
                coefficient_0_i = j;
                coefficient_1_i = j;
                coefficient_i_0 = totalDoules[j];
                coefficient_i_1 = totalDoules[j];
                break;
            } else if (totalDoules[j] > total) {
                // 寻找并记录
                coefficient_0_i = j - 1;
                coefficient_1_i = j;
                coefficient_i_0 = totalDoules[coefficient_0_i];
                coefficient_i_1 = totalDoules[coefficient_1_i];
                break;
            }
        }
        // coefficient_i_0累计深度, coefficient_i_1累计深度, initDoublesCoefficient[coefficient_0_i]累计深度对应系数值, initDoublesCoefficient[coefficient_1_i]累计深度对应系数
        // coefficient1 = coefficient0 - ((division - start) * abs(coefficient0 - coefficient1) / (end0 - start0));
        double coefficient1 = initDoublesCoefficient[coefficient_0_i];
        // The bounds differ only when the depth lies strictly between two nodes. On a node,
        // including a clamped edge, the coefficient at that node is returned unchanged.
        if (coefficient_i_0 != coefficient_i_1) {
            // 方法计算出系数值
            double increment_0 = Math.abs(FormulaUtil.div(FormulaUtil.sub(initDoublesCoefficient[coefficient_1_i],
                    initDoublesCoefficient[coefficient_0_i]), FormulaUtil.sub(coefficient_i_1, coefficient_i_0)));
            // Subtracts the distance past the lower node times the absolute slope, which is linear
            // interpolation for coefficients that fall with depth. See the depth-10 example on
            // getCorrect_GuangZhou_BG.
            coefficient1 = FormulaUtil.sub(initDoublesCoefficient[coefficient_0_i], FormulaUtil.mul(FormulaUtil.sub(total, coefficient_i_0), increment_0));
        }
        return coefficient1;
    }

}
