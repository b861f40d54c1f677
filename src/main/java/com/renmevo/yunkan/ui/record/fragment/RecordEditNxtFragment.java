/*
 * Edits the inclusion and interlayer fields of a rock/soil record through two multi-choice
 * widgets. onCreateView builds both option lists from the non-empty values in the records of the
 * inherited sListMergeJson, or from parameterDao by category key when that is null. It then
 * attaches the lists, writes the record's current values into the widgets and enables them.
 * getRecord later copies the widget text back into the same record.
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

import java.util.ArrayList;
import java.util.List;

public class RecordEditNxtFragment extends RecordEditBaseFragment {
    @BindView(R.id.inclusionSp)
    MaterialAutoCompleteCheckBox inclusionSp;
    @BindView(R.id.interlayerSp)
    MaterialAutoCompleteCheckBox interlayerSp;
    Unbinder unbinder;
    List<Parameter> inclusionList;
    List<Parameter> interlayerList;
    private final String NXT_INCLUSION = "黏性土_包含物";
    private final String NXT_INTERLAYER = "黏性土_夹层";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_record_edit_nxt, container, false);
        unbinder = ButterKnife.bind(this, view);

        // Both branches only produce the two lists. The adapters are attached once below, so
        // either source ends up in the same widgets with the same category keys.
        if (sListMergeJson != null) {
            inclusionList = new ArrayList<>();
            interlayerList = new ArrayList<>();
            List<RockSoilRecord> sList = GsonHolder.fromJsonArray(sListMergeJson, RockSoilRecord.class);
            for (RockSoilRecord rockSoilRecord : sList) {
                if (!TextUtils.isEmpty(rockSoilRecord.getInclusion())) {
                    inclusionList.add(new Parameter(rockSoilRecord.getInclusion()));
                }
                if (!TextUtils.isEmpty(rockSoilRecord.getInterlayer())) {
                    interlayerList.add(new Parameter(rockSoilRecord.getInterlayer()));
                }
            }
            // Empty values are skipped in the loop, so a merge where no record has an interlayer
            // leaves interlayerList empty rather than null.
            inclusionList = Common.removeDuplicate(inclusionList);
            interlayerList = Common.removeDuplicate(interlayerList);
        } else {
            inclusionList = parameterDao.getParameterList(NXT_INCLUSION);
            interlayerList = parameterDao.getParameterList(NXT_INTERLAYER);
        }
        inclusionSp.setAdapter(inclusionList, NXT_INCLUSION);
        interlayerSp.setAdapter(interlayerList, NXT_INTERLAYER);

        initValue();
        setEnabledRecord(true);
        return view;
    }

    @Override
    public void setEnabledRecord(boolean enabled) {
        inclusionSp.setEnabled(enabled);
        interlayerSp.setEnabled(enabled);
    }

    private void initValue() {
        interlayerSp.setText(record.getInterlayer());
        inclusionSp.setText(record.getInclusion());
    }

    /**
     * Writes both widgets' current text into the record and returns that same instance rather than
     * a copy.
     */
    @Override
    public RockSoilRecord getRecord() {
        record.setInterlayer(interlayerSp.getText().toString());
        record.setInclusion(inclusionSp.getText().toString());
        return record;
    }

    @Override
    public void onDestroyView() {
        // The base class runs first, then the binding nulls the two widget fields, so any use of
        // them after this point sees null.
        super.onDestroyView();
        unbinder.unbind();
    }

}
