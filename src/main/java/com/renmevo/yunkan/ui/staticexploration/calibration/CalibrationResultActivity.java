/*
 * Shows and stores the outcome of one probe calibration. onCreate reads the parameter model and
 * the record list from the intent extras, then runs the steps in a fixed order, and they share
 * state through fields. The coefficient step sets coefficient, sectionArea and fullScale.
 * nonlinearError uses coefficient and sectionArea and writes an optimum value into each record,
 * and the other error steps divide by fullScale. setResult runs last: it fills the views, judges
 * pass or fail, saves the parameter model and records, posts a CalibrationParameterEvent and
 * closes the record and parameter screens.
 */
package com.renmevo.yunkan.ui.staticexploration.calibration;

import android.os.Bundle;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.renmevo.yunkan.R;
import com.renmevo.yunkan.ui.ActivityManager;
import com.renmevo.yunkan.ui.BackActivity;
import com.renmevo.yunkan.ui.staticexploration.dao.CalibrationParameterModelDao;
import com.renmevo.yunkan.ui.staticexploration.dao.CalibrationRecordModelDao;
import com.renmevo.yunkan.ui.staticexploration.event.CalibrationParameterEvent;
import com.renmevo.yunkan.ui.staticexploration.model.CalibrationParameterModel;
import com.renmevo.yunkan.ui.staticexploration.model.CalibrationRecordModel;
import com.renmevo.yunkan.ui.staticexploration.model.CalibrationType;
import com.renmevo.yunkan.util.DateUtil;
import com.renmevo.yunkan.util.FormulaUtil;
import com.renmevo.yunkan.util.LogUtil;
import com.renmevo.yunkan.util.ToastUtil;

import java.math.BigDecimal;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class CalibrationResultActivity extends BackActivity {

    /**
     * 3.14f and 0.86f print as "3.14" and "0.86" through Float.toString, so the BigDecimal
     * formulas below use exactly those decimal values.
     */
    final static float PI = 3.14f;
    final static float CORRECTION_FACTOR = 0.86f;

    /**
     * These fields are filled by CalibrationResultActivity_ViewBinding when ButterKnife.bind runs
     * in onCreate.
     */
    @BindView(R.id.nonlinear_tv)
    TextView nonlinearTv;
    @BindView(R.id.repeatability_tv)
    TextView repeatabilityTv;
    @BindView(R.id.delay_tv)
    TextView delayTv;
    @BindView(R.id.zeroing_tv)
    TextView zeroingTv;
    @BindView(R.id.coefficient_tv)
    TextView coefficientTv;
    @BindView(R.id.result_tv)
    TextView resultTv;

    // 当前场景整体满量程
    double fullScale = Double.MIN_VALUE;

    // 系数
    double coefficient;
    // 推算截面积
    double sectionArea;

    // 非线性
    Double nonlinearError;
    // 重复性
    Double repeatabilityError;
    // 滞后性
    Double delayError;
    // 零点漂移误差
    Double zeroingError;

    /**
     * Both come from the intent extras. parameterModel receives the computed results in setResult
     * and is then saved, and each record gets its optimum value in nonlinearError before the list
     * is saved.
     */
    CalibrationParameterModel parameterModel;
    List<CalibrationRecordModel> recordModelList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_calibration_result);
        ButterKnife.bind(this);
        setBarTitle("标定结果");

        Bundle extras = getIntent().getExtras();
        // Both extras are read before the try block, so a failure here does not reach the toast
        // below.
        parameterModel = (CalibrationParameterModel) extras.getSerializable("parameterModel");
        recordModelList = extras.getParcelableArrayList("recordModelList");

        // The order matters: the error steps need coefficient, sectionArea and fullScale from the
        // coefficient step, and setResult must come last because it saves everything and closes
        // the earlier screens.
        try {
            //系数k和截面积a的计算
            if (parameterModel.getCalibrationType() == CalibrationType.十字板){
                // The 十字板 type uses its own formula and an area taken from the plate head length
                // and width; every other type goes through the shared formula.
                calibrationCoefficientSZB();
            }else {
                calibrationCoefficient();
            }

            // 非线性误差
            nonlinearError();

            // 重复性误差
            repeatabilityError();

            // 滞后误差
            delayError();

            // 零点漂移误差
            zeroingError();

            // 设置结果
            setResult();
        } catch (Exception e) {
            // The exception is logged and a message is shown, and the result fields stay empty.
            LogUtil.w(e);
            // Because setResult is the last step, a failure in any earlier step leaves nothing
            // saved and the record and parameter screens open.
            ToastUtil.showShort("标定结果计算失败!");
        }
    }

    /**
     * 计算系数k和截面积a
     */
    private void calibrationCoefficient() {
        // Sums average² and average×load over all records; k is then ∑(average×load) divided by
        // ∑average² × a.
        double sumSquare = 0;
        double sumAverageP = 0;
        // 计算系数k和截面积a
        for (int i = 0; i < recordModelList.size(); i++) {
            // Each record adds to both sums and raises fullScale to its max load value. fullScale
            // starts at Double.MIN_VALUE, the smallest positive double, so any positive max load
            // replaces it.
            CalibrationRecordModel calibrationRecordModel = recordModelList.get(i);

            float load = calibrationRecordModel.getLoad();
            LogUtil.e("Load==" + load);

            float average = calibrationRecordModel.getTotalAverage();
            LogUtil.e("Average==" + average);

            // Going through Float.toString keeps the printed decimal instead of the float's binary
            // expansion. Each product is rounded half-up to an integer: average 12.4 gives 153.76,
            // stored as 154, and with load 3.0 the product 37.2 is stored as 37.
            double average_Square = new BigDecimal(Float.toString(average))
                    .multiply(new BigDecimal(Float.toString(average)))
                    .setScale(0, BigDecimal.ROUND_HALF_UP)
                    .doubleValue();
            LogUtil.e("Square==" + average_Square);

            double average_p = new BigDecimal(Float.toString(average))
                    .multiply(new BigDecimal(Float.toString(load)))
                    .setScale(0, BigDecimal.ROUND_HALF_UP)
                    .doubleValue();
            LogUtil.e("average_p==" + average_p);

            sumSquare = sumSquare + average_Square;
            sumAverageP = sumAverageP + average_p;

            // 当前场景整体满量程
            fullScale = Math.max(fullScale, calibrationRecordModel.getMaxLoadValue());
        }
        LogUtil.e("sumSquare==" + sumSquare);
        LogUtil.e("sumAverageP==" + sumAverageP);

        // 推算截面积
        switch (parameterModel.getCalibrationType()) {
            case 锥尖:
                // 截面积
                sectionArea = parameterModel.getConeSection();
                // 截面积转单位
                sectionArea = sectionArea / 10000;
                break;
            case 侧壁:
                // 截面积
                sectionArea = parameterModel.getSideWallSection();
                // 截面积转单位
                sectionArea = sectionArea / 10000;
                break;
            case 孔压:
                sectionArea = 1;
                break;
        }
        LogUtil.e("a==" + sectionArea);
        LogUtil.e("FS==" + fullScale);

        double x = new BigDecimal(Double.toString(sumSquare))
                .multiply(new BigDecimal(Double.toString(sectionArea)))
                .doubleValue();
        // With no records or a zero area the divisor is 0, so the toast shows and coefficient
        // stays 0. When records exist, getOptimumValue then divides by k×a = 0, and the
        // ArithmeticException ends in onCreate's catch.
        if (x == 0) {
            ToastUtil.showShort("系数计算失败,除数不能为0!");
            return;
        }

        // For example, ∑(average×load) 37 divided by ∑average² 154 times a 0.001, that is 0.154,
        // gives about 240.26.
        coefficient = FormulaUtil.div(sumAverageP, x, 5, 1);
        LogUtil.e("k==" + coefficient);
    }

    /**
     * 计算系数k和截面积a
     * -- 十字板
     * Kn = ( ∑M*C ) / ( 3.14×a^3×∑V^2 )
     * a = ( b×h ) / 1e^4/
     */
    private void calibrationCoefficientSZB() {
        // Uses the same per-record sums and fullScale update as calibrationCoefficient; here
        // ∑(average×load) feeds the 十字板 numerator.
        double sumSquare = 0;
        double sumAverageM = 0;
        // 计算系数k和截面积a
        for (int i = 0; i < recordModelList.size(); i++) {
            CalibrationRecordModel calibrationRecordModel = recordModelList.get(i);

            float load = calibrationRecordModel.getLoad();
            LogUtil.e("Load==" + load);

            float average = calibrationRecordModel.getTotalAverage();
            LogUtil.e("Average==" + average);

            double average_Square = new BigDecimal(Float.toString(average))
                    .multiply(new BigDecimal(Float.toString(average)))
                    .setScale(0, BigDecimal.ROUND_HALF_UP)
                    .doubleValue();
            LogUtil.e("Square==" + average_Square);

            double average_m = new BigDecimal(Float.toString(average))
                    .multiply(new BigDecimal(Float.toString(load)))
                    .setScale(0, BigDecimal.ROUND_HALF_UP)
                    .doubleValue();
            LogUtil.e("averageM==" + average_m);

            sumSquare = sumSquare + average_Square;
            sumAverageM = sumAverageM + average_m;

            // 当前场景整体满量程
            fullScale = Math.max(fullScale, calibrationRecordModel.getMaxLoadValue());
        }
        LogUtil.e("sumSquare==" + sumSquare);
        LogUtil.e("sumAverageM==" + sumAverageM);

        // 推算截面积
        // 截面积 a = ( b×h )  / 1e^4  m^2
        // 板头长度 * 板头宽度
        sectionArea = new BigDecimal(Float.toString(parameterModel.getPlateHeadLength()))
                .multiply(new BigDecimal(Float.toString(parameterModel.getPlateHeadWidth())))
                .divide(new BigDecimal("10000.0"))
                .doubleValue();
        LogUtil.e("a==" + sectionArea);

        LogUtil.e("FS==" + fullScale);

        // The divides here and for sectionArea take no scale, and this works because dividing by a
        // power of ten always ends in a finite decimal. For example, a plate of 10 by 5 gives a =
        // 0.005, and a sum of 1000000 × 0.86 / 1000000 gives 0.86.
        BigDecimal sumAverageM_C = new BigDecimal(Double.toString(sumAverageM))
                .multiply(new BigDecimal(Float.toString(CORRECTION_FACTOR)))
                .divide(new BigDecimal("1000000.0"));

        BigDecimal square3 = new BigDecimal(Double.toString(sectionArea))
                .multiply(new BigDecimal(Double.toString(sectionArea)))
                .multiply(new BigDecimal(Double.toString(sectionArea)));

        // The denominator is 3.14 × a³ × ∑average²; for example, a = 0.01 and ∑average² 1000 give
        // 3.14 × 0.000001 × 1000 = 0.00314.
        BigDecimal denominator = new BigDecimal(Float.toString(PI))
                .multiply(square3)
                .multiply(new BigDecimal(Double.toString(sumSquare)));
        // A zero denominator shows the toast and leaves coefficient at 0, which makes the later
        // 十字板 optimum value divide by zero.
        if (denominator.floatValue() == 0){
            ToastUtil.showShort("系数计算失败,除数不能为0!");
            return;
        }

        // The quotient is rounded half-up to 5 places; with the numbers above, 0.86 / 0.00314
        // gives k = 273.88535.
        coefficient = sumAverageM_C.divide(denominator, 5, BigDecimal.ROUND_HALF_UP)
                .doubleValue();
        LogUtil.e("k==" + coefficient);
    }

    /**
     * 计算非线性误差
     * -- 每次读取标定应力m值减去(载荷p乘以系数k/截面积a),再取最大值
     * -- 最大值除以当前场景整体满量程
     */
    private void nonlinearError() {
        // Compares each record's load average, and its unload average when present, with the
        // optimum value computed from its load, and keeps the largest gap. The optimum value is
        // also stored on the record, so setResult saves it with the list.
        double maxDifference = Double.MIN_VALUE;
        for (int i = 0; i < recordModelList.size(); i++) {
            CalibrationRecordModel recordModel = recordModelList.get(i);

            // 最优工作值
            float optimumValue = getOptimumValue(recordModel.getLoad());
            LogUtil.e("optimumValue====" + optimumValue);

            recordModel.setOptimumValue(optimumValue);

            // 加载差
            float loadAverage = recordModel.getLoadAverage();
            maxDifference = Math.max(maxDifference, getDifference(loadAverage, optimumValue));

            // 卸载差
            if (recordModel.getUnloadAverage() != null) {
                float unloadAverage = recordModel.getUnloadAverage();
                maxDifference = Math.max(maxDifference, getDifference(unloadAverage, optimumValue));
            }
        }

        // 最大值除以当前场景整体满量程
        nonlinearError = divideFS(maxDifference);
    }

    /**
     * 相减取绝对值
     */
    private double getDifference(float average, double sumAverage_m) {
        // The float is widened to double before Double.toString, so noise such as 0.1f printing as
        // 0.10000000149011612 is carried in. Rounding to one decimal removes it before the
        // absolute value is taken. sumAverage_m receives the optimum value.
        return Math.abs(new BigDecimal(Double.toString(average))
                        .subtract(new BigDecimal(Double.toString(sumAverage_m)))
                        .setScale(1, BigDecimal.ROUND_HALF_UP)
                        .doubleValue()
        );
    }

    /**
     * 最优工作值M
     * -- M = N/(K*a)
     * -- K:系数k
     * -- a:截面积 ,换算成平方米
     * -- N:应力均值 N
     */
    private float getOptimumValue(float littleN) {
        // Types other than 十字板 divide the load by k × a and round half-up to a whole number; for
        // example, load 100 with k 2 and a 0.001 gives 50000.
        if (parameterModel.getCalibrationType() == CalibrationType.十字板){
            return getOptimumValueSZB(littleN);
        }

        BigDecimal ka = new BigDecimal(Double.toString(sectionArea))
                .multiply(new BigDecimal(Double.toString(coefficient)));
        // Because of scale 0, every optimum value is an integer, and a k × a of 0 throws
        // ArithmeticException here.
        return new BigDecimal(String.valueOf(littleN))
                .divide(ka, 0, BigDecimal.ROUND_HALF_UP)
                .floatValue();
    }

    /**
     * 最优工作值M (十字板)
     * -- M = (0.86*N) / (3.14*(a^3*1000)*(K*1000))
     * -- K:系数k
     * -- a:截面积 ,换算成平方米
     * -- N:应力均值 N
     */
    private float getOptimumValueSZB(float littleN) {
        // --k为系数乘以1000，单位为N
        double tempCoefficient = new BigDecimal(Double.toString(coefficient))
                .multiply(new BigDecimal("1000.0"))
                .doubleValue();

        // -- (截面积^3)*1000  单位N
        double tempSectionArea = new BigDecimal(Double.toString(sectionArea))
                .multiply(new BigDecimal(Double.toString(sectionArea)))
                .multiply(new BigDecimal(Double.toString(sectionArea)))
                .multiply(new BigDecimal("1000.0"))
                .doubleValue();

        // Computes 0.86 × N over 3.14 × (a³ × 1000) × (k × 1000), rounded half-up to an integer.
        // With a 0.01 and k 273.88535 the denominator is 3.14 × 0.001 × 273885.35, about 860, so N
        // 1000 gives 1.
        BigDecimal numerator = new BigDecimal(Float.toString(CORRECTION_FACTOR))
                .multiply(new BigDecimal(Float.toString(littleN)));
        BigDecimal denominator = new BigDecimal(Float.toString(PI))
                .multiply(new BigDecimal(Double.toString(tempSectionArea)))
                .multiply(new BigDecimal(Double.toString(tempCoefficient)));

        return numerator
                .divide(denominator, 0, BigDecimal.ROUND_HALF_UP)
                .floatValue();
    }

    /**
     * 计算重复性误差
     * -- 加载和卸载每次读取差值的最大值 除以当前场景整体满量程
     */
    private void repeatabilityError() {
        // Double.MIN_VALUE marks that nothing was found. Since it is positive, differences that
        // are all zero also leave it unchanged; repeatabilityError then stays null, shows blank
        // and counts as passing in setResult.
        Double maxDifference = Double.MIN_VALUE;
        for (int i = 0; i < recordModelList.size(); i++) {
            CalibrationRecordModel recordModel = recordModelList.get(i);

            // 加载
            Float maxLoadDiff = recordModel.getMaxLoadDifference();
            if (maxLoadDiff != null) {
                maxDifference = Math.max(maxDifference, maxLoadDiff);
            }

            // 卸载
            Float maxUnLoadDiff = recordModel.getMaxUnLoadDifference();
            if (maxUnLoadDiff != null) {
                maxDifference = Math.max(maxDifference, maxUnLoadDiff);
            }
        }

        LogUtil.e("maxDifference==" + maxDifference);
        if (maxDifference != Double.MIN_VALUE) {
            repeatabilityError = divideFS(maxDifference);
        }
    }

    /**
     * 计算滞后误差
     * -- 每次读取加载和卸载的值
     * -- 两者取绝对值
     * -- 取最大值除以当前场景整体的满量程
     */
    private void delayError() {
        // Only records with an unload average count, each giving |load average − unload average|.
        // If no record has an unload average, or every gap is zero, delayError stays null.
        Double maxDifference = Double.MIN_VALUE;
        for (int i = 0; i < recordModelList.size(); i++) {
            CalibrationRecordModel recordModel = recordModelList.get(i);
            // 加载
            Float loadAverage = recordModel.getLoadAverage();
            // 卸载
            Float unloadAverage = recordModel.getUnloadAverage();

            if (unloadAverage != null) {
                Float differenceAb = Math.abs(loadAverage - unloadAverage);
                maxDifference = Math.max(maxDifference, differenceAb);
            }
        }

        LogUtil.e("maxDifference==" + maxDifference);
        if (maxDifference != Double.MIN_VALUE) {
            delayError = divideFS(maxDifference);
        }
    }

    /**
     * 计算零点漂移误差
     */
    private void zeroingError() {
        // An empty list leaves zeroingError null; otherwise only the first record's max absolute
        // value is used.
        if (recordModelList.isEmpty()) {
            return;
        }

        // 第一次加载的模型
        CalibrationRecordModel recordModel = recordModelList.get(0);

        double maxAbsValue = recordModel.getMaxAbsValue();
        zeroingError = divideFS(maxAbsValue);
    }

    /**
     * 除以当前场景满量程
     */
    private Double divideFS(Double value) {
        // Returns value / fullScale rounded half-up to four places as a fraction rather than a
        // percent; for example, 0.3 over 7 gives 0.0429.
        return new BigDecimal(Double.toString(value))
                .divide(new BigDecimal(String.valueOf(fullScale)), 4, BigDecimal.ROUND_HALF_UP)
                .doubleValue();
    }

    /**
     * 设置结果
     */
    private void setResult() {
        // 系数
        coefficientTv.setText(coefficient + "kPa");
        // 非线性误差
        nonlinearTv.setText(nonlinearError == null ? "" : FormulaUtil.getPercentFormat(nonlinearError));
        // 重复性误差
        repeatabilityTv.setText(repeatabilityError == null ? "" : FormulaUtil.getPercentFormat(repeatabilityError));
        // 滞后误差
        delayTv.setText(delayError == null ? "" : FormulaUtil.getPercentFormat(delayError));
        // 零点漂移误差
        zeroingTv.setText(zeroingError == null ? "" : FormulaUtil.getPercentFormat(zeroingError));

        // 是否合格
        boolean qualified = true;
        // 非线性误差
        if (nonlinearError < 0.01) {
            // Passing needs every error below 0.01, which is 1 % because divideFS returns
            // fractions; a null repeatability or delay error counts as passing.
            if (repeatabilityError == null || repeatabilityError < 0.01) {
                if (delayError == null || delayError < 0.01) {
                    if (zeroingError < 0.01) {
                        qualified = true;
                    } else {
                        qualified = false;
                    }
                } else {
                    qualified = false;
                }
            } else {
                qualified = false;
            }
        } else {
            qualified = false;
        }
        resultTv.setText(qualified ? "合格" : "不合格");

        // The computed results and the verdict are copied onto parameterModel, so the dao add
        // below stores them together with the end time.
        parameterModel.setCoefficient(coefficient);
        parameterModel.setNonlinearError(nonlinearError);
        parameterModel.setRepeatabilityError(repeatabilityError);
        parameterModel.setDelayError(delayError);
        parameterModel.setZeroingError(zeroingError);
        parameterModel.setQualified(qualified);
        // 设置当前结束时间
        parameterModel.setEndTime(DateUtil.getCurrentTime());
        // 保存标定参数对象
        CalibrationParameterModelDao calibrationParameterModelDao = new CalibrationParameterModelDao(this);
        calibrationParameterModelDao.add(parameterModel);
        // 事件通知更新标定记录列表
        EventBus.getDefault().post(new CalibrationParameterEvent());

        // 保存标定记录对象
        CalibrationRecordModelDao calibrationRecordModelDao = new CalibrationRecordModelDao(this);
        // Saves the records, including the optimum values set in nonlinearError. The earlier
        // record and parameter screens are then closed through ActivityManager.
        calibrationRecordModelDao.addList(recordModelList);

        // 关闭标定采集界面
        ActivityManager.getAppManager().finishActivity(CalibrationRecordActivity.class);
        // 关闭探头标定界面
        ActivityManager.getAppManager().finishActivity(CalibrationParameterActivity.class);
    }

    /**
     * sumbit_btn only closes this screen; the results were already saved in onCreate.
     */
    @OnClick(R.id.sumbit_btn)
    public void onViewClicked() {
        finish();
    }
}
