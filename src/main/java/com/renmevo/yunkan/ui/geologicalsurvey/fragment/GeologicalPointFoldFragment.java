/*
 * Shows one fold record of a geological point in a collapsible form, and lets the user edit it.
 * onCreate reads the point model and an edit flag from the fragment arguments. initView uses the
 * flag to unlock or lock the inputs. initData fills both spinners and copies the point's first
 * fold record into the fields, turning the stored numeric type and category codes into enum
 * constant names. Two buttons open other screens, and onActivityResult copies their results back
 * into the fields. verification checks the required fields, and setRecordModel turns the form into
 * a new fold record on a point model.
 */
package com.renmevo.yunkan.ui.geologicalsurvey.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.renmevo.yunkan.R;
import com.renmevo.yunkan.YunKan;
import com.renmevo.yunkan.ui.geologicalsurvey.model.GeologicalPointModel;
import com.renmevo.yunkan.ui.geologicalsurvey.model.enumTypeModel;
import com.renmevo.yunkan.ui.geologicalsurvey.ui.OccurrenceActivity;
import com.renmevo.yunkan.ui.record.TemplateListActivity;
import com.renmevo.yunkan.util.Common;
import com.renmevo.yunkan.util.DateUtil;
import com.renmevo.yunkan.util.ToastUtil;
import com.renmevo.yunkan.util.ViewUtility;
import com.renmevo.yunkan.view.MaterialAutoCompleteSpinner;
import com.renmevo.yunkan.view.MyMaterialEditText;

import java.util.ArrayList;
import java.util.List;

public class GeologicalPointFoldFragment extends BackFragment {

    @BindView(R.id.layout_content)
    LinearLayout layout_content;
    @BindView(R.id.Fold_Num)
    MyMaterialEditText FoldNum;
    @BindView(R.id.Fold_Name)
    MyMaterialEditText FoldName;
    @BindView(R.id.Fold_Type)
    MaterialAutoCompleteSpinner FoldType_2;
    @BindView(R.id.Fold_Sort)
    MaterialAutoCompleteSpinner FoldSort;
    @BindView(R.id.Occurrence_Trend)
    MyMaterialEditText OccurrenceTrend;
    @BindView(R.id.Occurrence_Tendency)
    MyMaterialEditText OccurrenceTendency;
    @BindView(R.id.Occurrence_Dip)
    MyMaterialEditText OccurrenceDip;
    @BindView(R.id.Fold_Desc)
    MyMaterialEditText FoldDesc;
    /**
     * Edit flag taken from the arguments. It stays false when no arguments are given, which leaves
     * the form read-only.
     */
    boolean bIsEdit;
    /**
     * Point whose first fold record is displayed. It is null when the arguments lack it, and then
     * the fields start empty.
     */
    GeologicalPointModel geologicalPointModel;
    /**
     * 记录模板界面请求代码
     */
    private static final int REQUSET_CODE_TEMPLATE = 1100;
    /**
     * 产状界面请求代码
     */
    private static final int REQUSET_CODE_OCCURRENCE = 1101;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            if (getArguments().containsKey("GeologicalPointModel")) {
                geologicalPointModel = (GeologicalPointModel) getArguments().getSerializable("GeologicalPointModel");

            }
            // getBoolean returns false when the "IsEdit" key is absent, so a missing flag means
            // read-only.
            bIsEdit = getArguments().getBoolean("IsEdit");
        }
    }

    @Override
    protected int getLayoutId(Bundle savedInstanceState) {
        return R.layout.layout_geologicalpointfold;
    }

    @Override
    protected void initView() {
        // Uses the flag read in onCreate, so the arguments must already be parsed when this runs.
        setEnable(bIsEdit);
    }

    @Override
    protected void initData() {
        // Choice lists for the two spinners. setRecordModel passes the chosen text to the enum
        // valueOf, so a chosen entry that is not an exact constant name makes valueOf throw there.
        String[] FoldTypeList = new String[]{
                "向斜", "背斜",
        };
        FoldType_2.setAdapter(getActivity(), FoldTypeList);
        String[] FoldSortList = new String[]{
                "直立褶皱", "斜歪褶皱",
                "倒转褶皱", "平卧褶皱",
                "圆弧褶皱", "尖棱褶皱",
        };
        FoldSort.setAdapter(getActivity(), FoldSortList);
        if (geologicalPointModel != null) {
            // Only the first record in the list is shown; any further records are ignored by this
            // form.
            if (geologicalPointModel.getFoldRecordModels() != null && geologicalPointModel.getFoldRecordModels().size() > 0) {
                List<GeologicalPointModel.FoldRecordModels> foldRecordModels = geologicalPointModel.getFoldRecordModels();
                GeologicalPointModel.FoldRecordModels foldRecordModel = foldRecordModels.get(0);
                FoldNum.setText(foldRecordModel.getFoldNo());
                FoldName.setText(foldRecordModel.getFoldName());
                String FoldTypeName = "";
                // Maps the stored code back to a constant name by matching getIndex(). For
                // example, a stored FoldType of "1" picks the constant whose index is 1 and shows
                // its name. A code that is not a decimal integer makes Integer.parseInt throw.
                for (enumTypeModel.FoldType value : enumTypeModel.FoldType.values()) {
                    if (value.getIndex() == Integer.parseInt(foldRecordModel.getFoldType())) {
                        FoldTypeName = value.name();
                        break;
                    }
                }
                // When no constant has a matching index, the name stays empty and the spinner
                // shows no type.
                FoldType_2.setText(FoldTypeName);
                String FoldCategoryName = "";
                for (enumTypeModel.FoldCategory value : enumTypeModel.FoldCategory.values()) {
                    if (value.getIndex() == Integer.parseInt(foldRecordModel.getFoldCategory())) {
                        FoldCategoryName = value.name();
                        break;
                    }
                }
                FoldSort.setText(FoldCategoryName);
                OccurrenceTrend.setText(foldRecordModel.getTrend());
                OccurrenceTendency.setText(foldRecordModel.getTendency());
                OccurrenceDip.setText(foldRecordModel.getDip());
                FoldDesc.setText(foldRecordModel.getFoldDescription());
            }
        }
    }

    @Override
    protected void setListener() {
        // The collapse header gets a listener even in read-only mode, so the section can still be
        // expanded and collapsed.
        mView.findViewById(R.id.layout_DropDown).setOnClickListener(this);
        mView.findViewById(R.id.Occurrence_btn).setOnClickListener(this);
        mView.findViewById(R.id.Fold_temp_btn).setOnClickListener(this);
    }

    /**
     * 设置控件是否可用
     */
    public void setEnable(boolean value){
        FoldNum.setEnabled(value);
        FoldName.setEnabled(value);
        OccurrenceTrend.setEnabled(value);
        OccurrenceTendency.setEnabled(value);
        OccurrenceDip.setEnabled(value);
        FoldType_2.setEnabled(value);
        FoldSort.setEnabled(value);
        FoldDesc.setEnabled(value);
        // When editing is off, both buttons that open other screens are removed from the layout
        // instead of only being disabled.
        mView.findViewById(R.id.Occurrence_btn).setVisibility(value ? View.VISIBLE : View.GONE);
        mView.findViewById(R.id.Fold_temp_btn).setVisibility(value ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.layout_DropDown:
                // Toggles the content area between shown and gone each time the header is tapped.
                layout_content.setVisibility(layout_content.getVisibility() == View.GONE ? View.VISIBLE : View.GONE);
                break;
            case R.id.Occurrence_btn:
                Bundle occurrenceBundle = new Bundle();
                // The key and the value are the same string, passed as an extra to the occurrence
                // screen.
                occurrenceBundle.putString("产状", "产状");
                ViewUtility.NavigateActivityForResult(this, OccurrenceActivity.class, occurrenceBundle, REQUSET_CODE_OCCURRENCE);
                break;
            case R.id.Fold_temp_btn:
                Bundle bundle = new Bundle();
                // Passes the current description, so the template screen receives the existing
                // text.
                bundle.putString("text", FoldDesc.getText().toString());
                ViewUtility.NavigateActivityForResult(GeologicalPointFoldFragment.this, TemplateListActivity.class, bundle, REQUSET_CODE_TEMPLATE);
                break;
        }
        // Runs for every click, after the cases above have been handled.
        super.onClick(view);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result intent is dereferenced without a null check, so an OK result must come with
        // an intent.
        if (requestCode == REQUSET_CODE_TEMPLATE) {
            if (resultCode == Activity.RESULT_OK) {
                String text = data.getStringExtra("text");
                FoldDesc.setText(text);
                //设置光标位置，
                FoldDesc.setSelection(FoldDesc.length());
            }
        }
        if (requestCode == REQUSET_CODE_OCCURRENCE) {
            if (resultCode == Activity.RESULT_OK) {
                // These extra keys must match the ones the occurrence screen puts into its result;
                // otherwise the fields get no value.
                String Trend = data.getStringExtra("走向");
                OccurrenceTrend.setText(Trend);
                //设置光标位置，
                OccurrenceTrend.setSelection(OccurrenceTrend.length());
                String Tendency = data.getStringExtra("倾向");
                OccurrenceTendency.setText(Tendency);
                //设置光标位置，
                OccurrenceTendency.setSelection(OccurrenceTendency.length());
                String Dip = data.getStringExtra("倾角");
                OccurrenceDip.setText(Dip);
                //设置光标位置，
                OccurrenceDip.setSelection(OccurrenceDip.length());
            }
        }
    }

    /**
     * 验证界面控件信息是否合法
     */
    public boolean verification() {
        // Checks run in order and stop at the first empty field, so only one error is shown at a
        // time. Trend, tendency, dip and description are not required.
        if (TextUtils.isEmpty(FoldNum.getText().toString())) {
            FoldNum.setError("褶皱编号不能为空");
            ToastUtil.showShort("褶皱编号不能为空");
            return false;
        }
        if (TextUtils.isEmpty(FoldName.getText().toString())) {
            FoldName.setError("名称不能为空");
            ToastUtil.showShort("名称不能为空");
            return false;
        }
        if (TextUtils.isEmpty(FoldType_2.getText().toString())) {
            FoldType_2.setError("褶皱类型不能为空");
            ToastUtil.showShort("褶皱类型不能为空");
            return false;
        }
        if (TextUtils.isEmpty(FoldSort.getText().toString())) {
            FoldSort.setError("褶皱分类不能为空");
            ToastUtil.showShort("褶皱分类不能为空");
            return false;
        }
        return true;
    }

    /**
     * 将界面数据写入地质点模型
     */
    public void setRecordModel(GeologicalPointModel geologicalPointModel) {
        // Builds a fresh one-element list that replaces any existing fold records on the model.
        // Each call gets a new GUID rather than reusing the loaded record's ID.
        List<GeologicalPointModel.FoldRecordModels> foldRecordModels = new ArrayList<>();
        GeologicalPointModel.FoldRecordModels foldRecordModel = new GeologicalPointModel.FoldRecordModels();
        foldRecordModel.setRecordID(Common.getGUID());
        foldRecordModel.setGeologicalPointID(geologicalPointModel.getGeologicalPointID());
        foldRecordModel.setProjectID(geologicalPointModel.getProjectID());
        foldRecordModel.setFoldName(FoldName.getText().toString());
        foldRecordModel.setFoldNo(FoldNum.getText().toString());
        // Reverses the lookup in initData. For example, a constant name with index 1 is stored as
        // the string "1". Text that is not a constant name makes valueOf throw.
        foldRecordModel.setFoldType(enumTypeModel.FoldType.valueOf(FoldType_2.getText().toString()).getIndex() + "");//褶皱类型
        foldRecordModel.setFoldCategory(enumTypeModel.FoldCategory.valueOf(FoldSort.getText().toString()).getIndex() + "");//褶皱分类
        foldRecordModel.setTrend(OccurrenceTrend.getText().toString());//产状
        foldRecordModel.setTendency(OccurrenceTendency.getText().toString());
        foldRecordModel.setDip(OccurrenceDip.getText().toString());
        foldRecordModel.setFoldDescription(FoldDesc.getText().toString());
        foldRecordModel.setCreateUserID(YunKan.getUserId());
        foldRecordModel.setRecordTime(DateUtil.getCurrentTime());
        foldRecordModel.setCreateDate(DateUtil.getCurrentTime());
        foldRecordModels.add(foldRecordModel);
        geologicalPointModel.setFoldRecordModels(foldRecordModels);
    }
}
