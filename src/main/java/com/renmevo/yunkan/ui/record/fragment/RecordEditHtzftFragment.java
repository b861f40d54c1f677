/*
 * Edits four properties of a RockSoilRecord: particle composition, inclusion, pore and vertical
 * joint. Options come from the records in sListMergeJson when it is set, otherwise from
 * parameterDao under four category keys. Only the grain and pore spinners get custom-option
 * listeners. Those listeners send saves and deletes to the in-memory lists in merge mode and to
 * the DAO otherwise. initValue fills the widgets from the shared record, and getRecord writes
 * their text back into it.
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

public class RecordEditHtzftFragment extends RecordEditBaseFragment {
    @BindView(R.id.inclusionSp)
    MaterialAutoCompleteCheckBox inclusionSp;
    @BindView(R.id.grainSp)
    MaterialAutoCompleteSpinner grainSp;
    @BindView(R.id.verticalSp)
    MaterialAutoCompleteSpinner verticalSp;
    @BindView(R.id.poreSp)
    MaterialAutoCompleteSpinner poreSp;
    Unbinder unbinder;
    /**
     * Category keys for parameterDao; the inclusion key also goes to the check-box widget together
     * with its list.
     */
    private final String HFT_GRAIN = "黄土状粉土_颗粒组成";
    private final String HFT_PORE = "黄土状粉土_孔隙";
    private final String HFT_VERTICAL = "黄土状粉土_垂直节理";
    private final String HFT_INCLUSION = "黄土状粉土_包含物";

    /**
     * Option lists; grainList and poreList must stay identical to the lists their spinners
     * display, because the delete callbacks look up entries by adapter position.
     */
    List<Parameter> inclusionList;
    List<Parameter> grainList;
    List<Parameter> colorList;
    List<Parameter> poreList;
    List<Parameter> verticalList;

    /**
     * Fragments are re-created by the framework through this public no-argument constructor.
     */
    public RecordEditHtzftFragment() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_record_edit_htzft, container, false);
        unbinder = ButterKnife.bind(this, view);
        if (sListMergeJson != null) {
            // Merging records: options are collected from the merged records instead of the stored parameters
            grainList = new ArrayList<>();
            inclusionList = new ArrayList<>();
            verticalList = new ArrayList<>();
            poreList = new ArrayList<>();
            // Example: records with pores "x" and "x" and a vertical joint "y" give poreList [x,
            // x] and verticalList [y] before Common.removeDuplicate, with null and empty values
            // skipped.
            List<RockSoilRecord> list = GsonHolder.fromJsonArray(sListMergeJson, RockSoilRecord.class);
            for (RockSoilRecord item : list) {
                if (!TextUtils.isEmpty(item.getParticleComponent())) {
                    grainList.add(new Parameter(item.getParticleComponent()));
                }
                if (!TextUtils.isEmpty(item.getInclusion())){
                    inclusionList.add(new Parameter(item.getInclusion()));
                }
                if (!TextUtils.isEmpty(item.getVerticalJoint())) {
                    verticalList.add(new Parameter(item.getVerticalJoint()));
                }
                if (!TextUtils.isEmpty(item.getPore())) {
                    poreList.add(new Parameter(item.getPore()));
                }
            }
            grainList = Common.removeDuplicate(grainList);
            inclusionList = Common.removeDuplicate(inclusionList);
            verticalList = Common.removeDuplicate(verticalList);
            poreList = Common.removeDuplicate(poreList);
            // Only the grain and pore spinners get adapters inside the branch; inclusion and
            // vertical joint are set up after it for both modes.
            grainSp.setAdapter(getActivity(),grainList,1);
            poreSp.setAdapter(getActivity(),poreList,1);
        } else {
            // Loads grainList from parameterDao and sets its adapter in one call.
            setGrainAdapter();
            inclusionList = parameterDao.getParameterList(HFT_INCLUSION);
            verticalList = parameterDao.getParameterList(HFT_VERTICAL);
            setPoreAdapter();
        }
        inclusionSp.setAdapter(inclusionList, HFT_INCLUSION);
        // The vertical-joint spinner uses the two-argument setAdapter and gets no custom listener.
        verticalSp.setAdapter(getActivity(), verticalList);
        initValue();
        // In merge mode an added option exists only in grainList and disappears when onCreateView
        // rebuilds the lists; otherwise it is stored under HFT_GRAIN and the list is reloaded.
        grainSp.setOnCustomListener(new MaterialAutoCompleteSpinner.OnCustomListener() {
            @Override
            public void onCustomSave(String item, int position) {
                if (sListMergeJson != null) {
                    grainList.add(new Parameter(item));
                    grainSp.setAdapter(getActivity(), grainList, 1);
                } else {
                    parameterDao.add(item, HFT_GRAIN);
                    setGrainAdapter();
                }
            }

            @Override
            public void onCustomdelete(int position) {
                if (sListMergeJson != null) {
                    grainList.remove(position);
                    grainSp.setAdapter(getActivity(), grainList, 1);
                } else {
                    // The row id is read before reloading, because setGrainAdapter replaces
                    // grainList and the position would then refer to the new list.
                    parameterDao.delete(grainList.get(position).getId());
                    setGrainAdapter();
                }
            }
        });
        // Same save and delete flow as the grain spinner, using poreList and HFT_PORE.
        poreSp.setOnCustomListener(new MaterialAutoCompleteSpinner.OnCustomListener() {
            @Override
            public void onCustomSave(String item, int position) {
                if (sListMergeJson != null) {
                    poreList.add(new Parameter(item));
                    poreSp.setAdapter(getActivity(), poreList, 1);
                } else {
                    parameterDao.add(item, HFT_PORE);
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
    public void setEnabledRecord(boolean enable) {
        this.inclusionSp.setEnabled(enable);
        this.grainSp.setEnabled(enable);
        this.verticalSp.setEnabled(enable);
        this.poreSp.setEnabled(enable);
    }

    private void setGrainAdapter() {
        grainSp.setAdapter(getActivity(), getGrainList(), 1);
    }

    /**
     * Reassigns grainList as well as returning it, which keeps the field in step with the adapter
     * built from the result.
     */
    private List<Parameter> getGrainList() {
        grainList = parameterDao.getParameterList(HFT_GRAIN);
        return grainList;
    }

    private List<Parameter> getPoreList() {
        poreList = parameterDao.getParameterList(HFT_PORE);
        return poreList;
    }

    private void setPoreAdapter() {
        poreSp.setAdapter(getActivity(), getPoreList(), 1);
    }

    private void initValue() {
        grainSp.setText(record.getParticleComponent());
        inclusionSp.setText(record.getInclusion());
        poreSp.setText(record.getPore());
        verticalSp.setText(record.getVerticalJoint());
    }

    /**
     * Copies the four widget texts into the shared record and returns it; the widgets must still
     * be bound, since unbind in onDestroyView nulls them.
     */
    @Override
    public RockSoilRecord getRecord() {
        record.setParticleComponent(grainSp.getText().toString());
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
