/*
 * Renders a read-only probe calibration record table from a CalibrationParameterModel passed in
 * the launching intent's extras under "parameterModel". onCreate binds the views, reads that model
 * and derives isSZB. initValue then fills the header cells and builds styled column titles with
 * spans. It adds one inflated row per CalibrationRecordModel loaded by the model's id, and adds
 * each row's rounded square and product into two totals shown under the table. It finishes with
 * the coefficient formula text and four error percentages, and the two getNoZeros overloads format
 * most numeric cells without trailing zeros.
 */
package com.renmevo.yunkan.ui.staticexploration.calibration;

import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.RelativeSizeSpan;
import android.text.style.SuperscriptSpan;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.renmevo.yunkan.R;
import com.renmevo.yunkan.ui.BackActivity;
import com.renmevo.yunkan.ui.staticexploration.dao.CalibrationRecordModelDao;
import com.renmevo.yunkan.ui.staticexploration.model.CalibrationParameterModel;
import com.renmevo.yunkan.ui.staticexploration.model.CalibrationRecordModel;
import com.renmevo.yunkan.ui.staticexploration.model.CalibrationType;
import com.renmevo.yunkan.util.FormulaUtil;
import com.renmevo.yunkan.view.AboveLineTextView;

import java.math.BigDecimal;
import java.util.List;

/**
 * 标定数据表格显示
 * */
public class CalibrationDataTableActivity extends BackActivity {

    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_probe_number)
    TextView tvProbeNumber;
    @BindView(R.id.tv_pass_number)
    TextView tvPassNumber;
    @BindView(R.id.tv_pass_title)
    TextView tvPassTitle;
    @BindView(R.id.tv_plate_head)
    TextView tvPlateHead;
    @BindView(R.id.tv_cable_spec)
    TextView tvCableSpec;
    @BindView(R.id.tv_cable_length)
    TextView tvCableLength;
    @BindView(R.id.tv_load_gradient)
    TextView tvLoadGradient;
    @BindView(R.id.tv_qualified)
    TextView tvQualified;
    @BindView(R.id.tv_load_title)
    TextView tvLoadTitle;
    @BindView(R.id.tv_square_title)
    AboveLineTextView tvSquareTitle;
    @BindView(R.id.tv_average_p_title)
    AboveLineTextView tvAveragePTitle;
    @BindView(R.id.tv_addload_title)
    TextView tvAddloadTitle;
    @BindView(R.id.tv_unload_title)
    TextView tvUnloadTitle;
    @BindView(R.id.tv_load_average_title)
    AboveLineTextView tvLoadAverageTitle;
    @BindView(R.id.tv_unload_average_title)
    AboveLineTextView tvUnloadAverageTitle;
    @BindView(R.id.tv_add_unload_average_title)
    AboveLineTextView tvAddUnloadAverageTitle;
    @BindView(R.id.list_ll)
    LinearLayout listLl;
    @BindView(R.id.tv_coefficient)
    TextView tvCoefficient;
    @BindView(R.id.tv_coefficient_before)
    AboveLineTextView tvCoefficientBefore;
    @BindView(R.id.tv_coefficient_after)
    AboveLineTextView tvCoefficientAfter;
    @BindView(R.id.tv_sum_square)
    TextView tvSumSquare;
    @BindView(R.id.tv_sum_average_m)
    TextView tvSumAverageM;
    @BindView(R.id.tv_nonlinear)
    TextView tvNonlinear;
    @BindView(R.id.tv_repeatability)
    TextView tvRepeatability;
    @BindView(R.id.tv_delay)
    TextView tvDelay;
    @BindView(R.id.tv_zeroing)
    TextView tvZeroing;

    /**
     * Read from the intent extras in onCreate; its id selects the table rows and its values feed
     * every header and footer cell in initValue.
     */
    CalibrationParameterModel parameterModel;
    boolean isSZB;//是否是十字板

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_calibration_data_table);
        ButterKnife.bind(this);
        setBarTitle("探头标定记录表");

        // The extras and the "parameterModel" entry must be present, since both are dereferenced
        // before anything is shown.
        Bundle bundle = getIntent().getExtras();
        parameterModel = (CalibrationParameterModel) bundle.getSerializable("parameterModel");
        // Must be set before initValue runs, because initValue reads it to choose the Mi or Pi
        // labels and the formula variant.
        isSZB = parameterModel.getCalibrationType() == CalibrationType.十字板;
        initValue();

    }


    /**
     * 初始化赋值
     * */
    private void initValue() {
        tvName.setText(parameterModel.getCalibrationType().toString());
        tvProbeNumber.setText(parameterModel.getProbeNumber());

        // Only 十字板 gets the 运算系数 caption; every other type shows 通道编号.
        tvPassTitle.setText(isSZB ? "运算系数" : "通道编号");
        // 锥尖, 侧壁 and 孔压 show the fixed numbers 1, 2 and 3 in the pass cell.
        if (parameterModel.getCalibrationType() == CalibrationType.锥尖) {
            tvPassNumber.setText("1");
            tvPlateHead.setText(parameterModel.getConeSection() + " cm\u00B2");
        } else if (parameterModel.getCalibrationType() == CalibrationType.侧壁) {
            tvPassNumber.setText("2");
            tvPlateHead.setText(parameterModel.getSideWallSection() + " cm\u00B2");
        } else if (parameterModel.getCalibrationType() == CalibrationType.孔压) {
            // 孔压 sets no plate head text, so that cell keeps whatever the layout defines.
            tvPassNumber.setText("3");
        } else {
            tvPassNumber.setText("0.86");
            tvPlateHead.setText(parameterModel.getPlateHeadWidth() + "*" +
                    parameterModel.getPlateHeadLength() + " cm\u00B2");
        }

        tvCableSpec.setText(parameterModel.getCableSpecBefore() + "*" +
                parameterModel.getCableSpecAfter() + " mm\u00B2");
        tvCableLength.setText(parameterModel.getCableLength() + " m");
        tvLoadGradient.setText(parameterModel.getLoadGradient() + " " +
                parameterModel.getCalibrationType().getUnit());
        tvQualified.setText(parameterModel.isQualified() ? "合格" : "不合格");

        // The load title is stacked one word per line, using Mi for 十字板 and Pi otherwise, followed
        // by the calibration type's unit.
        tvLoadTitle.setText((isSZB ? "各级\n荷载\nMi\n" : "各级\n荷载\nPi\n") + parameterModel.getCalibrationType().getUnit());

        // In "加 荷 Xi+" the characters are 加, space, 荷, space, X, i, +, so offsets 6 to 7 cover
        // only the sign, which is raised and shrunk to 70 percent.
        SpannableStringBuilder addloadBuilder = new SpannableStringBuilder("加 荷 Xi+");
        addloadBuilder.setSpan(new SuperscriptSpan(), 6, 7, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        addloadBuilder.setSpan(new RelativeSizeSpan((float) 0.7), 6, 7, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        tvAddloadTitle.setText(addloadBuilder);

        SpannableStringBuilder unloadBuilder = new SpannableStringBuilder("卸 荷 Xi-");
        unloadBuilder.setSpan(new SuperscriptSpan(), 6, 7, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        unloadBuilder.setSpan(new RelativeSizeSpan((float) 0.7), 6, 7, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        tvUnloadTitle.setText(unloadBuilder);

        // In "Xi+" offsets 2 to 3 cover the sign; the same offsets serve "Xi-" and "Xi±" below.
        SpannableStringBuilder loadAverageBuilder = new SpannableStringBuilder("Xi+");
        loadAverageBuilder.setSpan(tvLoadAverageTitle, 0, 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        loadAverageBuilder.setSpan(new SuperscriptSpan(), 2, 3, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        loadAverageBuilder.setSpan(new RelativeSizeSpan((float) 0.7), 2, 3, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        tvLoadAverageTitle.setText(loadAverageBuilder);

        SpannableStringBuilder unloadAverageBuilder = new SpannableStringBuilder("Xi-");
        unloadAverageBuilder.setSpan(tvUnloadAverageTitle, 0, 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        unloadAverageBuilder.setSpan(new SuperscriptSpan(), 2, 3, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        unloadAverageBuilder.setSpan(new RelativeSizeSpan((float) 0.7), 2, 3, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        tvUnloadAverageTitle.setText(unloadAverageBuilder);

        SpannableStringBuilder addUnloadAverageBuilder = new SpannableStringBuilder("Xi±");
        addUnloadAverageBuilder.setSpan(tvAddUnloadAverageTitle, 0, 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        addUnloadAverageBuilder.setSpan(new SuperscriptSpan(), 2, 3, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        addUnloadAverageBuilder.setSpan(new RelativeSizeSpan((float) 0.7), 2, 3, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        tvAddUnloadAverageTitle.setText(addUnloadAverageBuilder);

        // Offset 1 in "(Xi)²" is the X character.
        SpannableStringBuilder squareBuilder = new SpannableStringBuilder("(Xi)\u00B2");
        squareBuilder.setSpan(tvSquareTitle, 1, 2, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        tvSquareTitle.setText(squareBuilder);

        // Offset 0 is the X in both "XiMi" and "XiPi".
        SpannableStringBuilder averagePBuilder = new SpannableStringBuilder(isSZB ? "XiMi" : "XiPi");
        averagePBuilder.setSpan(tvAveragePTitle, 0, 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        tvAveragePTitle.setText(averagePBuilder);


        // 初始化列表
        CalibrationRecordModelDao recordModelDao = new CalibrationRecordModelDao(this);
        // Rows appear in the order the DAO returns them for this parameter model's id.
        List<CalibrationRecordModel> recordModelList =
                recordModelDao.queryByTestId(parameterModel.getId());
        LayoutInflater inflater = LayoutInflater.from(this);
        // These totals add the already rounded per-row values, not the raw products.
        double sumSqure = 0;
        double sumAverageP = 0;

        for (int i = 0; i < recordModelList.size(); ++i) {
            CalibrationRecordModel recordModel = recordModelList.get(i);
            // Inflated without a parent so the row is created detached and then attached by
            // addView below.
            LinearLayout view = (LinearLayout) inflater.inflate(R.layout.layout_calibration_table_list_item, null, false);

            ((TextView) view.findViewById(R.id.tv_order)).setText(String.valueOf(i));
            ((TextView) view.findViewById(R.id.tv_load)).setText(getNoZeros(recordModel.getLoad()));
            ((TextView) view.findViewById(R.id.tv_load1)).setText(getNoZeros(recordModel.getLoad1()));
            ((TextView) view.findViewById(R.id.tv_load2)).setText(getNoZeros(recordModel.getLoad2()));
            ((TextView) view.findViewById(R.id.tv_load3)).setText(getNoZeros(recordModel.getLoad3()));
            ((TextView) view.findViewById(R.id.tv_unload1)).setText(getNoZeros(recordModel.getUnload1()));
            ((TextView) view.findViewById(R.id.tv_unload2)).setText(getNoZeros(recordModel.getUnload2()));
            ((TextView) view.findViewById(R.id.tv_unload3)).setText(getNoZeros(recordModel.getUnload3()));
            ((TextView) view.findViewById(R.id.tv_load_average)).setText(String.valueOf(recordModel.getLoadAverage()));
            ((TextView) view.findViewById(R.id.tv_unload_average)).setText(String.valueOf(recordModel.getUnloadAverage()));

            float totalAverageM = recordModel.getTotalAverage();
            ((TextView) view.findViewById(R.id.tv_total_average)).setText(String.valueOf(totalAverageM));

            // Building the BigDecimal from Float.toString multiplies the printed decimal digits
            // rather than the binary float value, and the product is rounded half-up to a whole
            // number, e.g. 12.5 × 12.5 = 156.25 gives 156.
            double square = (new BigDecimal(Float.toString(totalAverageM))
                    .multiply(new BigDecimal(Float.toString(totalAverageM))))
                    .setScale(0, BigDecimal.ROUND_HALF_UP).doubleValue();
            ((TextView) view.findViewById(R.id.tv_average_square)).setText(getNoZeros(square));

            // The same rounding applies to total average times load, e.g. 12.5 × 100 = 1250.
            double averageP = (new BigDecimal(Float.toString(totalAverageM))
                    .multiply(new BigDecimal(Float.toString(recordModel.getLoad())))).setScale(0, BigDecimal.ROUND_HALF_UP).doubleValue();
            ((TextView) view.findViewById(R.id.tv_average_p)).setText(getNoZeros(averageP));
            ((TextView) view.findViewById(R.id.tv_optimum_value)).setText(getNoZeros(recordModel.getOptimumValue()));

            listLl.addView(view);

            // Because each row is rounded first, two rows of 156.25 add up to 312, not 312.5.
            sumSqure += square;
            sumAverageP += averageP;
        }

        tvSumSquare.setText(getNoZeros(sumSqure));
        tvSumAverageM.setText(getNoZeros(sumAverageP));


        // The start offset picks the X character in each variant: index 5 in "k=x∑(XiMi)/" and
        // index 4 in "k=∑(XiPi)/".
        int coefficientBeforeStart = isSZB ? 5 : 4;
        SpannableStringBuilder coefficientBeforeBuilder = new SpannableStringBuilder(isSZB ? "k=x\u2211(XiMi)/" : "k=\u2211(XiPi)/");
        coefficientBeforeBuilder.setSpan(tvCoefficientBefore, coefficientBeforeStart, coefficientBeforeStart + 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        tvCoefficientBefore.setText(coefficientBeforeBuilder);

        // Again the offset points at X: index 6 in "(πD³∑(Xi)²) = " and index 4 in "(A∑(Xi)²) = ".
        int coefficientAfterStart = isSZB ? 6 : 4;
        SpannableStringBuilder coefficientAfterBuilder =
                new SpannableStringBuilder(isSZB ? "(\u03c0D\u00B3\u2211(Xi)\u00B2) = " : "(A\u2211(Xi)\u00B2) = ");
        coefficientAfterBuilder.setSpan(tvCoefficientAfter, coefficientAfterStart, coefficientAfterStart + 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        tvCoefficientAfter.setText(coefficientAfterBuilder);

        tvCoefficient.setText(parameterModel.getCoefficient() + " kPa/l");
        // A null error leaves its cell empty; otherwise FormulaUtil.getPercentFormat formats the
        // value.
        tvNonlinear.setText(parameterModel.getNonlinearError() == null ? "" :
                FormulaUtil.getPercentFormat(parameterModel.getNonlinearError().doubleValue()));
        tvRepeatability.setText(parameterModel.getRepeatabilityError() == null ? "" :
                FormulaUtil.getPercentFormat(parameterModel.getRepeatabilityError().doubleValue()));
        tvDelay.setText(parameterModel.getDelayError() == null ? "" :
                FormulaUtil.getPercentFormat(parameterModel.getDelayError().doubleValue()));
        tvZeroing.setText(parameterModel.getZeroingError() == null ? "" :
                FormulaUtil.getPercentFormat(parameterModel.getZeroingError().doubleValue()));
    }

    /**
     * Null gives an empty cell instead of a crash.
     */
    private String getNoZeros(Float value) {
        if (value == null) return "";
        // Zero returns "0" directly, without going through BigDecimal.
        if (value == 0) return "0";
        // Float.toString then stripTrailingZeros, e.g. 2.50f becomes 2.5, while 100f becomes 1E+2,
        // which toPlainString prints as "100" rather than in scientific notation.
        BigDecimal bigDecimal = new BigDecimal(Float.toString(value))
                .stripTrailingZeros();
        return bigDecimal.toPlainString();
    }

    /**
     * The double overload has no null or zero branch; e.g. the rounded 156.0 prints as "156".
     */
    private String getNoZeros(double value) {
        BigDecimal bigDecimal = new BigDecimal(Double.toString(value))
                .stripTrailingZeros();
        return bigDecimal.toPlainString();
    }

}
