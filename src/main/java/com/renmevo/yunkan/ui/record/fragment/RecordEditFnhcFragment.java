/*
 * Edits the inclusion, silty-soil layer thickness and clay layer thickness of a RockSoilRecord
 * through one multi-select widget and two spinners. onCreateView picks the option source: the
 * records in sListMergeJson when it is set, otherwise parameterDao under three category keys.
 * initValue copies the shared record into the widgets. Options the user adds to or deletes from a
 * spinner go to its in-memory list or to the DAO. getRecord writes the widget text back into the
 * same record, so it only works while the widgets are bound.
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
import com.renmevo.yunkan.view.MaterialAutoCompleteCheckBox;
import com.renmevo.yunkan.view.MaterialAutoCompleteSpinner;

import java.util.ArrayList;
import java.util.List;

public class RecordEditFnhcFragment extends RecordEditBaseFragment {
    @BindView(R.id.inclusionSp)
    MaterialAutoCompleteCheckBox inclusionSp;
    @BindView(R.id.layeredSp)
    MaterialAutoCompleteSpinner layeredSp;
    @BindView(R.id.layerThicknessSp)
    MaterialAutoCompleteSpinner layerThicknessSp;
    Unbinder unbinder;
    /**
     * Category keys under which parameterDao stores each option list; the inclusion key is also
     * handed to the check-box widget together with its list.
     */
    private final String FNHC_INCLUSION = "粉黏互层_包含物";
    private final String FNHC_LAYERED = "粉黏互层_粉土层厚";
    private final String FNHC_LAYERTHICK = "粉黏互层_粉黏层厚";

    /**
     * Option lists behind the three widgets; each spinner's list field must be the exact list its
     * adapter was built from, because the delete callbacks index it by adapter position.
     */
    List<Parameter> inclusionList;
    List<Parameter> layeredList;
    List<Parameter> layerThicknesList;

    /**
     * Fragments are re-created by the framework through this public no-argument constructor.
     */
    public RecordEditFnhcFragment() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_record_edit_fnhc, container, false);
        unbinder = ButterKnife.bind(this, view);
        if (sListMergeJson != null) {
            // Merging records: options are collected from the merged records instead of the stored parameters
            inclusionList = new ArrayList<>();
            layeredList = new ArrayList<>();
            layerThicknesList = new ArrayList<>();
            // Example: records with inclusions "x", "x" and "" and one clay thickness "y" give
            // inclusionList [x, x], layerThicknesList [y] and an empty layeredList before
            // Common.removeDuplicate; TextUtils.isEmpty skips both null and empty values.
            List<RockSoilRecord> list = GsonHolder.fromJsonArray(sListMergeJson, RockSoilRecord.class);
            for (RockSoilRecord item : list) {
                if (!TextUtils.isEmpty(item.getInclusion())){
                    inclusionList.add(new Parameter(item.getInclusion()));
                }
                if (!TextUtils.isEmpty(item.getSiltySoilLayerThickness())) {
                    layeredList.add(new Parameter(item.getSiltySoilLayerThickness()));
                }
                if (!TextUtils.isEmpty(item.getClayLayerThickness())) {
                    layerThicknesList.add(new Parameter(item.getClayLayerThickness()));
                }
            }
            inclusionList = Common.removeDuplicate(inclusionList);
            layeredList = Common.removeDuplicate(layeredList);
            layerThicknesList=Common.removeDuplicate(layerThicknesList);
            // Only the spinners get adapters here; the inclusion widget receives its list after
            // initValue, below.
            layeredSp.setAdapter(getActivity(), layeredList, 1);
            layerThicknessSp.setAdapter(getActivity(), layerThicknesList, 1);
        } else {
            // The two helpers reload from parameterDao and set the adapter in one step, and they
            // also refresh the list fields.
            inclusionList = parameterDao.getParameterList(FNHC_INCLUSION);
            setLayeredAdapter();
            setLayerThicknesAdapter();
        }
        initValue();
        inclusionSp.setAdapter(inclusionList, FNHC_INCLUSION);
        // Custom entries reach parameterDao only outside merge mode; in merge mode they live in
        // layeredList alone and are lost when onCreateView rebuilds the lists from sListMergeJson.
        layeredSp.setOnCustomListener(new MaterialAutoCompleteSpinner.OnCustomListener() {
            @Override
            public void onCustomSave(String item, int position) {
                if (sListMergeJson != null) {
                    layeredList.add(new Parameter(item));
                    layeredSp.setAdapter(getActivity(), layeredList, 1);
                } else {
                    parameterDao.add(item, FNHC_LAYERED);
                    setLayeredAdapter();
                }
            }

            @Override
            public void onCustomdelete(int position) {
                if (sListMergeJson != null) {
                    layeredList.remove(position);
                    layeredSp.setAdapter(getActivity(), layeredList, 1);
                } else {
                    // The DAO row is found by position in layeredList, which matches the adapter
                    // because setLayeredAdapter always reassigns the field to the list it
                    // displays.
                    parameterDao.delete(layeredList.get(position).getId());
                    setLayeredAdapter();
                }
            }
        });
        layerThicknessSp.setOnCustomListener(new MaterialAutoCompleteSpinner.OnCustomListener() {
            @Override
            public void onCustomSave(String item, int position) {
                if (sListMergeJson != null) {
                    layerThicknesList.add(new Parameter(item));
                    layerThicknessSp.setAdapter(getActivity(), layerThicknesList, 1);
                } else {
                    parameterDao.add(item, FNHC_LAYERTHICK);
                    setLayerThicknesAdapter();
                }
            }

            @Override
            public void onCustomdelete(int position) {
                if (sListMergeJson != null) {
                    layerThicknesList.remove(position);
                    layerThicknessSp.setAdapter(getActivity(), layerThicknesList, 1);
                } else {
                    parameterDao.delete(layerThicknesList.get(position).getId());
                    setLayerThicknesAdapter();
                }
            }
        });
        setEnabledRecord(true);
        return view;
    }

    @Override
    public void setEnabledRecord(boolean enable) {
        inclusionSp.setEnabled(enable);
        layeredSp.setEnabled(enable);
        layerThicknessSp.setEnabled(enable);
    }

    /**
     * Reassigns the field as a side effect, so later position lookups see the freshly loaded rows.
     */
    private List<Parameter> getLayeredList() {
        layeredList = parameterDao.getParameterList(FNHC_LAYERED);
        return layeredList;
    }

    private void setLayeredAdapter() {
        layeredSp.setAdapter(getActivity(), getLayeredList(), 1);
    }

    private List<Parameter> getLayerThicknesList() {
        layerThicknesList = parameterDao.getParameterList(FNHC_LAYERTHICK);
        return layerThicknesList;
    }

    private void setLayerThicknesAdapter() {
        layerThicknessSp.setAdapter(getActivity(), getLayerThicknesList(), 1);
    }

    private void initValue() {
        inclusionSp.setText(record.getInclusion());
        layeredSp.setText(record.getSiltySoilLayerThickness());
        layerThicknessSp.setText(record.getClayLayerThickness());
    }

    /**
     * Overwrites three fields of the shared record with the current widget text and returns that
     * same object; calling it after onDestroyView fails because unbind has nulled the widget
     * fields.
     */
    @Override
    public RockSoilRecord getRecord() {
        record.setInclusion(inclusionSp.getText().toString());
        record.setSiltySoilLayerThickness(layeredSp.getText().toString());
        record.setClayLayerThickness(layerThicknessSp.getText().toString());
        return record;
    }


    /**
     * Releases the widget references once the view is destroyed, so the fragment holds no stale
     * views.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }
}
