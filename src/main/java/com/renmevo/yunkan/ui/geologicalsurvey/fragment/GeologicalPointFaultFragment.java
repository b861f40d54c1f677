/*
 * Shows, edits and validates the fault record of a geological point inside a collapsible section.
 * onCreate reads the point model and an edit flag from the arguments, and initView locks or
 * unlocks the inputs. initData fills the two choice lists and copies the point's first fault
 * record into the fields. The occurrence and template buttons open other activities, and
 * onActivityResult writes their results back into the fields. Callers run verification and then
 * setRecordModel, which turns the field text into a new fault record.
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
import com.renmevo.yunkan.view.MeterEditText;
import com.renmevo.yunkan.view.MyMaterialEditText;

import java.util.ArrayList;
import java.util.List;

/**
 * 断层
 */

public class GeologicalPointFaultFragment extends BackFragment {

  /**
   * Request codes for the template and occurrence pickers. onActivityResult tells the two results
   * apart only by these values, so they must differ.
   */
  private final static int REQUSET_CODE_TEMPLATE = 1100;
  private final static int REQUSET_CODE_OCCURRENCE = 1101;

  @BindView(R.id.Fault_Num)
  MyMaterialEditText FaultNum;
  @BindView(R.id.Fault_Name)
  MyMaterialEditText FaultName;
  @BindView(R.id.Occurrence_Trend)
  MyMaterialEditText OccurrenceTrend;
  @BindView(R.id.Occurrence_Tendency)
  MyMaterialEditText OccurrenceTendency;
  @BindView(R.id.Occurrence_Dip)
  MyMaterialEditText OccurrenceDip;
  @BindView(R.id.ActivityNature_Type)
  MaterialAutoCompleteSpinner ActivityNatureType;
  @BindView(R.id.Fault_Nature)
  MaterialAutoCompleteSpinner FaultNature;
  @BindView(R.id.Fault_Width)
  MeterEditText FaultWidth;
  @BindView(R.id.Fault_Length)
  MeterEditText FaultLength;
  @BindView(R.id.Nature_Years)
  MyMaterialEditText NatureYears;
  @BindView(R.id.Max_Displacement)
  MeterEditText MaxDisplacement;
  @BindView(R.id.Horizontal_Nature_Rate)
  MyMaterialEditText HorizontalNatureRate;
  @BindView(R.id.Vertical_Nature_Rate)
  MyMaterialEditText VerticalNatureRate;
  @BindView(R.id.Fault_Filler)
  MyMaterialEditText FaultFiller;
  @BindView(R.id.Fault_Desc)
  MyMaterialEditText FaultDesc;

  /**
   * Body of the collapsible section, shown or hidden by a tap on the drop-down header.
   */
  @BindView(R.id.layout_content)
  LinearLayout layout_content;

  /**
   * False unless the arguments say otherwise; decides whether the inputs and the helper buttons
   * can be used.
   */
  boolean bIsEdit;
  /**
   * Point whose fault record is shown. It stays null when the arguments lack it, and then the
   * fields start empty.
   */
  GeologicalPointModel geologicalPointModel;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    if (getArguments() != null) {
      if (getArguments().containsKey("GeologicalPointModel")) {
        geologicalPointModel = (GeologicalPointModel) getArguments().getSerializable("GeologicalPointModel");
      }

      // Bundle.getBoolean returns false for a missing key, so without IsEdit the form opens
      // read-only.
      bIsEdit = getArguments().getBoolean("IsEdit");
    }
  }

  @Override
  protected int getLayoutId(Bundle savedInstanceState) {
    return R.layout.layout_geologicalpointfault;
  }

  @Override
  protected void initView() {
    // Runs setEnable, which touches the bound fields and mView, so it depends on the view having
    // been inflated and bound first.
    setEnable(bIsEdit);
  }

  @Override
  protected void initData() {
    String[] data = {"正断层", "逆断层", "平行断层"};
    FaultNature.setAdapter(getActivity(), data);
    String[] natureTypes = {"蠕变型活动断裂（蠕滑型）", "突发型活动断裂（粘滑型）"};
    ActivityNatureType.setAdapter(getActivity(), natureTypes);

    //加载数据
    if (geologicalPointModel != null) {
      if (geologicalPointModel.getFaultRecordModels() != null && geologicalPointModel.getFaultRecordModels().size() > 0) {
        List<GeologicalPointModel.FaultRecordModels> models = geologicalPointModel.getFaultRecordModels();

        // Only the first fault record is shown; any further records in the list are ignored here.
        GeologicalPointModel.FaultRecordModels faultRecordModels = models.get(0);

        FaultNum.setText(faultRecordModels.getFaultNo());
        FaultName.setText(faultRecordModels.getFaultName());
        OccurrenceTrend.setText(faultRecordModels.getTrend());
        OccurrenceTendency.setText(faultRecordModels.getTendency());
        OccurrenceDip.setText(faultRecordModels.getDip());
        ActivityNatureType.setText(faultRecordModels.getActivityType());
        // FaultNature holds the FaultNatureType index as decimal text, so it must parse as an int;
        // for example, index 2 is stored as "2". An index that matches no constant leaves the
        // spinner text empty.
        if (!TextUtils.isEmpty(faultRecordModels.getFaultNature())) {
          String nature = "";
          for (enumTypeModel.FaultNatureType item : enumTypeModel.FaultNatureType.values()) {
            if (item.getIndex() == Integer.parseInt(faultRecordModels.getFaultNature())) {
              nature = item.name();
              break;
            }
          }
          FaultNature.setText(nature);
        }
        FaultWidth.setText(faultRecordModels.getFaultWidth());
        FaultLength.setText(faultRecordModels.getFaultLength());
        NatureYears.setText(faultRecordModels.getActivityEra());
        MaxDisplacement.setText(faultRecordModels.getMaxDislocation());
        HorizontalNatureRate.setText(faultRecordModels.getHorizontalActivityRate());
        VerticalNatureRate.setText(faultRecordModels.getVerticalActivityRate());
        FaultFiller.setText(faultRecordModels.getFaultFiller());
        FaultDesc.setText(faultRecordModels.getFaultDescription());
      }
    }
  }

  @Override
  protected void setListener() {
    mView.findViewById(R.id.layout_DropDown).setOnClickListener(this);
    mView.findViewById(R.id.Occurrence_btn).setOnClickListener(this);
    mView.findViewById(R.id.Fault_temp_btn).setOnClickListener(this);
  }

  //设置是否可以编辑
  public void setEnable(boolean bIsEdit) {
    FaultNum.setEnabled(bIsEdit);
    FaultName.setEnabled(bIsEdit);
    OccurrenceTrend.setEnabled(bIsEdit);
    OccurrenceTendency.setEnabled(bIsEdit);
    OccurrenceDip.setEnabled(bIsEdit);
    ActivityNatureType.setEnabled(bIsEdit);
    FaultNature.setEnabled(bIsEdit);
    FaultWidth.setEnabled(bIsEdit);
    FaultLength.setEnabled(bIsEdit);
    NatureYears.setEnabled(bIsEdit);
    MaxDisplacement.setEnabled(bIsEdit);
    HorizontalNatureRate.setEnabled(bIsEdit);
    VerticalNatureRate.setEnabled(bIsEdit);
    FaultFiller.setEnabled(bIsEdit);
    FaultDesc.setEnabled(bIsEdit);

    // In read-only mode the two picker buttons are removed from the layout (GONE), not just
    // disabled, so they cannot be tapped to launch a picker.
    mView.findViewById(R.id.Occurrence_btn).setVisibility(bIsEdit ? View.VISIBLE : View.GONE);
    mView.findViewById(R.id.Fault_temp_btn).setVisibility(bIsEdit ? View.VISIBLE : View.GONE);
  }

  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.layout_DropDown:
        // Any state other than GONE, including INVISIBLE, collapses the section; only GONE expands
        // it.
        layout_content.setVisibility(layout_content.getVisibility() == View.GONE ? View.VISIBLE : View.GONE);
        break;
      case R.id.Occurrence_btn://产状选择
        Bundle bundle = new Bundle();
        // The key and the value are the same string; this fragment passes no other input to the
        // occurrence screen.
        bundle.putString("产状", "产状");
        ViewUtility.NavigateActivityForResult(GeologicalPointFaultFragment.this, OccurrenceActivity.class, bundle, REQUSET_CODE_OCCURRENCE);
        break;
      case R.id.Fault_temp_btn://模板
        // Reuses the bundle variable declared in the previous case, because the whole switch body
        // shares one scope. The current description is passed under "text".
        bundle = new Bundle();
        bundle.putString("text", FaultDesc.getText().toString());
        ViewUtility.NavigateActivityForResult(GeologicalPointFaultFragment.this, TemplateListActivity.class, bundle, REQUSET_CODE_TEMPLATE);
        break;
    }
    // The base class sees every click after the cases above, including the ones handled here.
    super.onClick(v);
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // A RESULT_OK reply must carry an Intent, because data is read without a null check. Its
    // "text" replaces the whole description, and the cursor moves to the end.
    if (requestCode == REQUSET_CODE_TEMPLATE && resultCode == Activity.RESULT_OK) {
      String TemplateText = data.getStringExtra("text");
      FaultDesc.setText(TemplateText);
      FaultDesc.setSelection(FaultDesc.length());
    }
    //选择产状
    if (requestCode == REQUSET_CODE_OCCURRENCE && resultCode == Activity.RESULT_OK) {
      // The three extras fill OccurrenceTrend, OccurrenceTendency and OccurrenceDip in that order,
      // and each cursor then goes to the end of its new text.
      OccurrenceTrend.setText(data.getStringExtra("走向"));
      OccurrenceTrend.setSelection(OccurrenceTrend.length());

      OccurrenceTendency.setText(data.getStringExtra("倾向"));
      OccurrenceTendency.setSelection(OccurrenceTendency.length());

      OccurrenceDip.setText(data.getStringExtra("倾角"));
      OccurrenceDip.setSelection(OccurrenceDip.length());
    }
  }

  /**
   * Checks only the four required fields, in this order: number, name, activity type, fault
   * nature. It stops at the first empty one, so at most one error is flagged and toasted per call.
   * Width, length and the other inputs are never checked.
   */
  public boolean verification() {
    if (TextUtils.isEmpty(FaultNum.getText().toString())) {
      FaultNum.setError("断层编号不能为空");
      ToastUtil.showShort("断层编号不能为空");
      return false;
    }
    if (TextUtils.isEmpty(FaultName.getText().toString())) {
      FaultName.setError("断层名称不能为空");
      ToastUtil.showShort("断层名称不能为空");
      return false;
    }
    if (TextUtils.isEmpty(ActivityNatureType.getText().toString())) {
      ActivityNatureType.setError("活动性质分类不能为空");
      ToastUtil.showShort("活动性质分类不能为空");
      return false;
    }
    if (TextUtils.isEmpty(FaultNature.getText().toString())) {
      FaultNature.setError("断层性质不能为空");
      ToastUtil.showShort("断层性质不能为空");
      return false;
    }
    return true;
  }

  /**
   * Replaces the point's fault records with a new one-element list built from the current field
   * text. Each call makes a new GUID record ID and stamps the current user and time, so saving
   * twice gives two different IDs rather than updating one record.
   */
  public void setRecordModel(GeologicalPointModel geologicalPointModel) {
    List<GeologicalPointModel.FaultRecordModels> list = new ArrayList<>();
    GeologicalPointModel.FaultRecordModels models = new GeologicalPointModel.FaultRecordModels();
    models.setRecordID(Common.getGUID());
    models.setGeologicalPointID(geologicalPointModel.getGeologicalPointID());
    models.setProjectID(geologicalPointModel.getProjectID());
    models.setFaultName(FaultName.getText().toString());
    models.setFaultNo(FaultNum.getText().toString());
    models.setTrend(OccurrenceTrend.getText().toString());
    models.setTendency(OccurrenceTendency.getText().toString());
    models.setDip(OccurrenceDip.getText().toString());
    models.setActivityType(ActivityNatureType.getText().toString());
    // Turns the spinner text back into the enum index stored as decimal text, the reverse of what
    // initData does. The text must exactly match a FaultNatureType constant name, or valueOf
    // throws IllegalArgumentException.
    models.setFaultNature("" + enumTypeModel.FaultNatureType.valueOf(FaultNature.getText().toString()).getIndex());
    models.setActivityEra(NatureYears.getText().toString());
    models.setFaultWidth(FaultWidth.getText().toString());
    models.setFaultLength(FaultLength.getText().toString());
    models.setFaultFiller(FaultFiller.getText().toString());
    models.setHorizontalActivityRate(HorizontalNatureRate.getText().toString());
    models.setVerticalActivityRate(VerticalNatureRate.getText().toString());
    models.setMaxDislocation(MaxDisplacement.getText().toString());
    models.setFaultDescription(FaultDesc.getText().toString());
    models.setCreateUserID(YunKan.getUserId());
    models.setRecordTime(DateUtil.getCurrentTime());
    models.setCreateDate(DateUtil.getCurrentTime());
    list.add(models);
    geologicalPointModel.setFaultRecordModels(list);
  }
}
