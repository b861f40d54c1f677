/*
 * Builds and manages a vertical list of editable rock and soil layer rows for one backstage
 * record, each row inflated from layout_backstage_add_rock_item into rulerRockSoilLl. On start it
 * decodes the record's stored JSON of BackRulerRecordDescribe entries, orders them by cross-layer
 * depth and adds one row per entry, or one blank row when nothing is stored. Each row fills its
 * spinners from the host activity's parameterDao, from a raw JSON resource, or from fixed lists
 * built here. A row can pull description text from the template screen, from the row above it, or
 * from a prior record. The host activity then calls validatorRulerRockSoilLl, getCrossLayerRecorde
 * and setRockSoilItemEnable, and it must be a BackstageRecordNewEditActivity, since several
 * methods cast getActivity() to that type.
 */
package com.renmevo.yunkan.ui.record.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.renmevo.yunkan.R;
import com.renmevo.yunkan.YunKan;
import com.renmevo.yunkan.model.EnterpriseParameterNameOptionRelation;
import com.renmevo.yunkan.model.Parameter;
import com.renmevo.yunkan.ui.hole.model.HoleInfo;
import com.renmevo.yunkan.ui.record.BackstageRecordNewEditActivity;
import com.renmevo.yunkan.ui.record.TemplateListActivity;
import com.renmevo.yunkan.ui.record.model.BackstageRecord;
import com.renmevo.yunkan.ui.record.model.BackstageRecord.BackRulerRecordDescribe;
import com.renmevo.yunkan.ui.record.model.SoilTypeModel;
import com.renmevo.yunkan.util.DateUtil;
import com.renmevo.yunkan.util.DialogUtil;
import com.renmevo.yunkan.util.GsonHolder;
import com.renmevo.yunkan.view.MaterialAutoCompleteSpinner;
import com.renmevo.yunkan.view.MyMaterialEditText;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Rows are found by an integer tag stored on their tem_btn view, not by child position, so a row
 * keeps its identity when rows around it are deleted.
 */
public class BackstageRecordCrossLayerFragment extends Fragment {

    /**
     * Soil-type names that make the weathering-degree spinner visible; TYPE_SST picks one
     * parameter list and both rock types pick another.
     */
    public static final String TYPE_SST = "碎石土";
    public static final String TYPE_YS_1 = "软质岩石";
    public static final String TYPE_YS_2 = "硬质岩石";
    /**
     * The option-list fields below are rebuilt on every call to their getter and hold only the
     * latest list that was built.
     */
    List<Parameter> humidityList;
    List<Parameter> compactnesList;
    List<Parameter> colorList;
    /**
     * Position of the field that failed validation, as reported by the host activity's
     * getLocationOnScreen; validatorRulerRockSoilLl resets it to 0 on each run.
     */
    int scrollY;
    List<Parameter> geoTimesList;
    List<Parameter> geoYearsList;
    List<Parameter> geoOriginList;
    List<EnterpriseParameterNameOptionRelation> optionRelationList;
    private LinearLayout rulerRockSoilLl;
    /**
     * Source of row tags. It is incremented before use, so the first row created gets tag 1, and
     * tags are not reused after a row is deleted.
     */
    private int iRockSoilLayoutIndex = 0;
    /**
     * Request code for the template picker, checked again in onActivityResult.
     */
    private static final int REQUSET_CODE_TEMPLATE = 1100;
    /**
     * Tag of the row whose template button was pressed last, kept so the returned text can be
     * routed back to that row.
     */
    private int iRockSoilLayoutResult = 0;
    private BackstageRecord record;
    /**
     * Another record for the same hole; only its last stored entry is read, by the last-time
     * button of the row tagged 1.
     */
    private BackstageRecord previousRecord;
    /**
     * Names shown in the soil-type spinner. The item-click listener maps the clicked index back
     * through this list, so its order must match the adapter's.
     */
    private List<Parameter> soilTypeList;
    private List<Parameter> soilNameList;
    /**
     * Parsed once from the raw resource and cached, so the extra items added under isChuanKanYun
     * are appended only on that first load.
     */
    private List<SoilTypeModel> soilTypeModelList;
    /**
     * Parameter key passed to parameterDao to fetch the humidity options.
     */
    private final String FT_HUMIDITY = "粉土_湿度";

    private HoleInfo holeInfo;

    /**
     * Reads the record and hole from the arguments. Everything later, from onActivityCreated
     * onward, uses record without a null check, so the "record" argument must be supplied.
     */
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if ( getArguments().containsKey("record")) {
            record = (BackstageRecord) getArguments().getSerializable("record");
            holeInfo = (HoleInfo) getArguments().getSerializable("hole");
            // Uses the hole ID to fetch the comparison record; previousRecord may be null, which
            // the last-time button handles.
            previousRecord = record.getRecord(getActivity(), holeInfo.getHoleID());
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_backstage_crosslayout, container, false);
        rulerRockSoilLl = (LinearLayout)view.findViewById(R.id.rulerRockSoilLl);
        return view;
    }


    /**
     * Builds the initial rows once the host activity exists. This must run after onCreateView has
     * set rulerRockSoilLl.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        final String backRulerRecordDescribeModelListJson = record.getBackRulerRecordDescribeModelListJson();
        // With no stored entries, one blank row is added so the form always has a first layer.
        if (TextUtils.isEmpty(backRulerRecordDescribeModelListJson)) {
            addRulerRockSoilLlLayout(null);
        } else {
            // Each decoded entry becomes one row, in the order left by the sort below.
            List<BackstageRecord.BackRulerRecordDescribe> backRulerRecordDescribeList = GsonHolder.fromJsonArray(backRulerRecordDescribeModelListJson, BackstageRecord.BackRulerRecordDescribe.class);
            // 确保变层深度升序
            sortByCrossLayerDepth(backRulerRecordDescribeList);
            for (BackstageRecord.BackRulerRecordDescribe model : backRulerRecordDescribeList) {
                addRulerRockSoilLlLayout(model);
            }
        }
    }

    /**
     * Receives the description text chosen in TemplateListActivity and writes it into the row that
     * launched the picker.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUSET_CODE_TEMPLATE) {

            BackstageRecordNewEditActivity cALL = (BackstageRecordNewEditActivity) getActivity();
            if (resultCode == Activity.RESULT_OK) {
                // On RESULT_OK the picker is expected to return its text under the "text" extra,
                // the same key used to send the current text out.
                String result = data.getStringExtra("text");
                for (int i = 0; i < rulerRockSoilLl.getChildCount(); i++) {
                    View currentLayout = rulerRockSoilLl.getChildAt(i);
                    // The match is done on the tag, not on the child position, so it still works
                    // if rows above were deleted. If the launching row itself was deleted, no
                    // child matches and the result is dropped.
                    if ((int) currentLayout.findViewById(R.id.tem_btn).getTag() == iRockSoilLayoutResult) {
                        MyMaterialEditText edtDescribe = currentLayout.findViewById(R.id.edtDescribe);
                        edtDescribe.setText(result);
                        // Moves the cursor to the end of the inserted text.
                        edtDescribe.setSelection(edtDescribe.length());
                        return;
                    }
                }
            }
        }

    }

    /**
     * 变层深度升序排序
     * @param list
     */
    private void sortByCrossLayerDepth(List<BackRulerRecordDescribe> list) {
        // Swap-based sort over indices 1 and up; index 0 stays in place and its depth is never
        // parsed, which matters because the first row hides its depth field. Example with depths
        // at indices 1 to 3 of 4.0, 2.5 and 3.0: for i=1, 4.0>2.5 swaps to 2.5, 4.0, 3.0; for i=2,
        // 4.0>3.0 swaps to 2.5, 3.0, 4.0.
        if (list.size() <= 1) return;
        for (int i = 1; i < list.size(); i ++) {
            for (int j = i + 1; j < list.size(); j ++) {
                if (Float.parseFloat(list.get(i).getCrossLayerDepth()) > Float.parseFloat(list.get(j).getCrossLayerDepth())) {
                    BackRulerRecordDescribe temp =  list.get(j);
                    list.set(j, list.get(i));
                    list.set(i, temp);
                }
            }
        }
    }

    /**
     * Joins the non-empty leading parts with "-" and stops at the first empty part. For example,
     * ("3","1","2") gives "3-1-2", ("3","1","") gives "3-1", and ("3","","2") gives "3" because
     * part3 is never reached.
     */
    public String getCengHao(String part1, String part2, String part3) {
        if (TextUtils.isEmpty(part1)) return "";
        if (TextUtils.isEmpty(part2)) return part1;
        if (TextUtils.isEmpty(part3)) return part1 + "-" + part2;
        return part1 + "-" + part2  + "-" + part3;
    }

    /**
     * Inflates one row, wires its collapse and delete controls, labels it by its position, fills
     * it from describe (null means a blank row), and appends it to the container.
     */
    public void addRulerRockSoilLlLayout(BackstageRecord.BackRulerRecordDescribe describe) {
        LinearLayout layout = (LinearLayout) LayoutInflater.from(getActivity()).inflate(R.layout.layout_backstage_add_rock_item, null);
        LinearLayout rootContent = layout.findViewById(R.id.rootcontent);
        layout.findViewById(R.id.layout_DropDown).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The header toggles the row body between shown and collapsed.
                rootContent.setVisibility(rootContent.getVisibility() == View.GONE ? View.VISIBLE : View.GONE);
            }
        });
        layout.findViewById(R.id.btnDel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Deletion happens only after the confirmation dialog's submit button is pressed.
                DialogUtil.showSubmit(getActivity(), "确定删除？", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        rulerRockSoilLl.removeView(layout);
                        // Renumbers the remaining rows by position. The first row has no suffix
                        // and later rows get "(i)". For example, with rows base, (1), (2),
                        // deleting (1) leaves base, (1).
                        for (int i = 0; i < rulerRockSoilLl.getChildCount(); i++) {
                            LinearLayout currentLlLayout = (LinearLayout) rulerRockSoilLl.getChildAt(i);
                            TextView RockItemText = (TextView) currentLlLayout.findViewById(R.id.RockItemText);
                            String content = YunKan.isJiaoGuiYuan()?"分层记录":"岩土记录";
                            if (i != 0) content += "(" + i + ")";
                            RockItemText.setText(content);
                        }
                    }
                });
            }
        });

        TextView RockItemText = (TextView) layout.findViewById(R.id.RockItemText);
        String content = YunKan.isJiaoGuiYuan()?"分层记录":"岩土记录";
        // The container does not yet hold the new row, so its child count is the new row's index.
        // With two rows present, the new one gets "(2)".
        if (rulerRockSoilLl.getChildCount() != 0) content += "(" + rulerRockSoilLl.getChildCount() + ")";
        RockItemText.setText(content);
        // The first row has no cross-layer depth field and cannot be deleted, which matches the
        // validator checking depths only from index 1.
        if (rulerRockSoilLl.getChildCount() == 0) {
            layout.findViewById(R.id.edtCrossLayerDepth).setVisibility(View.GONE);
            layout.findViewById(R.id.btnDel).setVisibility(View.INVISIBLE);
        }
        // Filling the row also assigns its tag, and this happens before addView, so the tag
        // counter and the label count both describe the same new row.
        initRockSoilItemValue(layout, describe);
        rulerRockSoilLl.addView(layout);
    }

    /**
     * Binds adapters and listeners for every input in the row, restores values from describe when
     * given, and enables all inputs.
     */
    private void initRockSoilItemValue(LinearLayout layout, final BackRulerRecordDescribe describe) {
        final MaterialAutoCompleteSpinner edtsoilTypeSp = layout.findViewById(R.id.edtsoilTypeSp);
        final MaterialAutoCompleteSpinner edtsoilNameSp = layout.findViewById(R.id.edtsoilNameSp);
        final MaterialAutoCompleteSpinner edtLayerNoSp = layout.findViewById(R.id.no_layer);
        final MaterialAutoCompleteSpinner edtSoilColor = layout.findViewById(R.id.edtSoilColor);
        final MaterialAutoCompleteSpinner edtState = layout.findViewById(R.id.edtState);
        final MaterialAutoCompleteSpinner edtHumidity = layout.findViewById(R.id.edtHumidity);
        final MaterialAutoCompleteSpinner edtCompactness = layout.findViewById(R.id.edtCompactness);


        final MaterialAutoCompleteSpinner timesSp = layout.findViewById(R.id.timesSp);
        final MaterialAutoCompleteSpinner geoYearsSp = layout.findViewById(R.id.geoYearsSp);
        final MaterialAutoCompleteSpinner geoOriginSp = layout.findViewById(R.id.geoOriginSp);
        final MaterialAutoCompleteSpinner edtWeatheringDegree = layout.findViewById(R.id.edtWeatheringDegree);
        final MyMaterialEditText edtCrossLayerDepth = layout.findViewById(R.id.edtCrossLayerDepth);
        final MyMaterialEditText edtDescribe = layout.findViewById(R.id.edtDescribe);
        Button last_time_btn = layout.findViewById(R.id.last_time_btn);
        last_time_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Assumes the button's direct parent also contains edtDescribe and tem_btn,
                // because both are looked up from it.
                LinearLayout currentLayout = (LinearLayout) v.getParent();
                MyMaterialEditText currentDescribeEdt = currentLayout.findViewById(R.id.edtDescribe);

                // Every row except the one tagged 1 copies the description of the row directly
                // above it in the container.
                if ((int) currentLayout.findViewById(R.id.tem_btn).getTag() != 1) {
                    // Finds the clicked row's current position by tag and reads the sibling at
                    // i-1. Starting at 1 guarantees that a previous row exists.
                    for (int i = 1; i < rulerRockSoilLl.getChildCount(); i++) {
                        LinearLayout currentRockSoilLayout = (LinearLayout) rulerRockSoilLl.getChildAt(i);
                        int currentTag = (int) currentRockSoilLayout.findViewById(R.id.tem_btn).getTag();
                        int clickTag = (int) currentLayout.findViewById(R.id.tem_btn).getTag();
                        if (currentTag == clickTag) {
                            LinearLayout preLayout = (LinearLayout) rulerRockSoilLl.getChildAt(i - 1);
                            MyMaterialEditText preDescribe = preLayout.findViewById(R.id.edtDescribe);
                            MyMaterialEditText currentDescribe = currentLayout.findViewById(R.id.edtDescribe);
                            currentDescribe.setText(preDescribe.getText().toString());
                            return;
                        }
                    }
                } else {
                    // For the row tagged 1, there is nothing to copy when no prior record or no
                    // stored entries exist, so the description is cleared.
                    if (previousRecord == null
                            || TextUtils.isEmpty(previousRecord.getBackRulerRecordDescribeModelListJson())) {
                        currentDescribeEdt.setText("");
                        return;
                    }
                    if (!TextUtils.isEmpty(previousRecord.getBackRulerRecordDescribeModelListJson())) {
                        List<BackRulerRecordDescribe> list = GsonHolder.fromJsonArray(previousRecord.getBackRulerRecordDescribeModelListJson(), BackRulerRecordDescribe.class);
                        if (list.size() > 0) {
                            // Takes the description of the last stored entry of the prior record,
                            // which is the last layer in its stored order.
                            currentDescribeEdt.setText(list.get(list.size() -1).getSoilDescription());
                            currentDescribeEdt.setSelection(currentDescribeEdt.length());
                            return;
                        }
                    }
                    currentDescribeEdt.setText("");
                }
            }
        });
        // Assigns the next tag to this row. onActivityResult and the last-time button rely on it
        // to find the row later.
        iRockSoilLayoutIndex++;
        layout.findViewById(R.id.tem_btn).setTag(iRockSoilLayoutIndex);
        layout.findViewById(R.id.tem_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Remembers which row asked for a template, because the result arrives through
                // onActivityResult without any reference to the view.
                iRockSoilLayoutResult = (int) v.getTag();
                Bundle bundle = new Bundle();
                bundle.putString("text", edtDescribe.getText().toString());
                Intent intent = new Intent(getActivity(), TemplateListActivity.class);
                intent.putExtras(bundle);
                startActivityForResult(intent, REQUSET_CODE_TEMPLATE);
            }
        });

        // Each spinner gets a freshly built option list, so later changes to one row's list cannot
        // affect another row.
        edtsoilTypeSp.setAdapter(getActivity(), getSoilTypeList(), 2);
        edtHumidity.setAdapter(getActivity(), getHumidityList(), 2);
        edtSoilColor.setAdapter(getActivity(), getColorList(), 2);
        edtCompactness.setAdapter(getActivity(), getCompactnesList(), 2);
        timesSp.setAdapter(getActivity(), getTimesList(), 2);
        geoYearsSp.setAdapter(getActivity(), getGeoYearsList(), 2);
        geoOriginSp.setAdapter(getActivity(), getGeoOriginList(), 2);
        // The layer-number spinner starts with no options.
        edtLayerNoSp.setAdapter(getActivity(), new ArrayList<>(), 2);
        // The weathering spinner starts with the TYPE_SST list; picking a type or restoring
        // describe switches it later.
        List<Parameter> list = ((BackstageRecordNewEditActivity)getActivity()).parameterDao.getParameterList("碎石土_风化程度");
        edtWeatheringDegree.setAdapter(getActivity(), list);
        List<Parameter> stateList = ((BackstageRecordNewEditActivity)getActivity()).parameterDao.getParameterList("粉黏互层_状态");
        // The first entry of this parameter list is removed before the list is shown as state
        // options.
        if(stateList.size() >0){
            stateList.remove(0);
        }
        edtState.setAdapter(getActivity(), stateList, 2);
        edtsoilTypeSp.setOnItemClickListener(new MaterialAutoCompleteSpinner.OnItemClickListener() {
            @Override
            public void onItemClick(int index) {
                String value = "";
                // An index of -1 or one past the list gives an empty type. getSoilNameList then
                // finds no match, and the name spinner gets an empty list.
                if (index != -1 && index < soilTypeList.size()) {
                    value = soilTypeList.get(index).getName();
                }
                // Choosing a type replaces the name options and clears any name already entered,
                // so a name from another type cannot remain.
                edtsoilNameSp.setAdapter(getActivity(), getSoilNameList(value), 2);
                edtsoilNameSp.setText("");
                edtsoilNameSp.setEnabled(true);
                clearText();
                // Only the three weathering types show the spinner, with TYPE_SST taking its own
                // list and both rock types sharing the other. In every case the entered degree is
                // cleared just after.
                if (value.equals(TYPE_SST) || value.equals(TYPE_YS_1) || value.equals(TYPE_YS_2)) {
                    edtWeatheringDegree.setVisibility(View.VISIBLE);
                    List<Parameter> list = value.equals(TYPE_SST) ? ((BackstageRecordNewEditActivity)getActivity()).parameterDao.getParameterList("碎石土_风化程度")
                    : ((BackstageRecordNewEditActivity)getActivity()).parameterDao.getParameterList("岩石_风化程度");
                    edtWeatheringDegree.setAdapter(getActivity(), list);
                } else {
                    edtWeatheringDegree.setVisibility(View.GONE);
                }
                edtWeatheringDegree.setText("");
            }
        });


        // Restores a stored entry. The type spinner shows getSoilName and the name spinner shows
        // getRockSoilName, which mirrors how getCrossLayerRecorde writes them back.
        if (describe != null) {
            edtsoilTypeSp.setText(emptyIfNull(describe.getSoilName()));
            edtsoilNameSp.setText(emptyIfNull(describe.getRockSoilName()));
            edtLayerNoSp.setText(emptyIfNull(describe.getLayerNo()));
            edtSoilColor.setText(emptyIfNull(describe.getColor()));
            edtState.setText(emptyIfNull(describe.getState()));
            edtHumidity.setText(emptyIfNull(describe.getHumidity()));
            edtCompactness.setText(emptyIfNull(describe.getCompactness()));
            timesSp.setText(emptyIfNull(describe.getGeologEra()));
            geoYearsSp.setText(emptyIfNull(describe.getGeologYear()));
            geoOriginSp.setText(emptyIfNull(describe.getGeologicalCauses()));
            edtWeatheringDegree.setText(emptyIfNull(describe.getWeatheringDegree()));
            edtCrossLayerDepth.setText(emptyIfNull(describe.getCrossLayerDepth()));
            edtDescribe.setText(emptyIfNull(describe.getSoilDescription()));
            // A stored entry without a soil name is treated as an empty name.
            String soilName = emptyIfNull(describe.getSoilName());
            // Visibility and weathering options follow the stored type, as in the click listener,
            // but the stored degree is written back instead of cleared. When describe is null, the
            // spinner keeps its inflated visibility.
            if (soilName.equals(TYPE_SST) || soilName.equals(TYPE_YS_1) || soilName.equals(TYPE_YS_2)) {
                edtWeatheringDegree.setVisibility(View.VISIBLE);
                List<Parameter> weatheringList = soilName.equals(TYPE_SST) ? ((BackstageRecordNewEditActivity)getActivity()).parameterDao.getParameterList("碎石土_风化程度")
                : ((BackstageRecordNewEditActivity)getActivity()).parameterDao.getParameterList("岩石_风化程度");
                edtWeatheringDegree.setAdapter(getActivity(), weatheringList);
                edtWeatheringDegree.setText(emptyIfNull(describe.getWeatheringDegree()));
            } else {
                edtWeatheringDegree.setVisibility(View.GONE);
            }
        }
        // Every input starts enabled; setRockSoilItemEnable can lock them afterwards.
        edtsoilTypeSp.setEnabled(true);
        edtLayerNoSp.setEnabled(true);
        edtSoilColor.setEnabled(true);
        edtState.setEnabled(true);
        edtHumidity.setEnabled(true);
        edtCompactness.setEnabled(true);
        timesSp.setEnabled(true);
        geoYearsSp.setEnabled(true);
        geoOriginSp.setEnabled(true);
        edtWeatheringDegree.setEnabled(true);
        edtCrossLayerDepth.setEnabled(true);
        edtDescribe.setEnabled(true);
    }

    /**
     * 设置岩土item中所有的view是否可编辑
     * @param enabled
     */
    public void setRockSoilItemEnable(boolean enabled) {
        // Applies the enabled flag to every input in every row. When editing is off, the last-time
        // button, the template button and the bottom line are hidden.
        for (int i = 0; i < rulerRockSoilLl.getChildCount(); i ++) {
            View currentLayout = rulerRockSoilLl.getChildAt(i);
            currentLayout.findViewById(R.id.edtsoilTypeSp).setEnabled(enabled);
            currentLayout.findViewById(R.id.edtsoilNameSp).setEnabled(enabled);
            currentLayout.findViewById(R.id.no_layer).setEnabled(enabled);
            currentLayout.findViewById(R.id.edtSoilColor).setEnabled(enabled);
            currentLayout.findViewById(R.id.edtState).setEnabled(enabled);
            currentLayout.findViewById(R.id.edtHumidity).setEnabled(enabled);
            currentLayout.findViewById(R.id.edtCompactness).setEnabled(enabled);
            currentLayout.findViewById(R.id.timesSp).setEnabled(enabled);
            currentLayout.findViewById(R.id.geoYearsSp).setEnabled(enabled);
            currentLayout.findViewById(R.id.geoOriginSp).setEnabled(enabled);
            currentLayout.findViewById(R.id.edtWeatheringDegree).setEnabled(enabled);
            currentLayout.findViewById(R.id.edtCrossLayerDepth).setEnabled(enabled);
            currentLayout.findViewById(R.id.edtDescribe).setEnabled(enabled);

            currentLayout.findViewById(R.id.last_time_btn).setVisibility(enabled? View.VISIBLE: View.GONE);
            currentLayout.findViewById(R.id.tem_btn).setVisibility(enabled? View.VISIBLE: View.GONE);
            currentLayout.findViewById(R.id.bottom_line).setVisibility(enabled? View.VISIBLE: View.GONE);
            // The first row's delete button stays invisible in both modes, keeping at least one
            // row.
            if ( i == 0) {
                currentLayout.findViewById(R.id.btnDel).setVisibility(View.INVISIBLE);
            } else {
                currentLayout.findViewById(R.id.btnDel).setVisibility(enabled? View.VISIBLE: View.INVISIBLE);
            }

        }
    }


    /**
     * 获取交互变层数据
     * @param list
     */
    public void getCrossLayerRecorde(List<BackRulerRecordDescribe> list) {
        // Appends one entry per row, in display order, to the caller's list without clearing it
        // first, so passing a list that already has entries adds to them.
        for (int i = 0; i < rulerRockSoilLl.getChildCount(); i ++) {
            View currentLayout = rulerRockSoilLl.getChildAt(i);
            MaterialAutoCompleteSpinner edtRockSoilSp = currentLayout.findViewById(R.id.edtsoilTypeSp);
            MaterialAutoCompleteSpinner edtMainNameSp = currentLayout.findViewById(R.id.edtsoilNameSp);
            MaterialAutoCompleteSpinner edtLayerNoSp = currentLayout.findViewById(R.id.no_layer);
            MaterialAutoCompleteSpinner edtColorSp = currentLayout.findViewById(R.id.edtSoilColor);
            MaterialAutoCompleteSpinner edtState = currentLayout.findViewById(R.id.edtState);
            MaterialAutoCompleteSpinner edtHumiditySp = currentLayout.findViewById(R.id.edtHumidity);
            MaterialAutoCompleteSpinner edtCompactness = currentLayout.findViewById(R.id.edtCompactness);

            MaterialAutoCompleteSpinner timesSp = currentLayout.findViewById(R.id.timesSp);
            MaterialAutoCompleteSpinner geoYearsSp = currentLayout.findViewById(R.id.geoYearsSp);
            MaterialAutoCompleteSpinner geoOriginSp = currentLayout.findViewById(R.id.geoOriginSp);
            MaterialAutoCompleteSpinner edtWeatheringDegree = currentLayout.findViewById(R.id.edtWeatheringDegree);
            MyMaterialEditText edtRockChangeDepth = currentLayout.findViewById(R.id.edtCrossLayerDepth);
            MyMaterialEditText edtDescribe = currentLayout.findViewById(R.id.edtDescribe);

            BackstageRecord.BackRulerRecordDescribe swba = new BackstageRecord.BackRulerRecordDescribe();
            // IDs, recorder and coordinates come from the record and the host activity, so every
            // entry from one call shares them. Only the row inputs differ.
            swba.setBackRulerRecordID(record.getBackRulerRecordID());
            swba.setProjectID(record.getProjectID());
            swba.setHoleID(record.getHoleID());
            swba.setCrossLayerDepth(edtRockChangeDepth.getText().toString());
            // Keep this type-to-soilName and name-to-rockSoilName mapping in step with the restore
            // code in initRockSoilItemValue.
            swba.setSoilName(edtRockSoilSp.getText().toString());
            swba.setRockSoilName(edtMainNameSp.getText().toString());
            swba.setColor(edtColorSp.getText().toString());
            swba.setWeatheringDegree(edtWeatheringDegree.getText().toString());
            swba.setHumidity(edtHumiditySp.getText().toString());
            swba.setCompactness(edtCompactness.getText().toString());
            swba.setState(edtState.getText().toString());
            swba.setRecorderID(record.getRecorderID());
            swba.setBaiduX(((BackstageRecordNewEditActivity) getActivity()).getBaiduX());
            swba.setBaiduY(((BackstageRecordNewEditActivity) getActivity()).getBaiduY());
            // Every entry gets the time of this call, not the time its row was edited.
            swba.setRecordTime(DateUtil.getCurrentTime());
            swba.setLayerNo(edtLayerNoSp.getText().toString());
            swba.setGeologEra(timesSp.getText().toString());
            swba.setGeologYear(geoYearsSp.getText().toString());
            swba.setGeologicalCauses(geoOriginSp.getText().toString());
            swba.setSoilDescription(edtDescribe.getText().toString());
            list.add(swba);
        }
    }

    /**
     * 验证交互变层输入
     * @param startDepth
     * @param endDepth
     * @return
     */
    public boolean validatorRulerRockSoilLl(String startDepth, String endDepth) {
        // Checks the rows top to bottom and stops at the first invalid field. It sets an error on
        // that field, records its position in scrollY and returns false.
        scrollY = 0;
        for (int i = 0; i < rulerRockSoilLl.getChildCount(); i ++) {
            View currentLayout = rulerRockSoilLl.getChildAt(i);
            MaterialAutoCompleteSpinner edtRockSoilSp = currentLayout.findViewById(R.id.edtsoilTypeSp);
            if (TextUtils.isEmpty(edtRockSoilSp.getText().toString())) {
                edtRockSoilSp.setError("岩土分类不能为空");
                if (scrollY == 0) {
                    scrollY = ((BackstageRecordNewEditActivity) getActivity()).getLocationOnScreen(edtRockSoilSp);
                }
                return false;
            }

            MaterialAutoCompleteSpinner edtMainNameSp = currentLayout.findViewById(R.id.edtsoilNameSp);
            if (TextUtils.isEmpty(edtMainNameSp.getText().toString())) {
                edtMainNameSp.setError("岩土定名不能为空");
                if (scrollY == 0) {
                    scrollY = ((BackstageRecordNewEditActivity) getActivity()).getLocationOnScreen(edtMainNameSp);
                }
                return false;
            }

            MyMaterialEditText edtCrossLayerDepth = currentLayout.findViewById(R.id.edtCrossLayerDepth);
            // Depth checks start at the second row, because the first row's depth field is hidden.
            // startDepth and endDepth must be numeric strings, or parseFloat throws
            // NumberFormatException.
            if (i > 0) {
                if (TextUtils.isEmpty(edtCrossLayerDepth.getText().toString())) {
                    edtCrossLayerDepth.setError("请输入变层深度");
                    if (scrollY == 0) {
                        scrollY = ((BackstageRecordNewEditActivity) getActivity()).getLocationOnScreen(edtCrossLayerDepth);
                    }
                    return false;
                }
                // A depth must lie between startDepth and endDepth inclusive. For example, with a
                // range of 2.0 to 10.0, a depth of 1.5 or 10.5 is rejected.
                if (Float.parseFloat(edtCrossLayerDepth.getText().toString()) < Float.parseFloat(startDepth)) {
                    edtCrossLayerDepth.setError("变层深度不能小于开始深度");
                    if (scrollY == 0) {
                        scrollY = ((BackstageRecordNewEditActivity) getActivity()).getLocationOnScreen(edtCrossLayerDepth);
                    }
                    return false;
                }
                if (Float.parseFloat(edtCrossLayerDepth.getText().toString()) > Float.parseFloat(endDepth)) {
                    edtCrossLayerDepth.setError("变层深度不能大于终止深度");
                    if (scrollY == 0) {
                        scrollY = ((BackstageRecordNewEditActivity) getActivity()).getLocationOnScreen(edtCrossLayerDepth);
                    }
                    return false;
                }
                // Compares each depth with the next row only when the next depth is filled in. An
                // empty next depth is reported when the loop reaches that row.
                if (i + 1 < rulerRockSoilLl.getChildCount()){
                    View nextLayout = rulerRockSoilLl.getChildAt(i + 1);
                    MyMaterialEditText nextEdtCrossLayerDepth = nextLayout.findViewById(R.id.edtCrossLayerDepth);
                    if (!TextUtils.isEmpty(nextEdtCrossLayerDepth.getText().toString())) {
                        if (Float.parseFloat(edtCrossLayerDepth.getText().toString()) > Float.parseFloat(nextEdtCrossLayerDepth.getText().toString())) {
                            String content = YunKan.isJiaoGuiYuan()?"分层记录":"岩土记录";
                            // For example, if row (1) has depth 5.0 and row (2) has 3.5, the error
                            // is set on row (1)'s depth and names both labels.
                            edtCrossLayerDepth.setError(content + "(" + i + ")" + "的变层深度不能大于" + content + "(" + (i+1) + ")" + "的变层深度");
                            if (scrollY == 0) {
                                scrollY = ((BackstageRecordNewEditActivity) getActivity()).getLocationOnScreen(edtCrossLayerDepth);
                            }
                            return false;
                        }
                    }
                }
            }

        }
        return true;
    }

    /**
     * Used to write possibly null stored fields into text views.
     */
    public String emptyIfNull(String value) {
        return value == null? "" : value;
    }

    /**
     * Rebuilds soilTypeList from the cached models, one name each in the resource's order. The
     * field is replaced on every call, so it always matches the adapter of the row built last.
     */
    private List<Parameter> getSoilTypeList() {
        if (soilTypeModelList == null) {
            soilTypeModelList = getSoilTypeModelList();
        }
        soilTypeList = new ArrayList<>();
        for (SoilTypeModel model : soilTypeModelList) {
            soilTypeList.add(new Parameter(model.getName()));
        }
        return soilTypeList;
    }

    /**
     * Returns the items of the first model whose name equals the type, ignoring case. An unknown
     * or empty type gives an empty list.
     */
    private List<Parameter> getSoilNameList(String type) {
        if (soilTypeModelList == null) {
            soilTypeModelList = getSoilTypeModelList();
        }
        soilNameList = new ArrayList<>();
        for (SoilTypeModel model : soilTypeModelList) {
            if (!model.getName().equalsIgnoreCase(type)) continue;
            for (String name : model.getItems()) soilNameList.add(new Parameter(name));
            break;
        }
        return soilNameList;
    }

    /**
     * Reads the raw soiltype resource as UTF-8 and decodes it as a JSON array of SoilTypeModel.
     */
    private List<SoilTypeModel> getSoilTypeModelList() {
        List<SoilTypeModel> list = new ArrayList<>();
        InputStream inStream = null;
        try {
            inStream = getResources().openRawResource(R.raw.soiltype);
            // Sizes the buffer from available() and fills it with a single read() call.
            byte[] buffer = new byte[inStream.available()];
            inStream.read(buffer);
            String temp = new String(buffer, StandardCharsets.UTF_8);
            list = GsonHolder.fromJsonArray(temp, SoilTypeModel.class);

            // Under isChuanKanYun, extra names are appended to two named models. Because callers
            // cache the result, this happens once per fragment instance.
            if (YunKan.isChuanKanYun()) {
                for (SoilTypeModel model : list) {
                    if (model.getName().equals("软土")) {
                        model.getItems().add("淤泥质土");
                        model.getItems().add("泥炭质土");
                    }
                    if (model.getName().equals("混合土")) {
                        model.getItems().add("含卵石黏土");
                        model.getItems().add("含卵石粉质黏土");
                        model.getItems().add("含黏土卵石");
                        model.getItems().add("含粉质黏土卵石");
                    }
                }
            }
        } catch (Exception e) {
            // Any failure is logged, and the method returns whatever list was last assigned, which
            // may be the empty initial list, an empty spinner.
            e.printStackTrace();
        } finally {
            // The stream is closed in every path, and a failing close is ignored.
            if (inStream != null) try { inStream.close(); } catch (IOException ex) {}
        }
        return list;
    }

    private List<Parameter> getHumidityList() {
        // Humidity options come from the host activity's parameterDao under FT_HUMIDITY.
        humidityList = ((BackstageRecordNewEditActivity) getActivity()).parameterDao.getParameterList(FT_HUMIDITY);
        return humidityList;
    }

    /**
     * 密实程度
     * @return
     */
    public List<Parameter> getCompactnesList() {
        // Fixed compactness options. Arrays.asList gives a fixed-size list, so callers cannot add
        // to or remove from it.
        compactnesList = Arrays.asList(new Parameter("松散"), new Parameter("稍密"), new Parameter("中密"), new Parameter("密实"), new Parameter("很密"),
                new Parameter("无充填"), new Parameter("半充填"), new Parameter("全充填"));
        return compactnesList;
    }

    /**
     * 颜色
     * @return
     */
    public List<Parameter> getColorList() {
        // Base color options, built in a growable list so that the isChuanKanYun block below can
        // extend it.
        colorList = new ArrayList<>();
        colorList.addAll(Arrays.asList(new Parameter("杂色"),
                new Parameter("灰褐色"),
                new Parameter("灰黑色"),
                new Parameter("灰黄色"),
                new Parameter("灰白色"),
                new Parameter("深灰色"),
                new Parameter("黄褐色"),
                new Parameter("褐红色"),
                new Parameter("黄白色"),
                new Parameter("灰色"),
                new Parameter("褐灰色"),
                new Parameter("黄灰色"),
                new Parameter("浅灰色"),
                new Parameter("黄红色"),
                new Parameter("青灰色"),
                new Parameter("红褐色"),
                new Parameter("肉红色"),
                new Parameter("浅肉红色")
        ));
        // Under isChuanKanYun, extra colors are appended after the base list, in the array's
        // order.
        if (YunKan.isChuanKanYun()) {
            String[] items = {"褐色", "褐黄色", "黄色", "棕褐色", "黑色", "黑灰色", "砖红色", "黑褐色", "褐黄~褐红色","棕黄色", "紫色", "棕色", "棕色", "棕红色",
                    "浅黄色", "紫红色", "灰绿色", "浅红色", "棕黑色", "暗绿色", "银灰色"};
            for (String item: items) colorList.add(new Parameter(item));
        }
        return colorList;
    }

    /**
     * 地质年代
     * @return
     */
    public List<Parameter> getTimesList() {
        // Fixed list of era symbols in a fixed-size list; no flag adds entries to it.
        geoTimesList = Arrays.asList(
                new Parameter("Q"),
                new Parameter("N"),
                new Parameter("E"),
                new Parameter("K"),
                new Parameter("J"),
                new Parameter("T"),
                new Parameter("P"),
                new Parameter("C"),
                new Parameter("D"),
                new Parameter("S"),
                new Parameter("O"),
                new Parameter("∈"),
                new Parameter("Z"),
                new Parameter("Nh"),
                new Parameter("Qb"),
                new Parameter("Jx"),
                new Parameter("Ch"),
                new Parameter("Ht"),
                new Parameter("Pt"),
                new Parameter("Ar"),
                new Parameter("γ")
        );
        return geoTimesList;
    }

    /**
     * 地质成因
     * @return
     */
    private List<Parameter> getGeoOriginList() {

        // Origin codes shown in the geoOriginSp spinner. The list is growable so that
        // flag-specific codes can be appended.
        geoOriginList = new ArrayList<>();
        geoOriginList.addAll(Arrays.asList(new Parameter("al"),
                new Parameter("pl"),
                new Parameter("dl"),
                new Parameter("el"),
                new Parameter("eol"),
                new Parameter("gl"),
                new Parameter("fgl"),
                new Parameter("h"),
                new Parameter("mc"),
                new Parameter("m"),
                new Parameter("ch"),
                new Parameter("ml"),
                new Parameter("al+pl"),
                new Parameter("del"),
                new Parameter("o"),
                new Parameter("pd"),
                new Parameter("sef"),
                new Parameter("b"),
                new Parameter("l"),
                new Parameter("col"),
                new Parameter("pr"),
                new Parameter("l+h"),
                new Parameter("dl+el"),
                new Parameter("ch"),
                new Parameter("pr"),
                new Parameter("dl+pl"),
                new Parameter("1"),
                new Parameter("2"),
                new Parameter("3"),
                new Parameter("4"),
                new Parameter("1-2"),
                new Parameter("2-3"),
                new Parameter("3-4")
        ));
        // Under isChuanKanYun, three more origin codes are appended after the base list.
        if (YunKan.isChuanKanYun()) {
            String[] items = {"col+dl", "set", "fal"};
            for (String item: items) geoOriginList.add(new Parameter(item));
        }
        return geoOriginList;
    }

    /**
     * 地质年代编号列表
     * @return
     */
    private List<Parameter> getGeoYearsList() {

        // Year codes shown in geoYearsSp, built in a growable list so the isChuanKanYun block can
        // extend it.
        geoYearsList = new ArrayList<>();
        geoYearsList.addAll(Arrays.asList(
                new Parameter("b"),
                new Parameter("1b"),
                new Parameter("2b"),
                new Parameter("bx"),
                new Parameter("3bx"),
                new Parameter("c"),
                new Parameter("3c"),
                new Parameter("d"),
                new Parameter("1d"),
                new Parameter("2d"),
                new Parameter("3d"),
                new Parameter("1ds"),
                new Parameter("ds"),
                new Parameter("f"),
                new Parameter("1f"),
                new Parameter("g"),
                new Parameter("1g"),
                new Parameter("2g"),
                new Parameter("3g"),
                new Parameter("h"),
                new Parameter("1h"),
                new Parameter("2h"),
                new Parameter("hx"),
                new Parameter("2hx"),
                new Parameter("j"),
                new Parameter("1j"),
                new Parameter("Jx"),
                new Parameter("3Jx"),
                new Parameter("l"),
                new Parameter("1l"),
                new Parameter("2l"),
                new Parameter("3l"),
                new Parameter("lj"),
                new Parameter("1lj"),
                new Parameter("lr"),
                new Parameter("1lr"),
                new Parameter("m"),
                new Parameter("1m"),
                new Parameter("2m"),
                new Parameter("3m"),
                new Parameter("my"),
                new Parameter("2my"),
                new Parameter("n"),
                new Parameter("1n"),
                new Parameter("2n"),
                new Parameter("p"),
                new Parameter("2p"),
                new Parameter("3p"),
                new Parameter("q"),
                new Parameter("1q"),
                new Parameter("2q"),
                new Parameter("r"),
                new Parameter("s"),
                new Parameter("1s"),
                new Parameter("2s"),
                new Parameter("3s"),
                new Parameter("S"),
                new Parameter("3S"),
                new Parameter("sl"),
                new Parameter("1sl"),
                new Parameter("sn"),
                new Parameter("3sn"),
                new Parameter("sp"),
                new Parameter("1sp"),
                new Parameter("t"),
                new Parameter("1t"),
                new Parameter("w"),
                new Parameter("1w"),
                new Parameter("2w"),
                new Parameter("3w"),
                new Parameter("x"),
                new Parameter("1x"),
                new Parameter("2x"),
                new Parameter("1xh"),
                new Parameter("xj"),
                new Parameter("3xj"),
                new Parameter("z"),
                new Parameter("1z"),
                new Parameter("2z"),
                new Parameter("zl"),
                new Parameter("1zl"),
                new Parameter("1"),
                new Parameter("2"),
                new Parameter("3"),
                new Parameter("4"),
                new Parameter("5"),
                new Parameter("6")
        ));
        // Under isChuanKanYun, extra year codes are appended after the base list, in the array's
        // order.
        if (YunKan.isChuanKanYun()) {
            String[] items = {"1+2", "2j", "2sn", "1-2z", "2c", "3x"};
            for (String item: items) geoYearsList.add(new Parameter(item));
        }
        return geoYearsList;
    }

    private void clearText() {

    }

    public void setEnabled(boolean enabled) {
    }


}
