/*
 * Runs one cross-plate test screen: it takes comma-separated probe frames from the event bus,
 * turns the raw reading into a pore pressure, alarms above a set threshold and, once measuring
 * starts, stores and charts one sample per 10 s slot. The Zero button, a one-second timer and the
 * frame handler share the flags isZero, isStart and isValue, so the order is fixed: zero first, so
 * the next frame stores the initial value; then measure, with a depth; then stop, which returns a
 * result to the caller. In view-only mode (isSee) it loads the saved samples into the chart and
 * ignores device events.
 */
package com.renmevo.yunkan.ui.staticexploration;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.renmevo.yunkan.R;
import com.renmevo.yunkan.ui.BackActivity;
import com.renmevo.yunkan.ui.staticexploration.dao.DissipationRecordModelDao;
import com.renmevo.yunkan.ui.staticexploration.dao.TestParameterModelDao;
import com.renmevo.yunkan.ui.staticexploration.dao.TestRecordModelDao;
import com.renmevo.yunkan.ui.staticexploration.event.BluetoothStateEvent;
import com.renmevo.yunkan.ui.staticexploration.event.DissipationRecordModelEvent;
import com.renmevo.yunkan.ui.staticexploration.event.ReceiveDataEvent;
import com.renmevo.yunkan.ui.staticexploration.event.TestStateEvent;
import com.renmevo.yunkan.ui.staticexploration.formula.FormulaUtil;
import com.renmevo.yunkan.ui.staticexploration.model.DissipationRecordModel;
import com.renmevo.yunkan.ui.staticexploration.model.SoilType;
import com.renmevo.yunkan.ui.staticexploration.model.TestParameterModel;
import com.renmevo.yunkan.ui.staticexploration.model.TestRecordModel;
import com.renmevo.yunkan.ui.staticexploration.model.TestState;
import com.renmevo.yunkan.util.DateUtil;
import com.renmevo.yunkan.util.DialogUtil;
import com.renmevo.yunkan.util.LogUtil;
import com.renmevo.yunkan.util.ToastUtil;
import com.renmevo.yunkan.util.ViewUtility;
import com.renmevo.yunkan.view.LeftMarkerView;
import com.renmevo.yunkan.view.MyLineChart;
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

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Finishes with RESULT_OK after the test ends, or with REQUEST_NEXT_CROSSPLATE when the user picks
 * the next depth or the next soil type.
 */
public class CrossPlateTestActivity extends BackActivity {

    @BindView(R.id.test_date_tv)
    TextView testDateTv;
    @BindView(R.id.depth_tv)
    TextView depthTv;
    @BindView(R.id.type_tv)
    TextView typeTv;
    @BindView(R.id.measure_tv)
    TextView measureTv;
    @BindView(R.id.chart)
    MyLineChart mChart;
    @BindView(R.id.bluetooth_state_tv)
    TextView bluetoothStateTv;
    @BindView(R.id.bluetooth_progress)
    MaterialProgressBar bluetoothProgress;
    @BindView(R.id.bluetooth_rl)
    RelativeLayout bluetoothRl;
    @BindView(R.id.zero_btn)
    Button zeroBtn;
    @BindView(R.id.stop_btn)
    Button stopBtn;
    @BindView(R.id.measure_btn)
    Button measureBtn;
    @BindView(R.id.bottom_ll)
    LinearLayout bottomLl;

    /**
     * Starts as 原状土 and becomes 重塑土 only when the launching extras carry a depth.
     */
    SoilType soilType = SoilType.原状土;

    protected TestParameterModelDao parameterModelDao;
    DissipationRecordModelDao recordModelDao;
    DissipationRecordModel recordModel;
    TestRecordModel testRecordModel;
    BeepAndVibrateManager vibrateManager;
    /**
     * Null until it comes from the extras or the depth dialog; null is what makes Measure ask for
     * a depth first.
     */
    Float current_depth;
    /**
     * Read from the parameters in initView. It is both the alarm threshold in onProbeDataEvent and
     * the dashed limit line on the chart.
     */
    float crossAlarmValue;
    protected TestParameterModel testParameterModel;

    /**
     * isConnect starts true, so the buttons work before the first Bluetooth event. isZero is true
     * from a Zero tap until the next valid frame, which becomes the stored initial value.
     */
    protected boolean isStart, isConnect = true, isZero;
    /**
     * Longitude and latitude strings written by the location listener. They stay null if no fix
     * has come before startMeasuring copies them into the record.
     */
    protected String GCJ02X, GCJ02Y;
    /**
     * elapsedSeconds is advanced by the timer. indexTime is the sample time given to the slot now
     * waiting for a frame.
     */
    float elapsedSeconds, indexTime;
    /**
     * isValue marks an open 10 s slot and is cleared once a frame fills it. isSee selects
     * view-only mode for the whole screen.
     */
    boolean isValue, isSee;

    /**
     * A single result code for both follow-on choices; the extras tell them apart, since only the
     * soil-type choice carries a depth.
     */
    public static final int REQUEST_NEXT_CROSSPLATE = 101;
    // 百度定位
    BDAbstractLocationListener myListener = new MyLocationListener();
    private LocationClient mLocationClient = null;
    private Timer mTimer = new Timer();
    /**
     * Ticks once per second on the UI thread. On every tick where elapsedSeconds is a multiple of 10
     * (0, 10, 20, …), it sets isValue and captures indexTime. The next valid probe frame uses that
     * flag, so at most one record is stored per 10 s window. If no frame arrives before the next
     * multiple, indexTime moves on and that slot is skipped.
     */
    private TimerTask mTimerTask = new TimerTask() {
        @Override
        public void run() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // elapsedSeconds only grows by whole steps of 1, so the float modulo stays exact
                    // here.
                    if (elapsedSeconds % 10 == 0) {
                        isValue = true;
                        indexTime = elapsedSeconds;
                    }
                    testDateTv.setText(String.valueOf(elapsedSeconds));
                    elapsedSeconds++;
                }
            });
        }
    };

    /**
     * Extras are always filled by actionStart. A "depth" extra marks a follow-on remolded run with
     * a fixed depth, so Measure skips the depth dialog. Without a "testRecordModel" extra, a fresh
     * record is built from the parameters.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cross_plate_test);
        ButterKnife.bind(this);
        setBarTitle(R.string.cross_plate_test);
        EventBus.getDefault().register(this);

        Bundle bundle = getIntent().getExtras();
        testParameterModel = (TestParameterModel) bundle.getSerializable("testParameterModel");
        isSee = bundle.getBoolean("isSee");
        if (bundle.containsKey("depth")) {
            current_depth = bundle.getFloat("depth");
            soilType = SoilType.重塑土;
        }
        if (bundle.containsKey("testRecordModel")) {
            testRecordModel = (TestRecordModel) bundle.getSerializable("testRecordModel");
        } else {
            testRecordModel = new TestRecordModel(testParameterModel);
        }
        // The DAOs must exist before initView, because view-only mode queries recordModelDao
        // there.
        parameterModelDao = new TestParameterModelDao(this);
        recordModelDao = new DissipationRecordModelDao(this);
        initView();

        if (!isSee) {
            // Announces an active test to subscribers; onDestroy posts the matching false.
            EventBus.getDefault().post(new TestStateEvent(true));
            initLocation();
        }
    }

    /**
     * 初始化百度定位
     */
    protected void initLocation() {
        try {
            mLocationClient = new LocationClient(this);
            mLocationClient.registerLocationListener(myListener);
            LocationClientOption option = new LocationClientOption();
            option.setOpenGps(true);// 是否打开gps
            option.setCoorType("gcj02");//坐标类型gcj02
            option.setScanSpan(1000 * 100);//设置发起定位请求的间隔
            option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);//高精度定位模式
            mLocationClient.setLocOption(option);
            mLocationClient.start();
        } catch (Exception e) {
        }
    }

    /**
     * Prepares the empty chart and the zero state. Dataset 0 is created lazily by setData or
     * addEntry, so the chart starts with an empty LineData.
     */
    private void initView() {
        // An initial value stored by an earlier run makes zeroing unnecessary, so the Zero button
        // is disabled and isZero stays false.
        if (!TextUtils.isEmpty(testParameterModel.getPorePressureInitValue())) {
            isZero = false;
            zeroBtn.setEnabled(false);
        }
        typeTv.setText(soilType.name());
        if (current_depth != null)
            depthTv.setText(String.valueOf(current_depth));

        mChart.getLegend().setEnabled(false);
        mChart.setTouchEnabled(true);
        Description description = new Description();
        description.setText("(s)");
        description.setTextColor(Color.BLACK);
        mChart.setDescription(description);

        LeftMarkerView leftMarkerView = new LeftMarkerView(this, false);
        TopMarkerView xMarkerView = new TopMarkerView(this, false);
        mChart.setVertical(false);
        mChart.setMyMarkerView(leftMarkerView, xMarkerView);
        // enable dragging
        mChart.setDragEnabled(true);
        // disable scaling
        mChart.setScaleEnabled(false);
        mChart.setDrawGridBackground(false);
        // if disabled, scaling can be done on x-and y-axis separately
        mChart.setPinchZoom(true);

        //设置曲线的背景颜色
        mChart.setBackgroundColor(Color.WHITE);
        LineData data = new LineData();

        // add empty data
        mChart.setData(data);

        XAxis x = mChart.getXAxis();
        x.setTextColor(Color.BLACK);
        x.setGranularityEnabled(true);
        x.setAvoidFirstLastClipping(true);
        x.setDrawGridLines(false);
        x.setEnabled(true);
        x.setDrawLabels(true);
        x.setDrawAxisLine(true);
        // A fixed 0–900 s window; with ten forced labels they fall every 100 s (0, 100, …, 900).
        x.setAxisMinimum(0f);
        x.setAxisMaximum(900);//时间
        x.setLabelCount(10, true);
        x.setPosition(XAxis.XAxisPosition.BOTTOM);
        x.setDrawScale(true);

        YAxis leftAxis = mChart.getAxisLeft();
        leftAxis.setTextColor(Color.BLACK);
        leftAxis.setTitleLabel(getString(R.string.kpa));
        leftAxis.setDrawScale(true);
        leftAxis.setDrawZeroLine(false);
        leftAxis.setAxisLineColor(ContextCompat.getColor(this, R.color.light_gray_8));
        leftAxis.setDrawGridLines(false);
        crossAlarmValue = testParameterModel.getCrossAlarmValue();
        // Headroom above the alarm line: an alarm value of 50 gives a top of 60, so the limit line
        // sits at 5/6 of the height.
        leftAxis.setAxisMaximum(crossAlarmValue *6/5);
        leftAxis.setAxisMinimum(0);

        LimitLine crossAlarmValueLimit = new LimitLine(crossAlarmValue, "");
        crossAlarmValueLimit.setLineWidth(1f);
        crossAlarmValueLimit.setLineColor(Color.BLACK);
        crossAlarmValueLimit.enableDashedLine(10, 10, 0);
        crossAlarmValueLimit.setLabelPosition(LimitLine.LimitLabelPosition.RIGHT_TOP);
        crossAlarmValueLimit.setTextSize(10f);

        leftAxis.addLimitLine(crossAlarmValueLimit);
        YAxis right = mChart.getAxisRight();
        right.setEnabled(false);
        right.setDrawGridLines(false);
        mChart.getAxisCenter().setEnabled(false);
        //查看
        if (isSee) {
            bottomLl.setVisibility(View.GONE);
            List<DissipationRecordModel> recordModels = recordModelDao.queryListByRecordId(testRecordModel.getId());
            if (!recordModels.isEmpty()) {
                setData(recordModels);
            }
        }
    }

    /**
     * Replaces the points of dataset 0 with one entry per stored sample (x = sampling time, y =
     * pressure), in list order. The last sample sets the shown pressure and time, and depth and
     * soil type come from the record rather than the extras.
     */
    private void setData(List<DissipationRecordModel> recordModels) {
        mChart.animateX(2000);
        LineData data = mChart.getData();
        LineDataSet set = (LineDataSet) data.getDataSetByIndex(0);

        if (set == null) {
            set = createLineDataSet();
            data.addDataSet(set);
        }
        data.setDrawValues(false);
        ArrayList<Entry> values = new ArrayList<>();
        for (DissipationRecordModel model : recordModels) {
            float time = model.getSamplingTime();
            float downValue = model.getPorePressureValue();
            values.add(new Entry(time, downValue));
        }
        set.setValues(values);
        ((LineData) mChart.getData()).notifyDataChanged();
        mChart.notifyDataSetChanged();
        if (recordModels.size() > 0) {
            DissipationRecordModel newModel = recordModels.get(recordModels.size() - 1);
            measureTv.setText(String.valueOf(newModel.getPorePressureValue()));
            testDateTv.setText(String.valueOf(newModel.getSamplingTime()));
        }

        depthTv.setText(String.valueOf(testRecordModel.getDepth()));
        typeTv.setText(testRecordModel.getSoilType().name());
    }

    /**
     * Drives the Measure button and the disconnect banner.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBluetoothStateEvent(BluetoothStateEvent event) {
        if (isSee) {
            return;
        }
        isConnect = event.isConnect;
        // Measure stays off once started (isStart, or the timer has ticked): the task runs once.
        measureBtn.setEnabled(isConnect && !isStart && elapsedSeconds == 0);
        if (isConnect) {
            bluetoothRl.setVisibility(View.GONE);
            openBeep(BeepAndVibrateManager.BeepState.connect_success);
        } else if (bluetoothRl.getVisibility() == View.GONE) {
            bluetoothRl.setVisibility(View.VISIBLE);
            openBeep(BeepAndVibrateManager.BeepState.connect_break);
        }
    }

    /**
     * Handles one probe frame. A frame is used only if it has exactly 8 comma fields and field 4
     * is 3 characters long; field 3 is the raw pressure. Every used frame updates the shown value
     * and the alarm, but only a started test with an open slot stores a sample.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onProbeDataEvent(ReceiveDataEvent event) {
        if (isSee) {
            return;
        }
        String msg = event.msg;
        String[] values = msg.split(",");
        if (values.length == 8) {
            if (values[4].length() != 3) {
                return;
            }
            // While zeroing before the start, the frame's raw value is saved and persisted as the
            // initial value and no pressure is shown for it. This is what isZeroValue later
            // checks.
            if (isZero && !isStart) {
                testParameterModel.setPorePressureInitValue(values[3].trim());
                parameterModelDao.add(testParameterModel);
                isZero = false;
                return;
            }

            float measureValue = FormulaUtil.getPorePressure(
                    values[3].trim(),
                    testParameterModel.getPorePressureInitValue(),
                    testParameterModel.getPlateHeadCoefficient());
            measureTv.setText(String.valueOf(measureValue));
            // A frame above the threshold starts beep and vibration. A frame at or below it closes
            // and releases the manager, so the alarm follows each frame.
            if (measureValue > crossAlarmValue) {//超过临界值报警
                openBeepAndVibrate();
            } else {
                closeBeepAndVibrate();
            }
            // The sample time is the slot's indexTime, not the arrival time: if the slot opens at
            // 20 s and a frame comes at 21.4 s, the point is stored at 20. Clearing isValue first
            // keeps later frames out of the same slot.
            if (isStart && isValue) {//开始测量
                isValue = false;
                addEntry(indexTime, measureValue);
                recordModel = new DissipationRecordModel(testRecordModel);
                recordModel.setPorePressureValue(measureValue);
                recordModel.setSamplingTime(indexTime);
                recordModelDao.add(recordModel);
                // Sends the new sample to other subscribers once it is saved.
                EventBus.getDefault().post(new DissipationRecordModelEvent(recordModel));
            }
        }
    }

    //添加实时点
    private void addEntry(float x, float y) {
        LineData data = mChart.getData();
        LineDataSet set = (LineDataSet) data.getDataSetByIndex(0);
        if (set == null) {
            set = createLineDataSet();
            data.addDataSet(set);
            data.setDrawValues(false);
        }
        data.addEntry(new Entry(x, y), 0);
        YAxis yAxis = mChart.getAxisLeft();
        // Only one bound changes per point, and it moves to the exact value: with a top of 60, a
        // reading of 72 sets the top to 72. Lowering the minimum also moves the fill base, through
        // the formatter in createLineDataSet.
        if (y > yAxis.getAxisMaximum()) {
            yAxis.setAxisMaximum(y);
        } else if (y < yAxis.getAxisMinimum()) {
            yAxis.setAxisMinimum(y);
        }
        data.notifyDataChanged();
        mChart.notifyDataSetChanged();
        mChart.invalidate();
    }

    /**
     * Black 0.5 px line with no circles and a gradient fill. The fill formatter reads the left
     * axis minimum at draw time, so the fill always reaches the current bottom of the axis.
     */
    private LineDataSet createLineDataSet() {
        LineDataSet set = new LineDataSet(null, "");
        set.setAxisDependency(YAxis.AxisDependency.LEFT);
        set.setColor(Color.BLACK);
        set.setHighLightColor(ContextCompat.getColor(this, R.color.light_gray));
        set.setLineWidth(0.5f);
        set.setDrawCircles(false);
        set.setDrawFilled(true);
        Drawable gradientFillDrawable = ContextCompat.getDrawable(this, R.drawable.fade_galy);
        set.setFillDrawable(gradientFillDrawable);
        set.setFillFormatter(new IFillFormatter() {
            @Override
            public float getFillLinePosition(ILineDataSet dataSet, LineDataProvider dataProvider) {
                return mChart.getAxisLeft().getAxisMinimum();
            }
        });
        return set;
    }

    /**
     * Hides the banner's status views and opens the device list to reconnect.
     */
    @OnClick(R.id.bluetooth_rl)
    public void onViewConnectClicked() {
        bluetoothStateTv.setVisibility(View.GONE);
        bluetoothProgress.setVisibility(View.GONE);
        ViewUtility.NavigateActivity(this, DeviceListActivity.class);
    }

    /**
     * Zeroing needs a connection and only takes effect in state 未开始 or 已清零. The tap just arms
     * isZero, and the value itself is taken from the next valid frame.
     */
    @OnClick({R.id.zero_btn, R.id.stop_btn, R.id.measure_btn})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.zero_btn://清零
                if (!isConnect) {
                    ToastUtil.showShort(R.string.bluetooth_disconnected);
                    return;
                }
                TestState testState = testParameterModel.getTestState();
                if (testState == TestState.未开始 || testState == TestState.已清零) {
                    zeroBtn.setText(R.string.cleared);
                    testParameterModel.setTestState(TestState.已清零);
                    isZero = true;
                }
                break;
            case R.id.stop_btn://停止测量
                // isStart is cleared before any dialog, so frames that arrive while the dialog is
                // open are not recorded.
                isStart = false;
                if (isConnect) {
                    showStopDialog();
                } else {
                    exitDialog();
                }
                break;
            case R.id.measure_btn://测量
                if (!isConnect) {
                    ToastUtil.showShort(R.string.bluetooth_disconnected);
                    return;
                }
                // Measuring needs a connection and a stored initial value, then either a known
                // depth or the depth dialog.
                if (!isZeroValue()) {
                    ToastUtil.showShort(R.string.please_zero_clearing);
                    return;
                }
                if (current_depth != null) {
                    startMeasuring();
                } else {
                    showDepthDialog();
                }
                break;
        }
    }

    /**
     * Non-cancelable stop dialog: positive goes to the next depth, neutral ends the test, negative
     * goes to remolded soil. The negative button exists only for 原状土, so a remolded run cannot
     * chain another soil change.
     */
    private void showStopDialog() {
        MaterialDialog.Builder builder = new MaterialDialog.Builder(this)
                .cancelable(false)
                .title(String.format(getString(R.string.stop_test_and_select_actions), soilType.name()))
                .positiveText(R.string.next_depth)
                .neutralText(R.string.end_measure)
                .neutralColor(ContextCompat.getColor(this, R.color.red));
        if (soilType == SoilType.原状土) {
            builder.negativeText(R.string.remolded_soil);
        }
        builder.onAny(new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(MaterialDialog dialog, DialogAction which) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                switch (which) {
                    case POSITIVE:
                        nextDepth();
                        break;
                    case NEUTRAL:
                        exit();
                        break;
                    case NEGATIVE:
                        nextSoilType();
                        break;
                }
            }
        });
        builder.show();
    }

    /**
     * The positive button stays disabled while the input is empty. Input that still fails to parse
     * (for example ".") makes Submit return without starting.
     */
    private void showDepthDialog() {
        new MaterialDialog.Builder(this)
                .title(R.string.depth)
                .inputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL)
                .input(getString(R.string.input_depth), "", false, new MaterialDialog.InputCallback() {
                    @Override
                    public void onInput(MaterialDialog dialog, CharSequence input) {
                        dialog.getActionButton(DialogAction.POSITIVE).setEnabled(input.length() > 0);
                    }
                })
                .positiveText(R.string.submit)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        try {
                            current_depth = Float.parseFloat(dialog.getInputEditText().getText().toString());
                        } catch (NumberFormatException e) {
                            return;
                        }
                        startMeasuring();
                    }
                })
                .build()
                .show();
    }

    /**
     * Toggles isStart on and locks both buttons. It persists the parameters as 试验中 with a start
     * time, then saves the record with location, soil type and depth before starting the timer.
     */
    private void startMeasuring() {
        isStart = !isStart;
        zeroBtn.setEnabled(false);
        measureBtn.setEnabled(false);
        depthTv.setText(String.valueOf(current_depth));
        //保存深度和测试
        testParameterModel.setTestState(TestState.试验中);
        testParameterModel.setStartTime(DateUtil.getCurrentTime());
        parameterModelDao.add(testParameterModel);

        // This local DAO shadows the field of the same name and writes the test record, not the
        // samples.
        TestRecordModelDao recordModelDao = new TestRecordModelDao(this);
        testRecordModel.setGCJ02X(GCJ02X);
        testRecordModel.setGCJ02Y(GCJ02Y);
        testRecordModel.setSoilType(soilType);
        testRecordModel.setDepth(current_depth);
        recordModelDao.add(testRecordModel);

        // A zero delay makes the first tick run at 0 s, so slot 0 is open when measuring begins.
        mTimer.schedule(mTimerTask, 0, 1000);
    }

    /**
     * True once an initial pore-pressure value is stored, either from the parameters or from a
     * zeroing frame.
     */
    private boolean isZeroValue() {
        return !TextUtils.isEmpty(testParameterModel.getPorePressureInitValue());
    }

    /**
     * Keeps the latest acceptable location in GCJ02X/GCJ02Y.
     */
    private class MyLocationListener extends BDAbstractLocationListener {
        @Override
        public void onReceiveLocation(BDLocation location) {
            // A null result triggers a fresh request rather than clearing the stored coordinates.
            if (location == null) {
                mLocationClient.requestLocation();
                return;
            }
            LogUtil.e("定位------------->" + "Time:" + location.getTime() + "  LocType:" + location.getLocType() +
                    "  Radius:" + location.getRadius() + "  Latitude:" + location.getLatitude() + "  Longitude:" + location.getLongitude());
            // Only location types 61, 66 and 161 are accepted; any other type keeps the old
            // coordinates and requests again.
            if (location.getLocType() == 61 || location.getLocType() == 66 || location.getLocType() == 161) {
                GCJ02X = location.getLongitude() + "";
                GCJ02Y = location.getLatitude() + "";
            } else {
                mLocationClient.requestLocation();
            }
        }
    }

    /**
     * Cancels the timer so no tick touches the views after destroy. It then signals the end of the
     * test screen, drops bus delivery, stops any alarm and stops location updates.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        mTimerTask.cancel();
        mTimer.cancel();
        EventBus.getDefault().post(new TestStateEvent(false));
        EventBus.getDefault().unregister(this);
        closeBeepAndVibrate();

        if (mLocationClient != null) {
            mLocationClient.stop();
            mLocationClient = null;
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_function, menu);
        return true;
    }

    /**
     * Home goes through the same exit confirmation as Back; the function item opens the data table
     * for this test and record.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            exitDialog();
        }
        if (id == R.id.menu_function) {
            TestDataTableActivity.actionStart(this, testParameterModel, testRecordModel);
        }
        return true;
    }

    /**
     * Back is always routed to exitDialog and consumed here, so the activity closes only through
     * finish.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {//捕获返回键
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exitDialog();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Asks for confirmation unless the screen is view-only or the state is still 未开始. A state of
     * 已清零 also asks, and confirming ends the test.
     */
    public void exitDialog() {
        if (!isSee && testParameterModel.getTestState() != TestState.未开始) {
            DialogUtil.showSubmit(this, R.string.confirm_end_test, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    exit();
                }
            });
        } else {
            finish();
        }
    }

    /**
     * Marks the test 已结束 with an end time and sets the upload flag false. It persists the
     * parameters and returns them with RESULT_OK.
     */
    private void exit() {
        testParameterModel.setTestState(TestState.已结束);
        testParameterModel.setEndTime(DateUtil.getCurrentTime());
        testParameterModel.setUplaod(false);
        parameterModelDao.add(testParameterModel);

        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putSerializable("testParameterModel", testParameterModel);
        intent.putExtras(bundle);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    /**
     * Returns the parameters with no depth, so a relaunch through actionStart starts in 原状土 and
     * asks for a new depth.
     */
    private void nextDepth() {
        Intent intent = new Intent();
        intent.putExtra("testParameterModel", testParameterModel);
        setResult(REQUEST_NEXT_CROSSPLATE, intent);
        finish();
    }

    /**
     * Returns the current depth with the parameters; relaunched through actionStart with that
     * depth, onCreate switches to 重塑土 and keeps the depth.
     */
    private void nextSoilType() {
        Intent intent = new Intent();
        intent.putExtra("depth", current_depth);
        intent.putExtra("testParameterModel", testParameterModel);
        setResult(REQUEST_NEXT_CROSSPLATE, intent);
        finish();
    }

    /**
     * A null depth or -1 leaves the "depth" extra out, which keeps the new screen in 原状土. The
     * result comes back under request code 1001.
     */
    public static void actionStart(Activity context, TestParameterModel testParameterModel, TestRecordModel model, Float depth, boolean isSee) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("testParameterModel", testParameterModel);
        bundle.putBoolean("isSee", isSee);
        if (depth != null && depth != -1) {
            bundle.putFloat("depth", depth);
        }
        if (model != null) {
            bundle.putSerializable("testRecordModel", model);
        }
        Intent intent = new Intent(context, CrossPlateTestActivity.class);
        intent.putExtras(bundle);
        context.startActivityForResult(intent, 1001);
    }

    /**
     * Creates the manager on demand, since closeBeepAndVibrate drops it after each alarm ends.
     */
    protected void openBeepAndVibrate() {
        if (vibrateManager == null) {
            vibrateManager = new BeepAndVibrateManager(this);
        }
        vibrateManager.startMediaAndVibrator(BeepAndVibrateManager.BeepState.data_alert);
    }

    protected void openBeep(BeepAndVibrateManager.BeepState beepState) {
        if (vibrateManager == null) {
            vibrateManager = new BeepAndVibrateManager(this);
        }
        vibrateManager.startMedia(beepState);
    }

    /**
     * Releases and drops the manager, so the next alarm or beep builds a new one.
     */
    protected void closeBeepAndVibrate() {
        if (vibrateManager != null) {
            vibrateManager.close();
            vibrateManager = null;
        }
    }
}
