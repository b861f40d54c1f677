/*
 * Shared base for rock-soil edit sub-fragments. onCreate reads the RockSoilRecord under
 * EXTRA_RECORD_SOIL and an optional JSON merge list, and creates a ParameterDao. Subclasses
 * override getRecord and setEnabledRecord.
 */
package com.renmevo.yunkan.ui.record.fragment;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.renmevo.yunkan.db.ParameterDao;
import com.renmevo.yunkan.ui.record.model.RockSoilRecord;

public class RecordEditBaseFragment extends Fragment {
    public static final String EXTRA_RECORD_SOIL = "recordSoil";
    /*记录*/
    RockSoilRecord record;

    /**
     * 岩土分层-JSON 原岩土记录列表
     */
    protected String sListMergeJson = null;
    ParameterDao parameterDao;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The record stays null if the key is missing.
        if (getArguments().containsKey(EXTRA_RECORD_SOIL)) {
            record = (RockSoilRecord) getArguments().getSerializable(EXTRA_RECORD_SOIL);
        }

        //岩土分层-JSON 原岩土记录列表
        if (getArguments() != null && getArguments().containsKey("RockSoilSelectedMergeList")) {
            sListMergeJson = getArguments().getString("RockSoilSelectedMergeList");
        }
        parameterDao = new ParameterDao(getActivity());
    }


    public RockSoilRecord getRecord() {
        // Placeholder returning null; subclasses return the record filled from their inputs.
        return null;
    }

    /**
     * No-op here; subclasses enable or disable their own inputs.
     */
    public void setEnabledRecord(boolean isEnabled) {

    }
}
