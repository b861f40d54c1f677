/*
 * Shows and edits the collapse details of a geological point as one collapsible form section.
 * onCreate reads the point model and an edit flag from the arguments, initView enables or locks
 * the widgets from that flag, and initData fills the dropdown choices and restores the first saved
 * collapse record from the model's JSON. Clicks toggle the section, open a date picker for Btsj,
 * or open TemplateListActivity to pick a description, which comes back through onActivityResult.
 * verification checks the two required spinners, and setRecordModel turns the current widget
 * values into a single new collapse record on the given model.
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
import java.util.Calendar;
import java.util.List;

/**
 * The widget fields are filled by the view binding and can be used only while the fragment's view
 * exists.
 */
public class UnfavorableGeologicalPointCollapseFragment extends BackFragment {
    @BindView(R.id.layout_content)
    LinearLayout layout_content;
    @BindView(R.id.Ydxs)
    MaterialAutoCompleteSpinner Ydxs;
    @BindView(R.id.Btlx)
    MaterialAutoCompleteSpinner Btlx;
    @BindView(R.id.Kzjgmlx)
    MaterialAutoCompleteSpinner Kzjgmlx;
    @BindView(R.id.Hgwdxpj)
    MaterialAutoCompleteSpinner Hgwdxpj;
    @BindView(R.id.Hdzt)
    MaterialAutoCompleteSpinner Hdzt;
    @BindView(R.id.ThreatObject)
    MaterialAutoCompleteSpinner ThreatObject;
    @BindView(R.id.Btykzfs)
    MaterialAutoCompleteSpinner Btykzfs;
    @BindView(R.id.Btsj)
    MyMaterialEditText Btsj;
    @BindView(R.id.Zbfx)
    MyMaterialEditText Zbfx;
    @BindView(R.id.Btygc)
    MyMaterialEditText Btygc;
    @BindView(R.id.Zdlc)
    MyMaterialEditText Zdlc;
    @BindView(R.id.Zdspwy)
    MyMaterialEditText Zdspwy;
    @BindView(R.id.Btykd)
    MyMaterialEditText Btykd;
    @BindView(R.id.Btyhd)
    MyMaterialEditText Btyhd;
    @BindView(R.id.Btymj)
    MyMaterialEditText Btymj;
    @BindView(R.id.Btytj)
    MyMaterialEditText Btytj;
    @BindView(R.id.Yfys)
    MaterialAutoCompleteSpinner Yfys;
    @BindView(R.id.Desc)
    MyMaterialEditText Desc;

    /**
     * Marks a result from TemplateListActivity; onActivityResult ignores results with any other
     * request code.
     */
    private static final int REQUSET_CODE_TEMPLATE = 1100;

    /**
     * The saved point data to show; it stays null when the arguments lack it, and initData then
     * leaves the form empty.
     */
    GeologicalPointModel geologicalPointModel;
    /**
     * Edit-mode flag read in onCreate and applied to every input widget by setEnable.
     */
    boolean bIsEdit;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            if (getArguments().containsKey("GeologicalPointModel")) {
                geologicalPointModel = (GeologicalPointModel) getArguments().getSerializable("GeologicalPointModel");
            }
            // getBoolean returns false when the key is absent, so a fragment opened without IsEdit
            // is read-only; with no arguments at all the flag also stays false.
            bIsEdit = getArguments().getBoolean("IsEdit");
        }
    }

    @Override
    protected int getLayoutId(Bundle savedInstanceState) {
        return R.layout.fragment_unfavorablegeologicalpointcollapse;
    }

    @Override
    protected void initView() {
        // Uses the flag from onCreate, so the arguments must already have been read; in read-only
        // mode this also hides temp_btn.
        setEnable(bIsEdit);
    }

    @Override
    protected void initData() {
        String[] Ydxs_text = {"倾倒式", "滑移式", "鼓胀式", "拉裂式", "错断式", "复合"};
        String[] Btlx_text = {"岩质", "土质"};
        String[] Kzjgmlx_text = {"卸荷裂隙", "软弱夹层层面", "节理裂隙", "风化剥蚀界面", "基覆界面", "其他"};
        String[] Hgwdxpj_text = {"不稳定", "基本稳定", "稳定"};
        String[] Hdzt_text = {"初始开裂阶段", "加速变形阶段", "破坏阶段", "休止阶段"};
        String[] Btykzfs_text = {"向前推移", "向后扩展", "扩大型", "缩减型", "约束型"};
        String[] Yfys_text = {"降雨", "地震", "侵蚀", "冻融", "切坡", "加载", "水事活动", "地下采掘"};
        String[] ThreatObject_text = {"县城", "村镇", "居民点", "学校", "矿山", "工厂", "水库", "电站", "农田", "饮灌渠道", "森林", "公路", "大江大河", "铁路", "输电线路", "通讯设施", "国防设施"};

        Ydxs.setAdapter(getActivity(), Ydxs_text);
        Btlx.setAdapter(getActivity(), Btlx_text);
        Kzjgmlx.setAdapter(getActivity(), Kzjgmlx_text);
        Hgwdxpj.setAdapter(getActivity(), Hgwdxpj_text);
        Hdzt.setAdapter(getActivity(), Hdzt_text);
        Btykzfs.setAdapter(getActivity(), Btykzfs_text);
        Yfys.setAdapter(getActivity(), Yfys_text, 2);
        ThreatObject.setAdapter(getActivity(), ThreatObject_text, 2);

        // Only the first element of the stored collapse list is shown. setRecordModel always
        // writes a list of exactly one, so a save and reload shows the same values. A null model,
        // an empty JSON string or a JSON array with no elements all skip restoring.
        if (geologicalPointModel != null && !TextUtils.isEmpty(geologicalPointModel.getCollapseModelsJson())) {
            List<GeologicalPointModel.CollapseModel> CollapseModels = GsonHolder.fromJsonArray(geologicalPointModel.getCollapseModelsJson(), GeologicalPointModel.CollapseModel.class);
            if (CollapseModels.size() > 0) {
                GeologicalPointModel.CollapseModel itemdata = CollapseModels.get(0);
                Ydxs.setText(itemdata.getYdxs());
                Btlx.setText(itemdata.getBtlx());
                Kzjgmlx.setText(itemdata.getKzjgmlx());
                Hgwdxpj.setText(itemdata.getHgwdxpj());
                Hdzt.setText(itemdata.getHdzt());
                Btykzfs.setText(itemdata.getBtykzfs());
                Btsj.setText(itemdata.getBtsj());
                Zbfx.setText(itemdata.getZbfx());
                // Values saved by setRecordModel as numbers come back in Java's double format, so
                // an empty field saved as 0 shows as "0.0".
                Btygc.setText(itemdata.getBtygc() + "");
                Zdlc.setText(itemdata.getZdlc() + "");
                Zdspwy.setText(itemdata.getZdspwy() + "");
                Btykd.setText(itemdata.getBtykd() + "");
                Btyhd.setText(itemdata.getBtyhd() + "");
                Btymj.setText(itemdata.getBtymj() + "");
                Btytj.setText(itemdata.getBtytj() + "");
                Yfys.setText(itemdata.getYfys());
                Desc.setText(itemdata.getDescription());
                ThreatObject.setText(itemdata.getWxdx());
            }
        }
    }

    @Override
    protected void setListener() {
        // All three clicks are handled in onClick below; Btsj is filled through the date picker
        // that onClick opens.
        mView.findViewById(R.id.layout_DropDown).setOnClickListener(this);
        mView.findViewById(R.id.temp_btn).setOnClickListener(this);
        Btsj.setOnClickListener(this);
    }

    public void setEnable(boolean isEnable) {
        Ydxs.setEnabled(isEnable);
        Btlx.setEnabled(isEnable);
        Kzjgmlx.setEnabled(isEnable);
        Hgwdxpj.setEnabled(isEnable);
        Hdzt.setEnabled(isEnable);
        Btykzfs.setEnabled(isEnable);
        Btsj.setEnabled(isEnable);
        Zbfx.setEnabled(isEnable);
        Btygc.setEnabled(isEnable);
        Zdlc.setEnabled(isEnable);
        Zdspwy.setEnabled(isEnable);
        Btykd.setEnabled(isEnable);
        Btyhd.setEnabled(isEnable);
        Btymj.setEnabled(isEnable);
        Btytj.setEnabled(isEnable);
        Yfys.setEnabled(isEnable);
        Desc.setEnabled(isEnable);
        ThreatObject.setEnabled(isEnable);
        // The template button is removed from the layout when isEnable is false, so a read-only
        // form cannot replace Desc. Disabling Btsj also stops its click from opening the date
        // picker, because a disabled view does not deliver clicks.
        mView.findViewById(R.id.temp_btn).setVisibility(isEnable ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.layout_DropDown: {
                // Toggles the collapsible body; any state other than GONE, including INVISIBLE,
                // becomes GONE.
                layout_content.setVisibility(layout_content.getVisibility() == View.GONE ? View.VISIBLE : View.GONE);
                break;
            }
            case R.id.Btsj: {
                showTimeDialog(Btsj);
                break;
            }
            case R.id.temp_btn: {
                Bundle bundle = new Bundle();
                // Hands the current description to the template list under the key "text"; the
                // chosen text returns under the same key in onActivityResult.
                bundle.putString("text", Desc.getText().toString());
                ViewUtility.NavigateActivityForResult(this, TemplateListActivity.class, bundle, REQUSET_CODE_TEMPLATE);
                break;
            }
            default:
                break;
        }
        // Every click, whether handled here or not, is also passed on to BackFragment.onClick.
        super.onClick(v);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled template pick leaves Desc unchanged.
        if (requestCode == REQUSET_CODE_TEMPLATE && resultCode == Activity.RESULT_OK) {
            String text = data.getStringExtra("text");
            Desc.setText(text);
            // Places the cursor after the inserted template text.
            Desc.setSelection(Desc.length());
        }

    }

    private void showTimeDialog(final MyMaterialEditText editText) {
        // The dialog opens on today's date, not on a date that is already in the field.
        Calendar calendar = Calendar.getInstance();
        DatePickerDialog dialog = new DatePickerDialog(getContext(), new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                // Formats the date as year-MM-dd with zero padding. DatePicker months are
                // zero-based, so monthOfYear 2 and dayOfMonth 7 give "03" and "07", while
                // monthOfYear 9 gives "10" with no padding.
                editText.setText(year + "-" + (monthOfYear + 1 > 9 ? (monthOfYear + 1) : ("0" + (monthOfYear + 1))) + "-" + (dayOfMonth > 9 ? dayOfMonth : ("0" + dayOfMonth)));
            }
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        dialog.show();
    }

    /**
     * Returns false at the first empty required field, checking Ydxs before Btlx, and marks that
     * spinner with an error and a toast. The later field is not checked, so at most one error
     * appears per call. When both are non-empty the method returns true.
     */
    public boolean verification() {
        boolean isPass = true;

        if (TextUtils.isEmpty(Ydxs.getText().toString())) {
            Ydxs.setError("运动形式不能为空");
            ToastUtil.showShort("运动形式不能为空");
            return false;
        }

        if (TextUtils.isEmpty(Btlx.getText().toString())) {
            Btlx.setError("崩塌类型不能为空");
            ToastUtil.showShort("崩塌类型不能为空");
            return false;
        }

        return isPass;
    }

    public void setRecordModel(GeologicalPointModel recordModel) {
        // Replaces the model's collapse list with a new one-element list rather than updating the
        // old record.
        List<GeologicalPointModel.CollapseModel> CollapseModels = new ArrayList<>();

        GeologicalPointModel.CollapseModel CollapseModel = new GeologicalPointModel.CollapseModel();
        // A fresh GUID on every call means each save produces a new RecordID, even for a point
        // that was already saved.
        CollapseModel.setRecordID(Common.getGUID());
        // recordModel must be non-null, and its point and project IDs are copied here to link this
        // record to them.
        CollapseModel.setGeologicalPointID(recordModel.getGeologicalPointID());
        CollapseModel.setProjectID(recordModel.getProjectID());
        CollapseModel.setYdxs(Ydxs.getText().toString());
        CollapseModel.setBtlx(Btlx.getText().toString());
        CollapseModel.setKzjgmlx(Kzjgmlx.getText().toString());
        CollapseModel.setHgwdxpj(Hgwdxpj.getText().toString());
        CollapseModel.setHdzt(Hdzt.getText().toString());
        CollapseModel.setBtykzfs(Btykzfs.getText().toString());
        CollapseModel.setBtsj(Btsj.getText().toString());
        CollapseModel.setZbfx(Zbfx.getText().toString());
        // Empty numeric fields, and text that cannot be parsed as a number, are stored as 0.
        CollapseModel.setBtygc(ConvertUtils.parseDouble(Btygc.getText().toString()));
        CollapseModel.setZdlc(ConvertUtils.parseDouble(Zdlc.getText().toString()));
        CollapseModel.setZdspwy(ConvertUtils.parseDouble(Zdspwy.getText().toString()));
        CollapseModel.setBtykd(ConvertUtils.parseDouble(Btykd.getText().toString()));
        CollapseModel.setBtyhd(ConvertUtils.parseDouble(Btyhd.getText().toString()));
        CollapseModel.setBtymj(ConvertUtils.parseDouble(Btymj.getText().toString()));
        CollapseModel.setBtytj(ConvertUtils.parseDouble(Btytj.getText().toString()));
        CollapseModel.setYfys(Yfys.getText().toString());
        CollapseModel.setDescription(Desc.getText().toString());
        CollapseModel.setCreateUserID(YunKan.getUserId());
        // Both times are set to now on every save, so an edited record does not keep its earlier
        // creation date.
        CollapseModel.setRecordTime(DateUtil.getCurrentTime());
        CollapseModel.setCreateDate(DateUtil.getCurrentTime());
        CollapseModel.setWxdx(ThreatObject.getText().toString());
        CollapseModels.add(CollapseModel);

        recordModel.setCollapseModels(CollapseModels);
    }
}
