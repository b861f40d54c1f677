/*
 * Screen that creates or edits one borehole sampling record, showing different fields for soil,
 * rock and water sample types. onCreate takes an existing record from the intent extras or builds
 * a new one from the hole and a start depth. initValue then fills the widgets, starts a network
 * fetch whose success callback loads the sample categories into the type picker, and attaches the
 * depth watchers. Changing the type or either depth re-runs a layer lookup that fills the sample
 * name and layer-derived fields. Both save buttons run the same chain of photo check, validator,
 * warning dialog, spacing threshold and save, and save persists everything before finishing.
 */
package com.renmevo.yunkan.ui.record;

import android.app.Activity;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import androidx.appcompat.widget.AppCompatCheckBox;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.renmevo.yunkan.R;
import com.renmevo.yunkan.YunKan;
import com.renmevo.yunkan.db.FetchSamplingRecordModelDao;
import com.renmevo.yunkan.db.FetchSamplingRecordModelHDao;
import com.renmevo.yunkan.db.UtilDbDao;
import com.renmevo.yunkan.model.Parameter;
import com.renmevo.yunkan.model.SoilTestConfigureCategory;
import com.renmevo.yunkan.model.SoilTestConfigureContent;
import com.renmevo.yunkan.network.OkUtil;
import com.renmevo.yunkan.ui.record.model.FetchSamplingRecordModel;
import com.renmevo.yunkan.ui.record.model.history.FetchSamplingRecordModelH;
import com.renmevo.yunkan.util.DialogUtil;
import com.renmevo.yunkan.util.FormulaUtil;
import com.renmevo.yunkan.util.GsonHolder;
import com.renmevo.yunkan.util.LogUtil;
import com.renmevo.yunkan.util.SPUtil;
import com.renmevo.yunkan.util.ToastUtil;
import com.renmevo.yunkan.util.UserUtil;
import com.renmevo.yunkan.view.MaterialAutoCompleteCustomCheckBox;
import com.renmevo.yunkan.view.MaterialAutoCompleteSpinner;
import com.renmevo.yunkan.view.MeterEditText;
import com.renmevo.yunkan.view.MyMaterialEditText;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * A type counts as soil, rock or water only when the type field text exactly equals an entry of
 * TYPE_SOIL, TYPE_ROCK or TYPE_WATER. That group decides which fields show, which depth rule
 * applies and which spacing and length limits are checked.
 */
public class SamplingRecordEditActivity extends RecordEditBaseActivity {

    /**
     * Matched with List.contains, so the comparison is exact and case-sensitive. A category name
     * from the server that differs in any character falls outside all three groups.
     */
    public static final String[] TYPE_SOIL = {"土样(原状)", "土样(扰动)", "软土样", "腐蚀土样", "土样", "砂样"};
    public static final String[] TYPE_ROCK = {"岩样"};
    public static final String[] TYPE_WATER = {"水样"};

    /**
     * The first soil entry and the only rock entry. save compares them case-insensitively to
     * decide whether a backstage record is also created.
     */
    public static final String YZ_SOIL = TYPE_SOIL[0];
    public static final String YY_ROCK = TYPE_ROCK[0];

    @BindView(R.id.edtDepthStart)
    MeterEditText edtDepthStart;
    @BindView(R.id.edtDepthEnd)
    MeterEditText edtDepthEnd;
    @BindView(R.id.typeSp)
    MaterialAutoCompleteSpinner typeSp;
    @BindView(R.id.edtName)
    MyMaterialEditText edtName;
    @BindView(R.id.edtNumStart)
    MyMaterialEditText edtNumStart;
    @BindView(R.id.edtWaterAmount)
    MyMaterialEditText edtWaterAmount;
    @BindView(R.id.edtLayerNum)
    MyMaterialEditText edtLayerNum;
    @BindView(R.id.methodWaterSp)
    MaterialAutoCompleteSpinner methodWaterSp;
    @BindView(R.id.colorSp)
    MaterialAutoCompleteSpinner colorSp;
    @BindView(R.id.plasticitySp)
    MaterialAutoCompleteSpinner plasticitySp;
    @BindView(R.id.contentSp)
    MaterialAutoCompleteCustomCheckBox contentSp;
    @BindView(R.id.compactnessSp)
    MaterialAutoCompleteSpinner compactnessSp;
    @BindView(R.id.weatheringDegreeSp)
    MaterialAutoCompleteSpinner weatheringDegreeSp;
    @BindView(R.id.ratioSp)
    MaterialAutoCompleteSpinner ratioSp;
    @BindView(R.id.levelSp)
    MaterialAutoCompleteSpinner levelSp;
    @BindView(R.id.methodSp)
    MaterialAutoCompleteSpinner methodSp;
    @BindView(R.id.edtRemarks)
    MyMaterialEditText edtRemarks;
    @BindView(R.id.edtOrderNo)
    MyMaterialEditText edtOrderNo;
    @BindView(R.id.synch_footage_box)
    AppCompatCheckBox synchFootageBox;

    /**
     * Stays null until the configuration request succeeds and setTypeSpAdapter parses the cached
     * list. setContentSp checks for null because showHide can run before that.
     */
    List<SoilTestConfigureCategory> categoryList;
    /**
     * Category whose code, hole-number joining and connector build the order-number prefix, and
     * whose default depth sets the end depth from the start depth. Set from the saved category
     * name in setTypeSpAdapter, or by picking a type.
     */
    SoilTestConfigureCategory currentCategory;
    FetchSamplingRecordModel record;
    List<Parameter> typeList;
    List<Parameter> compactnessList;
    List<Parameter> weatheringDegreeList;
    /**
     * Set by each save button before validation starts. save reads it after finish() to decide
     * whether to open a fresh editor for the next record.
     */
    boolean bSaveAndAdd = false;
    String defaultStartDepth;

    /**
     * Start depths of the hole's previous soil and rock samples, read only when a new record is
     * created. When editing they stay null, so validationRules returns false and no spacing
     * warning appears.
     */
    String previousTuDepthStart;
    String previousYanDepthStart;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sampling_record_edit);
        ButterKnife.bind(this);
        setBarTitle(R.string.sampling_record);

        Bundle bundle = getIntent().getExtras();
        // The extras bundle must be present. An existing record arrives serialized under "record".
        // Otherwise this is a new record, so editMode is cleared and the model is seeded from
        // holeInfo and the passed start depth.
        if (bundle.containsKey("record")) {
            this.record = (FetchSamplingRecordModel) bundle.getSerializable("record");
        } else {
            this.editMode = false;
            this.defaultStartDepth = bundle.getString("startDepth");
            this.record = new FetchSamplingRecordModel(this, holeInfo, defaultStartDepth);

            previousTuDepthStart = record.getPreviousTuDepthStart(this, holeInfo.getHoleID());
            previousYanDepthStart = record.getPreviousYanDepthStart(this, holeInfo.getHoleID());
        }

        // Widgets are filled before the image, location and video fragments are attached to the
        // same record object that save later fills.
        initValue();

        newImageFragment(record);
        newLocationFragment(record);
        newVideoFragment(record);
    }

    @Override
    public FetchSamplingRecordModel getRecord() {
        return record;
    }

    /**
     * Switches every input to read-only or back. When disabled it also removes the save-and-add
     * button, so a locked record cannot start a follow-up entry.
     */
    @Override
    protected void setEnabledRecord(boolean enabled) {
        edtDepthStart.setEnabled(enabled);
        edtDepthEnd.setEnabled(enabled);
        edtName.setEnabled(enabled);
        typeSp.setEnabled(enabled);
        edtLayerNum.setEnabled(enabled);
        methodWaterSp.setEnabled(enabled);
        edtWaterAmount.setEnabled(enabled);
        colorSp.setEnabled(enabled);
        plasticitySp.setEnabled(enabled);
        contentSp.setEnabled(enabled);
        compactnessSp.setEnabled(enabled);
        weatheringDegreeSp.setEnabled(enabled);
        ratioSp.setEnabled(enabled);
        levelSp.setEnabled(enabled);
        methodSp.setEnabled(enabled);
        edtRemarks.setEnabled(enabled);
        edtOrderNo.setEnabled(enabled);
        synchFootageBox.setEnabled(enabled);
        findViewById(R.id.bt_save_add).setVisibility(enabled ? View.VISIBLE : View.GONE);
    }

    /**
     * These getters return the raw field text, which may be empty or a partly typed number such as
     * "3.".
     */
    public String getDepthStart() {
        return this.edtDepthStart.getText().toString();
    }

    public String getDepthEnd() {
        return this.edtDepthEnd.getText().toString();
    }

    public String getType() {
        return this.typeSp.getText().toString();
    }

    public String getOrderNo() {
        return edtOrderNo.getText().toString();
    }

    private void initValue() {

        // The type text must be set first, because showHide and the isSoilSample, isRockSample and
        // isWaterSample checks read it from the widget.
        this.typeSp.setText(record.getCategory());

        // The request is asynchronous, so categoryList can still be null during the showHide call
        // below.
        getSoilTestConfigureByEnterpriseID();

        this.edtDepthStart.setText(record.getDepthStart());
        this.edtDepthStart.setSelectAllOnFocus(true);
        this.edtDepthEnd.setText(record.getDepthEnd());
        this.edtDepthEnd.setSelectAllOnFocus(true);
        // With both depths and a type present, only the layer number from the first lookup row is
        // shown. The saved sample name is left as stored.
        if (edtDepthStart.length() > 0 && edtDepthEnd.length() > 0 && typeSp.length() > 0) {
            List<Map<String, String>> result = getSamplingName();
            if (result.size() > 0) {
                edtNumStart.setText(result.get(0).get("noLayer"));
            } else {
                edtNumStart.setText("");
            }
        }

        // showHide empties every field hidden for the current type. It must run before the stored
        // values are written back, or those values would be wiped. It also clears the test-item
        // text, which is refilled further down.
        showHide();

        this.edtWaterAmount.setText(record.getFetchWaterAmount());
        this.edtLayerNum.setText(record.getWaterLevelLayerNum());
        this.methodWaterSp.setText(record.getFetchWaterMode());

        this.edtName.setText(record.getSamplingName());
        this.plasticitySp.setText(record.getPlasticity());
        this.compactnessSp.setText(record.getCompactness());
        this.weatheringDegreeSp.setText(record.getWeatheringDegree());
        this.colorSp.setText(record.getColor());
        this.ratioSp.setText(record.getRatio());
        this.levelSp.setText(record.getQualityLevel());
        this.methodSp.setText(record.getToolMethod());
        this.edtRemarks.setText(record.getRemark());
        this.edtOrderNo.setText(record.getOrderNo());
        // Test items are stored as a JSON array and shown comma-joined. Empty names add nothing
        // and do not start a separator: names [null, "B", "C"] give "B,C".
        List<SoilTestConfigureContent> selectedList = GsonHolder.fromJsonArray(record.getTestItemJson(), SoilTestConfigureContent.class);
        if (selectedList != null) {
            StringBuilder builder = new StringBuilder();
            for (SoilTestConfigureContent soilTestConfigureContent : selectedList) {
                String name = TextUtils.isEmpty(soilTestConfigureContent.getTestContentName()) ? "" : soilTestConfigureContent.getTestContentName();
                if (builder.length() > 0) {
                    name = "," + name;
                }
                builder.append(name);
            }
            contentSp.setText(builder.toString());
            contentSp.setSelectedList(selectedList);
        }

        // Watchers are attached only after the stored depths are set. Otherwise loading the record
        // would rerun the lookup, overwrite the name and recompute the end depth.
        edtDepthStart.addTextChangedListener(startTextWatcher);
        edtDepthEnd.addTextChangedListener(endTextWatcher);

        plasticitySp.setAdapter(this, getResources().getStringArray(R.array.sampling_plasticitys));
        // Compactness and weathering options come from the local parameter table, keyed by these
        // category labels, rather than from string resources.
        compactnessList = parameterDao.getParameterList("填土_密实度");
        compactnessSp.setAdapter(this, compactnessList);
        weatheringDegreeList = parameterDao.getParameterList("岩石_风化程度");
        weatheringDegreeSp.setAdapter(this, weatheringDegreeList);
        colorSp.setAdapter(this, getResources().getStringArray(R.array.rock_soil_colors));
        ratioSp.setAdapter(this, getResources().getStringArray(R.array.sampling_ratios));
        levelSp.setAdapter(this, getResources().getStringArray(R.array.sampling_levels));
        methodSp.setAdapter(this, getResources().getStringArray(R.array.sampling_methods), 2);
        methodWaterSp.setAdapter(this, getResources().getStringArray(R.array.sampling_water_methods));

        // The picked position indexes categoryList directly. This works because setTypeSpAdapter
        // builds typeList in the same order.
        typeSp.setOnItemClickListener(new MaterialAutoCompleteSpinner.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                if (typeSp.length() > 0 && position >= 0 && position < categoryList.size()) {
                    currentCategory = categoryList.get(position);
                    // Builds the order-number prefix from the join mode. Mode 0 gives code plus
                    // separator, mode 1 gives hole number, separator, code and separator, and any
                    // other mode gives hole number plus separator. With connector on, hole "H1",
                    // code "T" and mode 1, the prefix is "H1-T-". The DAO result for that prefix
                    // becomes the order number.
                    String separator = currentCategory.isJoinConnector() ? "-" : "";
                    String code;
                    if (currentCategory.getJoinHoleNo() == 0) {
                        code = (TextUtils.isEmpty(currentCategory.getCode()) ? "" : currentCategory.getCode()) + separator;
                    } else if (currentCategory.getJoinHoleNo() == 1) {
                        code = holeInfo.getHoleNo() + separator + (TextUtils.isEmpty(currentCategory.getCode()) ? "" : currentCategory.getCode()) + separator;
                    } else {
                        code = holeInfo.getHoleNo() + separator;
                    }
                    FetchSamplingRecordModelDao dao = new FetchSamplingRecordModelDao(SamplingRecordEditActivity.this);
                    String orderNo = dao.getOrderNo(holeInfo, code);
                    edtOrderNo.setText(orderNo);
                }
                // Fields are re-shown for the new type before the lookup refills them, because
                // showHide empties them.
                showHide();
                if (validatorEnd() && typeSp.length() > 0) {
                    List<Map<String, String>> result = getSamplingName();
                    // Water samples keep the name field hidden and empty, so the lookup name is
                    // not applied to them.
                    if (!isWaterSample()) {
                        if (result.size() > 0) {
                            edtName.setText(result.get(0).get("name"));
                        } else {
                            edtName.setText("");
                        }
                    }
                    setRockSoilRecord(result);
                }
            }
        });

        // The layer number only ever comes from the lookup, never from typing.
        edtNumStart.setEnabled(false);
        this.synchFootageBox.setChecked(YunKan.isSynchCreateFootage());

        // The sync checkbox is hidden but keeps its preference-based checked state, which save
        // still passes to createBackstageRecord.
        synchFootageBox.setVisibility(View.GONE);
    }

    /**
     * First resets every type-dependent field to hidden and empty, or to visible for the common
     * fields, then reveals the group for the current type. A type outside all three groups keeps
     * only color, name, ratio and method visible and leaves the test-item category unchanged.
     */
    public void showHide() {
        compactnessSp.setEmptyAndHide();
        plasticitySp.setEmptyAndHide();
        weatheringDegreeSp.setEmptyAndHide();
        colorSp.setVisibility(View.VISIBLE);
        contentSp.setText("");
        edtWaterAmount.setEmptyAndHide();
        edtLayerNum.setEmptyAndHide();
        methodWaterSp.setEmptyAndHide();
        edtName.setVisibility(View.VISIBLE);
        ratioSp.setVisibility(View.VISIBLE);
        methodSp.setVisibility(View.VISIBLE);

        if (isSoilSample()) {
            compactnessSp.setVisibility(View.VISIBLE);
            plasticitySp.setVisibility(View.VISIBLE);
            setContentSp();
        } else if (isRockSample()) {
            weatheringDegreeSp.setVisibility(View.VISIBLE);
            setContentSp();
        } else if (isWaterSample()) {
            edtWaterAmount.setVisibility(View.VISIBLE);
            edtLayerNum.setVisibility(View.VISIBLE);
            methodWaterSp.setVisibility(View.VISIBLE);
            // Water samples have no name, ratio, method or color, so those are emptied as well as
            // hidden, and save stores empty strings for them.
            edtName.setVisibility(View.GONE);
            edtName.setText("");
            ratioSp.setEmptyAndHide();
            methodSp.setEmptyAndHide();
            colorSp.setEmptyAndHide();
            setContentSp();
        }
    }

    /**
     * Gives the test-item picker the category whose name exactly equals the type text, returning
     * at the first match. When nothing matches or categories are not loaded yet, it passes null.
     */
    private void setContentSp() {
        SoilTestConfigureCategory soilTestConfigureCategory = null;
        if (categoryList != null) {
            for (SoilTestConfigureCategory soilTestConfigureCategory1 : categoryList) {
                if (soilTestConfigureCategory1.getCategoryName().equals(typeSp.getText().toString())) {
                    contentSp.setCategory(soilTestConfigureCategory1);
                    return;
                }
            }
        }
        contentSp.setCategory(soilTestConfigureCategory);
    }

    private boolean isSoilSample() {
        return Arrays.asList(TYPE_SOIL).contains(typeSp.getText().toString());
    }

    private boolean isRockSample() {
        return Arrays.asList(TYPE_ROCK).contains(typeSp.getText().toString());
    }

    private boolean isWaterSample() {
        return Arrays.asList(TYPE_WATER).contains(typeSp.getText().toString());
    }

    /**
     * Rebuilds the category list from the JSON cached in shared preferences, defaulting to an
     * empty array, rather than from the callback argument. isJoinHoleNo is normalized to an int:
     * "false" becomes 0, "true" becomes 1, and a numeric string such as "2.0" is truncated to 2. A
     * parse failure is logged and leaves the remaining categories as parsed.
     */
    public void setTypeSpAdapter() {
        String strCategory = (String) SPUtil.get(this, "soil_test_category", "[]");
        try {
            this.categoryList = GsonHolder.fromJsonArray(strCategory, SoilTestConfigureCategory.class);

            for (SoilTestConfigureCategory category : this.categoryList) {
                if (category.getIsJoinHoleNo() != null) {
                    if (category.getIsJoinHoleNo().equals(String.valueOf(false))) {
                        category.setJoinHoleNo(0);
                    } else if (category.getIsJoinHoleNo().equals(String.valueOf(true))) {
                        category.setJoinHoleNo(1);
                    } else {
                        category.setJoinHoleNo((int) Float.parseFloat(category.getIsJoinHoleNo().toString()));
                    }
                }
            }

        } catch (Exception e) {
            LogUtil.w(e);
        }

        // typeList mirrors categoryList order, which the type click listener relies on. The saved
        // category is matched case-insensitively here, unlike the case-sensitive group checks.
        typeList = new ArrayList<>();
        for (SoilTestConfigureCategory temp : categoryList) {
            if (record.getCategory() != null && record.getCategory().equalsIgnoreCase(temp.getCategoryName())) {
                currentCategory = temp;
            }
            typeList.add(new Parameter(temp.getCategoryName(), ""));
        }
        this.typeSp.setAdapter(this, typeList);
        // The test-item category is only attached for the three known groups, matching what
        // showHide does.
        if (isSoilSample() || isRockSample() || isWaterSample()) {
            setContentSp();
        }
    }

    /**
     * Uses only the first lookup row. An empty result clears just the layer number and leaves
     * color and the layer properties as they were.
     */
    private void setRockSoilRecord(List<Map<String, String>> result) {
        if (result.isEmpty()) {
            edtNumStart.setText("");
        } else {
            edtNumStart.setText(result.get(0).get("noLayer"));
            colorSp.setText(result.get(0).get("color"));
            weatheringDegreeSp.setText(result.get(0).get("weatheringDegree"));
            compactnessSp.setText(result.get(0).get("compactness"));
            plasticitySp.setText(result.get(0).get("plasticity"));
        }
    }

    /**
     * The lookup is keyed by hole ID and the raw depth strings. Callers gate it with validatorEnd
     * so the strings are complete numbers.
     */
    private List<Map<String, String>> getSamplingName() {
        List<Map<String, String>> result;
        String holeID = holeInfo.getHoleID();
        String depthStart = edtDepthStart.getText().toString();
        String depthEnd = edtDepthEnd.getText().toString();
        result = UtilDbDao.getSamplingName(holeID, depthStart, depthEnd, this);
        return result;
    }

    TextWatcher startTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        // Order matters here. Setting the end depth fires endTextWatcher, which clears both depth
        // errors, so the spacing error has to be set last to survive.
        @Override
        public void afterTextChanged(Editable editable) {
            if (validatorEnd() && typeSp.length() > 0) {
                List<Map<String, String>> result = getSamplingName();
                if (!isWaterSample()) {
                    if (result.size() > 0) {
                        edtName.setText(result.get(0).get("name"));
                    } else {
                        edtName.setText("");
                    }
                }
                setRockSoilRecord(result);
            }

            // End depth follows start depth plus the category's default sampling length
            if (currentCategory != null && currentCategory.getDefaultDepth() != null && editable.length() > 0) {
                // Example: start "2.5" with a default depth of 0.5 sets the end to "3.0". Text
                // that does not parse, such as "-", is logged and leaves the end depth untouched.
                try {
                    double startDepth = Double.parseDouble(editable.toString());
                    double addValue = FormulaUtil.add(startDepth, currentCategory.getDefaultDepth());
                    edtDepthEnd.setText(String.valueOf(addValue));
                } catch (NumberFormatException e) {
                    LogUtil.w(e);
                }
            }

            // Flags a start depth that is further below the previous same-type sample than the
            // project spacing allows. It is only a field error here; the save flow asks for
            // confirmation.
            if (validationRules()) {
                edtDepthStart.setError(getString(R.string.record_spacing_exceeding_threshold));
            }
        }
    };

    TextWatcher endTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        // Clears stale errors on both depths first, so a message from an earlier bad entry
        // disappears once the pair is fixed. validatorEnd may then set a fresh one.
        @Override
        public void afterTextChanged(Editable editable) {
            edtDepthStart.setError(null);
            edtDepthEnd.setError(null);
            if (validatorEnd() && typeSp.length() > 0) {
                List<Map<String, String>> result = getSamplingName();
                if (!isWaterSample()) {
                    if (!result.isEmpty()) {
                        edtName.setText(result.get(0).get("name"));
                    } else {
                        edtName.setText("");
                    }
                }
                setRockSoilRecord(result);
            }
        }
    };

    private void getSoilTestConfigureByEnterpriseID() {
        // Prefers the logged-in user's enterprise and falls back to the project's when that is
        // empty.
        String enterpriseID = UserUtil.getEnterpriseID(SamplingRecordEditActivity.this);
        if (TextUtils.isEmpty(enterpriseID)) {
            enterpriseID = project.getEnterpriseID();
        }
        OkUtil.getInstance().getSoilTestConfigureByEnterpriseID(
                SamplingRecordEditActivity.this,
                enterpriseID,
                new OkUtil.OnSuccessListener() {
                    @Override
                    public void onSuccess(String json) {
                        setTypeSpAdapter();
                    }
                }
        );
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels network requests tagged with this activity after the base teardown.
        OkUtil.getInstance().cancelTag(this);
    }

    /**
     * Returns false without an error while either depth is empty or ends with "." (mid-typing,
     * e.g. "3."), so lookups never run on partial numbers. Water samples allow end equal to start
     * (5 to 5 passes); other types need end strictly greater. Any parse failure also returns
     * false.
     */
    public boolean validatorEnd() {
        boolean isOK = true;
        try {
            String strFrefrom = edtDepthStart.getText().toString();
            String strTo = edtDepthEnd.getText().toString();

            if (TextUtils.isEmpty(strFrefrom) || strFrefrom.endsWith(".")) {
                isOK = false;
                return isOK;
            }
            if (TextUtils.isEmpty(strTo) || strTo.endsWith(".")) {
                isOK = false;
                return isOK;
            }
            if (typeSp.getText().toString().equals("水样")) {
                if (Double.valueOf(strFrefrom) > Double.valueOf(strTo)) {
                    isOK = false;
                    edtDepthEnd.setError(getString(R.string.end_depth_greater_than_or_equal_start_depth));
                }
            } else {
                if (Double.valueOf(strFrefrom) >= Double.valueOf(strTo)) {
                    isOK = false;
                    edtDepthEnd.setError(getString(R.string.end_depth_greater_than_start_depth));
                }
            }
        } catch (Exception e) {
            LogUtil.w(e);
            isOK = false;
        }
        return isOK;
    }

    /**
     * The required-field checks do not return early, so every missing value shows its error at
     * once. An empty depth makes Double.valueOf throw, which is caught and yields false.
     */
    public boolean validator() {
        boolean isOK = true;

        if (TextUtils.isEmpty(getLocation())) {
            isOK = false;
            ToastUtil.showShort(R.string.location_failure_repositioning);
        }

        if (TextUtils.isEmpty(typeSp.getText().toString())) {
            isOK = false;
            typeSp.setError(getString(R.string.sampling_type_not_null));
        }
        if (TextUtils.isEmpty(edtDepthStart.getText().toString())) {
            isOK = false;
            edtDepthStart.setError(getString(R.string.start_depth_not_null));
        }
        if (TextUtils.isEmpty(edtDepthEnd.getText().toString())) {
            isOK = false;
            edtDepthEnd.setError(getString(R.string.end_depth_not_null));
        }

        try {
            // Only water samples skip the overlap check. For other types, isRepeat runs after the
            // order check, and an overlap returns immediately with the error on the start depth.
            if (isWaterSample()) {
                if (Double.valueOf(edtDepthStart.getText().toString()) > Double.valueOf(edtDepthEnd.getText()
                        .toString())) {
                    isOK = false;
                    edtDepthEnd.setError(getString(R.string.end_depth_greater_than_or_equal_start_depth));
                    return isOK;
                }
            } else {
                if (Double.valueOf(edtDepthStart.getText().toString()) >= Double.valueOf(edtDepthEnd.getText()
                        .toString())) {
                    isOK = false;
                    edtDepthEnd.setError(getString(R.string.end_depth_greater_than_start_depth));
                }
                if (record.isRepeat(this, this.edtDepthStart.getText().toString(), this.edtDepthEnd.getText().toString())) {
                    isOK = false;
                    edtDepthStart.setError(getString(R.string.overlapping_with_other_record));
                    return isOK;
                }
            }
        } catch (Exception e) {
            LogUtil.w(e);
            isOK = false;
        }

        return isOK;
    }

    /**
     * Save chain: the photo requirement, then blocking validation, then a confirmable warning
     * dialog, then a confirmable spacing-threshold dialog, and only then save. bSaveAndAdd is
     * reset so a plain save never opens a follow-up editor.
     */
    @Override
    protected void onClickOK() {
        this.bSaveAndAdd = false;

        if (!isRecordPhoto("FetchSampling")) {
            return;
        }

        if (!validator()) {
            smoothScorllToView();
            return;
        }

        // A non-empty message means warnings the user may override. The spacing check runs inside
        // the dialog callback so both confirmations can be required.
        String message = this.validationYTCrossLayer();
        if (!TextUtils.isEmpty(message)) {
            DialogUtil.showMessageSubmit(this, message, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (validationRules()) {
                        excessThreshold(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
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
                excessThreshold(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        save();
                    }
                });
            } else {
                save();
            }
        }
    }

    /**
     * Gathers non-blocking warnings. These are an over-long sample and a type/name conflict,
     * computed here, plus three cross-layer and overlap messages from UtilDbDao. An empty result
     * means no dialog.
     */
    private String validationYTCrossLayer() {

        String message1 = "";
        String message2 = "";
        String message3 = "";
        String message4 = "";
        String message5 = "";

        boolean validationSamplingLength = validationSamplingLength();

        if (validationSamplingLength) {
            message1 = "取样长度过长，请注意！" + "\n";
        }

        boolean businessDataCheck = businessDataCheck();

        if (businessDataCheck) {
            message2 = "取样类型和描述中岩土名称冲突，请注意！" + "\n";
        }

        message3 = UtilDbDao.isYTCrossLayer(holeInfo.getHoleID(), edtDepthStart.getText().toString(), edtDepthEnd.getText().toString(), this, "取样");

        message4 = UtilDbDao.isQYOverlapDTAndBG(holeInfo.getHoleID(), edtDepthStart.getText().toString(), edtDepthEnd.getText().toString(), this);

        message5 = UtilDbDao.isHCCrossLayer(holeInfo.getHoleID(), edtDepthStart.getText().toString(), edtDepthEnd.getText().toString(), this);

        // When everything is empty it returns "" straight away so the caller can skip the dialog.
        if (TextUtils.isEmpty(message1) && TextUtils.isEmpty(message2) && TextUtils.isEmpty(message3) && TextUtils.isEmpty(message4) && TextUtils.isEmpty(message5)) {
            return "";
        }

        boolean isEmptyMessage2 = TextUtils.isEmpty(message2);
        boolean isEmptyMessage3 = TextUtils.isEmpty(message3);
        boolean isEmptyMessage4 = TextUtils.isEmpty(message4);
        boolean isEmptyMessage5 = TextUtils.isEmpty(message5);
        // Each later message gets a leading newline, and message1 already ends with one. A long
        // sample plus a cross-layer message therefore gives message1, a blank line, then message3.
        message2 = isEmptyMessage2 ? "" : "\n" + message2;
        message3 = isEmptyMessage3 ? "" : "\n" + message3;
        message4 = isEmptyMessage4 ? "" : "\n" + message4;
        message5 = isEmptyMessage5 ? "" : "\n" + message5;

        return message1 + message2 + message3 + message4 + message5;
    }

    /**
     * Returns true on a conflict: a rock sample whose layer name contains the soil or cave
     * characters, or a soil sample whose name contains the rock character. Water and other types
     * never conflict.
     */
    private boolean businessDataCheck() {
        boolean isOK = false;

        String businessSampleType = this.edtName.getText().toString();
        boolean rockcondition = businessSampleType.contains("土") || businessSampleType.contains("溶洞");
        boolean soilcondition = businessSampleType.contains("岩");
        if (this.isRockSample()) {
            if (rockcondition) {
                isOK = true;
            }
        } else if (this.isSoilSample()) {
            if (soilcondition) {
                isOK = true;
            }
        }
        return isOK;
    }

    /**
     * True when the new start depth exceeds the previous same-type start plus the project spacing.
     * With previous 3.0 and spacing 1.5, a start of 5 exceeds 4.5 and returns true. Types outside
     * soil and rock, or a missing value, give false.
     */
    private boolean validationRules() {
        String previousDepthStart = "";
        String Spacing = "";
        boolean isOK = false;

        if (isSoilSample()) {
            previousDepthStart = previousTuDepthStart;
            Spacing = this.project.getSoilSampleSpacing();
        }

        if (isRockSample()) {
            previousDepthStart = previousYanDepthStart;
            Spacing = this.project.getRockSampleSpacing();
        }

        if (TextUtils.isEmpty(Spacing)) {
            return false;
        }

        if (TextUtils.isEmpty(previousDepthStart) || TextUtils.isEmpty(edtDepthStart.getText().toString())) {
            return false;
        }

        LogUtil.e("previousDepthStart==========>" + previousDepthStart);
        LogUtil.e("Spacing==========>" + Spacing);

        try {
            double distance = FormulaUtil.add(Double.valueOf(previousDepthStart), Double.valueOf(Spacing));
            if (Double.valueOf(edtDepthStart.getText().toString()) > distance) {
                isOK = true;
            }
        } catch (Exception e) {
            LogUtil.w(e);
            return false;
        }
        return isOK;
    }

    /**
     * True when the sample is too long: over 2 for rock, over 0.5 for every other type, water
     * included. Soil from 2.0 to 2.6 gives 0.6 and triggers the warning. Unparseable depths give
     * false.
     */
    private boolean validationSamplingLength() {

        boolean isOK = false;
        double sampleValue = 0;
        double startDepth;
        double endDepth;

        try {
            endDepth = Double.valueOf(edtDepthEnd.getText().toString());
            startDepth = Double.valueOf(edtDepthStart.getText().toString());

            sampleValue = FormulaUtil.sub(endDepth, startDepth);
            LogUtil.e("validationSamplingLength==============>" + sampleValue);

            if (isRockSample()) {
                if (sampleValue > 2) {
                    isOK = true;
                }
            } else {
                if (sampleValue > 0.5) {
                    isOK = true;
                }
            }

        } catch (Exception e) {
            LogUtil.w(e);
            return false;
        }

        return isOK;
    }

    private void save() {
        // When editing, a history copy of the record is stored before its fields are overwritten,
        // so it keeps the previous values.
        if (editMode)
            new FetchSamplingRecordModelHDao(this).add(new FetchSamplingRecordModelH(record));

        record.setCategory(typeSp.getText().toString());
        record.setOrderNo(edtOrderNo.getText().toString());
        record.setDepthStart(edtDepthStart.getText().toString());
        record.setDepthEnd(edtDepthEnd.getText().toString());
        record.setSamplingName(edtName.getText().toString());
        record.setColor(colorSp.getText().toString());
        record.setWaterLevelLayerNum(edtLayerNum.getText().toString());
        record.setFetchWaterMode(methodWaterSp.getText().toString());
        record.setFetchWaterAmount(edtWaterAmount.getText().toString());
        record.setRatio(ratioSp.getText().toString());
        record.setQualityLevel(levelSp.getText().toString());
        record.setToolMethod(methodSp.getText().toString());
        // Test items are saved as the JSON of the picker's current selection, which is the same
        // format initValue reads back.
        List<SoilTestConfigureContent> selectedList = this.contentSp.getSelectedList();
        record.setTestItemJson(GsonHolder.toJson(selectedList));
        record.setCompactness(compactnessSp.getText().toString());
        record.setPlasticity(plasticitySp.getText().toString());
        record.setWeatheringDegree(weatheringDegreeSp.getText().toString());
        record.setRemark(edtRemarks.getText().toString());
        record.setMoveDistance(getLocation());
        record.setBaiduX(getBaiduX());
        record.setBaiduY(getBaiduY());
        record.setSatelliteRecord(getSatelliteRecord());
        // Update time and record time both take the GPS time, and local state "1" is set on every
        // save.
        record.setUpdateTime(getGPSTime());
        record.setRecordTime(getGPSTime());
        record.setLocalState("1");
        System.out.println(GsonHolder.toJson(record));
        new FetchSamplingRecordModelDao(this).add(record);

        // Images and videos are added after the record row has been written.
        addImage();
        addVideo();

        // Only the first soil type and the rock type get a backstage record. The undisturbed soil
        // type widens the range, so 2.0 to 2.5 becomes 1.9 to 2.6, while rock keeps its exact
        // depths.
        if (YZ_SOIL.equalsIgnoreCase(typeSp.getText().toString()) || YY_ROCK.equalsIgnoreCase(typeSp.getText().toString())) {
            String dateStart, dateEnd;

            // Undisturbed soil samples widen the backstage record by 0.1 on each side
            if (YZ_SOIL.equalsIgnoreCase(typeSp.getText().toString())) {
                double startDepth = Double.parseDouble(edtDepthStart.getText().toString());
                double endDepth = Double.parseDouble(edtDepthEnd.getText().toString());
                dateStart = String.valueOf(FormulaUtil.sub(startDepth, 0.1));
                dateEnd = String.valueOf(FormulaUtil.add(endDepth, 0.1));
            } else {
                dateStart = edtDepthStart.getText().toString();
                dateEnd = edtDepthEnd.getText().toString();
            }

            createBackstageRecord(dateStart, dateEnd, record, this.synchFootageBox.isChecked());
        }

        updateHoleState(record);
        // finish() does not stop this method, so the save-and-add branch below still opens a new
        // editor as this one closes.
        setResult(Activity.RESULT_OK);
        finish();

        if (bSaveAndAdd) {
            startRecordEditActivity(SamplingRecordEditActivity.class);
        }
    }

    @Override
    public void discardRecord(boolean isRestore) {
        if (isRestore) {
            if (record.isRepeat(this, edtDepthStart.getText().toString(), edtDepthEnd.getText().toString())) {
                ToastUtil.showShort("深度与其他记录重叠,无法取消废弃.");
                return;
            }
            record.setDiscard(false);
        } else {
            record.setDiscard(true);
        }

        record.setLocalState("1");
        new FetchSamplingRecordModelDao(this).add(record);
        updateHoleState(record);
        setResult(Activity.RESULT_OK);
        finish();
    }

    /**
     * Same chain as onClickOK, except bSaveAndAdd is set first so that save opens a new editor
     * after finishing.
     */
    @OnClick(R.id.bt_save_add)
    public void onSaveAddClicked() {
        this.bSaveAndAdd = true;

        if (!isRecordPhoto("FetchSampling")) {
            return;
        }

        if (!validator()) {
            smoothScorllToView();
            return;
        }

        String message = this.validationYTCrossLayer();
        if (!TextUtils.isEmpty(message)) {
            DialogUtil.showMessageSubmit(this, message, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (validationRules()) {
                        excessThreshold(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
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
                excessThreshold(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        save();
                    }
                });
            } else {
                save();
            }
        }
    }


}
