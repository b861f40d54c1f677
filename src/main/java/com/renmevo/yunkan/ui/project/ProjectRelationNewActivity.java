/*
 * Lets the current user join a project by typing or scanning its serial number. Both paths reach
 * getProjectByProjectSerialNumber, which passes the lookup to the base class method
 * GetProjectModelByProjectSerialNumber; its callback stores the project in projectInfo and opens
 * an identity dialog. The chosen identity is encoded as "userID|type" and posted with the project
 * id. On success the project is saved locally, marked as uploaded, with a user-project relation,
 * and the activity finishes with RESULT_OK. The invite step reads projectInfo, so it runs only
 * after a successful lookup.
 */
package com.renmevo.yunkan.ui.project;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.renmevo.yunkan.R;
import com.renmevo.yunkan.YunKan;
import com.renmevo.yunkan.callback.CheckPermListener;
import com.renmevo.yunkan.callback.DialogCallback;
import com.renmevo.yunkan.common.Urls;
import com.renmevo.yunkan.db.ProjectDao;
import com.renmevo.yunkan.db.UserProjectRelationDao;
import com.renmevo.yunkan.model.Project;
import com.renmevo.yunkan.model.Qualification;
import com.renmevo.yunkan.model.ResultEntity;
import com.renmevo.yunkan.model.UserProjectRelation;
import com.renmevo.yunkan.network.OkUtil;
import com.renmevo.yunkan.util.GsonHolder;
import com.renmevo.yunkan.util.LogUtil;
import com.renmevo.yunkan.util.ToastUtil;
import com.renmevo.yunkan.util.UserUtil;
import com.rengwuxian.materialedittext.MaterialEditText;
import com.xys.libzxing.zxing.activity.CaptureActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

public class ProjectRelationNewActivity extends ProjectRelationBaseActivity {
    @BindView(R.id.code_edt)
    MaterialEditText codeEdt;
    /**
     * Holds the project from the last successful lookup; it stays null until the callback sets it.
     */
    Project projectInfo;

    private String userID;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_project_relation_new);
        ButterKnife.bind(this);
        setBarTitle(R.string.join_project);
        // The user id is read once and used for both the invite entry and the local relation.
        userID = YunKan.getUserId();
    }

    @OnClick({R.id.code_btn, R.id.btn_start_scan})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.code_btn:
                // Empty input is rejected with a prompt, and no request is sent.
                if (TextUtils.isEmpty(codeEdt.getText().toString())) {
                    ToastUtil.showShort(R.string.please_input_project_number);
                    return;
                }
                getProjectByProjectSerialNumber(codeEdt.getText().toString());
                break;
            case R.id.btn_start_scan:
                // The scanner starts from the listener's superPermission callback, which is passed
                // to checkPermission together with the camera permission.
                checkPermission(new CheckPermListener() {
                    @Override
                    public void superPermission() {
                        Intent intent = new Intent(ProjectRelationNewActivity.this, CaptureActivity.class);
                        startActivityForResult(intent, 0);
                    }
                }, R.string.camera, Manifest.permission.CAMERA);
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result is handled; the scanned text in the "result" extra is used as the
        // serial number.
        if (resultCode == Activity.RESULT_OK) {
            Bundle bundle = data.getExtras();
            String scanResult = bundle.getString("result");
            getProjectByProjectSerialNumber(scanResult);
        }
    }

    /**
     * This is set when the activity is constructed. A successful lookup stores the project before
     * the dialog opens, because the invite step reads it.
     */
    ProjectRelationBaseActivity.CallBack<Project> callBack = new ProjectRelationBaseActivity.CallBack<Project>() {
        @Override
        public void onSuccess(Project model) {
            projectInfo = model;
            showProjectIdentityDialog();
        }
    };

    private void getProjectByProjectSerialNumber(String number) {
        GetProjectModelByProjectSerialNumber(number, getString(R.string.join), callBack);
    }

    private void showProjectIdentityDialog() {
        // Identities without a matching qualification of the user stay disabled
        List<Integer> disabledIndices = new ArrayList<>();
        // All three items start disabled, and the loop below never re-enables index 2. For
        // example, a user whose only qualification is type 3 ends with [1, 2] disabled, so only
        // item 0 can be chosen.
        Integer[] integers = {0, 1, 2};
        disabledIndices.addAll(Arrays.asList(integers));
        List<Qualification> list = UserUtil.getUserInfo(this).getPersonQualificationModelList();
        if (list != null) {
            for (Qualification qualification : list) {
                if (qualification.getQualificationType() == 3) {
                    // remove(Object) drops the value 0 rather than the element at position 0; if
                    // the value is already gone, a repeated qualification changes nothing.
                    disabledIndices.remove(Integer.valueOf(0));
                }
                if (qualification.getQualificationType() == 4) {
                    disabledIndices.remove(Integer.valueOf(1));
                }
            }
        }
        Integer[] array = disabledIndices.toArray(new Integer[disabledIndices.size()]);
        new MaterialDialog.Builder(this)
                .title(R.string.please_select_identity_to_join_project)
                .items(R.array.project_dentity_type)
                .itemsDisabledIndices(array)
                .itemsCallbackSingleChoice(3, new MaterialDialog.ListCallbackSingleChoice() {
                    @Override
                    public boolean onSelection(MaterialDialog dialog, View itemView, int which, CharSequence text) {
                        LogUtil.e(which + ": " + text);
                        String identityType;
                        // Maps the dialog position to the identity sent: 0 gives "3", 1 gives "4",
                        // and any other position gives the literal text "null". For example, user
                        // "u1" picking item 1 sends "u1|4".
                        switch (which) {
                            case 0:
                                identityType = String.valueOf(3);
                                break;
                            case 1:
                                identityType = String.valueOf(4);
                                break;
                            case 2:
                            default:
                                identityType = "null";
                        }
                        List<String> list = new ArrayList<>();
                        list.add(userID + "|" + identityType);
                        ProjectInviteMembers(list);
                        // Returning true tells the dialog to accept the selection.
                        return true;
                    }
                })
                .positiveText(R.string.submit)
                .positiveColor(ContextCompat.getColor(this, R.color.white))
                .btnSelector(R.drawable.corners_blue, DialogAction.POSITIVE)
                .neutralText(R.string.cancel)
                .neutralColor(ContextCompat.getColor(this, R.color.state))
                .btnSelector(R.drawable.corners_blue_transparent, DialogAction.NEUTRAL)
                .show();
    }


    private void ProjectInviteMembers(List<String> list) {
        Map<String, Object> map = new HashMap<>();
        // The body pairs the project id with a userIDList of "userID|type" entries, here a single
        // one.
        map.put("projectID", projectInfo.getProjectID());
        map.put("userIDList", list);
        String json = GsonHolder.toJson(map);
        LogUtil.e(json);
        OkUtil.getInstance().postJson(Urls.ProjectInviteMembers, json, this, new DialogCallback(this) {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                LogUtil.e("s--->" + s);
                ResultEntity<String> entity = GsonHolder.fromJsonResultEntity(s, String.class);
                if (entity.isSuccess()) {
                    ProjectDao projectDao = new ProjectDao(ProjectRelationNewActivity.this);
                    // The project is marked uploaded before addIfNotExists, so a newly added copy
                    // is stored with that flag; a project already stored is not added again.
                    projectInfo.setUpload(true);
                    projectDao.addIfNotExists(projectInfo);
                    UserProjectRelationDao userProjectRelationDao = new UserProjectRelationDao(ProjectRelationNewActivity.this);
                    userProjectRelationDao.add(new UserProjectRelation(userID, projectInfo.getProjectID()));
                    ToastUtil.showShort(R.string.join_success);
                    // RESULT_OK tells the calling screen that a project was joined.
                    setResult(RESULT_OK);
                    finish();
                } else {
                    ToastUtil.showShort(entity.getMsg());
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                ToastUtil.showNetworkFailure();
            }
        });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels requests under this activity's tag, the object passed to each postJson call, so
        // no callback runs after the activity is destroyed.
        OkUtil.getInstance().cancelTag(this);
    }
}
