/*
 * Runs the pore pressure test screen. It turns raw device readings into cone tip, side wall and
 * pore pressure values, shows them, plots them against depth on a vertical chart with three y
 * axes, and saves each new depth as a record. initView reads testParameterModel and either loads
 * every stored record at once (playback, isSee) or gets ready for live readings. addData first
 * captures the zero values, and once started it computes values, raises alarms and records one
 * point for each change in the reported depth. setData and addEntry share the same three data
 * sets, created in a fixed index order, and inherited state such as isZero, isStart, actualDepth,
 * lastReturnDepth and lastTime, while the dissipation button pauses the test and a successful
 * return from that screen resumes it.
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
import com.renmevo.yunkan.util.ToastUtil;
import com.renmevo.yunkan.view.LeftMarkerView;
import com.renmevo.yunkan.view.TopMarkerView;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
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
 * 孔隙水压力测试页面
 */

public class PorePressureTestActivity extends TestBaseActivity {

    /**
     * These text views are assigned by the generated binding class during ButterKnife.bind in
     * onCreate; addData writes live values into them and setData writes the last stored record.
     */
    @BindView(R.id.tip_resistance_tv)
    TextView tipResistanceTv;
    @BindView(R.id.side_wall_tv)
    TextView sideWallTv;
    @BindView(R.id.pore_pressure_tv)
    TextView porePressureTv;
    @BindView(R.id.depth_tv)
    TextView depthTv;
    @BindView(R.id.test_state_tv)
    TextView testStateTv;
    @BindView(R.id.slope_tv)
    TextView slopeTv;
    @BindView(R.id.temperature_tv)
    TextView temperatureTv;

    /**
     * 锥尖报警值
     */
    float coneAlarmValue;
    /**
     * 侧壁报警值
     */
    float sideWallAlarmValue;
    /**
     * 孔隙水压力报警值
     */
    private static final float WAM_PORE_PRESSURE = 2000;
    /**
     * Passed to DissipationTestActivity and matched in onActivityResult, where a successful return
     * restarts measuring.
     */
    private static final int REQUEST_DISSIPATION_TEST = 100;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pore_pressure_test);
        ButterKnife.bind(this);
        ButterKnife.bind(this);

        setBarTitle(R.string.pore_pressure_test);
        // initView must run after binding and setContentView because it reads bound views and
        // configures mChart.
        initView();
    }

    /**
     * Order matters here: isZero, actualDepth and axisMinimum must be settled before the x axis
     * bounds are computed, and the chart must hold an empty LineData before setData adds data sets
     * to it.
     */
    private void initView() {
        //标定初始值不为空标记为初始化过
        if(!TextUtils.isEmpty(testParameterModel.getConeInitValue())
                && !TextUtils.isEmpty(testParameterModel.getSideWallInitValue())
                && !TextUtils.isEmpty(testParameterModel.getPorePressureInitValue())){
            // With all three zero values already stored, zeroing is skipped, so addData goes
            // straight to the measurement branch.
            isZero = false;
            zeroBtn.setEnabled(false);
            zeroBtn.setVisibility(View.GONE);
            speedLl.setVisibility(View.VISIBLE);
        }

        // For a live or continued test, depth resumes from the deepest stored record, so new
        // points continue below it and the x axis starts there.
        if(!isSee) {
            TestRecordModel maxDepthRecordModel = recordModelDao.queryMaxDepth(testParameterModel.getId());
            if (maxDepthRecordModel != null) {
                actualDepth = maxDepthRecordModel.getDepth();
                axisMinimum = maxDepthRecordModel.getDepth();
            }
        }

        // The stored sampling space is scaled down by 100 to give the depth step added per new
        // point; the visible window is 50 steps long, so a step of 0.1 gives a window of 5.
        samplingSpace = testParameterModel.getSamplingSpace() / 100;
        xRangeMaximum = 50 * samplingSpace;

        setTestState();
        mChart.setVertical(true);

        // 隐藏图例
        Legend legend = mChart.getLegend();
        legend.setEnabled(false);

        // 是否可以拖拽缩放
        mChart.setTouchEnabled(true);

        //图表描述
        Description description = new Description();
        description.setText(getString(R.string.depth));
        description.setTextColor(Color.BLACK);
        description.setLabelRotationAngle(-90);
        mChart.setDescription(description);

        // 开启左右标识
        LeftMarkerView leftMarkerView = new LeftMarkerView(this,true);
        TopMarkerView topMarkerView = new TopMarkerView(this,true);
        mChart.setMyMarkerView(leftMarkerView,topMarkerView);

        // 是否可以拖拽
        mChart.setDragEnabled(true);

        mChart.setExtraTopOffset(5f);

        // 不可缩放
        mChart.setScaleEnabled(false);

        // 不绘制网格背景
        mChart.setDrawGridBackground(false);

        // 设置数据选择监听
        mChart.setOnChartValueSelectedListener(this);

        // 设置x轴y轴均可拖动或者缩放
        mChart.setPinchZoom(true);

        // 设置背景色
        mChart.setBackgroundColor(Color.WHITE);

        // An empty LineData is set now so that setData and addEntry can fetch it through
        // mChart.getData() and attach data sets lazily.
        LineData data = new LineData();
        // 数据
        mChart.setData(data);

        // 获取x轴
        XAxis xAxis = mChart.getXAxis();
        xAxis.setTextColor(Color.BLACK);
        xAxis.setDrawGridLines(false);
        xAxis.setGridLineWidth(0.5f);
        xAxis.setGridColor(ContextCompat.getColor(this, R.color.gray));
        xAxis.enableGridDashedLine(10f, 10f, 0f);
        xAxis.setGranularityEnabled(true);
        xAxis.setAvoidFirstLastClipping(true);

        xAxis.setEnabled(true);
        xAxis.setDrawLabels(true);
        xAxis.setDrawAxisLine(true);
        // The x axis (depth) spans one window from the starting depth; setData and addEntry raise
        // the maximum whenever a depth passes it.
        xAxis.setAxisMinimum(axisMinimum);
        xAxis.setAxisMaximum(axisMinimum+xRangeMaximum);
        // Forcing 11 labels splits the window into 10 equal intervals.
        xAxis.setLabelCount(11,true);
        xAxis.setPosition(XAxis.XAxisPosition.BOTH_SIDED);
        xAxis.setDrawScale(true);
        xAxis.setLabelRotationAngle(-90);

        // 获取y轴，左、中、右
        YAxis leftAxis = mChart.getAxisLeft();
        leftAxis.setTextColor(Color.BLACK);
        leftAxis.setTitleLabel(getString(R.string.mpa));
        leftAxis.setDrawScale(true);
//        从标定获得Y度最大值赋值
        coneAlarmValue = testParameterModel.getConeAlarmValue();
        LimitLine coneAlarmLine = new LimitLine(coneAlarmValue,"");
        coneAlarmLine.setLineWidth(1f);
        coneAlarmLine.setLineColor(Color.BLACK);
        coneAlarmLine.enableDashedLine(10f, 10f, 0f);
        coneAlarmLine.setLabelPosition(LimitLine.LimitLabelPosition.RIGHT_TOP);
        coneAlarmLine.setTextSize(10f);
        leftAxis.addLimitLine(coneAlarmLine);

        leftAxis.setDrawZeroLine(false);
        leftAxis.setDrawGridLines(false);
        leftAxis.setLabelRotationAngle(-90f);
        leftAxis.setAxisMaximum(coneAlarmValue*5/4);

        YAxis centerAxis = mChart.getAxisCenter();
        centerAxis.setTextColor(Color.BLACK);
        centerAxis.setTitleLabel(getString(R.string.kpa));
        centerAxis.setDrawScale(true);
        //        从标定获得Y度最大值赋值
        sideWallAlarmValue = testParameterModel.getSideWallAlarmValue();
        LimitLine sideWallAlarmLine = new LimitLine(sideWallAlarmValue,"");
        sideWallAlarmLine.setLineWidth(1f);
        sideWallAlarmLine.setLineColor(Color.RED);
        sideWallAlarmLine.enableDashedLine(10f, 10f, 0f);
        sideWallAlarmLine.setLabelPosition(LimitLine.LimitLabelPosition.RIGHT_TOP);
        sideWallAlarmLine.setTextSize(10f);
        centerAxis.addLimitLine(sideWallAlarmLine);
        centerAxis.setDrawZeroLine(false);
        centerAxis.setDrawGridLines(false);
        centerAxis.setLabelRotationAngle(-90f);
        centerAxis.setAxisMaximum(sideWallAlarmValue*6/5);

        //        获取右侧的yAxis
        YAxis rightAxis = mChart.getAxisRight();
        rightAxis.setTextColor(Color.BLACK);
        rightAxis.setTitleLabel(getString(R.string.kpa));
        rightAxis.setDrawScale(true);
        rightAxis.setDrawZeroLine(false);
        rightAxis.setDrawGridLines(false);
        rightAxis.setLabelRotationAngle(-90f);
        // The pore pressure axis is capped at the fixed alarm constant and has no limit line.
        rightAxis.setAxisMaximum(WAM_PORE_PRESSURE);

        // Playback loads every record for this test and plots them together; an empty list leaves
        // the chart blank.
        if(isSee){
            List<TestRecordModel> model = recordModelDao.queryListByTestId(testParameterModel.getId());
            if (!model.isEmpty()){
                setData(model);
            }
        }

        dissipationBtn.setVisibility(View.VISIBLE);
        dissipationBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dissipation test needs the device connection, so nothing changes while
                // disconnected.
                if(!isConnect){
                    ToastUtil.showShort(R.string.bluetooth_disconnected);
                    return;
                }
                //停止测试
                isStart = false;
                measureBtn.setText(R.string.measure);
                setTestState();
                DissipationTestActivity.actionStart(PorePressureTestActivity.this,testParameterModel,null,false,REQUEST_DISSIPATION_TEST);
            }
        });
    }

    /**
     * 设置底部测试状态
     */
    @Override
    public void setTestState(){
        // The not-started state TestState.未开始 shows in red and every other state in green; the
        // label is the state's toString.
        if(testParameterModel.getTestState() == TestState.未开始){
            testStateTv.setTextColor(ContextCompat.getColor(this,R.color.red));
        }else{
            testStateTv.setTextColor(ContextCompat.getColor(this,R.color.green));
        }
        testStateTv.setText(testParameterModel.getTestState().toString());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK return resumes measuring; a cancelled return leaves the test paused.
        if(requestCode == REQUEST_DISSIPATION_TEST && resultCode == RESULT_OK) {
            isStart = true;
            measureBtn.setText(R.string.suspend);
            setTestState();
        }
    }

    /**
     * Reads fields by index: 1 to 3 are the raw cone, side wall and pore pressure readings, 4 the
     * slope, 5 the temperature and 6 the reported depth, so the array needs at least seven
     * entries. Any non-numeric field throws NumberFormatException from the parse calls.
     */
    @Override
    public void addData(String[] strings) {
        //设置0时步骤
        if (isZero && !isStart) {
            // While zeroing and not started, the raw readings become the stored init values and
            // are saved, and the method returns so this reading is not measured.
            testParameterModel.setConeInitValue(strings[1].trim());
            testParameterModel.setSideWallInitValue(strings[2].trim());
            testParameterModel.setPorePressureInitValue(strings[3].trim());
            parameterModelDao.add(testParameterModel);
            isZero = false;
            return;
        }

        // -1 marks no reading seen yet; the first reading seeds it so that it does not count as a
        // depth change.
        if (lastReturnDepth == -1) {
            lastReturnDepth = Float.parseFloat(strings[6].trim());
        }

        //开始标记
        if (isStart) {


            // Each value is computed from its raw reading, the stored init value and a
            // coefficient, so zeroing must have happened first.
            float resistance = FormulaUtil.getConeTip(
                    strings[1].trim()
                    ,testParameterModel.getConeInitValue()
                    ,testParameterModel.getConeCoefficient());

            float sideWall = FormulaUtil.getSideWall(
                    strings[2].trim()
                    ,testParameterModel.getSideWallInitValue()
                    ,testParameterModel.getSideWallCoefficient());

            float porePressure = FormulaUtil.getPorePressure(
                    strings[3].trim()
                    ,testParameterModel.getPorePressureInitValue()
                    ,testParameterModel.getHoleCoefficient());

            tipResistanceTv.setText(String.valueOf(resistance));
            sideWallTv.setText(String.valueOf(sideWall));
            porePressureTv.setText(String.valueOf(porePressure));

            String slopeString = strings[4].trim();
            // Slope and temperature arrive in tenths, e.g. "125" becomes 12.5. A slope of "999"
            // means no slope: the labels are not updated and the record stores an empty slope.
            float slope = Float.parseFloat(slopeString) / 10;
            String temperature = String.valueOf(Float.parseFloat(strings[5].trim()) / 10);

            if(!slopeString.equals("999")){
                slopeTv.setText(String.format(getString(R.string.angle),String.valueOf(slope)));
                temperatureTv.setText(String.format(getString(R.string.centigrade),temperature));
            }

            // The beeper turns on when any value is above its alarm, or when a valid slope is
            // above 9, and otherwise turns off, so it stops once readings fall back. The "999"
            // check is needed because 999 still parses as 99.9.
            if (resistance > coneAlarmValue || sideWall > sideWallAlarmValue || porePressure > WAM_PORE_PRESSURE){
                openBeepAndVibrate();
            }else if(slope > 9 && !slopeString.equals("999")){
                openBeepAndVibrate();
            }else {
                closeBeepAndVibrate();
            }

            // Only a change in the reported depth produces a record, and its size is ignored: each
            // change adds exactly one sampling step, e.g. 1.2 plus a 0.1 step gives 1.3.
            float currentReturnDepth = Float.parseFloat(strings[6].trim());

            if (currentReturnDepth == lastReturnDepth){
                return;
            }

            lastReturnDepth = currentReturnDepth;

            // Adding through decimal strings gives the float nearest the decimal sum at each step,
            // so repeated additions do not drift.
            BigDecimal b1 = new BigDecimal(Float.toString(actualDepth));
            BigDecimal b2 = new BigDecimal(Float.toString(samplingSpace));
            actualDepth = b1.add(b2).floatValue();

            // A resulting depth of 0 produces no record or chart point.
            if (actualDepth == 0)
                return;

            TestRecordModel recordModel = new TestRecordModel(testParameterModel);
            recordModel.setDepth(actualDepth);

            addEntry(actualDepth,resistance,sideWall,porePressure);

            depthTv.setText(String.valueOf(actualDepth));

            long currentTime = System.currentTimeMillis();
            // Speed uses the time since the previous recorded point in minutes, e.g. 30000 ms
            // gives 0.5. The first point only sets lastTime, and a zero interval skips the update.
            if(lastTime != 0){
                float t = (currentTime - lastTime) / 1000f / 60;
                //防止除数为0情况
                if(t != 0) {
                    float speed = FormulaUtil.getSpeed(samplingSpace, t);
                    speedTv.setText(String.format("%s", speed));
                }
            }
            lastTime = currentTime;

            recordModel.setConeTipValue(resistance);
            recordModel.setSideWallValue(sideWall);
            recordModel.setPorePressureValue(porePressure);
            recordModel.setSlope(slopeString.equals("999") ? "" : String.valueOf(slope));
            recordModel.setTemperature(temperature);

            // The record is saved first and then posted on EventBus for any subscribers to the new
            // record.
            recordModelDao.add(recordModel);

            TestRecordModelEvent event = new TestRecordModelEvent(recordModel);
            EventBus.getDefault().post(event);
        }
    }

    /**
     * 回放准备数据
     *
     * @param recordModels
     */
    private void setData(List<TestRecordModel> recordModels) {
        // Playback: builds all three series at once instead of adding points one by one.
        mChart.animateX(3000);
        LineData data = mChart.getData();

        // Missing data sets are created in the same index order as in addEntry (0 cone, 1 side
        // wall, 2 pore pressure) so that the indexes used elsewhere match.
        LineDataSet set1 = (LineDataSet) data.getDataSetByIndex(0);
        LineDataSet set2 = (LineDataSet) data.getDataSetByIndex(1);
        LineDataSet set3 = (LineDataSet) data.getDataSetByIndex(2);

        if (set1 == null) {
            set1 = createLineDataSet1();
            data.addDataSet(set1);
        }
        if (set2 == null) {
            set2 = createLineDataSet2();
            data.addDataSet(set2);
        }
        if (set3 == null) {
            set3 = createLineDataSet3();
            data.addDataSet(set3);
        }
//        图表去掉值
        data.setDrawValues(false);

        List<Entry> values1 = new ArrayList<>();
        List<Entry> values2 = new ArrayList<>();
        List<Entry> values3 = new ArrayList<>();
        for (TestRecordModel model : recordModels) {
            float depth = model.getDepth();
            values1.add(new Entry(depth, model.getConeTipValue()));
            values2.add(new Entry(depth, model.getSideWallValue()));
            values3.add(new Entry(depth, model.getPorePressureValue()));

            XAxis xAxis = mChart.getXAxis();
            // The x maximum is raised to the deepest record so that all records fit.
            if(depth > xAxis.getAxisMaximum()){
                xAxis.setAxisMaximum(depth);
            }
        }

        set1.setValues(values1);
        set2.setValues(values2);
        set3.setValues(values3);
        data.notifyDataChanged();
        mChart.notifyDataSetChanged();
        // The window is limited after the chart is notified, so only 50 steps show at once and the
        // rest is reached by dragging.
        mChart.setVisibleXRangeMaximum(xRangeMaximum);

        if(recordModels.size() > 0) {
            TestRecordModel model = recordModels.get(recordModels.size() - 1);
            tipResistanceTv.setText(String.valueOf(model.getConeTipValue()));
            sideWallTv.setText(String.valueOf(model.getSideWallValue()));
            porePressureTv.setText(String.valueOf(model.getPorePressureValue()));
            depthTv.setText(String.valueOf(model.getDepth()));
            slopeTv.setText(String.format(getString(R.string.angle),model.getSlope() != null ? model.getSlope() : ""));
            temperatureTv.setText(String.format(getString(R.string.centigrade),model.getTemperature()));
        }

        //回放时计算速度
        if(recordModels.size() > 1){
            String time1 = recordModels.get(recordModels.size() - 2).getTime();
            String time2 = recordModels.get(recordModels.size() - 1).getTime();
            if(!TextUtils.isEmpty(time1) && !TextUtils.isEmpty(time2)){
                long start = DateUtil.getTimeLong(time1);
                long end = DateUtil.getTimeLong(time2);
                float t = (end - start) / 60f / 1000;
                if(t == 0){
                    t = 0.01f;
                }
                float speed = FormulaUtil.getSpeed(samplingSpace,t);
                speedTv.setText(String.format("%sm/min", speed));
            }
        }
    }

    /**
     * 添加图表数据
     *
     * @param xValue
     * @param value1
     * @param value2
     * @param value3
     */
    private void addEntry(float xValue, float value1, float value2, float value3) {
//        获取数据信息
        LineData data = mChart.getData();

        // Missing sets are created in index order 0, 1, 2, matching the indexes used by
        // data.addEntry below.
        ILineDataSet set1 = data.getDataSetByIndex(0);
        ILineDataSet set2 = data.getDataSetByIndex(1);
        ILineDataSet set3 = data.getDataSetByIndex(2);

        if (set1 == null) {
            set1 = createLineDataSet1();
            data.addDataSet(set1);
        }
        if (set2 == null) {
            set2 = createLineDataSet2();
            data.addDataSet(set2);
        }
        if (set3 == null) {
            set3 = createLineDataSet3();
            data.addDataSet(set3);
        }
//        图表去掉值
        data.setDrawValues(false);
//        添加数据
        data.addEntry(new Entry(xValue, value1), 0);
        data.addEntry(new Entry(xValue, value2), 1);
        data.addEntry(new Entry(xValue, value3), 2);

        XAxis xAxis = mChart.getXAxis();
        if(xValue > xAxis.getAxisMaximum()){
            xAxis.setAxisMaximum(xValue);
        }
//        通知数据更新
        data.notifyDataChanged();
        mChart.notifyDataSetChanged();
        mChart.setVisibleXRangeMaximum(xRangeMaximum);
        // Scrolling to the new depth keeps the latest point in view as the test goes deeper.
        mChart.moveViewToX(xValue);
    }


    /**
     * Cone series on the left axis in black, filled down to the left axis minimum.
     */
    private LineDataSet createLineDataSet1() {
        LineDataSet set = new LineDataSet(null, "");
        set.setAxisDependency(YAxis.AxisDependency.LEFT);
        set.setColor(Color.BLACK);
        set.setHighLightColor(ContextCompat.getColor(this, R.color.grayay));
        set.setLineWidth(0.5f);
        set.setDrawCircles(false);
        set.setDrawFilled(true);
        set.setFillDrawable(ContextCompat.getDrawable(this, R.drawable.fade_galy));
        set.setFillFormatter(new IFillFormatter() {
            @Override
            public float getFillLinePosition(ILineDataSet dataSet, LineDataProvider dataProvider) {
                return mChart.getAxisLeft().getAxisMinimum();
            }
        });
        return set;
    }

    /**
     * Side wall series on the center axis in red, filled down to the center axis minimum.
     */
    private LineDataSet createLineDataSet2() {
        LineDataSet set = new LineDataSet(null, "");
        set.setAxisDependency(YAxis.AxisDependency.CENTER);
        set.setColor(Color.RED);
        set.setHighLightColor(ContextCompat.getColor(this, R.color.grayay));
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
     * Pore pressure series on the right axis in light blue, filled down to the right axis minimum.
     */
    private LineDataSet createLineDataSet3() {
        LineDataSet set = new LineDataSet(null, "");
        set.setAxisDependency(YAxis.AxisDependency.RIGHT);
        set.setColor(ContextCompat.getColor(this, R.color.light_blue));
        set.setHighLightColor(ContextCompat.getColor(this, R.color.grayay));
        set.setLineWidth(0.5f);
        set.setDrawCircles(false);
        set.setDrawFilled(true);
        set.setFillDrawable(ContextCompat.getDrawable(this, R.drawable.fade_blue));
        set.setFillFormatter(new IFillFormatter() {
            @Override
            public float getFillLinePosition(ILineDataSet dataSet, LineDataProvider dataProvider) {
                return mChart.getAxisRight().getAxisMinimum();
            }
        });
        return set;
    }


    /**
     * 跳转
     *
     * @param activity
     * @param testParameterModel 测试参数（用于标定参数
     * @param isSee              是否由回放，而不开始测试
     * @param isContinue         是否 继续测试
     */
    public static void actionStart(Activity activity, TestParameterModel testParameterModel, boolean isSee, boolean isContinue) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("testParameterModel", testParameterModel);
        bundle.putBoolean("isSee", isSee);
        bundle.putBoolean("isContinue", isContinue);
        Intent intent = new Intent(activity, PorePressureTestActivity.class);
        intent.putExtras(bundle);
        // The caller gets the result under request code 1001, and isSee true opens the screen in
        // playback, with stored records loaded and no live recording.
        activity.startActivityForResult(intent, 1001);
    }
}
