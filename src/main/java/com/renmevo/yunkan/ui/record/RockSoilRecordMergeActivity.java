/*
 * Merges several rock-soil records, passed in as a JSON array, into one new record and then marks
 * the originals as merged and deleted. onCreate parses the array and copies the first record into
 * the working record. It then fills each dropdown with the non-empty values found across all
 * selected records, pre-selects the copied values and mounts a type-specific detail fragment. The
 * depth range spans from the first record's start to the last record's end and cannot be edited.
 * On confirm, the inputs are checked, the detail fragment's record is overwritten with the form
 * values and saved, and every source record is updated before the screen finishes.
 */
package com.renmevo.yunkan.ui.record;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.renmevo.yunkan.R;
import com.renmevo.yunkan.YunKan;
import com.renmevo.yunkan.db.RockSoilRecordDao;
import com.renmevo.yunkan.db.UtilDbDao;
import com.renmevo.yunkan.fragment.ImageFragment;
import com.renmevo.yunkan.fragment.VideoFragment;
import com.renmevo.yunkan.model.Parameter;
import com.renmevo.yunkan.ui.record.fragment.RecordEditBaseFragment;
import com.renmevo.yunkan.ui.record.fragment.RecordEditCttFragment;
import com.renmevo.yunkan.ui.record.fragment.RecordEditFnhcFragment;
import com.renmevo.yunkan.ui.record.fragment.RecordEditFtFragment;
import com.renmevo.yunkan.ui.record.fragment.RecordEditHtzftFragment;
import com.renmevo.yunkan.ui.record.fragment.RecordEditHtznxtFragment;
import com.renmevo.yunkan.ui.record.fragment.RecordEditNxtFragment;
import com.renmevo.yunkan.ui.record.fragment.RecordEditSstFragment;
import com.renmevo.yunkan.ui.record.fragment.RecordEditStFragment;
import com.renmevo.yunkan.ui.record.fragment.RecordEditTtFragment;
import com.renmevo.yunkan.ui.record.fragment.RecordEditYnFragment;
import com.renmevo.yunkan.ui.record.fragment.RecordEditYsFragment;
import com.renmevo.yunkan.ui.record.fragment.RecordEditZdyFragment;
import com.renmevo.yunkan.ui.record.model.RockSoilRecord;
import com.renmevo.yunkan.ui.record.model.SoilTypeModel;
import com.renmevo.yunkan.util.DialogUtil;
import com.renmevo.yunkan.util.GsonHolder;
import com.renmevo.yunkan.util.LogUtil;
import com.renmevo.yunkan.util.ToastUtil;
import com.renmevo.yunkan.util.UserUtil;
import com.renmevo.yunkan.util.ViewUtility;
import com.renmevo.yunkan.view.MaterialAutoCompleteSpinner;
import com.renmevo.yunkan.view.MeterEditText;

import java.util.ArrayList;
import java.util.List;

/**
 * Editing screen for a merge; it reuses the base record-edit activity, which supplies the hole,
 * the project, location, media and menu helpers.
 */
public class RockSoilRecordMergeActivity extends RecordEditBaseActivity {

    @BindView(R.id.edtDepthStart)
    MeterEditText edtDepthStart;
    @BindView(R.id.edtDepthEnd)
    MeterEditText edtDepthEnd;
    @BindView(R.id.soilTypeSp)
    MaterialAutoCompleteSpinner soilTypeSp;
    @BindView(R.id.soilNameSp)
    MaterialAutoCompleteSpinner soilNameSp;
    @BindView(R.id.edtNumStart)
    MaterialAutoCompleteSpinner edtNumStart;
    @BindView(R.id.edtNumMiddle)
    MaterialAutoCompleteSpinner edtNumMiddle;
    @BindView(R.id.edtNumEnd)
    MaterialAutoCompleteSpinner edtNumEnd;
    @BindView(R.id.humiditySp)
    MaterialAutoCompleteSpinner humiditySp;
    @BindView(R.id.compactnessSp)
    MaterialAutoCompleteSpinner compactnessSp;
    @BindView(R.id.stateSp)
    MaterialAutoCompleteSpinner stateSp;
    @BindView(R.id.colorSp)
    MaterialAutoCompleteSpinner colorSp;
    @BindView(R.id.geoOriginSp)
    MaterialAutoCompleteSpinner geoOriginSp;
    @BindView(R.id.geoYearsSp)
    MaterialAutoCompleteSpinner geoYearsSp;
    @BindView(R.id.timesSp)
    MaterialAutoCompleteSpinner timesSp;
    @BindView(R.id.gradeSp)
    MaterialAutoCompleteSpinner gradeSp;
    @BindView(R.id.edtDesc)
    MaterialAutoCompleteSpinner edtDesc;
    @BindView(R.id.tem_btn)
    Button temBtn;

    /**
     * Working merge result that every fragment and input reads from. It starts as a copy of the
     * first selected record and may be replaced in save by the detail fragment's record.
     */
    private RockSoilRecord record;
    /**
     * Soil-type labels that newFragment compares, by exact string equality, against the soil-type
     * input to pick a detail fragment.
     */
    public static final String TYPE_TT = "填土";
    public static final String TYPE_CTT = "冲填土";
    public static final String TYPE_NXT = "黏性土";
    public static final String TYPE_FT = "粉土";
    public static final String TYPE_FNHC = "粉黏互层";
    public static final String TYPE_HTZNXT = "黄土状黏性土";
    public static final String TYPE_HTZFT = "黄土状粉土";
    public static final String TYPE_YN = "淤泥";
    public static final String TYPE_SST = "碎石土";
    public static final String TYPE_ST = "砂土";
    public static final String TYPE_YS_1 = "软质岩石";
    public static final String TYPE_YS_2 = "硬质岩石";
    public static final String TYPE_ZDY = "自定义";
    public static final String TYPE_GEO_YEARS = "土的地质年代";
    public static final String TYPE_GEO_ORIGIN = "土的成因类型";
    /**
     * Raw JSON of the selected records. It is kept so the image, video and detail fragments each
     * receive the same list under the key RockSoilSelectedMergeList.
     */
    private String sListMergeJson;
    private final String FT_HUMIDITY = "粉土_湿度";
    private final String FNHC_STATE = "粉黏互层_状态";
    /**
     * Currently mounted type-specific fragment. save reads the record back from it, and
     * setEnabledRecord forwards the enabled flag to it, so it must be set before either runs.
     */
    RecordEditBaseFragment recordEditBaseFragment;
    /**
     * Candidate values for each dropdown, one entry per selected record whose field is non-empty.
     * Duplicates are kept, so two records with the same color give two identical choices.
     */
    private List<Parameter> soilTypeList = new ArrayList<>();
    private List<Parameter> soilNameList = new ArrayList<>();
    private List<Parameter> humidityList = new ArrayList<>();
    private List<Parameter> compactnesList = new ArrayList<>();
    private List<Parameter> stateList = new ArrayList<>();
    private List<Parameter> colorList = new ArrayList<>();
    private List<Parameter> geoOriginList = new ArrayList<>();
    private List<Parameter> geoYearsList = new ArrayList<>();
    private List<Parameter> gradeList = new ArrayList<>();
    private List<Parameter> geoTimesList = new ArrayList<>();
    private List<Parameter> edtNumStartList = new ArrayList<>();
    private List<Parameter> edtNumMiddleList = new ArrayList<>();
    private List<Parameter> edtNumEndList = new ArrayList<>();
    private List<Parameter> edtDescList = new ArrayList<>();
    /**
     * Selected source records in JSON order. Index 0 seeds the working record and depth start, and
     * the last index gives depth end.
     */
    private List<RockSoilRecord> listMerge;
    /**
     * Runs parallel to soilNameList: entry i is the record that contributed name i, so a picked
     * position maps straight back to its record.
     */
    private List<RockSoilRecord> soilNameRecordList = new ArrayList<>();
    private List<SoilTypeModel> soilTypeModelList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rock_soil_record_merge);
        ButterKnife.bind(this);
        setBarTitle(YunKan.isJiaoGuiYuan() ? "分层记录" : "岩土记录");
        // Both getExtras and the selectedList extra are required here. Without them, parsing or
        // get(0) below fails before the screen is built.
        sListMergeJson = getIntent().getExtras().getString("selectedList");

        record = new RockSoilRecord(this, holeInfo, null);
        // An empty array makes get(0) throw, so at least one record must be selected.
        listMerge = GsonHolder.fromJsonArray(sListMergeJson, RockSoilRecord.class);
        // The copy must happen before setValue, which reads the displayed values from this record.
        record.copyRecord(listMerge.get(0));

        // Adapters are attached before setValue writes text into the same spinners, and listeners
        // are attached last so the initial fill does not trigger them.
        initValue(listMerge);
        setValue();
        initListener();

        newImageFragment();
        newVideoFragment();
        newLocationFragment(record);
    }

    /**
     * Applies the base class's enabled state to every input. The depth fields stay disabled
     * whatever the flag, because their values come from the merged range.
     */
    @Override
    protected void setEnabledRecord(boolean enable) {
        // Fixed to false, so the span set in setValue cannot be edited.
        edtDepthStart.setEnabled(false);
        edtDepthEnd.setEnabled(false);
        edtDesc.setEnabled(enable);
        edtNumStart.setEnabled(enable);
        edtNumMiddle.setEnabled(enable);
        edtNumEnd.setEnabled(enable);
        soilTypeSp.setEnabled(enable);
        soilNameSp.setEnabled(enable);
        humiditySp.setEnabled(enable);
        compactnessSp.setEnabled(enable);
        stateSp.setEnabled(enable);
        colorSp.setEnabled(enable);
        geoOriginSp.setEnabled(enable);
        geoYearsSp.setEnabled(enable);
        timesSp.setEnabled(enable);
        gradeSp.setEnabled(enable);
        temBtn.setEnabled(enable);

        if (recordEditBaseFragment != null) {
            recordEditBaseFragment.setEnabledRecord(enable);
        }
    }

    /**
     * Mounts the image panel with the working record, the hole and the merge list, replacing
     * whatever was in image_ft under the tag imageFragment.
     */
    protected void newImageFragment() {
        Bundle args = new Bundle();
        args.putSerializable("record", record);
        args.putSerializable("hole", holeInfo);
        args.putString("RockSoilSelectedMergeList", sListMergeJson);
        imageFragment = new ImageFragment();
        imageFragment.setArguments(args);
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(R.id.image_ft, imageFragment, "imageFragment");
        transaction.commit();
    }

    /**
     * Same arguments as the image panel, mounted into video_ft under the tag videoFragment.
     */
    protected void newVideoFragment() {
        Bundle args = new Bundle();
        args.putSerializable("record", record);
        args.putSerializable("hole", holeInfo);
        args.putString("RockSoilSelectedMergeList", sListMergeJson);
        videoFragment = new VideoFragment();
        videoFragment.setArguments(args);
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(R.id.video_ft, videoFragment, "videoFragment");
        transaction.commit();
    }

    @Override
    public RockSoilRecord getRecord() {
        return record;
    }

    /**
     * Scans every selected record once and adds each non-empty field to its matching candidate
     * list. Only records with a rock-soil name also go into soilNameRecordList, which keeps the
     * two lists index-aligned.
     */
    private void initValue(List<RockSoilRecord> listMerge) {
        for (RockSoilRecord record : listMerge) {
            if (!TextUtils.isEmpty(record.getSoilName())) {
                soilTypeList.add(new Parameter(record.getSoilName()));
            }
            if (!TextUtils.isEmpty(record.getRockSoilName())) {
                soilNameList.add(new Parameter(record.getRockSoilName()));
                soilNameRecordList.add(record);
            }
            if (!TextUtils.isEmpty(record.getHumidity())) {
                humidityList.add(new Parameter(record.getHumidity()));
            }
            if (!TextUtils.isEmpty(record.getCompactness())) {
                compactnesList.add(new Parameter(record.getCompactness()));
            }
            if (!TextUtils.isEmpty(record.getState())) {
                stateList.add(new Parameter(record.getState()));
            }
            if (!TextUtils.isEmpty(record.getColor())) {
                colorList.add(new Parameter(record.getColor()));
            }
            if (!TextUtils.isEmpty(record.getGeologicalCauses())) {
                geoOriginList.add(new Parameter(record.getGeologicalCauses()));
            }
            if (!TextUtils.isEmpty(record.getGeologYear())) {
                geoYearsList.add(new Parameter(record.getGeologYear()));
            }
            if (!TextUtils.isEmpty(record.getGrade())) {
                gradeList.add(new Parameter(record.getGrade()));
            }
            if (!TextUtils.isEmpty(record.getGeologEra())) {
                geoTimesList.add(new Parameter(record.getGeologEra()));
            }
            if (!TextUtils.isEmpty(record.getNoStart())) {
                edtNumStartList.add(new Parameter(record.getNoStart()));
            }
            if (!TextUtils.isEmpty(record.getNoMiddle())) {
                edtNumMiddleList.add(new Parameter(record.getNoMiddle()));
            }
            if (!TextUtils.isEmpty(record.getNoEnd())) {
                edtNumEndList.add(new Parameter(record.getNoEnd()));
            }
            if (!TextUtils.isEmpty(record.getSoilDescription())) {
                edtDescList.add(new Parameter(record.getSoilDescription()));
            }
        }

        // The third argument is 1 only for humidity and 2 for every other spinner.
        soilTypeSp.setAdapter(this, soilTypeList, 2);
        soilNameSp.setAdapter(this, soilNameList, 2);
        humiditySp.setAdapter(this, humidityList, 1);
        colorSp.setAdapter(this, colorList, 2);
        gradeSp.setAdapter(this, gradeList, 2);
        timesSp.setAdapter(this, geoTimesList, 2);
        stateSp.setAdapter(this, stateList, 2);
        compactnessSp.setAdapter(this, compactnesList, 2);
        geoOriginSp.setAdapter(this, geoOriginList, 2);
        geoYearsSp.setAdapter(this, geoYearsList, 2);
        edtNumStart.setAdapter(this, edtNumStartList, 2);
        edtNumMiddle.setAdapter(this, edtNumMiddleList, 2);
        edtNumEnd.setAdapter(this, edtNumEndList, 2);
        edtDesc.setAdapter(this, edtDescList, 2);
    }

    /**
     * Pushes the working record into the inputs and rebuilds the detail fragment. It runs at
     * startup and again whenever a soil name is picked.
     */
    private void setValue() {
        // Depth comes from the list itself, not from the working record. With records 0–2 m and
        // 2–5 m in that order, start shows 0 and end shows 5, so the JSON order decides the span.
        edtDepthStart.setText(listMerge.get(0).getDepthStart());
        edtDepthEnd.setText(listMerge.get(listMerge.size() - 1).getDepthEnd());

        soilNameSp.setText(record.getRockSoilName());
        soilTypeSp.setText(record.getSoilName());
        humiditySp.setText(record.getHumidity());
        colorSp.setText(record.getColor());
        gradeSp.setText(record.getGrade());
        timesSp.setText(record.getGeologEra());
        stateSp.setText(record.getState());
        compactnessSp.setText(record.getCompactness());
        geoOriginSp.setText(record.getGeologicalCauses());
        geoYearsSp.setText(record.getGeologYear());
        edtNumStart.setText(record.getNoStart());
        edtNumMiddle.setText(record.getNoMiddle());
        edtNumEnd.setText(record.getNoEnd());
        edtDesc.setText(record.getSoilDescription());
        // The fragment is chosen from the text now shown, so a soil name pick that changes the
        // type also swaps the detail fragment.
        newFragment(soilTypeSp.getText().toString());
    }

    private void initListener() {
        soilNameSp.setOnItemClickListener(new MaterialAutoCompleteSpinner.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // The picked position indexes the records that have a name, in spinner order. That
                // record's fields overwrite the merged record, and all inputs are refreshed.
                record.copyRecord(soilNameRecordList.get(position));
                setValue();
            }
        });

        soilTypeSp.setOnItemClickListener(new MaterialAutoCompleteSpinner.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // A position of -1, or one past the list end, leaves the type empty. newFragment
                // then falls through to the custom-type fragment.
                String type = "";
                if (position == -1 || position >= soilTypeList.size()) {
                    type = "";
                } else {
                    type = soilTypeList.get(position).getName();
                }
                newFragment(type);
            }
        });
    }

    /**
     * Maps a soil-type label to its detail fragment by exact match. Both rock labels share one
     * fragment, and any other text, including an empty string, gets the custom-type fragment.
     */
    private void newFragment(String type) {
        if (type.equals(TYPE_TT)) {
            setRecordEditBaseFragment(new RecordEditTtFragment());
        } else if (type.equals(TYPE_CTT)) {
            setRecordEditBaseFragment(new RecordEditCttFragment());
        } else if (type.equals(TYPE_NXT)) {
            setRecordEditBaseFragment(new RecordEditNxtFragment());
        } else if (type.equals(TYPE_FT)) {
            setRecordEditBaseFragment(new RecordEditFtFragment());
        } else if (type.equals(TYPE_FNHC)) {
            setRecordEditBaseFragment(new RecordEditFnhcFragment());
        } else if (type.equals(TYPE_HTZNXT)) {
            setRecordEditBaseFragment(new RecordEditHtznxtFragment());
        } else if (type.equals(TYPE_HTZFT)) {
            setRecordEditBaseFragment(new RecordEditHtzftFragment());
        } else if (type.equals(TYPE_YN)) {
            setRecordEditBaseFragment(new RecordEditYnFragment());
        } else if (type.equals(TYPE_SST)) {
            setRecordEditBaseFragment(new RecordEditSstFragment());
        } else if (type.equals(TYPE_ST)) {
            setRecordEditBaseFragment(new RecordEditStFragment());
        } else if (type.equals(TYPE_YS_1) || type.equals(TYPE_YS_2)) {
            setRecordEditBaseFragment(new RecordEditYsFragment());
        } else {
            setRecordEditBaseFragment(new RecordEditZdyFragment());
        }
    }

    /**
     * Stores the fragment for later use by save and setEnabledRecord, then replaces the content
     * container under the tag type. The working record is passed under both record and recordSoil,
     * along with the merge JSON.
     */
    public void setRecordEditBaseFragment(RecordEditBaseFragment recordEditBaseFragment) {
        this.recordEditBaseFragment = recordEditBaseFragment;
        FragmentManager fragmentManager = getSupportFragmentManager();
        Bundle bundle = new Bundle();
        bundle.putSerializable("record", record);
        bundle.putString("RockSoilSelectedMergeList", sListMergeJson);
        bundle.putSerializable("recordSoil", record);
        recordEditBaseFragment.setArguments(bundle);
        FragmentTransaction transaction = fragmentManager.beginTransaction();

        transaction.replace(R.id.content, recordEditBaseFragment, "type");
        transaction.commit();
    }

    /**
     * Checks every rule instead of stopping at the first failure, so all bad fields show errors
     * together. An empty location also restarts location lookup and shows a toast.
     */
    public boolean validator() {
        boolean valid = true;

        if (TextUtils.isEmpty(getLocation())) {
            valid = false;
            startLocation();
            ToastUtil.showShort("定位失败，重新定位");
        }
        if (TextUtils.isEmpty(edtDepthStart.getText().toString())) {
            valid = false;
            edtDepthStart.setError("开始深度不能为空");
        }
        if (TextUtils.isEmpty(edtDepthEnd.getText().toString())) {
            valid = false;
            edtDepthEnd.setError("结束深度不能为空");
        }
        if (TextUtils.isEmpty(soilTypeSp.getText().toString())) {
            valid = false;
            soilTypeSp.setError("岩土分类不能为空");
        }
        if (TextUtils.isEmpty(soilNameSp.getText().toString())) {
            valid = false;
            soilNameSp.setError("岩土定名不能为空");
        }
        // parseDouble throws on empty or non-numeric depth text. The catch then returns false at
        // once and skips the layer-number checks below.
        try {
            // Equal depths fail too: a start of 3.0 and an end of 3.0 set the error on the end
            // field.
            if (Double.parseDouble(edtDepthStart.getText().toString()) >= Double.parseDouble(edtDepthEnd.getText().toString())) {
                valid = false;
                edtDepthEnd.setError("终止深度必须大于起始深度");
            }

            // Layer numbers must be filled from the left: a middle value needs a start value, and
            // an end value needs a middle value. For example, an empty start with middle 2 sets an
            // error on the start field.
            if (TextUtils.isEmpty(edtNumStart.getText().toString())) {
                if (!TextUtils.isEmpty(edtNumMiddle.getText().toString())) {
                    valid = false;
                    edtNumStart.setError("请输入主层");
                }
            }

            if (TextUtils.isEmpty(edtNumMiddle.getText().toString())) {
                if (!TextUtils.isEmpty(edtNumEnd.getText().toString())) {
                    valid = false;
                    edtNumMiddle.setError("请输入亚层");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return valid;
    }

    private boolean validationRules() {
        if (project.isGeotechnicalSeries() && !editMode) {
            String depthEnd = record.getPreviousDepthEnd(this, holeInfo.getHoleID());
            LogUtil.e("previousDepthEnd==========>" + depthEnd);
            try {
                return !TextUtils.isEmpty(depthEnd) && Double.parseDouble(edtDepthStart.getText().toString()) != Double.parseDouble(depthEnd);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * Inflates the confirm menu, swaps the up arrow for a cancel icon and calls the base
     * setEnabled(true).
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.ok, menu);
        getSupportActionBar().setHomeAsUpIndicator(R.mipmap.ai_icon_cancel);
        setEnabled(true);
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        LogUtil.e("onPrepareOptionsMenu");
        menu.clear();
        getMenuInflater().inflate(R.menu.ok, menu);
        getSupportActionBar().setHomeAsUpIndicator(R.mipmap.ai_icon_cancel);
        setEnabled(true);
        return true;
    }

    /**
     * Up asks for confirmation before leaving, and the confirm item starts verify-and-save. Every
     * item returns true, including any others.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                exitDialog();
                return true;
            case R.id.action_ok:
                onClickOK();
                return true;
        }
        return true;
    }

    @Override
    public void exitDialog() {
        DialogUtil.showSubmit(RockSoilRecordMergeActivity.this, "退出此次编辑?", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Opens the template list with the current description, using request code 1100, which
     * onActivityResult matches to receive the chosen text.
     */
    @OnClick(R.id.tem_btn)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tem_btn:
                Bundle b = new Bundle();
                b.putString("text", edtDesc.getText().toString());
                ViewUtility.NavigateActivityForResult(RockSoilRecordMergeActivity.this, TemplateListActivity.class, b, 1100);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result for request 1100 replaces the description. The cursor then
        // moves to the end of the new text.
        if (requestCode == 1100 && resultCode == RESULT_OK) {
            String text = data.getStringExtra("text");
            edtDesc.setText(text);
            edtDesc.setSelection(edtDesc.length());
        }
    }

    @Override
    protected void onClickOK() {
        verifyAndSave(0);
    }

    /**
     * The photo check from the base class runs first and can stop the save on its own. A failed
     * validator scrolls the view instead of saving.
     */
    private void verifyAndSave(int action) {
        if (!isRecordPhoto("GeotechnicalDescription")) return;
        if (!validator()) {
            smoothScorllToView();
            return;
        }

        save(action);
    }

    private String validationYTCrossLayer() {
        String consistentDepths = "";
        String equalConsistentCrossLayer = "";
        String equalUpperCrossLayer = "";
        String equalNextCrossLayer = "";
        String samplingCrossLayer = "";

        consistentDepths = record.isContinuity(RockSoilRecordMergeActivity.this, edtDepthStart.getText().toString(), edtDepthEnd.getText().toString()) ? "" : "当前记录深度不连续，请注意！";

        equalConsistentCrossLayer = UtilDbDao.isDTCrossLayer(holeInfo.getHoleID(), edtDepthStart.getText().toString(), edtDepthEnd.getText().toString(), RockSoilRecordMergeActivity.this);
        equalUpperCrossLayer = UtilDbDao.isQYCrossLayer(holeInfo.getHoleID(), edtDepthStart.getText().toString(), edtDepthEnd.getText().toString(), RockSoilRecordMergeActivity.this);
        equalNextCrossLayer = UtilDbDao.isBGCrossLayer(holeInfo.getHoleID(), edtDepthStart.getText().toString(), edtDepthEnd.getText().toString(), RockSoilRecordMergeActivity.this);
        samplingCrossLayer = UtilDbDao.getSamplingType(holeInfo.getHoleID(), soilNameSp.getText().toString(), edtDepthStart.getText().toString(),
                edtDepthEnd.getText().toString(), RockSoilRecordMergeActivity.this);
        if (!TextUtils.isEmpty(consistentDepths) || !TextUtils.isEmpty(equalConsistentCrossLayer)
                || !TextUtils.isEmpty(equalUpperCrossLayer) || !TextUtils.isEmpty(equalNextCrossLayer)
                || !TextUtils.isEmpty(samplingCrossLayer)
        ) {


            return consistentDepths
                    + (TextUtils.isEmpty(equalConsistentCrossLayer) ? "" : "\n" + equalConsistentCrossLayer)
                    + (TextUtils.isEmpty(equalUpperCrossLayer) ? "" : "\n" + equalUpperCrossLayer)
                    + (TextUtils.isEmpty(equalNextCrossLayer) ? "" : "\n" + equalNextCrossLayer)
                    + (TextUtils.isEmpty(samplingCrossLayer) ? "" : "\n" + samplingCrossLayer);
        }
        return "";
    }


    /**
     * Builds the saved record from the detail fragment's record, then overwrites its shared fields
     * with the form inputs. Values edited in the form therefore override whatever the fragment
     * holds for the same fields.
     */
    private void save(int action) {
        record.initRecord();
        // From here on the working record is the fragment's object, so recordEditBaseFragment must
        // be non-null. setValue guarantees this once onCreate has run.
        record = recordEditBaseFragment.getRecord();

        record.setDepthStart(edtDepthStart.getText().toString());
        record.setDepthEnd(edtDepthEnd.getText().toString());
        record.setSoilDescription(edtDesc.getText().toString());
        record.setSoilName(soilTypeSp.getText().toString());
        record.setRockSoilName(soilNameSp.getText().toString());
        record.setNoStart(edtNumStart.getText().toString());
        record.setNoMiddle(edtNumMiddle.getText().toString());
        record.setNoEnd(edtNumEnd.getText().toString());

        record.setMoveDistance(getLocation());
        record.setBaiduX(getBaiduX());
        record.setBaiduY(getBaiduY());
        record.setSatelliteRecord(getSatelliteRecord());
        record.setHumidity(humiditySp.getText().toString());
        record.setCompactness(compactnessSp.getText().toString());
        record.setState(stateSp.getText().toString());
        record.setColor(colorSp.getText().toString());
        record.setGeologYear(geoYearsSp.getText().toString());
        record.setGeologicalCauses(geoOriginSp.getText().toString());
        record.setGeologEra(timesSp.getText().toString());
        record.setGrade(gradeSp.getText().toString());

        // Update time and record time both take the GPS time from the base class.
        record.setUpdateTime(getGPSTime());
        record.setRecordTime(getGPSTime());

        // The new record is stored as not merged, local state 1, owned by the current user. It is
        // added before the sources are changed, and images and videos are attached after it.
        record.setIsMerge(false);
        record.setLocalState("1");
        record.setUpdateUserID(UserUtil.getUserID(this));
        RockSoilRecordDao dao = new RockSoilRecordDao(this);
        dao.add((record));
        addImage();
        addVideo();

        // Every source record is flagged as merged and deleted with local state 1 and written
        // back, so it is replaced by the new record without being removed from the database.
        for (RockSoilRecord r : listMerge) {
            r.setIsMerge(true);
            r.setLocalState("1");
            r.setIsDelete(true);
            dao.update(r);
        }
        // The hole state is refreshed from the saved record. RESULT_OK then tells the caller the
        // merge finished.
        updateHoleState(record);
        setResult(RESULT_OK);
        finish();
    }


}
