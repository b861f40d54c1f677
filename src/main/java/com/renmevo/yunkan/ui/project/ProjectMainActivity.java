/*
 * Shows the home screen for one project: a header with the project's name fields, creation time
 * and upload state, plus cards and buttons that open the project's sub-screens. The Project
 * arrives serialized in the launching intent, and initView decides which entries show from the
 * upload flag and whether the current user id matches the uploader id. Pull-to-refresh fetches the
 * server copy by serial number, saves it through ProjectDao and redraws the header. Each click
 * packs the current project into a Bundle for the next screen, and results from the edit, member
 * and configure screens either close this screen or replace the held project.
 */
package com.renmevo.yunkan.ui.project;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.renmevo.yunkan.R;
import com.renmevo.yunkan.YunKan;
import com.renmevo.yunkan.callback.DialogCallback;
import com.renmevo.yunkan.common.Urls;
import com.renmevo.yunkan.db.ProjectDao;
import com.renmevo.yunkan.model.Project;
import com.renmevo.yunkan.network.EnterpriseTemplateService;
import com.renmevo.yunkan.network.OkUtil;
import com.renmevo.yunkan.ui.BackActivity;
import com.renmevo.yunkan.ui.clockin.ProjectClockInActivity;
import com.renmevo.yunkan.ui.equipment.EquipmentListActivity;
import com.renmevo.yunkan.ui.health.HealthClockInListActivity;
import com.renmevo.yunkan.ui.health.HealthSummaryListActivity;
import com.renmevo.yunkan.ui.hole.HoleListActivity;
import com.renmevo.yunkan.ui.hole.HoleListMapActivity;
import com.renmevo.yunkan.ui.labourregister.LabourRegisterActivity;
import com.renmevo.yunkan.ui.project.count.ProjectCountActivity;
import com.renmevo.yunkan.ui.reconnaissance.ReconnaissanceListActivity;
import com.renmevo.yunkan.ui.standardstratum.StandardStratumMainActivity;
import com.renmevo.yunkan.ui.test.TestManagementActivity;
import com.renmevo.yunkan.util.DialogUtil;
import com.renmevo.yunkan.util.GsonHolder;
import com.renmevo.yunkan.util.LogUtil;
import com.renmevo.yunkan.util.ToastUtil;
import com.renmevo.yunkan.util.ViewUtility;

import okhttp3.Call;
import okhttp3.Response;

public class ProjectMainActivity extends BackActivity {
    /**
     * Key under which the Project travels in the launching intent, in the Bundle handed to each
     * sub-screen and in the data returned for request 101.
     */
    public final static String PROJECT = "project";
    @BindView(R.id.tv_pro)
    TextView tvPro;
    @BindView(R.id.tv_num)
    TextView tvNum;
    @BindView(R.id.tv_date)
    TextView tvDate;
    @BindView(R.id.tv_state)
    TextView tvState;
    @BindView(R.id.person_ll)
    CardView personLl;
    @BindView(R.id.configure_ll)
    CardView configureLl;
    @BindView(R.id.equipment_ll)
    CardView equipmentLl;
    @BindView(R.id.template_btn)
    Button templateBtn;
    @BindView(R.id.clock_in_ivl)
    ImageView clockInIvl;
    @BindView(R.id.clock_in_tvl)
    TextView clockInTvl;
    @BindView(R.id.clock_in_lll)
    CardView clockInLlCopy;
    @BindView(R.id.clock_in_ll)
    CardView clockInLl;
    @BindView(R.id.clock_in_iv)
    ImageView clockInIv;
    @BindView(R.id.clock_in_tv)
    TextView clockInTv;
    @BindView(R.id.scanning_card_ll)
    CardView scanningCardLl;
    @BindView(R.id.health_summary_ll)
    CardView healthSummaryLl;
    @BindView(R.id.health_clock_in_ll)
    CardView healthClockInLl;
    @BindView(R.id.health_clock_in_lll)
    CardView healthClockInLll;
    @BindView(R.id.stratum_btn)
    Button stratumBtn;
    @BindView(R.id.reconnaissance_ll)
    CardView reconnaissanceLl;
    @BindView(R.id.test_management_ll)
    CardView testManagementLl;
    @BindView(R.id.count_ll)
    CardView countLl;
    @BindView(R.id.refresh_layout)
    SwipeRefreshLayout refreshLayout;
    /**
     * Current project; replaced by a successful refresh or by a project returned for request 101,
     * and read again on each click so sub-screens get the newest copy.
     */
    private Project project;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_project_info);
        ButterKnife.bind(this);
        setBarTitle(R.string.project_main);
        // The launching intent must carry a Project under PROJECT; initView reads it right away,
        // so this has to come before initView.
        project = (Project) getIntent().getExtras().getSerializable(PROJECT);
        initView();
        refreshLayout.setOnRefreshListener(onRefreshListener);
    }

    private void initView() {
        tvPro.setText(project.getNameing());
        tvNum.setText(project.getName());
        tvDate.setText(project.getCreateTime());
        tvState.setText(project.isUpload() ? R.string.uploaded : R.string.not_uploaded);
        // personLl   可见
        if (YunKan.isLogin()) {
            personLl.setVisibility(View.VISIBLE);
        } else {
            personLl.setVisibility(View.INVISIBLE);
        }
        // configureLl  可见
        if (YunKan.getUserId().equalsIgnoreCase(project.getUploadUserID())) {
            configureLl.setVisibility(View.VISIBLE);
        } else {
            configureLl.setVisibility(View.INVISIBLE);
        }
        // templateBtn   可见
        if (project.isUpload()) {
            templateBtn.setVisibility(View.VISIBLE);
            clockInLl.setVisibility(View.VISIBLE);
        } else {
            templateBtn.setVisibility(View.INVISIBLE);
            clockInLl.setVisibility(View.GONE);
        }

        if (project.isUpload()) {
            stratumBtn.setVisibility(View.VISIBLE);
        } else {
            stratumBtn.setVisibility(View.GONE);
        }
        // Must run after the configureLl rule above, since it can override that card's visibility.
        initYunKanAndNanNing();

        initWenZhou();

        initZhongShiYou();

        initTestManagement();//测试管理

        initLiTiKanCha();

        initZhongHang();

        initMiaoShuYuan();

        initJiaoKan();
    }

    private void initJiaoKan() {

    }

    private void initLiTiKanCha() {

    }

    private void initMiaoShuYuan() {

    }

    private void initZhongHang() {

    }

    private void initWenZhou() {
    }


    private void initZhongShiYou() {

    }

    /**
     * 测试管理入口仅对已上传项目显示
     */
    private void initTestManagement() {
        if (project.isUpload()) {
            testManagementLl.setVisibility(View.VISIBLE);
        } else {
            testManagementLl.setVisibility(View.GONE);
        }
    }

    /**
     * 健康汇总仅对已上传项目的上传者显示；否则改用单独的健康打卡入口并隐藏项目配置
     */
    private void initYunKanAndNanNing() {
        if (project.isUpload() && YunKan.getUserId().equalsIgnoreCase(project.getUploadUserID())) {
            healthSummaryLl.setVisibility(View.VISIBLE);
        } else {
            healthSummaryLl.setVisibility(View.GONE);
        }

        // This swap depends on healthClockInLl starting visible from the layout, and happens
        // whenever the summary was just hidden, e.g. for a project not yet uploaded or uploaded by
        // another user. The clock-in card is then replaced by its alternate copy and configureLl
        // is hidden, even for the uploader of a project not yet uploaded.
        if (healthClockInLl.getVisibility() == View.VISIBLE && healthSummaryLl.getVisibility() == View.GONE) {
            healthClockInLl.setVisibility(View.GONE);
            healthClockInLll.setVisibility(View.VISIBLE);
            configureLl.setVisibility(View.GONE);
        }
    }

    /**
     * Pull-to-refresh handler; each swipe issues a fresh request, or only stops the spinner for a
     * project never uploaded.
     */
    SwipeRefreshLayout.OnRefreshListener onRefreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            getProjectModelByProjectSerialNumber();
        }
    };

    protected void getProjectModelByProjectSerialNumber() {
        // Only an uploaded project can be looked up on the server, so a local-only project just
        // stops the spinner with no request.
        if (!project.isUpload()) {
            setRefreshingEnd();
            return;
        }
        // The project's serial number fills the placeholder in the endpoint template.
        String url = String.format(Urls.GetProjectBySerialNumber, project.getSerialNumber());
        OkUtil.getInstance().getJson(url, this, new DialogCallback(this) {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                LogUtil.e("s--->" + s);
                // An empty body or the literal text null means the server returned no project; the
                // local copy and the header are then left as they were, and only the spinner
                // stops.
                if (!TextUtils.isEmpty(s) && !s.equals("null")) {
                    Project newProject = GsonHolder.fromJson(s, Project.class);
                    // The server copy replaces the local one, but the upload flag is forced true
                    // and the two local timestamps are carried over, so the stored record keeps
                    // its local update and upload times.
                    newProject.setUpload(true);
                    newProject.setUpdateTime(project.getUpdateTime());
                    newProject.setUploadTime(project.getUploadTime());
                    new ProjectDao(ProjectMainActivity.this).update(newProject);

                    // Only the three header texts are redrawn; the upload state text and the
                    // visibility rules are not rerun.
                    project = newProject;
                    tvPro.setText(project.getNameing());
                    tvNum.setText(project.getName());
                    tvDate.setText(project.getCreateTime());

                    // Reports to the launching screen that the stored project changed.
                    setResult(RESULT_OK);
                }
                setRefreshingEnd();
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                // The spinner must be stopped on failure as well, or it keeps spinning after the
                // toast.
                super.onError(call, response, e);
                ToastUtil.showNetworkFailure();
                setRefreshingEnd();
            }
        });
    }

    public void setRefreshingEnd() {
        // Posting queues the reset on the UI thread, whichever thread calls this.
        refreshLayout.post(new Runnable() {
            @Override
            public void run() {
                refreshLayout.setRefreshing(false);
            }
        });
    }

    @OnClick({R.id.head_ll, R.id.outline_ll, R.id.person_ll, R.id.configure_ll, R.id.progress_ll, R.id.template_btn
            , R.id.hole_ll, R.id.distribution_ll, R.id.reconnaissance_ll, R.id.equipment_ll
            , R.id.clock_in_ll, R.id.clock_in_lll, R.id.scanning_card_ll, R.id.health_summary_ll
            , R.id.health_clock_in_ll, R.id.health_clock_in_lll, R.id.stratum_btn, R.id.test_management_ll, R.id.count_ll})
    public void onViewClicked(View view) {
        // A new Bundle is built per click from the current project field, so a refreshed or
        // returned project reaches the next screen.
        Bundle bundle = new Bundle();
        bundle.putSerializable(PROJECT, project);

        switch (view.getId()) {
            case R.id.head_ll: // 项目编辑
                // Request 100: a successful edit makes this screen report RESULT_OK and finish,
                // see onActivityResult.
                ViewUtility.NavigateActivityForResult(this, ProjectEditActivity.class, bundle, 100);
                break;
            case R.id.outline_ll: // 项目概要
                ViewUtility.NavigateActivity(this, ProjectSurveyDocumentActivity.class, bundle);
                break;
            case R.id.person_ll: // 成员管理
                // Members and configure share request 101; either may answer with result code 1
                // and an updated project.
                ViewUtility.NavigateActivityForResult(this, ProjectMembersActivity.class, bundle, 101);
                break;
            case R.id.configure_ll: // 项目配置
                ViewUtility.NavigateActivityForResult(this, ProjectConfigureActivity.class, bundle, 101);
                break;
            case R.id.progress_ll: // 项目进度
                ViewUtility.NavigateActivity(this, ProjectBarChartActivity.class, bundle);
                break;
            case R.id.template_btn: // 项目模板
                // The template and stratum entries both need template ids configured; the early
                // return shows only a message and opens nothing.
                if (TextUtils.isEmpty(project.getTemplateIDs())){
                    DialogUtil.showMessage(this, R.string.project_template_not_configured);
                    return;
                }
                // Nothing is launched directly here; the fetched template detail is handed to
                // EnterpriseTemplateService.
                getProjectGeoTemplateDetail();
                break;
            case R.id.hole_ll: // 井孔管理
                ViewUtility.NavigateActivity(this, HoleListActivity.class, bundle);
                break;
            case R.id.distribution_ll:
                ViewUtility.NavigateActivity(this, HoleListMapActivity.class, bundle);
                break;
            case R.id.reconnaissance_ll://现场勘察
                // Site survey, equipment and count open only for uploaded projects; otherwise a
                // prompt asks to upload the project first.
                if (!project.isUpload()) {
                    DialogUtil.showMessage(ProjectMainActivity.this, R.string.please_upload_project);
                } else {
                    ViewUtility.NavigateActivity(this, ReconnaissanceListActivity.class, bundle);
                }
                break;
            case R.id.equipment_ll: // 设备管理
                if (!project.isUpload()) {
                    DialogUtil.showMessage(ProjectMainActivity.this, R.string.please_upload_project);
                } else {
                    ViewUtility.NavigateActivity(this, EquipmentListActivity.class, bundle);
                }
                break;
            case R.id.clock_in_ll: // 项目打卡
            // Both clock-in cards open the same screen, whichever one the layout shows.
            case R.id.clock_in_lll: // 项目打卡
                ViewUtility.NavigateActivity(this, ProjectClockInActivity.class, bundle);
                break;
            case R.id.scanning_card_ll: // 扫码刷卡
                ViewUtility.NavigateActivity(this, LabourRegisterActivity.class, bundle);
                break;
            case R.id.health_summary_ll: // 每日健康汇总
                ViewUtility.NavigateActivity(this, HealthSummaryListActivity.class, bundle);
                break;
            case R.id.health_clock_in_ll:// 每日健康打卡
            // Either health clock-in card, the original or the copy swapped in by
            // initYunKanAndNanNing, opens the same list.
            case R.id.health_clock_in_lll:// 每日健康打卡
                ViewUtility.NavigateActivity(this, HealthClockInListActivity.class, bundle);
                break;
            case R.id.stratum_btn:
                if (TextUtils.isEmpty(project.getTemplateIDs())){
                    DialogUtil.showMessage(this, R.string.project_template_not_configured);
                    return;
                }
                ViewUtility.NavigateActivity(this, StandardStratumMainActivity.class, bundle);
                break;
            case R.id.test_management_ll:
                ViewUtility.NavigateActivity(this, TestManagementActivity.class, bundle);
                break;
            case R.id.count_ll:
                if (!project.isUpload()) {
                    DialogUtil.showMessage(ProjectMainActivity.this, R.string.please_upload_project);
                } else {
                    ViewUtility.NavigateActivity(this, ProjectCountActivity.class, bundle);
                }
                break;
        }
    }

    /**
     * 获取项目模板套图
     */
    private void getProjectGeoTemplateDetail() {
        // Looked up by project id, unlike the refresh, which uses the serial number.
        String url = String.format(Urls.GetProjectGeoTemplateDetail, project.getProjectID());
        LogUtil.e(url);
        // On success the raw response body is passed as is to EnterpriseTemplateService together
        // with this activity; on failure only a network toast appears and the held project is
        // untouched.
        OkUtil.getInstance().getJson(url, this, new DialogCallback(this) {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                //合理化数据，模板等数据
                new EnterpriseTemplateService().collatingProjectDatas(ProjectMainActivity.this, s);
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
        // Cancels requests tagged with this activity, the tag given to each getJson call here, so
        // their callbacks do not reach views after destruction.
        OkUtil.getInstance().cancelTag(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A successful edit is passed on to the caller as RESULT_OK and this screen closes; the
        // header is not redrawn here.
        if (requestCode == 100 && resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
        // Result code 1 for request 101 adopts the returned project when one is attached and
        // reports RESULT_OK either way; the header texts and card visibility stay as they were.
        if (requestCode == 101 && resultCode == 1) {
            if (data.getSerializableExtra(PROJECT) != null) {
                this.project = (Project) data.getSerializableExtra(PROJECT);
            }
            setResult(RESULT_OK);
        }
    }
}
