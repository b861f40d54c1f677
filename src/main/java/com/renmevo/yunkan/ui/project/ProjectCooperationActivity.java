/*
 * Lets the user link this project to another project (the main project), either by typing the main
 * project's serial number or by scanning its QR code, and shows this project's own serial number
 * as text and as a QR code once it is uploaded. Both input paths go through
 * getProjectByProjectSerialNumber, which hands the lookup to the base class with callBack.
 * callBack then uploads this project first if it is not yet uploaded, and after that always calls
 * ApplyProjectProjectRelation. On a successful relation request the main project, the user-project
 * link and the returned relation are stored locally, and the activity finishes with RESULT_OK.
 */
package com.renmevo.yunkan.ui.project;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.renmevo.yunkan.R;
import com.renmevo.yunkan.YunKan;
import com.renmevo.yunkan.callback.CheckPermListener;
import com.renmevo.yunkan.callback.DialogCallback;
import com.renmevo.yunkan.common.Urls;
import com.renmevo.yunkan.db.NewProjectProjectRelationDao;
import com.renmevo.yunkan.db.ProjectDao;
import com.renmevo.yunkan.db.UserProjectRelationDao;
import com.renmevo.yunkan.model.NewProjectProjectRelation;
import com.renmevo.yunkan.model.Project;
import com.renmevo.yunkan.model.ResultModel;
import com.renmevo.yunkan.model.UserProjectRelation;
import com.renmevo.yunkan.network.OkUtil;
import com.renmevo.yunkan.util.GsonHolder;
import com.renmevo.yunkan.util.LogUtil;
import com.renmevo.yunkan.util.ToastUtil;
import com.rengwuxian.materialedittext.MaterialEditText;
import com.xys.libzxing.zxing.activity.CaptureActivity;
import com.xys.libzxing.zxing.encoding.EncodingUtils;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

public class ProjectCooperationActivity extends ProjectRelationBaseActivity {
    @BindView(R.id.code_tv)
    TextView codeTv;
    @BindView(R.id.code_edt)
    MaterialEditText codeEdt;
    @BindView(R.id.showQrcode)
    ImageView showQrcode;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.generate_layout)
    RelativeLayout generateLayout;
    /**
     * The project being linked as the sub project, read from the starting Intent in onCreate;
     * uploadProject updates it in place.
     */
    Project project;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_project_cooperation);
        ButterKnife.bind(this);

        // The starting Intent must carry a Serializable Project under the key "project"; every
        // later method reads this field.
        project = (Project) getIntent().getExtras().getSerializable("project");
        setBarTitle(project.getNameing());
        initView();

    }

    private void initView() {
        // 加上这两句，可以让editText 不能获取焦点
        toolbar.setFocusable(true);
        toolbar.setFocusableInTouchMode(true);

        // The serial number panel and QR code appear only for an uploaded project; for a local
        // project the panel is hidden and the user can only enter or scan another project's
        // number.
        if (project.isUpload()) {
            generateLayout.setVisibility(View.VISIBLE);

            showQrCode();
        } else {
            generateLayout.setVisibility(View.GONE);
        }

    }

    private void showQrCode() {
        codeTv.setText(project.getSerialNumber());

        makeQrcode();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any RESULT_OK return is handled as a scan, since the scanner is the only activity this
        // class starts for a result; its text under "result" is used as the main project's serial
        // number.
        if (resultCode == RESULT_OK) {
            String serialNumber = data.getExtras().getString("result");
            getProjectByProjectSerialNumber(serialNumber);
        }
    }


    @OnClick({R.id.code_btn, R.id.btn_start_scan})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_start_scan:
                // The scanner opens only through the base class permission check for CAMERA, with
                // R.string.camera as the explanation.
                checkPermission(new CheckPermListener() {
                    @Override
                    public void superPermission() {
                        startActivityForResult(new Intent(ProjectCooperationActivity.this, CaptureActivity.class), 0);
                    }
                }, R.string.camera, Manifest.permission.CAMERA);

                break;
            case R.id.code_btn:
                String serialNumber = codeEdt.getText().toString();
                // An empty field shows an inline error on the edit text and sends no request.
                if (TextUtils.isEmpty(serialNumber)) {
                    codeEdt.setError(getString(R.string.please_input_project_number));
                    return;
                }

                getProjectByProjectSerialNumber(serialNumber);
                break;
        }
    }

    private void getProjectByProjectSerialNumber(String serialNumber) {
        // A project cannot be linked to itself; the comparison ignores case, so "ab12" and "AB12"
        // count as the same number.
        if (serialNumber.equalsIgnoreCase(project.getSerialNumber())) {
            ToastUtil.showShort(R.string.own_not_relation_own);
            return;
        }
        GetProjectModelByProjectSerialNumber(serialNumber, getString(R.string.relation), callBack);
    }

    /**
     * Runs after the base class lookup of the entered serial number and receives the main project
     * it yields; the order is upload (if needed) first, then the relation request.
     */
    CallBack<Project> callBack = new CallBack<Project>() {
        @Override
        public void onSuccess(Project mainProject) {
            if (project.isUpload()) {
                ApplyProjectProjectRelation(mainProject);
            } else {
                uploadProject(mainProject);
            }
        }
    };

    //  上传项目
    public void uploadProject(Project mainProject) {
        LogUtil.e("upload---project---project");
        // The upload user is filled with the current user only when none is set, so an existing
        // uploader is kept.
        if (TextUtils.isEmpty(project.getUploadUserID()))
            project.setUploadUserID(YunKan.getUserId());
        String json = GsonHolder.toJson(project);
        LogUtil.e(json);
        OkUtil.getInstance().postJson(Urls.CreateProject, json, this, new DialogCallback(this) {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                LogUtil.e("upload---project---onResponse-->>" + s);
                ResultModel<Project> resultModel = GsonHolder.fromJsonResultModel(s, Project.class);
                // On success the local copy is marked uploaded and takes the serial number
                // assigned by the server before being saved, and only then is the relation
                // requested; a failure in this block is logged and the relation request is
                // skipped.
                if (resultModel.isState()) {
                    try {
                        ProjectDao projectDao = new ProjectDao(ProjectCooperationActivity.this);
                        project.setUpload(true);
                        project.setSerialNumber(resultModel.getModel().getSerialNumber());
                        projectDao.update(project);

                        ApplyProjectProjectRelation(mainProject);
                    } catch (Exception ex) {
                        LogUtil.w(ex);
                    }
                } else {
                    // On a refused upload the server's message is shown and no relation is
                    // requested.
                    ToastUtil.showShort(resultModel.getResult());
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                ToastUtil.showNetworkFailure();
            }
        });
    }

    /**
     * 请求新建&创建建立项目关系
     *
     * @param mainProject 项目
     */
    private void ApplyProjectProjectRelation(Project mainProject) {
        // The request body is a JSON object with three string fields: the current user, this
        // project's ID as the sub project, and the main project's serial number.
        final String UserID = YunKan.getUserId();
        Map<String, String> map = new HashMap<>();
        map.put("UserID", UserID);
        map.put("SubProjectID", project.getProjectID());
        map.put("MainSerialNumber", mainProject.getSerialNumber());
        String json = GsonHolder.toJson(map);
        LogUtil.e(json);

        OkUtil.getInstance().postJson(Urls.ApplyProjectProjectRelation, json, this, new DialogCallback(this) {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                LogUtil.e("s--->" + s);
                ResultModel<NewProjectProjectRelation> resultModel = GsonHolder.fromJsonResultModel(s, NewProjectProjectRelation.class);
                // On success the main project is stored locally as uploaded unless it already
                // exists, the user is linked to it, and the relation returned by the server is
                // saved before the result is returned and the screen closed.
                if (resultModel.isState()) {
                    ProjectDao projectDao = new ProjectDao(ProjectCooperationActivity.this);
                    mainProject.setUpload(true);
                    projectDao.addIfNotExists(mainProject);

                    UserProjectRelationDao userProjectRelationDao = new UserProjectRelationDao(ProjectCooperationActivity.this);
                    userProjectRelationDao.add(new UserProjectRelation(UserID, mainProject.getProjectID()));

                    NewProjectProjectRelation NewProjectProjectRelation = resultModel.getModel();
                    NewProjectProjectRelationDao newProjectProjectRelationDao = new NewProjectProjectRelationDao(ProjectCooperationActivity.this);
                    newProjectProjectRelationDao.add(NewProjectProjectRelation);

                    ToastUtil.showShort(R.string.relation_success);
                    setResult(RESULT_OK);
                    finish();
                } else {
                    ToastUtil.showShort(resultModel.getResult());
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                ToastUtil.showNetworkFailure();
            }
        });


    }

    /**
     * Builds a 700 by 700 pixel QR code from the serial number with the launcher icon as the
     * embedded image; with no serial number a toast is shown and the image is left unchanged.
     */
    private void makeQrcode() {
        String contents = project.getSerialNumber();
        if (!TextUtils.isEmpty(contents)) {
            // 生成二维码
            Bitmap b = BitmapFactory.decodeResource(this.getResources(), R.mipmap.ic_launcher);
            Bitmap qrCodeBitmap = EncodingUtils.createQRCode(contents,
                    700, 700,
                    b);
            showQrcode.setImageBitmap(qrCodeBitmap);
        } else {
            ToastUtil.showShort(R.string.project_number_not_exist);
        }
    }

}
