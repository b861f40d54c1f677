/*
 * Edits the silt part of a RockSoilRecord: inclusions through a multi-choice check-box view, and
 * water content through a spinner whose options the user can add or delete. Options come from the
 * records being merged when the inherited merge JSON is set, otherwise from parameterDao by
 * category key. In merge mode, added or deleted water options live only in waterList; otherwise
 * they are saved to or deleted from parameterDao and the list is reloaded. getRecord copies both
 * views' text back into the record.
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

/**
 * 淤泥记录编辑
 */
public class RecordEditYnFragment extends RecordEditBaseFragment {

    @BindView(R.id.inclusionSp)
    MaterialAutoCompleteCheckBox inclusionSp;
    Unbinder unbinder;
    @BindView(R.id.waterSp)
    MaterialAutoCompleteSpinner waterSp;
    /**
     * YN_INCLUSION is also passed to the check-box adapter; YN_WATER is used only for database
     * reads and writes.
     */
    private final String YN_INCLUSION = "淤泥_包含物";
    private final String YN_WATER = "淤泥_含水量";
    List<Parameter> inclusionList;
    List<Parameter> waterList;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_record_edit_yn, container, false);
        unbinder = ButterKnife.bind(this, view);
        //合并记录时从已有记录取选项，否则从数据库获取
        if (sListMergeJson != null) {
            inclusionList = new ArrayList<>();
            waterList = new ArrayList<>();
            // Example: records with water content "high", "high" and "" add two "high" entries
            // before removeDuplicate runs, and the empty one is skipped.
            List<RockSoilRecord> list = GsonHolder.fromJsonArray(sListMergeJson, RockSoilRecord.class);
            for (RockSoilRecord rockSoilRecord : list) {
                if (!TextUtils.isEmpty(rockSoilRecord.getWaterContent())) {
                    waterList.add(new Parameter(rockSoilRecord.getWaterContent()));
                }
                if (!TextUtils.isEmpty(rockSoilRecord.getInclusion())) {
                    inclusionList.add(new Parameter(rockSoilRecord.getInclusion()));
                }
            }
            waterList = Common.removeDuplicate(waterList);
            inclusionList = Common.removeDuplicate(inclusionList);
            // In database mode setWaterAdapter does the same job after loading waterList.
            waterSp.setAdapter(getActivity(), waterList, 1);
        } else {
            inclusionList = parameterDao.getParameterList(YN_INCLUSION);
            setWaterAdapter();
        }
        inclusionSp.setAdapter(inclusionList, YN_INCLUSION);
        initValue();
        // Both handlers pass the changed list to setAdapter again, so the spinner is rebuilt from
        // the current waterList.
        waterSp.setOnCustomListener(new MaterialAutoCompleteSpinner.OnCustomListener() {
            @Override
            public void onCustomSave(String results, int current) {
                if (sListMergeJson != null) {
                    waterList.add(new Parameter(results));
                    waterSp.setAdapter(getActivity(), waterList, 1);
                } else {
                    parameterDao.add(results, YN_WATER);
                    setWaterAdapter();
                }
            }

            @Override
            public void onCustomdelete(int current) {
                if (sListMergeJson != null) {
                    // current indexes waterList directly, which holds only while the adapter was
                    // built from that same list.
                    waterList.remove(current);
                    waterSp.setAdapter(getActivity(), waterList, 1);
                } else {
                    // The id is read before reloading, because setWaterAdapter replaces waterList.
                    parameterDao.delete(waterList.get(current).getId());
                    setWaterAdapter();
                }
            }
        });
        setEnabledRecord(true);
        return view;
    }

    @Override
    public void setEnabledRecord(boolean enabled) {
        waterSp.setEnabled(enabled);
        inclusionSp.setEnabled(enabled);
    }

    private void setWaterAdapter() {
        waterSp.setAdapter(getActivity(), getWaterList(), 1);
    }

    private List<Parameter> getWaterList() {
        // Reassigns the field, so every later index lookup uses the freshly loaded order.
        waterList = parameterDao.getParameterList(YN_WATER);
        return waterList;
    }

    private void initValue() {
        waterSp.setText(record.getWaterContent());
        inclusionSp.setText(record.getInclusion());
    }

    @Override
    public RockSoilRecord getRecord() {
        // Overwrites both fields with the current text, even when it is empty, and returns the
        // shared record.
        record.setWaterContent(waterSp.getText().toString());
        record.setInclusion(inclusionSp.getText().toString());
        return record;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }
}
