/*
 * Edits the sand-soil part of a RockSoilRecord: mineral composition, particle shape and gradation,
 * each through an autocomplete view. onCreateView builds the option lists in one of two ways. When
 * the inherited merge JSON is set, it takes the non-empty values from the records being merged;
 * otherwise it reads them from parameterDao by category key. It then shows the record's current
 * values in the views. The shape view also lets the user add or delete options: in merge mode this
 * changes only the in-memory list, otherwise the change is written to parameterDao and the list is
 * reloaded. getRecord copies the view text back into the inherited record.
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
 * 砂土记录编辑
 */
public class RecordEditStFragment extends RecordEditBaseFragment {

    Unbinder unbinder;
    /**
     * Category keys used to read options from parameterDao; the mineral key is also passed to its
     * check-box adapter.
     */
    private final String ST_MINERAL = "砂土_矿物组成";
    private final String ST_SHAPE = "砂土_颗粒形状";
    private final String ST_GRADATION = "砂土_颗粒级配";
    @BindView(R.id.mineralSp)
    MaterialAutoCompleteCheckBox mineralSp;
    @BindView(R.id.shapeSp)
    MaterialAutoCompleteSpinner shapeSp;
    @BindView(R.id.gradationSp)
    MaterialAutoCompleteSpinner gradationSp;
    private List<Parameter> mineralList;
    private List<Parameter> shapeList;
    private List<Parameter> gradationList;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_record_edit_st, container, false);
        unbinder = ButterKnife.bind(this, view);
        //合并记录时从已有记录取选项，否则从数据库获取
        if (sListMergeJson != null) {
            mineralList = new ArrayList<>();
            shapeList = new ArrayList<>();
            gradationList = new ArrayList<>();
            // Example: merged records with shapes "round", "" and null add only "round", because
            // TextUtils.isEmpty is true for both null and "".
            List<RockSoilRecord> list = GsonHolder.fromJsonArray(sListMergeJson, RockSoilRecord.class);
            for (RockSoilRecord rockSoilRecord : list) {
                if (!TextUtils.isEmpty(rockSoilRecord.getMineralComponent())) {
                    mineralList.add(new Parameter(rockSoilRecord.getMineralComponent()));
                }
                if (!TextUtils.isEmpty(rockSoilRecord.getParticleShape())) {
                    shapeList.add(new Parameter(rockSoilRecord.getParticleShape()));
                }
                if (!TextUtils.isEmpty(rockSoilRecord.getPartcleGradation())) {
                    gradationList.add(new Parameter(rockSoilRecord.getPartcleGradation()));
                }
            }
            mineralList = Common.removeDuplicate(mineralList);
            shapeList = Common.removeDuplicate(shapeList);
            gradationList = Common.removeDuplicate(gradationList);
            // Only the shape adapter differs by branch; in database mode setShapeAdapter both
            // loads shapeList and sets the adapter.
            shapeSp.setAdapter(getActivity(), shapeList, 1);
        } else {
            mineralList = parameterDao.getParameterList(ST_MINERAL);
            setShapeAdapter();
            gradationList = parameterDao.getParameterList(ST_GRADATION);
        }
        mineralSp.setAdapter(mineralList, ST_MINERAL);
        gradationSp.setAdapter(getActivity(), gradationList);
        // Runs after every adapter is set, so the record's values are written into views that
        // already have their options.
        initValue();
        shapeSp.setOnCustomListener(new MaterialAutoCompleteSpinner.OnCustomListener() {
            @Override
            public void onCustomSave(String results, int current) {
                if (sListMergeJson != null) {
                    shapeList.add(new Parameter(results));
                    shapeSp.setAdapter(getActivity(), shapeList, 1);
                } else {
                    parameterDao.add(results, ST_SHAPE);
                    setShapeAdapter();
                }
            }

            @Override
            public void onCustomdelete(int current) {
                if (sListMergeJson != null) {
                    // current is taken as a position in shapeList, so the list must stay in the
                    // same order as the adapter built from it.
                    shapeList.remove(current);
                    shapeSp.setAdapter(getActivity(), shapeList, 1);
                } else {
                    // Deletes by the stored id of the chosen entry, then reloads so that shapeList
                    // matches the database again.
                    parameterDao.delete(shapeList.get(current).getId());
                    setShapeAdapter();
                }
            }
        });
        setEnabledRecord(true);
        return view;
    }

    @Override
    public void setEnabledRecord(boolean enabled) {
        shapeSp.setEnabled(enabled);
        mineralSp.setEnabled(enabled);
        gradationSp.setEnabled(enabled);
    }

    private void setShapeAdapter() {
        shapeSp.setAdapter(getActivity(), getShapeList(), 1);
    }

    private List<Parameter> getShapeList() {
        // Replaces the shapeList field as a side effect, which the delete handler relies on to
        // look up ids.
        shapeList = parameterDao.getParameterList(ST_SHAPE);
        return shapeList;
    }

    private void initValue() {
        mineralSp.setText(record.getMineralComponent());
        shapeSp.setText(record.getParticleShape());
        gradationSp.setText(record.getPartcleGradation());
    }

    @Override
    public RockSoilRecord getRecord() {
        // Overwrites all three fields from the views, even with empty text, and returns the same
        // record object.
        record.setMineralComponent(mineralSp.getText().toString());
        record.setParticleShape(shapeSp.getText().toString());
        record.setPartcleGradation(gradationSp.getText().toString());
        return record;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound view fields; they must not be used after this until onCreateView binds
        // them again.
        unbinder.unbind();
    }
}
