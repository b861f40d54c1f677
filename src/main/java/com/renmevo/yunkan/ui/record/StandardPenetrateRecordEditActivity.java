/*
 * Edits one standard penetration record as five depth rows: rows 0 to 3 each hold a start, end and
 * hit count, and row 4 is derived and saved as the record's own start, end and hit total. onCreate
 * loads an existing record or presets a new one, fills the fields, and only then attaches text
 * watchers. After that, a start change pushes fixed depth steps down the rows, and hit or length
 * changes re-sum the totals. Most watcher paths end in setEdtEnd4, which recomputes row 4, the
 * converted count and the corrected count. Saving runs validator, optional cross-layer and spacing
 * confirmations, then save, which writes the rows as JSON through the record DAO.
 */
package com.renmevo.yunkan.ui.record;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.renmevo.yunkan.R;
import com.renmevo.yunkan.YunKan;
import com.renmevo.yunkan.db.SpecificationDao;
import com.renmevo.yunkan.db.StandardPenetrateRecordDao;
import com.renmevo.yunkan.db.StandardPenetrateRecordHDao;
import com.renmevo.yunkan.db.UtilDbDao;
import com.renmevo.yunkan.event.RecordEvent;
import com.renmevo.yunkan.model.ConvertFormula;
import com.renmevo.yunkan.model.Specification;
import com.renmevo.yunkan.ui.record.formula.YunKanMath;
import com.renmevo.yunkan.ui.record.model.StandardPenetrateRecord;
import com.renmevo.yunkan.ui.record.model.history.StandardPenetrateRecordH;
import com.renmevo.yunkan.util.Common;
import com.renmevo.yunkan.util.DialogUtil;
import com.renmevo.yunkan.util.FormulaUtil;
import com.renmevo.yunkan.util.GsonHolder;
import com.renmevo.yunkan.util.LogUtil;
import com.renmevo.yunkan.util.NoFastClickUtil;
import com.renmevo.yunkan.util.ToastUtil;
import com.renmevo.yunkan.view.MeterEditText;
import com.renmevo.yunkan.view.MyMaterialEditText;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;

/**
 * Supplies the record, field enabling, validation and saving to RecordEditBaseActivity; holeInfo,
 * project, editMode, getLocation and createBackstageRecord are used as inherited members.
 */
public class StandardPenetrateRecordEditActivity extends RecordEditBaseActivity {

    /**
     * Icons cycled by the imgProper click; properValue is an index into this array and is saved as
     * the record's proper value, so the array order fixes what stored values 0, 1 and 2 mean.
     */
    private static final int[] PROPER_ICONS = new int[]{
            R.mipmap.ic_equal_grey600_24dp,
            R.mipmap.ic_greater_grey600_24dp,
            R.mipmap.ic_less_grey600_24dp
    };
    /**
     * Rows 0 to 3 are entered or cascaded depth segments; row 4 (edtStart4, edtEnd4, edtHitNmber4)
     * is computed and is disabled in initView.
     */
    @BindView(R.id.edtStart0)
    MeterEditText edtStart0;
    @BindView(R.id.edtEnd0)
    MeterEditText edtEnd0;
    @BindView(R.id.edtHitNmber0)
    MyMaterialEditText edtHitNmber0;
    @BindView(R.id.edtStart1)
    MeterEditText edtStart1;
    @BindView(R.id.edtEnd1)
    MeterEditText edtEnd1;
    @BindView(R.id.edtHitNmber1)
    MyMaterialEditText edtHitNmber1;
    @BindView(R.id.edtStart2)
    MeterEditText edtStart2;
    @BindView(R.id.edtEnd2)
    MeterEditText edtEnd2;
    @BindView(R.id.edtHitNmber2)
    MyMaterialEditText edtHitNmber2;
    @BindView(R.id.edtStart3)
    MeterEditText edtStart3;
    @BindView(R.id.edtEnd3)
    MeterEditText edtEnd3;
    @BindView(R.id.edtHitNmber3)
    MyMaterialEditText edtHitNmber3;
    @BindView(R.id.edtStart4)
    MeterEditText edtStart4;
    @BindView(R.id.edtEnd4)
    MeterEditText edtEnd4;
    @BindView(R.id.edtHitNmber4)
    MyMaterialEditText edtHitNmber4;
    @BindView(R.id.edtConvertNmber)
    TextView edtConvertNmber;
    @BindView(R.id.imgProper)
    ImageView imgProper;
    @BindView(R.id.bt_save_add)
    Button btSaveAdd;
    @BindView(R.id.bt_save_jump)
    Button btSaveJump;
    @BindView(R.id.edtFactorNumber)
    TextView edtFactorNumber;
    @BindView(R.id.edtCorrectNumber)
    TextView edtCorrectNumber;
    @BindView(R.id.edtLength)
    MeterEditText edtLength;
    @BindView(R.id.synch_footage_box)
    AppCompatCheckBox synchFootageBox;//同步生成进尺记录
    /**
     * Either deserialized from the intent in edit mode or created for holeInfo; save fills in and
     * persists this same instance.
     */
    private StandardPenetrateRecord record;
    /**
     * Index into PROPER_ICONS; it stays 0 when the stored value is out of range.
     */
    private int properValue;//平稳值
    /**
     * Null when the project has no specification ID, in which case setCorrectNmber returns without
     * touching the correction fields.
     */
    Specification specification;//规范
    /**
     * 新建记录时传入的默认起始深度
     */
    String defaultStartDepth;
    /**
     * 与上一条记录深度间隔存在时，上一条记录的起始深度
     */
    private String previousDepthStart;

    /**
     * getExtras is dereferenced directly, so the intent must carry extras: either a serialized
     * "record" for editing, or, for a new record, an optional "startDepth".
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_standard_penetrate_record_edit);
        ButterKnife.bind(this);

        setBarTitle(R.string.standard_record);

        Bundle bundle = this.getIntent().getExtras();
        // Only the presence of the key decides between edit mode and new-record mode.
        if (bundle.containsKey("record")) {//编辑
            record = (StandardPenetrateRecord) bundle.getSerializable("record");
        } else {
            this.editMode = false;
            defaultStartDepth = bundle.getString("startDepth");
            record = new StandardPenetrateRecord(this, holeInfo);
            // Only new records get previousDepthStart; in edit mode it stays null, so
            // validationRules always returns false.
            previousDepthStart = record.getPreviousDepthStart(this, holeInfo.getHoleID());
            // Runs before initValue, which overwrites these presets row by row only where the new
            // record already has stored parameters.
            preSettingValue();
        }
        if (!TextUtils.isEmpty(project.getSpecificationID())) {
            SpecificationDao dao = new SpecificationDao(this);
            specification = dao.getById(project.getSpecificationID());
        }

        // initValue must run before initView. If the watchers were attached first, each setText in
        // initValue would trigger the cascade and replace stored ends and hit totals with
        // recomputed ones.
        initValue();
        initView();

        // The media and location fragments get the same record instance that save later fills and
        // persists.
        newImageFragment(record);
        newLocationFragment(record);
        newVideoFragment(record);
    }

    @Override
    public StandardPenetrateRecord getRecord() {
        return record;
    }

    /**
     * Only the user-editable fields are toggled; edtStart2, edtStart3 and all of row 4 are not
     * touched here and keep the disabled state from initView.
     */
    @Override
    protected void setEnabledRecord(boolean enabled) {
        edtLength.setEnabled(enabled);
        edtStart0.setEnabled(enabled);
        edtStart1.setEnabled(enabled);
        edtEnd0.setEnabled(enabled);
        edtEnd1.setEnabled(enabled);
        edtEnd2.setEnabled(enabled);
        edtEnd3.setEnabled(enabled);

        edtHitNmber0.setEnabled(enabled);
        edtHitNmber1.setEnabled(enabled);
        edtHitNmber2.setEnabled(enabled);
        edtHitNmber3.setEnabled(enabled);
        // The save-and-add button is shown only when the record is enabled and is a new record.
        btSaveAdd.setVisibility(enabled && !editMode ? View.VISIBLE : View.GONE);
        synchFootageBox.setEnabled(enabled);
    }

    /**
     * 预设值
     */
    private void preSettingValue() {

        // Lays out default rows from defaultStartDepth, or from 0 when it is empty. Row 0 spans
        // 0.15, rows 1 to 3 span 0.1 each, and row 4 runs from row 1's start to row 3's end.
        // Taking FormulaUtil.add as a sum, a start of 2.0 gives 2.0–2.15, 2.15–2.25, 2.25–2.35 and
        // 2.35–2.45, with row 4 at 2.15–2.45, a span of 0.30. No watchers are attached yet, so
        // none of these writes cascades.
        final double enter = 0.15;//进入下一层距离
        final double effective = 0.1;//有效深度

        double startDepth = !TextUtils.isEmpty(defaultStartDepth) ? Double.parseDouble(defaultStartDepth) : 0d;
        double endDepth = FormulaUtil.add(startDepth, enter);

        edtStart0.setText(String.valueOf(startDepth));
        edtEnd0.setText(String.valueOf(endDepth));

        startDepth = endDepth;
        endDepth = FormulaUtil.add(startDepth, effective);

        edtStart1.setText(String.valueOf(startDepth));
        edtEnd1.setText(String.valueOf(endDepth));

        startDepth = endDepth;
        endDepth = FormulaUtil.add(startDepth, effective);

        edtStart2.setText(String.valueOf(startDepth));
        edtEnd2.setText(String.valueOf(endDepth));

        startDepth = endDepth;
        endDepth = FormulaUtil.add(startDepth, effective);

        edtStart3.setText(String.valueOf(startDepth));
        edtEnd3.setText(String.valueOf(endDepth));

        // Row 4 starts at row 1's start, not row 0's, so the summary span covers rows 1 to 3 only.
        edtStart4.setText(edtStart1.getText().toString());
        edtEnd4.setText(String.valueOf(endDepth));
    }

    /**
     * Copies stored texts onto the fields and restores up to five rows from the JSON. Rows missing
     * from the list keep what preSettingValue wrote, and entries past the fifth are ignored.
     */
    private void initValue() {

        edtLength.setText(record.getLength());
        edtConvertNmber.setText(record.getConvertHitNumber());
        edtFactorNumber.setText(record.getCorrectionCoefficient());
        edtCorrectNumber.setText(record.getCorrectionHitNumber());

        String json = record.getStandardParameters();
        LogUtil.e("json-----" + json);
        List<StandardPenetrateRecord.StandardParameter> list = new ArrayList<>();
        // A null JSON leaves the list empty; the null check below also covers a null result from
        // fromJsonArray.
        if (json != null) {
            list = GsonHolder.fromJsonArray(json, StandardPenetrateRecord.StandardParameter.class);
        }
        if (list != null) {
            // Rows are matched to fields by position after sorting on their sort strings. save
            // writes these as "0" to "4", and single-digit strings compare in numeric order, so
            // each stored row lands back in its own field.
            Collections.sort(list, new Comparator<StandardPenetrateRecord.StandardParameter>() {
                public int compare(StandardPenetrateRecord.StandardParameter obj1, StandardPenetrateRecord.StandardParameter obj2) {
                    //排序方式
                    return Collator.getInstance(Locale.CHINA).compare(obj1.getSort(), obj2.getSort());
                }
            });
            if (list.size() > 0) {
                StandardPenetrateRecord.StandardParameter parameter0 = list.get(0);
                edtStart0.setText(parameter0.getStart());
                edtEnd0.setText(parameter0.getEnd());
                edtHitNmber0.setText(parameter0.getHitNumber());
            }
            if (list.size() > 1) {
                StandardPenetrateRecord.StandardParameter parameter1 = list.get(1);
                edtStart1.setText(parameter1.getStart());
                edtEnd1.setText(parameter1.getEnd());
                edtHitNmber1.setText(parameter1.getHitNumber());
            }
            if (list.size() > 2) {
                StandardPenetrateRecord.StandardParameter parameter2 = list.get(2);
                edtStart2.setText(parameter2.getStart());
                edtEnd2.setText(parameter2.getEnd());
                edtHitNmber2.setText(parameter2.getHitNumber());
            }
            if (list.size() > 3) {
                StandardPenetrateRecord.StandardParameter parameter3 = list.get(3);
                edtStart3.setText(parameter3.getStart());
                edtEnd3.setText(parameter3.getEnd());
                edtHitNmber3.setText(parameter3.getHitNumber());
            }
            if (list.size() > 4) {
                StandardPenetrateRecord.StandardParameter parameter4 = list.get(4);
                edtStart4.setText(parameter4.getStart());
                edtEnd4.setText(parameter4.getEnd());
                edtHitNmber4.setText(parameter4.getHitNumber());
            }
        }


        // A stored value of 3 or more leaves properValue at 0 and the image as laid out.
        if (record.getProperValue() < PROPER_ICONS.length) {
            properValue = record.getProperValue();
            imgProper.setImageResource(PROPER_ICONS[properValue]);
        }
        // The initial state comes from the app-wide setting, and save passes it to
        // createBackstageRecord.
        synchFootageBox.setChecked(YunKan.isSynchCreateFootage());
    }

    /**
     * Disables the derived fields and attaches the watchers. edtStart2 and edtStart3 need no
     * watchers of their own, because end1TextWatcher and end2TextWatcher write them and then run
     * the dependent update directly.
     */
    private void initView() {
        edtStart2.setEnabled(false);
        edtStart3.setEnabled(false);
        edtStart4.setEnabled(false);
        edtEnd4.setEnabled(false);
        edtHitNmber4.setEnabled(false);
        // edtStart1 and edtEnd0 share one watcher, so both lead to updateEndEdt0.
        edtStart0.addTextChangedListener(start0TextWatcher);
        edtStart1.addTextChangedListener(start1AndEnd0TextWatcher);
        edtEnd0.addTextChangedListener(start1AndEnd0TextWatcher);
        edtEnd1.addTextChangedListener(end1TextWatcher);
        edtEnd2.addTextChangedListener(end2TextWatcher);
        edtEnd3.addTextChangedListener(end3TextWatcher);
        // Row 0's hit count has no watcher and is never summed. The length field shares this
        // watcher because the chain updateTotalHit → setEdtEnd4 → setCorrectNmber is what
        // recomputes the correction from length.
        edtHitNmber1.addTextChangedListener(numberTextWatcher);
        edtHitNmber2.addTextChangedListener(numberTextWatcher);
        edtHitNmber3.addTextChangedListener(numberTextWatcher);
        edtLength.addTextChangedListener(numberTextWatcher);

        // Hidden, so the user never changes the value set in initValue.
        synchFootageBox.setVisibility(View.GONE);
    }

    /**
     * Cycles properValue 0 → 1 → 2 → 0; the modulo keeps it a valid PROPER_ICONS index.
     */
    @OnClick(R.id.imgProper)
    public void onViewClicked() {
        properValue++;
        properValue = properValue % PROPER_ICONS.length;
        imgProper.setImageResource(PROPER_ICONS[properValue]);
    }

    TextWatcher start0TextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            updateStartEdt0();
        }
    };

    /**
     * 开始深度
     */
    private void updateStartEdt0() {
        // Rebuilds rows 0 to 3 from edtStart0: end0 and start1 become start0 + 0.15, each later
        // row adds 0.1, and row 4 starts at start1. Validation runs first and its failures are
        // only logged, so error marks are refreshed but never block the recomputation.
        try {
            validatorEnd();
        } catch (Exception e) {
            LogUtil.w(e);
        }

        String edtStart0Str = edtStart0.getText().toString();
        // Clearing the field returns before parsing, so the other rows keep their values instead
        // of being reset.
        if (TextUtils.isEmpty(edtStart0Str)) {//设置为空不核算
            return;
        }
        try {
            double startDepth = Double.parseDouble(edtStart0.getText().toString());
            final double enter = 0.15;//进入下一层距离

            startDepth = FormulaUtil.add(startDepth, enter);

            // Each setText here fires the watcher of the field it writes: end0 and start1 rerun
            // updateEndEdt0, end1 runs end1TextWatcher, and so on. Nested runs can briefly read
            // rows that are not yet updated, but the later writes rerun them with the final
            // values, so the rows settle on the same layout as preSettingValue.
            edtEnd0.setText(String.valueOf(startDepth));
            edtStart1.setText(String.valueOf(startDepth));

            final double effective = 0.1;//有效深度

            startDepth = FormulaUtil.add(startDepth, effective);

            edtEnd1.setText(String.valueOf(startDepth));
            edtStart2.setText(String.valueOf(startDepth));

            startDepth = FormulaUtil.add(startDepth, effective);

            edtEnd2.setText(String.valueOf(startDepth));
            edtStart3.setText(String.valueOf(startDepth));

            startDepth = FormulaUtil.add(startDepth, effective);

            edtEnd3.setText(String.valueOf(startDepth));
            // Row 4's start is copied as text from start1 on every recompute path, so it always
            // matches row 1.
            edtStart4.setText(edtStart1.getText());
            setEdtEnd4();

        } catch (Exception e) {
            LogUtil.w(e);
        }

    }

    TextWatcher start1AndEnd0TextWatcher  = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            updateEndEdt0();
        }
    };

    /**
     * 终止深度值改变
     */
    private void updateEndEdt0() {

        // Reads only edtStart1, so editing edtEnd0 alone re-validates and recomputes rows 1 to 3
        // from the unchanged start1 rather than moving start1. The results are end1 = start1 +
        // 0.1, end2 = start1 + 0.2 and end3 = start1 + 0.3.
        try {
            validatorEnd();
        } catch (Exception e) {
            LogUtil.w(e);
        }

        String edtStart1Str = edtStart1.getText().toString();
        if (TextUtils.isEmpty(edtStart1Str)) {//设置为空不核算
            return;
        }

        try {

            double startDepth = Double.parseDouble(edtStart1.getText().toString());
            final double effective = 0.1;//有效深度

            startDepth = FormulaUtil.add(startDepth, effective);

            edtEnd1.setText(String.valueOf(startDepth));
            edtStart2.setText(String.valueOf(startDepth));

            startDepth = FormulaUtil.add(startDepth, effective);

            edtEnd2.setText(String.valueOf(startDepth));
            edtStart3.setText(String.valueOf(startDepth));

            startDepth = FormulaUtil.add(startDepth, effective);

            edtEnd3.setText(String.valueOf(startDepth));
            edtStart4.setText(edtStart1.getText());
            setEdtEnd4();
        } catch (Exception e) {
            LogUtil.w(e);
        }

    }

    TextWatcher end1TextWatcher  = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // start2 mirrors end1 before updateEndEdt1 reads it, which keeps rows 1 and 2
            // contiguous.
            edtStart2.setText(s.toString());
            updateEndEdt1();
        }
    };




    /**
     * 终止深度(有效深度1)值改变
     */
    private void updateEndEdt1() {
        // Recomputes rows 2 and 3 from start2 (just copied from end1) in 0.1 steps and refreshes
        // row 4. Editing end1 therefore shifts the later rows: end1 1.3 gives row 2 as 1.3–1.4 and
        // row 3 as 1.4–1.5.
        try {
            validatorEnd();
        } catch (Exception e) {
            LogUtil.w(e);
        }
        String edtStart2Str = edtStart2.getText().toString();
        if (TextUtils.isEmpty(edtStart2Str)) {//设置为空不核算
            return;
        }
        try {

            double startDepth = Double.parseDouble(edtStart2.getText().toString());
            final double effective = 0.1;//有效深度

            startDepth = FormulaUtil.add(startDepth, effective);

            edtEnd2.setText(String.valueOf(startDepth));
            edtStart3.setText(String.valueOf(startDepth));

            startDepth = FormulaUtil.add(startDepth, effective);

            edtEnd3.setText(String.valueOf(startDepth));
            edtStart4.setText(edtStart1.getText());
            setEdtEnd4();

        } catch (Exception e) {
            LogUtil.w(e);
        }

    }

    TextWatcher end2TextWatcher  = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // start3 mirrors end2 before updateEndEdt2 reads it, so rows 2 and 3 stay contiguous.
            edtStart3.setText(s.toString());
            updateEndEdt2();
        }
    };


    /**
     * Unlike the other update methods, an empty start3 clears end3 here instead of leaving it.
     * validatorEnd also shares the try block, so an exception during validation skips the
     * recomputation entirely.
     */
    private void updateEndEdt2() {

        try {
            validatorEnd();
            String edtStart3Str = edtStart3.getText().toString();
            if (TextUtils.isEmpty(edtStart3Str)) {
                edtEnd3.setText("");
                return;
            }

            double startDepth = Double.parseDouble(edtStart3.getText().toString());
            final double effective = 0.1;//有效深度

            startDepth = FormulaUtil.add(startDepth, effective);

            edtEnd3.setText(String.valueOf(startDepth));
            edtStart4.setText(edtStart1.getText());
            setEdtEnd4();

        } catch (Exception e) {
            LogUtil.w(e);
        }

    }

    TextWatcher end3TextWatcher  = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            updateEndEdt3();
        }
    };


    /**
     * 终止深度(有效深度2)值改变
     */
    private void updateEndEdt3() {
        // end3 has no later row, so editing it only re-validates and refreshes row 4 and the
        // derived counts. A validation exception skips that refresh.
        try {

            validatorEnd();

            setEdtEnd4();
        } catch (Exception e) {
            LogUtil.w(e);
        }



    }

    /**
     * Attached to hit counts 1 to 3 and to edtLength.
     */
    TextWatcher numberTextWatcher  = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            updateTotalHit();
        }
    };

    /**
     * 累计锤击数
     */
    private void updateTotalHit() {
        // Sums the hit counts of rows 1 to 3 into row 4, counting empty fields as 0. The sum is a
        // double, so hits 5, 6 and 7 show as "18.0". An unparsable entry throws before
        // edtHitNmber4 is written, which leaves the old total in place.
        try {
            double edtHitNmber1Value = 0d;
            double edtHitNmber2Value = 0d;
            double edtHitNmber3Value = 0d;
            if (!TextUtils.isEmpty(edtHitNmber1.getText().toString())) {
                edtHitNmber1Value = Double.parseDouble(edtHitNmber1.getText().toString());
            }
            if (!TextUtils.isEmpty(edtHitNmber2.getText().toString())) {
                edtHitNmber2Value = Double.parseDouble(edtHitNmber2.getText().toString());
            }
            if (!TextUtils.isEmpty(edtHitNmber3.getText().toString())) {
                edtHitNmber3Value = Double.parseDouble(edtHitNmber3.getText().toString());
            }
            double value1 = FormulaUtil.add(edtHitNmber1Value, edtHitNmber2Value);
            double value2 = FormulaUtil.add(value1, edtHitNmber3Value);
            edtHitNmber4.setText(String.valueOf(value2));
            // Must follow the sum, because row 4's end depends on which rows have hit counts.
            setEdtEnd4();
        } catch (Exception e) {
            LogUtil.w(e);
        }



    }

    /**
     * 终止深度
     */
    private void setEdtEnd4() {
        // Row 4's end is the largest end among rows 1 to 3 that have both an end and a hit count,
        // so a row without hits does not extend the span. Ends 1.25, 1.35 and 1.45 with hits only
        // in rows 1 and 2 give 1.35. If no row qualifies, or every qualifying end is 0 or less,
        // the field is cleared. The converted and corrected counts are then refreshed, and their
        // exceptions are caught here.
        try {
            double end1Double = 0d;
            double end2Double = 0d;
            double end3Double = 0d;
            double edtEnd4Double = 0d;
            if (!TextUtils.isEmpty(edtEnd1.getText().toString()) && !TextUtils.isEmpty(edtHitNmber1.getText().toString())) {
                end1Double = Double.parseDouble(edtEnd1.getText().toString());
                if (end1Double > 0) {
                    edtEnd4Double = end1Double;
                }
            }
            if (!TextUtils.isEmpty(edtEnd2.getText().toString()) && !TextUtils.isEmpty(edtHitNmber2.getText().toString())) {
                end2Double = Double.parseDouble(edtEnd2.getText().toString());
                if (end2Double > edtEnd4Double) {
                    edtEnd4Double = end2Double;
                }
            }
            if (!TextUtils.isEmpty(edtEnd3.getText().toString()) && !TextUtils.isEmpty(edtHitNmber3.getText().toString())) {
                end3Double = Double.parseDouble(edtEnd3.getText().toString());
                if (end3Double > edtEnd4Double) {
                    edtEnd4Double = end3Double;
                }
            }
            edtEnd4.setText(edtEnd4Double > 0 ? String.valueOf(edtEnd4Double) : "");

            setConvertNmber();
            setCorrectNmber();
        } catch (Exception e) {
            LogUtil.w(e);
        }

    }

    /**
     * 换算数值
     */
    private void setConvertNmber() {
        // Converted count = hit total × 0.30 ÷ (row 4 end − row 4 start), with 2 passed as the
        // last FormulaUtil.div argument. 18 hits over 1.15–1.45 give 18 × 0.30 / 0.30 = 18; 11
        // hits over 1.15–1.35 give 11 × 0.30 / 0.20 = 16.5. If any of the three texts is empty,
        // the previous converted text is left unchanged.
        String depthStart = edtStart4.getText().toString();
        String depthEnd = edtEnd4.getText().toString();
        String hitNumber = edtHitNmber4.getText().toString();
        if (!TextUtils.isEmpty(depthStart) && !TextUtils.isEmpty(depthEnd) && !TextUtils.isEmpty(hitNumber)) {
            double value = FormulaUtil.mul(Double.parseDouble(hitNumber), 0.30);//锤击数换算公式=30/贯入度（锤击次数	×	30	/	（有效结束深度-有效开始深度））
            value = FormulaUtil.div(value, FormulaUtil.sub(Double.parseDouble(depthEnd), Double.parseDouble(depthStart)), 2);
            edtConvertNmber.setText(String.valueOf(value));
        }

    }

    /**
     * 起始深度
     *
     * @return
     */
    public String getDepthStart() {
        // Row 4's start, the same text that save stores as the record start.
        return edtStart4.getText().toString();
    }

    /**
     * 终止深度
     *
     * @return
     */
    public String getDepthEnd() {
        // Row 4's end, the same text that save stores as the record end.
        return edtEnd4.getText().toString();
    }

    /**
     * 校正系数 校正锤击数
     */
    private void setCorrectNmber() {
        // The factor comes from the specification's standard-convert formula applied to edtLength,
        // and the corrected count is row 4's hit total × factor; both are shown with two decimals.
        // Without a specification nothing changes. An empty length or hit total clears both
        // fields, and so does a formula outside the three handled cases, which leaves the factor
        // at 0.
        if (specification == null) {
            return;
        }
        if (edtLength.length() == 0 || edtHitNmber4.length() == 0) {
            edtCorrectNumber.setText("");
            edtFactorNumber.setText("");
            return;
        }
        double length = Double.parseDouble(edtLength.getText().toString());
        double factorValue = 0d;//系数值

        //根据所选的公式
        ConvertFormula convertFormula = ConvertFormula.getFormula(specification.getStandardConvert());
        switch (convertFormula) {
            case 广东标贯:

                factorValue = YunKanMath.getCorrect_GuangZhou_BG(length);
                break;
            case 吉林标贯:

                factorValue = YunKanMath.getCorrect_JiLin_BG(length);
                break;
            case 广西福建标贯:

                factorValue = YunKanMath.getCorrect_GuangXi_BG(length);
                break;
            default:

                break;
        }

        double hitNumber = Double.parseDouble(edtHitNmber4.getText().toString());


        if (factorValue != 0d) {
            edtFactorNumber.setText(String.format("%.2f",factorValue));//校正系数
            edtCorrectNumber.setText(String.format("%.2f",FormulaUtil.mul(hitNumber, factorValue)));//校正锤击数
        } else {
            edtCorrectNumber.setText("");
            edtFactorNumber.setText("");
        }

    }


    /**
     * For rows 0 to 3 where both start and end are filled, marks the end field and returns false
     * at the first row whose end is below its start; equal values pass. Text ending in '.' is
     * treated as still being typed and skipped. The spacing rule only sets a warning on edtStart1
     * and still returns true. Unparsable text throws, and each caller here catches that.
     */
    public boolean validatorEnd() {
        if (!TextUtils.isEmpty(edtEnd0.getText().toString()) && !edtEnd0.getText().toString().endsWith(".")) {
            if (!TextUtils.isEmpty(edtStart0.getText().toString()) && !edtStart0.getText().toString().endsWith(".")) {
                if (Double.parseDouble(edtEnd0.getText().toString()) < Double.parseDouble(edtStart0.getText().toString())) {//终止深度小于起始深度
                    edtEnd0.setError(getString(R.string.initiation_not_less_than_termination));
                    return false;
                }
            }
        }

        if (!TextUtils.isEmpty(edtEnd1.getText().toString()) && !edtEnd1.getText().toString().endsWith(".")) {
            if (!TextUtils.isEmpty(edtStart1.getText().toString()) && !edtStart1.getText().toString().endsWith(".")) {
                if (Double.parseDouble(edtEnd1.getText().toString()) < Double.parseDouble(edtStart1.getText().toString())) {//终止深度小于起始深度
                    edtEnd1.setError(getString(R.string.initiation_not_less_than_termination));
                    return false;
                }
            }
        }
        if (!TextUtils.isEmpty(edtEnd2.getText().toString()) && !edtEnd2.getText().toString().endsWith(".")) {
            if (!TextUtils.isEmpty(edtStart2.getText().toString()) && !edtStart2.getText().toString().endsWith(".")) {
                if (Double.parseDouble(edtEnd2.getText().toString()) < Double.parseDouble(edtStart2.getText().toString())) {//终止深度小于起始深度
                    edtEnd2.setError(getString(R.string.initiation_not_less_than_termination));
                    return false;
                }
            }
        }
        if (!TextUtils.isEmpty(edtEnd3.getText().toString()) && !edtEnd3.getText().toString().endsWith(".")) {
            if (!TextUtils.isEmpty(edtStart3.getText().toString()) && !edtStart3.getText().toString().endsWith(".")) {
                if (Double.parseDouble(edtEnd3.getText().toString()) < Double.parseDouble(edtStart3.getText().toString())) {//终止深度小于起始深度
                    edtEnd3.setError(getString(R.string.initiation_not_less_than_termination));
                    return false;
                }
            }
        }

        if (validationRules()) {//不符合间距
            edtStart1.setError(getString(R.string.record_spacing_exceeding_threshold));
        }


        return true;
    }

    /**
     * 校验输入
     */
    public boolean validator() {
        // Collects every failure instead of stopping at the first, so each bad field gets its
        // error mark. Any exception, such as an empty edtStart4 failing to parse, fails
        // validation.
        boolean result = true;
        if (TextUtils.isEmpty(getLocation())) {
            result = false;
            // An empty location also restarts positioning before validation fails.
            startLocation();//重定位
            ToastUtil.showShort(R.string.location_failure_repositioning);
        }

        if (TextUtils.isEmpty(edtHitNmber1.getText().toString())) {//锤击数
            edtHitNmber1.setError(getString(R.string.please_input_hit_count));
            result = false;
        }

        if (TextUtils.isEmpty(edtEnd4.getText().toString())) {//终止深度
            edtEnd4.setError(getString(R.string.please_input_termination));
            result = false;
        }


        try {
            if (!validatorEnd()) {//不满足终止深度>起始深度
                result = false;
            }

            double startDepth = Double.parseDouble(edtStart4.getText().toString());
            // Row 4's span may not exceed 0.30, and a preset layout is exactly 0.30, so
            // lengthening a row beyond its default step trips this check.
            if (FormulaUtil.sub(Double.parseDouble(edtEnd4.getText().toString()), startDepth) > 0.30) {//有效深度大于30厘米
                edtEnd4.setError(getString(R.string.depth_not_greater_than_30_cm));
                result = false;
            }


            // The overlap check runs from start0, which includes row 0, to row 4's end; that range
            // is wider than the start and end the record stores.
            if (record.isRepeat(this, edtStart0.getText().toString(), edtEnd4.getText().toString())) {
                edtStart1.setError(getString(R.string.overlapping_with_other_record));//与其他记录重叠
                result = false;
            }
        } catch (Exception e) {
            LogUtil.w(e);
            result = false;
        }

        return result;
    }


    @Override
    protected void onClickOK() {
        verifyAndSave(0);//验证并保存
    }

    @OnClick({R.id.bt_save_add, R.id.bt_save_jump})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.bt_save_add:
                // Goes on only when isNotFastClick() returns true.
                if (!NoFastClickUtil.isNotFastClick()) {
                    return;
                }
                verifyAndSave(1);
                break;
            case R.id.bt_save_jump:
                if (!NoFastClickUtil.isNotFastClick()) {
                    return;
                }
                verifyAndSave(2);
                break;
        }
    }

    /**
     * 验证并保存
     *
     * @param state 保存状态 0正常保存并退出 1保存并下一条数据 2保存并跳到结果页
     */
    private void verifyAndSave(final int state) {
        // Save proceeds only after the pending-photo check, field validation and up to two
        // confirmations: the cross-layer warning dialog, then excessThreshold when the start
        // exceeds the spacing limit. A record can need both confirmations, and every accepted path
        // ends in save(state).
        if (!isRecordPhoto("Standard")) {//有待拍
            return;
        }
        if (!validator()) {
            smoothScorllToView();
            return;
        }
        //数据交叉验证
        String warnInfo = validationYTCrossLayer();
        if (!TextUtils.isEmpty(warnInfo)) {
            DialogUtil.showMessageSubmit(this, warnInfo, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (validationRules()) {//不符合间距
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
            });
            return;
        }
        if (validationRules()) {//不符合间距
            excessThreshold(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    save(state);
                }
            });
        } else {
            save(state);
        }

    }

    /**
     * 数据交叉验证
     *
     * @return 返回提示信息
     */
    private String validationYTCrossLayer() {//存在数据交叉
        // Runs three overlap checks for the span from start0 to row 4's end in this hole.
        // Non-empty messages are joined, each prefixed with a newline; an empty string means there
        // is no warning.
        String crossYT = UtilDbDao.isYTCrossLayer(holeInfo.getHoleID(), edtStart0.getText().toString(), edtEnd4.getText().toString(), this,"标贯");
        String crossDTAndQY = UtilDbDao.isBGOverlapDTAndQY(holeInfo.getHoleID(), edtStart0.getText().toString(), edtEnd4.getText().toString(), this);
        String crossHC = UtilDbDao.isHCCrossLayer(holeInfo.getHoleID(), edtStart0.getText().toString(), edtEnd4.getText().toString(), this);
        if (TextUtils.isEmpty(crossYT) && TextUtils.isEmpty(crossDTAndQY)&& TextUtils.isEmpty(crossHC)) {
            return "";
        } else {
            return (TextUtils.isEmpty(crossYT) ? "" : ("\n" + crossYT)) +
                    (TextUtils.isEmpty(crossDTAndQY) ? "" : ("\n" + crossDTAndQY))+
                    (TextUtils.isEmpty(crossHC) ? "" : ("\n" + crossHC));
        }

    }

    /**
     * 起始深度是否超出上一条记录起始深度加设定间距
     *
     * @return
     */
    private boolean validationRules() {
        // True when row 4's start lies beyond previousDepthStart plus the project's standard
        // spacing. A previous start of 2.0 and spacing of 1.5 give a limit of 3.5, so a start of
        // 3.65 returns true. Missing spacing, a missing previous start or unparsable text gives
        // false.
        String speciCode = project.getStandardSpacing();//间距
        //检查相邻间距
        if (!TextUtils.isEmpty(speciCode) && !TextUtils.isEmpty(previousDepthStart)) {
            try {
                double value = FormulaUtil.add(Double.valueOf(previousDepthStart), Double.valueOf(speciCode));
                if (Double.valueOf(edtStart4.getText().toString()) > value) {
                    return true;
                }
            } catch (Exception e) {
                LogUtil.w(e);
            }

        }

        return false;
    }

    /**
     * In edit mode the history entry is built and added before any setter below changes the
     * record, so it is taken from the pre-edit state.
     */
    private void save(int state) {
        if (editMode) {
            //历史记录
            StandardPenetrateRecordHDao dao = new StandardPenetrateRecordHDao(this);
            StandardPenetrateRecordH record = new StandardPenetrateRecordH(this.record);
            dao.add(record);
        }
        record.setLength(edtLength.getText().toString());
        // All five rows are stored, including the derived row 4, with sort "0" to "4"; initValue
        // sorts on these when it reloads them. Each save generates fresh parameter IDs through
        // getStandardParameter.
        List<StandardPenetrateRecord.StandardParameter> parameterList = new ArrayList<>();
        parameterList.add(getStandardParameter(edtStart0.getText().toString(), edtEnd0.getText().toString(), edtHitNmber0.getText().toString(), String.valueOf(0)));
        parameterList.add(getStandardParameter(edtStart1.getText().toString(), edtEnd1.getText().toString(), edtHitNmber1.getText().toString(), String.valueOf(1)));
        parameterList.add(getStandardParameter(edtStart2.getText().toString(), edtEnd2.getText().toString(), edtHitNmber2.getText().toString(), String.valueOf(2)));
        parameterList.add(getStandardParameter(edtStart3.getText().toString(), edtEnd3.getText().toString(), edtHitNmber3.getText().toString(), String.valueOf(3)));
        parameterList.add(getStandardParameter(edtStart4.getText().toString(), edtEnd4.getText().toString(), edtHitNmber4.getText().toString(), String.valueOf(4)));
        record.setStandardParameters(GsonHolder.toJson(parameterList));
        record.setProperValue(properValue);
        // The record's own start, end and hit count are row 4's values.
        record.setStart(edtStart4.getText().toString());
        record.setEnd(edtEnd4.getText().toString());
        record.setHitNumber(edtHitNmber4.getText().toString());
        record.setConvertHitNumber(edtConvertNmber.getText().toString());
        record.setCorrectionCoefficient(edtFactorNumber.getText().toString());//校正系数
        record.setCorrectionHitNumber(edtCorrectNumber.getText().toString());//校正锤击数
        record.setMoveDistance(getLocation());
        record.setBaiduX(getBaiduX());
        record.setBaiduY(getBaiduY());
        record.setSatelliteRecord(getSatelliteRecord());
        // Update time and record time are both set from the same GPS time.
        record.setUpdateTime(getGPSTime());
        record.setRecordTime(getGPSTime());
        record.setLocalState("1");
        StandardPenetrateRecordDao dao = new StandardPenetrateRecordDao(this);
        dao.add(record);
        addImage();
        addVideo();
        // The companion record spans start0 to end3, the whole driven range rather than the stored
        // start and end. The flag is the hidden checkbox's state from initValue.
        createBackstageRecord(edtStart0.getText().toString(),edtEnd3.getText().toString(),record,synchFootageBox.isChecked());//生成进尺对象来表示 深度

        updateHoleState(record);

        // finish runs before the follow-up step: state 1 opens a fresh editor for the next record,
        // state 2 posts a RecordEvent carrying the saved record, and state 0 only closes.
        setResult(RESULT_OK);
        finish();
        //状态为跳下一条记录
        if (state == 1) {
            startRecordEditActivity(StandardPenetrateRecordEditActivity.class);
        }
        if (state == 2) {
            EventBus.getDefault().post(new RecordEvent(record));
        }
    }

    /**
     * Builds one row entry linked to the record's ID with a new GUID. Values are the raw field
     * texts, so empty fields are saved as empty strings.
     */
    public StandardPenetrateRecord.StandardParameter getStandardParameter(String start, String end, String hitNumber, String sort) {
        StandardPenetrateRecord.StandardParameter parameter = new StandardPenetrateRecord.StandardParameter();
        parameter.setStart(start);
        parameter.setEnd(end);
        parameter.setHitNumber(hitNumber);
        parameter.setStandardParameterID(Common.getGUID());
        parameter.setStandardPenetrateID(record.getStandardRecordID());
        parameter.setSort(sort);
        return parameter;
    }

    @Override
    public void discardRecord(boolean isDiscard) {
        // True clears the discard flag. This is refused when the driven span, from start 0 to row 4
        // end, overlaps another record, so restoring a record cannot create duplicate depths.
        if (isDiscard) {
            if (record.isRepeat(this, edtStart0.getText().toString(), edtEnd4.getText().toString())) {
                ToastUtil.showShort("深度与其他记录重叠,无法取消废弃.");
                return;
            }
            record.setDiscard(false);
        } else {
            record.setDiscard(true);
        }
        // Both directions persist at once with local state "1" and close the screen, without
        // running validator.
        record.setLocalState("1");
        StandardPenetrateRecordDao dao = new StandardPenetrateRecordDao(this);
        dao.add(record);
        updateHoleState(record);

        setResult(RESULT_OK);
        finish();
    }


}
