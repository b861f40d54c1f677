/*
 * Edits one backstage drilling record. onCreate takes the record from the "record" extra, or
 * builds a new one for the current hole with editMode off, then copies its values into the inputs
 * and attaches location, image and video fragments to that same record. Two dropdowns, wall
 * protection method and drilling method, are filled from parameterDao lists that the user can add
 * to or remove from, and each change reloads that list. Every save path runs a photo check, then
 * validator, then validationRules, which can require confirmation through notContinuity before
 * save. save stores a history copy when editing, writes the inputs and location data into the
 * record, persists it, and finishes.
 */
package com.renmevo.yunkan.ui.record;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.renmevo.yunkan.R;
import com.renmevo.yunkan.db.BackstageRecordDao;
import com.renmevo.yunkan.db.BackstageRecordHDao;
import com.renmevo.yunkan.event.RecordEvent;
import com.renmevo.yunkan.model.Parameter;
import com.renmevo.yunkan.ui.record.model.BackstageRecord;
import com.renmevo.yunkan.ui.record.model.history.BackstageRecordH;
import com.renmevo.yunkan.util.GsonHolder;
import com.renmevo.yunkan.util.LogUtil;
import com.renmevo.yunkan.util.NoFastClickUtil;
import com.renmevo.yunkan.util.ToastUtil;
import com.renmevo.yunkan.view.MaterialAutoCompleteSpinner;
import com.renmevo.yunkan.view.MeterEditText;
import com.renmevo.yunkan.view.MillimeterEditText;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class BackstageRecordEditActivity extends RecordEditBaseActivity {

    @BindView(R.id.bt_save_add)
    Button btSaveAdd;
    @BindView(R.id.bt_save_jump)
    Button btSaveJump;
    @BindView(R.id.edtDepthStart)
    MeterEditText edtDepthStart;
    @BindView(R.id.edtDepthEnd)
    MeterEditText edtDepthEnd;
    @BindView(R.id.protectwallSp)
    MaterialAutoCompleteSpinner protectwallSp;
    @BindView(R.id.edtTubingDepth)
    MeterEditText edtTubingDepth;
    @BindView(R.id.drillEnterSp)
    MaterialAutoCompleteSpinner drillEnterSp;
    @BindView(R.id.edtDrillingSize)
    MillimeterEditText edtDrillingSize;

    /**
     * Reloaded on each call to getProtectwallList or getDrillEnterList, so the positions given to
     * the delete callbacks index the list loaded most recently.
     */
    List<Parameter> protectwallList;
    List<Parameter> drillEnterList;

    private BackstageRecord record;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_backstage_record_edit);
        ButterKnife.bind(this);
        setBarTitle(R.string.backstage_record);
        Bundle bundle = getIntent().getExtras();
        // The presence of the "record" extra selects edit mode. getExtras must return non-null, so
        // the intent has to carry extras even when the record is new.
        if (bundle.containsKey("record")) {
            record = (BackstageRecord) bundle.getSerializable("record");
        } else {
            // Cleared here so that setEnabledRecord shows the two extra save buttons only for new
            // records.
            editMode = false;
            record = new BackstageRecord(this, holeInfo, false);
        }
        // Inputs are filled before the fragments are created, and every fragment receives the same
        // record instance.
        initValue();
        newLocationFragment(record);
        newImageFragment(record);
        newVideoFragment(record);
    }

    @Override
    public BackstageRecord getRecord() {
        return record;
    }

    @Override
    protected void setEnabledRecord(boolean enabled) {
        edtDepthStart.setEnabled(enabled);
        edtDepthEnd.setEnabled(enabled);
        protectwallSp.setEnabled(enabled);
        drillEnterSp.setEnabled(enabled);
        edtDrillingSize.setEnabled(enabled);
        edtTubingDepth.setEnabled(enabled);

        // The extra buttons appear only when inputs are enabled and the record is new: enabled
        // true with editMode false gives VISIBLE, and editing an existing record hides both
        // buttons.
        btSaveAdd.setVisibility(enabled && editMode == false ? View.VISIBLE : View.GONE);
        btSaveJump.setVisibility(enabled && editMode == false ? View.VISIBLE : View.GONE);
    }

    private void initValue() {
        edtDepthStart.setText(record.getDepthStart());
        edtDepthEnd.setText(record.getDepthEnd());
        protectwallSp.setText(record.getProtectwallMethod());
        drillEnterSp.setText(record.getDrillEnterMethod());
        edtDrillingSize.setText(record.getDrillingSize());
        edtTubingDepth.setText(record.getTubingDepth());
        // Runs after the protection method text is set, so the tubing depth field matches the
        // loaded value.
        showHideTubingDepth();

        //护壁方法
        setProtectwallAdapter();
        protectwallSp.setOnCustomListener(new MaterialAutoCompleteSpinner.OnCustomListener() {
            @Override
            public void onCustomSave(String parameterName, int position) {
                // Stores the typed name under the wall protection category, then reloads so the
                // new entry appears and positions stay aligned with the list.
                parameterDao.add(parameterName, getString(R.string.wall_protection_method));
                setProtectwallAdapter();
            }

            @Override
            public void onCustomdelete(int position) {
                // Deletes by the ID at that position in the cached list, then reloads the list.
                parameterDao.delete(protectwallList.get(position).getId());
                setProtectwallAdapter();
            }
        });
        protectwallSp.setOnItemClickListener(new MaterialAutoCompleteSpinner.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // Choosing a protection method can show or hide the tubing depth field.
                showHideTubingDepth();
            }
        });


        //钻进方式
        setDrillEnterAdapter();
        drillEnterSp.setOnCustomListener(new MaterialAutoCompleteSpinner.OnCustomListener() {
            @Override
            public void onCustomSave(String parameterName, int position) {
                parameterDao.add(parameterName, getString(R.string.drilling_method));
                setDrillEnterAdapter();
            }

            @Override
            public void onCustomdelete(int position) {
                parameterDao.delete(drillEnterList.get(position).getId());
                setDrillEnterAdapter();
            }
        });
    }

    private void showHideTubingDepth() {
        // Tubing depth applies only when the protection text equals the casing string. Any other
        // value hides the field and empties it, so save then stores an empty tubing depth.
        if (protectwallSp.getText().toString().equals(getString(R.string.casing))) {
            edtTubingDepth.setVisibility(View.VISIBLE);
        } else {
            edtTubingDepth.setVisibility(View.GONE);
            edtTubingDepth.setText("");
        }
    }

    //护壁方法
    private void setProtectwallAdapter() {
        protectwallSp.setAdapter(this, getProtectwallList(), 1);
    }

    //护壁方法
    public List<Parameter> getProtectwallList() {
        // Loads the stored parameters of this category and caches them in the field that the
        // delete callback reads.
        protectwallList = parameterDao.getParameterList(getString(R.string.wall_protection_method));
        return protectwallList;
    }

    //钻进方式
    private void setDrillEnterAdapter() {
        drillEnterSp.setAdapter(this, getDrillEnterList(), 1);
        // Registers the drilling method callbacks again each time the adapter is rebuilt, with the
        // same add and delete behaviour as in initValue.
        drillEnterSp.setOnCustomListener(new MaterialAutoCompleteSpinner.OnCustomListener() {
            @Override
            public void onCustomSave(String parameterName, int position) {
                parameterDao.add(parameterName, getString(R.string.drilling_method));
                setDrillEnterAdapter();
            }

            @Override
            public void onCustomdelete(int position) {
                parameterDao.delete(drillEnterList.get(position).getId());
                setDrillEnterAdapter();
            }
        });
    }

    //钻进方式
    public List<Parameter> getDrillEnterList() {
        drillEnterList = parameterDao.getParameterList(getString(R.string.drilling_method));
        return drillEnterList;
    }


    /**
     * Checks every field instead of stopping at the first error, so all faulty fields get marked
     * in one pass. Returns true only when a location exists, both depths parse with start below
     * end, and the range does not repeat another record.
     */
    public boolean validator() {
        boolean result = true;
        //GPS定位
        if (TextUtils.isEmpty(getLocation())) {
            // A missing location restarts positioning and fails this attempt, so the user has to
            // save again once a fix arrives.
            startLocation();
            ToastUtil.showShort(R.string.location_failure_repositioning);
            result = false;
        }
        //开始深度
        if (TextUtils.isEmpty(edtDepthStart.getText().toString())) {
            edtDepthStart.setError(getString(R.string.start_depth_not_null));
            result = false;
        }
        //结束深度
        if (TextUtils.isEmpty(edtDepthEnd.getText().toString())) {
            edtDepthEnd.setError(getString(R.string.end_depth_not_null));
            result = false;
        }
        // An empty or non-numeric depth makes Double.valueOf throw; the method then logs and
        // returns false, and the error marks set above stay visible.
        try {
            //验证结束深度必须大于开始深度
            if (Double.valueOf(edtDepthStart.getText().toString()) >= Double.valueOf(edtDepthEnd.getText().toString())) {
                edtDepthEnd.setError(getString(R.string.end_depth_greater_than_start_depth));
                result = false;
            }
            //验证是否有深度重复或包含记录
            if (record.isRepeat(this, edtDepthStart.getText().toString(), edtDepthEnd.getText().toString())) {
                edtDepthStart.setError(getString(R.string.overlapping_with_other_record));
                result = false;
            }
            else if (result) result = true;
            else result = false;

        } catch (Exception e) {
            LogUtil.w(e);
            return false;
        }
        return result;
    }

    @Override
    protected void onClickOK() {
        // A failed photo check ends the attempt before any field is validated.
        if (!isRecordPhoto("BackRuler"))
            return;
        if (validator()) {
            if (validationRules()) {
                // When validationRules reports a gap, save runs only from the listener handed to
                // notContinuity, so nothing is written unless that callback fires.
                notContinuity(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        save();
                    }
                });
            } else {
                save();
            }
        } else
            smoothScorllToView();


    }

    /**
     * Returns true only for a new record in a project with isBackRulerSeries whose start depth
     * differs numerically from the previous record's end depth. Previous end "3.0" with start
     * "3.50" gives 3.0 != 3.5, so true, while "3" and "3.0" compare equal as doubles. An empty
     * previous end or any parse error returns false, and the save goes ahead without a prompt.
     */
    private boolean validationRules() {
        boolean result = false;
        //背板尺序列
        if (project.isBackRulerSeries() && !editMode) {
            //上个记录结束深度
            String previousDepthEnd = record.getPreviousDepthEnd(this, holeInfo.getHoleID());
            LogUtil.e("previousDepthEnd==========>" + previousDepthEnd);
            try {
                if (!TextUtils.isEmpty(previousDepthEnd)) {
                    //验证的的开始深度和上个记录的结束深度不等时，提示。
                    if (Double.valueOf(edtDepthStart.getText().toString()).doubleValue() != Double.valueOf(previousDepthEnd).doubleValue()) {
                        result = true;
                    } else {
                        result = false;
                    }
                } else {
                    result = false;
                }
            } catch (Exception e) {
                LogUtil.w(e);
                result = false;
            }
        } else {
            result = false;
        }
        return result;
    }


    /**
     * The history copy is taken first, so it keeps the values from before they are overwritten.
     */
    private void save() {
        //编辑模式保存历史数据
        if (editMode) {
            // In edit mode the record as it was before the changes goes to the history table.
            new BackstageRecordHDao(this).add(new BackstageRecordH(record));
        }
        //赋值
        record.setDepthStart(edtDepthStart.getText().toString());
        record.setDepthEnd(edtDepthEnd.getText().toString());
        record.setProtectwallMethod(protectwallSp.getText().toString());
        record.setDrillEnterMethod(drillEnterSp.getText().toString());
        record.setDrillingSize(edtDrillingSize.getText().toString());
        record.setTubingDepth(edtTubingDepth.getText().toString());
        record.setMoveDistance(getLocation());
        record.setBaiduX(getBaiduX());
        record.setBaiduY(getBaiduY());
        record.setSatelliteRecord(getSatelliteRecord());
        record.setUpdateTime(getGPSTime());
        // The update time and the record time both take the GPS time.
        record.setRecordTime(getGPSTime());
        // Sets local state "1" on the record before it is stored.
        record.setLocalState("1");
        System.out.println(GsonHolder.toJson(record));
        //保存记录
        new BackstageRecordDao(this).add(record);
        //图片
        addImage();
        //视频
        addVideo();
        //更新孔状态
        updateHoleState(record);
        // RESULT_OK tells the caller a record was stored; every path through save closes the
        // activity.
        setResult(RESULT_OK);
        finish();
    }

    /**
     * Saves, then opens a fresh editor of the same type for the next record.
     */
    @OnClick(R.id.bt_save_add)
    public void onViewClicked() {
        // Proceeds only when isNotFastClick returns true.
        if (!NoFastClickUtil.isNotFastClick())
            return;
        if (!isRecordPhoto("BackRuler"))
            return;
        if (validator()) {
            if (validationRules()) {
                notContinuity(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        save();
                        // Called after save has already requested finish, so the new editor takes
                        // this one's place.
                        startRecordEditActivity(BackstageRecordEditActivity.class);
                    }
                });
            } else {
                save();
                startRecordEditActivity(BackstageRecordEditActivity.class);
            }
        } else
            smoothScorllToView();
    }

    /**
     * Saves, then posts a RecordEvent carrying the saved record on the default EventBus for its
     * subscribers.
     */
    @OnClick(R.id.bt_save_jump)
    public void onViewJumpClicked() {
        if (!NoFastClickUtil.isNotFastClick())
            return;
        if (!isRecordPhoto("BackRuler"))
            return;
        if (validator()) {
            if (validationRules()) {
                notContinuity(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        save();
                        EventBus.getDefault().post(new RecordEvent(record));
                    }
                });
            } else {
                save();
                EventBus.getDefault().post(new RecordEvent(record));
            }
        } else
            smoothScorllToView();
    }
}
