/*
 * Edits the inclusion and interlayer fields of a RockSoilRecord through two multi-select widgets.
 * Their options come either from the records in sListMergeJson or from parameterDao under two
 * category keys. No custom-option listeners are installed here. initValue loads the record into
 * the widgets, and getRecord writes their text back.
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

public class RecordEditFtFragment extends RecordEditBaseFragment {
    @BindView(R.id.inclusionSp)
    MaterialAutoCompleteCheckBox inclusionSp;
    @BindView(R.id.interlayerSp)
    MaterialAutoCompleteCheckBox interlayerSp;
    Unbinder unbinder;
    /**
     * Category keys used to load options from parameterDao, also passed to each widget along with
     * its list.
     */
    private final String FT_INCLUSION = "粉土_包含物";
    private final String FT_INTERLAYER = "粉土_夹层";

    List<Parameter> inclusionList;
    List<Parameter> interlayerList;

    /**
     * Fragments are re-created by the framework through this public no-argument constructor.
     */
    public RecordEditFtFragment() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_record_edit_ft, container, false);
        unbinder = ButterKnife.bind(this, view);
        if (sListMergeJson != null) {
            // Merging records: options are collected from the merged records instead of the stored parameters
            inclusionList = new ArrayList<>();
            interlayerList = new ArrayList<>();
            // Example: two merged records with inclusions "x" and null yield inclusionList [x]
            // before Common.removeDuplicate, because TextUtils.isEmpty skips null and empty
            // values.
            List<RockSoilRecord> list = GsonHolder.fromJsonArray(sListMergeJson, RockSoilRecord.class);
            for (RockSoilRecord item : list) {
                if (!TextUtils.isEmpty(item.getInclusion())) {
                    inclusionList.add(new Parameter(item.getInclusion()));
                }
                if (!TextUtils.isEmpty(item.getInterlayer())) {
                    interlayerList.add(new Parameter(item.getInterlayer()));
                }
            }
            inclusionList = Common.removeDuplicate(inclusionList);
            interlayerList = Common.removeDuplicate(interlayerList);
        } else {
            inclusionList = parameterDao.getParameterList(FT_INCLUSION);
            interlayerList = parameterDao.getParameterList(FT_INTERLAYER);
        }
        // Adapters are set before initValue here, so the widgets already hold their options when
        // the stored text is applied.
        inclusionSp.setAdapter(inclusionList, FT_INCLUSION);
        interlayerSp.setAdapter(interlayerList, FT_INTERLAYER);
        initValue();
        setEnabledRecord(true);
        return view;
    }


    @Override
    public void setEnabledRecord(boolean enable) {
        inclusionSp.setEnabled(enable);
        interlayerSp.setEnabled(enable);
    }

    private void initValue() {
        interlayerSp.setText(record.getInterlayer());
        inclusionSp.setText(record.getInclusion());
    }

    /**
     * Mutates and returns the shared record; the widgets must still be bound, since unbind in
     * onDestroyView nulls them.
     */
    @Override
    public RockSoilRecord getRecord() {
        record.setInterlayer(interlayerSp.getText().toString());
        record.setInclusion(inclusionSp.getText().toString());
        return record;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }
}
