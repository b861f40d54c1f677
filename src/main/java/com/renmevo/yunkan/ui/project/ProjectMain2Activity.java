/*
 * Shows one project's header details and a two-column grid of module tiles, and routes taps on the
 * tiles, the header and two template buttons to other screens. onCreate reads the Project from the
 * launching intent into the project field, and both click handlers copy the current field into a
 * fresh Bundle under the same key, so each opened screen gets the latest value. initView filters
 * the shared module list by channel, upload state, uploader identity and app flags before giving
 * it to the adapter, and onItemClick maps the tapped tile's label back to a screen. A pull to
 * refresh reloads an uploaded project from the server, keeps several local-only fields and the
 * locally saved template, stores it with ProjectDao and redraws the header, while results from the
 * edit and settings screens are passed on to the caller through setResult.
 */
package com.renmevo.yunkan.ui.project;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.renmevo.yunkan.MyApp;
import com.renmevo.yunkan.R;
import com.renmevo.yunkan.YunKan;
import com.renmevo.yunkan.callback.DialogCallback;
import com.renmevo.yunkan.callback.OnItemClickLitener;
import com.renmevo.yunkan.common.Urls;
import com.renmevo.yunkan.db.ProjectDao;
import com.renmevo.yunkan.db.TemplateDao;
import com.renmevo.yunkan.model.GeotechnicalDescriptionTemplate;
import com.renmevo.yunkan.model.Project;
import com.renmevo.yunkan.network.EnterpriseTemplateService;
import com.renmevo.yunkan.network.OkUtil;
import com.renmevo.yunkan.ui.BackActivity;
import com.renmevo.yunkan.ui.clockin.ProjectClockInActivity;
import com.renmevo.yunkan.ui.equipment.EquipmentListActivity;
import com.renmevo.yunkan.ui.geologicalpoint.GeologicalPointListActivity;
import com.renmevo.yunkan.ui.geologicalsurvey.ui.GeologicalSurveyMainActivity;
import com.renmevo.yunkan.ui.hole.HoleListActivity;
import com.renmevo.yunkan.ui.hole.HoleListMapActivity;
import com.renmevo.yunkan.ui.labourregister.LabourRegisterActivity;
import com.renmevo.yunkan.ui.lofting.LoftingListActivity;
import com.renmevo.yunkan.ui.project.adapter.ProjectMainAdapter;
import com.renmevo.yunkan.ui.project.count.ProjectCountActivity;
import com.renmevo.yunkan.ui.project.model.ProjectMainModel;
import com.renmevo.yunkan.ui.project.model.ProjectMainModelManager;
import com.renmevo.yunkan.ui.reconnaissance.ReconnaissanceListActivity;
import com.renmevo.yunkan.ui.scenedisclose.SceneDiscloseMainActivity;
import com.renmevo.yunkan.ui.siteinspection.ProjectOnSiteInspectionActivity;
import com.renmevo.yunkan.ui.standardstratum.StandardStratumMainActivity;
import com.renmevo.yunkan.ui.test.TestManagementActivity;
import com.renmevo.yunkan.util.Common;
import com.renmevo.yunkan.util.DialogUtil;
import com.renmevo.yunkan.util.GsonHolder;
import com.renmevo.yunkan.util.LogUtil;
import com.renmevo.yunkan.util.ToastUtil;
import com.renmevo.yunkan.util.ViewUtility;
import com.lzy.imagepicker.view.GridSpacingItemDecoration;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Acts as its own tile listener: initView registers it on the adapter, and onItemClick receives
 * the tapped position.
 */
public class ProjectMain2Activity extends BackActivity implements OnItemClickLitener {

    /**
     * One key for three uses: reading the launching intent, the bundles sent to child screens, and
     * the project returned in onActivityResult.
     */
    private static final String PROJECT = "project";
    /**
     * Edit-screen result: on RESULT_OK this screen closes.
     */
    private static final int REQUEST_CODE_EDIT = 100;
    /**
     * Shared by the members and configuration screens, which onActivityResult handles in one
     * branch.
     */
    private static final int REQUEST_CODE_SET = 101;
    @BindView(R.id.refresh_layout)
    SwipeRefreshLayout refreshLayout;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.tv_pro)
    TextView tvPro;
    @BindView(R.id.tv_num)
    TextView tvNum;
    @BindView(R.id.tv_date)
    TextView tvDate;
    @BindView(R.id.tv_state)
    TextView tvState;
    @BindView(R.id.template_btn)
    Button templateBtn;
    @BindView(R.id.stratum_btn)
    Button stratumBtn;
    /**
     * Not final: a refresh and a settings result can both replace it, and the click handlers
     * always send the current value.
     */
    private Project project;
    private ProjectMainAdapter mainAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_project_main2);
        ButterKnife.bind(this);
        setBarTitle(R.string.project_main);

        // Precondition: the starter must put a serialized Project under the "project" key; with no
        // extras this line fails before any view is filled.
        project = (Project) getIntent().getExtras().getSerializable(PROJECT);
        initView();
        refreshLayout.setOnRefreshListener(onRefreshListener);
    }

    private void initView() {
        tvPro.setText(project.getNameing());
        tvNum.setText(project.getName());
        tvDate.setText(project.getCreateTime());
        // The upload flag drives both the status text and whether the template and stratum buttons
        // are shown.
        tvState.setText(project.isUpload() ? R.string.uploaded : R.string.not_uploaded);
        if (project.isUpload()) {
            templateBtn.setVisibility(View.VISIBLE);
            stratumBtn.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE keeps the template button's space in the layout, while GONE removes the
            // stratum button's space.
            templateBtn.setVisibility(View.INVISIBLE);
            stratumBtn.setVisibility(View.GONE);
        }

        // Filters into a new list so the shared singleton list is left unchanged; each check below
        // drops a module with continue.
        List<ProjectMainModel> mainModelList = ProjectMainModelManager.getInstance().getMainModelList();
        List<ProjectMainModel> newModelList = new ArrayList<>();
        for (ProjectMainModel model : mainModelList) {
            if (model.getChannels().contains(1)) { //过滤渠道1的模块
                continue;
            }
            // Drops a module only when it is marked upload-only and the project is not uploaded:
            // isUploadShow true with isUpload false gives true && true and skips it, while
            // isUploadShow false never skips here.
            if (model.isUploadShow() && model.isUploadShow() != project.isUpload()) { //仅上传后显示的模块
                continue;
            }
            String modelLabel = model.getLabel();
            // Both of these labels appear only when the current user ID matches the project's
            // upload user ID, compared ignoring case.
            if (("项目配置".equalsIgnoreCase(modelLabel)
                    || "关联项目".equalsIgnoreCase(modelLabel))
                    && !YunKan.getUserId().equalsIgnoreCase(project.getUploadUserID())) { //仅项目上传者可见
                continue;
            }
            if ("现场检查".equalsIgnoreCase(model.getLabel())) { //过滤现场检查
                continue;
            }

            if ("控制点列表".equalsIgnoreCase(model.getLabel())) { //过滤控制点列表
                continue;
            }
            //地质调绘模块权限控制
            if ("地质调绘".equalsIgnoreCase(model.getLabel())
                    && !MyApp.isSupportGeologicalSurvey()) {
                continue;
            }
            // The lofting-list module is hidden whenever YunKan.isHuBeijiaoguiKC() returns true.
            if ("放样列表".equalsIgnoreCase(model.getLabel()) && YunKan.isHuBeijiaoguiKC()) {
                continue;
            }
            if ("现场交底".equalsIgnoreCase(model.getLabel())) { //过滤现场交底模块
                continue;
            }

            newModelList.add(model);
        }

        // The adapter keeps the filtered list, so the positions passed to onItemClick index into
        // it rather than into the full module list.
        mainAdapter = new ProjectMainAdapter(this, newModelList);
        mainAdapter.setOnItemClickLitener(this);
        recyclerView.setAdapter(mainAdapter);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 2);
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.addItemDecoration(new GridSpacingItemDecoration(
                2, Common.dp2px(this, 10), false));
    }

    @Override
    public void onItemClick(View v, int pos) {
        Bundle bundle = new Bundle();
        bundle.putSerializable(PROJECT, project);
        // A String switch compares labels exactly, unlike the ignore-case checks in initView; a
        // label with no matching case does nothing.
        switch (mainAdapter.getDatas().get(pos).getLabel()) {
            case "踏勘列表":
                ViewUtility.NavigateActivity(this, ReconnaissanceListActivity.class, bundle);
                break;
            case "项目统计":
                ViewUtility.NavigateActivity(this, ProjectCountActivity.class, bundle);
                break;
            case "勘探列表":
                ViewUtility.NavigateActivity(this, HoleListActivity.class, bundle);
                break;
            case "项目进度":
                ViewUtility.NavigateActivity(this, ProjectBarChartActivity.class, bundle);
                break;
            case "项目成员":
                // Opened for result under REQUEST_CODE_SET so a project sent back by this screen
                // replaces the field.
                ViewUtility.NavigateActivityForResult(this, ProjectMembersActivity.class, bundle, REQUEST_CODE_SET);
                break;
            case "勘察文档":
                ViewUtility.NavigateActivity(this, ProjectSurveyDocumentActivity.class, bundle);
                break;
            case "钻孔分布":
                ViewUtility.NavigateActivity(this, HoleListMapActivity.class, bundle);
                break;
            case "设备管理":
                ViewUtility.NavigateActivity(this, EquipmentListActivity.class, bundle);
                break;
            case "项目配置":
                ViewUtility.NavigateActivityForResult(this, ProjectConfigureActivity.class, bundle, REQUEST_CODE_SET);
                break;
            case "劳务登记":
                ViewUtility.NavigateActivity(this, LabourRegisterActivity.class, bundle);
                break;
            case "考勤打卡":
                ViewUtility.NavigateActivity(this, ProjectClockInActivity.class, bundle);
                break;
            case "试验管理":
                ViewUtility.NavigateActivity(this, TestManagementActivity.class, bundle);
                break;
            case "现场检查":
            case "监督检查":
                ViewUtility.NavigateActivity(this, ProjectOnSiteInspectionActivity.class, bundle);
                break;
            case "放样列表":
                ViewUtility.NavigateActivity(this, LoftingListActivity.class, bundle);
                break;
            case "关联项目":
                ViewUtility.NavigateActivity(this, ProjectCooperationActivity.class, bundle);
                break;
            case "控制点列表":
                ViewUtility.NavigateActivity(this, GeologicalPointListActivity.class, bundle);
                break;
            case "地质调绘":
                ViewUtility.NavigateActivity(this, GeologicalSurveyMainActivity.class, bundle);
                break;
            case "现场交底":
                ViewUtility.NavigateActivity(this, SceneDiscloseMainActivity.class, bundle);
                break;
        }
    }

    /**
     * Field initializer, so the listener exists by the time onCreate attaches it to refreshLayout.
     */
    SwipeRefreshLayout.OnRefreshListener onRefreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            getProjectModelByProjectSerialNumber();
        }
    };

    /**
     * 云端刷新当前项目
     */
    protected void getProjectModelByProjectSerialNumber() {
        // A project that was never uploaded has no server copy, so the spinner is stopped right
        // away and nothing is fetched.
        if (!project.isUpload()) {
            setRefreshingEnd();
            return;
        }

        // The server copy is looked up by serial number, while the template fetch below uses the
        // project ID.
        String url = String.format(Urls.GetProjectBySerialNumber, project.getSerialNumber());
        OkUtil.getInstance().getJson(url, this, new DialogCallback(this) {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                LogUtil.e("s--->" + s);
                // An empty body or the literal text "null" leaves the project unchanged, but the
                // spinner is still stopped below.
                if (!TextUtils.isEmpty(s) && !s.equals("null")) {
                    Project newProject = GsonHolder.fromJson(s, Project.class);
                    // The server copy lacks these local values, so they are copied from the old
                    // project; otherwise a refresh would overwrite them in the database.
                    newProject.setUpload(true);
                    newProject.setUpdateTime(project.getUpdateTime());
                    newProject.setUploadTime(project.getUploadTime());
                    newProject.setProjectProperty(project.getProjectProperty());
                    newProject.setProjectPropertyValue(project.getProjectPropertyValue());

                    //沿用本地保存的项目模板
                    TemplateDao dao = new TemplateDao(getBaseContext());
                    // Prefers the template saved on this device for the project ID; with none
                    // saved, templateIDs keeps whatever the server sent.
                    GeotechnicalDescriptionTemplate template = dao.getByProjectID(project.getProjectID());
                    if (template != null) {
                        newProject.setTemplateIDs(template.getTemplateID());
                    }

                    ProjectDao projectDao = new ProjectDao(ProjectMain2Activity.this);
                    // Writes to the database before swapping the field, so later screens and the
                    // database get the same refreshed project.
                    projectDao.update(newProject);
                    project = newProject;
                    tvPro.setText(project.getNameing());
                    tvNum.setText(project.getName());
                    tvDate.setText(project.getCreateTime());
                }
                // Runs on both the updated and the ignored path, so the spinner never stays on
                // after a reply.
                setRefreshingEnd();
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                ToastUtil.showNetworkFailure();
                // Errors end the spinner too, after the toast.
                setRefreshingEnd();
            }
        });
    }

    public void setRefreshingEnd() {
        // Posting to the view's queue runs setRefreshing on the UI thread, whatever thread calls
        // this method.
        refreshLayout.post(new Runnable() {
            @Override
            public void run() {
                refreshLayout.setRefreshing(false);
            }
        });
    }

    /**
     * One handler for the header row and both template buttons, told apart by view ID.
     */
    @OnClick({R.id.head_ll, R.id.stratum_btn, R.id.template_btn})
    public void onViewClicked(View view) {
        Bundle bundle = new Bundle();
        bundle.putSerializable(PROJECT, project);
        switch (view.getId()) {
            case R.id.head_ll:
                // Edit result is handled in onActivityResult, which closes this screen on
                // RESULT_OK.
                ViewUtility.NavigateActivityForResult(this, ProjectEditActivity.class, bundle, REQUEST_CODE_EDIT);
                break;
            case R.id.stratum_btn:
                // Both buttons need template IDs; TextUtils.isEmpty treats null and "" alike,
                // showing a message and opening nothing.
                if (TextUtils.isEmpty(project.getTemplateIDs())) {
                    DialogUtil.showMessage(this, R.string.project_template_not_configured);
                    return;
                }
                ViewUtility.NavigateActivity(this, StandardStratumMainActivity.class, bundle);
                break;
            case R.id.template_btn:
                if (TextUtils.isEmpty(project.getTemplateIDs())) {
                    DialogUtil.showMessage(this, R.string.project_template_not_configured);
                    return;
                }
                // Unlike the stratum button, this one opens no screen here: it fetches the
                // template and passes the reply to EnterpriseTemplateService.
                getProjectGeoTemplateDetail();
                break;
        }
    }

    /**
     * 从云端获取项目地质模板
     */
    private void getProjectGeoTemplateDetail() {
        String format = String.format(Urls.GetProjectGeoTemplateDetail, project.getProjectID());
        LogUtil.e(format);
        OkUtil.getInstance().getJson(format, this, new DialogCallback(this) {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                EnterpriseTemplateService service = new EnterpriseTemplateService();
                // The raw response body goes to the service unchecked; an empty body is not
                // filtered here as it is in the refresh.
                service.collatingProjectDatas(ProjectMain2Activity.this, s);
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
        // Cancels requests under the same activity object that the getJson calls get, so their
        // callbacks don't reach views of a destroyed screen.
        OkUtil.getInstance().cancelTag(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A successful edit sends RESULT_OK up and closes this screen.
        if (requestCode == REQUEST_CODE_EDIT && resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
        // Settings screens answer with result code 1, not RESULT_OK (-1); a returned project
        // replaces the field, and RESULT_OK is set for when this screen finishes, but the header
        // text is not redrawn here.
        if (requestCode == REQUEST_CODE_SET && resultCode == 1) {
            if (data.getSerializableExtra(PROJECT) != null) {
                project = (Project) data.getSerializableExtra(PROJECT);
            }
            setResult(RESULT_OK);
        }
    }
}
