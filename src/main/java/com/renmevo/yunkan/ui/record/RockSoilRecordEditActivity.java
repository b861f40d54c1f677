/*
 * Edits one depth-interval record of the hole in holeInfo: start and end depths, three layer
 * numbers, a description, a classification and name pair, and a set of descriptive dropdowns, with
 * a detail fragment chosen by the classification. onCreate either opens an existing record passed
 * in the extras or builds a new one, then fills the widgets and loads option lists from a bundled
 * raw resource, fixed arrays and the parameterDao, soilTypeDao and soilNameDao stores. Changing
 * the classification reloads the name options, clears the dependent fields and swaps the detail
 * fragment. Saving runs field validation, optional warning dialogs and a continuity prompt, then
 * writes a history copy when editing, stores the record through RockSoilRecordDao and finishes.
 * The menu also offers a view/edit toggle and a merge flow that hands selected records of the hole
 * to RockSoilRecordMergeActivity.
 */
package com.renmevo.yunkan.ui.record;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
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
import com.renmevo.yunkan.db.RockSoilNameDao;
import com.renmevo.yunkan.db.RockSoilRecordDao;
import com.renmevo.yunkan.db.RockSoilRecordHDao;
import com.renmevo.yunkan.db.RockSoilTypeDao;
import com.renmevo.yunkan.db.UtilDbDao;
import com.renmevo.yunkan.event.RecordEvent;
import com.renmevo.yunkan.model.Parameter;
import com.renmevo.yunkan.popup.RecordBeforeListPop;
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
import com.renmevo.yunkan.ui.record.model.history.RockSoilRecordH;
import com.renmevo.yunkan.util.Common;
import com.renmevo.yunkan.util.DialogUtil;
import com.renmevo.yunkan.util.FileUtil;
import com.renmevo.yunkan.util.GsonHolder;
import com.renmevo.yunkan.util.LogUtil;
import com.renmevo.yunkan.util.NoFastClickUtil;
import com.renmevo.yunkan.util.ToastUtil;
import com.renmevo.yunkan.util.UserUtil;
import com.renmevo.yunkan.util.ViewUtility;
import com.renmevo.yunkan.view.MaterialAutoCompleteSpinner;
import com.renmevo.yunkan.view.MeterEditText;
import com.rengwuxian.materialedittext.MaterialEditText;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class RockSoilRecordEditActivity extends RecordEditBaseActivity {


    /**
     * Request code for the template picker; onActivityResult only acts on a result that carries
     * this code together with RESULT_OK.
     */
    private static final int REQUSET_CODE_TEMPLATE = 1100;

    /**
     * Classification names that newFragment compares by exact equals to pick a detail fragment.
     * TYPE_GEO_ORIGIN and TYPE_GEO_YEARS are used differently, as parameterDao category keys for
     * the user-editable origin and years lists.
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
    public static final String TYPE_GEO_ORIGIN = "土的成因类型";
    public static final String TYPE_GEO_YEARS = "土的地质年代";

    /**
     * Category keys passed to parameterDao.getParameterList and add for the compactness, humidity
     * and state option lists.
     */
    private static final String TT_MSD = "填土_密实度";
    private static final String FT_HUMIDITY = "粉土_湿度";
    private static final String FNHC_STATE = "粉黏互层_状态";

    @BindView(R.id.edtDepthStart)
    MeterEditText edtDepthStart;
    @BindView(R.id.edtDepthEnd)
    MeterEditText edtDepthEnd;
    @BindView(R.id.edtNumStart)
    MaterialEditText edtNumStart;
    @BindView(R.id.edtNumMiddle)
    MaterialEditText edtNumMiddle;
    @BindView(R.id.edtNumEnd)
    MaterialEditText edtNumEnd;
    @BindView(R.id.edtDesc)
    MaterialEditText edtDesc;
    @BindView(R.id.geoTimesSp)
    MaterialAutoCompleteSpinner geoTimesSp;
    @BindView(R.id.compactnessSp)
    MaterialAutoCompleteSpinner compactnessSp;
    @BindView(R.id.humiditySp)
    MaterialAutoCompleteSpinner humiditySp;
    @BindView(R.id.stateSp)
    MaterialAutoCompleteSpinner stateSp;
    @BindView(R.id.colorSp)
    MaterialAutoCompleteSpinner colorSp;
    @BindView(R.id.gradeSp)
    MaterialAutoCompleteSpinner gradeSp;
    @BindView(R.id.soilTypeSp)
    MaterialAutoCompleteSpinner soilTypeSp;
    @BindView(R.id.soilNameSp)
    MaterialAutoCompleteSpinner soilNameSp;
    @BindView(R.id.geoOriginSp)
    MaterialAutoCompleteSpinner geoOriginSp;
    @BindView(R.id.geoYearsSp)
    MaterialAutoCompleteSpinner geoYearsSp;
    @BindView(R.id.bt_last_time)
    Button btLastTime;
    @BindView(R.id.tem_btn)
    Button temBtn;
    @BindView(R.id.bt_save_add)
    Button btSaveAdd;
    @BindView(R.id.bt_save_jump)
    Button btSaveJump;

    /**
     * The record under edit; save swaps it for the instance returned by the detail fragment before
     * writing the shared fields onto it.
     */
    private RockSoilRecord record;
    /**
     * Created lazily on the first merge request and reused on later requests.
     */
    private RecordBeforeListPop beforeListPopWin;
    /**
     * Start depth handed in by the caller for a new record; it stays null when an existing record
     * is opened.
     */
    String defaultStartDepth;
    RockSoilRecord previousRecord;//几个可以联动的操作，需要记住前一条记录的信息

    /**
     * Detail fragment for the current classification, set in setRecordEditBaseFragment; save reads
     * its record, so a fragment must have been placed before saving.
     */
    RecordEditBaseFragment recordEditBaseFragment;

    /**
     * Names currently shown in soilNameSp, rebuilt by every getSoilNameList call; the name delete
     * callback indexes into it, so it must stay in step with the adapter.
     */
    private List<Parameter> soilNameList;

    private RockSoilTypeDao soilTypeDao;
    private RockSoilNameDao soilNameDao;

    /**
     * Mirrors the entries of soilTypeSp's adapter and is rebuilt by getSoilTypeList; index lookups
     * on the type spinner rely on this order.
     */
    private List<Parameter> soilTypeList;
    /**
     * Parsed content of the raw soiltype resource, loaded once on first need and cached for the
     * life of the activity.
     */
    private List<SoilTypeModel> soilTypeModelList;

    /**
     * Option lists kept as fields so the custom delete callbacks can map a spinner index back to
     * the stored parameter's id.
     */
    List<Parameter> stateList;
    List<Parameter> compactnesList;
    List<Parameter> humidityList;
    List<Parameter> colorList;
    List<Parameter> gradeList;
    List<Parameter> geoTimesList;
    List<Parameter> geoOriginList;
    List<Parameter> geoYearsList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rock_soil_record_edit);
        ButterKnife.bind(this);
        setBarTitle(YunKan.isJiaoGuiYuan() ? "分层记录" : "岩土记录");
        // An extra named "record" means an existing record is opened. Without it a new record is
        // built from "startDepth" and holeInfo, and the hole's previous record is looked up for
        // the copy-last-values button. The code requires the extras bundle to be present.
        Bundle bundle = getIntent().getExtras();
        if (bundle.containsKey("record")) {
            record = (RockSoilRecord) bundle.getSerializable("record");
        } else {
            editMode = false;
            defaultStartDepth = bundle.getString("startDepth");
            record = new RockSoilRecord(this, holeInfo, defaultStartDepth);
            previousRecord = record.getRecord(this, holeInfo.getHoleID());
        }
        // initView writes the record's values into the widgets before initValue attaches adapters
        // and finds the current type's index in soilTypeList. The image, location and video
        // fragments are then created for the same record object.
        initView();
        initValue();
        newImageFragment(record);
        newLocationFragment(record);
        newVideoFragment(record);
    }

    @Override
    public RockSoilRecord getRecord() {
        return record;
    }

    @Override
    protected void setEnabledRecord(boolean b) {
        // Every editable field follows the flag; the detail fragment gets the same flag below so
        // its own widgets match.
        edtDepthStart.setEnabled(b);
        edtDepthEnd.setEnabled(b);
        edtDesc.setEnabled(b);
        edtNumStart.setEnabled(b);
        edtNumMiddle.setEnabled(b);
        edtNumEnd.setEnabled(b);
        soilTypeSp.setEnabled(b);
        soilNameSp.setEnabled(b);
        humiditySp.setEnabled(b);
        compactnessSp.setEnabled(b);
        stateSp.setEnabled(b);
        colorSp.setEnabled(b);
        geoOriginSp.setEnabled(b);
        geoYearsSp.setEnabled(b);
        geoTimesSp.setEnabled(b);
        gradeSp.setEnabled(b);

        // The template button follows the flag; save-and-add shows only for an enabled new record;
        // copy-last shows only when enabled and a previous record was found in onCreate.
        temBtn.setVisibility(b ? View.VISIBLE : View.GONE);
        btSaveAdd.setVisibility(b && !editMode ? View.VISIBLE : View.GONE);
        btLastTime.setVisibility(!b || previousRecord == null ? View.GONE : View.VISIBLE);
        // Guarded because the field stays null until newFragment has run.
        if (recordEditBaseFragment != null)
            recordEditBaseFragment.setEnabledRecord(b);
    }

    private void initView() {
        edtDepthStart.setText(record.getDepthStart());
        edtDepthEnd.setText(record.getDepthEnd());
        edtNumStart.setText(record.getNoStart());
        edtNumMiddle.setText(record.getNoMiddle());
        edtNumEnd.setText(record.getNoEnd());
        // The layer number fields are switched to a numeric keyboard through the raw input type;
        // text set just above is not re-checked against it.
        edtNumStart.setRawInputType(InputType.TYPE_CLASS_NUMBER);
        edtNumMiddle.setRawInputType(InputType.TYPE_CLASS_NUMBER);
        edtNumEnd.setRawInputType(InputType.TYPE_CLASS_NUMBER);
        edtDesc.setText(record.getSoilDescription());
        soilTypeSp.setText(record.getSoilName());//岩土分类
        // The classification goes into soilTypeSp and the specific name into soilNameSp; save
        // writes them back the same way, soilTypeSp to setSoilName and soilNameSp to
        // setRockSoilName.
        soilNameSp.setText(record.getRockSoilName());

        geoOriginSp.setText(record.getGeologicalCauses());
        geoYearsSp.setText(record.getGeologYear());
        geoTimesSp.setText(record.getGeologEra());
        gradeSp.setText(record.getGrade());

        humiditySp.setText(record.getHumidity());
        compactnessSp.setText(record.getCompactness());
        stateSp.setText(record.getState());

        colorSp.setText(record.getColor());

        // Picks the detail fragment from the classification text; an empty or unmatched text gives
        // RecordEditZdyFragment.
        newFragment(soilTypeSp.getText().toString());
    }

    @OnClick({R.id.bt_last_time, R.id.tem_btn})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.bt_last_time:
                lastTimeValue();
                break;
            case R.id.tem_btn:
                // The current description goes to the template screen under "text", and the chosen
                // template comes back under the same key in onActivityResult.
                Bundle bundle = new Bundle();
                bundle.putString("text", edtDesc.getText().toString());
                ViewUtility.NavigateActivityForResult(this, TemplateListActivity.class, bundle, REQUSET_CODE_TEMPLATE);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUSET_CODE_TEMPLATE && resultCode == RESULT_OK) {
            String description = data.getStringExtra("text");
            edtDesc.setText(description);
            // Moves the cursor to the end so typing continues after the inserted template text.
            edtDesc.setSelection(edtDesc.length());
        }
    }

    /**
     * Copies the previous record's values into record and refreshes the widgets. The depth fields
     * are not rewritten here, so the start and end depths typed for the new interval are kept.
     */
    private void lastTimeValue() {

        if (previousRecord != null) {
            record.copyRecord(previousRecord);
        }

        edtNumStart.setText(record.getNoStart());
        edtNumMiddle.setText(record.getNoMiddle());
        edtNumEnd.setText(record.getNoEnd());
        edtDesc.setText(record.getSoilDescription());
        soilTypeSp.setText(record.getSoilName());//岩土分类
        // Case-insensitive search for the copied classification; typeIndex stays -1 when it is not
        // in soilTypeList, and the name list is then built with an empty sort.
        int typeIndex = -1;
        for (int i = 0; i < soilTypeList.size(); i++) {
            if (soilTypeSp.getText().toString().equalsIgnoreCase(soilTypeList.get(i).getName())) {
                typeIndex = i;
                break;
            }
        }
        soilTypeSp.setIndex(typeIndex);
        // getSoilNameList filters the built-in names by soilTypeSp's current text, so the setText
        // above must come before this call.
        soilNameSp.setAdapter(this, getSoilNameList(typeIndex == -1 ? "" : soilTypeList.get(typeIndex).getSort()), 1);
        soilNameSp.setText(record.getRockSoilName());

        geoOriginSp.setText(record.getGeologicalCauses());
        geoYearsSp.setText(record.getGeologYear());
        geoTimesSp.setText(record.getGeologEra());
        gradeSp.setText(record.getGrade());

        humiditySp.setText(record.getHumidity());
        compactnessSp.setText(record.getCompactness());
        stateSp.setText(record.getState());

        colorSp.setText(record.getColor());


        // Rebuilds the detail fragment, which receives the updated record in its arguments.
        newFragment(soilTypeSp.getText().toString());
    }


    private void initValue() {
        // Both DAOs must exist before getSoilTypeList and getSoilNameList query them a few lines
        // below.
        soilTypeDao = new RockSoilTypeDao(this);
        soilNameDao = new RockSoilNameDao(this);
        soilTypeSp.setAdapter(this, getSoilTypeList(), 1);
        soilTypeSp.setOnItemClickListener(typeItemClickListener);

        // Adding and deleting custom types is wired only when YunKan.isChuanKanYun() is false;
        // with it true the type list stays as loaded.
        if (!YunKan.isChuanKanYun()) {
            soilTypeSp.setOnCustomListener(new MaterialAutoCompleteSpinner.OnCustomListener() {
                @Override
                public void onCustomSave(String text, int index) {
                    soilTypeDao.add(text);
                    soilTypeSp.setAdapter(RockSoilRecordEditActivity.this, getSoilTypeList(), 1);
                }

                @Override
                public void onCustomdelete(int index) {
                    // Deletes the type by its sID; only when that succeeds are the custom names
                    // stored under the type's sort removed as well. The adapter is reloaded in
                    // either case.
                    boolean result = soilTypeDao.delete(soilTypeList.get(index).getsID());
                    if (result) {
                        soilNameDao.deleteByType(soilTypeList.get(index).getSort());
                    }
                    soilTypeSp.setAdapter(RockSoilRecordEditActivity.this, getSoilTypeList(), 1);
                }
            });
        }

        soilNameSp.setOnItemClickListener(new MaterialAutoCompleteSpinner.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // A negative position means no entry was picked, so compactness is left untouched.
                if (position < 0) return;
                Parameter parameter = soilNameSp.getParameterList().get(position);
                // Compactness is cleared on every name pick because its option list depends on the
                // name: the literal name "溶洞" gets three fixed options, any other name gets
                // compactnesList back.
                compactnessSp.setText("");
                if (parameter.getName().equals("溶洞")) {
                    List<Parameter> parameterList = new ArrayList<Parameter>();
                    parameterList.add(new Parameter("无充填"));
                    parameterList.add(new Parameter("半充填"));
                    parameterList.add(new Parameter("全充填"));
                    compactnessSp.setAdapter(RockSoilRecordEditActivity.this, parameterList, 0);
                } else {
                    compactnessSp.setAdapter(RockSoilRecordEditActivity.this, compactnesList, 2);
                }

            }
        });

        // Restores the spinner state for the record's classification: the first case-insensitive
        // match loads its names by sort and sets the index. Example: a classification equal to
        // soilTypeList entry 2 loads names for entry 2's sort and sets index 2.
        for (int i = 0; i < soilTypeList.size(); i++) {
            Parameter parameter = soilTypeList.get(i);
            if (soilTypeSp.getText().toString().equalsIgnoreCase(parameter.getName())) {
                soilNameSp.setAdapter(this, getSoilNameList(soilTypeList.get(i).getSort()), 1);
                soilTypeSp.setIndex(i);
                break;
            }
        }

        // With no classification text the name list is built with an empty sort.
        if (soilTypeSp.length() <= 0) {
            soilNameSp.setAdapter(this, getSoilNameList(""), 1);
        }

        if (!YunKan.isChuanKanYun()) {
            soilNameSp.setOnCustomListener(new MaterialAutoCompleteSpinner.OnCustomListener() {
                @Override
                public void onCustomSave(String text, int index) {
                    // Custom names are stored under the selected type's sort, so save and delete
                    // need a type index inside soilTypeList; with none selected the action is
                    // dropped.
                    int soilTypeIndex = soilTypeSp.getIndex();
                    if (soilTypeIndex == -1 || soilTypeIndex >= soilTypeList.size())
                        return;
                    soilNameDao.add(text, soilTypeList.get(soilTypeIndex).getSort());
                    soilNameSp.setAdapter(RockSoilRecordEditActivity.this, getSoilNameList(soilTypeList.get(soilTypeIndex).getSort()), 1);
                }

                @Override
                public void onCustomdelete(int index) {
                    int soilTypeIndex = soilTypeSp.getIndex();
                    if (soilTypeIndex == -1 || soilTypeIndex >= soilTypeList.size())
                        return;
                    // Deletes by the sID of the soilNameList entry at index, which relies on
                    // soilNameList matching the adapter shown.
                    soilNameDao.delete(soilNameList.get(index).getsID());
                    soilNameSp.setAdapter(RockSoilRecordEditActivity.this, getSoilNameList(soilTypeList.get(soilTypeIndex).getSort()), 1);
                }
            });
        }

        // The humidity list is re-read after each add or delete, keeping humidityList, which the
        // delete callback indexes, in line with the adapter.
        setHumidityAdapter();
        if (!YunKan.isChuanKanYun()) {
            humiditySp.setOnCustomListener(new MaterialAutoCompleteSpinner.OnCustomListener() {
                @Override
                public void onCustomSave(String text, int index) {
                    parameterDao.add(text, FT_HUMIDITY);
                    setHumidityAdapter();
                }

                @Override
                public void onCustomdelete(int index) {
                    parameterDao.delete(humidityList.get(index).getId());
                    setHumidityAdapter();
                }
            });
        }

        // Compactness and state options are read once here from parameterDao; no custom add or
        // delete is wired for them.
        compactnesList = parameterDao.getParameterList(TT_MSD);
        compactnessSp.setAdapter(this, compactnesList, 2);
        stateList = parameterDao.getParameterList(FNHC_STATE);
        // The first stored state entry is dropped before use; the isEmpty check keeps remove(0)
        // from throwing on an empty list.
        if (!stateList.isEmpty())
            stateList.remove(0);
        stateSp.setAdapter(this, stateList, 2);
        setColorAdapter();
        // Unlike the type, name and humidity spinners, the origin and years listeners are attached
        // whatever YunKan.isChuanKanYun() returns; each change reloads the adapter through the
        // matching getter.
        geoOriginSp.setAdapter(this, getGeoOriginList(), 1);
        geoOriginSp.setOnCustomListener(new MaterialAutoCompleteSpinner.OnCustomListener() {
            @Override
            public void onCustomSave(String text, int index) {
                parameterDao.add(text, TYPE_GEO_ORIGIN);
                geoOriginSp.setAdapter(RockSoilRecordEditActivity.this, getGeoOriginList(), 1);
            }

            @Override
            public void onCustomdelete(int index) {
                parameterDao.delete(geoOriginList.get(index).getId());
                geoOriginSp.setAdapter(RockSoilRecordEditActivity.this, getGeoOriginList(), 1);
            }
        });
        geoYearsSp.setAdapter(this, getGeoYearsList(), 1);
        geoYearsSp.setOnCustomListener(new MaterialAutoCompleteSpinner.OnCustomListener() {
            @Override
            public void onCustomSave(String text, int index) {
                parameterDao.add(text, TYPE_GEO_YEARS);
                geoYearsSp.setAdapter(RockSoilRecordEditActivity.this, getGeoYearsList(), 1);
            }

            @Override
            public void onCustomdelete(int index) {
                parameterDao.delete(geoYearsList.get(index).getId());
                geoYearsSp.setAdapter(RockSoilRecordEditActivity.this, getGeoYearsList(), 1);
            }
        });
        setGradeAdapter();
        setTimesAdapter();
    }

    /**
     * Built-in classification names come first in resource order, followed by stored types whose
     * names are not already present, compared case-insensitively. soilTypeList is rebuilt on each
     * call.
     */
    private List<Parameter> getSoilTypeList() {
        if (soilTypeModelList == null) {
            soilTypeModelList = getSoilTypeModelList();
        }
        soilTypeList = new ArrayList<Parameter>();
        for (SoilTypeModel model : soilTypeModelList) {
            soilTypeList.add(new Parameter(model.getName()));
        }
        List<Parameter> parameters = soilTypeDao.queryForAll();
        setAdapterWithDB(soilTypeList, parameters);
        return soilTypeList;
    }

    /**
     * Parses the raw soiltype JSON. On any exception it logs and returns whatever modelList holds,
     * the empty list if parsing failed. When YunKan.isChuanKanYun() is true, extra names are
     * appended to the "软土" and "混合土" categories; because the result is cached, this happens once
     * per activity.
     */
    private List<SoilTypeModel> getSoilTypeModelList() {

        List<SoilTypeModel> modelList = new ArrayList<>();
        try {
            modelList = GsonHolder.fromJsonArray(FileUtil.openRawResource(this, R.raw.soiltype), SoilTypeModel.class);
            if (YunKan.isChuanKanYun()) {
                for (SoilTypeModel model : modelList) {
                    if (model.getName().equals("软土")) {
                        model.getItems().add("淤泥质土");
                        model.getItems().add("泥炭质土");
                    }
                    if (model.getName().equals("混合土")) {
                        model.getItems().add("含卵石黏土");
                        model.getItems().add("含卵石粉质黏土");
                        model.getItems().add("含黏土卵石");
                        model.getItems().add("含粉质黏土卵石");
                    }
                }
            }
        } catch (Exception e) {
            LogUtil.w(e);
        }
        return modelList;
    }

    /**
     * Built-in names come from the model whose name equals soilTypeSp's text, case-insensitively,
     * not from sort. sort only selects the stored custom names from soilNameDao, which are
     * appended when not already present.
     */
    private List<Parameter> getSoilNameList(String sort) {
        if (soilTypeModelList == null) {
            soilTypeModelList = getSoilTypeModelList();
        }
        soilNameList = new ArrayList<>();
        for (SoilTypeModel model : soilTypeModelList) {
            if (model.getName().equalsIgnoreCase(soilTypeSp.getText().toString())) {
                for (String name : model.getItems()) {
                    soilNameList.add(new Parameter(name));
                }
                break;
            }
        }

        List<Parameter> parameters = soilNameDao.getNameListByType(sort);
        setAdapterWithDB(soilNameList, parameters);
        return soilNameList;
    }

    /**
     * Reads the humidity options stored under FT_HUMIDITY and keeps them in humidityList for the
     * delete callback.
     */
    private List<Parameter> getHumidityList() {
        humidityList = parameterDao.getParameterList(FT_HUMIDITY);
        return humidityList;
    }

    private void setHumidityAdapter() {
        humiditySp.setAdapter(this, getHumidityList(), 1);
    }

    /**
     * Resets the adapter with a freshly built color list.
     */
    private void setColorAdapter() {
        colorSp.setAdapter(this, getColorList(), 2);
    }

    private void setGradeAdapter() {
        gradeSp.setAdapter(this, getGradeList(), 2);
    }

    private void setTimesAdapter() {
        geoTimesSp.setAdapter(this, getTimesList(), 2);
    }

    /**
     * Clears every dependent spinner but leaves the classification, depths, layer numbers and
     * description, so a type change keeps those values.
     */
    private void clearText() {
        soilNameSp.setText("");
        geoYearsSp.setText("");
        geoOriginSp.setText("");
        geoTimesSp.setText("");
        gradeSp.setText("");
        humiditySp.setText("");
        stateSp.setText("");
        compactnessSp.setText("");
        colorSp.setText("");

    }

    /**
     * Wraps each fixed code in a Parameter in array order, 33 entries, and appends three more when
     * YunKan.isChuanKanYun() is true. geoOriginList is replaced on each call.
     */
    private List<Parameter> getCKYGeoOriginList() {
        geoOriginList = new ArrayList<>();
        String[] array = new String[]{"al", "pl", "dl", "el", "eol", "gl", "fgl", "h", "mc", "m", "ch", "ml",
                "al+pl", "del", "o", "pd", "sef", "b", "l", "col", "pr", "l+h", "dl+el",
                "ch", "pr", "dl+pl", "1", "2", "3", "4", "1-2", "2-3", "3-4"
        };
        geoOriginList.addAll(Arrays.asList(new Parameter(array[0]), new Parameter(array[1]), new Parameter(array[2]),
                new Parameter(array[3]), new Parameter(array[4]), new Parameter(array[5]), new Parameter(array[6]),
                new Parameter(array[7]), new Parameter(array[8]), new Parameter(array[9]), new Parameter(array[10]),
                new Parameter(array[11]), new Parameter(array[12]), new Parameter(array[13]), new Parameter(array[14]),
                new Parameter(array[15]), new Parameter(array[16]), new Parameter(array[17]), new Parameter(array[18]),
                new Parameter(array[19]), new Parameter(array[20]), new Parameter(array[21]), new Parameter(array[22]),
                new Parameter(array[23]), new Parameter(array[24]), new Parameter(array[25]), new Parameter(array[26]),
                new Parameter(array[27]), new Parameter(array[28]), new Parameter(array[29]), new Parameter(array[30]),
                new Parameter(array[31]), new Parameter(array[32])));
        if (YunKan.isChuanKanYun()) {
            String[] array2 = new String[]{"col+dl", "set", "fal"};
            for (String s : array2) {
                geoOriginList.add(new Parameter(s));
            }
        }
        return geoOriginList;
    }

    /**
     * With YunKan.isChuanKanYun() true the fixed list is used; otherwise the entries stored under
     * TYPE_GEO_ORIGIN. Either way geoOriginList is updated for the delete callback.
     */
    private List<Parameter> getGeoOriginList() {
        if (YunKan.isChuanKanYun()) {
            return getCKYGeoOriginList();
        }
        geoOriginList = parameterDao.getParameterList(TYPE_GEO_ORIGIN);
        return geoOriginList;
    }

    /**
     * Wraps the 87 fixed codes in array order and appends six more when YunKan.isChuanKanYun() is
     * true; geoYearsList is replaced on each call.
     */
    private List<Parameter> getCKYGeoYearsList() {
        geoYearsList = new ArrayList<>();
        String[] array = new String[]{"b", "1b", "2b", "bx", "3bx", "c", "3c", "d", "1d", "2d",
                "3d", "1ds", "ds", "f", "1f", "g", "1g", "2g", "3g", "h", "1h", "2h",
                "hx", "2hx", "j", "1j", "Jx", "3Jx", "l", "1l", "2l", "3l", "lj", "1lj",
                "lr", "1lr", "m", "1m", "2m", "3m", "my", "2my", "n", "1n", "2n", "p", "2p", "3p",
                "q", "1q", "2q", "r", "s", "1s", "2s", "3s", "S", "3S", "sl", "1sl", "sn", "3sn", "sp", "1sp",
                "t", "1t", "w", "1w", "2w", "3w", "x", "1x", "2x", "1xh", "xj", "3xj", "z", "1z", "2z", "zl", "1zl",
                "1", "2", "3", "4", "5", "6"
        };
        geoYearsList.addAll(Arrays.asList(new Parameter(array[0]), new Parameter(array[1]), new Parameter(array[2]),
                new Parameter(array[3]), new Parameter(array[4]), new Parameter(array[5]), new Parameter(array[6]),
                new Parameter(array[7]), new Parameter(array[8]), new Parameter(array[9]), new Parameter(array[10]),
                new Parameter(array[11]), new Parameter(array[12]), new Parameter(array[13]), new Parameter(array[14]),
                new Parameter(array[15]), new Parameter(array[16]), new Parameter(array[17]), new Parameter(array[18]),
                new Parameter(array[19]), new Parameter(array[20]), new Parameter(array[21]), new Parameter(array[22]),
                new Parameter(array[23]), new Parameter(array[24]), new Parameter(array[25]), new Parameter(array[26]),
                new Parameter(array[27]), new Parameter(array[28]), new Parameter(array[29]), new Parameter(array[30]),
                new Parameter(array[31]), new Parameter(array[32]), new Parameter(array[33]), new Parameter(array[34]),
                new Parameter(array[35]), new Parameter(array[36]), new Parameter(array[37]), new Parameter(array[38]),
                new Parameter(array[39]), new Parameter(array[40]), new Parameter(array[41]), new Parameter(array[42]), new Parameter(array[43]),
                new Parameter(array[44]), new Parameter(array[45]), new Parameter(array[46]), new Parameter(array[47]),
                new Parameter(array[48]), new Parameter(array[49]), new Parameter(array[50]), new Parameter(array[51]),
                new Parameter(array[52]), new Parameter(array[53]), new Parameter(array[54]),
                new Parameter(array[55]), new Parameter(array[56]), new Parameter(array[57]), new Parameter(array[58]), new Parameter(array[59]),
                new Parameter(array[60]), new Parameter(array[61]), new Parameter(array[62]), new Parameter(array[63]),
                new Parameter(array[64]), new Parameter(array[65]), new Parameter(array[66]), new Parameter(array[67]), new Parameter(array[68]),
                new Parameter(array[69]), new Parameter(array[70]), new Parameter(array[71]), new Parameter(array[72]), new Parameter(array[73]),
                new Parameter(array[74]), new Parameter(array[75]), new Parameter(array[76]), new Parameter(array[77]), new Parameter(array[78]),
                new Parameter(array[79]), new Parameter(array[80]), new Parameter(array[81]), new Parameter(array[82]), new Parameter(array[83]),
                new Parameter(array[84]), new Parameter(array[85]), new Parameter(array[86])
        ));
        if (YunKan.isChuanKanYun()) {
            String[] array2 = new String[]{"1+2", "2j", "2sn", "1-2z", "2c", "3x"};
            for (String s : array2) {
                geoYearsList.add(new Parameter(s));
            }
        }
        return geoYearsList;
    }

    /**
     * Same choice as getGeoOriginList: the fixed list with the flag set, otherwise entries stored
     * under TYPE_GEO_YEARS.
     */
    private List<Parameter> getGeoYearsList() {
        if (YunKan.isChuanKanYun()) {
            return getCKYGeoYearsList();
        }
        geoYearsList = parameterDao.getParameterList(TYPE_GEO_YEARS);
        return geoYearsList;
    }

    /**
     * 把第二个列表中名称不重复的项合并到第一个列表
     */
    private void setAdapterWithDB(List<Parameter> dbList, List<Parameter> catTypeList) {
        // Each appended item is then in the first list, so the restart, with i set to 0 and then
        // incremented to 1, finds it as a match and the loop ends. Example: first [A, B], second
        // [b, C, C]: b matches B, C is appended, the rescan matches C both times, giving [A, B,
        // C].
        for (int i = 0; i < catTypeList.size(); i++) {
            Parameter parameter = catTypeList.get(i);
            boolean sorted = false;
            for (Parameter p : dbList) {
                if (parameter.getName().equalsIgnoreCase(p.getName())) {
                    sorted = true;
                }
            }
            if (!sorted) {
                dbList.add(parameter);
                i = 0;
            }
        }
    }

    /**
     * Colors come from the rock_soil_colors string array, plus an extra fixed set when
     * YunKan.isChuanKanYun() is true. colorList is rebuilt on each call.
     */
    public List<Parameter> getColorList() {
        colorList = new ArrayList<Parameter>();
        String[] colors = getResources().getStringArray(R.array.rock_soil_colors);
        for (String color : colors) {
            colorList.add(new Parameter(color));
        }
        if (YunKan.isChuanKanYun()) {
            String[] array = new String[]{"褐色", "褐黄色", "黄色", "棕褐色", "黑色", "黑灰色", "砖红色", "黑褐色", "褐黄~褐红色",
                    "棕黄色", "紫色", "棕色", "棕色", "棕红色", "浅黄色", "紫红色", "灰绿色", "浅红色", "棕黑色", "暗绿色", "银灰色"};
            for (String s : array)
                colorList.add(new Parameter(s));
        }
        return colorList;
    }

    public List<Parameter> getGradeList() {
        // Arrays.asList gives a fixed-size list of sixteen grade labels in this order; add or
        // remove on it would throw.
        gradeList = Arrays.asList(new Parameter("Ⅰ"),
                new Parameter("Ⅱ"), new Parameter("Ⅲ"), new Parameter("Ⅳ"), new Parameter("Ⅴ"),
                new Parameter("Ⅵ"), new Parameter("Ⅶ"), new Parameter("Ⅷ"), new Parameter("Ⅸ"),
                new Parameter("Ⅹ"), new Parameter("Ⅺ"), new Parameter("Ⅻ"), new Parameter("XⅢ"),
                new Parameter("XⅣ"), new Parameter("XⅤ"), new Parameter("XⅥ"));
        return gradeList;
    }

    public List<Parameter> getTimesList() {
        // A fixed-size list of 21 era labels in this order, rebuilt on each call.
        geoTimesList = Arrays.asList(new Parameter("Q"),
                new Parameter("N"), new Parameter("E"), new Parameter("K"), new Parameter("J"),
                new Parameter("T"), new Parameter("P"), new Parameter("C"), new Parameter("D"),
                new Parameter("S"), new Parameter("O"), new Parameter("∈"), new Parameter("Z"),
                new Parameter("Nh"), new Parameter("Qb"), new Parameter("Jx"), new Parameter("Ch"),
                new Parameter("Ht"), new Parameter("Pt"), new Parameter("Ar"),
                new Parameter("γ"));
        return geoTimesList;
    }


    //类型
    MaterialAutoCompleteSpinner.OnItemClickListener typeItemClickListener = new MaterialAutoCompleteSpinner.OnItemClickListener() {
        @Override
        public void onItemClick(int position) {
            // An out-of-range or -1 position leaves typeName empty, which loads names with an
            // empty sort and makes newFragment pick RecordEditZdyFragment.
            String typeName = "";
            if (position != -1 && position < soilTypeList.size())
                typeName = soilTypeList.get(position).getName();
            soilNameSp.setAdapter(RockSoilRecordEditActivity.this, getSoilNameList(typeName.isEmpty() ? "" : soilTypeList.get(position).getSort()), 1);
            // The dependent fields and the record are reset before the new fragment is built, so
            // values from the old classification do not carry into the new fragment's record.
            clearText();
            record.initRecord();
            newFragment(typeName);
        }
    };


    private void newFragment(String type) {
        // Exact, case-sensitive comparisons. Both rock constants share RecordEditYsFragment, and
        // anything else, including empty and user-added types, gets RecordEditZdyFragment.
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

    public void setRecordEditBaseFragment(RecordEditBaseFragment fragment) {
        // The field is set before the transaction so setEnabledRecord and save reach the new
        // fragment. replace under R.id.content keeps a single detail fragment, and commit runs
        // asynchronously.
        recordEditBaseFragment = fragment;
        FragmentManager fm = getSupportFragmentManager();
        Bundle bundle = new Bundle();
        bundle.putSerializable("recordSoil", record);
        fragment.setArguments(bundle);
        FragmentTransaction transaction = fm.beginTransaction();
        transaction.replace(R.id.content, fragment, "type");  // 动态加载子Fragment
        transaction.commit();
    }

    public boolean validator() {
        // Checks run one after another without stopping, so every empty field shows its own error
        // at once. A missing location also starts a new location attempt.
        boolean result = true;
        if (TextUtils.isEmpty(getLocation())) {
            startLocation();
            ToastUtil.showShort(R.string.location_failure_repositioning);
            result = false;
        }
        if (TextUtils.isEmpty(edtDepthStart.getText().toString())) {
            edtDepthStart.setError(getString(R.string.start_depth_not_null));
            result = false;
        }
        if (TextUtils.isEmpty(edtDepthEnd.getText().toString())) {
            edtDepthEnd.setError(getString(R.string.end_depth_not_null));
            result = false;
        }
        if (TextUtils.isEmpty(soilTypeSp.getText().toString())) {
            soilTypeSp.setError(getString(R.string.rock_soil_classify_not_null));
            result = false;
        }
        if (TextUtils.isEmpty(soilNameSp.getText().toString())) {
            soilNameSp.setError(getString(R.string.rock_soil_name_not_null));
            result = false;
        }
        // Under YunKan.isGuangXi(), the name "溶洞" also requires a compactness value.
        if (YunKan.isGuangXi()) {
            if (soilNameSp.getText().toString().equals("溶洞") && TextUtils.isEmpty(compactnessSp.getText())) {
                compactnessSp.setError("密实度不能为空");
                result = false;
            }
        }
        try {
            // An empty or unparsable depth throws NumberFormatException and the method returns
            // false at once; errors already set above stay, and the checks after it are skipped.
            // Example: start "3.0", end "2.5" sets the end-depth error.
            if (Double.parseDouble(edtDepthStart.getText().toString()) >= Double.parseDouble(edtDepthEnd.getText().toString())) {
                edtDepthEnd.setError(getString(R.string.end_depth_greater_than_start_depth));
                result = false;
            }
            // The interval is rejected when record.isRepeat or UtilDbDao.isYTOverlapMB reports an
            // overlap for this hole; the error is shown on the start depth.
            if (record.isRepeat(this, edtDepthStart.getText().toString(), edtDepthEnd.getText().toString())
                    || UtilDbDao.isYTOverlapMB(holeInfo.getHoleID(), edtDepthStart.getText().toString(), edtDepthEnd.getText().toString(), this)) {
                edtDepthStart.setError(getString(R.string.overlapping_with_other_record));
                result = false;
            }
            // Layer numbers must be filled in order: a middle number needs a start number, and an
            // end number needs a middle number. Example: start empty and middle "2" marks the
            // start field.
            if (TextUtils.isEmpty(edtNumStart.getText().toString()) && !TextUtils.isEmpty(edtNumMiddle.getText().toString())) {
                edtNumStart.setError(getString(R.string.please_input_main_layer));
                result = false;
            }
            if (TextUtils.isEmpty(edtNumMiddle.getText().toString()) && !TextUtils.isEmpty(edtNumEnd.getText().toString())) {
                edtNumMiddle.setError(getString(R.string.please_input_sub_layer));
                result = false;
            }

        } catch (Exception e) {
            LogUtil.w(e);
            return false;
        }
        return result;

    }

    @Override
    protected void onClickOK() {
        // State 0 saves and finishes without opening another screen or posting an event.
        verifyAndSave(0);
    }

    private String validationYTCrossLayer() {
        // Collects the continuity warning and the four UtilDbDao messages; an empty result means
        // nothing to confirm. Example: only samplingMessage "X" set gives "\nX", since dy is
        // empty.
        boolean isContinuity = record.isContinuity(this, edtDepthStart.getText().toString(), edtDepthEnd.getText().toString());
        String dy = isContinuity ? "" : "当前记录深度不连续，请注意！";
        String dynamicProbeMessage = UtilDbDao.isDTCrossLayer(holeInfo.getHoleID(), edtDepthStart.getText().toString(), edtDepthEnd.getText().toString(), this);
        String samplingMessage = UtilDbDao.isQYCrossLayer(holeInfo.getHoleID(), edtDepthStart.getText().toString(), edtDepthEnd.getText().toString(), this);
        String penetrationMessage = UtilDbDao.isBGCrossLayer(holeInfo.getHoleID(), edtDepthStart.getText().toString(), edtDepthEnd.getText().toString(), this);
        String samplingTypeMessage = UtilDbDao.getSamplingType(holeInfo.getHoleID(), soilNameSp.getText().toString(), edtDepthStart.getText().toString(), edtDepthEnd.getText().toString(), this);


        if (TextUtils.isEmpty(dy) && TextUtils.isEmpty(dynamicProbeMessage) && TextUtils.isEmpty(samplingMessage) && TextUtils.isEmpty(penetrationMessage) && TextUtils.isEmpty(samplingTypeMessage)) {
            return "";
        }

        return dy
                + (TextUtils.isEmpty(dynamicProbeMessage) ? "" : "\n" + dynamicProbeMessage)
                + (TextUtils.isEmpty(samplingMessage) ? "" : "\n" + samplingMessage)
                + (TextUtils.isEmpty(penetrationMessage) ? "" : "\n" + penetrationMessage)
                + (TextUtils.isEmpty(samplingTypeMessage) ? "" : "\n" + samplingTypeMessage);
    }


    private boolean validationRules() {
        // Returns true only for a new record in an isGeotechnicalSeries project whose start depth
        // differs from the hole's previous end depth. Example: previous end "3.5", start "4.0"
        // gives true and triggers the notContinuity prompt. An empty previous end or a parse
        // failure gives false, so saving goes ahead without it.
        if (project.isGeotechnicalSeries() && !editMode) {
            String previousDepthEnd = record.getPreviousDepthEnd(this, holeInfo.getHoleID());
            LogUtil.e("previousDepthEnd==========>" + previousDepthEnd);
            try {
                return !TextUtils.isEmpty(previousDepthEnd) &&
                        Double.parseDouble(edtDepthStart.getText().toString()) != Double.parseDouble(previousDepthEnd);
            } catch (Exception e) {
                LogUtil.w(e);
            }
        }
        return false;
    }


    /**
     * The parameter from shadows the inherited field used by the menu code; 0 means OK, 1
     * save-and-add, 2 save-and-jump.
     */
    private void save(int from) {
        // When editing, the stored version is copied into a history entry before it is
        // overwritten; nothing is copied if the query finds no row.
        if (editMode) {
            RockSoilRecordHDao dao = new RockSoilRecordHDao(this);
            RockSoilRecordDao recordDao = new RockSoilRecordDao(this);
            RockSoilRecord r = recordDao.query(record.getID());
            if (r != null) {
                RockSoilRecordH soilH = new RockSoilRecordH(r);
                soilH.setHistory(true);
                dao.add(soilH);
            }
        }

        // record is replaced by whatever the detail fragment's getRecord returns, and the shared
        // fields below are written onto that object.
        record.initRecord();
        record = recordEditBaseFragment.getRecord();
        record.setHistory(false);
        record.setDepthStart(edtDepthStart.getText().toString());
        record.setDepthEnd(edtDepthEnd.getText().toString());
        record.setSoilDescription(edtDesc.getText().toString());
        record.setSoilName(soilTypeSp.getText().toString());//岩土分类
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
        record.setGeologEra(geoTimesSp.getText().toString());
        record.setGrade(gradeSp.getText().toString());
        record.setState(stateSp.getText().toString());
        record.setColor(colorSp.getText().toString());
        record.setGeologYear(geoYearsSp.getText().toString());
        record.setGeologicalCauses(geoOriginSp.getText().toString());
        // Update and record time both come from getGPSTime; local state "1" and the current user
        // id are set on every save.
        record.setUpdateTime(getGPSTime());
        record.setRecordTime(getGPSTime());
        record.setLocalState("1");
        record.setUpdateUserID(UserUtil.getUserID(this));

        RockSoilRecordDao recordDao = new RockSoilRecordDao(this);
        // The same add call stores both new and edited records.
        recordDao.add(record);

        // Images, video and the hole state are handled only after the record has been written.
        addImage();
        addVideo();
        updateHoleState(record);

        // The result is set and the screen finished first; state 1 then opens a fresh editor for
        // the next interval, and state 2 posts a RecordEvent carrying the saved record.
        setResult(RESULT_OK);
        finish();
        if (from == 1) {
            startRecordEditActivity(RockSoilRecordEditActivity.class);
        }
        if (from == 2) {
            EventBus.getDefault().post(new RecordEvent(record));
        }

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Menu items are added only when the hole has no engineer id or the current user is its
        // recorder or engineer; anyone else gets an empty menu.
        if (TextUtils.isEmpty(holeInfo.getEngineerID())
                || UserUtil.getUserID(RockSoilRecordEditActivity.this).equals(holeInfo.getRecorderID())
                || UserUtil.getUserID(RockSoilRecordEditActivity.this).equals(holeInfo.getEngineerID())) {
            // from == 1 opens in read-only view, with the edit menu only if isEdit; any other
            // value opens editable with the OK menu and a cancel icon.
            if (from == 1) {
                if (isEdit)
                    getMenuInflater().inflate(R.menu.edit_rocksoil, menu);
                getSupportActionBar().setHomeAsUpIndicator(0);
                setEnabled(false);
            } else {
                getMenuInflater().inflate(R.menu.ok, menu);
                getSupportActionBar().setHomeAsUpIndicator(R.mipmap.ai_icon_cancel);
                setEnabled(true);
            }
        }
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        LogUtil.e("onPrepareOptionsMenu");
        // For from == 1 the menu is rebuilt on every invalidate, following seeEdit, so switching
        // between view and edit only needs supportInvalidateOptionsMenu.
        if (from == 1) {
            menu.clear();
            if (seeEdit) {
                getMenuInflater().inflate(R.menu.ok, menu);
                getSupportActionBar().setHomeAsUpIndicator(R.mipmap.ai_icon_cancel);
                setEnabled(true);
            } else {
                if (isEdit)
                    getMenuInflater().inflate(R.menu.edit_rocksoil, menu);
                getSupportActionBar().setHomeAsUpIndicator(0);
                setEnabled(false);
            }
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Home does not return here; the later id checks cannot match it, and the method returns
        // true at the end.
        if (id == android.R.id.home) {
            returnAction();
        }
        if (id == R.id.action_ok) {
            onClickOK();
            return true;
        }
        if (id == R.id.action_edit) {
            // Switches to edit mode; the invalidate rebuilds the menu with OK and the cancel icon.
            seeEdit = true;
            supportInvalidateOptionsMenu();
            setEnabled(true);
            return true;
        }
        if (id == R.id.action_merge) {

            Common.hintKeyboard(RockSoilRecordEditActivity.this);
            try {
                RockSoilRecordDao recordDao2 = new RockSoilRecordDao(RockSoilRecordEditActivity.this);
                final List<RockSoilRecord> list = recordDao2.getRecordListByHoleId2(holeInfo.getHoleID());

                // Sorts the hole's records by start depth, ascending, as floats; an unparsable
                // depth throws, the catch below logs it, and no popup is shown.
                Collections.sort(list, new Comparator<RockSoilRecord>() {
                    @Override
                    public int compare(RockSoilRecord o1, RockSoilRecord o2) {

                        if (Float.parseFloat(o1.getDepthStart()) > Float.parseFloat(o2.getDepthStart())) {
                            return 1;
                        } else if (Float.parseFloat(o1.getDepthStart()) == Float.parseFloat(o2.getDepthStart())) {
                            return 0;
                        } else {
                            return -1;
                        }
                    }
                });

                // The popup, its list and its merge listener are bound once, on the first merge
                // request.
                if (beforeListPopWin == null) {
                    beforeListPopWin = new RecordBeforeListPop(this);
                    beforeListPopWin.setListContent(list);
                    beforeListPopWin.setOnBtnMergeListener(new RecordBeforeListPop.OnBtnMergeListener() {
                        @Override
                        public void onBtnMergeClicked() {

                            // The checkbox array follows the order of list, so index i refers to
                            // the i-th sorted record.
                            final boolean[] bln = beforeListPopWin.getCheckBox();
                            List<RockSoilRecord> mergeList = new ArrayList<>();
                            for (int i = 0; i < list.size(); i++) {
                                if (bln[i]) {
                                    mergeList.add(list.get(i));
                                }
                            }
                            // A merge needs at least two checked records.
                            if (mergeList.size() <= 1) {
                                ToastUtil.showShort("没有可以合并的内容");
                                return;
                            }
                            // Each pair of neighbouring checked records must touch or overlap.
                            // Example: 0–2 then 2–5 passes; 0–2 then 2.5–5 is rejected.
                            for (int i = 0; i < mergeList.size() - 1; i++) {
                                RockSoilRecord merge1 = mergeList.get(i);
                                RockSoilRecord merge2 = mergeList.get(i + 1);
                                if (Float.parseFloat(merge1.getDepthEnd()) < Float.parseFloat(merge2.getDepthStart())) {
                                    ToastUtil.showShort("深度不连续，不能合并");
                                    return;
                                }
                            }
                            // The chosen records go to the merge screen as JSON with isEdit false
                            // and request code 1001, and this screen finishes.
                            String selectedList1 = GsonHolder.toJson(mergeList);
                            Bundle data = new Bundle();
                            data.putBoolean("isEdit", false);
                            data.putSerializable("hole", holeInfo);
                            data.putString("selectedList", selectedList1);
                            ViewUtility.NavigateActivityForResult(RockSoilRecordEditActivity.this, RockSoilRecordMergeActivity.class, data, 1001);
                            finish();
                        }
                    });
                }
                beforeListPopWin.show(RockSoilRecordEditActivity.this.toolbar);

            } catch (Exception e) {
                LogUtil.w(e);
            }
        }
        return true;
    }

    private void returnAction() {
        // With from == 1, back leaves edit mode and returns to view; in view mode it finishes. Any
        // other value goes to exitDialog.
        if (from == 1) {
            if (seeEdit) {
                seeEdit = false;
                supportInvalidateOptionsMenu();
                setEnabled(false);
            } else {
                finish();
            }
        } else {
            exitDialog();
        }
    }


    @OnClick(R.id.bt_save_add)
    public void onViewSaveClicked() {
        // State 1 opens a fresh editor after saving.
        verifyAndSave(1);

    }

    @OnClick(R.id.bt_save_jump)
    public void onViewJumpClicked() {
        // State 2 posts a RecordEvent after saving.
        verifyAndSave(2);

    }

    /**
     * state is passed through to save(): 0 for OK, 1 for save-and-add, 2 for save-and-jump. Work
     * goes on only when isNotFastClick() returns true and the photo check passes.
     */
    private void verifyAndSave(final int state) {
        if (NoFastClickUtil.isNotFastClick()) {
            if (isRecordPhoto("GeotechnicalDescription")) {
                // On field errors the view scrolls to the problem and nothing is saved.
                if (!validator()) {
                    smoothScorllToView();
                    return;
                }
                // Under YunKan.isZhongHang() with recorder checking on and the user not a team
                // member, a confirm dialog comes first; on this path the cross-layer warnings are
                // skipped, but the continuity prompt still runs.
                if (YunKan.isZhongHang() && project.isCheckRecorder() && !UtilDbDao.isTeamMember(holeInfo.getHoleID(), this)) {
                    showTeamMemberDialog(new OnConfirmClickLitener() {

                        @Override
                        public void onConfirm() {
                            if (validationRules()) {
                                notContinuity(new View.OnClickListener() {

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
                // Any cross-layer or continuity warning is shown for confirmation; confirming
                // continues to the continuity rule and then save.
                String str = validationYTCrossLayer();
                if (!TextUtils.isEmpty(str)) {
                        DialogUtil.showMessageSubmit(RockSoilRecordEditActivity.this, str, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                if (validationRules()) {
                                    notContinuity(new View.OnClickListener() {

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
                // With no warnings, only a failed continuity rule stands between validation and
                // saving.
                if (validationRules()) {
                    notContinuity(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            save(state);
                        }
                    });
                } else {
                    save(state);
                }
            }
        }
    }
}
