package com.renmevo.yunkan.ui.project;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;

import com.renmevo.yunkan.R;
import com.renmevo.yunkan.YunKan;
import com.renmevo.yunkan.db.ProjectDao;
import com.renmevo.yunkan.db.UserProjectRelationDao;
import com.renmevo.yunkan.model.Project;
import com.renmevo.yunkan.model.UserModel;
import com.renmevo.yunkan.model.UserProjectRelation;
import com.renmevo.yunkan.ui.BackActivity;
import com.renmevo.yunkan.util.Common;
import com.renmevo.yunkan.util.DateUtil;
import com.renmevo.yunkan.util.ToastUtil;
import com.renmevo.yunkan.util.UserUtil;

/**
 * 新建项目：hosts ProjectEditFragment in create mode and stores the new project locally (not
 * uploaded). A logged-in user becomes its uploader and gets a project relation; without login the
 * uploader stays empty until LoginActivity attaches the project to the account.
 */
public class ProjectNewActivity extends BackActivity {
    ProjectEditFragment projectEditFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit);
        setBarTitle("新建项目");

        projectEditFragment = (ProjectEditFragment) getSupportFragmentManager().findFragmentByTag("projectEditFragment");
        if (projectEditFragment != null) {
            return;
        }
        Project project = new Project();
        project.setProjectID(Common.getGUIDS());
        if (YunKan.isLogin()) {
            UserModel user = UserUtil.getUserInfo(this);
            project.setUploadUserID(YunKan.getUserId());
            if (user != null) {
                project.setUploadUserName(user.getRName());
                project.setEnterpriseID(user.getEnterpriseID());
                if (!TextUtils.isEmpty(user.getEnterpriseID())) {
                    project.setProjectType("企业");
                }
            }
        }
        projectEditFragment = ProjectEditFragment.newInstance(project, false);
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.frameLayout, projectEditFragment, "projectEditFragment")
                .commit();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.ok, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_ok) {
            save();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void save() {
        if (projectEditFragment == null || !projectEditFragment.validator()) {
            return;
        }
        Project project = projectEditFragment.getProject();
        String now = DateUtil.getCurrentTime();
        project.setCreateTime(now);
        project.setUpdateTime(now);
        project.setUpload(false);
        new ProjectDao(this).createOrUpdate(project);
        if (YunKan.isLogin()) {
            new UserProjectRelationDao(this).add(new UserProjectRelation(YunKan.getUserId(), project.getProjectID()));
        }
        ToastUtil.showShort(R.string.save_success);
        setResult(RESULT_OK);
        finish();
    }
}
