/*
 * Screen for entering or editing one drilling-run record of a borehole: start and end times,
 * depths, drilling and wall-protection methods, casing data, tool and rod lengths, water level,
 * rock cores, and a layered rock/soil description handled by a child fragment. onCreate loads the
 * record from the intent extras or builds a new one, attaches the cross-layer fragment, then
 * initValue copies the record into the widgets and initView wires the text watchers. As the user
 * types, those watchers derive the tool total length, end depth, core adoption rate and RQD. Each
 * save entry point runs the same chain: photo check, validator, cross-layer and continuity
 * prompts, then save, which writes every widget back into the record, stores it and finishes the
 * activity.
 */
package com.renmevo.yunkan.ui.record;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TimePicker;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.renmevo.yunkan.R;
import com.renmevo.yunkan.YunKan;
import com.renmevo.yunkan.db.BackstageRecordDao;
import com.renmevo.yunkan.db.BackstageRecordHDao;
import com.renmevo.yunkan.db.UtilDbDao;
import com.renmevo.yunkan.event.RecordEvent;
import com.renmevo.yunkan.model.GeotechnicalDescriptionTemplate;
import com.renmevo.yunkan.model.Parameter;
import com.renmevo.yunkan.ui.record.fragment.BackstageRecordCrossLayerCustomFragment;
import com.renmevo.yunkan.ui.record.fragment.BackstageRecordCrossLayerFragment;
import com.renmevo.yunkan.ui.record.fragment.RecordEditBaseFragment;
import com.renmevo.yunkan.ui.record.model.BackstageRecord;
import com.renmevo.yunkan.ui.record.model.Record;
import com.renmevo.yunkan.ui.record.model.history.BackstageRecordH;
import com.renmevo.yunkan.util.DateUtil;
import com.renmevo.yunkan.util.DialogUtil;
import com.renmevo.yunkan.util.FormulaUtil;
import com.renmevo.yunkan.util.GsonHolder;
import com.renmevo.yunkan.util.LogUtil;
import com.renmevo.yunkan.util.ToastUtil;
import com.renmevo.yunkan.util.ViewUtility;
import com.renmevo.yunkan.view.MaterialAutoCompleteSpinner;
import com.renmevo.yunkan.view.MeterEditText;
import com.renmevo.yunkan.view.MillimeterEditText;
import com.renmevo.yunkan.view.MyMaterialEditText;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Members used here but not declared here, such as editMode, holeInfo, project, template,
 * parameterDao, the location getters, notContinuity and the image and video helpers, come from
 * RecordEditBaseActivity.
 */
public class BackstageRecordNewEditActivity extends RecordEditBaseActivity {

    /**
     * Chinese labels for the custom, interbedded, fill, gravel, sand, silt, clay, loess-like, mud
     * and soft/hard rock categories; the text itself is the value, so editing a string changes
     * anything that compares against it.
     */
    public static final String TYPE_ZDY = "自定义";
    public static final String TYPE_FNHC = "粉黏互层";
    public static final String TYPE_TT = "填土";
    public static final String TYPE_SST = "碎石土";
    public static final String TYPE_ST = "砂土";
    public static final String TYPE_FT = "粉土";
    public static final String TYPE_CTT = "冲填土";
    public static final String TYPE_NXT = "黏性土";
    public static final String TYPE_HTZNXT = "黄土状黏性土";
    public static final String TYPE_HTZFT = "黄土状粉土";
    public static final String TYPE_YN = "淤泥";
    public static final String TYPE_YS_1 = "软质岩石";
    public static final String TYPE_YS_2 = "硬质岩石";

    private final String FT_HUMIDITY = "粉土_湿度";
    @BindView(R.id.bt_save_add)
    Button btSaveAdd;
    @BindView(R.id.bt_save_jump)
    Button btSaveJump;
    @BindView(R.id.edtTimeStart)//开始时间
            MyMaterialEditText edtTimeStart;
    @BindView(R.id.edtDepthStart)//开始深度
            MeterEditText edtDepthStart;
    @BindView(R.id.drillEnterSp)//钻进方法
            MaterialAutoCompleteSpinner drillEnterSp;
    @BindView(R.id.edtDrillingSize)//钻孔直径
            MillimeterEditText edtDrillingSize;
    @BindView(R.id.protectwallSp)//护壁方法
            MaterialAutoCompleteSpinner protectwallSp;
    @BindView(R.id.llTubing)//套管显示隐藏
            LinearLayout llTubing;
    @BindView(R.id.edtTubingDiameter)//套管直径
            MillimeterEditText edtTubingDiameter;
    @BindView(R.id.edtTubingDepth)//套管深度
            MeterEditText edtTubingDepth;
    @BindView(R.id.edtInSoilDepth)//入土深度
            MeterEditText edtInSoilDepth;
    @BindView(R.id.edtTotalLength)//套管总长
            MeterEditText edtTotalLength;
    @BindView(R.id.edtTubingNumber)//套管编号
            MyMaterialEditText edtTubingNumber;
    @BindView(R.id.toolTypeSp)//钻头种类
            MaterialAutoCompleteSpinner toolTypeSp;
    @BindView(R.id.toolSpecSp)//钻头规格
            MaterialAutoCompleteSpinner toolSpecSp;
    @BindView(R.id.edtToolLength)//钻具长度
            MeterEditText edtToolLength;
    @BindView(R.id.edtRodNumber)//钻杆数量
            MyMaterialEditText edtRodNumber;
    @BindView(R.id.edtRodLength)//钻杆总长
            MeterEditText edtRodLength;
    @BindView(R.id.edtGroundLength)//杆具地上长度
            MeterEditText edtGroundLength;
    @BindView(R.id.edtToolTotalLength)//杆具总长
            MeterEditText edtToolTotalLength;
    @BindView(R.id.edtTimeEnd)//终止时间
            MyMaterialEditText edtTimeEnd;
    @BindView(R.id.edtDepthEnd)//终止深度
            MeterEditText edtDepthEnd;
    @BindView(R.id.edtObserveDepth)//稳定水位
            MeterEditText edtObserveDepth;
    @BindView(R.id.edtObserveTime)//测量时间
            MyMaterialEditText edtObserveTime;
    @BindView(R.id.edtSituation)//钻进情况
            MyMaterialEditText edtSituation;
    @BindView(R.id.edtSoilName)//岩/土名称
            MyMaterialEditText edtSoilName;

    /**
     * Holds one inflated layout_back_ruler_item row per rock core; the calculations, validation
     * and save all walk its children by index, so child order is core order.
     */
    @BindView(R.id.rulerCoreLl)
    LinearLayout rulerCoreLl;

    @BindView(R.id.rulerCoreBtn)
    Button rulerCoreBtn;

    /**
     * Core total length in metres; coreTotalLengthTextWatcher recomputes the adoption rate
     * whenever it changes.
     */
    @BindView(R.id.edtCoreTotalLength)
    MeterEditText edtCoreTotalLength;
    /**
     * Derived field, disabled in initView and filled only by calculationCoreAdoptionRate.
     */
    @BindView(R.id.edtAdoptionRate)
    MyMaterialEditText edtAdoptionRate;
    /**
     * Sum, in centimetres, of the core rows whose length is at least 10; filled by
     * calculationMoreThenTenLength and read by calculationRQD.
     */
    @BindView(R.id.edtMoreThenTenLength)
    MyMaterialEditText edtMoreThenTenLength;
    /**
     * Derived RQD percentage, disabled in initView and written only by calculationRQD.
     */
    @BindView(R.id.edtRQD)
    MyMaterialEditText edtRQD;
    /**
     * 钻进回次记录
     */
    private BackstageRecord record;
    /**
     * 上一个钻进回次记录
     */
    private BackstageRecord previousRecord;
    /**
     * Refreshed on each getProtectwallList call, so the index passed to the custom-delete callback
     * lines up with the list the spinner is currently showing.
     */
    List<Parameter> protectwallList;
    List<Parameter> drillEnterList;
    @BindView(R.id.edtNumStart)//主层编号
            MyMaterialEditText edtNumStart;
    @BindView(R.id.edtNumMiddle)//亚层编号
            MyMaterialEditText edtNumMiddle;
    @BindView(R.id.edtNumEnd)//次层编号
            MyMaterialEditText edtNumEnd;
    @BindView(R.id.edtRulerDescribe)//岩石说明
            MyMaterialEditText edtRulerDescribe;

    /**
     * 初始岩芯序号
     */
    int startCoreSort;

    /**
     * Screen y position of the first field validator flagged, or 0 when none was found; the save
     * paths pass it to smoothScorllToView after a failed validation.
     */
    int dy;

    /**
     * Exactly one of this field and crossLayerCustomFragment is created in onCreate, chosen by
     * isTemplateNameEmpty, and every later access picks the same one through that check.
     */
    public BackstageRecordCrossLayerFragment crossLayerFragment;

    public BackstageRecordCrossLayerCustomFragment crossLayerCustomFragment;

    RecordEditBaseFragment recordEditBaseFragment;


    /**
     * Request codes checked in onActivityResult; the situation code pairs with the
     * BackstageSituationActivity launch in onClick.
     */
    private static final int REQUSET_CODE_TEMPLATE = 1100;
    private static final int REQUEST_CODE_SITUATION = 100;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before ButterKnife.bind, because binding looks up every @BindView
        // id in the inflated view tree.
        if (IsNeedSuport()) {
            if (YunKan.isGuangXi()) {
                // 广西版布局
                setContentView(R.layout.activity_backstage_record_new_edit_guangxi);
            } else {
                // 定制版布局
                setContentView(R.layout.activity_backstage_record_new_edit_anhuijiaoguiyuan);
            }
        } else {
            setContentView(R.layout.activity_backstage_record_new_edit);
        }
        ButterKnife.bind(this);
        setBarTitle("回次进尺");
        // Assumes the intent always carries extras; with no "record" extra the screen creates a
        // new record instead of editing an existing one.
        Bundle extras = getIntent().getExtras();
        if (extras.containsKey("record")) {
            record = (BackstageRecord) extras.getSerializable("record");
        } else {
            // A new record clears editMode. That hides nothing here, but save then skips writing a
            // history copy, and validationRules may compare the start depth with the previous run.
            editMode = false;
            record = new BackstageRecord(this, holeInfo, true);
        }
        // The template has to be read before the fragment choice below, because
        // isTemplateNameEmpty decides which cross-layer fragment is built.
        if(extras.containsKey("template")){
            template = (GeotechnicalDescriptionTemplate) extras.getSerializable("template");
        }

        if (IsNeedSuport()) {
            // previousRecord is used later in setEnabledRecord to prefill tool and active-rod
            // lengths for new records.
            this.previousRecord = this.record.getRecord(this, holeInfo.getHoleID());
            if (isTemplateNameEmpty()) {
                newCrossLayerFragment(record);
            } else {
                newCrossLayerCustomFragment(record);
            }
        }
        // startCoreSort must be set before initValue inflates core rows and before the user adds
        // any, since both numbering paths offset from it.
        initStartCoreSort();
        initValue();
        initView();
        newImageFragment(record);
        newLocationFragment(record);
        newVideoFragment(record);
    }

    protected void newCrossLayerFragment(Record record) {
        // Builds the fragment arguments from the record, the edit flag, the hole and the intent's
        // "project" extra; replace() under the tag "crosslayer" keeps a single fragment in the
        // container, and commit() only schedules the transaction rather than running it at once.
        Bundle bundle = new Bundle();
        bundle.putSerializable("record", record);
        bundle.putBoolean("isEdit", isEdit);
        bundle.putSerializable("hole", holeInfo);
        bundle.putSerializable("project", getIntent().getExtras().getSerializable("project"));
        crossLayerFragment = new BackstageRecordCrossLayerFragment();
        crossLayerFragment.setArguments(bundle);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.crossLayer, crossLayerFragment, "crosslayer");
        transaction.commit();
    }

    //使用自定义模板的分层记录
    protected void newCrossLayerCustomFragment(Record record) {
        // Same arguments and container as newCrossLayerFragment, but builds the custom-template
        // fragment; the two are never present together.
        Bundle bundle = new Bundle();
        bundle.putSerializable("record", record);
        bundle.putBoolean("isEdit", isEdit);
        bundle.putSerializable("hole", holeInfo);
        bundle.putSerializable("project", getIntent().getExtras().getSerializable("project"));

        crossLayerCustomFragment = new BackstageRecordCrossLayerCustomFragment();
        crossLayerCustomFragment.setArguments(bundle);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.crossLayer, crossLayerCustomFragment, "crosslayer");
        transaction.commit();
    }

    /**
     * 初始化起始岩芯序号
     */
    private void initStartCoreSort() {
        // An empty core list, or the "[]" that save writes for an empty list, means the run has no
        // cores yet, so numbering continues after the highest sort of the record found by
        // getBackRulerRecordID. If that lookup returns null, startCoreSort stays 0 and the first
        // new core is numbered 1.
        if (TextUtils.isEmpty(record.getCoreModelListJson()) || "[]".equals(record.getCoreModelListJson())) {
            BackstageRecord previousRuleRecord = record.getRecord(this, holeInfo.getHoleID(), record.getBackRulerRecordID());
            if (previousRuleRecord != null) {
                // Keeps the largest sort number; for previous cores 5, 6 and 7 startCoreSort
                // becomes 7, so the first core added here gets 8.
                for (BackstageRecord.BackRulerCoreModel coreModel : GsonHolder.fromJsonArray(previousRuleRecord.getCoreModelListJson(), BackstageRecord.BackRulerCoreModel.class)) {
                    if (coreModel.getSort() > startCoreSort) {
                        startCoreSort = coreModel.getSort();
                    }
                }
            }
        } else {
            // For a record that already has cores, 9999 seeds the minimum search; cores sorted 5,
            // 6 and 7 give a minimum of 5, and the decrement leaves 4, so replaceRulerCoreSort
            // renumbers from 5 again.
            startCoreSort = 9999;
            for (BackstageRecord.BackRulerCoreModel coreModel : GsonHolder.fromJsonArray(record.getCoreModelListJson(), BackstageRecord.BackRulerCoreModel.class)) {
                if (coreModel.getSort() < startCoreSort) {
                    startCoreSort = coreModel.getSort();
                }
            }
            startCoreSort -= 1;
        }
    }

    /**
     * 初始化数
     */
    private void initValue() {
        // Drill methods come from the fixed list in getDrillEnterList, while wall-protection
        // methods come from stored parameters that the user can extend or delete.
        drillEnterSp.setAdapter(this, getDrillEnterList(), 2);
        setProtectwallAdapter();
        protectwallSp.setOnCustomListener(new MaterialAutoCompleteSpinner.OnCustomListener() {
            @Override
            public void onCustomSave(String customText, int value) {
                // A custom entry is saved under the "护壁方法" parameter group, and the tubing panel
                // is re-evaluated in case the new text is the casing method.
                parameterDao.add(customText, "护壁方法");
                showHideTubingLL();
                setProtectwallAdapter();
            }

            @Override
            public void onCustomdelete(int value) {
                // value indexes protectwallList, which setProtectwallAdapter reloads after each
                // change so indexes stay in step with the spinner.
                parameterDao.delete(protectwallList.get(value).getId());
                setProtectwallAdapter();
            }
        });
        protectwallSp.setOnItemClickListener(new MaterialAutoCompleteSpinner.OnItemClickListener() {
            @Override
            public void onItemClick(int value) {
                showHideTubingLL();
            }
        });
        // With the split rod-length layout, the active rod length is always restored, but the
        // passive rod length only in edit mode, so a new run starts with that field empty.
        if (IsNeedSuport()) {
            toolTypeSp.setHint("钻头种类");
            toolTypeSp.setFloatingLabelText("钻头种类");
            toolSpecSp.setHint("钻头规格");
            toolSpecSp.setFloatingLabelText("钻头规格");
            ((MeterEditText) findViewById(R.id.edtInitiativeRodLength)).setText(record.getDrillingRodInitiativeLength());
            if (editMode) {
                ((MeterEditText) findViewById(R.id.edtPassiveRodLength)).setText(record.getDrillingRodPassiveLength());
            }
        } else {
            String layerNo = record.getLayerNo();
            if (!TextUtils.isEmpty(layerNo)) {
                // Splits a layer number such as "3-2-1" into main, sub and secondary fields; "3-2"
                // fills only the first two. getCengHao rebuilds the same format on save.
                String[] split = layerNo.split("-");
                if (split.length > 0) {
                    edtNumStart.setText(split[0]);
                }
                if (split.length > 1) {
                    edtNumMiddle.setText(split[1]);
                }
                if (split.length > 2) {
                    edtNumEnd.setText(split[2]);
                }
            }
            edtRulerDescribe.setText(record.getBackRulerDescribe());
            edtRodLength.setText(record.getDrillingRodLength());
        }
        toolTypeSp.setAdapter(this, geToolTypeList(), 2);
        toolSpecSp.setAdapter(this, geToolSpecList(), 2);

        String startTime = record.getStartTime();
        // Stored times longer than 16 characters are cut to characters 11 to 15, the HH:mm part of
        // a "yyyy-MM-dd HH:mm:ss" value; shorter values, such as the "HH:mm" that showTimeDialog
        // writes, are shown unchanged.
        if (startTime != null && startTime.length() > 16) {
            edtTimeStart.setText(startTime.substring(11, 16));
        } else if (startTime != null) {
            edtTimeStart.setText(startTime);
        }
        edtDepthStart.setText(record.getDepthStart());
        drillEnterSp.setText(record.getDrillEnterMethod());
        edtDrillingSize.setText(record.getDrillingSize());
        protectwallSp.setText(record.getProtectwallMethod());
        // Must run after protectwallSp is filled from the record, so a saved casing method reopens
        // with the tubing panel visible.
        showHideTubingLL();
        edtTubingDiameter.setText(record.getTubingDiameter());
        edtTubingDepth.setText(record.getTubingDepth());
        edtTubingNumber.setText(record.getTubingNumber());
        edtTotalLength.setText(record.getTubingTotalLength());
        edtInSoilDepth.setText(record.getTubingInSoilDepth());
        toolTypeSp.setText(record.getDrillingToolType());
        toolSpecSp.setText(record.getDrillingToolSpec());
        edtToolLength.setText(record.getDrillingToolLength());
        edtRodNumber.setText(record.getDrillingRodNumber());
        // Like the passive rod length, the ground length is only restored when editing, so for a
        // new run the derived end depth stays empty until the user enters it.
        if (editMode) {
            // 编辑模式下回填杆具地上长度
            edtGroundLength.setText(record.getRodTooleGroundLength());
        }
        edtToolTotalLength.setText(record.getRodToolTotalLength());
        String endTime = record.getEndTime();
        if (endTime != null && endTime.length() > 16) {
            edtTimeEnd.setText(endTime.substring(11, 16));
        } else if (endTime != null) {
            edtTimeEnd.setText(endTime);
        }
        edtDepthEnd.setText(record.getDepthEnd());
        edtObserveDepth.setText(record.getWaterLevelObserveDepth());
        String waterLevelObserveTime = record.getWaterLevelObserveTime();
        if (waterLevelObserveTime != null && waterLevelObserveTime.length() > 16) {
            edtObserveTime.setText(waterLevelObserveTime.substring(11, 16));
        } else if (waterLevelObserveTime != null) {
            edtObserveTime.setText(waterLevelObserveTime);
        }
        edtSituation.setText(record.getDrillingSituation());
        edtSoilName.setText(record.getRockSoilName());
        String coreModelListJson = record.getCoreModelListJson();
        // Rebuilds one row per stored core. Their delete buttons renumber the remaining rows, but
        // their length watchers are attached in setEnabledRecord, not here.
        if (!TextUtils.isEmpty(coreModelListJson)) {
            for (BackstageRecord.BackRulerCoreModel coreModel : GsonHolder.fromJsonArray(coreModelListJson, BackstageRecord.BackRulerCoreModel.class)) {
                LinearLayout layout = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.layout_back_ruler_item, null);
                final MyMaterialEditText edtSort = (MyMaterialEditText) layout.findViewById(R.id.edtSort);
                final MyMaterialEditText edtCoreLength = (MyMaterialEditText) layout.findViewById(R.id.edtCoreLength);
                edtSort.setText(String.valueOf(coreModel.getSort()));
                edtCoreLength.setText(String.valueOf(coreModel.getCoreLength()));
                final LinearLayout finalLayout = layout;
                layout.findViewById(R.id.btnDel).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        rulerCoreLl.removeView(finalLayout);
                        replaceRulerCoreSort();
                    }
                });
                rulerCoreLl.addView(layout);
            }
        }
        edtCoreTotalLength.setText(record.getCoreTotalLength());
        // The derived rate and RQD are only written when stored, so an empty stored value leaves
        // those fields untouched.
        if(!TextUtils.isEmpty(record.getCoreAdoptionRate())){
            edtAdoptionRate.setText(record.getCoreAdoptionRate());
        }
        edtMoreThenTenLength.setText(record.getMoreThenTenCoreTotalLength());
        if(!TextUtils.isEmpty(record.getRQD())){
            edtRQD.setText(record.getRQD());
        }
    }

    private void initView() {
        // End depth, adoption rate, length over 10 cm and RQD are computed values, so the user
        // cannot type into them.
        edtDepthEnd.setEnabled(false);
        edtAdoptionRate.setEnabled(false);
        edtMoreThenTenLength.setEnabled(false);
        edtRQD.setEnabled(false);
        edtDepthStart.addTextChangedListener(depthStartTextWatcher);

        // Every input that feeds the tool total length or the end depth gets depthEndTextWatcher,
        // so a change in any of them recomputes the whole chain.
        edtToolLength.addTextChangedListener(depthEndTextWatcher);
        if (IsNeedSuport()) {
            // In the GuangXi layout the tool and rod length inputs are hidden, and the tool total
            // length is typed directly instead; setEnabledRecord enables it and attaches
            // depthEndTextWatcher to it.
            if (YunKan.isGuangXi()) {
                findViewById(R.id.edtInitiativeRodLength).setVisibility(View.GONE);
                findViewById(R.id.edtPassiveRodLength).setVisibility(View.GONE);
                edtToolLength.setVisibility(View.GONE);
            }
            ((MeterEditText) findViewById(R.id.edtInitiativeRodLength)).addTextChangedListener(depthEndTextWatcher);
            ((MeterEditText) findViewById(R.id.edtPassiveRodLength)).addTextChangedListener(depthEndTextWatcher);
            ((Button) findViewById(R.id.rulerRockSoilBtn)).setText(YunKan.isJiaoGuiYuan() ? "分层记录" : "岩土记录");
            findViewById(R.id.rulerRockSoilBtn).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A new rock/soil row is added only when the whole form validates, so the
                    // fragment receives checked start and end depths; otherwise the view scrolls
                    // to the first error.
                    if (validator()) {
                        if (isTemplateNameEmpty()) {
                            crossLayerFragment.addRulerRockSoilLlLayout(null);
                        } else {
                            crossLayerCustomFragment.addRulerRockSoilLlLayout(null);
                        }
                    } else {
                        smoothScorllToView(dy);
                    }
                }
            });
        } else {
            edtRodLength.addTextChangedListener(depthEndTextWatcher);
        }
        edtGroundLength.addTextChangedListener(depthEndTextWatcher);
        // Entering a water level stamps the current hour and minute into the measurement time;
        // clearing it clears the time.
        edtObserveDepth.addTextChangedListener(observeDepthTextWatcher);
        edtCoreTotalLength.addTextChangedListener(coreTotalLengthTextWatcher);
    }

    /**
     * 护壁方法为套管时显示套管信息，否则隐藏
     */
    private void showHideTubingLL() {
        // Exact string match, so only the "套管" entry shows the tubing panel; any other or custom
        // text hides it.
        if (protectwallSp.getText().toString().equals("套管")) {
            llTubing.setVisibility(View.VISIBLE);
        } else {
            llTubing.setVisibility(View.GONE);
        }
    }

    private void setProtectwallAdapter() {
        protectwallSp.setAdapter(this, getProtectwallList(), 1);
    }

    /**
     * Reloads from parameterDao on each call and caches the result for the delete callback.
     */
    public List<Parameter> getProtectwallList() {
        protectwallList = parameterDao.getParameterList("护壁方法");
        return protectwallList;
    }

    public List<Parameter> getDrillEnterList() {
        // Arrays.asList returns a fixed-size list, so callers can read it but cannot add or remove
        // entries.
        drillEnterList = Arrays.asList(new Parameter("回转钻进(水钻)"),
                new Parameter("回转钻进(干钻)"),
                new Parameter("冲击钻进"),
                new Parameter("震动钻进"),
                new Parameter("冲洗钻进"),
                new Parameter("洛阳铲"),
                new Parameter("勺型铲"),
                new Parameter("人工挖土"),
                new Parameter("动探"),
                new Parameter("标贯"),
                new Parameter("取样")
        );
        return drillEnterList;
    }

    private List<Parameter> geToolTypeList() {
        return Arrays.asList(new Parameter("冲筒"),
                new Parameter("抽砂筒"),
                new Parameter("复合片"),
                new Parameter("合金"),
                new Parameter("金刚石"));
    }

    private List<Parameter> geToolSpecList() {
        return Arrays.asList(new Parameter("130"),
                new Parameter("110"),
                new Parameter("91"));
    }

    @Override
    protected void setEnabledRecord(boolean enabled) {
        if (YunKan.isGuangXi()) {
            edtToolTotalLength.setEnabled(enabled);
            edtToolTotalLength.addTextChangedListener(depthEndTextWatcher);
        } else {
            edtToolTotalLength.setEnabled(false);
        }

        edtTimeStart.setEnabled(enabled);
        edtTimeStart.setRightDrawable(ContextCompat.getDrawable(this, R.drawable.ic_expand_more_bottom));
        edtDepthStart.setEnabled(enabled);
        drillEnterSp.setEnabled(enabled);
        edtDrillingSize.setEnabled(enabled);
        protectwallSp.setEnabled(enabled);
        edtTubingDiameter.setEnabled(enabled);
        edtTubingDepth.setEnabled(enabled);
        edtTubingNumber.setEnabled(enabled);
        edtTotalLength.setEnabled(enabled);
        edtInSoilDepth.setEnabled(enabled);
        toolTypeSp.setEnabled(enabled);
        toolSpecSp.setEnabled(enabled);
        edtToolLength.setEnabled(enabled);
        edtRodNumber.setEnabled(enabled);

        edtGroundLength.setEnabled(enabled);

        edtTimeEnd.setEnabled(enabled);
        edtTimeEnd.setRightDrawable(ContextCompat.getDrawable(this, R.drawable.ic_expand_more_bottom));
        edtObserveDepth.setEnabled(enabled);
        edtObserveTime.setEnabled(enabled);
        edtObserveTime.setRightDrawable(ContextCompat.getDrawable(this, R.drawable.ic_expand_more_bottom));
        edtSituation.setEnabled(enabled);
        edtSoilName.setEnabled(enabled);
        // Each call attaches another length watcher to every existing core row; this is where rows
        // loaded by initValue start updating the length over 10 cm.
        for (int i = 0; i < rulerCoreLl.getChildCount(); i++) {
            View view = rulerCoreLl.getChildAt(i);
            MyMaterialEditText edtSort = (MyMaterialEditText) view.findViewById(R.id.edtSort);
            MyMaterialEditText edtCoreLength = (MyMaterialEditText) view.findViewById(R.id.edtCoreLength);
            ImageButton btnDel = (ImageButton) view.findViewById(R.id.btnDel);
            edtSort.setEnabled(enabled);
            edtCoreLength.setEnabled(enabled);
            edtCoreLength.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    calculationMoreThenTenLength();
                }
            });
            btnDel.setVisibility(enabled ? View.VISIBLE : View.GONE);
        }
        rulerCoreBtn.setVisibility(enabled ? View.VISIBLE : View.GONE);
        edtCoreTotalLength.setEnabled(enabled);
        // "Save and add next" is offered only for a new record that is editable.
        btSaveAdd.setVisibility(enabled && !editMode ? View.VISIBLE : View.GONE);
        if(recordEditBaseFragment != null){
            recordEditBaseFragment.setEnabledRecord(enabled);
        }
        if (IsNeedSuport()) {
            findViewById(R.id.rulerRockSoilBtn).setVisibility(enabled ? View.VISIBLE : View.GONE);
            if (isTemplateNameEmpty()) {
                crossLayerFragment.setRockSoilItemEnable(enabled);
            } else {
                crossLayerCustomFragment.setRockSoilItemEnable(enabled);
            }
            findViewById(R.id.edtInitiativeRodLength).setEnabled(enabled);
            findViewById(R.id.edtPassiveRodLength).setEnabled(enabled);
            // For a new run, the tool length and active rod length carry over from previousRecord,
            // on the assumption that the same tools stay in the hole; the passive rod length is
            // not copied.
            if (!getIntent().getExtras().containsKey("record") && previousRecord != null) {
                edtToolLength.setText(previousRecord.getDrillingToolLength());
                ((MeterEditText) findViewById(R.id.edtInitiativeRodLength)).setText(previousRecord.getDrillingRodInitiativeLength());
            }
        } else {
            edtRodLength.setEnabled(enabled);
            edtNumStart.setEnabled(enabled);
            edtNumMiddle.setEnabled(enabled);
            edtNumEnd.setEnabled(enabled);
            edtRulerDescribe.setEnabled(enabled);
        }
    }

    @Override
    protected Record getRecord() {
        // Returns the same instance that save mutates and stores.
        return record;
    }

    @Override
    protected void onClickOK() {
        // Nothing proceeds until the base check for "BackRuler" photos passes.
        if (!isRecordPhoto("BackRuler")) {
            return;
        }
        if (validator()) {
            // A non-empty cross-layer message must be confirmed in a dialog first. Then, if
            // validationRules finds a depth gap, notContinuity asks again before save runs; with
            // no gap, save runs at once.
            String messageYTCrossLayer = validationYTCrossLayer();
            if (!TextUtils.isEmpty(messageYTCrossLayer)) {
                DialogUtil.showMessageSubmit(BackstageRecordNewEditActivity.this,
                        messageYTCrossLayer, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (validationRules()) {
                                    notContinuity(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            save();
                                        }
                                    });
                                } else {
                                    save();
                                }
                            }
                        });
            } else {
                if (validationRules()) {
                    notContinuity(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            save();
                        }
                    });
                } else {
                    save();
                }
            }

        } else {
            smoothScorllToView(dy);
        }
    }

    private void calculationRodToolTotalLength() {
        // The total is tool length plus active plus passive rod length (or tool plus rod length in
        // the other layout); for example 1.5 + 3 + 6 gives 10.5. If any input is empty the total
        // is cleared, and that change cascades into the end depth.
        double totalRodLength = 0;
        if (IsNeedSuport()) {
            if (edtToolLength.length() != 0 && ((MeterEditText) findViewById(R.id.edtInitiativeRodLength)).length() != 0 && ((MeterEditText) findViewById(R.id.edtPassiveRodLength)).length() != 0) {
                double initiative = Double.parseDouble(((MeterEditText) findViewById(R.id.edtInitiativeRodLength)).getText().toString());
                double passive = Double.parseDouble(((MeterEditText) findViewById(R.id.edtPassiveRodLength)).getText().toString());
                totalRodLength = FormulaUtil.add(Double.parseDouble(edtToolLength.getText().toString()), FormulaUtil.add(initiative, passive));
            } else {
                edtToolTotalLength.setText("");
                return;
            }
        } else {
            if (edtToolLength.length() != 0 && edtRodLength.length() != 0) {
                totalRodLength = FormulaUtil.add(Double.parseDouble(edtToolLength.getText().toString()), Double.parseDouble(edtRodLength.getText().toString()));
            } else {
                edtToolTotalLength.setText("");
                return;
            }
        }
        edtToolTotalLength.setText(String.valueOf(totalRodLength));
    }

    private void calculationDepthEnd() {
        // End depth = tool total length − length above ground; 10.5 − 0.8 gives 9.7. The adoption
        // rate and RQD are recomputed explicitly here, because end depth has no watcher of its
        // own.
        if (edtToolTotalLength.length() != 0 && edtGroundLength.length() != 0) {
            double depthStart = FormulaUtil.sub(Double.parseDouble(edtToolTotalLength.getText().toString()), Double.parseDouble(edtGroundLength.getText().toString()));
            edtDepthEnd.setText(String.valueOf(depthStart));
            calculationCoreAdoptionRate();
            calculationRQD();
        } else {
            edtDepthEnd.setText("");
        }
    }

    /**
     * 计算岩芯采取率=(岩芯总长/(终止深度-起始深度))*100  单位%
     */
    private void calculationCoreAdoptionRate() {
        // With core total 1.8 m and depths 5 to 7 m, 1.8 / 2 = 0.9, shown as "90.00". A zero
        // interval returns early and leaves the previous text in place.
        if (edtCoreTotalLength.length() != 0 && edtDepthStart.length() != 0 && edtDepthEnd.length() != 0) {
            double depth = FormulaUtil.sub(Double.parseDouble(edtDepthEnd.getText().toString()), Double.parseDouble(edtDepthStart.getText().toString()));
            if (depth == 0) {
                return;
            }
            double coreAdoptionRate = FormulaUtil.div(Double.parseDouble(edtCoreTotalLength.getText().toString()), depth, 3);
            edtAdoptionRate.setText(String.format("%.2f", coreAdoptionRate * 100));
        } else {
            edtAdoptionRate.setText("");
        }
    }

    private void calculationMoreThenTenLength() {
        // Only rows whose length is at least 10 count; rows of 12, 8 and 25 give 37. Empty rows
        // are skipped, and the RQD is refreshed afterwards.
        double tenLength = 0;
        for (int i = 0; i < rulerCoreLl.getChildCount(); i++) {
            View view = rulerCoreLl.getChildAt(i);
            MyMaterialEditText edtCoreLength = (MyMaterialEditText) view.findViewById(R.id.edtCoreLength);
            if (edtCoreLength.length() > 0) {
                double coreLength = Double.parseDouble(edtCoreLength.getText().toString());
                if (coreLength >= 10) {
                    tenLength = FormulaUtil.add(tenLength, Double.parseDouble(edtCoreLength.getText().toString()));
                }
            }
        }
        edtMoreThenTenLength.setText(String.valueOf(tenLength));
        calculationRQD();
    }

    private void calculationRQD() {
        if (edtMoreThenTenLength.length() != 0 && edtDepthStart.length() != 0 && edtDepthEnd.length() != 0) {
            // Core lengths are in centimetres and depths in metres, hence depth × 100: 150 cm over
            // a 2 m run gives 150 / 200 = 0.75, shown as "75.00". A zero interval returns early
            // and leaves the previous text; errors are only logged.
            double depth = FormulaUtil.sub(Double.parseDouble(edtDepthEnd.getText().toString()), Double.parseDouble(edtDepthStart.getText().toString()));
            if (depth == 0) {
                return;
            }
            try {
                double rqd = FormulaUtil.div(Double.parseDouble(edtMoreThenTenLength.getText().toString()), depth * 100, 4);
                edtRQD.setText(String.format("%.2f", rqd * 100));
            } catch (Exception e) {
                LogUtil.w(e);
            }
        } else {
            edtRQD.setText("");
        }
    }

    TextWatcher depthStartTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // A start depth change affects both ratios but not the end depth, which is derived
            // from lengths alone.
            calculationCoreAdoptionRate();
            calculationRQD();
        }
    };

    TextWatcher depthEndTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Outside GuangXi the tool total length is derived first, so calculationDepthEnd reads
            // the fresh value. In GuangXi the typed total is used as it stands.
            if (!YunKan.isGuangXi()) {
                calculationRodToolTotalLength();
            }
            calculationDepthEnd();
        }
    };

    TextWatcher observeDepthTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            edtObserveTime.setText(s.length() > 0 ? DateUtil.getCurrentHourAndMinute() : "");
        }
    };

    TextWatcher coreTotalLengthTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Only the adoption rate depends on core total length; RQD uses the length over 10 cm
            // instead.
            calculationCoreAdoptionRate();
        }
    };

    public boolean validator() {
        // Runs every check instead of stopping at the first, so all errors show at once. dy keeps
        // the position of the first field that set it, and 0 doubles as "not set yet".
        boolean state = true;
        dy = 0;
        // A missing location also starts a new location attempt, so a retry can succeed on a later
        // save.
        if (TextUtils.isEmpty(getLocation())) {

            /**
             * 定位失败时重新定位
             */
            startLocation();
            ToastUtil.showShort("定位失败，重新定位");
            state = false;
        }
        if (TextUtils.isEmpty(edtDepthStart.getText())) {
            edtDepthStart.setError("开始深度不能为空");
            dy = getLocationOnScreen(edtDepthStart);
            state = false;
        }
        if (TextUtils.isEmpty(edtTimeStart.getText())) {
            edtTimeStart.setError("开始时间不能为空");
            dy = dy == 0 ? getLocationOnScreen(edtTimeStart) : dy;
            state = false;
        }
        if (TextUtils.isEmpty(edtToolLength.getText()) && !YunKan.isGuangXi()) {
            edtToolLength.setError("钻具长度不能为空");
            dy = dy == 0 ? getLocationOnScreen(edtToolLength) : dy;
            state = false;
        }
        if (IsNeedSuport()) {
            if (!YunKan.isGuangXi()) {
                if (TextUtils.isEmpty(((MeterEditText) findViewById(R.id.edtInitiativeRodLength)).getText())) {
                    ((MeterEditText) findViewById(R.id.edtInitiativeRodLength)).setError("主动钻杆长度不能为空");
                    dy = dy == 0 ? getLocationOnScreen((MeterEditText) findViewById(R.id.edtInitiativeRodLength)) : dy;
                    state = false;
                }
                if (TextUtils.isEmpty(((MeterEditText) findViewById(R.id.edtPassiveRodLength)).getText())) {
                    ((MeterEditText) findViewById(R.id.edtPassiveRodLength)).setError("被动钻杆长度不能为空");
                    dy = dy == 0 ? getLocationOnScreen((MeterEditText) findViewById(R.id.edtPassiveRodLength)) : dy;
                    state = false;
                }
            }
        } else {
            if (TextUtils.isEmpty(edtRodLength.getText())) {
                edtRodLength.setError("钻杆总长不能为空");
                dy = dy == 0 ? getLocationOnScreen(edtRodLength) : dy;
                state = false;
            }
        }
        if (TextUtils.isEmpty(edtGroundLength.getText())) {
            edtGroundLength.setError("杆具地上长度不能为空");
            dy = dy == 0 ? getLocationOnScreen(edtGroundLength) : dy;
            state = false;
        }

        // The end depth error sets no scroll target; the depth comparison below can still set dy
        // to this field.
        if (TextUtils.isEmpty(edtDepthEnd.getText())) {
            edtDepthEnd.setError("终止深度不能为空");
            state = false;
        }
        if (TextUtils.isEmpty(edtTimeEnd.getText())) {
            edtTimeEnd.setError("终止时间不能为空");
            dy = dy == 0 ? getLocationOnScreen(edtTimeEnd) : dy;
            state = false;
        }
        if (IsNeedSuport()) {
            // A failed fragment check returns at once, skipping the core rows, depth order and
            // overlap checks.
            if (isTemplateNameEmpty()) {
                // Only the fragment chosen in onCreate exists; the other field stays null. This
                // branch must match isTemplateNameEmpty there.
                if (!crossLayerFragment.validatorRulerRockSoilLl(edtDepthStart.getText().toString(), edtDepthEnd.getText().toString())) {
                    return false;
                }
            } else {
                if (!crossLayerCustomFragment.validatorRulerRockSoilLl(edtDepthStart.getText().toString(), edtDepthEnd.getText().toString())) {
                    return false;
                }
            }
        } else {
            if (TextUtils.isEmpty(edtNumStart.getText()) && !TextUtils.isEmpty(edtNumMiddle.getText())) {
                edtNumStart.setError("请输入主层");
                dy = dy == 0 ? getLocationOnScreen(edtNumStart) : dy;
                state = false;
            }
            if (TextUtils.isEmpty(edtNumMiddle.getText()) && !TextUtils.isEmpty(edtNumEnd.getText())) {
                edtNumMiddle.setError("请输入亚层");
                dy = dy == 0 ? getLocationOnScreen(edtNumMiddle) : dy;
                state = false;
            }
            if (edtRulerDescribe.length() > 200) {
                edtRulerDescribe.setError("不能超过200字符");
                dy = dy == 0 ? getLocationOnScreen(edtRulerDescribe) : dy;
                state = false;
            }
        }

        // Core rows are checked even when earlier fields failed, so their errors appear in the
        // same pass.
        if (!validatorRulerCoreLl()) {
            state = false;
        }
        // Empty or non-numeric depths make parseDouble throw; the catch logs it and returns false,
        // relying on the empty-field errors already set above.
        try {
            double startDepth = Double.parseDouble(edtDepthStart.getText().toString());
            double endDepth = Double.parseDouble(edtDepthEnd.getText().toString());
            if (startDepth >= endDepth) {
                edtDepthEnd.setError("终止深度必须大于起始深度");
                dy = dy == 0 ? getLocationOnScreen(edtDepthEnd) : dy;
                state = false;
            }
            if (edtCoreTotalLength.length() > 0 && edtDepthStart.length() > 0 && edtDepthEnd.length() > 0) {
                double depth = FormulaUtil.sub(Double.parseDouble(edtDepthEnd.getText().toString()), Double.parseDouble(edtDepthStart.getText().toString()));
                double coreTotalLength = Double.parseDouble(edtCoreTotalLength.getText().toString());
                // Core length cannot exceed the run length; with depths 5 to 7, a core total of
                // 2.5 fails.
                if (coreTotalLength > depth) {
                    edtCoreTotalLength.setError("不能大于终止深度-起始深度");
                    dy = dy == 0 ? getLocationOnScreen(edtCoreTotalLength) : dy;
                    state = false;
                }
            }
            // record.isRepeat checks the typed depth range against other stored records, and an
            // overlap is reported on the start depth field.
            if (record.isRepeat(this, edtDepthStart.getText().toString(), edtDepthEnd.getText().toString())) {
                edtDepthStart.setError("与其他记录重叠");
                dy = dy == 0 ? getLocationOnScreen(edtDepthStart) : dy;
                state = false;
            }
        } catch (Exception e) {
            LogUtil.w(e);
            return false;
        }
        return state;
    }

    public int getLocationOnScreen(View view) {
        // Returns only the vertical screen coordinate, which is all smoothScorllToView needs.
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        return location[1];
    }

    public boolean validatorRulerCoreLl() {
        // Stops at the first bad row: a missing sort number, or a length that is empty or below
        // 10, matching the centimetre threshold used by calculationMoreThenTenLength.
        for (int i = 0; i < rulerCoreLl.getChildCount(); i++) {
            View view = rulerCoreLl.getChildAt(i);
            MyMaterialEditText edtSort = (MyMaterialEditText) view.findViewById(R.id.edtSort);
            if (edtSort.length() == 0) {
                edtSort.setError("请输入编号");
                dy = dy == 0 ? getLocationOnScreen(edtSort) : dy;
                return false;
            }

            MyMaterialEditText edtCoreLength = (MyMaterialEditText) view.findViewById(R.id.edtCoreLength);
            if (edtCoreLength.length() == 0 || Double.parseDouble(edtCoreLength.getText().toString()) < 10) {
                edtCoreLength.setError("请输入大于等于10cm的岩芯");
                dy = dy == 0 ? getLocationOnScreen(edtCoreLength) : dy;
                return false;
            }
        }
        return true;
    }

    @OnClick(R.id.bt_save_add)
    public void onViewClicked() {
        if (!isRecordPhoto("BackRuler")) {
            return;
        }
        if (validator()) {
            String messageYTCrossLayer = validationYTCrossLayer();
            if (!TextUtils.isEmpty(messageYTCrossLayer)) {
                DialogUtil.showMessageSubmit(BackstageRecordNewEditActivity.this,
                        messageYTCrossLayer, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (validationRules()) {
                                    notContinuity(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            save();
                                            // Order matters: the record is stored before the next
                                            // screen opens, so that screen's previous-record
                                            // lookups can see it.
                                            startRecordEditActivity(BackstageRecordNewEditActivity.class);
                                        }
                                    });
                                } else {
                                    save();
                                    startRecordEditActivity(BackstageRecordNewEditActivity.class);
                                }
                            }
                        });
            } else {
                if (validationRules()) {
                    notContinuity(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            save();
                            startRecordEditActivity(BackstageRecordNewEditActivity.class);
                        }
                    });
                } else {
                    save();
                    startRecordEditActivity(BackstageRecordNewEditActivity.class);
                }
            }

        } else {
            smoothScorllToView(dy);
        }
    }

    @OnClick(R.id.bt_save_jump)
    public void onViewJumpClicked() {
        if (!isRecordPhoto("BackRuler")) {
            return;
        }
        if (validator()) {
            String messageYTCrossLayer = validationYTCrossLayer();
            if (!TextUtils.isEmpty(messageYTCrossLayer)) {
                DialogUtil.showMessageSubmit(BackstageRecordNewEditActivity.this,
                        messageYTCrossLayer, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (validationRules()) {
                                    notContinuity(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            save();
                                            EventBus.getDefault().post(new RecordEvent(record));
                                        }
                                    });
                                } else {
                                    save();
                                    EventBus.getDefault().post(new RecordEvent(record));
                                }
                            }
                        });
            } else {
                if (validationRules()) {
                    notContinuity(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            save();
                            EventBus.getDefault().post(new RecordEvent(record));
                        }
                    });
                } else {
                    save();
                    EventBus.getDefault().post(new RecordEvent(record));
                }

            }

        } else {
            smoothScorllToView(dy);
        }
    }

    /**
     * 项目要求回次连续且为新增记录时，起始深度与上一回次终止深度不相等返回true
     */
    private boolean validationRules() {
        // Numbers are compared as doubles, so "5" and "5.0" count as continuous. An empty previous
        // end depth, editing an existing record, or a parse failure all return false, so no
        // continuity prompt appears.
        if (project.isBackRulerSeries() && !editMode) {
            String previousDepthEnd = record.getPreviousDepthEnd(this, holeInfo.getHoleID());
            LogUtil.e("previousDepthEnd==========>" + previousDepthEnd);
            try {
                if (!TextUtils.isEmpty(previousDepthEnd) && Double.valueOf(edtDepthStart.getText().toString()).doubleValue() != Double.valueOf(previousDepthEnd).doubleValue()) {
                    return true;
                }
            } catch (Exception e) {
                LogUtil.w(e);
                return false;
            }
        }
        return false;
    }

    /**
     * 校验深度连续性及与其他记录的跨层情况，返回提示信息
     */
    private String validationYTCrossLayer() {
        // Builds one message from up to four parts: the continuity warning and the three overlap
        // messages from UtilDbDao. Each overlap part is prefixed with a newline, so the text can
        // start with one when the depths are continuous. An empty result skips the confirmation
        // dialog.
        String notContinuityMessage = record.isContinuity(BackstageRecordNewEditActivity.this, edtDepthStart.getText().toString(), edtDepthEnd.getText().toString()) ? "" : "当前记录深度不连续，请注意！";
        String messageDT = UtilDbDao.isDTCrossLayer(holeInfo.getHoleID(), edtDepthStart.getText().toString(), edtDepthEnd.getText().toString(), this);
        String messageQY = UtilDbDao.isQYCrossLayer(holeInfo.getHoleID(), edtDepthStart.getText().toString(), edtDepthEnd.getText().toString(), this);
        String messageUE = UtilDbDao.isBGCrossLayer(holeInfo.getHoleID(), edtDepthStart.getText().toString(), edtDepthEnd.getText().toString(), this);

        if (TextUtils.isEmpty(notContinuityMessage)
                && TextUtils.isEmpty(messageDT)
                && TextUtils.isEmpty(messageQY)
                && TextUtils.isEmpty(messageUE)) {
            return "";
        } else {
            return notContinuityMessage
                    + (TextUtils.isEmpty(messageDT) ? "" : ("\n" + messageDT))
                    + (TextUtils.isEmpty(messageQY) ? "" : ("\n" + messageQY))
                    + (TextUtils.isEmpty(messageUE) ? "" : ("\n" + messageUE));
        }
    }

    private void save() {
        // The history copy is built before any setter runs, so it keeps the values as they were
        // before this edit. New records get no history entry.
        if (editMode) {
            BackstageRecordHDao recordHDao = new BackstageRecordHDao(this);
            BackstageRecordH recordH = new BackstageRecordH(record);
            recordH.setHistory(true);
            recordHDao.add(recordH);
        }
        record.setHistory(false);
        record.setStartTime(edtTimeStart.getText().toString());
        record.setDepthStart(edtDepthStart.getText().toString());
        record.setProtectwallMethod(protectwallSp.getText().toString());
        record.setDrillEnterMethod(drillEnterSp.getText().toString());
        record.setDrillingSize(edtDrillingSize.getText().toString());
        record.setTubingDepth(edtTubingDepth.getText().toString());
        record.setTubingDiameter(edtTubingDiameter.getText().toString());
        record.setTubingNumber(edtTubingNumber.getText().toString());
        record.setTubingTotalLength(edtTotalLength.getText().toString());
        record.setTubingInSoilDepth(edtInSoilDepth.getText().toString());
        record.setDrillingToolType(toolTypeSp.getText().toString());
        record.setDrillingToolSpec(toolSpecSp.getText().toString());
        record.setDrillingToolLength(edtToolLength.getText().toString());
        record.setDrillingRodNumber(edtRodNumber.getText().toString());
        if (IsNeedSuport()) {
            record.setDrillingRodInitiativeLength(((MeterEditText) findViewById(R.id.edtInitiativeRodLength)).getText().toString());
            record.setDrillingRodPassiveLength(((MeterEditText) findViewById(R.id.edtPassiveRodLength)).getText().toString());
        } else {
            record.setDrillingRodLength(edtRodLength.getText().toString());
            record.setLayerNo(getCengHao());
            record.setBackRulerDescribe(edtRulerDescribe.getText().toString());
        }
        record.setRodTooleGroundLength(edtGroundLength.getText().toString());
        record.setRodToolTotalLength(edtToolTotalLength.getText().toString());
        record.setEndTime(edtTimeEnd.getText().toString());
        record.setDepthEnd(edtDepthEnd.getText().toString());
        record.setWaterLevelObserveDepth(edtObserveDepth.getText().toString());
        record.setWaterLevelObserveTime(edtObserveTime.getText().toString());
        record.setDrillingSituation(edtSituation.getText().toString());
        record.setRockSoilName(edtSoilName.getText().toString());
        // Core rows are serialized in child order. Integer.parseInt and parseDouble rely on
        // validatorRulerCoreLl having rejected empty rows.
        List<BackstageRecord.BackRulerCoreModel> coreModels = new ArrayList<>();
        for (int i = 0; i < rulerCoreLl.getChildCount(); i++) {
            View view = rulerCoreLl.getChildAt(i);
            MyMaterialEditText edtSort = (MyMaterialEditText) view.findViewById(R.id.edtSort);
            MyMaterialEditText edtCoreLength = (MyMaterialEditText) view.findViewById(R.id.edtCoreLength);
            BackstageRecord.BackRulerCoreModel model = new BackstageRecord.BackRulerCoreModel();
            model.setBackRulerRecordID(record.getBackRulerRecordID());
            model.setSort(Integer.parseInt(edtSort.getText().toString()));
            model.setCoreLength(Double.parseDouble(edtCoreLength.getText().toString()));
            coreModels.add(model);
        }
        record.setCoreModelListJson(GsonHolder.toJson(coreModels));
        record.setCoreTotalLength(edtCoreTotalLength.getText().toString());
        record.setCoreAdoptionRate(edtAdoptionRate.getText().toString());
        record.setMoreThenTenCoreTotalLength(edtMoreThenTenLength.getText().toString());
        record.setRQD(edtRQD.getText().toString());

        //定位
        record.setMoveDistance(getLocation());
        record.setBaiduX(getBaiduX());
        record.setBaiduY(getBaiduY());
        record.setSatelliteRecord(getSatelliteRecord());
        record.setUpdateTime(getGPSTime());
        record.setRecordTime(getGPSTime());
        // The fragment fills recordLists with its rock/soil rows, which are stored as JSON on the
        // record.
        if (IsNeedSuport()) {
            ArrayList<BackstageRecord.BackRulerRecordDescribe> recordLists = new ArrayList<>();


            if (isTemplateNameEmpty()) {
                crossLayerFragment.getCrossLayerRecorde(recordLists);
            } else {
                crossLayerCustomFragment.getCrossLayerRecorde(recordLists);
            }
            record.setBackRulerRecordDescribeModelListJson(GsonHolder.toJson(recordLists));
        }

        // Marks the record with local state "1", prints its JSON to standard output, and stores it
        // through BackstageRecordDao before images, videos and the hole state are updated.
        record.setLocalState("1");
        System.out.println(GsonHolder.toJson(record));
        new BackstageRecordDao(this).add(record);
        addImage();
        addVideo();

        updateHoleState(record);

        // RESULT_OK tells the caller that a record was written.
        setResult(RESULT_OK);
        finish();
    }

    private String removePercent(String text) {
        // Strips "%" and converts to a fraction: "75%" gives 0.75. Empty input or a failed parse
        // returns "".
        if (TextUtils.isEmpty(text)) {
            return "";
        }
        text = text.replace("%", "");
        try {
            return String.valueOf(FormulaUtil.div(Double.parseDouble(text), 100, 4));
        } catch (Exception e) {
            LogUtil.w(e);
            return "";
        }
    }

    /**
     * @return（主层编号）+（亚层编号）+（次层编号）
     */
    public String getCengHao() {
        // Stops at the first empty part: with main "3", sub empty and secondary "1", the result is
        // just "3". validator flags a sub or secondary part entered without the part before it.
        String result = "";
        if (TextUtils.isEmpty(edtNumStart.getText())) {
            return result;
        }
        if (TextUtils.isEmpty(edtNumMiddle.getText())) {
            return edtNumStart.getText().toString();
        }
        if (TextUtils.isEmpty(edtNumEnd.getText())) {
            return edtNumStart.getText().toString() + "-" + edtNumMiddle.getText().toString();
        }
        return edtNumStart.getText().toString() + "-" + edtNumMiddle.getText().toString()
                + "-" + edtNumEnd.getText().toString();
    }

    @OnClick({R.id.edtTimeStart, R.id.edtTimeEnd, R.id.edtObserveTime, R.id.edtSituation, R.id.rulerCoreBtn})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.edtTimeStart://开始时间
            case R.id.edtTimeEnd://终止时间
            case R.id.edtObserveTime://测量时间
                // All three time fields share one picker, which writes "HH:mm" back into whichever
                // field was tapped.
                showTimeDialog((MyMaterialEditText) v);
                break;
            case R.id.rulerCoreBtn://新增岩芯
                // A new core row is only added when every existing row is complete, so rows cannot
                // pile up half-filled.
                if (validatorRulerCoreLl()) {
                    addRulerCoreLayout();
                }
                break;
            case R.id.edtSituation:
                // Passes the current situation text on, and onActivityResult writes the edited
                // text back.
                Bundle bundle = new Bundle();
                bundle.putString("text", edtSituation.getText().toString());
                ViewUtility.NavigateActivityForResult(this, BackstageSituationActivity.class, bundle, REQUEST_CODE_SITUATION);
                break;
        }
    }

    private void addRulerCoreLayout() {
        LinearLayout layout = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.layout_back_ruler_item, null);
        final MyMaterialEditText edtSort = (MyMaterialEditText) layout.findViewById(R.id.edtSort);
        // The next sort number is startCoreSort + 1 + rows already present; with startCoreSort 7
        // and two rows, the new row gets 10.
        edtSort.setText(String.valueOf(startCoreSort + 1 + rulerCoreLl.getChildCount()));
        final LinearLayout finalLayout = layout;
        layout.findViewById(R.id.btnDel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rulerCoreLl.removeView(finalLayout);
                replaceRulerCoreSort();
            }
        });
        final MyMaterialEditText edtCoreLength = (MyMaterialEditText) layout.findViewById(R.id.edtCoreLength);
        // Moves focus to the new length input; leaving it empty or below 10 marks the error as
        // soon as focus leaves.
        edtCoreLength.requestFocus();
        edtCoreLength.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    return;
                }
                if (edtCoreLength.length() == 0 || Double.parseDouble(edtCoreLength.getText().toString()) < 10) {
                    edtCoreLength.setError("请输入大于等于10cm的岩芯");
                }
            }
        });

        edtCoreLength.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every keystroke recomputes the length over 10 cm, and through it the RQD.
                calculationMoreThenTenLength();
            }
        });
        rulerCoreLl.addView(layout);
    }

    /**
     * 替换岩芯序号
     */
    private void replaceRulerCoreSort() {
        // Renumbers rows consecutively from startCoreSort + 1 in child order, overwriting any sort
        // numbers typed by hand; it runs after each row deletion.
        for (int i = 0; i < rulerCoreLl.getChildCount(); i++) {
            View view = rulerCoreLl.getChildAt(i);
            MyMaterialEditText edtSort = (MyMaterialEditText) view.findViewById(R.id.edtSort);
            edtSort.setText(String.valueOf(startCoreSort + i + 1));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both request codes carry the text under the "text" extra. A template result only fills
        // the rock description in the layout that shows that field.
        if (requestCode == REQUEST_CODE_SITUATION && resultCode == RESULT_OK) {
            String datas = data.getStringExtra("text");
            edtSituation.setText(datas);
        }
        if (requestCode == REQUSET_CODE_TEMPLATE && resultCode == RESULT_OK) {
            String datas = data.getStringExtra("text");
            if (!IsNeedSuport()) {
                edtRulerDescribe.setText(datas);
                edtRulerDescribe.setSelection(edtRulerDescribe.length());
            }
        }
    }

    private void showTimeDialog(final MyMaterialEditText editText) {
        LayoutInflater inflater = LayoutInflater.from(this);
        View view = inflater.inflate(R.layout.layout_time_picker_dialog, null);
        final TimePicker timePicker = (TimePicker) view.findViewById(R.id.time_picker);
        // The picker opens at the current time in 24-hour mode. autoDismiss(false) means each
        // button must dismiss the dialog itself.
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        timePicker.setIs24HourView(true);
        timePicker.setCurrentHour(calendar.get(Calendar.HOUR_OF_DAY));
        timePicker.setCurrentMinute(calendar.get(Calendar.MINUTE));
        new MaterialDialog.Builder(this)
                .title(editText.getFloatingLabelText())
                .autoDismiss(false)
                .customView(view, false)
                .negativeText("取消")
                .onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        dialog.dismiss();
                    }
                })
                .negativeColor(Color.GRAY)
                .neutralText("确定")
                .onNeutral(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        int hour, minute;
                        // getHour and getMinute exist from API 23; older devices use the earlier
                        // getter pair.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            hour = timePicker.getHour();
                            minute = timePicker.getMinute();
                        } else {
                            hour = timePicker.getCurrentHour();
                            minute = timePicker.getCurrentMinute();
                        }
                        // Pads single digits, so hour 7 and minute 5 give "07:05", the
                        // five-character form that initValue shows unchanged.
                        String text = "" + (hour > 9 ? hour : ("0" + hour)) + ":" + (minute > 9 ? minute : ("0" + minute));
                        editText.setText(text);
                        dialog.dismiss();
                    }
                })
                .show();
    }

    private boolean isTemplateNameEmpty() {
        // A null template or one without a name selects the standard cross-layer fragment; a named
        // template selects the custom one.
        return template == null || TextUtils.isEmpty(template.getName());
    }

    private boolean IsNeedSuport() {
        // Returns true unconditionally, so every IsNeedSuport() check takes its first branch: the
        // cross-layer fragment and the split active/passive rod-length fields.
        return true;
    }
}
