/*
 * Shows a project's details in ProjectEditFragment and drives viewing, editing, saving, deleting
 * and closing or reopening it from the options menu. The isEdit flag selects which menu
 * onPrepareOptionsMenu builds and whether the fragment's fields are enabled. Save writes the
 * fragment's project to the local database, delete removes a project that is not uploaded, and the
 * complete item sends the opposite of the current state to the server. Each finished action sets a
 * result and closes the screen.
 */
package com.renmevo.yunkan.ui.project;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.renmevo.yunkan.R;
import com.renmevo.yunkan.YunKan;
import com.renmevo.yunkan.callback.DialogCallback;
import com.renmevo.yunkan.common.Urls;
import com.renmevo.yunkan.db.ProjectDao;
import com.renmevo.yunkan.db.UserProjectRelationDao;
import com.renmevo.yunkan.model.Project;
import com.renmevo.yunkan.model.ResultModel;
import com.renmevo.yunkan.network.OkUtil;
import com.renmevo.yunkan.ui.BaseActivity;
import com.renmevo.yunkan.util.DialogUtil;
import com.renmevo.yunkan.util.GsonHolder;
import com.renmevo.yunkan.util.LogUtil;
import com.renmevo.yunkan.util.ToastUtil;

import okhttp3.Call;
import okhttp3.Response;

public class ProjectEditActivity extends BaseActivity {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    Project project;
    ProjectEditFragment projectEditFragment;

    /**
     * True while the fields are editable; the home button and the edit item switch it and then
     * rebuild the menu.
     */
    private boolean isEdit;
    /**
     * Set by showProjectComplete from the current state and read by ProjectStateUpdate to choose
     * which state to send.
     */
    private boolean bProjectStateToClosed;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit);
        ButterKnife.bind(this);


        toolbar.setTitle(R.string.project_info);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        project = (Project) getIntent().getExtras().getSerializable("project");

        setProjectEditFragment();
    }

    /**
     * 查看或编辑项目信息
     */
    private void setProjectEditFragment() {
        try {
            FragmentManager fragmentManager = getSupportFragmentManager();
            projectEditFragment = ProjectEditFragment.newInstance(project, true);
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.replace(R.id.frameLayout, projectEditFragment, "projectEditFragment");
            fragmentTransaction.commit();

        } catch (Exception ex) {
            LogUtil.w(ex);
        }
    }

    /**
     * When enabled is false the toolbar becomes focusable and takes focus, drawing it away from
     * the fragment's fields; the flag is also passed to the fragment.
     */
    private void initEnabled(boolean enabled) {
        // 加上这两句，可以让editText 不能获取焦点
        toolbar.setFocusable(!enabled);
        toolbar.setFocusableInTouchMode(!enabled);
        toolbar.requestFocus();
        toolbar.requestFocusFromTouch();

        if (projectEditFragment != null)
            projectEditFragment.initEnabled(enabled);
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(R.menu.project_edit, menu);
        showProjectComplete(menu);
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        System.out.println("onPrepareOptionsMenu");
        // The menu is cleared and refilled on each prepare, so switching isEdit replaces the
        // items; users other than the uploader get an empty menu.
        menu.clear();
        if (YunKan.getUserId().equalsIgnoreCase(project.getUploadUserID())) {
            // In edit mode the home icon becomes a cancel icon and only the OK item is shown;
            // otherwise 0 restores the theme's default up icon and the edit menu comes back.
            if (isEdit) {
                getSupportActionBar().setHomeAsUpIndicator(R.mipmap.ai_icon_cancel);
                getMenuInflater().inflate(R.menu.ok, menu);
            } else {
                getSupportActionBar().setHomeAsUpIndicator(0);
                getMenuInflater().inflate(R.menu.project_edit, menu);
                showProjectComplete(menu);
            }
        }

        return super.onPrepareOptionsMenu(menu);
    }

    private void showProjectComplete(Menu menu) {
        MenuItem itemComplete = menu.findItem(R.id.project_complete);

        MenuItem itemEdit = menu.findItem(R.id.project_edit);
        MenuItem itemDelete = menu.findItem(R.id.project_del);

        // A logged-in user with an uploaded project sees only the complete item; otherwise edit
        // and delete are shown and complete is hidden.
        if (YunKan.isLogin() && project.isUpload()) {
            itemComplete.setVisible(true);

            itemEdit.setVisible(false);
            itemDelete.setVisible(false);
        } else {
            itemComplete.setVisible(false);

            itemEdit.setVisible(true);
            itemDelete.setVisible(true);
        }

        // The project counts as completed when its state equals the stored literal "已完成".
        // In that case the item offers reactivation.
        if (!TextUtils.isEmpty(project.getProjectState()) && project.getProjectState().equals("已完成")) {
            bProjectStateToClosed = false;
            itemComplete.setTitle(R.string.activation);
        } else {
            bProjectStateToClosed = true;
            itemComplete.setTitle(R.string.close);
        }
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        //Button event
        int id = item.getItemId();

        // In edit mode the home button leaves edit mode and disables the fields; otherwise it
        // closes the screen.
        if (id == android.R.id.home) {
            if (isEdit) {
                isEdit = false;
                supportInvalidateOptionsMenu();
                initEnabled(false);
            } else {
                finish();
            }
            return true;
        }

        if (id == R.id.project_edit) {
            isEdit = true;
            supportInvalidateOptionsMenu();
            initEnabled(true);
            return true;
        }

        if (id == R.id.action_ok) {
            LogUtil.e("---> project save");
            save();

        }

        if (id == R.id.project_del) {
            delDialog();
        }

        if (id == R.id.project_complete) {
            ProjectStateUpdate();
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * 修改项目完成状态
     */
    private void ProjectStateUpdate() {
        // Only the ID and the new state are sent. Closing sends the literal "已完成" and reopening
        // sends an empty state. That literal must match the one showProjectComplete checks, or the
        // menu will misread the state.
        Project p = new Project();
        p.setProjectID(project.getProjectID());
        if (bProjectStateToClosed) {
            p.setProjectState("已完成");
        } else {
            p.setProjectState("");
        }
        String json = GsonHolder.toJson(p);
        LogUtil.e(json);

        OkUtil.getInstance().postJson(Urls.ProjectStateUpdate, json, this, new DialogCallback(this) {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                LogUtil.e(s);
                ResultModel<Project> resultModel = GsonHolder.fromJsonResultModel(s, Project.class);
                if (resultModel.isState()) {
                    Project modelProject = resultModel.getModel();
                    ProjectDao projectDao = new ProjectDao(ProjectEditActivity.this);
                    modelProject.setUpload(true);
                    projectDao.update(modelProject);

                    // The result -2 differs from RESULT_OK (-1) used by save and delete, so the
                    // caller can tell a state change from the other outcomes.
                    setResult(-2);
                    finish();
                }

                // The server's message is shown on both success and refusal; on refusal the screen
                // stays open and nothing is stored.
                ToastUtil.showShort(resultModel.getResult());
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                ToastUtil.showNetworkFailure();
            }
        });
    }

    /**
     * 删除项目
     */
    private void delDialog() {
        // Uploaded projects cannot be deleted here; only a message is shown.
        if (project.isUpload()) {
            DialogUtil.showMessage(this, R.string.uploaded_unable_delete);
            return;
        }

        DialogUtil.showSubmit(this, R.string.confirm_delete, new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (project.delete(ProjectEditActivity.this)) {
                    if (YunKan.isLogin()) {
                        UserProjectRelationDao userProjectRelationDao = new UserProjectRelationDao(ProjectEditActivity.this);
                        // The relation key is the user ID joined directly to the project ID, so
                        // user "u1" and project "p9" give "u1p9"; it is removed only when a user
                        // is logged in.
                        userProjectRelationDao.delete(YunKan.getUserId() + project.getProjectID());
                    }

                    ToastUtil.showShort(R.string.delete_success);
                    setResult(RESULT_OK);
                    finish();
                } else {
                    ToastUtil.showShort(R.string.delete_fail);
                }
            }
        });

    }

    private void save() {
        Project newProject;
        // If the fragment's input does not validate, nothing is saved and the screen stays in edit
        // mode.
        if (null != projectEditFragment && projectEditFragment.validator()) {
            newProject = projectEditFragment.getProject();

            project = newProject;
            ProjectDao projectDao = new ProjectDao(this);
            projectDao.update(project);
            setResult(RESULT_OK);
            finish();
        }
    }
}
