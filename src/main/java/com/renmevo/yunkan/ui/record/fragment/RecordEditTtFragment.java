/*
 * Edits the fill-soil part of a RockSoilRecord. Main and secondary components use multi-choice
 * check-box views; pile year and uniformity use single-choice spinners. onCreateView builds the
 * four option lists from the non-empty values of the records being merged when the inherited merge
 * JSON is set, and otherwise from parameterDao by category key. It then attaches adapters, shows
 * the record's current values and enables the views. Unlike RecordEditStFragment and
 * RecordEditYnFragment, this screen has no handlers for adding or deleting options. getRecord
 * writes the views' text back into the record.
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
import com.renmevo.yunkan.util.LogUtil;
import com.renmevo.yunkan.view.MaterialAutoCompleteCheckBox;
import com.renmevo.yunkan.view.MaterialAutoCompleteSpinner;

import java.util.ArrayList;
import java.util.List;

/**
 * 填土输入界面
 */
public class RecordEditTtFragment extends RecordEditBaseFragment {
    @BindView(R.id.mainSp)
    MaterialAutoCompleteCheckBox mainSp;
    @BindView(R.id.secondarySp)
    MaterialAutoCompleteCheckBox secondarySp;
    @BindView(R.id.yearsSp)
    MaterialAutoCompleteSpinner yearsSp;
    @BindView(R.id.uniformitySp)
    MaterialAutoCompleteSpinner uniformitySp;
    Unbinder unbinder;
    /**
     * Public category keys, read from parameterDao and also handed to the check-box adapters; the
     * year and uniformity keys appear only as literals in the database branch.
     */
    public final String mainType = "填土_主要成分";
    public final String secondaryType = "填土_次要成分";
    List<Parameter> mainList;
    List<Parameter> secondaryList;
    List<Parameter> yearsList;
    List<Parameter> uniformityList;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Logs through LogUtil.e on each view creation, matching the message in onDestroyView.
        LogUtil.e(getActivity(), "RecordEditTtFragment-==onCreateView");
        View view = inflater.inflate(R.layout.fragment_record_edit_fill_soil, container, false);
        unbinder = ButterKnife.bind(this, view);
        //合并记录时从已有记录取选项，否则从数据库获取
        if (sListMergeJson != null) {
            mainList = new ArrayList<>();
            secondaryList = new ArrayList<>();
            yearsList = new ArrayList<>();
            uniformityList = new ArrayList<>();
            // Each merged record adds at most one entry to each list, and null or empty values are
            // skipped.
            List<RockSoilRecord> list = GsonHolder.fromJsonArray(sListMergeJson, RockSoilRecord.class);
            for (RockSoilRecord rockSoilRecord : list) {
                if (!TextUtils.isEmpty(rockSoilRecord.getMainComponent())) {
                    mainList.add(new Parameter(rockSoilRecord.getMainComponent()));
                }
                if (!TextUtils.isEmpty(rockSoilRecord.getSecondaryComponent())) {
                    secondaryList.add(new Parameter(rockSoilRecord.getSecondaryComponent()));
                }
                if (!TextUtils.isEmpty(rockSoilRecord.getPileyear())) {
                    yearsList.add(new Parameter(rockSoilRecord.getPileyear()));
                }
                if (!TextUtils.isEmpty(rockSoilRecord.getUniformity())) {
                    uniformityList.add(new Parameter(rockSoilRecord.getUniformity()));
                }
            }
            mainList = Common.removeDuplicate(mainList);
            secondaryList = Common.removeDuplicate(secondaryList);
            yearsList = Common.removeDuplicate(yearsList);
            uniformityList = Common.removeDuplicate(uniformityList);
        } else {
            yearsList = parameterDao.getParameterList("填土_堆积年代");
            uniformityList = parameterDao.getParameterList("填土_均匀性");
            mainList = parameterDao.getParameterList(mainType);
            secondaryList = parameterDao.getParameterList(secondaryType);
        }
        mainSp.setAdapter(mainList, mainType);
        yearsSp.setAdapter(getActivity(), yearsList);
        uniformitySp.setAdapter(getActivity(), uniformityList);
        // The secondary check-box adapter gets an extra argument 1 that the main one does not.
        secondarySp.setAdapter(secondaryList, secondaryType, 1);
        // Values are set only after every adapter is attached.
        initValue();
        setEnabledRecord(true);
        return view;
    }

    @Override
    public void setEnabledRecord(boolean enabled) {
        mainSp.setEnabled(enabled);
        secondarySp.setEnabled(enabled);
        yearsSp.setEnabled(enabled);
        uniformitySp.setEnabled(enabled);
    }

    private void initValue() {
        mainSp.setText(record.getMainComponent());
        secondarySp.setText(record.getSecondaryComponent());
        yearsSp.setText(record.getPileyear());
        uniformitySp.setText(record.getUniformity());
    }

    @Override
    public RockSoilRecord getRecord() {
        // Each call overwrites all four fields with the current text, even when it is empty.
        record.setMainComponent(mainSp.getText().toString());
        record.setSecondaryComponent(secondarySp.getText().toString());
        record.setPileyear(yearsSp.getText().toString());
        record.setUniformity(uniformitySp.getText().toString());
        return record;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        LogUtil.e(getActivity(), "RecordEditTtFragment-==onDestroyView");
        // After unbinding, the view fields stay null until the next onCreateView.
        unbinder.unbind();
    }
}
