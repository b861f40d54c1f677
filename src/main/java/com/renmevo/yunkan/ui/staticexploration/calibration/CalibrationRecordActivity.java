/*
 * Runs one calibration: it builds a table of load levels from the CalibrationParameterModel passed
 * in, reads probe values from EventBus ReceiveDataEvent messages, and writes each reading, less
 * the zero reading, into the current row and pass of that table. The zero button arms capture of
 * the initial value, which the next valid message stores and saves through the parameter DAO. The
 * measure button then moves currentIndex up the table for loading and, when unloading is enabled,
 * back down again, repeating for each pass until the end button appears. Ending saves all rows
 * through the record DAO and hands the parameter model and the rows to CalibrationResultActivity.
 */
package com.renmevo.yunkan.ui.staticexploration.calibration;

import android.os.Bundle;
import android.os.Parcelable;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.renmevo.yunkan.R;
import com.renmevo.yunkan.ui.BackActivity;
import com.renmevo.yunkan.ui.staticexploration.adapter.CalibrationRecordListAdapter;
import com.renmevo.yunkan.ui.staticexploration.dao.CalibrationParameterModelDao;
import com.renmevo.yunkan.ui.staticexploration.dao.CalibrationRecordModelDao;
import com.renmevo.yunkan.ui.staticexploration.event.ReceiveDataEvent;
import com.renmevo.yunkan.ui.staticexploration.model.CalibrationParameterModel;
import com.renmevo.yunkan.ui.staticexploration.model.CalibrationRecordModel;
import com.renmevo.yunkan.ui.staticexploration.model.CalibrationType;
import com.renmevo.yunkan.util.DateUtil;
import com.renmevo.yunkan.util.DialogUtil;
import com.renmevo.yunkan.util.ToastUtil;
import com.renmevo.yunkan.util.ViewUtility;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CalibrationRecordActivity extends BackActivity {


    @BindView(R.id.init_value_tv)
    TextView initValueTv;
    @BindView(R.id.number_tv)
    TextView numberTv;
    @BindView(R.id.state_tv)
    TextView stateTv;
    @BindView(R.id.unload_tv)
    TextView unloadTv;
    @BindView(R.id.load_gradient_tv)
    TextView loadGradientTv;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.zero_btn)
    Button zeroBtn;
    @BindView(R.id.measure_btn)
    Button measureBtn;
    @BindView(R.id.end_btn)
    Button endBtn;
    CalibrationParameterModel parameterModel;
    List<CalibrationRecordModel> recordModelList;
    CalibrationType calibrationType;
    CalibrationParameterModelDao parameterModelDao;
    CalibrationRecordModelDao recordModelDao;
    CalibrationRecordListAdapter listAdapter;
    /**
     * totalNumber is the number of passes and totalIndex the highest row index, so the table has
     * totalIndex + 1 rows.
     */
    int totalNumber, totalIndex;
    /**
     * currentNumber is the 1-based pass. currentIndex starts at -1, so no reading is stored until
     * the first measure press moves it to row 0.
     */
    int currentNumber = 1, currentIndex = -1;
    /**
     * isUnload is the configured option; isUnloading is true while the current pass walks down the
     * rows.
     */
    boolean isUnload, isUnloading;
    protected boolean isStart, isZero;
    /**
     * Time of the last stored reading, used to accept at most one reading per 500 ms.
     */
    private long notifyTime = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_calibration_record);
        ButterKnife.bind(this);

        // The caller must pass the parameter model under the key calibrationParameterModel. Its
        // id, pass count, series count and gradient drive the whole screen.
        Bundle extras = getIntent().getExtras();
        parameterModel = (CalibrationParameterModel) extras.getSerializable("calibrationParameterModel");
        calibrationType = parameterModel.getCalibrationType();

        parameterModelDao = new CalibrationParameterModelDao(this);
        recordModelDao = new CalibrationRecordModelDao(this);

        setBarTitle(calibrationType.name() + "标定");

        initView();
        // Registration comes after initView, so no event can arrive before the table and adapter
        // exist.
        EventBus.getDefault().register(this);
    }

    private void initView() {
        loadGradientTv.setText("荷载(" + calibrationType.getUnit() + ")");
        totalNumber = parameterModel.getCalibrationNumber();
        numberTv.setText(totalNumber + "-" + currentNumber);
        isUnload = parameterModel.isUnload();
        unloadTv.setText(isUnload ? "有卸荷" : "无卸荷");
        totalIndex = parameterModel.getCalibrationSeries();
        recordModelList = new ArrayList<>();
        // Row i holds load i × gradient, starting from zero: a series of 4 with a gradient of 2.5
        // gives five rows at 0, 2.5, 5, 7.5 and 10.
        for (int i = 0; i <= totalIndex; i++) {
            recordModelList.add(new CalibrationRecordModel(parameterModel.getId(), i * parameterModel.getLoadGradient().floatValue()));
        }
        listAdapter = new CalibrationRecordListAdapter(this, recyclerView, recordModelList);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(listAdapter);
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onProbeDataEvent(ReceiveDataEvent event) {
        String msg = event.msg;
        String[] s = msg.split(",");
        // Only messages with exactly eight comma-separated fields, whose fifth field is three
        // characters long, are used; all others are dropped without notice, as are readings that
        // fail to parse.
        if (s.length == 8 && s[4].length() == 3) {
            String rawValue;
            // The calibration type picks the field that carries the reading: field 1 for
            // CalibrationType.锥尖, field 2 for CalibrationType.侧壁, and field 3 for any other type.
            if (calibrationType == CalibrationType.锥尖) {
                rawValue = s[1].trim();
            } else if (calibrationType == CalibrationType.侧壁) {
                rawValue = s[2].trim();
            } else {
                rawValue = s[3].trim();
            }
            float rawFloat;
            try {
                rawFloat = Float.parseFloat(rawValue);
            } catch (NumberFormatException e) {
                return;
            }
            // After a zero press, and before measuring starts, the next valid reading becomes the
            // initial value, gets the start time and is saved. isZero is then cleared, so each
            // press captures only one reading.
            if (isZero && !isStart) {
                isZero = false;
                parameterModel.setInitValue(rawFloat);
                parameterModel.setStartTime(DateUtil.getCurrentTime());
                parameterModelDao.add(parameterModel);
                initValueTv.setText(rawValue);
                return;
            }
            if (!isStart) {
                return;
            }
            // A reading is stored only for a valid row and at most once every 500 ms. Later
            // readings overwrite the same slot, so the slot holds the last reading taken before
            // the next measure press.
            if (currentIndex >= 0 && currentIndex <= totalIndex && System.currentTimeMillis() - notifyTime > 500) {
                notifyTime = System.currentTimeMillis();
                CalibrationRecordModel recordModel = recordModelList.get(currentIndex);
                // Example: an initial value of 12.0 and a raw reading of 15.5 store 3.5.
                float value = rawFloat - parameterModel.getInitValue();
                // Passes 1 and 2 have their own slots; any other pass number writes to the third
                // slot.
                if (isUnloading) {
                    if (currentNumber == 1) {
                        recordModel.setUnload1(value);
                    } else if (currentNumber == 2) {
                        recordModel.setUnload2(value);
                    } else {
                        recordModel.setUnload3(value);
                    }
                } else {
                    if (currentNumber == 1) {
                        recordModel.setLoad1(value);
                    } else if (currentNumber == 2) {
                        recordModel.setLoad2(value);
                    } else {
                        recordModel.setLoad3(value);
                    }
                }
                // Only the changed row is refreshed.
                listAdapter.notifyItem(currentIndex);
            }
        }
    }


    @OnClick({R.id.zero_btn, R.id.measure_btn, R.id.end_btn})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.zero_btn:
                zeroBtn.setText("已清零");
                isZero = true;
                stateTv.setText("已清零");
                stateTv.setTextColor(ContextCompat.getColor(this, R.color.green));
                break;
            case R.id.measure_btn:
                // Measuring needs a stored initial value and not just a zero press, because that
                // value only arrives with the next valid message.
                if (!isZeroValue()) {
                    ToastUtil.showShort("请先清零");
                    return;
                }
                // The first press always advances. Later presses advance only when the current row
                // already holds a reading for this pass and direction, so no row can be passed
                // over without data.
                if (currentIndex == -1 || isCurrentIndexValue())
                    startMeasuring();
                break;
            case R.id.end_btn:
                recordModelDao.addList(recordModelList);
                Bundle bundle = new Bundle();
                bundle.putSerializable("parameterModel", parameterModel);
                // The cast holds because recordModelList is the ArrayList created in initView.
                bundle.putParcelableArrayList("recordModelList", (ArrayList<? extends Parcelable>) recordModelList);
                ViewUtility.NavigateActivity(this, CalibrationResultActivity.class, bundle);
                break;
        }
    }

    /**
     * Each accepted press moves one step. Loading climbs one row per press. At the top row it
     * either switches to unloading on that same row, so the top load is read again on the way
     * down, or it starts the next pass at row 0. Unloading moves down to row 0 and then begins the
     * next pass's loading at row 0. Example with rows 0 to 2, two passes and unloading: presses
     * visit 0, 1, 2, 2 down, 1 down, 0 down, then 0, 1, 2, 2 down, 1 down, 0 down in pass 2; the
     * next press shows the end button.
     */
    private void startMeasuring() {
        isStart = true;
        if (zeroBtn.isEnabled())
            zeroBtn.setEnabled(false);
        if (!isUnloading) {
            if (currentIndex == totalIndex) {
                if (isUnload) {
                    isUnloading = true;
                } else if (currentNumber == totalNumber) {
                    showEndButton();
                } else {
                    currentIndex = 0;
                    nextNumber();
                }
            } else {
                currentIndex++;
            }
        } else {
            if (currentIndex == 0) {
                if (currentNumber == totalNumber) {
                    showEndButton();
                } else {
                    isUnloading = false;
                    nextNumber();
                }
            } else {
                currentIndex--;
            }
        }
    }

    /**
     * Moves to the next pass and tells the adapter which pass to show; numberTv reads
     * total-current, for example 3-2.
     */
    private void nextNumber() {
        currentNumber++;
        listAdapter.setNumber(currentNumber);
        numberTv.setText(totalNumber + "-" + currentNumber);
    }

    private void showEndButton() {
        endBtn.setVisibility(View.VISIBLE);
        // With measure disabled, the end button is the only way forward.
        measureBtn.setEnabled(false);
    }

    /**
     * True when the current row already holds a reading in the slot for the current pass (1, 2 or
     * 3) and the current direction.
     */
    private boolean isCurrentIndexValue() {
        CalibrationRecordModel recordModel = recordModelList.get(currentIndex);
        if (isUnloading) {
            return (currentNumber == 1 && recordModel.getUnload1() != null) ||
                    (currentNumber == 2 && recordModel.getUnload2() != null) ||
                    (currentNumber == 3 && recordModel.getUnload3() != null);
        } else {
            return (currentNumber == 1 && recordModel.getLoad1() != null) ||
                    (currentNumber == 2 && recordModel.getLoad2() != null) ||
                    (currentNumber == 3 && recordModel.getLoad3() != null);
        }
    }

    private boolean isZeroValue() {
        return parameterModel.getInitValue() != null;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            exitDialog();
        }
        // Every menu item is reported as handled; only home has an action.
        return true;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back opens the exit check and super is not called, so the activity does not close by
        // itself.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exitDialog();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    public void exitDialog() {
        // Before an initial value exists nothing has been saved, so leaving needs no confirmation.
        // Once one exists, confirming deletes the saved parameter model before finishing.
        if (!isZeroValue()) {
            finish();
            return;
        }
        DialogUtil.showSubmit(this, "是否放弃此处标定?", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                parameterModelDao.delete(parameterModel);
                finish();
            }
        });
    }
}
