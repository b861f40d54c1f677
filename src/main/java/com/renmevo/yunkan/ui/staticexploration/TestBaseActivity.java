/*
 * Base screen for one static-exploration test session; subclasses supply the content layout and
 * implement setTestState and addData. It wraps each subclass layout in a shared frame with a
 * toolbar, a rotated chart, a Bluetooth banner and zero/measure/end buttons. Probe lines arrive
 * over EventBus and are filtered before they reach addData. Outside view mode it announces
 * sampling with TestStateEvent(true) and polls location into GCJ02X/GCJ02Y; onDestroy posts false,
 * unregisters, and releases the beeper and the location client. The expected order is zero, then
 * measure, which saves the parameter model; leaving hands the model back as the activity result.
 */
package com.renmevo.yunkan.ui.staticexploration;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.renmevo.yunkan.R;
import com.renmevo.yunkan.ui.BaseActivity;
import com.renmevo.yunkan.ui.staticexploration.dao.TestParameterModelDao;
import com.renmevo.yunkan.ui.staticexploration.dao.TestRecordModelDao;
import com.renmevo.yunkan.ui.staticexploration.event.BluetoothStateEvent;
import com.renmevo.yunkan.ui.staticexploration.event.ReceiveDataEvent;
import com.renmevo.yunkan.ui.staticexploration.event.TestStateEvent;
import com.renmevo.yunkan.ui.staticexploration.model.TestParameterModel;
import com.renmevo.yunkan.ui.staticexploration.model.TestState;
import com.renmevo.yunkan.util.DateUtil;
import com.renmevo.yunkan.util.DialogUtil;
import com.renmevo.yunkan.util.LogUtil;
import com.renmevo.yunkan.util.ToastUtil;
import com.renmevo.yunkan.util.ViewUtility;
import com.renmevo.yunkan.view.MyLineChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class TestBaseActivity extends BaseActivity implements OnChartValueSelectedListener {

    /**
     * Frame (fl_content) that receives every subclass layout through the overridden
     * setContentView; it is null until initView runs.
     */
    FrameLayout mContentLayout;//主体内容
    @BindView(R.id.chart_rl)
    RelativeLayout chartRl;//图表布局（旋转90度、放大）
    /**
     * chartRl and mChart are filled by TestBaseActivity_ViewBinding from the window's view tree,
     * not by initView.
     */
    @BindView(R.id.chart)
    MyLineChart mChart;

    MaterialProgressBar bluetoothProgress;
    TextView bluetoothStateTv;
    Button connectBtn;
    RelativeLayout bluetoothRl;//蓝牙状态布局
    TextView speedTv;
    RelativeLayout speedLl;//速度布局
    public Button zeroBtn, measureBtn, dissipationBtn, endBtn;

    LinearLayout bottomLl;//按钮布局
    protected Toolbar toolbar;//标题栏
    public static final String NAN_SLOPE = "999";
    protected TestParameterModelDao parameterModelDao;
    protected TestRecordModelDao recordModelDao;
    protected float samplingSpace;// 采样间距
    protected float xRangeMaximum;//数据更新时，x轴的显示量；
    protected boolean isStart, isZero, isContinue;//试验是否开始，是否清零，是否继续。
    protected TestParameterModel testParameterModel;
    protected float axisMinimum;//Y轴（实测深度）零点值
    boolean isOnWindow, isSee;//控件是否已显示宽高，是否为查看状态
    protected float actualDepth = 0;//实际深度
    protected float lastReturnDepth = -1;//上次返回的深度值
    protected long lastTime = 0;

    // 与平板硬件连接相关
    protected boolean isConnect = true;
    BeepAndVibrateManager vibrateManager;
    private LocationClient mLocationClient = null;
    BDAbstractLocationListener locationListener = new MyLocationListener();
    /**
     * Longitude and latitude of the last accepted fix, as strings; they stay null until a fix is
     * accepted.
     */
    protected String GCJ02X;
    protected String GCJ02Y;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Calls the superclass version directly, because the overridden setContentView puts views
        // into mContentLayout, which is still null here.
        super.setContentView(R.layout.activity_test_base);
        Bundle bundle = getIntent().getExtras();
        // The extras must hold testParameterModel, since the button handlers, exitDialog and
        // isZeroValue all dereference it.
        testParameterModel = (TestParameterModel) bundle.getSerializable("testParameterModel");
        isSee = bundle.getBoolean("isSee");
        isContinue = bundle.getBoolean("isContinue");
        parameterModelDao = new TestParameterModelDao(this);
        recordModelDao = new TestRecordModelDao(this);
        EventBus.getDefault().register(this);
        // initView must finish before a subclass calls setContentView, or mContentLayout is still
        // null.
        initView();
        if (!isSee) {//若不是查看状态，则开启采数状态并初始化定位
            // Announces that sampling is active; onDestroy posts the matching
            // TestStateEvent(false).
            EventBus.getDefault().post(new TestStateEvent(true));
            initLocation();
        }

    }


    protected void initLocation() {
        try {
            mLocationClient = new LocationClient(this);     //声明LocationClient类
            mLocationClient.registerLocationListener(locationListener);    //注册监听函数
            LocationClientOption option = new LocationClientOption();
            option.setOpenGps(true);//可选，默认false,设置是否使用gps
            option.setCoorType("gcj02");//设置坐标类型
            // Requests a new fix every 10 seconds (10 * 1000 ms); the listener fills
            // GCJ02X/GCJ02Y.
            option.setScanSpan(10 * 1000);//开启定位间隔
            option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);

            mLocationClient.setLocOption(option);
            mLocationClient.start();
        } catch (Exception e) {
        }
    }

    @Override
    public void setContentView(int layoutResID) {
        // Replaces only the contents of the inner frame, so the toolbar, chart, banner and buttons
        // from activity_test_base stay in place.
        mContentLayout.removeAllViews();
        View.inflate(this, layoutResID, mContentLayout);
        onContentChanged();
    }

    @Override
    public void setContentView(View view) {
        mContentLayout.removeAllViews();
        mContentLayout.addView(view);
        onContentChanged();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Runs once, on the first focus gain, when views have measured sizes; without the flag
        // each later focus change would rotate and swap the chart again.
        if (!isOnWindow) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) chartRl.getLayoutParams();//采用父布局的01布局参数
            // Negative margins widen the box to its height: with width 720 and height 1200, each
            // margin is -(1200-720)/2 = -240, so the layout grows by 480 to 1200.
            layoutParams.leftMargin = -(chartRl.getHeight() - chartRl.getWidth()) / 2;//设置中心距左距离或通过Margin来设置
            layoutParams.rightMargin = -(chartRl.getHeight() - chartRl.getWidth()) / 2;//设置中心距左距离或通过Margin来设置
            chartRl.setLayoutParams(layoutParams);//改变位置
            mChart.setRotation(90);// 旋转
            // Swaps the chart's width and height (720x1200 becomes 1200x720), so after the
            // 90-degree turn it fills the original portrait area.
            setViewLayoutParams(mChart, mChart.getHeight(), mChart.getWidth());//宽高颠倒
            isOnWindow = true;
        }
    }

    private void initView() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setBarTitle("");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);//显示回退按钮

        mContentLayout = (FrameLayout) findViewById(R.id.fl_content);
        bottomLl = (LinearLayout) findViewById(R.id.bottom_ll);
        // In view mode the whole button bar is hidden and recording controls are unavailable.
        bottomLl.setVisibility(isSee ? View.GONE : View.VISIBLE);
        speedLl = (RelativeLayout) findViewById(R.id.speed_ll);
        speedTv = (TextView) findViewById(R.id.speed_tv);
        zeroBtn = (Button) findViewById(R.id.zero_btn);
        zeroBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!isConnect) {
                    ToastUtil.showShort(R.string.bluetooth_disconnected);
                    return;
                }
                TestState testState = testParameterModel.getTestState();
                // Zeroing is allowed only from 未开始 or 已清零; in any other state the tap is ignored
                // silently, while repeated taps in 已清零 are accepted.
                if (testState != TestState.未开始 && testState != TestState.已清零) {// 试验中状态不允许清零
                    return;
                }
                zeroBtn.setText(R.string.cleared);
                testParameterModel.setTestState(TestState.已清零);
                // Lets the subclass update for the new state before isZero is set.
                setTestState();
                isZero = true;
            }
        });
        measureBtn = (Button) findViewById(R.id.measure_btn);
        measureBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks the model's cone initial value, not the isZero flag, so a tap on zero
                // alone does not unlock measuring.
                if (!isZeroValue()) {// 是否已经将现时值设为0点。
                    ToastUtil.showShort(R.string.please_zero_clearing);
                    return;
                }
                zeroBtn.setEnabled(false);
                dissipationBtn.setEnabled(true);
                // isStart flips on each tap; only the change to true starts the test: state 试验中,
                // start time, upload flag false, then the model is saved before setTestState runs.
                isStart = !isStart;
                if (isStart) {//开始
                    measureBtn.setText(R.string.suspend);
                    testParameterModel.setTestState(TestState.试验中);
                    testParameterModel.setStartTime(DateUtil.getCurrentTime());// 开始时间
                    testParameterModel.setUplaod(false);// 初始为未上传状态
                    parameterModelDao.add(testParameterModel);
                    setTestState();
                    // 按钮设置
                    measureBtn.setVisibility(View.GONE);
                    endBtn.setVisibility(View.VISIBLE);
                    zeroBtn.setVisibility(View.GONE);
                    speedLl.setVisibility(View.VISIBLE);
                }
            }
        });
        dissipationBtn = (Button) findViewById(R.id.dissipation_btn);
        endBtn = (Button) findViewById(R.id.end_btn);
        endBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Asks for confirmation, then returns the current model with RESULT_OK and
                // finishes.
                DialogUtil.showSubmit(TestBaseActivity.this, R.string.save_test_status_and_exit, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent();
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("testParameterModel", testParameterModel);
                        intent.putExtras(bundle);
                        setResult(RESULT_OK, intent);
                        finish();
                    }
                });

            }
        });
        bluetoothRl = (RelativeLayout) findViewById(R.id.bluetooth_rl);
        bluetoothProgress = (MaterialProgressBar) findViewById(R.id.bluetooth_progress);
        bluetoothStateTv = (TextView) findViewById(R.id.bluetooth_state_tv);
        connectBtn = (Button) findViewById(R.id.btn_connect);
        connectBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides the status text and spinner before opening DeviceListActivity to pick a
                // device.
                bluetoothStateTv.setVisibility(View.GONE);
                bluetoothProgress.setVisibility(View.GONE);
                ViewUtility.NavigateActivity(TestBaseActivity.this, DeviceListActivity.class);
            }
        });
    }


    // 当数字选中时，禁止拖动标签
    @Override
    public void onValueSelected(Entry e, Highlight h) {
        // While a value is highlighted, dragging moves the highlight instead of panning;
        // onNothingSelected restores panning.
        mChart.setDragEnabled(false);
        mChart.setHighlightPerDragEnabled(true);
    }

    // 当无数字被选中的动作时，允许拖动
    @Override
    public void onNothingSelected() {
        mChart.setDragEnabled(true);
        mChart.setHighlightPerDragEnabled(false);
    }

    /**
     * 判断是否已经将现时值设为0点。
     */
    private boolean isZeroValue() {
        // TextUtils.isEmpty treats both null and "" as empty, so either means not zeroed.
        return !TextUtils.isEmpty(testParameterModel.getConeInitValue());
    }

    /**
     * 设置标题
     */
    public void setBarTitle(String title) {
        toolbar.setTitle(title);
    }

    public void setBarTitle(int title) {
        toolbar.setTitle(title);
    }

    public abstract void setTestState();

    /**
     * 加载menu
     *
     * @param menu
     * @return true: 显示menu; false:不显示
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_function, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Home goes through the same exit rules as the back key; every item returns true, so all
        // are treated as handled.
        if (id == android.R.id.home) {
            exitDialog();
        }
        if (id == R.id.menu_function) {
            TestDataTableActivity.actionStart(this, testParameterModel, null);
        }
        return true;
    }

    /**
     * 当点击返回键时
     *
     * @param keyCode
     * @param event
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key always goes through exitDialog instead of the default finish.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exitDialog();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    public void exitDialog() {
        // Leaves without asking in view mode or before any test state change; otherwise it
        // confirms and returns the model as the result.
        if (isSee || testParameterModel.getTestState() == TestState.未开始) {
            finish();
            return;
        }
        DialogUtil.showSubmit(this, R.string.save_test_status_and_exit, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putSerializable("testParameterModel", testParameterModel);
                intent.putExtras(bundle);
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }

    /**
     * 动态设置View的宽高
     */
    public void setViewLayoutParams(View view, int width, int height) {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) view.getLayoutParams();
        params.width = width;
        params.height = height;
        view.setLayoutParams(params);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The screen stays on only while the activity is in the foreground; onPause clears the
        // flag.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Override
    protected void onPause() {
        super.onPause();
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);//界面退出设置界面为休眠状态
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // TestStateEvent(false) is posted before unregistering, and location updates stop only if
        // initLocation created a client.
        EventBus.getDefault().post(new TestStateEvent(false));
        EventBus.getDefault().unregister(this);// 取消注册
        closeBeepAndVibrate();
        if (mLocationClient != null) {
            mLocationClient.stop();
            mLocationClient = null;
        }
    }

    /**
     * 接收探头数据，添加数据
     *
     * @param receiveDataEvent
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onProbeDataEvent(ReceiveDataEvent receiveDataEvent) {
        String msg = receiveDataEvent.msg;
        // A line is accepted only with exactly 8 comma-separated fields and a 3-character fifth
        // field: "a,b,c,d,123,f,g,h" passes, while "...,12,..." or 7 fields is dropped silently;
        // split also discards trailing empty fields.
        String[] s = msg.split(",");
        if (s.length == 8 && s[4].length() == 3) {// 判断数据是否正确
            addData(s);
        }
    }

    public abstract void addData(String[] s);

    /**
     * 当蓝牙连接状态发生变化时
     *
     * @param bluetoothStateEvent
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBluetoothStateEvent(BluetoothStateEvent bluetoothStateEvent) {
        // In view mode Bluetooth changes are ignored entirely, so measureBtn and the banner keep
        // their initial state.
        if (isSee) {
            return;
        }
        isConnect = bluetoothStateEvent.isConnect;
        measureBtn.setEnabled(isConnect);
        if (isConnect) {
            bluetoothRl.setVisibility(View.GONE);
            openBeep(BeepAndVibrateManager.BeepState.connect_success);
        } else {
            // The banner and break beep appear only when the banner is hidden, so repeated
            // disconnect events beep once until a reconnect hides it again.
            if (bluetoothRl.getVisibility() == View.GONE) {// 只出现一次
                bluetoothRl.setVisibility(View.VISIBLE);
                openBeep(BeepAndVibrateManager.BeepState.connect_break);
            }
        }
    }

    protected void openBeepAndVibrate() {
        // A single lazily created manager serves both beep methods; closeBeepAndVibrate releases
        // it and clears the field, so the next call builds a new one.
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

    protected void closeBeepAndVibrate() {
        if (vibrateManager != null) {
            vibrateManager.close();
            vibrateManager = null;
        }
    }

    /**
     * 实现实位回调监听
     */
    private class MyLocationListener extends BDAbstractLocationListener {
        @Override
        public void onReceiveLocation(BDLocation location) {
            // A null result triggers an immediate new request instead of waiting for the next
            // 10-second fix.
            if (location == null) {
                mLocationClient.requestLocation();
                return;
            }
            /**打印出定位点相关信息*/
            LogUtil.e("定位------------->" + "Time:" + location.getTime() + "  LocType:" + location.getLocType() + "  Radius:" + location.getRadius()
                    + "  Latitude:" + location.getLatitude() + "  Longitude:" + location.getLongitude());
            // Only GPS, offline and network fix types are stored; any other type asks for another
            // fix and keeps the previous coordinates.
            if (location.getLocType() == BDLocation.TypeGpsLocation || location.getLocType() == BDLocation.TypeOffLineLocation || location.getLocType() == BDLocation.TypeNetWorkLocation
                    ) {
                GCJ02X = location.getLongitude() + "";
                GCJ02Y = location.getLatitude() + "";
            } else {
                mLocationClient.requestLocation();
            }
        }
    }
}
