/*
 * Edits the settings of one Project passed in through the starting intent. The form is filled from
 * that project, and the menu's OK action writes the form back into the same object. save() stores
 * it with ProjectDao and then hands it back to the caller. When the project is already marked
 * uploaded, it is first posted to the server. Two fields open pickers: one lists Specification
 * rows kept by SpecificationDao, which can be downloaded from the server; the other lists
 * templates fetched for the user's enterprise. Every request is tagged with the activity and
 * cancelled in onDestroy.
 */
package com.renmevo.yunkan.ui.project;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.Switch;

import androidx.appcompat.widget.AppCompatCheckBox;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.renmevo.yunkan.R;
import com.renmevo.yunkan.YunKan;
import com.renmevo.yunkan.callback.DialogCallback;
import com.renmevo.yunkan.common.Urls;
import com.renmevo.yunkan.db.ProjectDao;
import com.renmevo.yunkan.db.SpecificationDao;
import com.renmevo.yunkan.model.GeotechnicalDescriptionTemplate;
import com.renmevo.yunkan.model.Project;
import com.renmevo.yunkan.model.ResultEntity;
import com.renmevo.yunkan.model.ResultModel;
import com.renmevo.yunkan.model.Specification;
import com.renmevo.yunkan.network.OkUtil;
import com.renmevo.yunkan.ui.BackActivity;
import com.renmevo.yunkan.util.DateUtil;
import com.renmevo.yunkan.util.DialogUtil;
import com.renmevo.yunkan.util.GsonHolder;
import com.renmevo.yunkan.util.LogUtil;
import com.renmevo.yunkan.util.ToastUtil;
import com.renmevo.yunkan.util.UserUtil;
import com.renmevo.yunkan.view.MeterEditText;
import com.renmevo.yunkan.view.MyMaterialEditText;
import com.rengwuxian.materialedittext.MaterialEditText;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

public class ProjectConfigureActivity extends BackActivity {

    @BindView(R.id.guifan_edt)
    MaterialEditText guifanEdt;
    @BindView(R.id.huichi_box)
    AppCompatCheckBox huichiBox;
    @BindView(R.id.yantu_box)
    AppCompatCheckBox yantuBox;
    @BindView(R.id.moban_box)
    AppCompatCheckBox mobanBox;
    @BindView(R.id.jilu_box)
    AppCompatCheckBox jiluBox;
    @BindView(R.id.qutu_edt)
    MeterEditText qutuEdt;
    @BindView(R.id.quyan_edt)
    MeterEditText quyanEdt;
    @BindView(R.id.biaoguan_edt)
    MeterEditText biaoguanEdt;
    @BindView(R.id.dongtan_edt)
    MeterEditText dongtanEdt;
    @BindView(R.id.moban_edt)
    MaterialEditText mobanEdt;
    @BindView(R.id.checkbox_yes)
    RadioButton checkboxYes;
    @BindView(R.id.checkbox_no)
    RadioButton checkboxNo;
    @BindView(R.id.serial_number_edt)
    MyMaterialEditText serialNumberEdt;

    @BindView(R.id.switch_btn)
    Switch switchBtn;
    @BindView(R.id.zhonghang_ll)
    LinearLayout zhonghangLl;

    @BindView(R.id.fetSample_edt)
    MyMaterialEditText fetSampleEdt;
    @BindView(R.id.inSituTest_edt)
    MyMaterialEditText inSituTestEdt;

    /**
     * The one model shared by every method. onCreate loads it, initValue reads it, the pickers and
     * save change it, and setResultProject returns it.
     */
    private Project project;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_project_configure);
        ButterKnife.bind(this);

        setBarTitle(R.string.project_configuration);

        // The extras bundle and its "project" entry must be present, because initView and
        // initValue dereference project with no null check.
        project = (Project) getIntent().getExtras().getSerializable("project");

        initView();

        initValue();
    }

    private void initView() {

        // Hidden unless isHeNan, but save still writes its text. When it was never filled, that
        // text is the "" that initValue set for a null number.
        serialNumberEdt.setVisibility(project.isHeNan() ? View.VISIBLE : View.GONE);
    }

    private void initValue() {

        // The name comes from locally stored specifications, so an ID with no local row leaves the
        // field blank.
        if (!TextUtils.isEmpty(project.getSpecificationID())) {
            SpecificationDao dao = new SpecificationDao(this);
            Specification spe = dao.getById(project.getSpecificationID());
            if (spe != null) {
                guifanEdt.setText(spe.getSpecificationName());
            }
        }

        huichiBox.setChecked(project.isBackRulerSeries());

        // showMobanDialog repeats this same label choice for its title, so both places must change
        // together.
        String recordLabel = YunKan.isJiaoGuiYuan() ? "分层记录" : "岩土记录";

        yantuBox.setText(recordLabel + "连续");

        yantuBox.setChecked(project.isGeotechnicalSeries());

        mobanBox.setChecked(project.isTemplateSeries());

        mobanEdt.setHint("选择" + recordLabel + "模板");
        mobanEdt.setFloatingLabelText(recordLabel + "模板");

        // The record checkbox is shown and filled only for isZhongHang, and save reads it under
        // the same condition.
        if (YunKan.isZhongHang()) {
            jiluBox.setVisibility(View.VISIBLE);
            jiluBox.setChecked(project.isCheckRecorder());
        }

        qutuEdt.setText(project.getSoilSampleSpacing());
        quyanEdt.setText(project.getRockSampleSpacing());
        biaoguanEdt.setText(project.getStandardSpacing());
        dongtanEdt.setText(project.getDynamicExplorationSpacing());

        // Null or empty counts show as an empty field rather than being passed to setText as they
        // are.
        fetSampleEdt.setText(TextUtils.isEmpty(project.getStratumFetSampleCount()) ? "" : project.getStratumFetSampleCount());
        inSituTestEdt.setText(TextUtils.isEmpty(project.getStratumInSituTestCount()) ? "" : project.getStratumInSituTestCount());

        if (!TextUtils.isEmpty(project.getTemplateNames())) {
            mobanEdt.setText(project.getTemplateNames());
        }

        checkboxYes.setChecked(project.isCheck());
        checkboxNo.setChecked(!project.isCheck());

        serialNumberEdt.setText(project.getRegulatorySerialNumber() != null ?
                project.getRegulatorySerialNumber() : "");

        // This row is shown only for isZhongHang or isGuangXi. Its switch is disabled once the
        // project is uploaded, so the check flag can no longer be changed here.
        if (YunKan.isZhongHang() || YunKan.isGuangXi()) {
            zhonghangLl.setVisibility(View.VISIBLE);
            switchBtn.setChecked(project.isCheck());
            switchBtn.setEnabled(!project.isUpload());
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.ok, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_ok) {
            onClickOK();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    public void onClickOK() {

        save();
    }

    private void save() {

        // Copies every form value back onto project before storing it, so the DAO and the upload
        // both see the edited state.
        project.setBackRulerSeries(huichiBox.isChecked());
        project.setGeotechnicalSeries(yantuBox.isChecked());
        project.setTemplateSeries(mobanBox.isChecked());
        // Outside isZhongHang the box is never shown, and the project keeps its stored
        // checkRecorder value.
        if (YunKan.isZhongHang()) project.setCheckRecorder(jiluBox.isChecked());

        project.setSoilSampleSpacing(qutuEdt.getText().toString());
        project.setRockSampleSpacing(quyanEdt.getText().toString());
        project.setStandardSpacing(biaoguanEdt.getText().toString());
        project.setDynamicExplorationSpacing(dongtanEdt.getText().toString());

        project.setStratumFetSampleCount(fetSampleEdt.getText().toString());
        project.setStratumInSituTestCount(inSituTestEdt.getText().toString());

        // The switch is read only when its row is not GONE, which initValue ensures for
        // isZhongHang or isGuangXi. Otherwise the project's existing check value stays.
        if (findViewById(R.id.zhonghang_ll).getVisibility() != View.GONE) {
            project.setCheck(switchBtn.isChecked());
        }

        project.setRegulatorySerialNumber(serialNumberEdt.getText().toString());

        // The local save happens before any network call, so edits persist even when the later
        // upload fails.
        ProjectDao projectDao = new ProjectDao(this);
        projectDao.createOrUpdate(project);

        // A project not yet uploaded returns at once; an uploaded one is re-posted, and the result
        // is set from the callback.
        if (project.isUpload()) {
            uploadProject();
        } else {
            setResultProject();
        }
    }

    private void setResultProject() {

        Intent data = new Intent();
        data.putExtra("project", project);
        // Result code 1 with the edited project under "project"; the caller reads it from there.
        setResult(1, data);

        finish();


    }

    public void uploadProject() {
        LogUtil.e("upload---project---project");

        // The upload user is set only when missing, so an existing uploader is kept on re-upload.
        if (TextUtils.isEmpty(project.getUploadUserID()))
            project.setUploadUserID(YunKan.getUserId());

        final String json = GsonHolder.toJson(project);
        LogUtil.e(json);

        OkUtil.getInstance().postJson(Urls.CreateProject, json, this, new
                DialogCallback(this) {

                    @Override
                    public void onSuccess(String body, Call call, Response response) {

                        LogUtil.e("upload---project---onResponse-->>" + body);

                        ResultModel<Project> result = GsonHolder.fromJsonResultModel(body, Project
                                .class);

                        // On acceptance the project is marked uploaded and time-stamped, and the
                        // serial number comes from the server's returned model. It is then stored
                        // again before returning.
                        if (result.isState()) {

                            ProjectDao dao = new ProjectDao(ProjectConfigureActivity.this);
                            project.setUpload(true);
                            project.setUploadTime(DateUtil.getCurrentTime());
                            project.setSerialNumber(result.getModel().getSerialNumber());
                            dao.update(project);

                            setResultProject();

                        } else {
                            // On rejection the activity stays open with the server's message, and
                            // the earlier local save is kept.
                            ToastUtil.showShort(result.getResult());
                        }

                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);

                        ToastUtil.showNetworkFailure();

                        // A network failure still returns the project, so the caller gets the
                        // locally saved edits.
                        setResultProject();

                    }
                });

    }

    /**
     * 下载规范列表
     */
    private void GetSpecificationModelList() {

        OkUtil.getInstance().getJson(Urls.GetSpecificationModelList, this,
                new DialogCallback(this) {

                    @Override
                    public void onSuccess(String body, Call call, Response response) {


                        ResultEntity<List<Specification>> result = GsonHolder.fromJsonResultEntityList(body, Specification.class);

                        SpecificationDao dao = new SpecificationDao(ProjectConfigureActivity.this);

                        // On failure nothing is stored and no success toast appears.
                        if (result.isSuccess()) {

                            List<Specification> data = result.getData();

                            for (Specification p : data) {
                                // Each item's file name and URL are copied from its document model
                                // when one is present, before it is stored.
                                if (p.getDocumentModel() != null) {
                                    p.setFileName(p.getDocumentModel().getName());
                                    p.setFileUrl(p.getDocumentModel().getUrl());
                                }
                                dao.add(p);
                            }

                            ToastUtil.showShort(R.string.download_success);
                        }
                    }
                });
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels pending requests tagged with this activity, which every request here passes as
        // its tag.
        OkUtil.getInstance().cancelTag(this);
    }

    @OnClick({R.id.guifan_edt, R.id.moban_edt})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.guifan_edt:
                //选择规范
                showGuifanDialog();
                break;
            case R.id.moban_edt:
                //选择模板
                GetGeoTemplateModelListByEnterprise();
                break;
        }
    }

    /**
     * 获取企业模板列表
     */
    private void GetGeoTemplateModelListByEnterprise() {

        // The enterprise ID of the current user is formatted into the request URL.
        String url = String.format(Urls.GetGeoTemplateModelListByEnterprise, UserUtil.getEnterpriseID(this));
        LogUtil.e(url);

        OkUtil.getInstance().getJson(url, this, new
                DialogCallback(this) {
                    @Override
                    public void onSuccess(String body, Call call, Response response) {

                        ResultEntity<List<GeotechnicalDescriptionTemplate>> result = GsonHolder.fromJsonResultEntityList(body, GeotechnicalDescriptionTemplate.class);

                        if (result.isSuccess()) {

                            List<GeotechnicalDescriptionTemplate> data = result.getData();

                            showMobanDialog(data);

                        } else {
                            ToastUtil.showShort(result.getMsg());
                        }

                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);

                        ToastUtil.showNetworkFailure();

                    }
                });
    }

    private void showMobanDialog(final List<GeotechnicalDescriptionTemplate> list) {

        // -1 leaves the dialog with no item preselected.
        int checkedIndex = -1;

        String key = project.getTemplateIDs();

        List<String> templateNames = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            GeotechnicalDescriptionTemplate p = list.get(i);
            templateNames.add(p.getName());

            // Matching ignores case, and a later match overwrites an earlier one. For example, if
            // items 0 and 2 both match key, checkedIndex ends at 2.
            if (!TextUtils.isEmpty(key) && p.getTemplateID().equalsIgnoreCase(key)) {
                checkedIndex = i;
            }
        }

        String recordLabel = YunKan.isJiaoGuiYuan() ? "分层记录" : "岩土记录";

        new MaterialDialog.Builder(this)
                .title("选择" + recordLabel + "模板")
                .items(templateNames)
                .itemsCallbackSingleChoice(checkedIndex, new MaterialDialog.ListCallbackSingleChoice() {
                    @Override
                    public boolean onSelection(MaterialDialog dialog, View view, int which,
                                               CharSequence text) {

                        GeotechnicalDescriptionTemplate template = list.get(which);
                        // One template's name and ID replace whatever the project held before.
                        project.setTemplateNames(template.getName());
                        project.setTemplateIDs(template.getTemplateID());

                        mobanEdt.setText(template.getName());

                        // Returning true accepts the choice and lets the dialog close.
                        return true;
                    }
                })
                .show();

    }

    private void showGuifanDialog() {

        SpecificationDao dao = new SpecificationDao(this);

        // With no specifications stored locally, the user is offered a download instead of an
        // empty list, and the method stops.
        if (dao.getCount() <= 0) {
            DialogUtil.showSubmit(ProjectConfigureActivity.this, R.string.no_specification_download_or_not, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    GetSpecificationModelList();
                }
            });
            return;
        }

        // The list is narrowed to the project's province, city and category, and it may be empty.
        // In that case the dialog shows no items.
        final List<Specification> specList = dao.getList(project.getProvince(), project.getCity(),
                project.getCategory());

        String key = project.getSpecificationID();
        int checkedIndex = -1;
        List<String> specNames = new ArrayList<>();
        for (int i = 0; i < specList.size(); i++) {
            Specification spe = specList.get(i);
            specNames.add(spe.getSpecificationName());
            // An exact, case-sensitive match, unlike the template picker's case-insensitive one.
            if (!TextUtils.isEmpty(key) && spe.getSpecificationID().equals(key)) {
                checkedIndex = i;
            }
        }

        // alwaysCallSingleChoiceCallback makes onSelection run on every tap, and the callback
        // dismisses the dialog, so one tap both picks and closes.
        new MaterialDialog.Builder(this)
                .title(R.string.select_specification)
                .items(specNames)
                .alwaysCallSingleChoiceCallback()
                .itemsCallbackSingleChoice(checkedIndex, new MaterialDialog
                        .ListCallbackSingleChoice() {
                    @Override
                    public boolean onSelection(MaterialDialog dialog, View view, int which,
                                               CharSequence text) {

                        guifanEdt.setText(text);
                        // specNames was built in specList order, so which indexes the same
                        // specification that was tapped.
                        project.setSpecificationID(specList.get(which).getSpecificationID());

                        dialog.dismiss();
                        return true;
                    }
                })
                .positiveText(R.string.download_update)
                .onPositive(new MaterialDialog.SingleButtonCallback() {

                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {

                        dialog.dismiss();

                        // The download does not reopen the picker; the user taps the field again
                        // to see the refreshed list.
                        GetSpecificationModelList();
                    }

                })

                .show();

    }
}
