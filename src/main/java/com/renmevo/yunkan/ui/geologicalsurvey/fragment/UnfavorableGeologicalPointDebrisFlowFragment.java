/*
 * Shows and edits the debris-flow record of a geological survey point in a collapsible form.
 * onCreate reads the point model and the edit flag from the fragment arguments; initView locks or
 * unlocks the inputs; initData fills the choice lists and restores the first saved record from the
 * point's JSON. While editing, the template screen can replace the description, and the
 * "prevention control" radio group shows or hides the prevention-type field. A caller checks the
 * required fields with verification and then calls setRecordModel, which writes the form back into
 * a point model as a one-element list.
 */
package com.renmevo.yunkan.ui.geologicalsurvey.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.BindView;

import com.renmevo.yunkan.R;
import com.renmevo.yunkan.YunKan;
import com.renmevo.yunkan.ui.geologicalsurvey.model.GeologicalPointModel;
import com.renmevo.yunkan.ui.record.TemplateListActivity;
import com.renmevo.yunkan.util.Common;
import com.renmevo.yunkan.util.ConvertUtils;
import com.renmevo.yunkan.util.DateUtil;
import com.renmevo.yunkan.util.GsonHolder;
import com.renmevo.yunkan.util.ToastUtil;
import com.renmevo.yunkan.util.ViewUtility;
import com.renmevo.yunkan.view.MaterialAutoCompleteSpinner;
import com.renmevo.yunkan.view.MyMaterialEditText;

import java.util.ArrayList;
import java.util.List;

/**
 * 泥石流 Fragment
 */

public class UnfavorableGeologicalPointDebrisFlowFragment extends BackFragment {

    /**
     * Point whose saved debris-flow JSON is shown; stays null when the arguments carry no
     * "GeologicalPointModel", and the form then starts empty.
     */
    GeologicalPointModel geologicalPointModel;
    /**
     * Comes from the "IsEdit" argument; Bundle.getBoolean gives false when the key is absent, so
     * the form opens read-only by default.
     */
    boolean bIsEdit;
    /**
     * 模版请求码
     */
    private static final int REQUSET_CODE_TEMPLATE = 1100;
    /**
     * Body of the form that the layout_DropDown header folds and unfolds.
     */
    @BindView(R.id.layout_content)
    LinearLayout layout_content;
    @BindView(R.id.Wzzc)//组成物质
            MaterialAutoCompleteSpinner Wzzc;
    @BindView(R.id.PreventionType)//防治类型
            MaterialAutoCompleteSpinner PreventionType;
    @BindView(R.id.ThreatObject)//威胁对象
            MaterialAutoCompleteSpinner ThreatObject;
    @BindView(R.id.Wybjtj)//物源补给途径
            MaterialAutoCompleteSpinner Wybjtj;
    @BindView(R.id.Hsmj)//汇水面积
            MyMaterialEditText Hsmj;
    @BindView(R.id.Sdllx)//水动力类型
            MaterialAutoCompleteSpinner Sdllx;
    @BindView(R.id.Sxdwzx)
    MyMaterialEditText Sxdwzx;
    @BindView(R.id.rg_PreventionControl)//是否防治
            RadioGroup rg_PreventionControl;
    @BindView(R.id.Zzpj)
    MyMaterialEditText Zzpj;
    @BindView(R.id.Smfzqs)
    MaterialAutoCompleteSpinner Smfzqs;
    @BindView(R.id.Length)//长度
            MyMaterialEditText Length;
    @BindView(R.id.Width)//宽度
            MyMaterialEditText Width;
    @BindView(R.id.Ksj)
    MyMaterialEditText Ksj;
    @BindView(R.id.Gkzzhdjl)
    MyMaterialEditText Gkzzhdjl;
    @BindView(R.id.Desc)//描述
            MyMaterialEditText Desc;

    /**
     * Layout whose ids the ViewBinding class looks up.
     */
    @Override
    protected int getLayoutId(Bundle savedInstanceState) {
        return R.layout.fragment_unfavorablegeologicalpointdebrisflow;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (this.getArguments() != null) {
            if (this.getArguments().containsKey("GeologicalPointModel")) {
                this.geologicalPointModel = (GeologicalPointModel) this.getArguments().getSerializable("GeologicalPointModel");
            }
            this.bIsEdit = this.getArguments().getBoolean("IsEdit");
        }
    }

    /**
     * setEnable reaches mView, so this needs the root view to be inflated already.
     */
    @Override
    protected void initView() {
        setEnable(bIsEdit);
    }

    @Override
    protected void initData() {
        // Fixed choice lists for the spinners; restored text is set with setText afterwards and is
        // not checked against these arrays.
        String[] wzzcAry = new String[]{"泥石流", "水石流", "泥流", "山洪泥石流"};
        String[] wybjtjAry = new String[]{"斜坡坡面侵蚀", "沟岸崩塌滑坡", "沟底侵蚀", "堵溃坝体", "远程滑坡"};
        String[] sdllxAry = new String[]{"暴雨", "冰雪融化", "水体溃决", "地下水", "水事活动"};
        String[] smfzqsAry = new String[]{"下切", "淤高"};
        String[] FzlxAry = new String[]{"稳坡固源", "拦挡", "排导", "穿越跨越", "避绕", "生物工程"};
        String[] wxdxAry = new String[]{"县城", "村镇", "居民点", "学校", "矿山", "工厂", "水库", "电站", "农田", "饮灌渠道",
                "森林", "公路", "大江大河", "铁路", "输电线路", "通讯设施", "国防设施"};

        ThreatObject.setAdapter(this.getActivity(), wxdxAry, 2);
        Wzzc.setAdapter(this.getActivity(), wzzcAry);
        Wybjtj.setAdapter(this.getActivity(), wybjtjAry, 2);
        Sdllx.setAdapter(this.getActivity(), sdllxAry, 2);
        Smfzqs.setAdapter(this.getActivity(), smfzqsAry);
        PreventionType.setAdapter(this.getActivity(), FzlxAry);
        // Only the first record in the JSON array is shown; an empty array leaves every field
        // blank.
        if (this.geologicalPointModel != null) {
            if (!TextUtils.isEmpty(geologicalPointModel.getDebrisFlowModelsJson())) {
                List<GeologicalPointModel.DebrisFlowModel> list = GsonHolder.fromJsonArray(geologicalPointModel.getDebrisFlowModelsJson(), GeologicalPointModel.DebrisFlowModel.class);
                if (list.size() > 0) {
                    Wzzc.setText(list.get(0).getWzzc());
                    Wybjtj.setText(list.get(0).getWybjtj());
                    Sdllx.setText(list.get(0).getSdllx());
                    Sxdwzx.setText(list.get(0).getSxdwzx());
                    Zzpj.setText(list.get(0).getZzpj());
                    Smfzqs.setText(list.get(0).getSmfzqs());
                    Ksj.setText(list.get(0).getKsj());
                    Gkzzhdjl.setText(list.get(0).getGkzzhdjl());
                    // Appending "" turns the stored numeric value into text for the edit field.
                    Hsmj.setText(list.get(0).getHsmj() + "");
                    Length.setText(list.get(0).getLength() + "");
                    Width.setText(list.get(0).getWidth() + "");
                    Desc.setText(list.get(0).getDescription());
                    ThreatObject.setText(list.get(0).getWxdx());
                    // Any value other than "有" selects the second radio button and hides the
                    // prevention type. Visibility is set here by hand because the change listener
                    // is only registered below and does not fire for these calls.
                    if (list.get(0).getFzcs().equals("有")) {
                        RadioButton rbChecked = (RadioButton) rg_PreventionControl.getChildAt(0);
                        rbChecked.setChecked(true);
                        PreventionType.setText(list.get(0).getFzlx());
                    } else {
                        RadioButton rbChecked = (RadioButton) rg_PreventionControl.getChildAt(1);
                        rbChecked.setChecked(true);
                        PreventionType.setVisibility(View.GONE);
                    }
                }
            }
        }

        // Visibility follows whether the first radio button is checked, not the id passed in, so
        // the first child must be the "有" option.
        rg_PreventionControl.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                RadioButton rbChecked = (RadioButton) radioGroup.getChildAt(0);
                if (rbChecked.isChecked()) {
                    PreventionType.setVisibility(View.VISIBLE);
                } else
                    PreventionType.setVisibility(View.GONE);
            }
        });
    }

    @Override
    protected void setListener() {
        mView.findViewById(R.id.layout_DropDown).setOnClickListener(this);
        mView.findViewById(R.id.temp_btn).setOnClickListener(this);
    }

    /**
     * 设置编辑状态
     */
    public void setEnable(boolean bEnable) {
        Wzzc.setEnabled(bEnable);
        Wybjtj.setEnabled(bEnable);
        Hsmj.setEnabled(bEnable);
        Sdllx.setEnabled(bEnable);
        Sxdwzx.setEnabled(bEnable);
        Zzpj.setEnabled(bEnable);
        Smfzqs.setEnabled(bEnable);
        Ksj.setEnabled(bEnable);
        Gkzzhdjl.setEnabled(bEnable);
        Length.setEnabled(bEnable);
        Width.setEnabled(bEnable);
        Desc.setEnabled(bEnable);
        ThreatObject.setEnabled(bEnable);
        PreventionType.setEnabled(bEnable);
        mView.findViewById(R.id.temp_btn).setVisibility(bEnable ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View view) {
        // The template button sends the current description under "text", and onActivityResult
        // reads the answer back under the same key.
        switch (view.getId()) {
            case R.id.layout_DropDown://展开与收起下拉
                // Each click flips between GONE and VISIBLE; INVISIBLE counts as not GONE and
                // becomes GONE.
                layout_content.setVisibility(layout_content.getVisibility() == View.GONE ? View.VISIBLE : View.GONE);
                break;
            case R.id.temp_btn://模板
                Bundle bundle = new Bundle();
                bundle.putString("text", Desc.getText().toString());
                ViewUtility.NavigateActivityForResult(this, TemplateListActivity.class, bundle, REQUSET_CODE_TEMPLATE);
                break;
        }
        // Runs after the switch for every click, whichever id matched.
        super.onClick(view);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Other request codes and cancelled results leave the description unchanged.
        if (requestCode == REQUSET_CODE_TEMPLATE && resultCode == Activity.RESULT_OK) {
            String mDesc = data.getStringExtra("text");
            Desc.setText(mDesc);
            // Moves the cursor to the end of the text inserted from the template.
            Desc.setSelection(Desc.length());
        }

    }

    /**
     * Stops at the first empty required field, so only one error is shown at a time: composition
     * first, then the supply route. Other fields may stay blank.
     */
    public boolean verification() {
        if (TextUtils.isEmpty(Wzzc.getText().toString())) {
            Wzzc.setError("组成物质不能为空");
            ToastUtil.showShort("组成物质不能为空");
            return false;
        } else if (TextUtils.isEmpty(Wybjtj.getText().toString())) {
            Wybjtj.setError("物源补给途径不能为空");
            ToastUtil.showShort("物源补给途径不能为空");
            return false;
        }
        return true;
    }

    /**
     * Each call replaces the point's debris-flow list with one new record that has a fresh GUID,
     * so saving twice gives different record ids.
     */
    public void setRecordModel(GeologicalPointModel geologicalPointModel) {
        ArrayList<GeologicalPointModel.DebrisFlowModel> list = new ArrayList<>();
        GeologicalPointModel.DebrisFlowModel debrisFlowModel = new GeologicalPointModel.DebrisFlowModel();
        debrisFlowModel.setRecordID(Common.getGUID());
        debrisFlowModel.setGeologicalPointID(geologicalPointModel.getGeologicalPointID());
        debrisFlowModel.setProjectID(geologicalPointModel.getProjectID());
        debrisFlowModel.setWzzc(Wzzc.getText().toString());
        debrisFlowModel.setWybjtj(Wybjtj.getText().toString());
        debrisFlowModel.setSdllx(Sdllx.getText().toString());
        debrisFlowModel.setSxdwzx(Sxdwzx.getText().toString());
        debrisFlowModel.setZzpj(Zzpj.getText().toString());
        debrisFlowModel.setSmfzqs(Smfzqs.getText().toString());
        debrisFlowModel.setKsj(Ksj.getText().toString());
        debrisFlowModel.setGkzzhdjl(Gkzzhdjl.getText().toString());
        // Blank numeric fields, and text that is not a number, are stored as 0.
        debrisFlowModel.setHsmj(ConvertUtils.parseDouble(Hsmj.getText().toString()));
        debrisFlowModel.setLength(ConvertUtils.parseDouble(Length.getText().toString()));
        debrisFlowModel.setWidth(ConvertUtils.parseDouble(Width.getText().toString()));
        debrisFlowModel.setDescription(Desc.getText().toString());
        debrisFlowModel.setCreateUserID(YunKan.getUserId());
        debrisFlowModel.setRecordTime(DateUtil.getCurrentTime());
        debrisFlowModel.setCreateDate(DateUtil.getCurrentTime());
        // The "有"/"无" flag is taken from the visibility of the prevention-type field, which the
        // radio listener and the restore code keep in step with the radio group.
        if (PreventionType.getVisibility() == View.GONE) {
            debrisFlowModel.setFzcs("无");
        } else {
            debrisFlowModel.setFzcs("有");
        }
        // Saved whether or not the field is visible, so text left in a hidden field is kept.
        debrisFlowModel.setFzlx(PreventionType.getText().toString());
        debrisFlowModel.setWxdx(ThreatObject.getText().toString());
        list.add(debrisFlowModel);
        geologicalPointModel.setDebrisFlowModels(list);
    }
}
