/*
 * Edits the occurrence (fracture) records of one geological point as a vertical list of inflated
 * form blocks, one block per record, and turns the blocks back into records. onCreate reads the
 * point model and an edit flag from the arguments, and initData adds one block per stored record
 * through addFractureLayout. Each block gets its own tag and wires its own buttons; iScrollIndex
 * remembers which block started an activity, so onActivityResult writes the result back into that
 * block only. Callers run verification before setRecordModel, which rebuilds the model's record
 * list from the non-blank blocks in screen order.
 */
package com.renmevo.yunkan.ui.geologicalsurvey.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renmevo.yunkan.R;
import com.renmevo.yunkan.YunKan;
import com.renmevo.yunkan.ui.geologicalsurvey.model.GeologicalPointModel;
import com.renmevo.yunkan.ui.geologicalsurvey.model.enumTypeModel;
import com.renmevo.yunkan.ui.geologicalsurvey.ui.OccurrenceActivity;
import com.renmevo.yunkan.ui.record.TemplateListActivity;
import com.renmevo.yunkan.util.Common;
import com.renmevo.yunkan.util.DialogUtil;
import com.renmevo.yunkan.util.ToastUtil;
import com.renmevo.yunkan.view.MaterialAutoCompleteSpinner;
import com.renmevo.yunkan.view.MyMaterialEditText;

import java.util.ArrayList;

/**
 * Every method that touches FractureScroll dereferences it directly, so initView must have run
 * before initData, addFractureLayout, setEnable, verification or setRecordModel is called.
 */
public class GeologicalPointFractureFragment extends BackFragment {
    /**
     * The two request codes let onActivityResult tell a template-text result from an orientation
     * result, since both come back to the same fragment.
     */
    private final static int REQUSET_CODE_TEMPLATE = 1100;
    private final static int REQUSET_CODE_OCCURRENCE = 1101;
    /**
     * Holds one inflated block per record; child order sets the title numbering and the order of
     * the records that setRecordModel saves.
     */
    LinearLayout FractureScroll;
    /**
     * 传入数据
     */
    GeologicalPointModel geologicalPointModel;
    /**
     * Read-only when false; addFractureLayout passes it to setEnable after every block it adds.
     */
    boolean bIsEdit;
    /**
     * Starts at 0, which no block's tag equals because tags start at 1, so a result that arrives
     * before any button click changes no field.
     */
    int iScrollIndex=0;
    /**
     * Only ever incremented, so a deleted block's tag is never handed out again and tags stay
     * unique among live blocks.
     */
    private int iNextTag=0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no arguments both fields keep their defaults: no model, so no blocks, and bIsEdit
        // false.
        if (getArguments() != null) {
            if (getArguments().containsKey("GeologicalPointModel")){
                geologicalPointModel = (GeologicalPointModel) getArguments().getSerializable("GeologicalPointModel");
            }
            // getBoolean returns false when the key is absent, so a missing flag leaves the blocks
            // read-only.
            bIsEdit = getArguments().getBoolean("IsEdit");
        }
    }

    @Override
    protected int getLayoutId(Bundle savedInstanceState) {
        return R.layout.layout_geologicalpointmainfracture;
    }

    @Override
    protected void initView() {
        FractureScroll=(LinearLayout)mView.findViewById(R.id.fracture_scroll);
    }

    @Override
    protected void initData() {

        // A null model, a null list or an empty list all leave the container empty; the user adds
        // blocks later through addFractureLayout.
        if (geologicalPointModel!=null&&geologicalPointModel.getOccurrenceRecordModels()!=null&&geologicalPointModel.getOccurrenceRecordModels().size()>0) {
            for (GeologicalPointModel.OccurrenceRecordModels models:geologicalPointModel.getOccurrenceRecordModels()
            ) {
                addFractureLayout(models);
            }
        }
    }

    @Override
    protected void setListener() {

    }

    public void setEnable(boolean enable) {


        // Walks every block, not only the newest, so each call brings earlier blocks to the same
        // state as well.
        for (int i = 0; i < FractureScroll.getChildCount(); i++) {
            View scrollView=FractureScroll.getChildAt(i);
            scrollView.findViewById(R.id.Occurrence_Type).setEnabled(enable);
            scrollView.findViewById(R.id.Occurrence_Num).setEnabled(enable);
            scrollView.findViewById(R.id.Occurrence_Trend).setEnabled(enable);
            scrollView.findViewById(R.id.Occurrence_Tendency).setEnabled(enable);
            scrollView.findViewById(R.id.Occurrence_Dip).setEnabled(enable);
            scrollView.findViewById(R.id.Extend_Length).setEnabled(enable);
            scrollView.findViewById(R.id.Width).setEnabled(enable);
            scrollView.findViewById(R.id.Density).setEnabled(enable);
            scrollView.findViewById(R.id.Surface_Feature).setEnabled(enable);
            scrollView.findViewById(R.id.Filling_Gule).setEnabled(enable);
            scrollView.findViewById(R.id.Fracture_Desc).setEnabled(enable);
            // Hiding the two buttons, rather than disabling them, removes the only ways a
            // read-only block could start an activity.
            scrollView.findViewById(R.id.Occurrence_btn).setVisibility(enable?View.VISIBLE:View.GONE);
            scrollView.findViewById(R.id.Fracture_temp_btn).setVisibility(enable?View.VISIBLE:View.GONE);
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Replaces the description of the block that launched the template list and puts the
        // cursor after the new text.
        if (requestCode == REQUSET_CODE_TEMPLATE && resultCode == Activity.RESULT_OK) {
            String text = data.getStringExtra("text");
            for (int i = 0; i < FractureScroll.getChildCount(); i++) {
                View ParentView = FractureScroll.getChildAt(i);

                // The template button's tag is compared here; addFractureLayout gives the
                // orientation button the same value, so either button finds the same block.
                int index=(Integer)ParentView.findViewById(R.id.Fracture_temp_btn).getTag();
                if (index==iScrollIndex){
                    ((MyMaterialEditText)ParentView.findViewById(R.id.Fracture_Desc)).setText(text);
                    ((MyMaterialEditText)ParentView.findViewById(R.id.Fracture_Desc)).setSelection(((MyMaterialEditText)ParentView.findViewById(R.id.Fracture_Desc)).length());
                }
            }

        }
        // Fills the three orientation fields of the launching block from the three named extras of
        // the result Intent, each with its cursor moved to the end.
        if (requestCode == REQUSET_CODE_OCCURRENCE && resultCode == Activity.RESULT_OK) {
            for (int i = 0; i < FractureScroll.getChildCount(); i++) {
                View ParentView = FractureScroll.getChildAt(i);

                int index=(Integer)ParentView.findViewById(R.id.Fracture_temp_btn).getTag();
                if (index==iScrollIndex){
                    ((MyMaterialEditText)ParentView.findViewById(R.id.Occurrence_Trend)).setText(data.getStringExtra("走向"));
                    ((MyMaterialEditText)ParentView.findViewById(R.id.Occurrence_Trend)).setSelection(((MyMaterialEditText)ParentView.findViewById(R.id.Occurrence_Trend)).length());
                    ((MyMaterialEditText)ParentView.findViewById(R.id.Occurrence_Tendency)).setText(data.getStringExtra("倾向"));
                    ((MyMaterialEditText)ParentView.findViewById(R.id.Occurrence_Tendency)).setSelection(((MyMaterialEditText)ParentView.findViewById(R.id.Occurrence_Tendency)).length());
                    ((MyMaterialEditText)ParentView.findViewById(R.id.Occurrence_Dip)).setText(data.getStringExtra("倾角"));
                    ((MyMaterialEditText)ParentView.findViewById(R.id.Occurrence_Dip)).setSelection(((MyMaterialEditText)ParentView.findViewById(R.id.Occurrence_Dip)).length());
                }
            }

        }
    }

    /**
     * A null recordModels yields a blank block; otherwise every field is filled from the record
     * after the option lists are set.
     */
    public void addFractureLayout(GeologicalPointModel.OccurrenceRecordModels recordModels) {
        LayoutInflater layoutInflater= LayoutInflater.from(getActivity());
        // Inflated without a parent, so the block only joins the view tree at the addView call
        // further down.
        final LinearLayout layout= (LinearLayout)layoutInflater.inflate(R.layout.layout_geologicalpointfracture,null);
        // Running tag counter for new items; iScrollIndex holds, after a button click, the tag
        // of the item waiting for an activity result. Tags start at 1.
        final int iTag=++iNextTag;
        final LinearLayout linearContent=(LinearLayout)layout.findViewById(R.id.layout_content);

        layout.findViewById(R.id.layout_DropDown).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Collapses or expands only this block's content area; the header with title and
                // buttons stays visible.
                linearContent.setVisibility(linearContent.getVisibility()==View.GONE?View.VISIBLE:View.GONE);
            }
        });
        layout.findViewById(R.id.btnDel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The block is removed only after the user confirms in the dialog.
                DialogUtil.showSubmit(getActivity(), "确定删除？", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        FractureScroll.removeView(layout);
                        // Renumbers by position after removal, so titles stay consecutive while
                        // tags keep their old values. Example: blocks titled plain, (1) and (2);
                        // deleting the first leaves two blocks titled plain and (1).
                        for (int i = 0; i < FractureScroll.getChildCount(); i++) {
                            LinearLayout ParentView = (LinearLayout)FractureScroll.getChildAt(i);
                            TextView textView=(TextView) ParentView.findViewById(R.id.FaultTitle_Text);
                            textView.setText(i==0?"产状节理":"产状节理(" +i+ ")");
                        }
                    }
                });
            }
        });
        TextView textView=(TextView) layout.findViewById(R.id.FaultTitle_Text);
        // The title uses the child count before this block is added: with an empty container it
        // gets the plain title, with two blocks already present it gets the suffix (2).
        if (FractureScroll.getChildCount()==0){
            textView.setText("产状节理");
        }
        else {
            textView.setText("产状节理(" + FractureScroll.getChildCount()+ ")");
        }

        // both buttons carry the same tag, used to find this item when a result comes back
        layout.findViewById(R.id.Occurrence_btn).setTag(iTag);
        layout.findViewById(R.id.Occurrence_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Stores the clicked block's tag, then scans the blocks for the one whose template
                // button carries the same tag; only that match starts the orientation activity.
                iScrollIndex=(Integer)view.getTag();
                for (int i=0;i<FractureScroll.getChildCount();i++){
                    View ParentView = FractureScroll.getChildAt(i);
                    int index=(Integer)ParentView.findViewById(R.id.Fracture_temp_btn).getTag();
                    if (index==iScrollIndex){
                        Bundle bundle = new Bundle();
                        // The orientation activity gets a fixed bundle and none of this block's
                        // current values.
                        bundle.putString("产状", "产状");
                        Intent intent = new Intent(getActivity(), OccurrenceActivity.class);
                        intent.putExtras(bundle);
                        startActivityForResult(intent, REQUSET_CODE_OCCURRENCE);
                    }
                }
            }
        });
        layout.findViewById(R.id.Fracture_temp_btn).setTag(iTag);
        layout.findViewById(R.id.Fracture_temp_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same tag lookup as the orientation button, but the match sends its current
                // description text to the template list, so the chosen template can build on it.
                iScrollIndex=(Integer)view.getTag();
                for (int i=0;i<FractureScroll.getChildCount();i++){
                    View ParentView = FractureScroll.getChildAt(i);
                    int index=(Integer)ParentView.findViewById(R.id.Fracture_temp_btn).getTag();
                    if (index==iScrollIndex){
                        Bundle bundle = new Bundle();
                        bundle.putString("text",((MyMaterialEditText)ParentView.findViewById(R.id.Fracture_Desc)).getText().toString());
                        Intent intent = new Intent(getActivity(), TemplateListActivity.class);
                        intent.putExtras(bundle);
                        startActivityForResult(intent, REQUSET_CODE_TEMPLATE);
                    }
                }

            }
        });
        // Added before the option lists and values are set; the views are reached through layout,
        // so the order does not change what they show.
        FractureScroll.addView(layout);

        // Fixed option lists for the three drop-down fields.
        String[] strings = {"接触界面", "层理", "片理", "面理", "节理"};
        MaterialAutoCompleteSpinner autoCompleteSpinner = (MaterialAutoCompleteSpinner)layout.findViewById(R.id.Occurrence_Type);
        autoCompleteSpinner.setAdapter(getActivity(),strings);

        String[] strings1 = {"平直光滑", "平直粗糙", "起伏光滑", "起伏粗糙", "明显台阶状"};
        MaterialAutoCompleteSpinner autoCompleteSpinner1 = (MaterialAutoCompleteSpinner)layout.findViewById(R.id.Surface_Feature);
        autoCompleteSpinner1.setAdapter(getActivity(),strings1);
        String[] strings2 = {"泥质充填", "铁质胶结", "硅质胶结", "钙质胶结", "无充填"};
        MaterialAutoCompleteSpinner autoCompleteSpinner2 = (MaterialAutoCompleteSpinner)layout.findViewById(R.id.Filling_Gule);
        autoCompleteSpinner2.setAdapter(getActivity(),strings2);
        if (recordModels != null) {
            String occurrenceType = "";
            for (enumTypeModel.OccurrenceType occurrenceTypeName:
                    enumTypeModel.OccurrenceType.values()) {
                // The record stores the type as a numeric index string; it is matched against each
                // enum constant's index and the constant's name is shown. An empty value or an
                // index with no match leaves the field empty, and a non-numeric value makes
                // Integer.parseInt throw NumberFormatException.
                if (!TextUtils.isEmpty(recordModels.getOccurrenceType()) && occurrenceTypeName.getIndex() == Integer.parseInt(recordModels.getOccurrenceType())) {
                    occurrenceType = occurrenceTypeName.name();
                    break;
                }
            }

            ((MaterialAutoCompleteSpinner) layout.findViewById(R.id.Occurrence_Type)).setText(occurrenceType);
            ((MyMaterialEditText) layout.findViewById(R.id.Occurrence_Num)).setText(recordModels.getOccurrenceNo());
            ((MyMaterialEditText) layout.findViewById(R.id.Occurrence_Trend)).setText(recordModels.getTrend());
            ((MyMaterialEditText) layout.findViewById(R.id.Occurrence_Tendency)).setText(recordModels.getTendency());
            ((MyMaterialEditText) layout.findViewById(R.id.Occurrence_Dip)).setText(recordModels.getDip());
            ((MyMaterialEditText) layout.findViewById(R.id.Extend_Length)).setText(recordModels.getExtensionLength());
            ((MyMaterialEditText) layout.findViewById(R.id.Width)).setText(recordModels.getStructuralWith());
            ((MyMaterialEditText) layout.findViewById(R.id.Density)).setText(recordModels.getStructuralDensity());
            ((MaterialAutoCompleteSpinner) layout.findViewById(R.id.Surface_Feature)).setText(recordModels.getStructuralFeatures());
            ((MaterialAutoCompleteSpinner) layout.findViewById(R.id.Filling_Gule)).setText(recordModels.getFillingCondition());
            ((MyMaterialEditText) layout.findViewById(R.id.Fracture_Desc)).setText(recordModels.getOccurrenceDescription());

        }
        // Re-applies the edit flag to every block, including the one just added.
        setEnable(bIsEdit);
    }

    /**
     * Stops at the first block whose type is empty, marks that field, shows a toast and returns
     * false, so later blocks are not checked. An empty container returns true.
     */
    public boolean verification() {
        String Message = null;
        for (int i = 0; i < FractureScroll.getChildCount(); i++) {
            View ParentView = FractureScroll.getChildAt(i);
            MaterialAutoCompleteSpinner Occurrence_Type =(MaterialAutoCompleteSpinner)ParentView.findViewById(R.id.Occurrence_Type);
            MyMaterialEditText Occurrence_Num =(MyMaterialEditText)ParentView.findViewById(R.id.Occurrence_Num);
            if (TextUtils.isEmpty(Occurrence_Type.getText().toString())){
                Occurrence_Type.setError("产状类型不能为空");
                Message="产状类型不能为空";
                ToastUtil.showShort(Message);
                return false;
            }
        }
        return true;
    }

    public void setRecordModel(GeologicalPointModel model) {
        ArrayList<GeologicalPointModel.OccurrenceRecordModels> occurrenceRecordModels = new ArrayList<>();
        // Builds a new list on each call instead of updating the model's existing records.
        for (int i = 0; i < FractureScroll.getChildCount(); i++) {
            View ParentView = FractureScroll.getChildAt(i);
            // A block whose eleven fields are all empty is skipped and produces no record.
            if (TextUtils.isEmpty(((MaterialAutoCompleteSpinner)ParentView.findViewById(R.id.Occurrence_Type)).getText())
                    && TextUtils.isEmpty(((MyMaterialEditText)ParentView.findViewById(R.id.Occurrence_Num)).getText())
                    && TextUtils.isEmpty(((MyMaterialEditText)ParentView.findViewById(R.id.Occurrence_Trend)).getText())
                    && TextUtils.isEmpty(((MyMaterialEditText)ParentView.findViewById(R.id.Occurrence_Tendency)).getText())
                    && TextUtils.isEmpty(((MyMaterialEditText)ParentView.findViewById(R.id.Occurrence_Dip)).getText())
                    && TextUtils.isEmpty(((MyMaterialEditText)ParentView.findViewById(R.id.Extend_Length)).getText())
                    && TextUtils.isEmpty(((MyMaterialEditText)ParentView.findViewById(R.id.Width)).getText())
                    && TextUtils.isEmpty(((MyMaterialEditText)ParentView.findViewById(R.id.Density)).getText())
                    && TextUtils.isEmpty(((MaterialAutoCompleteSpinner)ParentView.findViewById(R.id.Surface_Feature)).getText())
                    && TextUtils.isEmpty(((MaterialAutoCompleteSpinner)ParentView.findViewById(R.id.Filling_Gule)).getText())
                    && TextUtils.isEmpty(((MyMaterialEditText)ParentView.findViewById(R.id.Fracture_Desc)).getText())){
                continue;
            }
            GeologicalPointModel.OccurrenceRecordModels recordModels = new GeologicalPointModel.OccurrenceRecordModels();
            // Each call gives every record a new GUID, so saving the same blocks twice yields
            // different record IDs.
            recordModels.setRecordID(Common.getGUID());
            recordModels.setGeologicalPointID(model.getGeologicalPointID());
            recordModels.setProjectID(model.getProjectID());
            recordModels.setOccurrenceNo(((MyMaterialEditText)ParentView.findViewById(R.id.Occurrence_Num)).getText().toString());
            if (!TextUtils.isEmpty(((MaterialAutoCompleteSpinner)ParentView.findViewById(R.id.Occurrence_Type)).getText())) {
                // Converts the shown type name back to its index string: valueOf needs the text to
                // equal a constant name exactly and throws IllegalArgumentException for any other
                // text. A block with an empty type but some other field filled is saved with type
                // 0.
                recordModels.setOccurrenceType(enumTypeModel.OccurrenceType.valueOf(((MaterialAutoCompleteSpinner)ParentView.findViewById(R.id.Occurrence_Type)).getText().toString()).getIndex() + "");
            } else recordModels.setOccurrenceType("0");

            recordModels.setTrend(((MyMaterialEditText)ParentView.findViewById(R.id.Occurrence_Trend)).getText().toString());
            recordModels.setTendency(((MyMaterialEditText)ParentView.findViewById(R.id.Occurrence_Tendency)).getText().toString());
            recordModels.setDip(((MyMaterialEditText)ParentView.findViewById(R.id.Occurrence_Dip)).getText().toString());
            recordModels.setExtensionLength(((MyMaterialEditText)ParentView.findViewById(R.id.Extend_Length)).getText().toString());
            recordModels.setStructuralWith(((MyMaterialEditText)ParentView.findViewById(R.id.Width)).getText().toString());
            recordModels.setStructuralDensity(((MyMaterialEditText)ParentView.findViewById(R.id.Density)).getText().toString());
            recordModels.setStructuralFeatures(((MaterialAutoCompleteSpinner)ParentView.findViewById(R.id.Surface_Feature)).getText().toString());
            recordModels.setFillingCondition(((MaterialAutoCompleteSpinner)ParentView.findViewById(R.id.Filling_Gule)).getText().toString());
            recordModels.setOccurrenceDescription(((MyMaterialEditText)ParentView.findViewById(R.id.Fracture_Desc)).getText().toString());

            recordModels.setCreateUserID(YunKan.getUserId());


            occurrenceRecordModels.add(recordModels);
        }
        // Replaces the model's whole list; if every block is blank the model gets an empty list.
        model.setOccurrenceRecordModels(occurrenceRecordModels);
    }
}
