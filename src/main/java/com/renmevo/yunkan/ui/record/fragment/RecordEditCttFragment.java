/*
 * Edit form for two fill-soil attributes of a RockSoilRecord, 堆积年代 and 均匀性. onCreateView binds two
 * spinners, loads their options, shows the record's current values and enables the inputs.
 * getRecord writes the spinner text back into the inherited record. The record must come from the
 * arguments, and getRecord and setEnabledRecord need the view to exist.
 */
package com.renmevo.yunkan.ui.record.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.renmevo.yunkan.R;
import com.renmevo.yunkan.model.Parameter;
import com.renmevo.yunkan.ui.record.model.RockSoilRecord;
import com.renmevo.yunkan.util.Common;
import com.renmevo.yunkan.util.GsonHolder;
import com.renmevo.yunkan.view.MaterialAutoCompleteSpinner;

import java.util.ArrayList;
import java.util.List;

public class RecordEditCttFragment extends RecordEditBaseFragment {
    Unbinder unbinder;
    /**
     * 堆积年代
     */
    @BindView(R.id.yearsSp)
    MaterialAutoCompleteSpinner yearsSp;
    /**
     * 均匀性
     */
    @BindView(R.id.uniformitySp)
    MaterialAutoCompleteSpinner uniformitySp;

    List<Parameter> yearsList;
    List<Parameter> uniformityList;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_record_edit_filling_soil, container, false);
        unbinder = ButterKnife.bind(this, view);

        //合并记录时的下拉框过滤
        if (sListMergeJson != null) {
            yearsList = new ArrayList<>();
            uniformityList = new ArrayList<>();
            List<RockSoilRecord> rockSoilList = GsonHolder.fromJsonArray(sListMergeJson, RockSoilRecord.class);
            for (RockSoilRecord itemEntity : rockSoilList) {
                if (!TextUtils.isEmpty(itemEntity.getPileyear()))
                    yearsList.add(new Parameter(itemEntity.getPileyear()));
                if (!TextUtils.isEmpty(itemEntity.getUniformity()))
                    uniformityList.add(new Parameter(itemEntity.getUniformity()));
            }
            yearsList = Common.removeDuplicate(yearsList);
            uniformityList = Common.removeDuplicate(uniformityList);
        } else {
            // Otherwise options come from the parameter table under these category names.
            yearsList = parameterDao.getParameterList("冲填土_堆积年代");
            uniformityList = parameterDao.getParameterList("冲填土_均匀性");
        }
        yearsSp.setAdapter(getActivity(), yearsList);
        uniformitySp.setAdapter(getActivity(), uniformityList);
        initValue();
        // Inputs always start enabled, whatever the fragment's edit mode.
        setEnabledRecord(true);
        return view;
    }

    @Override
    public void setEnabledRecord(boolean isEnabled) {
        yearsSp.setEnabled(isEnabled);
        uniformitySp.setEnabled(isEnabled);
    }

    /**
     * 初始化赋值
     */
    private void initValue() {
        // record must be non-null here, so the EXTRA_RECORD_SOIL argument is required.
        yearsSp.setText(record.getPileyear());
        uniformitySp.setText(record.getUniformity());
    }

    @Override
    public RockSoilRecord getRecord() {
        // Reads the current spinner text, so it must be called between onCreateView and
        // onDestroyView; it returns the same record object, now changed.
        record.setPileyear(yearsSp.getText().toString());
        record.setUniformity(uniformitySp.getText().toString());
        return record;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the ButterKnife bindings; the spinner fields must not be used after this.
        unbinder.unbind();
    }
}
