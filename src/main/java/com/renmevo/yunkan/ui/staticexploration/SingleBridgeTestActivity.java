/*
 * Runs a single-bridge cone penetration test screen: it shows live instrument readings, plots cone
 * tip resistance against depth, saves a record at each depth step, and can replay a saved test.
 * initView sets up the chart and, in view mode, loads the stored records through setData. addData
 * receives an array of instrument fields. Before the test starts it stores the zero reading; once
 * started it computes tip resistance, raises alarms, advances depth by the sampling spacing and
 * appends a point through addEntry. The flags and counters it uses (isZero, isStart, actualDepth,
 * lastReturnDepth, lastTime) persist across calls, and actionStart builds the launching Intent.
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
 * 单桥静力触探测试
 */
public class SingleBridgeTestActivity extends TestBaseActivity {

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

    /**
     * Alarm threshold for tip resistance, read in initView; drawn as the limit line and compared
     * against each live tip value in addData.
     */
    float coneAlarmValue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_single_bridge_test);
        // Binding must follow setContentView so the bound views exist; initView below already uses
        // them.
        ButterKnife.bind(this);

        setBarTitle(R.string.single_bridge_test);

        initView();
    }

    private void initView() {

        // A stored zero value means the test is being resumed, so zeroing is skipped and isZero is
        // cleared; addData will then not overwrite the saved init value.
        if (!TextUtils.isEmpty(testParameterModel.getConeInitValue())) {
            isZero = false;
            zeroBtn.setEnabled(false);
            zeroBtn.setVisibility(View.GONE);
            speedLl.setVisibility(View.VISIBLE);
        }

        if (!isSee) {
            // For a live test, continue from the deepest saved record so new depths and the
            // chart's start follow on from it.
            TestRecordModel model = recordModelDao.queryMaxDepth(testParameterModel.getId());
            if (model != null) {
                actualDepth = model.getDepth();
                axisMinimum = model.getDepth();
            }
        }

        // The parameter is divided by 100, e.g. 10 becomes 0.1; the visible depth window holds 50
        // steps, 0.1 × 50 = 5.
        samplingSpace = testParameterModel.getSamplingSpace() / 100f;
        xRangeMaximum = samplingSpace * 50f;

        setTestState();

        mChart.setVertical(true);
        mChart.getLegend().setEnabled(false); // 关闭图例
        mChart.setTouchEnabled(true);// 触摸效果
        Description description = new Description();
        description.setText(getString(R.string.depth));
        description.setTextColor(Color.BLACK);
        description.setLabelRotationAngle(-90);
        mChart.setDescription(description);
        LeftMarkerView mv1 = new LeftMarkerView(this, true);
        TopMarkerView mv2 = new TopMarkerView(this, true);
        mChart.setMyMarkerView(mv1, mv2);
        mChart.setDragEnabled(true);// 可拖动
        mChart.setExtraTopOffset(5f);
        mChart.setScaleEnabled(false);// 图表上的手势缩放禁用
        mChart.setDrawGridBackground(false);
        mChart.setOnChartValueSelectedListener(this);
        mChart.setPinchZoom(true);// 双指缩放
        mChart.setBackgroundColor(Color.WHITE);

        // 创建一个空的数据对象，并把图表的数据加入
        LineData lineData = new LineData();
        mChart.setData(lineData);

        XAxis xAxis = mChart.getXAxis();
        xAxis.setTextColor(Color.BLACK);
        xAxis.setDrawGridLines(false);// 垂直分割线是否显示，
        xAxis.setGridLineWidth(0.5f);// 设置网格线的宽度
        xAxis.setGridColor(ContextCompat.getColor(this, R.color.gray));
        xAxis.enableGridDashedLine(10f, 10f, 0f);// 网格线虚线
        xAxis.setGranularityEnabled(true);
        xAxis.setAvoidFirstLastClipping(true);
        xAxis.setEnabled(true);
        xAxis.setDrawLabels(true);
        xAxis.setDrawAxisLine(true);
        // The x axis carries depth, starting at the resumed depth and spanning one window.
        xAxis.setAxisMinimum(axisMinimum);
        xAxis.setAxisMaximum(axisMinimum + xRangeMaximum);// 最大值
        xAxis.setLabelCount(11, true);
        xAxis.setPosition(XAxis.XAxisPosition.BOTH_SIDED);
        xAxis.setDrawScale(true);
        xAxis.setLabelRotationAngle(-90);

        YAxis leftAxis = mChart.getAxisLeft();
        leftAxis.setTextColor(Color.BLACK);
        leftAxis.setTitleLabel(getString(R.string.mpa));
        leftAxis.setDrawScale(true);
        leftAxis.setDrawZeroLine(false);// 不绘制零线
        leftAxis.setAxisLineColor(ContextCompat.getColor(this, R.color.light_gray_8));
        leftAxis.setDrawGridLines(false);
        leftAxis.setLabelRotationAngle(-90);

        coneAlarmValue = testParameterModel.getConeAlarmValue();
        // 最大值为报警值的1.2倍
        leftAxis.setAxisMaximum(coneAlarmValue * 6 / 5f);
        // Dashed line at the alarm value; with an alarm of 20 the axis above tops out at 24 and
        // the line sits at 20.
        LimitLine llXAxis = new LimitLine(coneAlarmValue, "");
        llXAxis.setLineWidth(1f);
        llXAxis.setLineColor(Color.BLACK);
        llXAxis.enableDashedLine(10f, 10f, 0f);
        llXAxis.setLabelPosition(com.github.mikephil.charting.components.LimitLine.LimitLabelPosition.RIGHT_TOP);
        llXAxis.setTextSize(10f);
        leftAxis.addLimitLine(llXAxis);


        YAxis rightAxis = mChart.getAxisRight();
        rightAxis.setEnabled(false);  // 没有右侧坐标轴线
        rightAxis.setDrawGridLines(false);

        YAxis centerAxis = mChart.getAxisCenter();
        centerAxis.setEnabled(false);  // 没有中间坐标轴线


        // View mode plots the whole saved list once instead of taking live data.
        if (isSee) {
            List<TestRecordModel> modelList = recordModelDao.queryListByTestId(testParameterModel.getId());
            if (!modelList.isEmpty()) {
                setData(modelList);
            }
        }

    }

    @Override
    public void setTestState() {
        // Red marks a test not yet started; every other state shows green.
        if (testParameterModel.getTestState() == TestState.未开始) {
            testStateTv.setTextColor(ContextCompat.getColor(SingleBridgeTestActivity.this, R.color.red));
        } else {
            testStateTv.setTextColor(ContextCompat.getColor(SingleBridgeTestActivity.this, R.color.green));
        }
        testStateTv.setText(testParameterModel.getTestState().toString());
    }

    @Override
    public void addData(String[] s) {
        // Zero step: the raw cone reading in s[1] becomes the init value and is saved at once, so
        // later tip calculations and resumed tests use it.
        if (isZero && !isStart) { // 设置零点
            // 单桥记录初始值
            testParameterModel.setConeInitValue(s[1].trim());
            parameterModelDao.add(testParameterModel);
            isZero = false;
        } else {
            // -1 marks no reading yet; the first instrument depth becomes the baseline so that
            // this first frame does not count as movement.
            if (lastReturnDepth == -1) {
                lastReturnDepth = Float.parseFloat(s[6].trim());// 第一次从仪器返回的深度
            }

            if (isStart) {
                // Tip resistance comes from the raw reading, the zero value and the cone
                // coefficient.
                float tip = FormulaUtil.getConeTip(s[1].trim(), testParameterModel.getConeInitValue(), testParameterModel.getConeCoefficient());
                // 锥尖阻力
                tipResistanceTv.setText(String.valueOf(tip));

                String slopeTip_ = s[4].trim();
                // Slope and temperature arrive scaled by 10, e.g. "45" gives 4.5. The raw text
                // "999" means no slope: the text views are left unchanged, the alarm ignores
                // slope, and the record stores an empty slope.
                float slopeTip = Float.parseFloat(slopeTip_) / 10f;
                // 温度
                String temperature = String.valueOf(Float.parseFloat(s[5].trim()) / 10f);

                if (!slopeTip_.equals("999")) {
                    slopeTv.setText(String.format(getString(R.string.angle), String.valueOf(slopeTip)));
                    temperatureTv.setText(String.format(getString(R.string.centigrade), temperature));
                }

                //锥尖阻力超限或者锥杆偏斜大于9度时报警
                if (tip > coneAlarmValue || (slopeTip > 9 && !slopeTip_.equals("999"))) {
                    // 开启报警提示音和振动效果
                    openBeepAndVibrate();
                } else {
                    // Otherwise the alarm is switched off, so it stops as soon as readings return
                    // within limits.
                    closeBeepAndVibrate();
                }

                // 仪器深度返回解析处理
                float depth = Float.parseFloat(s[6].trim());
                // The instrument depth only signals that the rod moved; unchanged frames are
                // dropped, and the recorded depth grows by one spacing per change rather than
                // copying the instrument value.
                if (depth == lastReturnDepth) {
                    return;
                }
                lastReturnDepth = depth;
                // 实际的深度值
                BigDecimal add = new BigDecimal(Float.toString(actualDepth)).add(new BigDecimal(Float.toString(samplingSpace)));
                actualDepth = add.floatValue();

                // An accumulated depth of exactly zero is not plotted or saved.
                if (actualDepth == 0.0f) {
                    return;
                }

                TestRecordModel recordModel = new TestRecordModel(testParameterModel);
                recordModel.setGCJ02X(GCJ02X);
                recordModel.setGCJ02Y(GCJ02Y);
                recordModel.setDepth(actualDepth);

                addEntry(actualDepth, tip);

                depthTv.setText(String.valueOf(actualDepth));

                // The first saved step only sets lastTime; later steps divide the spacing by the
                // minutes elapsed, e.g. 30000 ms gives 0.5 min, and a zero interval skips the
                // speed update.
                long curTime = System.currentTimeMillis();
                //只有在lastTime不为0的第二次数据处理时才计算速度
                if (lastTime != 0) {
                    //计算时间差
                    float timeDiff = (curTime - lastTime) / 1000.0f / 60f;
                    if (timeDiff != 0) {
                        speedTv.setText(String.format("%s", FormulaUtil.getSpeed(samplingSpace, timeDiff)));
                    }
                }
                lastTime = curTime;
                //记录每一次上传的数据
                recordModel.setConeTipValue(tip);
                recordModel.setSlope(slopeTip_.equals("999") ? "" : String.valueOf(slopeTip));
                recordModel.setTemperature(temperature);
                // The record is saved before being posted on EventBus, so subscribers receive an
                // already stored record.
                recordModelDao.add(recordModel);

                EventBus.getDefault().post(new TestRecordModelEvent(recordModel));
            }
        }
    }

    /**
     * Replaces the dataset's values with the full list, stretches the x axis to the deepest depth,
     * fills the text views from the last record, and derives speed from the timestamps of the last
     * two records.
     */
    private void setData(List<TestRecordModel> modelList) {

        mChart.animateX(3000);

        LineData data = mChart.getData();
        LineDataSet set = (LineDataSet) data.getDataSetByIndex(0);

        // 处理数据
        if (set == null) {
            set = createLineDataSet();
            data.addDataSet(set);
            // 不在曲线点上显示数值
            data.setDrawValues(false);
        }

        List<Entry> entries = new ArrayList<>();
        for (TestRecordModel model : modelList) {
            float depth = model.getDepth();
            float tip = model.getConeTipValue();
            entries.add(new Entry(depth, tip));

            XAxis xAxis = mChart.getXAxis();
            float maximum = xAxis.getAxisMaximum();
            if (depth > maximum) {
                xAxis.setAxisMaximum(depth);
            }
        }
        set.setValues(entries);

        // 通知数据已改变
        data.notifyDataChanged();

        // 让图表显示更新后的数据
        mChart.notifyDataSetChanged();

        // 限制数据视图
        mChart.setVisibleXRangeMaximum(xRangeMaximum);

        if (modelList.size() > 0) {
            TestRecordModel model = modelList.get(modelList.size() - 1);
            tipResistanceTv.setText(String.valueOf(model.getConeTipValue()));
            depthTv.setText(String.valueOf(model.getDepth()));
            slopeTv.setText(String.format(getString(R.string.angle), model.getSlope() != null ? model.getSlope() : ""));
            temperatureTv.setText(String.format(getString(R.string.centigrade), model.getTemperature()));
        }

        if (modelList.size() > 1) {
            String beforeTime = modelList.get(modelList.size() - 2).getTime();
            String now = modelList.get(modelList.size() - 1).getTime();
            if (!TextUtils.isEmpty(beforeTime) && !TextUtils.isEmpty(now)) {
                // 时间差
                long beforeLong = DateUtil.getTimeLong(beforeTime);
                long nowLong = DateUtil.getTimeLong(now);
                float timeDiff = (nowLong - beforeLong) / 60f / 1000f;
                // Equal timestamps would give a zero divisor, so 0.01 min is used instead.
                if (timeDiff == 0) { // 误差数据因为时间一致
                    timeDiff = 0.01f;
                }

                speedTv.setText(String.format("%s", FormulaUtil.getSpeed(samplingSpace, timeDiff)));
            }
        }

    }

    /**
     * @param depth 深度
     * @param tip   锥尖阻力
     */
    private void addEntry(float depth, float tip) {

        // Appends one point to dataset 0, creating and styling the set on first use.
        LineData data = mChart.getData();

        LineDataSet set = (LineDataSet) data.getDataSetByIndex(0);

        // 数据处理
        if (set == null) {
            set = createLineDataSet();
            data.addDataSet(set);
            // 不在曲线点上显示数值
            data.setDrawValues(false);
        }

        // 往折线中添加数据
        data.addEntry(new Entry(depth, tip), 0);

        // 设置坐标轴的范围
        XAxis xAxis = mChart.getXAxis();
        float maximum = xAxis.getAxisMaximum();
        if (depth > maximum) {
            xAxis.setAxisMaximum(depth);
        }
        YAxis leftAxis = mChart.getAxisLeft();
        // The tip axis widens in either direction to fit the new value; the fill formatter follows
        // any lowered minimum.
        if (tip > leftAxis.getAxisMaximum()) {
            leftAxis.setAxisMaximum(tip);
        } else if (tip < leftAxis.getAxisMinimum()) {
            leftAxis.setAxisMinimum(tip);
        }

        // 通知数据已改变
        data.notifyDataChanged();

        // 让图表显示更新后的数据
        mChart.notifyDataSetChanged();

        // 限制数据视图
        mChart.setVisibleXRangeMaximum(xRangeMaximum);

        // Scrolls so the newest depth stays in view inside the limited window.
        mChart.moveViewToX(depth);

    }

    /**
     * Black thin line without point circles, filled from the curve down to the left axis minimum,
     * read each time the fill is drawn.
     */
    private LineDataSet createLineDataSet() {

        LineDataSet set = new LineDataSet(null, "");
        set.setAxisDependency(YAxis.AxisDependency.LEFT);
        set.setColor(Color.BLACK);
        set.setHighLightColor(ContextCompat.getColor(this, R.color.light_gray));
        set.setLineWidth(0.5f);
        set.setDrawCircles(false);
        set.setDrawFilled(true);
        set.setFillDrawable(ContextCompat.getDrawable(this, R.drawable.fade_galy));

        // 填充到左轴最小值
        set.setFillFormatter(new IFillFormatter() {
            @Override
            public float getFillLinePosition(ILineDataSet dataSet, LineDataProvider dataProvider) {
                return mChart.getAxisLeft().getAxisMinimum();
            }
        });

        return set;
    }

    /**
     * @param activity   启动的界面
     * @param model      测试参数
     * @param isSee      当前查看状态
     * @param isContinue 是否继续测试
     */
    public static void actionStart(Activity activity, TestParameterModel model, boolean isSee, boolean isContinue) {
        // The model and both flags travel under fixed keys; request code 1001 lets the caller
        // identify the result.
        Bundle bundle = new Bundle();
        bundle.putSerializable("testParameterModel", model);
        bundle.putBoolean("isSee", isSee);
        bundle.putBoolean("isContinue", isContinue);

        //跳转到当前Activity进行处理
        Intent intent = new Intent(activity, SingleBridgeTestActivity.class);
        intent.putExtras(bundle);
        activity.startActivityForResult(intent, 1001);
    }
}
