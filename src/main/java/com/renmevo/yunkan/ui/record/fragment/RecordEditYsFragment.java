/*
 * Edits the rock-related fields of a record through seven dropdown spinners and one RQD text box.
 * onCreateView fills each spinner's choices from one of two sources. When the inherited merge JSON
 * is present, the choices are the non-empty values found across the parsed records. Otherwise they
 * are parameter categories loaded through parameterDao, plus a few fixed entries. It then copies
 * the current record's values into the widgets, wires add and delete handling for the cuttability
 * options, and enables every input; getRecord copies widget text back into the same record object,
 * so it needs the view to be bound.
 */
package com.renmevo.yunkan.ui.record.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.renmevo.yunkan.R;
import com.renmevo.yunkan.model.Parameter;
import com.renmevo.yunkan.ui.record.model.RockSoilRecord;
import com.renmevo.yunkan.util.Common;
import com.renmevo.yunkan.util.GsonHolder;
import com.renmevo.yunkan.view.MaterialAutoCompleteSpinner;
import com.renmevo.yunkan.view.MyMaterialEditText;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class RecordEditYsFragment extends RecordEditBaseFragment {

    @BindView(R.id.hardnessSp)
    MaterialAutoCompleteSpinner hardnessSp;
    @BindView(R.id.completenessSp)
    MaterialAutoCompleteSpinner completenessSp;
    @BindView(R.id.gradeSp)
    MaterialAutoCompleteSpinner gradeSp;
    @BindView(R.id.weatheringDegreeSp)
    MaterialAutoCompleteSpinner weatheringDegreeSp;
    @BindView(R.id.cuttabilitySp)
    MaterialAutoCompleteSpinner cuttabilitySp;
    @BindView(R.id.structureSp)
    MaterialAutoCompleteSpinner structureSp;
    /**
     * Returned by bind in onCreateView and released in onDestroyView; it holds the binding for the
     * current view only.
     */
    Unbinder unbinder;
    @BindView(R.id.rQDEdt)
    MyMaterialEditText rQDEdt;
    @BindView(R.id.rockStructureSp)
    MaterialAutoCompleteSpinner rockStructureSp;

    /**
     * Option lists backing the spinners, rebuilt on every onCreateView; cuttabilityList is also
     * replaced or edited by the custom add and delete handlers.
     */
    List<Parameter> hardnesList;
    List<Parameter> completenesList;
    List<Parameter> gradeList;
    List<Parameter> weatheringDegreeList;
    List<Parameter> cuttabilityList;
    List<Parameter> structureList;
    List<Parameter> rockStructureList;
    List<Parameter> rQDList;
    // 从数据库加载默认参数
    private final String YS_HARDNES = "岩石_坚硬程度";
    private final String YS_COMPLETENES = "岩石_完整程度";
    private final String YS_GRADE = "岩石_基本质量等级";
    private final String YS_WEATHERING = "岩石_风化程度";
    /**
     * Category key used both to load and to add cuttability options, so a saved custom entry
     * reappears on the next load.
     */
    private final String YS_CUTTABILITY = "岩石_可挖性";
    private final String YS_STRUCTURE = "岩石_结构类型";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_record_edit_ys, container, false);
        // Binding must happen before any spinner field is used below; until then those fields are
        // null.
        unbinder = ButterKnife.bind(this,view);

        // Merge mode: choices come only from values already present in the records being merged,
        // not from stored parameters.
        if (sListMergeJson != null) {
            rockStructureList = new ArrayList<Parameter>();
            hardnesList = new ArrayList<Parameter>();
            completenesList = new ArrayList<Parameter>();
            gradeList = new ArrayList<Parameter>();
            weatheringDegreeList = new ArrayList<Parameter>();
            cuttabilityList = new ArrayList<Parameter>();
            structureList = new ArrayList<Parameter>();
            rQDList = new ArrayList<Parameter>();

            // Each parsed record is scanned once, and every non-empty field adds a candidate
            // option; for example two records with hardness "A" and one with empty hardness add
            // "A" twice and skip the third.
            List<RockSoilRecord> recordList = GsonHolder.fromJsonArray(sListMergeJson, RockSoilRecord.class);

            for(RockSoilRecord rockSoilRecord: recordList){
                if(!TextUtils.isEmpty(rockSoilRecord.getRockStructure()))
                    rockStructureList.add(new Parameter(rockSoilRecord.getRockStructure()));
                if(!TextUtils.isEmpty(rockSoilRecord.getHardness()))
                    hardnesList.add(new Parameter(rockSoilRecord.getHardness()));
                if(!TextUtils.isEmpty(rockSoilRecord.getCompleteness()))
                    completenesList.add(new Parameter(rockSoilRecord.getCompleteness()));
                if(!TextUtils.isEmpty(rockSoilRecord.getBasicQualityGrade()))
                    gradeList.add(new Parameter(rockSoilRecord.getBasicQualityGrade()));
                if(!TextUtils.isEmpty(rockSoilRecord.getWeatheringDegree()))
                    weatheringDegreeList.add(new Parameter(rockSoilRecord.getWeatheringDegree()));
                if(!TextUtils.isEmpty(rockSoilRecord.getCuttability()))
                    cuttabilityList.add(new Parameter(rockSoilRecord.getCuttability()));
                if(!TextUtils.isEmpty(rockSoilRecord.getStructureType()))
                    structureList.add(new Parameter(rockSoilRecord.getStructureType()));
                if(!TextUtils.isEmpty(rockSoilRecord.getRQD()))
                    rQDList.add(new Parameter(rockSoilRecord.getRQD()));
            }

            // Each list is replaced by the result of Common.removeDuplicate once all records have
            // been scanned.
            rockStructureList = Common.removeDuplicate(rockStructureList);
            hardnesList = Common.removeDuplicate(hardnesList);
            completenesList = Common.removeDuplicate(completenesList);
            gradeList = Common.removeDuplicate(gradeList);
            weatheringDegreeList = Common.removeDuplicate(weatheringDegreeList);
            cuttabilityList = Common.removeDuplicate(cuttabilityList);
            structureList = Common.removeDuplicate(structureList);
            rQDList = Common.removeDuplicate(rQDList);

            // In this branch the cuttability spinner is set from the collected list; the else
            // branch uses setCuttabilityAdapter, so both paths give it an adapter before initValue
            // runs.
            cuttabilitySp.setAdapter(getActivity(), cuttabilityList, 1);
        }else {
            hardnesList = parameterDao.getParameterList(YS_HARDNES);
            completenesList = parameterDao.getParameterList(YS_COMPLETENES);
            gradeList = parameterDao.getParameterList(YS_GRADE);
            // A fixed grade entry is appended after the loaded ones, so it comes last in the grade
            // choices.
            gradeList.add(new Parameter("V级", "10"));
            weatheringDegreeList = parameterDao.getParameterList(YS_WEATHERING);

            // Loads the stored cuttability options into cuttabilityList and hands that same list
            // to the spinner in one step.
            setCuttabilityAdapter();
            structureList = parameterDao.getParameterList(YS_STRUCTURE);
            // Rock structure has no stored category here; its two choices are fixed in code.
            rockStructureList = new ArrayList<Parameter>();
            rockStructureList.addAll(Arrays.asList(new Parameter("层状构造", "1"), new Parameter("块状构造", "2")));
        }

        // These spinners get their adapters the same way in both modes; only the list contents
        // differ.
        hardnessSp.setAdapter(getActivity(), hardnesList);
        completenessSp.setAdapter(getActivity(), completenesList);
        gradeSp.setAdapter(getActivity(), gradeList);
        weatheringDegreeSp.setAdapter(getActivity(), weatheringDegreeList);
        rockStructureSp.setAdapter(getContext(), rockStructureList, 2);
        structureSp.setAdapter(getActivity(), structureList, 2);

        // Fills every widget from the inherited record after the adapters are in place.
        initValue();

        // Custom edits follow the same mode split: in merge mode they change only the in-memory
        // list, otherwise they are saved through parameterDao and the list is reloaded.
        cuttabilitySp.setOnCustomListener(new MaterialAutoCompleteSpinner.OnCustomListener() {

            @Override
            public void onCustomSave(String text, int type) {
                if(sListMergeJson != null){
                    cuttabilityList.add(new Parameter(text));
                    cuttabilitySp.setAdapter(getActivity(), cuttabilityList, 1);
                }else {
                    // Stored under the cuttability key so the reload right after picks the new
                    // entry up.
                    parameterDao.add(text, YS_CUTTABILITY);
                    setCuttabilityAdapter();
                }
            }

            @Override
            public void onCustomdelete(int i) {
                if(sListMergeJson != null){
                    // Index i is taken to refer to cuttabilityList, the same list last handed to
                    // the spinner.
                    cuttabilityList.remove(i);
                    cuttabilitySp.setAdapter(getActivity(), cuttabilityList, 1);
                }else {
                    // The id is read before the reload, so i must still point at the entry chosen
                    // for deletion.
                    parameterDao.delete(cuttabilityList.get(i).getId());
                    setCuttabilityAdapter();
                }
            }
        });

        setEnabledRecord(true);

        return view;
    }

    /**
     * Toggles all eight inputs together; the state is only applied to the widgets, not stored.
     */
    @Override
    public void setEnabledRecord(boolean enabled) {
        hardnessSp.setEnabled(enabled);
        completenessSp.setEnabled(enabled);
        gradeSp.setEnabled(enabled);
        weatheringDegreeSp.setEnabled(enabled);
        cuttabilitySp.setEnabled(enabled);
        structureSp.setEnabled(enabled);
        rockStructureSp.setEnabled(enabled);
        rQDEdt.setEnabled(enabled);
    }

    private void setCuttabilityAdapter() {
        cuttabilitySp.setAdapter(getActivity(), getCuttabilityList(), 1);
    }

    /**
     * Reloads from storage and also replaces the field, so later index-based deletes use the fresh
     * list.
     */
    private List<Parameter> getCuttabilityList(){
        cuttabilityList = parameterDao.getParameterList(YS_CUTTABILITY);
        return cuttabilityList;
    }

    /**
     * Pushes the eight record fields into their widgets; called once per created view.
     */
    private void initValue() {
        hardnessSp.setText(record.getHardness());
        completenessSp.setText(record.getCompleteness());
        gradeSp.setText(record.getBasicQualityGrade());
        weatheringDegreeSp.setText(record.getWeatheringDegree());
        cuttabilitySp.setText(record.getCuttability());
        structureSp.setText(record.getStructureType());
        rockStructureSp.setText(record.getRockStructure());
        rQDEdt.setText(record.getRQD());
    }

    /**
     * Overwrites the eight fields of the shared record with the current widget text and returns
     * that same instance; an empty widget writes an empty string, not null.
     */
    @Override
    public RockSoilRecord getRecord() {
        record.setHardness(hardnessSp.getText().toString());
        record.setCompleteness(completenessSp.getText().toString());
        record.setBasicQualityGrade(gradeSp.getText().toString());
        record.setWeatheringDegree(weatheringDegreeSp.getText().toString());
        record.setCuttability(cuttabilitySp.getText().toString());
        record.setStructureType(structureSp.getText().toString());
        record.setRockStructure(rockStructureSp.getText().toString());
        record.setRQD(rQDEdt.getText().toString());
        return record;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound view fields; a second unbind on the same binder throws.
        unbinder.unbind();
    }

}
