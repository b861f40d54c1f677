/*
 * Builds the gravel-soil section of a rock/soil record editor: twelve bound widgets are given
 * option lists, filled from the inherited record in initValue, and copied back into that record by
 * getRecord. The source of the options depends on sListMergeJson. When it is non-null, they are
 * gathered from the JSON array of records being merged and kept only in memory. Otherwise each
 * field loads its list from parameterDao under a fixed category key. Custom add and delete
 * callbacks on seven spinners follow the same split, and every method that touches a widget needs
 * the views bound in onCreateView and released in onDestroyView.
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

public class RecordEditSstFragment extends RecordEditBaseFragment {


    /**
     * Category keys used with parameterDao to read and write each field's stored option list;
     * SST_MOTHER and SST_INTERLAYER are also handed to the checkbox widgets' setAdapter.
     */
    private final String SST_FILLINGS = "碎石土_充填物";
    private final String SST_SHAPE = "碎石土_颗粒形状";
    private final String SST_COMPONENT = "碎石土_颗粒排列";
    private final String SST_SMALL = "碎石土_一般粒径小";
    private final String SST_BIG = "碎石土_一般粒径大";
    private final String SST_MORESMALL = "碎石土_较大粒径小";
    private final String SST_MOREBIG = "碎石土_较大粒径大";
    private final String SST_MAX = "碎石土_最大粒径";
    private final String SST_MOTHER = "碎石土_母岩成份";
    private final String SST_WEARGERING = "碎石土_风化程度";
    private final String SST_GRADATION = "碎石土_颗粒级配";
    private final String SST_INTERLAYER = "碎石土_夹层";

    /**
     * Ten MaterialAutoCompleteSpinner fields and two MaterialAutoCompleteCheckBox fields
     * (motherSp, interlayerSp); the checkbox pair uses setAdapter(list, key) rather than the
     * activity-based overloads.
     */
    @BindView(R.id.componentSp) MaterialAutoCompleteSpinner componentSp;//颗粒排列
    @BindView(R.id.smallSp) MaterialAutoCompleteSpinner smallSp;//一般粒径小
    @BindView(R.id.bigSp) MaterialAutoCompleteSpinner bigSp;//一般粒径大
    @BindView(R.id.shapeSp) MaterialAutoCompleteSpinner shapeSp;//颗粒形状
    @BindView(R.id.moreSmallSp) MaterialAutoCompleteSpinner moreSmallSp;//较大粒径小
    @BindView(R.id.gradationSp) MaterialAutoCompleteSpinner gradationSp;//颗粒级配
    @BindView(R.id.maxSp) MaterialAutoCompleteSpinner maxSp;//最大粒径
    @BindView(R.id.motherSp) MaterialAutoCompleteCheckBox motherSp;//母岩成份
    @BindView(R.id.weatheringDegreeSp) MaterialAutoCompleteSpinner weatheringDegreeSp;//风化程度
    @BindView(R.id.moreBigSp) MaterialAutoCompleteSpinner moreBigSp;//较大粒径大
    @BindView(R.id.fillingsSp) MaterialAutoCompleteSpinner fillingsSp;//充填物
    @BindView(R.id.interlayerSp) MaterialAutoCompleteCheckBox interlayerSp;//夹层

    /**
     * Option lists backing the widgets; in database mode the get*List helpers reassign these
     * fields on every reload, so a position reported by a spinner indexes the same list that
     * spinner was last given.
     */
    List<Parameter> componentList;
    List<Parameter> shapeList;
    List<Parameter> smallList;
    List<Parameter> bigList;
    List<Parameter> moreSmallList;
    List<Parameter> moreBigList;
    List<Parameter> maxList;
    List<Parameter> motherList;
    List<Parameter> weatheringDegreeList;
    List<Parameter> gradationList;
    List<Parameter> fillingsList;
    List<Parameter> interlayerList;
    List<Parameter> colorList;

    /**
     * Returned by ButterKnife.bind and released in onDestroyView.
     */
    Unbinder unbinder;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_record_edit_sst, container, false);
        // Binding must happen before either branch below, since both call setAdapter on the bound
        // widgets.
        unbinder = ButterKnife.bind(this, view);
        //合并记录时，选项取自被合并的记录，不读写参数库
        if (sListMergeJson != null) {
            // Fresh empty lists are needed because the loop only appends; a record whose field is
            // null or empty per TextUtils.isEmpty adds nothing to that list.
            shapeList = new ArrayList<>();
            componentList = new ArrayList<>();
            smallList = new ArrayList<>();
            bigList = new ArrayList<>();
            moreSmallList = new ArrayList<>();
            moreBigList = new ArrayList<>();
            maxList = new ArrayList<>();
            motherList = new ArrayList<>();
            weatheringDegreeList = new ArrayList<>();
            gradationList = new ArrayList<>();
            fillingsList = new ArrayList<>();
            interlayerList = new ArrayList<>();
            // The options become exactly the values the merged records already hold, for example
            // shapes A, null, A give shapeList [A, A] before the removeDuplicate pass.
            List<RockSoilRecord> list = GsonHolder.fromJsonArray(sListMergeJson, RockSoilRecord.class);
            for (RockSoilRecord r :
                    list) {
                if (!TextUtils.isEmpty(r.getParticleShape())) {
                    shapeList.add(new Parameter(r.getParticleShape()));
                }
                // getPartcleArray feeds componentList, the list shown by componentSp.
                if (!TextUtils.isEmpty(r.getPartcleArray())) {
                    componentList.add(new Parameter(r.getPartcleArray()));
                }
                if (!TextUtils.isEmpty(r.getParticleSmall())) {
                    smallList.add(new Parameter(r.getParticleSmall()));
                }
                if (!TextUtils.isEmpty(r.getParticleBig())) {
                    bigList.add(new Parameter(r.getParticleBig()));
                }
                if (!TextUtils.isEmpty(r.getMoreParticleSmall())) {
                    moreSmallList.add(new Parameter(r.getMoreParticleSmall()));
                }
                if (!TextUtils.isEmpty(r.getMoreParticleBig())) {
                    moreBigList.add(new Parameter(r.getMoreParticleBig()));
                }
                if (!TextUtils.isEmpty(r.getMaxParticle())) {
                    maxList.add(new Parameter(r.getMaxParticle()));
                }
                if (!TextUtils.isEmpty(r.getMotherRock())) {
                    motherList.add(new Parameter(r.getMotherRock()));
                }
                if (!TextUtils.isEmpty(r.getWeatheringDegree())) {
                    weatheringDegreeList.add(new Parameter(r.getWeatheringDegree()));
                }
                if (!TextUtils.isEmpty(r.getPartcleGradation())) {
                    gradationList.add(new Parameter(r.getPartcleGradation()));
                }
                if (!TextUtils.isEmpty(r.getFiller())) {
                    fillingsList.add(new Parameter(r.getFiller()));
                }
                if (!TextUtils.isEmpty(r.getInterlayer())){
                    interlayerList.add(new Parameter(r.getInterlayer()));
                }
            }
            // Each list field is replaced by the list Common.removeDuplicate returns, so the
            // listeners below add to and remove from these returned lists, not the ones built in
            // the loop.
            shapeList = Common.removeDuplicate(shapeList);
            componentList = Common.removeDuplicate(componentList);
            smallList = Common.removeDuplicate(smallList);
            bigList = Common.removeDuplicate(bigList);
            moreSmallList = Common.removeDuplicate(moreSmallList);
            moreBigList = Common.removeDuplicate(moreBigList);
            maxList = Common.removeDuplicate(maxList);
            motherList = Common.removeDuplicate(motherList);
            weatheringDegreeList = Common.removeDuplicate(weatheringDegreeList);
            gradationList = Common.removeDuplicate(gradationList);
            fillingsList = Common.removeDuplicate(fillingsList);
            interlayerList = Common.removeDuplicate(interlayerList);

            // Fields that later get custom add/delete listeners use the overload with a trailing
            // 1; componentSp, weatheringDegreeSp and gradationSp do not, the same split as in the
            // database branch.
            componentSp.setAdapter(getActivity(), componentList);
            motherSp.setAdapter(motherList, SST_MOTHER);
            weatheringDegreeSp.setAdapter(getActivity(), weatheringDegreeList);
            gradationSp.setAdapter(getActivity(), gradationList);
            interlayerSp.setAdapter(interlayerList, SST_INTERLAYER);
            shapeSp.setAdapter(getActivity(), shapeList, 1);
            smallSp.setAdapter(getActivity(), smallList, 1);
            bigSp.setAdapter(getActivity(), bigList, 1);
            moreSmallSp.setAdapter(getActivity(), moreSmallList, 1);
            moreBigSp.setAdapter(getActivity(), moreBigList, 1);
            maxSp.setAdapter(getActivity(), maxList, 1);
            fillingsSp.setAdapter(getActivity(), fillingsList, 1);
        } else {
            // Database mode: each list is read from parameterDao under its category key, and the
            // seven editable fields go through set*Adapter helpers so their listeners can reload
            // them the same way after a change.
            componentList = parameterDao.getParameterList(SST_COMPONENT);
            componentSp.setAdapter(getActivity(), componentList);
            setShapeAdapter();
            setSmallAdapter();
            setBigAdapter();
            setMoreSmallAdapter();
            setMoreBigAdapter();
            setMaxAdapter();

            motherList = parameterDao.getParameterList(SST_MOTHER);
            motherSp.setAdapter(motherList, SST_MOTHER);

            weatheringDegreeList = parameterDao.getParameterList(SST_WEARGERING);
            weatheringDegreeSp.setAdapter(getActivity(), weatheringDegreeList);

            gradationList = parameterDao.getParameterList(SST_GRADATION);
            gradationSp.setAdapter(getActivity(), gradationList);

            setFillingAdapter();

            interlayerList = parameterDao.getParameterList(SST_INTERLAYER);
            interlayerSp.setAdapter(interlayerList, SST_INTERLAYER);
        }

        // Runs after every adapter is set, so the record's saved values are placed into widgets
        // that already hold their options.
        initValue();
        // Shape callbacks: in merge mode only shapeList in memory changes and the adapter is reset
        // with it; otherwise the value is stored in or removed from parameterDao and the list is
        // reloaded. The six listeners below repeat this with their own list and key.
        shapeSp.setOnCustomListener(new MaterialAutoCompleteSpinner.OnCustomListener() {
            @Override
            public void onCustomSave(String value, int flag) {
                if (sListMergeJson != null) {
                    // Adding a value already present creates a second entry, because
                    // removeDuplicate is not applied again here.
                    shapeList.add(new Parameter(value));
                    shapeSp.setAdapter(getActivity(), shapeList, 1);
                } else {
                    // parameterDao.add stores the value under SST_SHAPE, and setShapeAdapter then
                    // reads the whole list back so the new entry appears.
                    parameterDao.add(value, SST_SHAPE);
                    setShapeAdapter();
                }
            }

            @Override
            public void onCustomdelete(int position) {
                if (sListMergeJson != null) {
                    // position indexes shapeList, which both branches keep identical to the list
                    // last passed to shapeSp by resetting the adapter from this same field.
                    shapeList.remove(position);
                    shapeSp.setAdapter(getActivity(), shapeList, 1);
                } else {
                    // The stored Parameter id is read from shapeList before setShapeAdapter
                    // reassigns it; reading it afterwards would index the reloaded list.
                    parameterDao.delete(shapeList.get(position).getId());
                    setShapeAdapter();
                }
            }
        });

        smallSp.setOnCustomListener(new MaterialAutoCompleteSpinner.OnCustomListener() {
            @Override
            public void onCustomSave(String value, int flag) {
                if (sListMergeJson != null) {
                    smallList.add(new Parameter(value));
                    smallSp.setAdapter(getActivity(), smallList, 1);
                } else {
                    parameterDao.add(value, SST_SMALL);
                    setSmallAdapter();
                }
            }

            @Override
            public void onCustomdelete(int position) {
                if (sListMergeJson != null) {
                    // Merge-mode deletions never reach parameterDao; the lists are rebuilt from
                    // sListMergeJson the next time onCreateView runs.
                    smallList.remove(position);
                    smallSp.setAdapter(getActivity(), smallList, 1);
                } else {
                    parameterDao.delete(smallList.get(position).getId());
                    setSmallAdapter();
                }
            }
        });

        bigSp.setOnCustomListener(new MaterialAutoCompleteSpinner.OnCustomListener() {
            @Override
            public void onCustomSave(String value, int flag) {
                if (sListMergeJson != null) {
                    bigList.add(new Parameter(value));
                    bigSp.setAdapter(getActivity(), bigList, 1);
                } else {
                    parameterDao.add(value, SST_BIG);
                    setBigAdapter();
                }
            }

            @Override
            public void onCustomdelete(int position) {
                if (sListMergeJson != null) {
                    bigList.remove(position);
                    bigSp.setAdapter(getActivity(), bigList, 1);
                } else {
                    parameterDao.delete(bigList.get(position).getId());
                    setBigAdapter();
                }
            }
        });

        moreSmallSp.setOnCustomListener(new MaterialAutoCompleteSpinner.OnCustomListener() {
            @Override
            public void onCustomSave(String value, int flag) {
                if (sListMergeJson != null) {
                    moreSmallList.add(new Parameter(value));
                    moreSmallSp.setAdapter(getActivity(), moreSmallList, 1);
                } else {
                    parameterDao.add(value, SST_MORESMALL);
                    setMoreSmallAdapter();
                }
            }

            @Override
            public void onCustomdelete(int position) {
                if (sListMergeJson != null) {
                    moreSmallList.remove(position);
                    moreSmallSp.setAdapter(getActivity(), moreSmallList, 1);
                } else {
                    parameterDao.delete(moreSmallList.get(position).getId());
                    setMoreSmallAdapter();
                }
            }
        });

        moreBigSp.setOnCustomListener(new MaterialAutoCompleteSpinner.OnCustomListener() {
            @Override
            public void onCustomSave(String value, int flag) {
                if (sListMergeJson != null) {
                    moreBigList.add(new Parameter(value));
                    moreBigSp.setAdapter(getActivity(), moreBigList, 1);
                } else {
                    parameterDao.add(value, SST_MOREBIG);
                    setMoreBigAdapter();
                }
            }

            @Override
            public void onCustomdelete(int position) {
                if (sListMergeJson != null) {
                    moreBigList.remove(position);
                    moreBigSp.setAdapter(getActivity(), moreBigList, 1);
                } else {
                    parameterDao.delete(moreBigList.get(position).getId());
                    setMoreBigAdapter();
                }
            }
        });

        maxSp.setOnCustomListener(new MaterialAutoCompleteSpinner.OnCustomListener() {
            @Override
            public void onCustomSave(String value, int flag) {
                if (sListMergeJson != null) {
                    maxList.add(new Parameter(value));
                    maxSp.setAdapter(getActivity(), maxList, 1);
                } else {
                    parameterDao.add(value, SST_MAX);
                    setMaxAdapter();
                }
            }

            @Override
            public void onCustomdelete(int position) {
                if (sListMergeJson != null) {
                    maxList.remove(position);
                    maxSp.setAdapter(getActivity(), maxList, 1);
                } else {
                    parameterDao.delete(maxList.get(position).getId());
                    setMaxAdapter();
                }
            }
        });

        // Fillings follow the same pattern under SST_FILLINGS, reloading through
        // setFillingAdapter.
        fillingsSp.setOnCustomListener(new MaterialAutoCompleteSpinner.OnCustomListener() {
            @Override
            public void onCustomSave(String value, int flag) {
                if (sListMergeJson != null) {
                    fillingsList.add(new Parameter(value));
                    fillingsSp.setAdapter(getActivity(), fillingsList, 1);
                } else {
                    parameterDao.add(value, SST_FILLINGS);
                    setFillingAdapter();
                }
            }

            @Override
            public void onCustomdelete(int position) {
                if (sListMergeJson != null) {
                    fillingsList.remove(position);
                    fillingsSp.setAdapter(getActivity(), fillingsList, 1);
                } else {
                    parameterDao.delete(fillingsList.get(position).getId());
                    setFillingAdapter();
                }
            }
        });

        // Widgets start enabled; a caller can pass false later to disable every widget in this
        // section at once.
        setEnabledRecord(true);
        return view;
    }

    @Override
    public void setEnabledRecord(boolean isEnabled) {
        componentSp.setEnabled(isEnabled);
        smallSp.setEnabled(isEnabled);
        bigSp.setEnabled(isEnabled);
        shapeSp.setEnabled(isEnabled);
        moreSmallSp.setEnabled(isEnabled);
        gradationSp.setEnabled(isEnabled);
        maxSp.setEnabled(isEnabled);
        motherSp.setEnabled(isEnabled);
        weatheringDegreeSp.setEnabled(isEnabled);
        moreBigSp.setEnabled(isEnabled);
        fillingsSp.setEnabled(isEnabled);
        interlayerSp.setEnabled(isEnabled);
    }

    //颗粒形状
    private void setShapeAdapter() {
        // getShapeList both reloads from parameterDao and updates the field, keeping the adapter
        // and the delete listener's position lookup on one list.
        shapeSp.setAdapter(getActivity(), getShapeList(), 1);
    }

    private List<Parameter> getShapeList() {
        // The assignment expression sets shapeList and yields the same list as the return value.
        return shapeList = parameterDao.getParameterList(SST_SHAPE);
    }

    //一般粒径小
    private void setSmallAdapter() {
        smallSp.setAdapter(getActivity(), getSmallList(), 1);
    }

    private List<Parameter> getSmallList() {
        return smallList = parameterDao.getParameterList(SST_SMALL);
    }

    //一般粒径大
    private void setBigAdapter() {
        bigSp.setAdapter(getActivity(), getBigList(), 1);
    }

    private List<Parameter> getBigList() {
        return bigList = parameterDao.getParameterList(SST_BIG);
    }

    //较大粒径小
    private void setMoreSmallAdapter() {
        moreSmallSp.setAdapter(getActivity(), getMoreSmallList(), 1);
    }

    private List<Parameter> getMoreSmallList() {
        return moreSmallList = parameterDao.getParameterList(SST_MORESMALL);
    }

    //较大粒径大
    private void setMoreBigAdapter() {
        moreBigSp.setAdapter(getActivity(), getMoreBigList(), 1);
    }

    private List<Parameter> getMoreBigList() {
        return moreBigList = parameterDao.getParameterList(SST_MOREBIG);
    }

    //最大粒径
    private void setMaxAdapter() {
        maxSp.setAdapter(getActivity(), getMaxList(), 1);
    }

    private List<Parameter> getMaxList() {
        return maxList = parameterDao.getParameterList(SST_MAX);
    }

    //充填物
    private void setFillingAdapter() {
        // Same reload-and-assign pattern as the six helpers above, under SST_FILLINGS.
        fillingsSp.setAdapter(getActivity(), getFillingsList(), 1);
    }

    private List<Parameter> getFillingsList() {
        return fillingsList = parameterDao.getParameterList(SST_FILLINGS);
    }

    /**
     * Copies the twelve field values of the inherited record into the widgets; it reads record
     * directly, so record must be set before onCreateView runs.
     */
    private void initValue() {
        fillingsSp.setText(record.getFiller());
        shapeSp.setText(record.getParticleShape());
        componentSp.setText(record.getPartcleArray());
        smallSp.setText(record.getParticleSmall());
        bigSp.setText(record.getParticleBig());
        moreSmallSp.setText(record.getMoreParticleSmall());
        moreBigSp.setText(record.getMoreParticleBig());
        maxSp.setText(record.getMaxParticle());
        motherSp.setText(record.getMotherRock());
        weatheringDegreeSp.setText(record.getWeatheringDegree());
        gradationSp.setText(record.getPartcleGradation());
        interlayerSp.setText(record.getInterlayer());
    }

    @Override
    public RockSoilRecord getRecord() {
        record.setFiller(fillingsSp.getText().toString());
        record.setParticleShape(shapeSp.getText().toString());
        record.setPartcleArray(componentSp.getText().toString());
        record.setParticleSmall(smallSp.getText().toString());
        record.setParticleBig(bigSp.getText().toString());
        record.setMoreParticleSmall(moreSmallSp.getText().toString());
        record.setMoreParticleBig(moreBigSp.getText().toString());
        record.setMaxParticle(maxSp.getText().toString());
        record.setMotherRock(motherSp.getText().toString());
        record.setWeatheringDegree(weatheringDegreeSp.getText().toString());
        record.setPartcleGradation(gradationSp.getText().toString());
        record.setInterlayer(interlayerSp.getText().toString());
        return record;
    }

    @Override
    public void onDestroyView() {
        // unbind releases the ButterKnife view references; the list fields stay and are rebuilt on
        // the next onCreateView.
        super.onDestroyView();
        unbinder.unbind();
    }
}
