/*
 * Edits one slope entry of a geological point. onCreate reads a serialized GeologicalPointModel
 * and an edit flag from the fragment arguments. initData fills both spinners with fixed option
 * lists, then loads the first entry of the model's slope JSON into the fields. setEnable locks or
 * unlocks every input according to that flag, and the description template button round-trips
 * through TemplateListActivity and onActivityResult. setRecordModel does not call verification; it
 * builds a new slope entry from the current field values and replaces the model's slope list with
 * it.
 */
package com.renmevo.yunkan.ui.geologicalsurvey.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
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
import java.util.List;

public class UnfavorableGeologicalPointSlopeFragment extends BackFragment {
    @BindView(R.id.layout_content)
    LinearLayout layout_content;
    @BindView(R.id.Xplx)
    MaterialAutoCompleteSpinner Xplx;
    @BindView(R.id.ThreatObject)
    MaterialAutoCompleteSpinner ThreatObject;
    @BindView(R.id.Description)
    MyMaterialEditText Description;
    @BindView(R.id.Pg)
    MeterEditText Pg;
    @BindView(R.id.Pc)
    MeterEditText Pc;
    @BindView(R.id.Pk)
    MeterEditText Pk;
    @BindView(R.id.Pd)
    MyMaterialEditText Pd;
    @BindView(R.id.Px)
    MyMaterialEditText Px;

    /**
     * Stays null when the arguments lack the "GeologicalPointModel" key; initData only reads it
     * after a null check.
     */
    GeologicalPointModel geologicalPointModel;
    /**
     * Defaults to false, so the fields start disabled unless the arguments explicitly pass IsEdit
     * as true.
     */
    boolean bIsEdit;
    /**
     * Matched in onActivityResult to tell the template screen's result apart from any other result
     * this fragment receives.
     */
    private static final int REQUSET_CODE_TEMPLATE = 1100;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A fragment created without a bundle skips both reads, so the model stays null and the
        // edit flag stays false.
        if (getArguments() != null) {
            if (getArguments().containsKey("GeologicalPointModel")) {
                geologicalPointModel = (GeologicalPointModel) getArguments().getSerializable("GeologicalPointModel");
            }
            // Bundle.getBoolean returns false when the key is absent.
            bIsEdit = getArguments().getBoolean("IsEdit");
        }
    }

    @Override
    protected int getLayoutId(Bundle savedInstanceState) {
        return R.layout.fragment_unfavorablegeologicalpointslope;
    }

    @Override
    protected void initView() {
        if (getArguments() != null && getArguments().containsKey("title")) {
            TextView txt_title = (TextView) mView.findViewById(R.id.UnfavorableGeologicalPoint_title);
            txt_title.setText(getArguments().getString("title"));
            // Hiding ThreatObject for this title also makes setRecordModel skip Wxdx, because that
            // method checks the spinner's visibility.
            if (getArguments().getString("title").equals("工程边坡")) {
                ThreatObject.setVisibility(View.GONE);
            }
        }
        // Relies on bIsEdit having been set in onCreate, which the fragment lifecycle runs before
        // the view is built.
        setEnable(bIsEdit);
    }

    @Override
    protected void initData() {
        String[] XplxItems = {"自然", "人工", "岩质", "土质"};
        String[] RiskObjectArray = {"县城", "村镇", "居民点", "学校", "矿山", "工厂", "水库", "电站", "农田", "饮灌渠道", "森林", "公路", "大江大河", "铁路", "输电线路", "通讯设施", "国防设施"};
        Xplx.setAdapter(getActivity(), XplxItems);
        ThreatObject.setAdapter(getActivity(), RiskObjectArray, 2);
        // With no model or empty slope JSON, the fields keep their blank initial state.
        if (geologicalPointModel != null && !TextUtils.isEmpty(geologicalPointModel.getSlopeModelsJson())) {
            List<GeologicalPointModel.SlopeModel> slopeModels = GsonHolder.fromJsonArray(geologicalPointModel.getSlopeModelsJson(), GeologicalPointModel.SlopeModel.class);
            // Only the first entry is shown, matching setRecordModel, which always writes a
            // one-element list.
            if (slopeModels.size() > 0) {
                GeologicalPointModel.SlopeModel slopeModel = slopeModels.get(0);
                Xplx.setText(slopeModel.getXplx());
                ThreatObject.setText(slopeModel.getWxdx());
                Description.setText(slopeModel.getDescription());
                // Concatenating with an empty string turns the stored value into its text form;
                // for example, a value of 0 shows as text rather than leaving the field blank.
                Pg.setText(slopeModel.getPg() + "");
                Pc.setText(slopeModel.getPc() + "");
                Pk.setText(slopeModel.getPk() + "");
                Pd.setText(slopeModel.getPd());
                Px.setText(slopeModel.getPx());
            }
        }
    }

    @Override
    protected void setListener() {
        // The fragment itself is the listener; onClick tells the two views apart by id.
        mView.findViewById(R.id.layout_DropDown).setOnClickListener(this);
        mView.findViewById(R.id.Description_temp_btn).setOnClickListener(this);
    }

    public void setEnable(boolean enable) {
        Xplx.setEnabled(enable);
        ThreatObject.setEnabled(enable);
        Description.setEnabled(enable);
        Pg.setEnabled(enable);
        Pc.setEnabled(enable);
        Pk.setEnabled(enable);
        Pd.setEnabled(enable);
        Px.setEnabled(enable);
        // Hiding the template button in read-only mode removes the other route for changing
        // Description besides typing.
        mView.findViewById(R.id.Description_temp_btn).setVisibility(enable ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.Description_temp_btn:
                final Bundle bundle = new Bundle();
                // Passes the current description under "text", the same key onActivityResult reads
                // back from the result.
                bundle.putString("text",Description.getText().toString());
                ViewUtility.NavigateActivityForResult(UnfavorableGeologicalPointSlopeFragment.this, TemplateListActivity.class, bundle, REQUSET_CODE_TEMPLATE);
                break;
            case R.id.layout_DropDown:
                // Any state other than GONE, including INVISIBLE, switches to GONE, so the first
                // tap on a visible layout collapses it.
                layout_content.setVisibility(layout_content.getVisibility() == View.GONE ? View.VISIBLE : View.GONE);
                break;
        }
        // Runs after the switch for every click, including the two ids handled here.
        super.onClick(v);
    }

    /**
     * 验证输入信息
     */
    public boolean verification() {
        // Xplx is the only required field; on failure it sets the field error, shows a toast and
        // returns at once.
        if (TextUtils.isEmpty(Xplx.getText().toString())) {
            Xplx.setError("斜坡类型不能为空");
            ToastUtil.showShort("斜坡类型不能为空");
            return false;
        }
        return true;
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case REQUSET_CODE_TEMPLATE:
                if (resultCode == Activity.RESULT_OK) {
                    // On RESULT_OK, data is dereferenced without a null check; the returned text
                    // replaces the whole description.
                    String text = data.getStringExtra("text");
                    Description.setText(text);
                    // Moves the cursor to the end of the inserted text.
                    Description.setSelection(Description.length());
                }
                break;
        }

    }

    /**
     * Each call creates a new GUID, so saving an existing slope entry produces a new RecordID
     * instead of updating the old one. It also discards whatever slope list the model held before.
     */
    public void setRecordModel(GeologicalPointModel geologicalPointModel) {
        List<GeologicalPointModel.SlopeModel> slopeModels = new ArrayList<>();
        GeologicalPointModel.SlopeModel slopeModel = new GeologicalPointModel.SlopeModel();
        slopeModel.setRecordID(Common.getGUID());
        slopeModel.setGeologicalPointID(geologicalPointModel.getGeologicalPointID());
        slopeModel.setProjectID(geologicalPointModel.getProjectID());
        slopeModel.setXplx(Xplx.getText().toString());
        // When the spinner is hidden, Wxdx keeps the new SlopeModel's default value rather than
        // the spinner's text.
        if (ThreatObject.getVisibility() != View.GONE)
            slopeModel.setWxdx(ThreatObject.getText().toString());
        slopeModel.setDescription(Description.getText().toString());
        // The three MeterEditText fields are parsed into numbers; the two MyMaterialEditText
        // fields below are stored as raw text.
        slopeModel.setPg(ConvertUtils.parseDouble(Pg.getText().toString()));
        slopeModel.setPc(ConvertUtils.parseDouble(Pc.getText().toString()));
        slopeModel.setPk(ConvertUtils.parseDouble(Pk.getText().toString()));
        slopeModel.setPd(Pd.getText().toString());
        slopeModel.setPx(Px.getText().toString());
        slopeModel.setCreateUserID(YunKan.getUserId());
        // Both timestamps are set to the moment of saving, even when an existing entry was loaded
        // into the form.
        slopeModel.setRecordTime(DateUtil.getCurrentTime());
        slopeModel.setCreateDate(DateUtil.getCurrentTime());
        slopeModels.add(slopeModel);
        geologicalPointModel.setSlopeModels(slopeModels);
    }
}
