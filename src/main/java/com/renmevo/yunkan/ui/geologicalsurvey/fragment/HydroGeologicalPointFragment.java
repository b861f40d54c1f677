/*
 * Edits the hydrogeology record of a geological point through a form of text fields and two
 * drop-down spinners. onCreate takes the GeologicalPointModel and edit flag from the arguments.
 * initData fills the spinners with fixed options and, when the model carries hydrogeology JSON,
 * copies the first entry into the fields. setEnable, called from initView, enables or disables
 * every input and shows or hides three template buttons. Each template button opens
 * TemplateListActivity with a field's current text and writes the returned text back into that
 * field. verification checks the two required fields, and setRecordModel builds a fresh record
 * from the form and stores it on the given model.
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

public class HydroGeologicalPointFragment extends BackFragment {

    /**
     * Each field shares its name with a record property: initData copies it from the getter of
     * that name, and setRecordModel writes it back through the matching setter.
     */
    @BindView(R.id.Dccw)
    MyMaterialEditText Dccw;
    @BindView(R.id.Cwys)
    MyMaterialEditText Cwys;
    @BindView(R.id.Xdgc)
    MyMaterialEditText Xdgc;
    @BindView(R.id.Jdgc)
    MyMaterialEditText Jdgc;
    @BindView(R.id.Dxslx)
    MaterialAutoCompleteSpinner Dxslx;
    @BindView(R.id.Cllx)
    MaterialAutoCompleteSpinner Cllx;
    @BindView(R.id.Sw)
    MyMaterialEditText Sw;
    @BindView(R.id.Qw)
    MyMaterialEditText Qw;
    @BindView(R.id.Ys)
    MyMaterialEditText Ys;
    @BindView(R.id.Tmd)
    MyMaterialEditText Tmd;
    @BindView(R.id.Xw)
    MyMaterialEditText Xw;
    @BindView(R.id.Wd)
    MyMaterialEditText Wd;

    @BindView(R.id.Jg)
    MyMaterialEditText Jg;
    @BindView(R.id.Qyqk)
    MyMaterialEditText Qyqk;
    @BindView(R.id.Cdw)
    MyMaterialEditText Cdw;
    @BindView(R.id.Fxyq)
    MyMaterialEditText Fxyq;
    @BindView(R.id.Wstj)
    MyMaterialEditText Wstj;
    @BindView(R.id.Jdlsf)
    MyMaterialEditText Jdlsf;
    @BindView(R.id.Dcyx)
    MyMaterialEditText Dcyx;
    @BindView(R.id.Dxdm)
    MyMaterialEditText Dxdm;
    @BindView(R.id.Ytgc)
    MyMaterialEditText Ytgc;
    @BindView(R.id.Ll)
    MyMaterialEditText Ll;

    /**
     * One request code per template button, so onActivityResult knows which field receives the
     * chosen text.
     */
    private static final int REQUSET_CODE_TEMPLATE1 = 1101;
    private static final int REQUSET_CODE_TEMPLATE2 = 1102;
    private static final int REQUSET_CODE_TEMPLATE3 = 1103;

    /**
     * Set only from the arguments and read only by initData; setRecordModel writes to the model it
     * is passed, not to this one.
     */
    GeologicalPointModel geologicalPointModel;
    /**
     * Read from the arguments with no default given, so a missing key means false and the form
     * opens read-only.
     */
    boolean bIsEdit;

    @BindView(R.id.layout_content)
    LinearLayout layout_content;

    public HydroGeologicalPointFragment() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, no model is loaded and the edit flag stays false.
        if (getArguments() != null) {
            if (getArguments().containsKey("GeologicalPointModel")) {
                geologicalPointModel = (GeologicalPointModel) getArguments().getSerializable("GeologicalPointModel");
            }
            bIsEdit = getArguments().getBoolean("IsEdit");
        }
    }

    @Override
    protected int getLayoutId(Bundle savedInstanceState) {
        return R.layout.fragment_hydrogeologicalpoint;
    }

    @Override
    protected void initView() {
        setEnable(bIsEdit);
    }

    @Override
    protected void initData() {
        // Fixed option lists: Dxslx gets six choices and Cllx three.
        String[] strSLXM = {"孔隙水", "潜水", "裂隙水", "承压水", "岩溶水", "上层滞水"};
        String[] strCLXM = {"泉", "井", "其他"};

        Dxslx.setAdapter(getActivity(), strSLXM);
        Cllx.setAdapter(getActivity(), strCLXM);

        // Both a model and non-empty JSON are required; otherwise the fields keep their layout
        // defaults.
        if (geologicalPointModel != null
                && !TextUtils.isEmpty(geologicalPointModel.getHydrogeologyModelsJson())) {
            // The stored JSON is an array, but only its first element is shown; setRecordModel
            // later replaces the whole list with one record.
            List<GeologicalPointModel.HydrogeologyModels> hydrogeologyModelsList = GsonHolder.fromJsonArray(geologicalPointModel.getHydrogeologyModelsJson(), GeologicalPointModel.HydrogeologyModels.class);
            if (hydrogeologyModelsList.size() > 0) {
                GeologicalPointModel.HydrogeologyModels hydrogeologyModels = hydrogeologyModelsList.get(0);

                Dccw.setText(hydrogeologyModels.getDccw());
                Cwys.setText(hydrogeologyModels.getCwys());
                // Xdgc and Jdgc are concatenated with an empty string to turn the stored value
                // into text for the field.
                Xdgc.setText(hydrogeologyModels.getXdgc() + "");
                Jdgc.setText(hydrogeologyModels.getJdgc() + "");
                Dxslx.setText(hydrogeologyModels.getDxslx());
                Cllx.setText(hydrogeologyModels.getCllx());
                Sw.setText(hydrogeologyModels.getSw());
                Qw.setText(hydrogeologyModels.getQw());
                Ll.setText(hydrogeologyModels.getLl());
                Ys.setText(hydrogeologyModels.getYs());
                Tmd.setText(hydrogeologyModels.getTmd());
                Xw.setText(hydrogeologyModels.getXw());
                Wd.setText(hydrogeologyModels.getWd());
                Jg.setText(hydrogeologyModels.getJg());
                Qyqk.setText(hydrogeologyModels.getQyqk());
                Cdw.setText(hydrogeologyModels.getCdw());
                Fxyq.setText(hydrogeologyModels.getFxyq());
                Wstj.setText(hydrogeologyModels.getWstj());
                Jdlsf.setText(hydrogeologyModels.getJdlsf());
                Dcyx.setText(hydrogeologyModels.getDcyx());
                Dxdm.setText(hydrogeologyModels.getDxdm());
                Ytgc.setText(hydrogeologyModels.getYtgc());
            }
        }
    }

    @Override
    protected void setListener() {
        // This fragment handles all four clicks; onClick dispatches by view ID. Clicking
        // layout_DropDown collapses or expands layout_content.
        mView.findViewById(R.id.layout_DropDown).setOnClickListener(this);
        mView.findViewById(R.id.temp_btn1).setOnClickListener(this);
        mView.findViewById(R.id.temp_btn2).setOnClickListener(this);
        mView.findViewById(R.id.temp_btn3).setOnClickListener(this);
    }

    public void setEnable(boolean bIsEdit) {
        Dccw.setEnabled(bIsEdit);
        Cwys.setEnabled(bIsEdit);
        Jdgc.setEnabled(bIsEdit);
        Xdgc.setEnabled(bIsEdit);
        Dxslx.setEnabled(bIsEdit);
        Cllx.setEnabled(bIsEdit);
        Sw.setEnabled(bIsEdit);
        Qw.setEnabled(bIsEdit);
        Ys.setEnabled(bIsEdit);
        Tmd.setEnabled(bIsEdit);
        Xw.setEnabled(bIsEdit);
        Wd.setEnabled(bIsEdit);
        Ll.setEnabled(bIsEdit);
        Jg.setEnabled(bIsEdit);
        Qyqk.setEnabled(bIsEdit);
        Cdw.setEnabled(bIsEdit);
        Fxyq.setEnabled(bIsEdit);
        Wstj.setEnabled(bIsEdit);
        Jdlsf.setEnabled(bIsEdit);
        Dcyx.setEnabled(bIsEdit);
        Dxdm.setEnabled(bIsEdit);
        Ytgc.setEnabled(bIsEdit);

        // In read-only mode the template buttons are set to GONE rather than disabled, so they
        // take no space. Uses mView, so this needs the view to be inflated first.
        mView.findViewById(R.id.temp_btn1).setVisibility(bIsEdit ? View.VISIBLE : View.GONE);
        mView.findViewById(R.id.temp_btn2).setVisibility(bIsEdit ? View.VISIBLE : View.GONE);
        mView.findViewById(R.id.temp_btn3).setVisibility(bIsEdit ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_DropDown:
                // Toggles between GONE and VISIBLE; a view that is INVISIBLE counts as not GONE
                // and becomes GONE.
                layout_content.setVisibility(layout_content.getVisibility() == View.GONE ? View.VISIBLE : View.GONE);
                break;
            case R.id.temp_btn1: {
                Bundle bundle = new Bundle();
                // Each template case passes the field's current text under the key "text" with its
                // own request code, so the result can be routed back to the same field.
                bundle.putString("text", Dcyx.getText().toString());
                ViewUtility.NavigateActivityForResult(HydroGeologicalPointFragment.this, TemplateListActivity.class, bundle, REQUSET_CODE_TEMPLATE1);

            }
            break;
            case R.id.temp_btn2: {
                Bundle bundle = new Bundle();
                bundle.putString("text", Dxdm.getText().toString());
                ViewUtility.NavigateActivityForResult(HydroGeologicalPointFragment.this, TemplateListActivity.class, bundle, REQUSET_CODE_TEMPLATE2);
            }
            break;
            case R.id.temp_btn3: {
                Bundle bundle = new Bundle();
                bundle.putString("text", Ytgc.getText().toString());
                ViewUtility.NavigateActivityForResult(HydroGeologicalPointFragment.this, TemplateListActivity.class, bundle, REQUSET_CODE_TEMPLATE3);
            }
            break;
            default:
                break;
        }

        // Forwarded to the base class after local handling, including for the IDs handled above.
        super.onClick(v);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Each branch needs both its request code and RESULT_OK, so a cancelled pick leaves the
        // field unchanged. The returned "text" extra replaces the content, and the cursor moves to
        // its end.
        if (requestCode == REQUSET_CODE_TEMPLATE1 && resultCode == Activity.RESULT_OK) {
            String text = data.getStringExtra("text");
            Dcyx.setText(text);
            Dcyx.setSelection(Dcyx.length());
        }
        if (requestCode == REQUSET_CODE_TEMPLATE2 && resultCode == Activity.RESULT_OK) {
            String text = data.getStringExtra("text");
            Dxdm.setText(text);
            Dxdm.setSelection(Dxdm.length());
        }
        if (requestCode == REQUSET_CODE_TEMPLATE3 && resultCode == Activity.RESULT_OK) {
            String text = data.getStringExtra("text");
            Ytgc.setText(text);
            Ytgc.setSelection(Ytgc.length());
        }
    }

    /**
     * 校验必填项
     */
    public boolean verification() {
        // Only Dccw and Cwys are checked, in that order. The first empty one gets an inline error
        // and a toast, and the method returns false at once. For example, if both are empty, only
        // Dccw is flagged.
        if (TextUtils.isEmpty(Dccw.getText().toString())) {
            Dccw.setError("地层层位不能为空");
            ToastUtil.showShort("地层层位不能为空");
            return false;
        }
        if (TextUtils.isEmpty(Cwys.getText().toString())) {
            Cwys.setError("层位要素不能为空");
            ToastUtil.showShort("层位要素不能为空");
            return false;
        }
        return true;
    }

    public void setRecordModel(GeologicalPointModel model) {

        // A new one-element list and a new record are built on every call, so the model's
        // hydrogeology list is replaced rather than merged.
        ArrayList<GeologicalPointModel.HydrogeologyModels> hydrogeologyModelList = new ArrayList<GeologicalPointModel.HydrogeologyModels>();

        GeologicalPointModel.HydrogeologyModels hydrogeologyModels = new GeologicalPointModel.HydrogeologyModels();

        // A fresh GUID is generated on every call, even when the form was filled from an existing
        // entry, so the saved record never keeps the loaded entry's ID.
        hydrogeologyModels.setRecordID(Common.getGUID());
        // Point and project IDs come from the model argument, not from the model read in onCreate.
        hydrogeologyModels.setGeologicalPointID(model.getGeologicalPointID());
        hydrogeologyModels.setProjectID(model.getProjectID());

        hydrogeologyModels.setDccw(Dccw.getText().toString());
        hydrogeologyModels.setCwys(Cwys.getText().toString());
        // Empty text is stored as 0; e.g. "12.5" gives 12.5. Non-numeric text is stored as 0 as
        // well.
        hydrogeologyModels.setXdgc(ConvertUtils.parseDouble(Xdgc.getText().toString()));
        hydrogeologyModels.setJdgc(ConvertUtils.parseDouble(Jdgc.getText().toString()));
        // Spinner values are taken as whatever text they show, so they are not limited to the
        // option lists.
        hydrogeologyModels.setDxslx(Dxslx.getText().toString());
        hydrogeologyModels.setCllx(Cllx.getText().toString());
        hydrogeologyModels.setSw(Sw.getText().toString());
        hydrogeologyModels.setQw(Qw.getText().toString());
        hydrogeologyModels.setLl(Ll.getText().toString());
        hydrogeologyModels.setYs(Ys.getText().toString());
        hydrogeologyModels.setTmd(Tmd.getText().toString());
        hydrogeologyModels.setXw(Xw.getText().toString());
        hydrogeologyModels.setWd(Wd.getText().toString());
        hydrogeologyModels.setJg(Jg.getText().toString());
        hydrogeologyModels.setQyqk(Qyqk.getText().toString());
        hydrogeologyModels.setCdw(Cdw.getText().toString());
        hydrogeologyModels.setFxyq(Fxyq.getText().toString());
        hydrogeologyModels.setWstj(Wstj.getText().toString());
        hydrogeologyModels.setJdlsf(Jdlsf.getText().toString());
        hydrogeologyModels.setDcyx(Dcyx.getText().toString());
        hydrogeologyModels.setDxdm(Dxdm.getText().toString());
        hydrogeologyModels.setYtgc(Ytgc.getText().toString());

        // Creator, record time and creation date are all set from the current user and clock on
        // every call, including when an existing entry is edited.
        hydrogeologyModels.setCreateUserID(YunKan.getUserId());
        hydrogeologyModels.setRecordTime(DateUtil.getCurrentTime());
        hydrogeologyModels.setCreateDate(DateUtil.getCurrentTime());

        // IsDelete is set to 0 on every record built here.
        hydrogeologyModels.setIsDelete(0);
        hydrogeologyModelList.add(hydrogeologyModels);
        // Whatever list the model held before is replaced by this single new record.
        model.sethydrogeologyModels(hydrogeologyModelList);

    }
}
