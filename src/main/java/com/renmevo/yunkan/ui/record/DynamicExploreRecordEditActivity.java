/*
 * Creates or edits one dynamic exploration record for a hole and saves it with location, images
 * and video. onCreate takes an existing record from the "record" extra, or builds a new one from
 * the "startDepth" extra and finds the start of the hole's latest contiguous run of records. After
 * that it fills the form and attaches the fragments. Edits to length, hit count or type recompute
 * the correction factor from the project's specification, and edits to start recompute the end
 * depth. A save runs through the photo check, field validation, cross-layer confirmation and
 * spacing-threshold confirmation, then save() persists the record and ends the screen in one of
 * three ways.
 */
package com.renmevo.yunkan.ui.record;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.renmevo.yunkan.R;
import com.renmevo.yunkan.YunKan;
import com.renmevo.yunkan.db.DynamicExploreRecordDao;
import com.renmevo.yunkan.db.DynamicExploreRecordHDao;
import com.renmevo.yunkan.db.SpecificationDao;
import com.renmevo.yunkan.db.UtilDbDao;
import com.renmevo.yunkan.event.RecordEvent;
import com.renmevo.yunkan.model.ConvertFormula;
import com.renmevo.yunkan.model.Specification;
import com.renmevo.yunkan.ui.record.formula.YunKanMath;
import com.renmevo.yunkan.ui.record.model.DynamicExploreRecord;
import com.renmevo.yunkan.ui.record.model.history.DynamicExploreRecordH;
import com.renmevo.yunkan.util.DialogUtil;
import com.renmevo.yunkan.util.FormulaUtil;
import com.renmevo.yunkan.util.GsonHolder;
import com.renmevo.yunkan.util.LogUtil;
import com.renmevo.yunkan.util.NoFastClickUtil;
import com.renmevo.yunkan.util.ToastUtil;
import com.renmevo.yunkan.view.HitCountEditText;
import com.renmevo.yunkan.view.MaterialAutoCompleteSpinner;
import com.renmevo.yunkan.view.MeterEditText;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class DynamicExploreRecordEditActivity extends RecordEditBaseActivity {

    /**
     * The one object shown on the form; save() and discardRecord() change it in place and persist
     * it through the DAO.
     */
    private DynamicExploreRecord record;

    @BindView(R.id.edtLength)
    MeterEditText edtLength;
    @BindView(R.id.typeSp)
    MaterialAutoCompleteSpinner typeSp;
    @BindView(R.id.edtStart)
    MeterEditText edtStart;
    @BindView(R.id.edtEnd)
    MeterEditText edtEnd;
    @BindView(R.id.edtHitNmber)
    HitCountEditText edtHitNmber;
    @BindView(R.id.bt_save_add)
    Button btSaveAdd;
    @BindView(R.id.bt_save_jump)
    Button btSaveJump;
    @BindView(R.id.edtFactorNumber)
    TextView edtFactorNumber;
    @BindView(R.id.edtCorrectNumber)
    TextView edtCorrectNumber;
    @BindView(R.id.synch_footage_box)
    AppCompatCheckBox synchFootageBox;

    /**
     * Read only when creating; save(1) passes the current end depth as this value to the next
     * screen, so consecutive records follow on from each other.
     */
    String defaultStartDepth; //  深度起点（新增时）
    /**
     * Filled only by querySource() in create mode; while it stays null, validationRules() always
     * returns false, so no spacing warning appears when editing.
     */
    private String previousDepthStart; //钻孔上次的Start

    Specification specification;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dynamic_explore_record_edit);
        ButterKnife.bind(this);
        setBarTitle(R.string.dynamic_exploration_record);
        Bundle bundle = getIntent().getExtras();
        // The presence of the "record" key alone decides edit versus create; only the create
        // branch forces editMode to false and prefills values.
        if (bundle.containsKey("record")) {
            record = (DynamicExploreRecord) bundle.getSerializable("record");
        } else {
            editMode = false;
            defaultStartDepth = bundle.getString("startDepth");
            record = new DynamicExploreRecord(this, holeInfo, defaultStartDepth);
            LogUtil.e(GsonHolder.toJson(record));
            preSettingValue();
            querySource();
        }
        // Without a specification ID this stays null, and updateCorrectNumber() then returns at
        // once, leaving the factor fields as initValue() set them.
        if (!TextUtils.isEmpty(project.getSpecificationID())) {
            specification = new SpecificationDao(this).getById(project.getSpecificationID());
        }
        // initValue() runs before initView() attaches lengthTextWatcher, so its setText calls on
        // length and hit count do not trigger recalculation.
        initValue();
        initView();
        newImageFragment(record);
        newLocationFragment(record);
        newVideoFragment(record);
    }

    /**
     * Loads the hole's records sorted by start and traces back from the first one to fill
     * previousDepthStart; an empty list leaves it null, and a parse failure is only logged.
     */
    private void querySource(){
        DynamicExploreRecordDao recordDao = new DynamicExploreRecordDao(this);
        List<DynamicExploreRecord> source = recordDao.getRecordListByHoleIdOrderByStart(holeInfo.getHoleID());
        if(source.size() == 0) return;
        DynamicExploreRecord newest = source.get(0);
        try {
            //递归查找钻孔最新一考虑分段层深度
            recursionPrevious(source, newest.getStart(), 1);
            LogUtil.e("previousDepthStart=======>" + previousDepthStart);
        } catch (Exception e) {
            LogUtil.w(e);
        }
    }

    /**
     * Walks back through adjacent intervals: for records A(2.0–2.1), B(1.9–2.0) and C(1.0–1.1)
     * with start 2.0, B's end matches, so next = 1.9; no record from index 2 on ends at 1.9, so
     * previousDepthStart = 1.9.
     */
    private void recursionPrevious(List<DynamicExploreRecord> source, String start, int index) {
        if (index >= source.size()) {
            previousDepthStart = start;
            return;
        }
        String next = null;
        for (int i = index; i < source.size(); i++) {
            DynamicExploreRecord record = source.get(i);
            // Uses exact double equality, so ends and starts must parse to identical values to
            // count as adjacent; an unparsable depth throws up to querySource().
            if (Double.parseDouble(record.getEnd()) == Double.parseDouble(start)) {
                next = record.getStart();
                break;
            }
        }
        if (TextUtils.isEmpty(next)) {
            previousDepthStart = start;
            return;
        }
        // The scan start moves forward by one on each step, so a matching record earlier in the
        // list than the current index is never found.
        recursionPrevious(source, next, index + 1);
    }

    private void preSettingValue() {
        // 类型 默认取重型
        typeSp.setText(R.string.heavy);
    }

    private void initValue() {
        edtLength.setText(record.getLength());
        if (!TextUtils.isEmpty(record.getType())) {
            typeSp.setText(record.getType());
        }
        // Setting start fires the bound start watcher, which derives an end from the current type;
        // the next line then puts back the stored end.
        edtStart.setText(record.getStart());
        edtEnd.setText(record.getEnd());
        edtHitNmber.setText(record.getHitNmber());
        edtFactorNumber.setText(record.getCorrectionCoefficient());
        edtCorrectNumber.setText(record.getCorrectionHitNumber());
        // A new record has no stored factor, so one is computed; in edit mode the saved factor and
        // corrected count are kept as loaded.
        if (!editMode) {
            updateCorrectNumber();
        }
        String[] dtlxArr = getResources().getStringArray(R.array.dynamic_exploration_types);
        typeSp.setAdapter(this, dtlxArr);
        // A type change alters both the depth step and the formula, so end depth and correction
        // are both recomputed.
        typeSp.setOnItemClickListener(new MaterialAutoCompleteSpinner.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                try {
                    setEdtEnd();
                    updateCorrectNumber();
                } catch (Exception ex) {
                    LogUtil.w(ex);
                }
            }
        });

        // 生成分层
        synchFootageBox.setChecked(YunKan.isSynchCreateFootage());
        // Hidden but still set from the global setting, because save() passes its checked state to
        // createBackstageRecord().
        synchFootageBox.setVisibility(View.GONE);
    }

    private void initView() {
        edtLength.addTextChangedListener(lengthTextWatcher);
        // Length and hit count share one watcher, since both feed the correction formula.
        edtHitNmber.addTextChangedListener(lengthTextWatcher);
    }


    public String getDepthStart() {
        return edtStart.getText().toString();
    }

    public String getDepthEnd() {
        return edtEnd.getText().toString();
    }

    @Override
    public DynamicExploreRecord getRecord() {
        return this.record;
    }

    @Override
    protected void setEnabledRecord(boolean enabled) {
        edtLength.setEnabled(enabled);
        typeSp.setEnabled(enabled);
        edtStart.setEnabled(enabled);
        edtEnd.setEnabled(enabled);
        edtHitNmber.setEnabled(enabled);
        if (!editMode) {
            edtHitNmber.requestFocus();
        }
        // "Save and add" only makes sense for new records, so it is shown only when editing is
        // enabled in create mode.
        btSaveAdd.setVisibility((enabled && !editMode) ? View.VISIBLE : View.GONE);
        synchFootageBox.setEnabled(enabled);
    }


    TextWatcher lengthTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            updateCorrectNumber();
        }
    };

    /**
     * Picks the conversion formula that the specification sets for the selected type. It gets the
     * factor from length and hit count, and multiplies hit count by the factor, e.g. hit 10 ×
     * factor 0.85 → shown "0.85" and "8.50".
     */
    private void updateCorrectNumber() {
        // 实测击数*修正系数 = 修正击数
        if (specification == null) return; // 如果没有技术标准，修正系数和修正击数不计算
        // Any missing input, or unparsable input further down, clears both outputs instead of
        // leaving stale values.
        if (typeSp.length() == 0 || edtLength.length() == 0 || edtHitNmber.length() == 0) {
            edtCorrectNumber.setText("");
            edtFactorNumber.setText("");
            return;
        }
        double meter;
        double hitNumber;
        try {
            meter = Double.parseDouble(edtLength.getText().toString());
            hitNumber = Double.parseDouble(edtHitNmber.getText().toString());
        } catch (NumberFormatException e) {
            edtCorrectNumber.setText("");
            edtFactorNumber.setText("");
            return;
        }

        // A type text matching none of the three names leaves code 0.
        int convertCode = 0;
        if (typeSp.getText().toString().equals(getString(R.string.light))) {
            convertCode = specification.getDynamicLightConvert();
        } else if (typeSp.getText().toString().equals(getString(R.string.heavy))) {
            convertCode = specification.getDynamicHeavyConvert();
        } else if (typeSp.getText().toString().equals(getString(R.string.super_heavy))) {
            convertCode = specification.getDynamicSuperHeavyConvert();
        }
        ConvertFormula convertFormula = ConvertFormula.getFormula(convertCode);

        double factor = 0;
        // Formulas other than these three leave factor at 0, which clears both fields below.
        switch (convertFormula) {
            case 国标重型动探:
                factor = YunKanMath.getCorrect_GuoBiao_Heavy(meter, hitNumber);
                break;
            case 广州重型动探:
                factor = YunKanMath.getCorrect_GuangZhou_Heavy(meter, hitNumber);
                break;
            case 国标超重型动探:
                factor = YunKanMath.getCorrect_GuoBiao_Super_Heavy(meter, hitNumber);
                break;
        }

        if (factor != 0) {
            edtFactorNumber.setText(String.format("%.2f", factor));
            edtCorrectNumber.setText(String.format("%.2f", FormulaUtil.mul(hitNumber, factor)));
        } else {
            edtCorrectNumber.setText("");
            edtFactorNumber.setText("");
        }
    }

    /**
     * Bound to edtStart by the generated binding class; it sets a new end and marks start with an
     * error when it exceeds the spacing threshold.
     */
    @OnTextChanged(value = R.id.edtStart, callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED)
    public void afterTextChanged(Editable s) {
        setEdtEnd();
        if (validationRules()) {
            edtStart.setError(getString(R.string.record_spacing_exceeding_threshold));
        }
    }

    /**
     * The end is start plus a fixed step: light 1.5 → 1.8, any other type 1.5 → 1.6. An empty or
     * unparsable start is logged and leaves end unchanged.
     */
    private void setEdtEnd() {
        try {
            //重型和超重型/轻便 的深度间隔:  轻便的间隔为0.3 , 重型和超重型的间隔为0.1
            if (typeSp.getText().toString().equals(getString(R.string.light))) {
                edtEnd.setText(String.valueOf(FormulaUtil.add(Double.parseDouble(edtStart.getText().toString()), 0.3)));
            } else {
                edtEnd.setText(String.valueOf(FormulaUtil.add(Double.parseDouble(edtStart.getText().toString()), 0.1)));
            }
        } catch (Exception e) {
            LogUtil.w(e);
        }
    }

    /**
     * Checks every field instead of stopping at the first failure, so all errors show at once; a
     * missing location also restarts positioning.
     */
    public boolean validator() {
        boolean restult = true;
        if (TextUtils.isEmpty(getLocation())) {
            restult = false;
            startLocation();
            ToastUtil.showShort(R.string.location_failure_repositioning);
        }
        if (TextUtils.isEmpty(edtLength.getText().toString())) {
            restult = false;
            edtLength.setError(getString(R.string.drill_pipe_length_not_nul));
        }
        if (TextUtils.isEmpty(edtStart.getText().toString())) {
            restult = false;
            edtStart.setError(getString(R.string.start_not_nul));
        }
        if (TextUtils.isEmpty(edtEnd.getText().toString())) {
            restult = false;
            edtEnd.setError(getString(R.string.end_not_nul));
        }
        if (TextUtils.isEmpty(edtHitNmber.getText().toString()) || Double.parseDouble(edtHitNmber.getText().toString()) == 0) {
            restult = false;
            edtHitNmber.setError(getString(R.string.hit_count_not_nul));
        }
        // Unparsable depths count as a failure; isRepeat checks the interval for overlap with
        // other records.
        try {
            double start = Double.valueOf(edtStart.getText().toString());
            double end = Double.valueOf(edtEnd.getText().toString());
            if (start >= end) {
                restult = false;
                edtEnd.setError(getString(R.string.end_depth_greater_than_start_depth));
            }
            if (record.isRepeat(this, edtStart.getText().toString(), edtEnd.getText().toString())) {
                restult = false;
                edtStart.setError(getString(R.string.overlapping_with_other_record));
            }
        } catch (Exception ex) {
            restult = false;
            LogUtil.w(ex);
        }
        return restult;
    }

    @Override
    protected void onClickOK() {
        // State 0 saves and just closes the screen.
        verifyAndSave(0);
    }

    @OnClick(R.id.bt_save_add)
    public void onViewClicked() {
        // Continues only when isNotFastClick() returns true.
        if (!NoFastClickUtil.isNotFastClick()) return;
        // State 1 saves and opens a fresh screen for the next interval.
        verifyAndSave(1);
    }

    @OnClick(R.id.bt_save_jump)
    public void onViewJumpClicked() {
        if (!NoFastClickUtil.isNotFastClick()) return;
        // State 2 saves and posts a RecordEvent.
        verifyAndSave(2);
    }

    /**
     * Order of gates: photos, then field validation, then cross-layer confirmation, then spacing
     * confirmation. Each dialog path calls save(state) only when the user confirms, and the
     * returns stop save from running twice.
     */
    private void verifyAndSave(final int state) {//验证并保存
        // 验证通过
        if (!isRecordPhoto(record.getImageType())) {
            return;
        }
        if (!validator()) {
            smoothScorllToView();
            return;
        }

        // 越层
        String msg = validationYTCrossLayer();
        if (!TextUtils.isEmpty(msg)) {
            DialogUtil.showMessageSubmit(this, msg, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The spacing check is repeated inside the confirmation, so a record that is
                    // both cross-layer and over threshold needs two confirmations.
                    if (validationRules()) {
                        excessThreshold(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                save(state);
                            }
                        });
                    } else {
                        save(state);
                    }
                }
            });
            return;
        }
        if (validationRules()) {
            excessThreshold(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    save(state);
                }
            });
            return;
        }
        save(state);
    }

    /**
     * Runs three layer/overlap checks for the current interval and joins the non-empty messages,
     * each prefixed with a newline; an empty result means all passed.
     */
    private String validationYTCrossLayer() {
        String ytMsg = UtilDbDao.isYTCrossLayer(
                holeInfo.getHoleID(), edtStart.getText().toString(), edtEnd.getText().toString(), DynamicExploreRecordEditActivity.this, "动探");
        // 触探越层
        String hcMsg = UtilDbDao.isHCCrossLayer(
                holeInfo.getHoleID(), edtStart.getText().toString(), edtEnd.getText().toString(), DynamicExploreRecordEditActivity.this);
        // 动探与标贯、触探重叠
        String crossMsg = UtilDbDao.isDTOverlapBGAndQY(
                holeInfo.getHoleID(), edtStart.getText().toString(), edtEnd.getText().toString(), DynamicExploreRecordEditActivity.this);

        if (TextUtils.isEmpty(ytMsg) && TextUtils.isEmpty(hcMsg) && TextUtils.isEmpty(crossMsg)) {
            return "";
        }

        return (TextUtils.isEmpty(ytMsg) ? "" : ("\n" + ytMsg)) +
                (TextUtils.isEmpty(hcMsg) ? "" : ("\n" + hcMsg)) +
                (TextUtils.isEmpty(crossMsg) ? "" : ("\n" + crossMsg));
    }

    /**
     * True when start exceeds previousDepthStart plus the project's spacing, e.g. 1.9 + 1.0 = 2.9
     * and start 3.0 → true. Missing values or parse errors give false.
     */
    private boolean validationRules() {
        // 验证分层间隔
        if (TextUtils.isEmpty(project.getDynamicExplorationSpacing()) || TextUtils.isEmpty(previousDepthStart)) {
            return false;
        }
        try {
            //标准
            double essence = FormulaUtil.add(Double.valueOf(previousDepthStart), Double.valueOf(project.getDynamicExplorationSpacing()));
            //实际记录
            double practice = Double.valueOf(edtStart.getText().toString());
            if (practice > essence) {
                return true;
            }
        } catch (Exception ex) {
            LogUtil.w(ex);
        }
        return false;
    }

    private void save(int state) {
        // The history copy is taken before the fields are overwritten, so it holds the values as
        // they were before this edit.
        if (editMode) {// 历史
            new DynamicExploreRecordHDao(this).add(new DynamicExploreRecordH(record));
        }
        // edit
        record.setStart(edtStart.getText().toString());
        record.setEnd(edtEnd.getText().toString());
        record.setLength(edtLength.getText().toString());
        record.setType(typeSp.getText().toString());
        record.setHitNmber(edtHitNmber.getText().toString());
        record.setCorrectionCoefficient(edtFactorNumber.getText().toString());
        record.setCorrectionHitNumber(edtCorrectNumber.getText().toString());
        record.setMoveDistance(getLocation());
        record.setBaiduX(getBaiduX());
        record.setBaiduY(getBaiduY());
        record.setSatelliteRecord(getSatelliteRecord());
        // Update and record time both come from the GPS time.
        record.setUpdateTime(getGPSTime());
        record.setRecordTime(getGPSTime());
        record.setLocalState("1");
        System.out.println(GsonHolder.toJson(record));
        new DynamicExploreRecordDao(this).add(record);

        addImage();
        addVideo();

        // 插入底层
        createBackstageRecord(edtStart.getText().toString(), edtEnd.getText().toString(),
                record, synchFootageBox.isChecked());
        // 刷新钻孔状态
        updateHoleState(record);

        // The screen finishes before the optional next screen starts, so state 1 replaces this
        // screen rather than stacking on it.
        setResult(RESULT_OK);
        finish();

        if (state == 1) {
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putSerializable("hole", holeInfo);
            bundle.putInt("from", from);
            bundle.putBoolean("isEdit", isEdit);
            // The saved end becomes the next record's default start, so the next interval begins
            // where this one stopped.
            bundle.putString("startDepth", edtEnd.getText().toString());
            intent.putExtras(bundle);
            intent.setClass(DynamicExploreRecordEditActivity.this, DynamicExploreRecordEditActivity.class);
            startActivityForResult(intent, 1001);
            finish();
        }
        if (state == 2)
            EventBus.getDefault().post(new RecordEvent(record));
    }

    /**
     * @param restore true:取消废弃；false:废弃
     */
    @Override
    public void discardRecord(boolean restore) {
        // A restore is refused if the depths now overlap another record; a discard has no such
        // check. Either way the record is persisted and hole state refreshed.
        if (restore) {
            if (record.isRepeat(this, edtStart.getText().toString(), edtEnd.getText().toString())) {
                ToastUtil.showShort("深度与其他记录重叠,无法取消废弃.");
                return;
            } else {
                record.setDiscard(false);
            }
        } else {
            record.setDiscard(true);
        }
        record.setLocalState("1");
        new DynamicExploreRecordDao(this).add(record);

        // 刷新钻孔概况状态
        updateHoleState(record);

        setResult(RESULT_OK);
        finish();
    }
}
