/*
 * Shows and edits the landslide section of a geological point record as a collapsible form of
 * drop-down spinners, text fields and a two-button radio group. onCreate takes the point model and
 * edit flag from the fragment arguments, initView applies the edit flag, and initData fills each
 * spinner's choices. When the model carries landslide JSON, initData also pre-fills the form from
 * the first entry. The owning screen is expected to call verification and then setRecordModel,
 * which reads the form back into a single new landslide entry on the given point model. Clicks on
 * the header, the date field and the template button all arrive in onClick.
 */
package com.renmevo.yunkan.ui.geologicalsurvey.fragment;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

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
import com.renmevo.yunkan.view.MeterEditText;
import com.renmevo.yunkan.view.MyMaterialEditText;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class UnfavorableGeologicalPointLandSlideFragment extends BackFragment {

    /**
     * Request code passed when opening the template list; onActivityResult only accepts a result
     * carrying this code.
     */
    private static final int REQUSET_CODE_TEMPLATE = 1100;

    @BindView(R.id.layout_content)
    LinearLayout layout_content;

    @BindView(R.id.Ydxs)
    MaterialAutoCompleteSpinner Ydxs;

    @BindView(R.id.Htlx)
    MaterialAutoCompleteSpinner Htlx;

    @BindView(R.id.Xpjglx)
    MaterialAutoCompleteSpinner Xpjglx;

    @BindView(R.id.Hmlx)
    MaterialAutoCompleteSpinner Hmlx;
    @BindView(R.id.ThreatObject)
    MaterialAutoCompleteSpinner ThreatObject;

    @BindView(R.id.Hgwdx)
    MaterialAutoCompleteSpinner Hgwdx;

    @BindView(R.id.Hdzt)
    MaterialAutoCompleteSpinner Hdzt;

    @BindView(R.id.Kzfs)
    MaterialAutoCompleteSpinner Kzfs;

    @BindView(R.id.Hpsd)
    MaterialAutoCompleteSpinner Hpsd;

    @BindView(R.id.Hdsj)
    MyMaterialEditText Hdsj;

    @BindView(R.id.rg_elevation)
    RadioGroup rgElevation;

    @BindView(R.id.Yfys)
    MaterialAutoCompleteSpinner Yfys;

    @BindView(R.id.HpxtPm)
    MaterialAutoCompleteSpinner HpxtPm;

    @BindView(R.id.HpxtPom)
    MaterialAutoCompleteSpinner HpxtPom;

    @BindView(R.id.Zhfx)
    MyMaterialEditText Zhfx;

    @BindView(R.id.Length)
    MeterEditText Length;

    @BindView(R.id.Width)
    MeterEditText Width;

    @BindView(R.id.Thick)
    MeterEditText Thick;

    @BindView(R.id.Desc)
    MyMaterialEditText Desc;

    /**
     * Model passed in the arguments under "GeologicalPointModel"; it stays null when that key is
     * absent, and initData then leaves the form blank.
     */
    GeologicalPointModel geologicalPointModel;

    /**
     * Read from the "IsEdit" argument in onCreate; Bundle.getBoolean gives false when the key is
     * missing, so the form opens read-only unless the caller asks otherwise.
     */
    boolean bIsEdit;

    @Override
    protected int getLayoutId(Bundle savedInstanceState) {
        return R.layout.fragment_unfavorablegeologicalpointlandslide;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before initView and initData, which rely on geologicalPointModel and bIsEdit being
        // set here.
        if (getArguments() != null) {
            if (getArguments().containsKey("GeologicalPointModel")) {
                geologicalPointModel = (GeologicalPointModel) getArguments().getSerializable("GeologicalPointModel");
            }
            bIsEdit = getArguments().getBoolean("IsEdit");
        }
    }

    @Override
    protected void initView() {
        // The header text is only replaced when a "title" argument was supplied, and the form's
        // enabled state then follows the edit flag.
        if (getArguments().containsKey("title")) {
            ((TextView) mView.findViewById(R.id.UnfavorableGeologicalPoint_title)).setText(getArguments().getString("title"));
        }
        setEnable(bIsEdit);
    }

    @Override
    protected void initData() {
        String[] ydxs = {"旋转", "平移", "流动", "侧向扩展", "复合"};
        String[] htlx = {"岩质", "土质", "碎屑", "堆积层"};
        String[] xpjglx = {"平缓层状斜坡", "顺向斜坡", "斜向斜坡", "横向斜坡", "反向斜坡", "特殊结构斜坡"};
        String[] hmlx = {"无统一滑动面", "软弱夹层层面", "节理裂隙面", "风化剥蚀界面", "基覆界面"};
        String[] hgwdx = {"不稳定", "基本稳定", "稳定"};
        String[] hdzt = {"蠕变阶段", "加速变形阶段", "破坏阶段", "休止阶段"};
        String[] kzfs = {"推移式", "牵引式", "扩大型", "缩减型", "约束型"};
        String[] hpsd = {"古滑坡", "老滑坡", "新滑坡"};
        String[] yfys = {"降雨", "地震", "河流侵蚀", "冻融", "切坡", "加载", "水事活动", "地下采掘"};
        String[] hpxtpm = {"半圆", "矩形", "舌形", "不规则"};
        String[] hpxtpom = {"凸形", "凹形", "直线", "阶梯", "复合"};
        String[] wxdx = {"县城", "村镇", "居民点", "学校", "矿山", "工厂", "水库", "电站", "农田", "饮灌渠道", "森林", "公路", "大江大河", "铁路", "输电线路", "通讯设施", "国防设施"};
        // The choices are set before the stored values below, which are written into the same
        // spinners as text.
        Ydxs.setAdapter(getActivity(), ydxs);
        Htlx.setAdapter(getActivity(), htlx);
        Xpjglx.setAdapter(getActivity(), xpjglx);
        Hmlx.setAdapter(getActivity(), hmlx, 2);
        Hgwdx.setAdapter(getActivity(), hgwdx);
        Hdzt.setAdapter(getActivity(), hdzt);
        Kzfs.setAdapter(getActivity(), kzfs);
        Hpsd.setAdapter(getActivity(), hpsd);
        Yfys.setAdapter(getActivity(), yfys, 2);
        HpxtPm.setAdapter(getActivity(), hpxtpm);
        HpxtPom.setAdapter(getActivity(), hpxtpom);
        ThreatObject.setAdapter(getActivity(), wxdx, 2);
        // Nothing is pre-filled when there is no model, the JSON string is empty, or it parses to
        // an empty list; only the first parsed entry is used even when more exist.
        if (geologicalPointModel != null) {
            if (!TextUtils.isEmpty(geologicalPointModel.getLandSlideModelsJson())) {
                List<GeologicalPointModel.LandSlideModel> modelList = GsonHolder.fromJsonArray(geologicalPointModel.getLandSlideModelsJson(), GeologicalPointModel.LandSlideModel.class);
                if (modelList.size() > 0) {
                    GeologicalPointModel.LandSlideModel model = modelList.get(0);
                    Ydxs.setText(model.getYdxs());
                    Htlx.setText(model.getHtlx());
                    Xpjglx.setText(model.getXpjglx());
                    Hmlx.setText(model.getHmlx());
                    Hdzt.setText(model.getHdzt());
                    Hgwdx.setText(model.getHgwdx());
                    Kzfs.setText(model.getKzfs());
                    Hpsd.setText(model.getHpsd());
                    Hdsj.setText(model.getHdsj());
                    HpxtPm.setText(model.getHpxtPm());
                    HpxtPom.setText(model.getHpxtPom());
                    // Any value other than "是", including null or empty, checks the second radio
                    // button, so a loaded record always shows one choice selected.
                    if (!TextUtils.isEmpty(model.getStgh()) && model.getStgh().equals("是")) {
                        RadioButton rdbelevation = (RadioButton) rgElevation.getChildAt(0);
                        rdbelevation.setChecked(true);
                    } else {
                        RadioButton rdbelevation = (RadioButton) rgElevation.getChildAt(1);
                        rdbelevation.setChecked(true);
                    }
                    // Numeric values are turned into text by string concatenation, so each field
                    // shows the getter's Java string form rather than a formatted number.
                    Zhfx.setText(model.getZhfx() + "");
                    Length.setText(model.getLength() + "");
                    Width.setText(model.getWidth() + "");
                    Thick.setText(model.getThick() + "");
                    Yfys.setText(model.getYfys());
                    Desc.setText(model.getDescription());
                    ThreatObject.setText(model.getWxdx());
                }
            }
        }
    }

    @Override
    protected void setListener() {
        // All three listeners point at this fragment, so all of the click handling happens in
        // onClick.
        mView.findViewById(R.id.layout_DropDown).setOnClickListener(this);
        mView.findViewById(R.id.temp_btn).setOnClickListener(this);
        Hdsj.setOnClickListener(this);
    }

    /**
     * Public so the host can switch the form between viewing and editing after creation; when
     * editing is off, the template button is removed from the layout rather than just disabled.
     */
    public void setEnable(boolean bIsEdit) {
        Ydxs.setEnabled(bIsEdit);
        Htlx.setEnabled(bIsEdit);
        Xpjglx.setEnabled(bIsEdit);
        Hmlx.setEnabled(bIsEdit);
        Hgwdx.setEnabled(bIsEdit);
        Hdzt.setEnabled(bIsEdit);
        Kzfs.setEnabled(bIsEdit);
        Hpsd.setEnabled(bIsEdit);
        Hdsj.setEnabled(bIsEdit);
        Yfys.setEnabled(bIsEdit);
        HpxtPm.setEnabled(bIsEdit);
        HpxtPom.setEnabled(bIsEdit);
        Zhfx.setEnabled(bIsEdit);
        Length.setEnabled(bIsEdit);
        Width.setEnabled(bIsEdit);
        Thick.setEnabled(bIsEdit);
        Desc.setEnabled(bIsEdit);
        ThreatObject.setEnabled(bIsEdit);
        mView.findViewById(R.id.temp_btn).setVisibility(bIsEdit ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_DropDown:
                // Toggles the collapsible body: GONE becomes VISIBLE, and any other state,
                // including INVISIBLE, becomes GONE.
                layout_content.setVisibility(layout_content.getVisibility() == View.GONE ? View.VISIBLE : View.GONE);
                break;
            case R.id.Hdsj:
                showTimeDialog(Hdsj);
                break;
            case R.id.temp_btn:
                // The current description is sent along so the template list can start from it;
                // the chosen text comes back through onActivityResult.
                Bundle bundle = new Bundle();
                bundle.putString("text", Desc.getText().toString());
                ViewUtility.NavigateActivityForResult(this, TemplateListActivity.class, bundle, REQUSET_CODE_TEMPLATE);
                break;
        }
        // The base class handler runs after every click, including ids not matched above.
        super.onClick(v);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both the request code and RESULT_OK must match, so a cancelled pick leaves the
        // description unchanged.
        if (requestCode == REQUSET_CODE_TEMPLATE && resultCode == Activity.RESULT_OK) {
            String txt = data.getStringExtra("text");
            Desc.setText(txt);
            // Moves the cursor to the end of the inserted template text.
            Desc.setSelection(Desc.length());
        }
    }

    private void showTimeDialog(final MyMaterialEditText editText) {
        Calendar ca = Calendar.getInstance();//获取当前时间
        // The dialog always opens on today's date, whatever the field currently holds.
        DatePickerDialog dialog = new DatePickerDialog(getContext(), new DatePickerDialog.OnDateSetListener() {
            public void onDateSet(DatePicker dp, int year, int month, int dayOfMonth) {
                // DatePicker months are zero-based, so 1 is added; a month or day below 10 gets a
                // leading zero, e.g. month index 8 and day 7 give "-09-07" after the year.
                editText.setText(year + "-" + ((month + 1) > 9 ? (month + 1) : ("0" + (month + 1))) + "-" + (dayOfMonth > 9 ? dayOfMonth : ("0" + dayOfMonth)));
            }
        },
                ca.get(Calendar.YEAR), ca.get(Calendar.MONTH), ca.get(Calendar.DAY_OF_MONTH));
        dialog.show();
    }

    /**
     * Checks only Ydxs and then Htlx, stopping at the first empty one: that field gets an inline
     * error plus a toast, and false is returned. The other fields may be left empty.
     */
    public boolean verification() {
        if (TextUtils.isEmpty(Ydxs.getText().toString())) {
            Ydxs.setError("运动形式不能为空");
            ToastUtil.showShort("运动形式不能为空");
            return false;
        }
        if (TextUtils.isEmpty(Htlx.getText().toString())) {
            Htlx.setError("滑体类型不能为空");
            ToastUtil.showShort("滑体类型不能为空");
            return false;
        }
        return true;
    }

    /**
     * Each call builds a fresh entry with a new GUID and replaces the point model's landslide list
     * with a one-element list, so calling it twice yields a different record ID. The point and
     * project IDs are copied from pointModel.
     */
    public void setRecordModel(GeologicalPointModel pointModel) {
        List<GeologicalPointModel.LandSlideModel> modelList = new ArrayList<>();
        GeologicalPointModel.LandSlideModel model = new GeologicalPointModel.LandSlideModel();
        model.setRecordID(Common.getGUID());
        model.setGeologicalPointID(pointModel.getGeologicalPointID());
        model.setProjectID(pointModel.getProjectID());
        model.setYdxs(Ydxs.getText().toString());
        model.setHtlx(Htlx.getText().toString());
        model.setXpjglx(Xpjglx.getText().toString());
        model.setHmlx(Hmlx.getText().toString());
        model.setHdzt(Hdzt.getText().toString());
        model.setHgwdx(Hgwdx.getText().toString());
        model.setKzfs(Kzfs.getText().toString());
        model.setHpsd(Hpsd.getText().toString());
        model.setHdsj(Hdsj.getText().toString());
        model.setHpxtPm(HpxtPm.getText().toString());
        model.setHpxtPom(HpxtPom.getText().toString());
        // The first radio button decides the stored flag, so if neither button is checked the
        // value is "否".
        RadioButton rdbelevation = (RadioButton) rgElevation.getChildAt(0);
        model.setStgh(rdbelevation.isChecked() ? "是" : "否");
        // Empty numeric fields, and text that cannot be parsed as a number, are stored as 0.
        model.setZhfx(ConvertUtils.parseDouble(Zhfx.getText().toString()));
        model.setLength(ConvertUtils.parseDouble(Length.getText().toString()));
        model.setWidth(ConvertUtils.parseDouble(Width.getText().toString()));
        model.setThick(ConvertUtils.parseDouble(Thick.getText().toString()));
        model.setYfys(Yfys.getText().toString());
        model.setDescription(Desc.getText().toString());
        // The creator ID comes from the app-wide YunKan user.
        model.setCreateUserID(YunKan.getUserId());
        model.setRecordTime(com.renmevo.yunkan.util.DateUtil.getCurrentTime());
        model.setCreateDate(com.renmevo.yunkan.util.DateUtil.getCurrentTime());
        model.setWxdx(ThreatObject.getText().toString());
        modelList.add(model);
        // Saved through setLandSlideModels, while initData loads from getLandSlideModelsJson; the
        // model class decides how the two relate.
        pointModel.setLandSlideModels(modelList);

    }
}
