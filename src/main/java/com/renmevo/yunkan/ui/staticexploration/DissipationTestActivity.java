/*
 * Runs a pore pressure dissipation test screen in one of two modes, chosen by the "isSee" extra.
 * Viewing mode plots the stored records of one test record. Live mode starts a half-second timer
 * that advances the elapsed time and handles probe readings delivered as EventBus events on the
 * main thread. Each reading is shown, and when the elapsed time reaches a new point of the xs
 * table it is plotted, saved through the DAO, kept in recordModelList and re-posted. Leaving a
 * live test goes through a confirmation dialog, then saves and returns RESULT_OK.
 */
package com.renmevo.yunkan.ui.staticexploration;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.renmevo.yunkan.R;
import com.renmevo.yunkan.ui.BackActivity;
import com.renmevo.yunkan.ui.staticexploration.dao.DissipationRecordModelDao;
import com.renmevo.yunkan.ui.staticexploration.dao.TestRecordModelDao;
import com.renmevo.yunkan.ui.staticexploration.event.BluetoothStateEvent;
import com.renmevo.yunkan.ui.staticexploration.event.DissipationRecordModelEvent;
import com.renmevo.yunkan.ui.staticexploration.event.ReceiveDataEvent;
import com.renmevo.yunkan.ui.staticexploration.formula.FormulaUtil;
import com.renmevo.yunkan.ui.staticexploration.model.DissipationRecordModel;
import com.renmevo.yunkan.ui.staticexploration.model.TestParameterModel;
import com.renmevo.yunkan.ui.staticexploration.model.TestRecordModel;
import com.renmevo.yunkan.util.DialogUtil;
import com.renmevo.yunkan.util.ToastUtil;
import com.renmevo.yunkan.util.ViewUtility;
import com.renmevo.yunkan.view.LeftMarkerView;
import com.renmevo.yunkan.view.MyLineChart;
import com.renmevo.yunkan.view.TopMarkerView;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.formatter.IFillFormatter;
import com.github.mikephil.charting.interfaces.dataprovider.LineDataProvider;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 消散试验界面
 */
public class DissipationTestActivity extends BackActivity {

    @BindView(R.id.pore_pressure_tv)
    TextView porePressureTv;
    @BindView(R.id.pore_max_tv)
    TextView poreMaxTv;
    @BindView(R.id.depth_tv)
    TextView depthTv;
    /**
     * testDateTv shows elapsed seconds, either from the timer or from the last stored sampling
     * time, not a calendar date.
     */
    @BindView(R.id.test_date_tv)
    TextView testDateTv;
    @BindView(R.id.temperature_tv)
    TextView temperatureTv;
    @BindView(R.id.chart)
    MyLineChart mChart;
    @BindView(R.id.bottom_ll)
    LinearLayout bottomLl;
    @BindView(R.id.bluetooth_progress)
    MaterialProgressBar bluetoothProgress;
    @BindView(R.id.bluetooth_state_tv)
    TextView bluetoothStateTv;
    @BindView(R.id.bluetooth_rl)
    RelativeLayout bluetoothRl;

    // 记录当前消散时间
    float currentTime;
    //该组消散试验中记录的消散最大值
    Float maxPoreValue;
    // 测试记录实体
    TestRecordModel testRecordModel;
    // 测试参数
    TestParameterModel testParameterModel;
    // 消散记录数据库
    DissipationRecordModelDao recordModelDao;
    // 是否查看
    boolean isSee;
    // 上一次记录的采样时间
    float lastTime;
    // 消散点
    final float[] xs = {1f, 1.5f, 2f, 3f, 4f, 5f, 6f, 7f, 8f, 9f, 10f, 15f, 20f, 30f, 40f,
            50f, 60f, 70f, 80f, 90f, 100f, 150f, 200f, 300f, 400f, 500f,
            600f, 700f, 800f, 900f, 1000f, 1500f, 2000f, 3000f, 4000f, 5000f,
            6000f, 7000f, 8000f, 9000f, 10000f};
    // 记录数据
    List<DissipationRecordModel> recordModelList = new ArrayList<>();
    /**
     * Starts true and is replaced by each BluetoothStateEvent in live mode, where it decides
     * whether the reconnect banner is shown.
     */
    protected boolean isConnect = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dissipation_test);
        // Binding must come before any step below that touches the view fields.
        ButterKnife.bind(this);
        setBarTitle(R.string.pore_pressure_dissipation_test);
        // Paired with the unregister in onDestroy; subscribers here run on the main thread, so
        // they can update views directly.
        EventBus.getDefault().register(this);
        recordModelDao = new DissipationRecordModelDao(DissipationTestActivity.this);
        Bundle extras = getIntent().getExtras();
        testParameterModel = (TestParameterModel) extras.getSerializable("testParameterModel");
        isSee = extras.getBoolean("isSee");
        // A passed-in record wins; otherwise the record returned by queryMaxDepth for the
        // parameter id is used.
        if (extras.containsKey("testRecordModel")) {
            testRecordModel = (TestRecordModel) extras.getSerializable("testRecordModel");
        } else {
            TestRecordModelDao recordDao = new TestRecordModelDao(DissipationTestActivity.this);
            testRecordModel = recordDao.queryMaxDepth(testParameterModel.getId());
        }
        // initView reads testRecordModel, so it must run after the record is resolved.
        initView();
        if (!isSee) {
            // Only live mode counts time; the 500 ms period matches the 0.5 added per tick, so
            // currentTime follows elapsed seconds.
            mTimer.schedule(mTimerTask, 0, 500);
        }
    }

    private void initView() {
        depthTv.setText(String.valueOf(testRecordModel.getDepth()));
        mChart.getLegend().setEnabled(false);
        mChart.setTouchEnabled(true);
        Description description = new Description();
        description.setText("(s)");
        description.setTextColor(Color.BLACK);
        mChart.setDescription(description);
        LeftMarkerView MarkerView = new LeftMarkerView(DissipationTestActivity.this, false);
        TopMarkerView topMarkerView = new TopMarkerView(DissipationTestActivity.this, false);
        mChart.setVertical(false);
        mChart.setMyMarkerView(MarkerView, topMarkerView);
        mChart.setDragEnabled(true);
        mChart.setScaleEnabled(false);
        // 设置坐标系
        mChart.setDrawGridBackground(false);
        //这个我的理解是Y轴和X轴同时缩放
        mChart.setPinchZoom(true);
        // set an alternative background color
        mChart.setBackgroundColor(Color.WHITE);

        // An empty LineData is set up front so setData and addEntry can lazily create the single
        // data set at index 0.
        LineData data = new LineData();
        mChart.setData(data);

        // 设置X坐标轴
        XAxis xAxis = mChart.getXAxis();
        xAxis.setTextColor(Color.BLACK);
        xAxis.setGranularityEnabled(true);
        xAxis.setAvoidFirstLastClipping(true);
        xAxis.setDrawGridLines(false);
        xAxis.setEnabled(true);
        xAxis.setDrawLabels(true);
        xAxis.setDrawAxisLine(true);
        // The axis runs in log10 units, 1 s to 0 and 10000 s to 4; forcing 5 labels puts them at
        // 0, 1, 2, 3, 4, which the formatter prints as 1, 10, 100, 1000, 10000.
        xAxis.setAxisMinimum(scaleCbr(1));
        xAxis.setAxisMaximum(scaleCbr(10000));
        xAxis.setLabelCount(5, true);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawScale(true);

        // 设置左轴线
        YAxis leftAxis = mChart.getAxisLeft();
        leftAxis.setTextColor(Color.BLACK);
        leftAxis.setTitleLabel(getString(R.string.kpa));
        leftAxis.setDrawScale(true);
        leftAxis.setDrawZeroLine(false);
        leftAxis.setAxisLineColor(ContextCompat.getColor(this, R.color.light_gray_8));
        leftAxis.setDrawGridLines(false);
        // The left axis has a fixed top of 2000 in the kPa units named by its title.
        leftAxis.setAxisMaximum(2000);


        // 设置右轴线
        YAxis rightAxis = mChart.getAxisRight();
        rightAxis.setEnabled(false);
        rightAxis.setDrawGridLines(false);
        // 设置中轴、标题位置
        mChart.getAxisCenter().setEnabled(false);
        // Inverts scaleCbr for labels, e.g. position 2 gives 10^2, printed as "100" with at most
        // three decimals.
        mChart.getXAxis().setValueFormatter(new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                DecimalFormat format = new DecimalFormat("##.###");
                return format.format(unScaleCbr(value));
            }
        });

        // 查看消散数据
        if (isSee) {
            bottomLl.setVisibility(View.GONE);
            // Stored records are loaded by the test record id; an empty result leaves the chart
            // and the text views untouched.
            List<DissipationRecordModel> recordModels = recordModelDao.queryListByRecordId(testRecordModel.getId());
            if (!recordModels.isEmpty()) {
                setData(recordModels);
            }
        }

    }

    /**
     * Replaces all values of data set 0 at once, with x from getLogX and the sampling time kept as
     * the entry's data string.
     */
    private void setData(List<DissipationRecordModel> models) {
        mChart.animateX(2000);
        LineData lineData = mChart.getData();
        LineDataSet set = (LineDataSet) lineData.getDataSetByIndex(0);
        if (set == null) {
            set = createLineDataSet();
            lineData.addDataSet(set);
        }
        lineData.setDrawValues(false);

        ArrayList<Entry> values = new ArrayList<>();

        for (DissipationRecordModel model : models) {
            float time = model.getSamplingTime();
            float value = model.getPorePressureValue();
            float x = getLogX(time);
            values.add(new Entry(x, value, time + ""));
        }

        set.setValues(values);
        mChart.getData().notifyDataChanged();
        mChart.notifyDataSetChanged();

        // Takes the maximum over all models, and fills the current value, temperature and time
        // views from the last model; the temperature is shown as stored, without the centigrade
        // format used in live mode.
        for (int i = 0; i < models.size(); i++) {
            DissipationRecordModel model = models.get(i);
            // 设置的极大值
            if (maxPoreValue == null || maxPoreValue < model.getPorePressureValue()) {
                maxPoreValue = model.getPorePressureValue();
            }
            if (i == models.size() - 1) {
                porePressureTv.setText(String.valueOf(model.getPorePressureValue()));
                temperatureTv.setText(model.getTemperature());
                testDateTv.setText(String.valueOf(model.getSamplingTime()));
            }
        }
        poreMaxTv.setText(maxPoreValue != null ? String.valueOf(maxPoreValue) : "");

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onProbeDataEvent(ReceiveDataEvent event) {
        // Only messages with exactly 8 comma fields whose fifth field has 3 characters are
        // handled; any other message is ignored.
        String[] split = event.msg.split(",");
        if (split.length == 8 && split[4].length() == 3) {
            // The fourth field is turned into pore pressure with the test's initial value and
            // coefficient.
            float vPore = FormulaUtil.getPorePressure(split[3].trim(), testParameterModel.getPorePressureInitValue(), testParameterModel.getHoleCoefficient());
            // 设置的极大值
            if (maxPoreValue == null || maxPoreValue < vPore) {
                maxPoreValue = vPore;
            }
            poreMaxTv.setText(String.valueOf(maxPoreValue));
            porePressureTv.setText(String.valueOf(vPore));
            String slopeStr = split[4].trim();
            // The slope is the field divided by 10, e.g. "125" gives 12.5.
            float slope = Float.parseFloat(slopeStr) / 10;

            String tstr = split[5].trim();
            // The temperature is the sixth field divided by 10, e.g. "253" gives "25.3".
            String temperature = String.valueOf(Float.parseFloat(tstr) / 10);

            // When the slope field is "999", the temperature label is not updated and the saved
            // slope is empty, but the temperature is still saved.
            if (!slopeStr.equals("999")) {
                temperatureTv.setText(String.format(getString(R.string.centigrade), temperature));
            }
            float time = getTime();
            // lastTime starts at 0 and getTime returns 0 outside 1 to 10000 s, so readings there
            // are shown but not recorded. Each xs point is recorded at most once, by the first
            // reading after the timer reaches it: readings at 2.0 and 2.5 s both snap to 2, and
            // only the first passes.
            if (time > lastTime) {
                lastTime = time;
                addEntry(time, vPore);
                DissipationRecordModel recordModel = new DissipationRecordModel(testRecordModel);
                recordModel.setTemperature(temperature);
                recordModel.setSlope(slopeStr.equals("999") ? "" : String.valueOf(slope));
                recordModel.setSamplingTime(time);
                recordModel.setPorePressureValue(vPore);
                recordModelList.add(recordModel);
                // Each recorded point is written at once, and recordModelList is also passed to
                // addList in saveAndFinish.
                recordModelDao.add(recordModel);
                EventBus.getDefault().post(new DissipationRecordModelEvent(recordModel));
            }

        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBluetoothStateEvent(BluetoothStateEvent event) {
        // Viewing mode ignores connection changes, so the reconnect banner stays in its layout
        // state.
        if (isSee) {
            return;
        }
        isConnect = event.isConnect;
        if (isConnect) {
            bluetoothRl.setVisibility(View.GONE);
        } else {
            // The banner is only switched to visible from gone.
            if (bluetoothRl.getVisibility() == View.GONE)
                bluetoothRl.setVisibility(View.VISIBLE);
        }
    }


    /**
     * The timer runs its task on its own thread and is cancelled in onDestroy.
     */
    private Timer mTimer = new Timer();

    /**
     * 按标点取时间
     */
    private float getTime() {
        // Snaps currentTime down to the largest xs value not above it: 0.5 gives 0, 2.5 gives 2,
        // 12.5 gives 10, and 10000 reaches the last index and is returned as is.
        if (currentTime < xs[0]) {
            return 0;
        } else if (currentTime > xs[xs.length - 1]) {
            return 0;
        } else {
            for (int i = 0; i < xs.length; i++) {
                if (i == xs.length - 1) {
                    return currentTime;
                }
                if (currentTime >= xs[i] && currentTime < xs[i + 1]) {
                    return xs[i];
                }
            }
        }
        return currentTime;
    }

    /**
     * The tick is posted to the UI thread, so currentTime is only changed on the same thread on
     * which onProbeDataEvent reads it.
     */
    private TimerTask mTimerTask = new TimerTask() {
        @Override
        public void run() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    currentTime += 0.5;
                    testDateTv.setText(String.valueOf(currentTime));
                }
            });
        }
    };

    /**
     * Appends one point to data set 0, creating the set if it is missing; the time check in
     * onProbeDataEvent keeps the x values increasing.
     */
    private void addEntry(float seconds, float value) {
        LineData data = mChart.getData();
        LineDataSet set = (LineDataSet) data.getDataSetByIndex(0);
        if (set == null) {
            set = createLineDataSet();
            data.addDataSet(set);
            data.setDrawValues(false);
        }
        // 计算x坐标
        float x = getLogX(seconds);
        data.addEntry(new Entry(x, value, seconds + ""), 0);
        data.notifyDataChanged();

        // let the chart know it's data has changed
        mChart.notifyDataSetChanged();

        mChart.invalidate();
    }

    /**
     * Exact decades map to their log10; any other time is placed linearly inside its decade as
     * decade index plus (seconds minus the decade start) divided by ten times the decade start.
     * For example, 5 gives 0.4, 15 gives 1.05 and 150 gives 2.05, so each decade d covers d to d +
     * 0.9.
     */
    private float getLogX(float seconds) {
        float x = 0f;
        if (seconds == 1 || seconds == 10 || seconds == 100 || seconds == 1000 || seconds == 10000) {
            x = scaleCbr(seconds);
        } else if (seconds < 10) {
            x = (seconds - 1) / 10;
        } else if (seconds < 100) {
            x = (seconds - 10) / 100 + 1;
        } else if (seconds < 1000) {
            x = (seconds - 100) / 1000 + 2;
        } else if (seconds < 10000) {
            x = (seconds - 1000) / 10000 + 3;
        }
        return x;
    }


    /**
     * A thin black line with no point circles, tied to the left axis and filled down to the left
     * axis minimum through the fill formatter.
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
        set.setFillFormatter(new IFillFormatter() {
            @Override
            public float getFillLinePosition(ILineDataSet dataSet, LineDataProvider dataProvider) {
                return mChart.getAxisLeft().getAxisMinimum();
            }
        });
        return set;
    }

    // 对对数坐标的值进行转换
    private float scaleCbr(double value) {
        // Logarithm used for axis limits and exact decade positions; unScaleCbr below is its
        // inverse.
        return (float) Math.log10(value);
    }

    // 对对数坐标进行转换
    private float unScaleCbr(double value) {
        return (float) Math.pow(10, value);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling the timer stops further ticks from being posted after destroy; the unregister
        // pairs with the register in onCreate.
        mTimerTask.cancel();
        mTimer.cancel();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_function, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Both the home item and the back key go through exitDialog; returning true marks every
        // item as handled.
        if (id == android.R.id.home)
            exitDialog();
        if (id == R.id.menu_function) {
            // Opens the data table for the same parameters and test record.
            TestDataTableActivity.actionStart(this, testParameterModel, testRecordModel);
        }
        return true;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed here without the super call, so exitDialog decides whether and how the
        // screen closes.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exitDialog();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    public void exitDialog() {
        // Viewing mode closes at once, without a dialog, a save or RESULT_OK.
        if (isSee) {
            finish();
            return;
        }
        // Saving happens only when the user confirms in the dialog; dismissing it keeps the test
        // running.
        DialogUtil.showSubmit(this, getString(R.string.determine_end_dissipation_test), "", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveAndFinish();
            }
        });
    }

    private void saveAndFinish() {
        // The flag is set before the record is written, so the stored record is marked as having
        // dissipation data.
        testRecordModel.setDissipation(true);
        new TestRecordModelDao(DissipationTestActivity.this).add(testRecordModel);
        recordModelDao.addList(recordModelList);
        // RESULT_OK is the signal to the startActivityForResult caller that data was saved.
        setResult(Activity.RESULT_OK);
        finish();
        ToastUtil.showShort(R.string.dissipation_data_saved);
    }


    @OnClick({R.id.end_btn})
    public void onViewClicked() {
        exitDialog();
    }

    @OnClick({R.id.btn_connect})
    public void onViewConnectClicked() {
        // Hides the status text and spinner before opening the device list.
        bluetoothStateTv.setVisibility(View.GONE);
        bluetoothProgress.setVisibility(View.GONE);
        ViewUtility.NavigateActivity(this, DeviceListActivity.class);
    }

    /**
     * 开始该界面
     *
     * @param activity
     * @param parameterModel 测试参数
     * @param recordModel    测试记录
     * @param isSee          是否查看
     * @param requestCode    请求码
     */
    public static void actionStart(Activity activity, TestParameterModel parameterModel, TestRecordModel recordModel, boolean isSee, int requestCode) {
        Bundle extras = new Bundle();
        extras.putSerializable("testParameterModel", parameterModel);
        // The record is optional; without it onCreate falls back to queryMaxDepth for the
        // parameter id.
        if (recordModel != null) {
            extras.putSerializable("testRecordModel", recordModel);
        }
        extras.putBoolean("isSee", isSee);
        Intent intent = new Intent(activity, DissipationTestActivity.class);
        intent.putExtras(extras);
        // The request code comes back with RESULT_OK only after a confirmed save.
        activity.startActivityForResult(intent, requestCode);
    }
}
