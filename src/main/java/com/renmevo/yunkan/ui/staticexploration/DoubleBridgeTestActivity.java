/*
 * Runs a double-bridge cone penetration test screen. It zeroes the cone and side-wall sensors,
 * turns incoming sensor frames into tip and side-wall resistance, plots both against depth on a
 * vertical chart and stores each sample. addData receives frames as string arrays. While zeroing,
 * one frame is stored as the sensor offsets. After start, each frame is converted and checked
 * against the alarm values, and when the reported depth changes the recorded depth advances one
 * sampling step and the sample is charted by addEntry, saved and posted on EventBus. In view mode
 * initView replays stored records through setData instead, and both chart paths keep cone in data
 * set 0 on the left axis and side wall in data set 1 on the center axis.
 */
package com.renmevo.yunkan.ui.staticexploration;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.renmevo.yunkan.R;
import com.renmevo.yunkan.ui.staticexploration.event.TestRecordModelEvent;
import com.renmevo.yunkan.ui.staticexploration.formula.FormulaUtil;
import com.renmevo.yunkan.ui.staticexploration.model.TestParameterModel;
import com.renmevo.yunkan.ui.staticexploration.model.TestRecordModel;
import com.renmevo.yunkan.ui.staticexploration.model.TestState;
import com.renmevo.yunkan.util.DateUtil;
import com.renmevo.yunkan.view.LeftMarkerView;
import com.renmevo.yunkan.view.TopMarkerView;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.IFillFormatter;
import com.github.mikephil.charting.interfaces.dataprovider.LineDataProvider;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 双桥静力触探
 */
public class DoubleBridgeTestActivity extends TestBaseActivity {

    /**
     * The six text views are assigned by the generated ButterKnife binding when onCreate calls
     * ButterKnife.bind, and are cleared again by its unbind.
     */
    @BindView(R.id.tip_resistance_tv)
    TextView tipResistanceTv;
    @BindView(R.id.depth_tv)
    TextView depthTv;
    @BindView(R.id.test_state_tv)
    TextView testStateTv;

    @BindView(R.id.slope_tv)
    TextView slopeTv;
    @BindView(R.id.temperature_tv)
    TextView temperatureTv;
    @BindView(R.id.side_wall_tv)
    TextView sideWallTv;

    /**
     * 锥尖报警值
     */
    float coneAlarmValue;
    /**
     * 侧壁报警值
     */
    float sideWallAlarmValue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_double_bridge_test);
        // Binding must follow setContentView so the ids resolve, and must come before initView,
        // whose setTestState call writes to testStateTv.
        ButterKnife.bind(this);
        setBarTitle(R.string.double_bridge_test);
        initView();
    }

    private void initView() {

        // Both zero offsets already being stored means zeroing happened earlier, so the zero
        // button is hidden and the speed row shown; addData then goes straight to conversion once
        // started.
        if (!TextUtils.isEmpty(testParameterModel.getConeInitValue()) && !TextUtils.isEmpty(testParameterModel.getSideWallInitValue())) {
            isZero = false;
            zeroBtn.setEnabled(false);
            zeroBtn.setVisibility(View.GONE);
            speedLl.setVisibility(View.VISIBLE);
        }

        // When continuing a live test, depth counting and the chart start from the deepest stored
        // record, so new samples append below it instead of restarting at 0.
        if (!isSee) {
            TestRecordModel testRecordModel = recordModelDao.queryMaxDepth(testParameterModel.getId());
            if (testRecordModel != null) {
                actualDepth = testRecordModel.getDepth();
                axisMinimum = testRecordModel.getDepth();
            }
        }

        // The stored spacing is divided by 100, e.g. 10 gives a step of 0.1 per sample, and the
        // visible depth window is 50 steps, here 5.0.
        samplingSpace = testParameterModel.getSamplingSpace() / 100f;//采样间隔
        xRangeMaximum = samplingSpace * 50;

        setTestState();

        mChart.setVertical(true);
        mChart.getLegend().setEnabled(false);
        // enable touch gestures
        mChart.setTouchEnabled(true);

        Description description = new Description();
        description.setText(getString(R.string.depth));
        description.setTextColor(Color.BLACK);
        description.setLabelRotationAngle(-90f);
        mChart.setDescription(description);

        LeftMarkerView leftMarkerView = new LeftMarkerView(this, true);
        TopMarkerView topMarkerView = new TopMarkerView(this, true);
        mChart.setMyMarkerView(leftMarkerView, topMarkerView);

        // enable dragging
        mChart.setDragEnabled(true);
        mChart.setExtraTopOffset(5f);
        mChart.setScaleEnabled(false);
        mChart.setDrawGridBackground(false);

        mChart.setOnChartValueSelectedListener(this);
        mChart.setPinchZoom(true);
        mChart.setBackgroundColor(Color.WHITE);

        LineData data = new LineData();
        // add empty data
        mChart.setData(data);

        XAxis xAxis = mChart.getXAxis();
        xAxis.setTextColor(Color.BLACK);//x轴文本颜色
        xAxis.setDrawGridLines(false);  //是否纵向画网格线
        xAxis.setGridLineWidth(0.5f); //网格线宽度
        xAxis.setGridColor(R.color.gray);   //网格线颜色
        xAxis.enableGridDashedLine(10f, 10f, 0f);   //网格线类型为虚线
        xAxis.setGranularityEnabled(true);
        xAxis.setAvoidFirstLastClipping(true);
        xAxis.setEnabled(true);
        xAxis.setDrawLabels(true);
        xAxis.setDrawAxisLine(true);
        // The x axis carries depth because the chart is vertical; it starts at the resume depth
        // and spans one window until addEntry or setData extends the maximum.
        xAxis.setAxisMinimum(axisMinimum);
        xAxis.setAxisMaximum(axisMinimum + xRangeMaximum);
        xAxis.setLabelCount(11, true);
        xAxis.setPosition(XAxis.XAxisPosition.BOTH_SIDED);
        xAxis.setDrawScale(true);
        xAxis.setLabelRotationAngle(-90f);

        YAxis leftAxis = mChart.getAxisLeft();
        leftAxis.setTextColor(Color.BLACK);
        leftAxis.setTitleLabel(getString(R.string.mpa));
        leftAxis.setDrawScale(true);

        coneAlarmValue = testParameterModel.getConeAlarmValue();
        LimitLine ll1 = new LimitLine(coneAlarmValue, "");
        ll1.setLineWidth(1f);
        ll1.setLineColor(Color.BLACK);
        ll1.enableDashedLine(10f, 10f, 0f);
        ll1.setLabelPosition(LimitLine.LimitLabelPosition.RIGHT_TOP);
        ll1.setTextSize(10f);
        leftAxis.addLimitLine(ll1);

        leftAxis.setDrawZeroLine(false);
        leftAxis.setDrawGridLines(false);
        leftAxis.setLabelRotationAngle(-90f);
        // The left axis tops out at 1.25 times the cone alarm, e.g. alarm 20 gives 25, so the
        // alarm line stays inside the plot.
        leftAxis.setAxisMaximum(5 * coneAlarmValue / 4);

        YAxis centerAxis = mChart.getAxisCenter();
        centerAxis.setTextColor(Color.BLACK);
        centerAxis.setTitleLabel(getString(R.string.kpa));
        centerAxis.setDrawScale(true);

        sideWallAlarmValue = testParameterModel.getSideWallAlarmValue();
        LimitLine ll2 = new LimitLine(sideWallAlarmValue, "");
        ll2.setLineWidth(1f);
        ll2.setLineColor(Color.RED);
        ll2.enableDashedLine(10f, 10f, 0f);
        ll2.setLabelPosition(LimitLine.LimitLabelPosition.RIGHT_TOP);
        ll2.setTextSize(10f);
        centerAxis.addLimitLine(ll2);

        centerAxis.setDrawZeroLine(false);
        centerAxis.setDrawGridLines(false);
        centerAxis.setLabelRotationAngle(-90f);
        // The center axis ends at 1.2 times the side-wall alarm, e.g. 200 gives 240.
        centerAxis.setAxisMaximum(6 * sideWallAlarmValue / 5);

        YAxis rightAxis = mChart.getAxisRight();
        rightAxis.setEnabled(false);
        rightAxis.setDrawGridLines(false);

        // In view mode the stored records are plotted at once; an empty list leaves the chart
        // empty.
        if (isSee) {
            List<TestRecordModel> testRecordModels = recordModelDao.queryListByTestId(testParameterModel.getId());
            if (!testRecordModels.isEmpty()) {
                setData(testRecordModels);
            }
        }

    }

    @Override
    public void setTestState() {
        // TestState.未开始 is shown in red and every other state in green, with the state's toString
        // as the text.
        if (testParameterModel.getTestState() == TestState.未开始) {
            testStateTv.setTextColor(ContextCompat.getColor(this, R.color.red));
        } else {
            testStateTv.setTextColor(ContextCompat.getColor(this, R.color.green));
        }
        testStateTv.setText(testParameterModel.getTestState().toString());
    }

    @Override
    public void addData(String[] data) {

        // While zeroing and not yet started, this frame's raw cone (index 1) and side-wall (index
        // 2) readings become the zero offsets and are saved with the parameter model; the frame is
        // otherwise ignored.
        if (isZero && !isStart) {
            testParameterModel.setConeInitValue(data[1].trim());
            testParameterModel.setSideWallInitValue(data[2].trim());

            parameterModelDao.add(testParameterModel);
            isZero = false;
            return;
        }

        // -1 marks that no baseline exists yet; the first frame seen sets the reported depth
        // (index 6) that later frames are compared against, so a frame that only repeats it adds
        // no sample.
        if (lastReturnDepth == -1f) {
            lastReturnDepth = Float.parseFloat(data[6].trim());
        }
        if (isStart) {

            //锥尖阻力值
            float coneTipValue = FormulaUtil.getConeTip(data[1].trim(), testParameterModel.getConeInitValue(), testParameterModel.getConeCoefficient());
            //侧面阻力值
            float sideWallValue = getSide_wall(data[2].trim(), testParameterModel.getSideWallInitValue(), testParameterModel.getSideWallCoefficient());

            tipResistanceTv.setText(String.valueOf(coneTipValue));
            sideWallTv.setText(String.valueOf(sideWallValue));

            //角度倾斜，999 表示无此数值
            String slopeStr = data[4].trim();
            // Slope arrives in tenths, e.g. "35" is 3.5; the "999" marker would become 99.9, which
            // is why the later checks test the raw string.
            float slopeFloat = Float.parseFloat(slopeStr) / 10;

            //温度
            String temperatureStr = String.valueOf(Float.parseFloat(data[5].trim()) / 10);

            // Slope and temperature labels are only refreshed when a slope value is present.
            if (!slopeStr.equals("999")) {
                slopeTv.setText(String.format(getString(R.string.angle), String.valueOf(slopeFloat)));
                temperatureTv.setText(String.format(getString(R.string.centigrade), temperatureStr));
            }


            // Beep and vibration switch on if any limit is exceeded: cone over its alarm, side
            // wall over its alarm, or a real slope above 9. For example, alarm 20 with cone 21
            // beeps. This runs for every frame, even ones that repeat the depth.
            if (!(coneTipValue > coneAlarmValue) && !(sideWallValue > sideWallAlarmValue) && !((slopeFloat > 9f) && !slopeStr.equals("999"))) {
                closeBeepAndVibrate();
            } else {
                openBeepAndVibrate();
            }

            float depth = Float.parseFloat(data[6].trim());

            // The device depth only signals movement; the stored depth is counted separately
            // below.
            if (depth == lastReturnDepth) {
                return;
            }

            lastReturnDepth = depth;

            // The step is added through BigDecimal built from the float strings so repeated sums
            // stay exact in decimal, e.g. 0.3 plus 0.1 gives 0.4 instead of drifting by float
            // error over many samples.
            BigDecimal bigDecimal = new BigDecimal(Float.toString(actualDepth)).add(new BigDecimal(Float.toString(samplingSpace)));
            actualDepth = bigDecimal.floatValue();//深度累计采样间隔

            // A sum of zero, such as a zero sampling space starting from depth 0, writes no
            // record.
            if (actualDepth == 0f) return;


            TestRecordModel recordModel = new TestRecordModel(testParameterModel);
            recordModel.setGCJ02X(GCJ02X);
            recordModel.setGCJ02Y(GCJ02Y);
            recordModel.setDepth(actualDepth);

           // The chart is updated before the record is complete; the record gets its resistance,
           // slope and temperature just below.
           addEntry(actualDepth, coneTipValue, sideWallValue);
            depthTv.setText(String.valueOf(actualDepth));

            // Speed uses the wall-clock time since the previous stored sample, in minutes; the
            // first sample after opening only sets lastTime.
            long time = System.currentTimeMillis();
            if (lastTime != 0) {
                float timeInterval = (float) (time - lastTime) / 1000f / 60f;

                if (timeInterval != 0) {
                    float speed = FormulaUtil.getSpeed(samplingSpace, timeInterval);
                    speedTv.setText(String.format("%s", speed));
                }
            }
            lastTime = time;

            recordModel.setConeTipValue(coneTipValue);
            recordModel.setSideWallValue(sideWallValue);
            recordModel.setSlope(slopeStr.equals("999") ? "" : String.valueOf(slopeFloat));
            recordModel.setTemperature(temperatureStr);

            // The record is saved and then posted on EventBus as a TestRecordModelEvent for any
            // subscribers.
            recordModelDao.add(recordModel);

            EventBus.getDefault().post(new TestRecordModelEvent(recordModel));

        }

    }

    /**
     * 侧壁阻力值
     */
    protected float getSide_wall(String rawValue, String initValue, String coefficient) {
        // Side-wall resistance is (raw − offset) × coefficient, rounded half up to one decimal.
        // For example, raw 105, offset 100 and coefficient 0.33 give 1.65, which rounds to 1.7. A
        // non-numeric string makes BigDecimal throw NumberFormatException.
        BigDecimal raw = new BigDecimal(rawValue);
        BigDecimal init = new BigDecimal(initValue);
        BigDecimal sideWall = raw.subtract(init).multiply(new BigDecimal(coefficient)).setScale(1, BigDecimal.ROUND_HALF_UP);

        return sideWall.floatValue();
    }

    /**
     * Replays stored records in one pass: builds both series, widens the x axis to the deepest
     * record, shows the last record's values and derives speed from the last two records' times.
     */
    private void setData(List<TestRecordModel> testRecordModels) {
        mChart.animateX(3000);

        LineData data = mChart.getData();
        // getDataSetByIndex returns null on the empty LineData set up in initView, so the sets are
        // created here; adding set1 first keeps cone at index 0 and side wall at index 1, as
        // addEntry also expects.
        LineDataSet set1 = (LineDataSet) data.getDataSetByIndex(0);
        LineDataSet set2 = (LineDataSet) data.getDataSetByIndex(1);
        if (set1 == null) {
            set1 = createLineDataSet1();
            data.addDataSet(set1);
        }
        if (set2 == null) {
            set2 = createLineDataSet2();
            data.addDataSet(set2);
        }
        data.setDrawValues(false);

        ArrayList<Entry> values1 = new ArrayList<>();
        ArrayList<Entry> values2 = new ArrayList<>();
        float depth;
        float coneTipValue;
        float sideWallValue;
        XAxis xAxis;

        for (TestRecordModel recordModel : testRecordModels) {
            depth = recordModel.getDepth();
            coneTipValue = recordModel.getConeTipValue();
            values1.add(new Entry(depth, coneTipValue));

            sideWallValue = recordModel.getSideWallValue();
            values2.add(new Entry(depth, sideWallValue));

            xAxis = mChart.getXAxis();
            // The axis maximum only grows, so it ends at the deepest record or the initial window
            // edge, whichever is larger.
            if (depth > xAxis.getAxisMaximum()) {
                xAxis.setAxisMaximum(depth);
            }
        }

        set1.setValues(values1);
        set2.setValues(values2);

        data = mChart.getData();
        data.notifyDataChanged();
        mChart.notifyDataSetChanged();

        // Limiting the visible range keeps a 50-step window scrollable instead of squeezing every
        // record into view.
        mChart.setVisibleXRangeMaximum(xRangeMaximum);
        if (testRecordModels.size() > 0) {
            TestRecordModel recordModel = testRecordModels.get(testRecordModels.size() - 1);
            tipResistanceTv.setText(String.valueOf(recordModel.getConeTipValue()));
            sideWallTv.setText(String.valueOf(recordModel.getSideWallValue()));
            depthTv.setText(String.valueOf(recordModel.getDepth()));
            // A null slope is shown as an empty value in the angle text.
            slopeTv.setText(String.format(getString(R.string.angle), recordModel.getSlope() != null ? recordModel.getSlope() : ""));
            temperatureTv.setText(String.format(getString(R.string.centigrade), recordModel.getTemperature()));
        }

        // Speed needs two records; their time strings are converted by DateUtil and the difference
        // taken in minutes.
        if (testRecordModels.size() > 1) {

            //计算下沉时间
            long time = 0;
            String t1 = testRecordModels.get(testRecordModels.size() - 2).getTime();
            String t2 = testRecordModels.get(testRecordModels.size() - 1).getTime();
            if (!TextUtils.isEmpty(t1) && !TextUtils.isEmpty(t2)) {
                time = DateUtil.getTimeLong(t1);
                float timeInterval = ((float) (DateUtil.getTimeLong(t2) - time)) / 60f / 1000f;

                // Equal timestamps are replaced by 0.01 minutes so getSpeed never receives a zero
                // interval.
                if (timeInterval == 0) {
                    timeInterval = 0.01f;
                }

                float speed = FormulaUtil.getSpeed(samplingSpace, timeInterval);
                speedTv.setText(String.format("%s", speed));
            }
        }
    }

    /**
     * Appends one live sample to both series (cone to index 0, side wall to index 1), extends the
     * depth axis and scrolls so the new depth is in view.
     */
    private void addEntry(float depth, float coneTipValue, float sideWallValue) {

        LineData data = mChart.getData();

        LineDataSet set1 = (LineDataSet) data.getDataSetByIndex(0);
        LineDataSet set2 = (LineDataSet) data.getDataSetByIndex(1);

        if (set1 == null) {
            set1 = createLineDataSet1();
            data.addDataSet(set1);
        }
        if (set2 == null) {
            set2 = createLineDataSet2();
            data.addDataSet(set2);
        }
        data.setDrawValues(false);

        data.addEntry(new Entry(depth, coneTipValue), 0);
        data.addEntry(new Entry(depth, sideWallValue), 1);
        XAxis xAxis = mChart.getXAxis();
        if (depth > xAxis.getAxisMaximum()) {
            xAxis.setAxisMaximum(depth);
        }

        data.notifyDataChanged();
        mChart.notifyDataSetChanged();
        mChart.setVisibleXRangeMaximum(xRangeMaximum);
        // Moving to the new depth keeps the newest sample visible as the test advances.
        mChart.moveViewToX(depth);
    }

    /**
     * Black cone series on the left axis, filled from the line down to the left axis minimum.
     */
    private LineDataSet createLineDataSet1() {
        LineDataSet set = new LineDataSet(null, "");
        set.setAxisDependency(YAxis.AxisDependency.LEFT);
        set.setColor(Color.BLACK);
        set.setHighLightColor(ContextCompat.getColor(this, R.color.light_gray));
        set.setLineWidth(0.5f);
        set.setDrawCircles(false);
        set.setDrawFilled(true);
        set.setFillDrawable(ContextCompat.getDrawable(this, R.drawable.fade_galy));

        set.setFillFormatter(new IFillFormatter() {
            @Override
            public float getFillLinePosition(ILineDataSet dataSet, LineDataProvider dataProvider) {
                // The fill reaches the axis minimum read at draw time, so the shading follows axis
                // changes instead of a fixed value.
                return mChart.getAxisLeft().getAxisMinimum();
            }
        });

        return set;
    }

    /**
     * Red side-wall series bound to the center axis, filled down to that axis's minimum.
     */
    private LineDataSet createLineDataSet2() {
        LineDataSet set = new LineDataSet(null, "");
        set.setAxisDependency(YAxis.AxisDependency.CENTER);
        set.setColor(Color.RED);
        set.setHighLightColor(ContextCompat.getColor(this, R.color.light_gray));
        set.setLineWidth(0.5f);
        set.setDrawCircles(false);
        set.setDrawFilled(true);
        set.setFillDrawable(ContextCompat.getDrawable(this, R.drawable.fade_red));

        set.setFillFormatter(new IFillFormatter() {
            @Override
            public float getFillLinePosition(ILineDataSet dataSet, LineDataProvider dataProvider) {
                return mChart.getAxisCenter().getAxisMinimum();
            }
        });

        return set;
    }

    /**
     * 开始活动
     */
    public static void actionStart(Activity activity, TestParameterModel testParameterModel, boolean isSee, boolean isContinue) {
        // Packs the parameter model and the two flags as extras; the result returns to the
        // caller's onActivityResult under request code 1001.
        Bundle bundle = new Bundle();
        bundle.putSerializable("testParameterModel", testParameterModel);
        bundle.putBoolean("isSee", isSee);
        bundle.putBoolean("isContinue", isContinue);

        Intent intent = new Intent(activity, DoubleBridgeTestActivity.class);
        intent.putExtras(bundle);
        activity.startActivityForResult(intent, 1001);

    }
}
