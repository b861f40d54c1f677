/*
 * Lets the user enter a soil or water sample test record for the current hole, or edit an existing
 * one. onCreate takes an existing record from the intent extras or builds a new one from the
 * inherited holeInfo, then fills the form from it. If the hole's project exists locally and is
 * marked as uploaded, it also downloads the project's predefined test items, stores them locally
 * and uses them to prefill the test content. Pressing OK runs validator(); only when that passes
 * does save() copy the form into the record, store it, add media and close the screen with
 * RESULT_OK.
 */
package com.renmevo.yunkan.ui.record;

import android.os.Bundle;
import android.text.TextUtils;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.renmevo.yunkan.R;
import com.renmevo.yunkan.callback.DialogCallback;
import com.renmevo.yunkan.common.Urls;
import com.renmevo.yunkan.db.ProjectDao;
import com.renmevo.yunkan.db.SoilSampleContentParameterDao;
import com.renmevo.yunkan.db.SoilSampleRecordDao;
import com.renmevo.yunkan.model.Parameter;
import com.renmevo.yunkan.model.Project;
import com.renmevo.yunkan.model.SoilSampleContentParameter;
import com.renmevo.yunkan.network.OkUtil;
import com.renmevo.yunkan.ui.record.model.Record;
import com.renmevo.yunkan.ui.record.model.SoilSampleRecord;
import com.renmevo.yunkan.util.DateUtil;
import com.renmevo.yunkan.util.GsonHolder;
import com.renmevo.yunkan.util.LogUtil;
import com.renmevo.yunkan.util.SPUtil;
import com.renmevo.yunkan.util.ToastUtil;
import com.renmevo.yunkan.view.MaterialAutoCompleteCustomCheckBox;
import com.renmevo.yunkan.view.MaterialAutoCompleteSpinner;
import com.renmevo.yunkan.view.MaterialEditTextDepth;
import com.rengwuxian.materialedittext.MaterialEditText;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 土/水样试验
 */

public class SoilSampleRecordActivity extends RecordEditBaseActivity {

    @BindView(R.id.edtNo)
    MaterialEditText edtNo;
    @BindView(R.id.edtName)
    MaterialEditText edtName;
    @BindView(R.id.densitySp)
    MaterialAutoCompleteSpinner densitySp;
    @BindView(R.id.edtDepthStart)
    MaterialEditTextDepth edtDepthStart;
    @BindView(R.id.edtDepthEnd)
    MaterialEditTextDepth edtDepthEnd;
    @BindView(R.id.structureSp)
    MaterialAutoCompleteSpinner structureSp;
    @BindView(R.id.contentSp)
    MaterialAutoCompleteCustomCheckBox contentSp;
    @BindView(R.id.date_edt)
    MaterialEditText dateEdt;
    @BindView(R.id.person_edt)
    MaterialEditText personEdt;
    @BindView(R.id.edtRemarks)
    MaterialEditText edtRemarks;

    List<Parameter> densityList;
    List<Parameter> structureList;
    List<Parameter> contentList;

    /**
     * The record shown in the form: onCreate assigns it before initValue() reads it, and save()
     * writes the edited values back into the same object.
     */
    private SoilSampleRecord record;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_soil_sample_label);
        ButterKnife.bind(this);
        setBarTitle("土试样");
        Bundle bundle = getIntent().getExtras();
        // The presence of the "record" extra decides between editing an existing record and
        // creating a new one.
        if (bundle.containsKey("record")) {
            record = (SoilSampleRecord) bundle.getSerializable("record");
        } else {
            // With editMode false, initValue() leaves the record-number field editable.
            editMode = false;
            record = new SoilSampleRecord(this, holeInfo);
        }
        // Must run after the record is assigned, because it reads every field from the record.
        initValue();

        ProjectDao projectDao = new ProjectDao(this);
        // A null result means the project is not stored locally, and in that case no predefined
        // tests are fetched.
        Project item = projectDao.get(holeInfo.getProjectID());
        if (item != null && item.isUpload()) {
            GetProjectSamplingTestParams();
        }
    }

    @Override
    protected void setEnabledRecord(boolean editabl) {
        // Toggles the user-editable fields; the record number is handled separately in
        // initValue(), and the date and person fields are not touched here.
        edtDepthStart.setEnabled(editabl);
        edtDepthEnd.setEnabled(editabl);
        edtName.setEnabled(editabl);
        densitySp.setEnabled(editabl);
        contentSp.setEnabled(editabl);
        structureSp.setEnabled(editabl);
        edtRemarks.setEnabled(editabl);
    }

    @Override
    public Record getRecord() {
        return null;
    }

    private void initValue() {
        edtNo.setText(record.getRecordNo());
        // Places the cursor after the existing record number.
        edtNo.setSelection(edtNo.length());
        edtDepthStart.setText(record.getDepthStart());
        edtDepthEnd.setText(record.getDepthEnd());
        edtName.setText(record.getSoilSampleName());
        densitySp.setText(record.getThickDensity());
        contentSp.setText(record.getTestContent());
        structureSp.setText(record.getStructure());
        edtRemarks.setText(record.getRemark());

        densitySp.setAdapter(this, getDensityList(), 1);
        densitySp.setOnCustomListener(new MaterialAutoCompleteSpinner.OnCustomListener() {
            @Override
            public void onCustomSave(String name, int maxval) {
            }

            @Override
            public void onCustomdelete(int id) {

            }
        });
        // The structure options list is rebuilt on every call to getStructureList().
        structureSp.setAdapter(this, getStructureList());
        // Date and person are always filled with today's date and the stored "realName" value
        // (empty by default), not with values from the record.
        dateEdt.setText(DateUtil.getCurrentBarDate());
        String personString = (String) SPUtil.get(this, "realName", "");
        personEdt.setText(personString);
        // The record number can be edited only for a new record; an existing record keeps its
        // number.
        edtNo.setEnabled(editMode == true ? false : true);
    }

    public void setDefaultContent() {
        // Reads the locally cached test items for this project in the "土（水）样试验 / 试验项目" category.
        // It joins their values with commas; for example, values A, B and C become "A,B,C".
        SoilSampleContentParameterDao contentParameterDao = new SoilSampleContentParameterDao(this);
        LogUtil.e(holeInfo.getProjectID());
        List<SoilSampleContentParameter> contentParameters = contentParameterDao.getList(holeInfo.getProjectID(), "土（水）样试验", "试验项目");
        LogUtil.e(GsonHolder.toJson(contentParameters));
        StringBuilder sb = new StringBuilder();
        for (SoilSampleContentParameter contentParameter : contentParameters) {
            // Adds a comma before every value except the first, so the result has no leading or
            // trailing separator.
            if (sb.length() > 0)
                sb.append(",");
            sb.append(contentParameter.getValue());
        }

        String ss = sb.toString();
        // Fills the content field only when it is empty, so content already in an edited record is
        // never overwritten. An empty list produces an empty string.
        if (contentSp.length() <= 0) {
            contentSp.setText(ss);
        }
    }

    public List<Parameter> getDensityList() {
        return densityList;
    }

    public List<Parameter> getStructureList() {
        // Two fixed options: undisturbed (原状) and disturbed (扰动).
        structureList = new ArrayList<>();
        structureList.add(new Parameter("原状", ""));
        structureList.add(new Parameter("扰动", ""));
        return structureList;
    }

    public boolean validator() {
        // Each check records its failure and moves on instead of returning early, so every invalid
        // field shows its own error at once.
        boolean isValidator = true;

        if (TextUtils.isEmpty(getLocation())) {
            ToastUtil.showShort("获取定位信息失败");
            isValidator = false;
        }

        String edtDepthStart_t = edtDepthStart.getText().toString();
        String edtDepthEnd_t = edtDepthEnd.getText().toString();

        if (TextUtils.isEmpty(edtDepthStart_t)) {
            edtDepthStart.setError("开始深度不能为空");
            isValidator = false;
        }

        if (TextUtils.isEmpty(edtDepthEnd_t)) {
            edtDepthEnd.setError("结束深度不能为空");
            isValidator = false;
        }

        // Double.valueOf throws on empty or non-numeric text, which sends control to the catch
        // block. When that happens the record-number check below is skipped. For example, an empty
        // start depth sets its error above, then parsing fails, and edtNo is not checked.
        try {
            Double StartShallow_double = Double.valueOf(edtDepthStart_t);
            Double EndShallow_double = Double.valueOf(edtDepthEnd_t);

            // Equal depths also fail: a start of 2.5 and an end of 2.5 give the "must be greater"
            // error.
            if (StartShallow_double >= EndShallow_double) {
                edtDepthEnd.setError("终止深度必须大于起始深度");
                isValidator = false;
            }

            String edtNo_t = edtNo.getText().toString();
            if (TextUtils.isEmpty(edtNo_t)) {
                edtNo.setError("记录编号不能为空");
                isValidator = false;
            }


        } catch (Exception e) {
            LogUtil.w(e);
            // Any parse failure makes the form invalid, even if no field shows an error for it.
            isValidator = false;
        }
        return isValidator;
    }

    @Override
    protected void onClickOK() {
        if (validator())
            save();
    }

    /*************************************
     * 描述: 获取项目预定义实验
     **************************************/
    private void GetProjectSamplingTestParams() {
        // The project ID is formatted into the request URL template.
        String url = String.format(Urls.GetProjectSamplingTestParams, holeInfo.getProjectID());
        OkUtil.getInstance().getJson(url, this, new DialogCallback(this) {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                LogUtil.e("--------------------->" + s);
                List<SoilSampleContentParameter> list = GsonHolder.fromJsonArrayResult(s,
                        SoilSampleContentParameter.class);
                SoilSampleContentParameterDao contentParameterDao = new SoilSampleContentParameterDao(SoilSampleRecordActivity.this);
                // Every downloaded item is added to the local table that setDefaultContent() reads
                // from.
                for (SoilSampleContentParameter sampleTestPlan : list) {
                    SoilSampleContentParameter item = sampleTestPlan;
                    contentParameterDao.add(item);
                }
                if (list.size() > 0) {
                    ToastUtil.showShort("预定义实验内容下载成功");
                }

                // Runs even when the list is empty, so locally stored items from an earlier
                // download can still prefill the content.
                setDefaultContent();
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                // Keeps the base callback's error handling, then shows a network failure message.
                super.onError(call, response, e);
                ToastUtil.showNetworkFailure();
            }
        });
    }

    private void save() {
        record.setDepthStart(edtDepthStart.getText().toString());
        record.setDepthEnd(edtDepthEnd.getText().toString());
        record.setRecordNo(edtNo.getText().toString());
        record.setSoilSampleName(edtName.getText().toString());
        record.setThickDensity(densitySp.getText().toString());
        record.setTestContent(contentSp.getText().toString());
        record.setStructure(structureSp.getText().toString());
        record.setRecordTime(dateEdt.getText().toString());
        record.setRemark(edtRemarks.getText().toString());

        // The current location string from the base activity is stored as the record's move
        // distance.
        record.setMoveDistance(getLocation());
        record.setBaiduX(getBaiduX());
        record.setBaiduY(getBaiduY());
        record.setUpdateTime(DateUtil.getCurrentTime());
        // Overwrites the record time taken from dateEdt a few lines above, so the stored record
        // time is the moment of saving.
        record.setRecordTime(DateUtil.getCurrentTime());
        record.setLocalState("1");
        System.out.println(GsonHolder.toJson(record));
        SoilSampleRecordDao recordDao = new SoilSampleRecordDao(this);
        // The record is stored before images and video are added.
        recordDao.add(record);

        addImage();
        addVideo();

        // Signals success to the caller before the screen closes.
        setResult(RESULT_OK);
        finish();
    }

}
