/*
 * Edits the inclusion, pore and vertical-joint fields of a rock/soil record through three selector
 * widgets. onCreateView fills the option lists from the records in the inherited sListMergeJson
 * when that is non-null, and otherwise from parameterDao by category key. It then shows the
 * record's current values and enables input. Only the pore selector accepts custom entries: in
 * merge mode they change the in-memory poreList, otherwise they are stored through parameterDao
 * and the list is reloaded. getRecord copies the widget text back into the same record object.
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

public class RecordEditHtznxtFragment extends RecordEditBaseFragment {
    @BindView(R.id.poreSp)
    MaterialAutoCompleteSpinner poreSp;
    @BindView(R.id.inclusionSp)
    MaterialAutoCompleteCheckBox inclusionSp;
    @BindView(R.id.verticalSp)
    MaterialAutoCompleteSpinner verticalSp;
    Unbinder unbinder;
    List<Parameter> inclusionList;
    List<Parameter> verticalList;
    List<Parameter> poreList;
    private final String HT_INCLUSION = "黄土_包含物";
    private final String HT_PORE = "黄土_孔隙";
    private final String HT_VERTICAL = "黄土_垂直节理";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_record_edit_htznxt, container, false);
        unbinder = ButterKnife.bind(this, view);
        // In merge mode, options come only from values already present in the records being
        // merged, and empty ones are skipped. For example, pores "a", "" and "a" add two entries
        // before removeDuplicate is applied.
        if (sListMergeJson != null) {
            inclusionList = new ArrayList<>();
            verticalList = new ArrayList<>();
            poreList = new ArrayList<>();
            List<RockSoilRecord> sList = GsonHolder.fromJsonArray(sListMergeJson, RockSoilRecord.class);
            for (RockSoilRecord rockSoilRecord : sList) {
                if (!TextUtils.isEmpty(rockSoilRecord.getInclusion())) {
                    inclusionList.add(new Parameter(rockSoilRecord.getInclusion()));
                }
                if (!TextUtils.isEmpty(rockSoilRecord.getVerticalJoint())) {
                    verticalList.add(new Parameter(rockSoilRecord.getVerticalJoint()));
                }
                if (!TextUtils.isEmpty(rockSoilRecord.getPore())) {
                    poreList.add(new Parameter(rockSoilRecord.getPore()));
                }
            }
            inclusionList = Common.removeDuplicate(inclusionList);
            verticalList = Common.removeDuplicate(verticalList);
            poreList = Common.removeDuplicate(poreList);
            inclusionSp.setAdapter(inclusionList, HT_INCLUSION);
            verticalSp.setAdapter(getActivity(), verticalList);
            poreSp.setAdapter(getActivity(), poreList, 1);
        } else {
            inclusionList = parameterDao.getParameterList(HT_INCLUSION);
            verticalList = parameterDao.getParameterList(HT_VERTICAL);
            inclusionSp.setAdapter(inclusionList, HT_INCLUSION);
            verticalSp.setAdapter(getActivity(), verticalList);
            setPoreAdapter();
        }

        // Runs after every adapter is in place, so each widget already has its option list when
        // the record's saved text is written into it.
        initValue();
        poreSp.setOnCustomListener(new MaterialAutoCompleteSpinner.OnCustomListener() {
            @Override
            public void onCustomSave(String value, int flag) {
                // Merge mode changes only the in-memory list, so a custom pore added here is never
                // written to parameterDao.
                if (sListMergeJson != null) {
                    poreList.add(new Parameter(value));
                    poreSp.setAdapter(getActivity(), poreList, 1);
                } else {
                    parameterDao.add(value, HT_PORE);
                    setPoreAdapter();
                }
            }

            @Override
            public void onCustomdelete(int position) {
                if (sListMergeJson != null) {
                    poreList.remove(position);
                    poreSp.setAdapter(getActivity(), poreList, 1);
                } else {
                    parameterDao.delete(poreList.get(position).getId());
                    setPoreAdapter();
                }
            }
        });
        setEnabledRecord(true);
        return view;
    }

    @Override
    public void setEnabledRecord(boolean enabled) {
        inclusionSp.setEnabled(enabled);
        verticalSp.setEnabled(enabled);
        poreSp.setEnabled(enabled);
    }

    /**
     * Reloads the pore category from parameterDao and also replaces the poreList field, keeping it
     * aligned with what the spinner shows for later deletes by position.
     */
    private List<Parameter> getPoreList() {
        poreList = parameterDao.getParameterList(HT_PORE);
        return poreList;
    }

    private void setPoreAdapter() {
        poreSp.setAdapter(getActivity(), getPoreList(), 1);
    }

    private void initValue() {
        inclusionSp.setText(record.getInclusion());
        poreSp.setText(record.getPore());
        verticalSp.setText(record.getVerticalJoint());
    }

    /**
     * Overwrites the record's three fields with the current widget text, including empty strings,
     * and returns the same object rather than a copy.
     */
    @Override
    public RockSoilRecord getRecord() {
        record.setInclusion(inclusionSp.getText().toString());
        record.setPore(poreSp.getText().toString());
        record.setVerticalJoint(verticalSp.getText().toString());
        return record;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        unbinder.unbind();
    }
}
