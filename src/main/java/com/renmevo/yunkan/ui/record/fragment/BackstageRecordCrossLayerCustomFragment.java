/*
 * Builds and manages a vertical stack of editable soil/rock layer entries in a record-editing
 * screen, with one inflated item view per layer held in rulerRockSoilLl. The arguments supply the
 * record, hole and project. onActivityCreated restores the saved layers from the record's JSON, or
 * adds one blank layer, and each item's dropdowns are filled by setSpinnerAdapter from template,
 * combination and option tables. When option relations exist, picking a value in an item's "地层编号"
 * dropdown runs linkageQuery, which narrows the option lists of the other dropdowns in that same
 * item. The host activity calls validatorRulerRockSoilLl and then getCrossLayerRecorde to check
 * and collect the layers, and setRockSoilItemEnable to switch editing on or off; several of these
 * paths cast the host to BackstageRecordNewEditActivity.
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

import androidx.fragment.app.Fragment;

import com.renmevo.yunkan.R;
import com.renmevo.yunkan.YunKan;
import com.renmevo.yunkan.db.NameOptionDao;
import com.renmevo.yunkan.db.NameOptionRelationDao;
import com.renmevo.yunkan.db.NameTemplateCombinationDao;
import com.renmevo.yunkan.db.NameTemplateDao;
import com.renmevo.yunkan.db.TemplateDao;
import com.renmevo.yunkan.model.EnterpriseParameterNameOption;
import com.renmevo.yunkan.model.EnterpriseParameterNameOptionRelation;
import com.renmevo.yunkan.model.EnterpriseParameterNameTemplate;
import com.renmevo.yunkan.model.EnterpriseParameterNameTemplateCombination;
import com.renmevo.yunkan.model.GeotechnicalDescriptionTemplate;
import com.renmevo.yunkan.model.ParameterNameTemplate;
import com.renmevo.yunkan.model.Project;
import com.renmevo.yunkan.ui.hole.model.HoleInfo;
import com.renmevo.yunkan.ui.record.BackstageRecordNewEditActivity;
import com.renmevo.yunkan.ui.record.TemplateListActivity;
import com.renmevo.yunkan.ui.record.model.BackstageRecord;
import com.renmevo.yunkan.util.DateUtil;
import com.renmevo.yunkan.util.DialogUtil;
import com.renmevo.yunkan.util.FileUtil;
import com.renmevo.yunkan.util.GsonHolder;
import com.renmevo.yunkan.util.LogUtil;
import com.renmevo.yunkan.view.MaterialAutoCustomSpinner;
import com.renmevo.yunkan.view.MyMaterialEditText;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Items are told apart by the Integer tag on their tem_btn rather than by their position in
 * rulerRockSoilLl. The list fields below are reassigned by setSpinnerAdapter every time an item is
 * added, so they hold the data loaded for the most recently added item.
 */
public class BackstageRecordCrossLayerCustomFragment extends Fragment {
    /**
     * Counter that gives each new item's tem_btn its tag. It is only ever incremented, once per
     * item in initRockSoilItemValue, so tags stay distinct even after deletions, and the first
     * item ever added gets tag 1, which last_time_btn treats specially.
     */
    private int iRockSoilLayoutIndex = 0;
    /**
     * Tag of the item whose template button was pressed last; onActivityResult matches it against
     * each item's tem_btn tag to decide which description receives the returned text.
     */
    private int iRockSoilLayoutResult = 0;
    /**
     * Request code passed to startActivityForResult for TemplateListActivity and checked again in
     * onActivityResult.
     */
    private static final int REQUSET_CODE_TEMPLATE = 1100;
    /**
     * Container whose direct children are the layer item views; every loop in this class walks it
     * by index, and index 0 is always the top item, whose depth field is hidden.
     */
    private LinearLayout rulerRockSoilLl;
    private BackstageRecord record;
    private HoleInfo holeInfo;
    /**
     * Record returned by record.getRecord for the current hole; only last_time_btn on the item
     * tagged 1 reads it, taking the description of its last saved layer.
     */
    private BackstageRecord previousRecord;
    /**
     * The three soil-type values below are the only ones for which a restored layer shows its
     * weathering-degree field.
     */
    public static final String TYPE_SST = "碎石土";
    public static final String TYPE_YS_1 = "软质岩石";
    public static final String TYPE_YS_2 = "硬质岩石";
    private final String FT_HUMIDITY = "粉土_湿度";
    Project project;
    NameTemplateDao nameTemplateDao = null;
    /**
     * Conditions for the relation query, keyed by head value. linkageQuery only ever stores the
     * "地层编号" key, so the map holds zero or one entry, shared by all items.
     */
    Map<String, String> querMap = new HashMap<>();
    /**
     * Parameter definitions read from the raw rocksoil JSON; reloaded on every setSpinnerAdapter
     * call.
     */
    List<ParameterNameTemplate> allParameterList;
    /**
     * Relations of the chosen template, loaded in setSpinnerAdapter. They decide between the
     * linked and unlinked dropdown setup and are read later by getOptionRelationListByDiCengId and
     * resetItem, so those need setSpinnerAdapter to have run first.
     */
    List<EnterpriseParameterNameOptionRelation> optionRelationList;
    /**
     * Expanded "地层编号" option list built in setSpinnerAdapter, in which each entry carries a
     * combined label; resetItem reuses it instead of rebuilding it.
     */
    List<EnterpriseParameterNameOption> nameOptionDiCengBianHaoList;
    /**
     * Reset to 0 at the start of each validation run and set only for the single field that fails,
     * since every failed check returns at once.
     */
    int dy;//验证错误时该条记录在屏幕中的位置

    /**
     * Fragments are recreated through this no-argument constructor, so every input has to come
     * from the arguments bundle read in onCreate.
     */
    public BackstageRecordCrossLayerCustomFragment() {
        // Required empty public constructor
    }

    /**
     * Reads the inputs from the arguments, so getArguments() must be non-null. A "record" entry
     * also requires a "hole" entry, because holeInfo is dereferenced right away. "project" is not
     * optional in practice: setSpinnerAdapter dereferences project for every item that gets added.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments().containsKey("record")) {
            record = (BackstageRecord) getArguments().getSerializable("record");
            holeInfo = (HoleInfo) getArguments().getSerializable("hole");
            // Looks up the earlier record for this hole through the record itself; the result may
            // be null, and last_time_btn checks for that.
            previousRecord = record.getRecord(getActivity(), holeInfo.getHoleID());
        }
        if (getArguments().containsKey("project")){
            project = (Project) getArguments().getSerializable("project");
        }
    }

    /**
     * Only inflates the container layout and keeps a reference to rulerRockSoilLl; items are added
     * later in onActivityCreated, once the record and project are available.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_backstage_crosslayout, container, false);
        this.rulerRockSoilLl = (LinearLayout) view.findViewById(R.id.rulerRockSoilLl);
        return view;
    }

    /**
     * Rebuilds one item per saved layer. record must be non-null here, which means the "record"
     * argument is required even though onCreate checks for it.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        String recordListJson = record.getBackRulerRecordDescribeModelListJson();
        // With no saved JSON, a single blank item is added, so the list is never empty after this
        // step.
        if (!TextUtils.isEmpty(recordListJson)) {
            List<BackstageRecord.BackRulerRecordDescribe> lists = GsonHolder.fromJsonArray(recordListJson, BackstageRecord.BackRulerRecordDescribe.class);
            // Sorting before adding matters: the titles and the hidden depth field of item 0 are
            // chosen by position while items are added, so the restored order becomes the
            // displayed order.
            sortByCrossLayerDepth(lists);
            for (BackstageRecord.BackRulerRecordDescribe model : lists) {
                addRulerRockSoilLlLayout(model);
            }
        } else {
            addRulerRockSoilLlLayout(null);
        }
    }

    /**
     * Receives the text chosen in TemplateListActivity. The result is applied only for RESULT_OK,
     * and only to the item whose tem_btn tag equals iRockSoilLayoutResult; if that item was
     * deleted in the meantime, nothing is written.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUSET_CODE_TEMPLATE:
                BackstageRecordNewEditActivity activity = (BackstageRecordNewEditActivity) getActivity();
                if (resultCode == Activity.RESULT_OK) {
                    // data is dereferenced without a check, so an OK result must come with an
                    // Intent carrying "text".
                    String describe = data.getStringExtra("text");
                    //添加一个查找判断
                    for (int i = 0; i < rulerRockSoilLl.getChildCount(); i++) {
                        View child = rulerRockSoilLl.getChildAt(i);
                        // Matches by tag rather than by index because deletions shift positions
                        // while tags stay fixed.
                        if (((Integer) child.findViewById(R.id.tem_btn).getTag()) == iRockSoilLayoutResult) {
                            MaterialAutoCustomSpinner edtDescribe = (MaterialAutoCustomSpinner) (child.findViewById(R.id.edtDescribe));
                            edtDescribe.setText(describe);
                            edtDescribe.setSelection(edtDescribe.length());
                            // Returns as soon as the matching item is updated; tags are unique, so
                            // no later item could match.
                            return;
                        }
                    }
                }
                break;
        }
    }

    /**
     * Sorts in place by ascending layer-change depth, leaving index 0 where it is: the outer loop
     * starts at 1, so only entries 1 and up are compared and swapped. Each compared depth must
     * parse as a float, otherwise parseFloat throws NumberFormatException. Example: depths [x,
     * "3.5", "1.2", "2.0"]; i=1 swaps with 1.2, giving [x, 1.2, 3.5, 2.0]; i=2 swaps 3.5 with 2.0,
     * giving [x, 1.2, 2.0, 3.5].
     */
    private void sortByCrossLayerDepth(List<BackstageRecord.BackRulerRecordDescribe> list) {
        if (list.size() <= 1) {
            return;
        }
        // Selection-style swap sort: after pass i, position i holds the smallest depth among
        // positions i and later, so the work is quadratic in the number of layers.
        for (int i=1;i<list.size();i++) {
            for (int j=i+1;j<list.size();j++) {
                if (Float.parseFloat(list.get(i).getCrossLayerDepth()) > Float.parseFloat(list.get(j).getCrossLayerDepth())) {
                    BackstageRecord.BackRulerRecordDescribe model = list.get(j);
                    list.set(j, list.get(i));
                    list.set(i, model);
                }
            }
        }
    }

    /**
     * Inflates one layer item, wires its collapse and delete buttons, titles it by its position
     * and appends it. model is null for a blank item, or a saved layer whose values are written
     * into the fields.
     */
    public void addRulerRockSoilLlLayout(BackstageRecord.BackRulerRecordDescribe model) {
        // Inflated without a parent, so the item layout's own root layout parameters are not
        // applied; addView at the end attaches it to rulerRockSoilLl.
        final LinearLayout child = (LinearLayout) LayoutInflater.from(getActivity()).inflate(R.layout.layout_backstage_add_rock_custom_item, null);
        final LinearLayout rootcontent = (LinearLayout) child.findViewById(R.id.rootcontent);
        final View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Header click toggles the item body between VISIBLE and GONE; GONE removes it
                // from layout, so collapsed items take up no space.
                rootcontent.setVisibility(rootcontent.getVisibility() == View.GONE ? View.VISIBLE : View.GONE);
            }
        };
        child.findViewById(R.id.layout_DropDown).setOnClickListener(listener);
        // Deletion asks for confirmation through DialogUtil.showSubmit and runs the removal only
        // in the confirm listener.
        child.findViewById(R.id.btnDel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DialogUtil.showSubmit(getActivity(), "确定删除？", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // child is the captured item view itself, so the right item is removed
                        // even if its index has changed since it was added.
                        rulerRockSoilLl.removeView(child);
                        //重新刷新序号
                        for (int i=0; i<rulerRockSoilLl.getChildCount(); i++) {
                            String text = YunKan.isJiaoGuiYuan() ? "分层记录":"岩土记录";
                            TextView title = ((LinearLayout)rulerRockSoilLl.getChildAt(i)).findViewById(R.id.RockItemText);
                            // Renumbers every remaining item after a removal: index 0 gets the
                            // bare title and index i gets "(i)". Example: after deleting the
                            // second of three items, the old third becomes "岩土记录(1)", or "分层记录(1)"
                            // when YunKan.isJiaoGuiYuan() is true.
                            if (i != 0) {
                                text += "("+ i +")";
                            }
                            title.setText(text);
                        }
                    }
                });
            }
        });
        TextView rockItemText = (TextView) child.findViewById(R.id.RockItemText);
        String text = YunKan.isJiaoGuiYuan() ? "分层记录":"岩土记录";
        // The child count before addView is this item's future index. Example: two existing items
        // give the new one the suffix "(2)".
        if (rulerRockSoilLl.getChildCount() != 0) {
            text +=  "("+ rulerRockSoilLl.getChildCount() +")";
        }
        rockItemText.setText(text);
        // The first item has no depth field and cannot be deleted; validatorRulerRockSoilLl and
        // setRockSoilItemEnable rely on this by skipping depth checks and keeping the delete
        // button hidden at index 0.
        if (rulerRockSoilLl.getChildCount() == 0) {
            child.findViewById(R.id.edtCrossLayerDepth).setVisibility(View.GONE);
            child.findViewById(R.id.btnDel).setVisibility(View.INVISIBLE);
        }
        initRockSoilItemValue(child, model);
        rulerRockSoilLl.addView(child);
    }

    /**
     * Wires the item's buttons, assigns its tag, attaches the dropdown adapters and, when model is
     * non-null, writes the saved values into the fields. All fields are enabled at the end,
     * whatever the current enable state of the other items.
     */
    private void initRockSoilItemValue(final LinearLayout child, BackstageRecord.BackRulerRecordDescribe model) {
        final MaterialAutoCustomSpinner edtSoilTypeSp = (MaterialAutoCustomSpinner) child.findViewById(R.id.edtsoilTypeSp);//岩土分类
        final MaterialAutoCustomSpinner edtSoilNameSp = (MaterialAutoCustomSpinner) child.findViewById(R.id.edtsoilNameSp);//岩土名称
        final MaterialAutoCustomSpinner no_layer = (MaterialAutoCustomSpinner) child.findViewById(R.id.no_layer);  //地层编号
        final MaterialAutoCustomSpinner edtSoilColor = (MaterialAutoCustomSpinner) child.findViewById(R.id.edtSoilColor);  //岩土颜色
        final MaterialAutoCustomSpinner edtState = (MaterialAutoCustomSpinner) child.findViewById(R.id.edtState);  //岩土状态
        final MaterialAutoCustomSpinner edtHumidity = (MaterialAutoCustomSpinner) child.findViewById(R.id.edtHumidity);  //岩土湿度
        final MaterialAutoCustomSpinner edtCompactness = (MaterialAutoCustomSpinner) child.findViewById(R.id.edtCompactness);  //岩土密实度
        final MaterialAutoCustomSpinner timesSp = (MaterialAutoCustomSpinner) child.findViewById(R.id.timesSp);  //地质时代
        final MaterialAutoCustomSpinner era = (MaterialAutoCustomSpinner) child.findViewById(R.id.geoYearsSp);  //地质年代
        final MaterialAutoCustomSpinner geoOriginSp = (MaterialAutoCustomSpinner) child.findViewById(R.id.geoOriginSp);//地质成因
        final MaterialAutoCustomSpinner edtWeatheringDegree = (MaterialAutoCustomSpinner) child.findViewById(R.id.edtWeatheringDegree);  //岩石风化程度
        final MyMaterialEditText edtCrossLayerDepth = (MyMaterialEditText) child.findViewById(R.id.edtCrossLayerDepth);//变层深度
        final MaterialAutoCustomSpinner edtDescribe = (MaterialAutoCustomSpinner) child.findViewById(R.id.edtDescribe);//岩土描述
        final Button last_time_btn = (Button) child.findViewById(R.id.last_time_btn);
        final View tem_btn = child.findViewById(R.id.tem_btn);
        // Fills this item's description either from the item just above it or, for the item tagged
        // 1, from the last layer of previousRecord.
        last_time_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Assumes the button's direct parent is the container that also holds edtDescribe
                // and tem_btn; a layout change that nests the button deeper would break these
                // lookups.
                LinearLayout rootcontent = (LinearLayout) v.getParent();
                MaterialAutoCustomSpinner edtDescribe = (MaterialAutoCustomSpinner) rootcontent.findViewById(R.id.edtDescribe);
                // Tag 1 marks the first item ever created, which is always at index 0 because that
                // item cannot be deleted. Any other item copies from its predecessor.
                if ((Integer)rootcontent.findViewById(R.id.tem_btn).getTag() != 1) {
                    // Finds this item's current index by tag, starting at 1 so that
                    // getChildAt(i-1) always exists, and copies that predecessor's description
                    // text.
                    for (int i=1;i<rulerRockSoilLl.getChildCount();i++) {
                        if (((Integer)((LinearLayout) rulerRockSoilLl.getChildAt(i)).findViewById(R.id.tem_btn).getTag()).intValue() == ((Integer)rootcontent.findViewById(R.id.tem_btn).getTag()).intValue()) {
                            LinearLayout layout = (LinearLayout) rulerRockSoilLl.getChildAt(i-1);
                            MaterialAutoCustomSpinner lastDescribe = (MaterialAutoCustomSpinner) layout.findViewById(R.id.edtDescribe);
                            ((MaterialAutoCustomSpinner) rootcontent.findViewById(R.id.edtDescribe)).setText(lastDescribe.getText().toString());
                            break;
                        }
                    }
                } else if (previousRecord == null || TextUtils.isEmpty(previousRecord.getBackRulerRecordDescribeModelListJson())) {
                    // No earlier record, or no saved layers in it, clears the description instead
                    // of leaving older text.
                    edtDescribe.setText("");
                } else if (!TextUtils.isEmpty(previousRecord.getBackRulerRecordDescribeModelListJson())) {
                    // Parses the earlier record's layer list and uses its last element, in stored
                    // order, as the source description.
                    List<BackstageRecord.BackRulerRecordDescribe> describeList = GsonHolder.fromJsonArray(previousRecord.getBackRulerRecordDescribeModelListJson(), BackstageRecord.BackRulerRecordDescribe.class);
                    if (describeList.size() > 0) {
                        BackstageRecord.BackRulerRecordDescribe lastLayer = describeList.get(describeList.size() - 1);
                        edtDescribe.setText(lastLayer.getSoilDescription());
                        edtDescribe.setSelection(edtDescribe.length());
                    } else {
                        edtDescribe.setText("");
                    }
                } else {
                    edtDescribe.setText("");
                }
            }
        });
        // The tag is assigned before any click can happen, and because the counter is a field it
        // keeps growing across all items. Example: adding three items gives tags 1, 2 and 3;
        // deleting 2 and adding one more gives tag 4.
        iRockSoilLayoutIndex++;
        tem_btn.setTag(iRockSoilLayoutIndex);
        tem_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Records which item asked for a template so the result can be routed back. The
                // current description is passed along as "text" so the template screen can start
                // from it.
                iRockSoilLayoutResult = (int) v.getTag();
                Bundle bundle = new Bundle();
                bundle.putString("text", edtDescribe.getText().toString());
                Intent intent = new Intent(getActivity(), TemplateListActivity.class);
                intent.putExtras(bundle);
                startActivityForResult(intent, REQUSET_CODE_TEMPLATE);
            }
        });
        // Runs the template and option lookups for this item alone, so every item added repeats
        // the database work.
        setSpinnerAdapter(child);
        // Values are restored only for a saved layer; a blank item keeps the layout's defaults,
        // including the visibility of edtWeatheringDegree.
        if (model != null) {
            edtSoilTypeSp.setText(emptyIfNull(model.getSoilName()));
            edtSoilNameSp.setText(emptyIfNull(model.getRockSoilName()));
            no_layer.setText(emptyIfNull(model.getLayerNo()));
            edtSoilColor.setText(emptyIfNull(model.getColor()));
            edtState.setText(emptyIfNull(model.getState()));
            edtHumidity.setText(emptyIfNull(model.getHumidity()));
            edtCompactness.setText(emptyIfNull(model.getCompactness()));
            timesSp.setText(emptyIfNull(model.getGeologEra()));
            era.setText(emptyIfNull(model.getGeologYear()));
            geoOriginSp.setText(emptyIfNull(model.getGeologicalCauses()));
            edtWeatheringDegree.setText(emptyIfNull(model.getWeatheringDegree()));
            edtCrossLayerDepth.setText(emptyIfNull(model.getCrossLayerDepth()));
            edtDescribe.setText(emptyIfNull(model.getSoilDescription()));
            //根据分类设置风化程度的显隐
            String type = emptyIfNull(model.getSoilName());//类型
            // Shows the weathering field only for the three rock and gravel types; for any other
            // type, including an empty one, it is hidden, though its value stays in the view and
            // is still collected by getCrossLayerRecorde.
            if (type.equals(TYPE_SST) || type.equals(TYPE_YS_1) || type.equals(TYPE_YS_2)) {
                edtWeatheringDegree.setVisibility(View.VISIBLE);
                edtWeatheringDegree.setText(emptyIfNull(model.getWeatheringDegree()));
            } else {
                edtWeatheringDegree.setVisibility(View.GONE);
            }
        }
        // New items always start editable, even when the other items are currently disabled;
        // setRockSoilItemEnable must be called again afterwards to bring them in line.
        edtSoilTypeSp.setEnabled(true);
        edtSoilNameSp.setEnabled(true);
        no_layer.setEnabled(true);
        edtSoilColor.setEnabled(true);
        edtState.setEnabled(true);
        edtHumidity.setEnabled(true);
        edtCompactness.setEnabled(true);
        timesSp.setEnabled(true);
        era.setEnabled(true);
        geoOriginSp.setEnabled(true);
        edtWeatheringDegree.setEnabled(true);
        edtCrossLayerDepth.setEnabled(true);
        edtDescribe.setEnabled(true);
    }

    /**
     * Applies one editable or read-only state to every current item. In read-only mode the helper
     * buttons and bottom line are removed from layout, and delete buttons are kept invisible.
     */
    public void setRockSoilItemEnable(boolean isEnable) {
        for (int i=0; i<rulerRockSoilLl.getChildCount();i++) {
            View child = rulerRockSoilLl.getChildAt(i);
            child.findViewById(R.id.edtsoilTypeSp).setEnabled(isEnable);
            child.findViewById(R.id.edtsoilNameSp).setEnabled(isEnable);
            child.findViewById(R.id.no_layer).setEnabled(isEnable);
            child.findViewById(R.id.edtSoilColor).setEnabled(isEnable);
            child.findViewById(R.id.edtState).setEnabled(isEnable);
            child.findViewById(R.id.edtHumidity).setEnabled(isEnable);
            child.findViewById(R.id.edtCompactness).setEnabled(isEnable);
            child.findViewById(R.id.timesSp).setEnabled(isEnable);
            child.findViewById(R.id.geoYearsSp).setEnabled(isEnable);
            child.findViewById(R.id.geoOriginSp).setEnabled(isEnable);
            child.findViewById(R.id.edtWeatheringDegree).setEnabled(isEnable);
            child.findViewById(R.id.edtCrossLayerDepth).setEnabled(isEnable);
            (child.findViewById(R.id.edtDescribe)).setEnabled(isEnable);
            child.findViewById(R.id.last_time_btn).setVisibility(isEnable ? View.VISIBLE : View.GONE);
            child.findViewById(R.id.tem_btn).setVisibility(isEnable ? View.VISIBLE : View.GONE);
            child.findViewById(R.id.bottom_line).setVisibility(isEnable ? View.VISIBLE : View.GONE);
            // The first item's delete button stays invisible in both modes, matching
            // addRulerRockSoilLlLayout, so the top layer can never be removed.
            if (i == 0) {
                child.findViewById(R.id.btnDel).setVisibility(View.INVISIBLE);
            } else {
                child.findViewById(R.id.btnDel).setVisibility(isEnable ? View.VISIBLE: View.INVISIBLE);
            }
        }
    }

    /**
     * Appends one new layer model per item to the caller's list, in display order, so lists[k]
     * corresponds to item k. Nothing is validated here; callers run validatorRulerRockSoilLl
     * first.
     */
    public void getCrossLayerRecorde(List<BackstageRecord.BackRulerRecordDescribe> lists) {
        for (int i = 0; i < rulerRockSoilLl.getChildCount(); i++) {
            // The host cast is needed for the Baidu coordinates; each model takes the activity's
            // current position, not a value saved per layer.
            BackstageRecordNewEditActivity activity = (BackstageRecordNewEditActivity) getActivity();
            View child = rulerRockSoilLl.getChildAt(i);
            final MaterialAutoCustomSpinner edtSoilTypeSp = (MaterialAutoCustomSpinner) child.findViewById(R.id.edtsoilTypeSp);//岩土分类
            final MaterialAutoCustomSpinner edtSoilNameSp = (MaterialAutoCustomSpinner) child.findViewById(R.id.edtsoilNameSp);//岩土名称
            final MaterialAutoCustomSpinner no_layer = (MaterialAutoCustomSpinner) child.findViewById(R.id.no_layer);  //地层编号
            final MaterialAutoCustomSpinner edtSoilColor = (MaterialAutoCustomSpinner) child.findViewById(R.id.edtSoilColor);  //岩土颜色
            final MaterialAutoCustomSpinner edtState = (MaterialAutoCustomSpinner) child.findViewById(R.id.edtState);  //岩土状态
            final MaterialAutoCustomSpinner edtHumidity = (MaterialAutoCustomSpinner) child.findViewById(R.id.edtHumidity);  //岩土湿度
            final MaterialAutoCustomSpinner edtCompactness = (MaterialAutoCustomSpinner) child.findViewById(R.id.edtCompactness);  //岩土密实度
            final MaterialAutoCustomSpinner timesSp = (MaterialAutoCustomSpinner) child.findViewById(R.id.timesSp);  //地质时代
            final MaterialAutoCustomSpinner era = (MaterialAutoCustomSpinner) child.findViewById(R.id.geoYearsSp);  //地质年代
            final MaterialAutoCustomSpinner geoOriginSp = (MaterialAutoCustomSpinner) child.findViewById(R.id.geoOriginSp);//地质成因
            final MaterialAutoCustomSpinner edtWeatheringDegree = (MaterialAutoCustomSpinner) child.findViewById(R.id.edtWeatheringDegree);  //岩石风化程度
            final MyMaterialEditText edtCrossLayerDepth = (MyMaterialEditText) child.findViewById(R.id.edtCrossLayerDepth);//变层深度
            final MaterialAutoCustomSpinner edtDescribe = (MaterialAutoCustomSpinner) child.findViewById(R.id.edtDescribe);//岩土描述
            BackstageRecord.BackRulerRecordDescribe crossRecordModel = new BackstageRecord.BackRulerRecordDescribe();
            crossRecordModel.setBackRulerRecordID(record.getBackRulerRecordID());
            crossRecordModel.setProjectID(record.getProjectID());
            crossRecordModel.setHoleID(record.getHoleID());
            // Depth is copied as raw text; for item 0 the field is hidden and normally empty, so
            // the first model's depth may be "".
            crossRecordModel.setCrossLayerDepth(edtCrossLayerDepth.getText().toString());
            crossRecordModel.setSoilName(edtSoilTypeSp.getText().toString());
            crossRecordModel.setRockSoilName(edtSoilNameSp.getText().toString());
            crossRecordModel.setColor(edtSoilColor.getText().toString());
            crossRecordModel.setWeatheringDegree(edtWeatheringDegree.getText().toString());
            crossRecordModel.setHumidity(edtHumidity.getText().toString());
            crossRecordModel.setCompactness(edtCompactness.getText().toString());
            crossRecordModel.setState(edtState.getText().toString());
            crossRecordModel.setRecorderID(record.getRecorderID());
            crossRecordModel.setBaiduX(activity.getBaiduX());
            crossRecordModel.setBaiduY(activity.getBaiduY());
            // Every model is stamped with the time of collection, not the time the layer was
            // entered.
            crossRecordModel.setRecordTime(DateUtil.getCurrentTime());
            crossRecordModel.setLayerNo(no_layer.getText().toString());
            crossRecordModel.setGeologEra(timesSp.getText().toString());
            crossRecordModel.setGeologYear(era.getText().toString());
            crossRecordModel.setGeologicalCauses(geoOriginSp.getText().toString());
            crossRecordModel.setSoilDescription(edtDescribe.getText().toString());
            lists.add(crossRecordModel);
        }
    }

    public void setEnabled(boolean isFixed) {
    }

    /**
     * Checks the items top to bottom and stops at the first problem, setting an error on that
     * field, recording its screen position in dy and returning false. Every item needs a type and
     * a name. Items after the first also need a depth within [holeStartDepth, holeEndDepth] that
     * is not greater than the next item's non-empty depth. Depths and hole bounds must parse as
     * floats, otherwise parseFloat throws.
     */
    public boolean validatorRulerRockSoilLl(String holeStartDepth, String holeEndDepth) {
        // Cleared so that a stale position from an earlier run cannot be mistaken for the current
        // failure.
        dy = 0;
        for (int i = 0; i < rulerRockSoilLl.getChildCount(); i++) {
            View child = rulerRockSoilLl.getChildAt(i);
            MaterialAutoCustomSpinner edtsoilTypeSp = (MaterialAutoCustomSpinner) child.findViewById(R.id.edtsoilTypeSp);
            if (TextUtils.isEmpty(edtsoilTypeSp.getText().toString())) {
                edtsoilTypeSp.setError("岩土分类不能为空");
                if (dy == 0) {
                    dy = ((BackstageRecordNewEditActivity) getActivity()).getLocationOnScreen(edtsoilTypeSp);
                }
                return false;
            }

            MaterialAutoCustomSpinner edtsoilNameSp = (MaterialAutoCustomSpinner) child.findViewById(R.id.edtsoilNameSp);
            if (TextUtils.isEmpty(edtsoilNameSp.getText().toString())) {
                edtsoilNameSp.setError("岩土定名不能为空");
                if (dy == 0) {
                    dy = ((BackstageRecordNewEditActivity) getActivity()).getLocationOnScreen(edtsoilNameSp);
                }
                return false;
            }
            MyMaterialEditText edtCrossLayerDepth = (MyMaterialEditText) child.findViewById(R.id.edtCrossLayerDepth);
            // Item 0 has no depth field, so the depth checks begin at index 1.
            if (i > 0) {
                if (TextUtils.isEmpty(edtCrossLayerDepth.getText().toString())) {
                    edtCrossLayerDepth.setError("请输入变层深度");
                    if (dy == 0) {
                        dy = ((BackstageRecordNewEditActivity) getActivity()).getLocationOnScreen(edtCrossLayerDepth);
                    }
                    return false;
                }
                //变层深度不能小于开始深度，不能大于终止深度
                if (Float.parseFloat(edtCrossLayerDepth.getText().toString()) < Float.parseFloat(holeStartDepth)) {
                    // Example: start "2.0" with depth "1.5" fails here; start "2.0", end "10",
                    // depth "10" passes both range checks because equality is allowed.
                    edtCrossLayerDepth.setError("变层深度不能小于开始深度");
                    if (dy == 0) {
                        dy = ((BackstageRecordNewEditActivity) getActivity()).getLocationOnScreen(edtCrossLayerDepth);
                    }
                    return false;
                }
                if (Float.parseFloat(edtCrossLayerDepth.getText().toString()) > Float.parseFloat(holeEndDepth)) {
                    edtCrossLayerDepth.setError("变层深度不能大于终止深度");
                    if (dy == 0) {
                        dy = ((BackstageRecordNewEditActivity) getActivity()).getLocationOnScreen(edtCrossLayerDepth);
                    }
                    return false;
                }
                //变层深度不能大于下一条记录的变层深度
                if ((i + 1) < rulerRockSoilLl.getChildCount()) {
                    // Compares against the next item only; a chain like 3 ≤ 5 ≤ 8 is checked
                    // pairwise on successive iterations.
                    MyMaterialEditText next_layer = (MyMaterialEditText) rulerRockSoilLl.getChildAt(i + 1).findViewById(R.id.edtCrossLayerDepth);
                    // An empty next depth skips the comparison; the next iteration then reports
                    // that item's missing depth.
                    if (TextUtils.isEmpty(next_layer.getText().toString())) {
                        continue;
                    }
                    // Example: item 1 at "6" and item 2 at "4" fails with an error naming records
                    // (1) and (2); equal depths pass.
                    if (Float.parseFloat(edtCrossLayerDepth.getText().toString()) > Float.parseFloat(next_layer.getText().toString())) {
                        String text = YunKan.isJiaoGuiYuan() ? "分层记录":"岩土记录";
                        edtCrossLayerDepth.setError(text + "("+ i + ")" + "的变层深度不能大于" + text + "(" + (i+1) + ")" + "的变层深度");
                        if (dy == 0) {
                            dy = ((BackstageRecordNewEditActivity) getActivity()).getLocationOnScreen(edtCrossLayerDepth);
                        }
                        return false;
                    }
                }
            }
        }
        return true;
    }

    /**
     * Sets up every dropdown of one item. It works out the project's template, attaches order,
     * head name and width to each parameter, merges parameters into combined heads, sorts the
     * heads by order, and then either wires linked option lists (when relations exist) or plain
     * option lists from the option table. The spinner's contentDescription and real text set here
     * are what linkageQuery, resetItem and setAllAdapter later rely on.
     */
    private void setSpinnerAdapter(LinearLayout crossLayerItem) {
        // Also refreshes the shared fields read by the other helpers.
        allParameterList = getParameterList();
        nameTemplateDao = new NameTemplateDao(getActivity());
        //2.根据项目获取模板
        GeotechnicalDescriptionTemplate defaultTemplate = new TemplateDao(getActivity()).getByProjectID(project.getProjectID());
        // Prefers the template stored for this project ID; without one, the project's own template
        // IDs string is used as the template ID.
        String defaultTemplateID = defaultTemplate == null ? project.getTemplateIDs() : defaultTemplate.getTemplateID();
        //3.获取替换值
        List<EnterpriseParameterNameTemplate> templateList = nameTemplateDao.getParameterNameList(defaultTemplateID);
        // Keeps only parameters that appear in the template, matching IDs case-insensitively. A
        // parameter is added once per matching template entry and mutated in place, so it may
        // appear more than once.
        List<ParameterNameTemplate> tempList = new ArrayList<>();
        for (ParameterNameTemplate rock : allParameterList) {
            for (EnterpriseParameterNameTemplate template : templateList) {
                if (!rock.getParameterNameID().equalsIgnoreCase(template.getParamID())) {
                    continue;
                }
                rock.setOrder(template.getOrder());
                rock.setHeadName(template.getHeadName());
                rock.setHeadWidth(template.getHeadWidth());
                tempList.add(rock);
            }
        }

        //获取合并的字段
        NameTemplateCombinationDao combinationNameDao = new NameTemplateCombinationDao(getActivity());
        // The combination rows are looked up with project.getTemplateIDs(), which can differ from
        // defaultTemplateID when the project has its own stored template.
        List<EnterpriseParameterNameTemplateCombination> combinationList = combinationNameDao.getList(project.getTemplateIDs());
        for (EnterpriseParameterNameTemplateCombination combination : combinationList) {
            // Builds headValues by joining member values with "/" in nameIDs order. Example:
            // nameIDs "a/b" whose parameters have values "颜色" and "湿度" gives "颜色/湿度"; IDs not in
            // tempList are left out.
            String[] nameID = combination.getNameIDs().split("/");
            StringBuffer headValue = new StringBuffer();
            for (String id : nameID) {
                for (ParameterNameTemplate template : tempList) {
                    if (!id.equalsIgnoreCase(template.getParameterNameID())) {
                        continue;
                    }
                    // The slash is added only after the first value, so the result never starts
                    // with "/".
                    headValue.append(headValue.length() == 0 ? template.getParameterNameValue() : "/" + template.getParameterNameValue());
                }
            }
            combination.setHeadValues(headValue.toString());
        }
        List<EnterpriseParameterNameTemplateCombination> tempList1 = new ArrayList<>();
        for (ParameterNameTemplate template : tempList) {
            // Membership is a case-insensitive substring test on nameIDs, so the first combination
            // whose ID string contains this parameter's ID is used.
            EnterpriseParameterNameTemplateCombination combination = isHeBing(combinationList, template);
            if (combination != null) {
                String order = template.getOrder();
                // "0" counts as unset, otherwise the smaller order wins, so a combination ends
                // with the smallest order of its members. Example: orders "0", then member "5"
                // gives "5", then member "3" gives "3". Both values must be integer strings.
                if (combination.getOrders().equalsIgnoreCase("0") || Integer.parseInt(combination.getOrders()) > Integer.parseInt(order)) {
                    combination.setOrders(order);
                }
                // Duplicates are detected through the combination type's equals; for a real
                // combination this is the same shared object, so later members only update its
                // order, head name and width.
                if (!tempList1.contains(combination)) {
                    tempList1.add(combination);
                } else {
                    int index = tempList1.indexOf(combination);
                    EnterpriseParameterNameTemplateCombination cparam = tempList1.get(index);
                    cparam.setOrders(combination.getOrders());
                    cparam.setHeadName(combination.getHeadName());
                    cparam.setHeadWidth(combination.getHeadWidth());
                }
            } else {
                // A parameter that belongs to no combination becomes a head of its own, so the
                // rest of the method can treat both kinds alike.
                EnterpriseParameterNameTemplateCombination combination1 = new EnterpriseParameterNameTemplateCombination();
                combination1.setHeadValues(template.getParameterNameValue());
                combination1.setNameIDs(template.getParameterNameID());
                combination1.setTemplateID(project.getTemplateIDs());
                combination1.setHeadName(template.getHeadName());
                combination1.setHeadWidth(template.getHeadWidth());
                combination1.setOrders(template.getOrder());
                if (!tempList1.contains(combination1)) {
                    tempList1.add(combination1);
                }
            }
        }
        //排序
        Collections.sort(tempList1, new Comparator<EnterpriseParameterNameTemplateCombination>() {
            @Override
            public int compare(EnterpriseParameterNameTemplateCombination o1, EnterpriseParameterNameTemplateCombination o2) {
                // Ascending by integer order; a non-numeric order throws NumberFormatException
                // during the sort.
                return (Integer.parseInt(o1.getOrders()) > Integer.parseInt(o2.getOrders()) ? 1 : (Integer.parseInt(o1.getOrders()) == Integer.parseInt(o2.getOrders()) ? 0 : -1));
            }
        });
        LogUtil.e("模版的字段headList1:==========>" + GsonHolder.toJson(tempList1));

        //获取是否有联动关系
        NameOptionRelationDao relationDao = new NameOptionRelationDao(getActivity());
        // The relation rows come from the project's template, as resolved above; an empty list
        // means no linked dropdowns for this item.
        optionRelationList = relationDao.getListByTemplateID(defaultTemplateID);
        if (!optionRelationList.isEmpty()) {
            LogUtil.e("=================有配置关联关系");
            NameOptionDao nameOptionDao = new NameOptionDao(getActivity());
            //设置spinner适配器
            for (EnterpriseParameterNameTemplateCombination template : tempList1) {
                // Options for a head come from the relation rows, not from the full option table,
                // so only values that appear in some relation are offered.
                final List<EnterpriseParameterNameOption> optionList = getNameOptionList(template.getHeadValues(), optionRelationList);
                // Heads with no matching view in this item, including every merged head containing
                // "/", are skipped.
                final MaterialAutoCustomSpinner box = getSpinner(crossLayerItem, template.getHeadValues());
                if (box == null) {
                    continue;
                }
                // An empty head name falls back to the head value, so the hint and label below are
                // never blank.
                if (TextUtils.isEmpty(template.getHeadName())) {
                    template.setHeadName(template.getHeadValues());
                }
                // The "地层编号" list is expanded so that each option is labelled with its linked
                // rock-soil names and state text.
                if (template.getHeadValues().equals("地层编号")) {
                    String oldLayer = "";
                    for (int i=0; i<optionList.size(); i++) {
                        EnterpriseParameterNameOption option = optionList.get(i);
                        // Looks up the rock-soil name option IDs linked to this layer option; the
                        // DAO joins their values, and the parentheses are stripped before
                        // splitting on "/".
                        List<String> conditions = getOptionRelationListByDiCengId(option.getOptionID());
                        String condition = nameOptionDao.getOptionValues(conditions).replace("(","");
                        condition = condition.replace(")","");
                        // Copies inserted in an earlier step share the option value, so this check
                        // skips them. Example: options [L1, L2] where L1 links "x/y" give [L1(x),
                        // L1(y), L2] after i=0; i=1 is skipped as a repeat of L1, and i=2 expands
                        // L2. Adjacent originals with the same value are skipped too.
                        if (oldLayer.equals(option.getOptionValue())) {
                            continue;
                        }
                        oldLayer = option.getOptionValue();
                        String[] values = condition.split("/");
                        // The original is replaced in place: it is removed at i and one copy per
                        // split value is inserted at i, so later indexes shift by (pieces − 1).
                        optionList.remove(i);
                        String zhuangTaiText = getZhuangTaiText(option.getOptionID(), template.getHeadValues());
                        for (int m=0; m<values.length; m++) {
                            EnterpriseParameterNameOption opt = new EnterpriseParameterNameOption();
                            opt.setID(option.getID());
                            opt.setOptionID(option.getOptionID());
                            opt.setTemplateID(option.getTemplateID());
                            opt.setParamID(option.getParamID());
                            opt.setOptionValue(option.getOptionValue());
                            opt.setOptionValueTag(option.getOptionValueTag());
                            // Label format is value, two spaces, then "(piece，state)" using a
                            // full-width comma; getZhuangTaiText supplies the state part.
                            opt.setOptionCombination(option.getOptionValue() + "  (" + values[m] + "，" + zhuangTaiText + ")");
                            opt.setRemark(option.getRemark());
                            opt.setCreateTime(option.getCreateTime());
                            optionList.add(i, opt);
                        }
                    }
                    // Kept so that resetItem can restore this expanded list later without
                    // repeating the work.
                    nameOptionDiCengBianHaoList = optionList;
                }
                box.setHint(template.getHeadName() != null ? template.getHeadName() : template.getHeadValues());
                box.setFloatingLabelText(template.getHeadName() != null ? template.getHeadName() : template.getHeadValues());
                // The name IDs stored here are what setAllAdapter reads back to find the spinner's
                // options in the relation map; a "/" in them marks a merged head.
                box.setContentDescription(template.getNameIDs());
                // The real text holds the head value; linkageQuery acts only when it equals
                // "地层编号", and resetItem uses it to rebuild the list.
                box.setRealText(template.getHeadValues());
                box.setAdapter(false, optionList);
                box.setOnItemClickListener(new MaterialAutoCustomSpinner.OnItemClickListener() {
                    @Override
                    public void onItemClick(int position) {
                        // A valid position runs linkage with the chosen option's ID; any other
                        // position clears the hidden text instead.
                        if (position != -1 && position < box.getParameterList().size()) {
                            EnterpriseParameterNameOption selectOption = (EnterpriseParameterNameOption) box.getParameterList().get(position);
                            linkageQuery(selectOption.getOptionID(), box.getRealText(), box);
                        } else {
                            box.setHideText("");
                        }
                    }
                });
            }
        } else {
            //设置spinner适配器
            NameOptionDao optionDao = new NameOptionDao(getActivity());
            // Fallback used without relations: each head gets every option of its parameter IDs
            // for this template, and no click listener, so no linkage happens.
            for (EnterpriseParameterNameTemplateCombination template : tempList1) {
                if (TextUtils.isEmpty(template.getHeadName())) {
                    template.setHeadName(template.getHeadValues());
                }
                MaterialAutoCustomSpinner box = getSpinner(crossLayerItem, template.getHeadValues());
                if (box == null) {
                    continue;
                }
                List<EnterpriseParameterNameOption> list = optionDao.getParamIDList(template.getNameIDs(), project.getTemplateIDs());
                box.setHint(template.getHeadName() != null ? template.getHeadName() : template.getHeadValues());
                box.setFloatingLabelText(template.getHeadName() != null ? template.getHeadName() : template.getHeadValues());
                box.setContentDescription(template.getNameIDs());
                box.setRealText(template.getHeadValues());
                box.setAdapter(false, list);
            }
        }
    }

    /**
     * Maps a head value to the matching dropdown of one item by exact, case-insensitive
     * comparison; any other value, such as "备注" or a merged "颜色/湿度", returns null.
     */
    private MaterialAutoCustomSpinner getSpinner(LinearLayout crossLayerItem, String value) {
        MaterialAutoCustomSpinner box = null;
        if (value.equalsIgnoreCase("地层编号")) {
            box = (MaterialAutoCustomSpinner) crossLayerItem.findViewById(R.id.no_layer);
        } else if (value.equalsIgnoreCase("地质时代")) {
            box = (MaterialAutoCustomSpinner) crossLayerItem.findViewById(R.id.timesSp);
        } else if (value.equalsIgnoreCase("岩土名称")) {
            box = (MaterialAutoCustomSpinner) crossLayerItem.findViewById(R.id.edtsoilNameSp);
        } else if (value.equalsIgnoreCase("颜色")) {
            box = (MaterialAutoCustomSpinner) crossLayerItem.findViewById(R.id.edtSoilColor);
        } else if (value.equalsIgnoreCase("密实度")) {
            box = (MaterialAutoCustomSpinner) crossLayerItem.findViewById(R.id.edtCompactness);
        } else if (value.equalsIgnoreCase("风化程度")) {
            box = (MaterialAutoCustomSpinner) crossLayerItem.findViewById(R.id.edtWeatheringDegree);
        } else if (value.equalsIgnoreCase("岩土分类")) {
            box = (MaterialAutoCustomSpinner) crossLayerItem.findViewById(R.id.edtsoilTypeSp);
        } else if (value.equalsIgnoreCase("湿度")) {
            box = (MaterialAutoCustomSpinner) crossLayerItem.findViewById(R.id.edtHumidity);
        } else if (value.equalsIgnoreCase("描述")) {
            box = (MaterialAutoCustomSpinner) crossLayerItem.findViewById(R.id.edtDescribe);
        } else if (value.equalsIgnoreCase("地质成因")) {
            box = (MaterialAutoCustomSpinner) crossLayerItem.findViewById(R.id.geoOriginSp);
        } else if (value.equalsIgnoreCase("状态")) {
            box = (MaterialAutoCustomSpinner) crossLayerItem.findViewById(R.id.edtState);
        } else if (value.equalsIgnoreCase("地质年代")) {
            box = (MaterialAutoCustomSpinner) crossLayerItem.findViewById(R.id.geoYearsSp);
        }
        return box;
    }

    /**
     * Collects option IDs for one head from every relation row and loads those options. A merged
     * head (with "/") produces a joined ID string per row, and rows whose parts are all missing
     * are dropped. IDs are deduplicated in a HashSet, so the returned order does not follow the
     * relation order.
     */
    private List<EnterpriseParameterNameOption> getNameOptionList(String template, List<EnterpriseParameterNameOptionRelation> list) {
        List<EnterpriseParameterNameOption> optionList = new ArrayList<>();
        String tempID = null;
        String optionID = "";
        Set<String> optionIDList = new HashSet<>();
        for (EnterpriseParameterNameOptionRelation relation : list) {
            // Merged head example: "颜色/湿度" with a row whose YanSe is "c1" and ShiDu is null gives
            // "c1/空"; a row with both null gives "空/空" and is skipped.
            if (template.contains("/")) {
                String[] titleList = template.split("/");
                StringBuilder builder = new StringBuilder();
                for (int j = 0; j < titleList.length; j++) {
                    // Placeholder "空" keeps the part positions aligned for IDs that are missing.
                    optionID = getOptionID(titleList[j], relation);
                    if (optionID == null) {
                        optionID = "空";
                    }
                    if (builder.length() > 0) {
                        optionID = "/" + optionID;
                    }
                    builder.append(optionID);
                }
                //如果是需要合并的，并且全部值都是空的；则合并的这个字段就是空；
                if (!TextUtils.isEmpty(builder.toString().replace("/", "").replace("空", ""))) {
                    // The whole joined string is stored as one ID and passed to getOption below;
                    // only options the DAO returns non-null are kept.
                    optionIDList.add(builder.toString());
                }
            } else {
                // Single head: picks the relation column named by the head. tempID is not reset
                // between rows, but each recognised head overwrites it, and an unrecognised head
                // leaves it null, so nothing is added.
                if (template.equalsIgnoreCase("地层编号")) {
                    tempID = relation.getDiCengBianHao();
                } else if (template.equalsIgnoreCase("地质时代")) {
                    tempID = relation.getDiZhiShiDai();
                } else if (template.equalsIgnoreCase("岩土名称")) {
                    tempID = relation.getYanTuMingCheng();
                } else if (template.equalsIgnoreCase("颜色")) {
                    tempID = relation.getYanSe();
                } else if (template.equalsIgnoreCase("密实度")) {
                    tempID = relation.getMiShiDu();
                } else if (template.equalsIgnoreCase("风化程度")) {
                    tempID = relation.getFengHuaChengDu();
                } else if (template.equalsIgnoreCase("层顶深度")) {
                    tempID = relation.getCengDingShenDu();
                } else if (template.equalsIgnoreCase("层底深度")) {
                    tempID = relation.getCengDiShenDu();
                } else if (template.equalsIgnoreCase("岩土分类")) {
                    tempID = relation.getYanTuFenLei();
                } else if (template.equalsIgnoreCase("湿度")) {
                    tempID = relation.getShiDu();
                } else if (template.equalsIgnoreCase("可塑性")) {
                    tempID = relation.getKeSuXing();
                } else if (template.equalsIgnoreCase("包含物")) {
                    tempID = relation.getBaoHanWu();
                } else if (template.equalsIgnoreCase("描述")) {
                    tempID = relation.getMiaoShu();
                } else if (template.equalsIgnoreCase("备注")) {
                    tempID = relation.getBeiZhu();
                } else if (template.equalsIgnoreCase("地质成因")) {
                    tempID = relation.getDiZhiChengYin();
                } else if (template.equalsIgnoreCase("岩芯采取率（%）")) {
                    tempID = relation.getCaiYangLv();
                } else if (template.equalsIgnoreCase("RQD")) {
                    tempID = relation.getRQD();
                } else if (template.equalsIgnoreCase("波速特征值")) {
                    tempID = relation.getBoSu();
                } else if (template.equalsIgnoreCase("状态")) {
                    tempID = relation.getZhuangTai();
                } else if (template.equalsIgnoreCase("地质年代")) {
                    tempID = relation.getDiZhiNianDai();
                }
                // Null columns are skipped, so rows without a value for this head contribute
                // nothing.
                if (tempID != null) {
                    optionIDList.add(tempID);
                }
            }
        }

        NameOptionDao nameOptionDao = new NameOptionDao(getActivity());
        for (String id : optionIDList) {
            EnterpriseParameterNameOption option = nameOptionDao.getOption(id);
            if (option != null) {
                optionList.add(option);
            }
        }
        return optionList;
    }

    /**
     * Returns the relation column named by title, or null for any title not listed; same mapping
     * as the single-head branch of getNameOptionList.
     */
    private String getOptionID(String title, EnterpriseParameterNameOptionRelation relation) {
        String optionID = null;
        if (title.equalsIgnoreCase("地层编号")) {
            optionID = relation.getDiCengBianHao();
        } else if (title.equalsIgnoreCase("地质时代")) {
            optionID = relation.getDiZhiShiDai();
        } else if (title.equalsIgnoreCase("岩土名称")) {
            optionID = relation.getYanTuMingCheng();
        } else if (title.equalsIgnoreCase("颜色")) {
            optionID = relation.getYanSe();
        } else if (title.equalsIgnoreCase("密实度")) {
            optionID = relation.getMiShiDu();
        } else if (title.equalsIgnoreCase("风化程度")) {
            optionID = relation.getFengHuaChengDu();
        } else if (title.equalsIgnoreCase("层顶深度")) {
            optionID = relation.getCengDingShenDu();
        } else if (title.equalsIgnoreCase("层底深度")) {
            optionID = relation.getCengDiShenDu();
        } else if (title.equalsIgnoreCase("岩土分类")) {
            optionID = relation.getYanTuFenLei();
        } else if (title.equalsIgnoreCase("湿度")) {
            optionID = relation.getShiDu();
        } else if (title.equalsIgnoreCase("可塑性")) {
            optionID = relation.getKeSuXing();
        } else if (title.equalsIgnoreCase("包含物")) {
            optionID = relation.getBaoHanWu();
        } else if (title.equalsIgnoreCase("描述")) {
            optionID = relation.getMiaoShu();
        } else if (title.equalsIgnoreCase("备注")) {
            optionID = relation.getBeiZhu();
        } else if (title.equalsIgnoreCase("地质成因")) {
            optionID = relation.getDiZhiChengYin();
        } else if (title.equalsIgnoreCase("岩芯采取率（%）")) {
            optionID = relation.getCaiYangLv();
        } else if (title.equalsIgnoreCase("RQD")) {
            optionID = relation.getRQD();
        } else if (title.equalsIgnoreCase("波速特征值")) {
            optionID = relation.getBoSu();
        } else if (title.equalsIgnoreCase("状态")) {
            optionID = relation.getZhuangTai();
        } else if (title.equalsIgnoreCase("地质年代")) {
            optionID = relation.getDiZhiNianDai();
        }
        return optionID;
    }

    /**
     * Returns the YanTuMingCheng value of every relation whose DiCengBianHao equals id, ignoring
     * case, in relation order; nulls and duplicates are kept. Needs optionRelationList from
     * setSpinnerAdapter and a non-null id.
     */
    private List<String> getOptionRelationListByDiCengId(String id) {
        List<String> valueList = new ArrayList<>();
        for (EnterpriseParameterNameOptionRelation relation : optionRelationList) {
            if (!id.equalsIgnoreCase(relation.getDiCengBianHao())) {
                continue;
            }
            String optionID = relation.getYanTuMingCheng();
            valueList.add(optionID);
        }
        return valueList;
    }

    /**
     * Returns the "状态" option values linked to one option, joined with "、", or "" when there are
     * none. Example: values "软" and "硬" give "软、硬". headValue here is the head name used as the
     * query key.
     */
    private String getZhuangTaiText(String optionID, String headValue) {
        // The query map has one entry, head value to option ID, so only relations tied to that
        // option are returned.
        Map<String, String> map = new HashMap<>();
        map.put(headValue, optionID);
        NameOptionRelationDao relationDao = new NameOptionRelationDao(getActivity());
        List<EnterpriseParameterNameOptionRelation> nameOptionRelationList = relationDao.getList(map);
        // A null result gives ""; an empty list falls through and also ends as "".
        if (nameOptionRelationList == null)
            return "";
        NameOptionDao nameOptionDao = new NameOptionDao(getActivity());
        Map<String, List<EnterpriseParameterNameOption>> relationOptionList = new HashMap<>();
        String optionID_ZhuangTai = "";
        Set<String> optionIDList = new HashSet<>();
        // Only each relation's "ZhuangTai" field is used; the other reflected fields are ignored
        // here.
        for (EnterpriseParameterNameOptionRelation option : nameOptionRelationList) {
            Map<String, Object> mapKeyValue = getKeyAndValue(option);
            for (Map.Entry<String, Object> set : mapKeyValue.entrySet()) {
                // Non-null state IDs are handled once each; their options are grouped under the
                // lower-cased parameter ID of the first option returned.
                if (set.getKey().equalsIgnoreCase("ZhuangTai")) {
                    if (set.getValue() != null) {
                        if (optionIDList.contains(set.getValue().toString())) {
                            continue;
                        } else {
                            optionIDList.add(set.getValue().toString());
                        }
                        List<EnterpriseParameterNameOption> list = nameOptionDao.getOptionIDList(set.getValue().toString(), project.getTemplateIDs());
                        if (list.isEmpty()) {
                            continue;
                        }
                        // Only the group whose key equals the literal used below makes it into the
                        // text, so options with any other parameter ID are collected but not
                        // shown.
                        String key = "";
                        key = list.get(0).getParamID().toLowerCase();
                        if (relationOptionList.containsKey(key)) {
                            List<EnterpriseParameterNameOption> tempList = relationOptionList.get(key);
                            tempList.addAll(list);
                            relationOptionList.put(key, tempList);
                        } else {
                            relationOptionList.put(key, list);
                        }
                    } else {
                        List<EnterpriseParameterNameOption> list = new ArrayList<>();
                        // A null state adds a "空" placeholder, so a mix of values ends up in the
                        // text as, for example, "软、空".
                        EnterpriseParameterNameOption none = new EnterpriseParameterNameOption("空", "", "空");
                        String key = "";
                        if (set.getKey().equalsIgnoreCase("ZhuangTai")) {
                            key = "84AC80B0-B46E-4441-B425-5A2994969771".toLowerCase();
                        }
                        if (relationOptionList.containsKey(key)) {
                            List<EnterpriseParameterNameOption> tempList = relationOptionList.get(key);
                            tempList.add(none);
                            relationOptionList.put(key, tempList);
                        } else {
                            list.add(none);
                            relationOptionList.put(key, list);
                        }
                    }
                }
            }
        }
        // Keys are compared after lower-casing on both sides, so case in the stored parameter IDs
        // does not matter.
        List<EnterpriseParameterNameOption> modelList = relationOptionList.get("84AC80B0-B46E-4441-B425-5A2994969771".toLowerCase());
        if (modelList != null) {
            for (EnterpriseParameterNameOption option : modelList) {
                optionID_ZhuangTai += option.getOptionValue() + "、";
            }
        }
        // Removes the trailing "、" left by the loop; an empty result stays "".
        if (optionID_ZhuangTai.length() > 0)
            optionID_ZhuangTai = optionID_ZhuangTai.substring(0, optionID_ZhuangTai.length() - 1);
        return optionID_ZhuangTai;
    }

    /**
     * Turns an object's own declared fields into a name-to-value map through reflection, skipping
     * "ID", "TemplateID" and "CreateTime" ignoring case. Superclass fields are not included,
     * values may be null, and a field that cannot be read is logged and left out. Callers match
     * keys against Java field names such as "ZhuangTai", so renaming a field changes the result.
     */
    public static Map<String, Object> getKeyAndValue(Object obj) {
        Map<String, Object> map = new HashMap<>();
        Class<?> clazz = obj.getClass();
        // getDeclaredFields gives no guaranteed order, and the map is a HashMap, so callers must
        // not depend on iteration order.
        Field[] fields = clazz.getDeclaredFields();
        for (int i = 0; i < fields.length; i++) {
            Field field = fields[i];
            field.setAccessible(true);
            Object ob = new Object();
            try {
                if (field.getName().equalsIgnoreCase("ID") || field.getName().equalsIgnoreCase("TemplateID") || field.getName().equalsIgnoreCase("CreateTime")) {
                    continue;
                }
                ob = field.get(obj);
                map.put(field.getName(), ob);
            } catch (Exception e) {
                LogUtil.w(e);
            }
        }
        return map;
    }

    /**
     * Restores a dropdown's unlinked list: "地层编号" gets the stored expanded list, and any other
     * head rebuilds its list from all relations. Spinners with empty real text are skipped.
     */
    private void resetItem(MaterialAutoCustomSpinner box) {
        // An empty real text means setSpinnerAdapter never configured this spinner, so there is no
        // head to rebuild from.
        if (TextUtils.isEmpty(box.getRealText())) {
            return;
        }
        List<EnterpriseParameterNameOption> listt = new ArrayList<>();
        if (box.getRealText().equalsIgnoreCase("地层编号")) {
            listt = nameOptionDiCengBianHaoList;
        } else {
            listt = getNameOptionList(box.getRealText(), optionRelationList);
        }
        box.setAdapter(false, listt);
    }

    /**
     * Narrows the other dropdowns of the item that holds currentBox to the values related to the
     * chosen "地层编号" option. A null optionID clears the condition and resets that item's lists.
     * Other head values are ignored.
     */
    private void linkageQuery(String optionID, String headValue, MaterialAutoCustomSpinner currentBox) {
        //获取地层编号下的相关题目：岩土名称，颜色、密实度、风化程度、岩土分类、湿度、描述、地质时代
        if (!headValue.equals("地层编号"))
            return;
        //将数据加入查询Map
        if (querMap.containsKey(headValue)) {
            // Removing first means a newer selection replaces the older one instead of piling up
            // conditions.
            querMap.remove(headValue);
        }
        if (optionID != null) {
            querMap.put(headValue, optionID);
        }
        if (querMap.isEmpty()) {  //没有选中数据，则将所有的select重置
            // Only the item that contains currentBox is reset; the long equality chain checks
            // whether currentBox is any of this item's twelve dropdowns.
            for (int i = 0; i < rulerRockSoilLl.getChildCount(); i++) {
                LinearLayout crossLayerItem = (LinearLayout) rulerRockSoilLl.getChildAt(i);
                if (currentBox.equals(crossLayerItem.findViewById(R.id.edtsoilTypeSp)) || currentBox.equals(crossLayerItem.findViewById(R.id.edtsoilNameSp)) || currentBox.equals(crossLayerItem.findViewById(R.id.no_layer))
                        || currentBox.equals(crossLayerItem.findViewById(R.id.edtSoilColor)) || currentBox.equals(crossLayerItem.findViewById(R.id.edtState))|| currentBox.equals(crossLayerItem.findViewById(R.id.edtHumidity))
                        || currentBox.equals(crossLayerItem.findViewById(R.id.edtCompactness)) || currentBox.equals(crossLayerItem.findViewById(R.id.timesSp))|| currentBox.equals(crossLayerItem.findViewById(R.id.geoYearsSp))
                        || currentBox.equals(crossLayerItem.findViewById(R.id.geoOriginSp)) || currentBox.equals(crossLayerItem.findViewById(R.id.edtWeatheringDegree)) || currentBox.equals(crossLayerItem.findViewById(R.id.edtDescribe))) {
                    // The triggering dropdown is reset as well, unlike in setAllAdapter, which
                    // skips it.
                    resetItem((MaterialAutoCustomSpinner) crossLayerItem.findViewById(R.id.edtsoilTypeSp));
                    resetItem((MaterialAutoCustomSpinner) crossLayerItem.findViewById(R.id.edtsoilNameSp));
                    resetItem((MaterialAutoCustomSpinner) crossLayerItem.findViewById(R.id.no_layer));
                    resetItem((MaterialAutoCustomSpinner) crossLayerItem.findViewById(R.id.edtSoilColor));
                    resetItem((MaterialAutoCustomSpinner) crossLayerItem.findViewById(R.id.edtState));
                    resetItem((MaterialAutoCustomSpinner) crossLayerItem.findViewById(R.id.edtHumidity));
                    resetItem((MaterialAutoCustomSpinner) crossLayerItem.findViewById(R.id.edtCompactness));
                    resetItem((MaterialAutoCustomSpinner) crossLayerItem.findViewById(R.id.timesSp));
                    resetItem((MaterialAutoCustomSpinner) crossLayerItem.findViewById(R.id.geoYearsSp));
                    resetItem((MaterialAutoCustomSpinner) crossLayerItem.findViewById(R.id.geoOriginSp));
                    resetItem((MaterialAutoCustomSpinner) crossLayerItem.findViewById(R.id.edtWeatheringDegree));
                    resetItem((MaterialAutoCustomSpinner) crossLayerItem.findViewById(R.id.edtDescribe));
                }
            }
            return;
        }
        //按照查询条件，得到查询数据
        NameOptionRelationDao relationDao = new NameOptionRelationDao(getActivity());
        // Relations matching the current condition; only their values feed the narrowed lists.
        List<EnterpriseParameterNameOptionRelation> nameOptionRelationList = relationDao.getList(querMap);
        //处理关联结构
        NameOptionDao nameOptionDao = new NameOptionDao(getActivity());
        Map<String, List<EnterpriseParameterNameOption>> relationOptionList = new HashMap<>();
        // Fixed parameter keys, compared lower-case, used only to file "空" placeholders for null
        // fields; non-null values are filed under the parameter ID the DAO returns.
        String optionID_DiCengBianHao = "A26D4DA4-0B1A-41D9-9BDB-ECEDA9C085A9".toLowerCase();
        String optionID_DiZhiShiDai = "E65C36F7-E1DD-4FB5-A4F1-C5150F81AC6A".toLowerCase();
        String optionID_DiZhiChengYin = "B572CDB6-4187-42EE-97DF-80016BE2C132".toLowerCase();
        String optionID_CengDingShenDu = "D1D56642-4D1D-4EB0-9F3D-2A3A8D7CA1D4".toLowerCase();
        String optionID_CengDiShenDu = "F9E279F5-D2B7-40BA-91A7-6523921621CA".toLowerCase();
        String optionID_YanTuFenLei = "84839173-A89A-4295-B1DA-AE397474DC45".toLowerCase();
        String optionID_YanTuMingCheng = "E25AA346-1BE3-4775-A5C7-0E289D073FEA".toLowerCase();
        String optionID_YanSe = "B81849EB-982B-4378-9C00-5994694F20D9".toLowerCase();
        String optionID_MiShiDu = "EE1B04CC-B8DD-488F-B9F8-6418FFF314E2".toLowerCase();
        String optionID_ShiDu = "1F22181C-233A-4071-9E59-64FAE7BF021B".toLowerCase();
        String optionID_KeSuXing = "A9FDA37B-CC02-4C7A-87B6-96D0BEC67E22".toLowerCase();
        String optionID_FengHuaChengDu = "B5EB5905-59E7-43DD-B884-910819923C13".toLowerCase();
        String optionID_BaoHanWu = "F7446125-2628-4B3D-BA98-0DDF497EABFF".toLowerCase();
        String optionID_MiaoShu = "3CF15501-24DA-4356-8E27-9876CF0E2A7F".toLowerCase();
        String optionID_BeiZhu = "EE11C6AB-4244-42F9-9C38-DFC3B1D61344".toLowerCase();
        String optionID_CaiYangLv = "DB9829D3-8B1A-493A-A0CE-9C513AB649E3".toLowerCase();
        String optionID_RQD = "5C47F7CC-7356-4234-BAFE-6787451F436A".toLowerCase();
        String optionID_BoSu = "2C14D746-D593-4206-873E-2AB74CB97FB5".toLowerCase();
        String optionID_ZhuangTai = "84AC80B0-B46E-4441-B425-5A2994969771".toLowerCase();
        String optionID_DiZhiNianDai = "24BCACEB-E380-4C47-B5E5-D8C78400C1F5".toLowerCase();

        // Shared across all relations and fields, so any option ID is looked up and added at most
        // once per call.
        Set<String> optionIDList = new HashSet<>();
        //处理关联结构
        for (EnterpriseParameterNameOptionRelation option : nameOptionRelationList) {
            // Each relation is flattened into field name and value pairs so that every column can
            // be handled the same way.
            Map<String, Object> mapKeyValue = getKeyAndValue(option);
            for (Map.Entry<String, Object> set : mapKeyValue.entrySet()) {
                if (set.getValue() != null) {
                    if (optionIDList.contains(set.getValue().toString())) {
                        continue;
                    } else {
                        optionIDList.add(set.getValue().toString());
                    }
                    // The first returned option's parameter ID decides the map key; IDs with no
                    // options are skipped and add nothing.
                    List<EnterpriseParameterNameOption> list = nameOptionDao.getOptionIDList(set.getValue().toString(), project.getTemplateIDs());
                    if (list.isEmpty()) {
                        continue;
                    }
                    String key = "";
                    key = list.get(0).getParamID().toLowerCase();
                    if (relationOptionList.containsKey(key)) {
                        List<EnterpriseParameterNameOption> tempList = relationOptionList.get(key);
                        tempList.addAll(list);
                        relationOptionList.put(key, tempList);
                    } else {
                        relationOptionList.put(key, list);
                    }
                } else {
                    // A null field adds one "空" placeholder under its parameter's key each time it
                    // occurs; these are not deduplicated here, but setAllAdapter removes repeated
                    // values. A field name not listed below files under the key "".
                    List<EnterpriseParameterNameOption> list = new ArrayList<>();
                    EnterpriseParameterNameOption none = new EnterpriseParameterNameOption("空", "", "空");
                    String key = "";
                    if (set.getKey().equalsIgnoreCase("DiCengBianHao")) {
                        key = optionID_DiCengBianHao;
                    }
                    if (set.getKey().equalsIgnoreCase("DiZhiShiDai")) {
                        key = optionID_DiZhiShiDai;
                    }
                    if (set.getKey().equalsIgnoreCase("DiZhiChengYin")) {
                        key = optionID_DiZhiChengYin;
                    }
                    if (set.getKey().equalsIgnoreCase("CengDingShenDu")) {
                        key = optionID_CengDingShenDu;
                    }
                    if (set.getKey().equalsIgnoreCase("CengDiShenDu")) {
                        key = optionID_CengDiShenDu;
                    }
                    if (set.getKey().equalsIgnoreCase("YanTuFenLei")) {
                        key = optionID_YanTuFenLei;
                    }
                    if (set.getKey().equalsIgnoreCase("YanTuMingCheng")) {
                        key = optionID_YanTuMingCheng;
                    }
                    if (set.getKey().equalsIgnoreCase("YanSe")) {
                        key = optionID_YanSe;
                    }
                    if (set.getKey().equalsIgnoreCase("MiShiDu")) {
                        key = optionID_MiShiDu;
                    }
                    if (set.getKey().equalsIgnoreCase("ShiDu")) {
                        key = optionID_ShiDu;
                    }
                    if (set.getKey().equalsIgnoreCase("KeSuXing")) {
                        key = optionID_KeSuXing;
                    }
                    if (set.getKey().equalsIgnoreCase("FengHuaChengDu")) {
                        key = optionID_FengHuaChengDu;
                    }
                    if (set.getKey().equalsIgnoreCase("BaoHanWu")) {
                        key = optionID_BaoHanWu;
                    }
                    if (set.getKey().equalsIgnoreCase("MiaoShu")) {
                        key = optionID_MiaoShu;
                    }
                    if (set.getKey().equalsIgnoreCase("BeiZhu")) {
                        key = optionID_BeiZhu;
                    }
                    if (set.getKey().equalsIgnoreCase("CaiYangLv")) {
                        key = optionID_CaiYangLv;
                    }
                    if (set.getKey().equalsIgnoreCase("RQD")) {
                        key = optionID_RQD;
                    }
                    if (set.getKey().equalsIgnoreCase("BoSu")) {
                        key = optionID_BoSu;
                    }
                    if (set.getKey().equalsIgnoreCase("ZhuangTai")) {
                        key = optionID_ZhuangTai;
                    }
                    if (set.getKey().equalsIgnoreCase("DiZhiNianDai")) {
                        key = optionID_DiZhiNianDai;
                    }
                    if (relationOptionList.containsKey(key)) {
                        List<EnterpriseParameterNameOption> tempList = relationOptionList.get(key);
                        tempList.add(none);
                        relationOptionList.put(key, tempList);
                    } else {
                        list.add(none);
                        relationOptionList.put(key, list);
                    }
                }
            }
        }
        // Same search as in the reset branch: only the item that owns currentBox receives the
        // narrowed lists.
        for (int i = 0; i < rulerRockSoilLl.getChildCount(); i++) {
            LinearLayout crossLayerItem = (LinearLayout) rulerRockSoilLl.getChildAt(i);
            if (currentBox.equals(crossLayerItem.findViewById(R.id.edtsoilTypeSp)) || currentBox.equals(crossLayerItem.findViewById(R.id.edtsoilNameSp)) || currentBox.equals(crossLayerItem.findViewById(R.id.no_layer))
                    || currentBox.equals(crossLayerItem.findViewById(R.id.edtSoilColor)) || currentBox.equals(crossLayerItem.findViewById(R.id.edtState)) || currentBox.equals(crossLayerItem.findViewById(R.id.edtHumidity))
                    || currentBox.equals(crossLayerItem.findViewById(R.id.edtCompactness)) || currentBox.equals(crossLayerItem.findViewById(R.id.timesSp)) || currentBox.equals(crossLayerItem.findViewById(R.id.geoYearsSp))
                    || currentBox.equals(crossLayerItem.findViewById(R.id.geoOriginSp)) || currentBox.equals(crossLayerItem.findViewById(R.id.edtWeatheringDegree)) || currentBox.equals(crossLayerItem.findViewById(R.id.edtDescribe))) {

                setAllAdapter(crossLayerItem, currentBox, relationOptionList);
            }
        }
    }

    /**
     * Applies the narrowed lists to each of the item's twelve dropdowns; the per-spinner overload
     * skips the triggering one.
     */
    private void setAllAdapter(View child, MaterialAutoCustomSpinner currentSpinner, Map<String, List<EnterpriseParameterNameOption>> relationOptionList) {
        setAllAdapter((MaterialAutoCustomSpinner) child.findViewById(R.id.edtsoilTypeSp), currentSpinner, relationOptionList);
        setAllAdapter((MaterialAutoCustomSpinner) child.findViewById(R.id.edtsoilNameSp), currentSpinner, relationOptionList);
        setAllAdapter((MaterialAutoCustomSpinner) child.findViewById(R.id.no_layer), currentSpinner, relationOptionList);
        setAllAdapter((MaterialAutoCustomSpinner) child.findViewById(R.id.edtSoilColor), currentSpinner, relationOptionList);
        setAllAdapter((MaterialAutoCustomSpinner) child.findViewById(R.id.edtState), currentSpinner, relationOptionList);
        setAllAdapter((MaterialAutoCustomSpinner) child.findViewById(R.id.edtHumidity), currentSpinner, relationOptionList);
        setAllAdapter((MaterialAutoCustomSpinner) child.findViewById(R.id.edtCompactness), currentSpinner, relationOptionList);
        setAllAdapter((MaterialAutoCustomSpinner) child.findViewById(R.id.timesSp), currentSpinner, relationOptionList);
        setAllAdapter((MaterialAutoCustomSpinner) child.findViewById(R.id.geoYearsSp), currentSpinner, relationOptionList);
        setAllAdapter((MaterialAutoCustomSpinner) child.findViewById(R.id.geoOriginSp), currentSpinner, relationOptionList);
        setAllAdapter((MaterialAutoCustomSpinner) child.findViewById(R.id.edtWeatheringDegree), currentSpinner, relationOptionList);
        setAllAdapter((MaterialAutoCustomSpinner) child.findViewById(R.id.edtDescribe), currentSpinner, relationOptionList);
    }

    /**
     * Sets one dropdown's list from the relation map, using the name IDs stored in its
     * contentDescription. Merged heads join the parts position by position, and single heads use
     * their own list directly; in both cases repeated or empty values are dropped before
     * setAdapter.
     */
    private void setAllAdapter(MaterialAutoCustomSpinner currentSpinner, MaterialAutoCustomSpinner mer, Map<String, List<EnterpriseParameterNameOption>> relationOptionList) {
        // The dropdown the user just picked from keeps its own list and selection.
        if (currentSpinner.equals(mer)) {
            return;
        }
        // Spinners that were never configured have no name IDs and are left unchanged.
        if (TextUtils.isEmpty(currentSpinner.getContentDescription())) {
            return;
        }
        NameOptionDao nameOptionDao = new NameOptionDao(getActivity());
        String keyID = currentSpinner.getContentDescription().toString();
        // Merged head: one list per part ID, combined row by row up to the length of the longest
        // list.
        if (keyID.contains("/")) {
            //合并的字段
            List<List<EnterpriseParameterNameOption>> tempLists = new ArrayList<>();
            List<EnterpriseParameterNameOption> listList = new ArrayList<>();
            List<EnterpriseParameterNameOption> mergedList = new ArrayList<>();
            String[] optionID = keyID.split("/");
            for (String id : optionID) {
                // A part with no entry in the map counts as an empty list, so its position is
                // still held by placeholders.
                List<EnterpriseParameterNameOption> listt = relationOptionList.get(id.toLowerCase());
                if (listt == null) {
                    listt = new ArrayList<>();
                }
                tempLists.add(listt);
                // The longest list sets the row count, and its j-th option object is reused as the
                // holder of the merged result, so that option in relationOptionList is overwritten
                // in place.
                if (listt.size() > listList.size()) {
                    listList = listt;
                }
            }
            LogUtil.e("listListss------------->" + GsonHolder.toJson(tempLists));
            for (int j = 0; j < listList.size(); j++) {
                StringBuilder builder1 = new StringBuilder();
                StringBuilder builder2 = new StringBuilder();
                StringBuilder builder3 = new StringBuilder();
                for (List<EnterpriseParameterNameOption> list : tempLists) {
                    if (list == null) {
                        continue;
                    }
                    String value1 = "空";
                    String value2 = "";
                    String value3 = "空";
                    // Past the end of a shorter list, ID and tag become "空" and the value becomes
                    // "", so that part still takes a slot. Example: lists A=[红] and B=[湿, 干]; row
                    // 0 gives "红/湿", and row 1 gives the ID "空/<b2 ID>" but the value "干", because
                    // an empty first value adds no slash.
                    if (j < list.size()) {
                        value1 = list.get(j).getOptionID();
                        value2 = list.get(j).getOptionValue();
                        value3 = list.get(j).getOptionValueTag();
                    }
                    // Only a real option with an empty ID or tag is left out of the row entirely.
                    if (TextUtils.isEmpty(value1) || TextUtils.isEmpty(value3)) {
                        continue;
                    }
                    if (builder1.length() > 0) {
                        value1 = "/" + value1;
                    }
                    builder1.append(value1);

                    if (builder2.length() > 0) {
                        value2 = "/" + value2;
                    }
                    builder2.append(value2);

                    if (builder3.length() > 0) {
                        value3 = "/" + value3;
                    }
                    builder3.append(value3);
                }
                LogUtil.e("builder1------------->" + builder1);
                LogUtil.e("builder2------------->" + builder2);
                LogUtil.e("builder3------------->" + builder3);
                // A row is kept only if it produced both an ID and a value part.
                if (builder1.length() > 0 && builder2.length() > 0) {
                    EnterpriseParameterNameOption param = listList.get(j);
                    param.setOptionID(builder1.toString());
                    String valList = builder2.toString();
                    // Strips trailing slashes left by short lists at the end. Example: A=[红, 黄]
                    // and B=[湿] give row 1 as "黄/" before trimming and "黄" after.
                    while (valList.endsWith("/")) {
                        valList = valList.substring(0, valList.length() - 1);
                    }
                    param.setOptionValue(valList);
                    param.setOptionValueTag(builder3.toString());
                    mergedList.add(param);
                }
            }
            List<EnterpriseParameterNameOption> optionList = new ArrayList<>();
            Set<String> ids = new HashSet<>();
            LogUtil.e("listList---------->" + GsonHolder.toJson(mergedList));
            for (EnterpriseParameterNameOption option : mergedList) {
                if (option == null) {
                    continue;
                }
                // Values made only of slashes count as empty and are dropped; repeated display
                // values keep only the first option.
                if (TextUtils.isEmpty(option.getOptionValue().replace("/",""))) {
                    continue;
                }
                String optionIDD = option.getOptionValue();
                if (optionIDD == null || ids.contains(optionIDD)) {
                    continue;
                } else {
                    ids.add(optionIDD);
                }
                optionList.add(option);
            }
            ids.clear();
            // The first argument is true here and false in setSpinnerAdapter and resetItem, which
            // marks lists built by linkage.
            currentSpinner.setAdapter(true, optionList);
        } else {
            // Single head: uses the list filed under its lower-cased parameter ID, or an empty
            // list, which leaves the dropdown with no options.
            List<EnterpriseParameterNameOption> listt = relationOptionList.get(keyID.toLowerCase());
            if (listt == null) {
                listt = new ArrayList<>();
            }
            List<EnterpriseParameterNameOption> optionList = new ArrayList<>();
            Set<String> ids = new HashSet<>();
            for (EnterpriseParameterNameOption option : listt) {
                if (option == null) {
                    continue;
                }
                // Empty values and repeated values are dropped, so the several "空" placeholders of
                // one key appear only once.
                if (TextUtils.isEmpty(option.getOptionValue())) {
                    continue;
                }
                String optionID = option.getOptionValue();
                if (ids.contains(optionID)) {
                    continue;
                } else {
                    ids.add(optionID);
                }
                // The label's suffix comes from getOptionRelationListByDiCengId, which matches
                // this option's ID against the DiCengBianHao column for every head.
                List<String> conditions = getOptionRelationListByDiCengId(option.getOptionID());
                String condition = nameOptionDao.getOptionValues(conditions);
                // The label is the value, two spaces and the joined related values, without the
                // parentheses used in setSpinnerAdapter.
                option.setOptionCombination(option.getOptionValue() + "  " + condition);
                optionList.add(option);
            }
            ids.clear();
            currentSpinner.setAdapter(true, optionList);
        }
    }

    /**
     * Returns the first combination whose name IDs contain this parameter's ID, ignoring case, or
     * null when none does.
     */
    private EnterpriseParameterNameTemplateCombination isHeBing(List<EnterpriseParameterNameTemplateCombination> combinationList, ParameterNameTemplate param) {
        EnterpriseParameterNameTemplateCombination combination = null;
        for (EnterpriseParameterNameTemplateCombination param1 : combinationList) {
            // A substring test, so any combination whose ID string contains this parameter's ID,
            // even within a longer ID, counts as a match.
            if (param1.getNameIDs().toLowerCase().contains(param.getParameterNameID().toLowerCase())) {
                return param1;
            }
        }
        return combination;
    }

    /**
     * 获取岩土描述字段 - 把json文件中的岩土登字段转为list
     */
    private List<ParameterNameTemplate> getParameterList() {
        // If reading or parsing throws, the exception is logged and the empty list is returned, so
        // setSpinnerAdapter sets up no heads instead of crashing.
        List<ParameterNameTemplate> list = new ArrayList<>();
        try {
            String json = FileUtil.openRawResource(getActivity(), R.raw.rocksoil);
            list = GsonHolder.fromJsonArray(json, ParameterNameTemplate.class);
        } catch (Exception ex) {
            LogUtil.w(ex);
        }
        return list;
    }

    /**
     * Used when restoring saved layers so that missing values show as empty fields and the type
     * comparison never meets a null.
     */
    public String emptyIfNull(String neme) {
        return neme == null ? "" : neme;
    }
}
