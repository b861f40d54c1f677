/*
 * Displays one project passed in by intent and keeps it in the project field, which every handler
 * reads. Pull-to-refresh reloads an uploaded project from the server by serial number, stores the
 * result through ProjectDao and redraws the header text. The template button sends the template
 * detail response to EnterpriseTemplateService. Network calls are tagged with this activity so
 * onDestroy can cancel them. setResult(RESULT_OK) is reported whenever the project may have
 * changed, and a successful edit finishes the screen.
 */
package com.renmevo.yunkan.ui.project

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.widget.Button
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.renmevo.yunkan.R
import com.renmevo.yunkan.common.Urls
import com.renmevo.yunkan.db.ProjectDao
import com.renmevo.yunkan.model.Project
import com.renmevo.yunkan.network.EnterpriseTemplateService
import com.renmevo.yunkan.network.OkUtil
import com.renmevo.yunkan.ui.BackActivity
import com.renmevo.yunkan.ui.hole.HoleListActivity
import com.renmevo.yunkan.ui.hole.HoleListMapActivity
import com.renmevo.yunkan.util.DialogUtil
import com.renmevo.yunkan.util.GsonHolder
import com.renmevo.yunkan.util.LogUtil
import com.renmevo.yunkan.util.ToastUtil
import com.renmevo.yunkan.util.ViewUtility
import com.renmevo.yunkan.callback.DialogCallback
import okhttp3.Call
import okhttp3.Response

/**
 * Project home screen: shows the header fields and opens editing, the hole list, the hole map and
 * template checking. Views are looked up with requireViewById, whose result is non-null for
 * Kotlin (findViewById is annotated nullable).
 */
class ProjectDescriptorMainActivity : BackActivity() {
    /**
     * The same key is used for the incoming extra, the bundles passed to other screens and the
     * returned result data.
     */
    private val PROJECT = "project"
    private var project: Project? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_project_descriptor_main)
        setBarTitle(R.string.project_main)
        // The launching intent must carry a Project under this key; the non-null cast throws if it
        // is absent.
        project = intent.extras?.getSerializable(PROJECT) as Project

        //初始化界面文本
        initView()
        requireViewById<SwipeRefreshLayout>(R.id.refreshLayout).setOnRefreshListener(
            onRefreshListener
        )
    }

    private fun initView() {
        requireViewById<TextView>(R.id.proTv).text = project?.nameing
        requireViewById<TextView>(R.id.numTv).text = project?.name
        requireViewById<TextView>(R.id.dateTv).text = project?.createTime
        // Only the stored isUpload flag decides the label, and a null project shows as not
        // uploaded.
        requireViewById<TextView>(R.id.stateTv).setText(
            if (project != null && project!!.isUpload)
                R.string.uploaded
            else
                R.string.not_uploaded
        )
        requireViewById<RelativeLayout>(R.id.headLl).setOnClickListener {
            val bundle = Bundle()
            bundle.putSerializable(PROJECT, project)
            // Request code 100 is matched in onActivityResult, where a RESULT_OK reply closes this
            // screen.
            ViewUtility.NavigateActivityForResult(this@ProjectDescriptorMainActivity, ProjectEditActivity::class.java, bundle, 100)
        }
        requireViewById<CardView>(R.id.holeLl).setOnClickListener {
            val bundle = Bundle()
            bundle.putSerializable(PROJECT, project)
            ViewUtility.NavigateActivity(
                this@ProjectDescriptorMainActivity,
                HoleListActivity::class.java,
                bundle
            )
        }
        requireViewById<CardView>(R.id.distributionLl).setOnClickListener {
            val bundle = Bundle()
            bundle.putSerializable(PROJECT, project)
            ViewUtility.NavigateActivity(
                this@ProjectDescriptorMainActivity,
                HoleListMapActivity::class.java,
                bundle
            )
        }
        requireViewById<Button>(R.id.templateBtn).setOnClickListener {

            // Projects with no template IDs get a message instead of a network request; a null
            // project also stops here, so getProjectGeoTemplateDetail always runs with a project
            // present.
            if (TextUtils.isEmpty(project?.templateIDs)) {
                DialogUtil.showMessage(
                    this@ProjectDescriptorMainActivity,
                    R.string.project_template_not_configured
                )
                return@setOnClickListener
            }
            getProjectGeoTemplateDetail()
        }
    }

    /**
     * Created as a property initializer, so it already exists when onCreate registers it on the
     * refresh layout.
     */
    var onRefreshListener =
        SwipeRefreshLayout.OnRefreshListener { getProjectModelByProjectSerialNumber() }

    fun setRefreshingEnd() {
        // Posting queues the reset on the layout's message queue, so it runs on the UI thread
        // after the current callback returns.
        requireViewById<SwipeRefreshLayout>(R.id.refreshLayout).post {
            requireViewById<SwipeRefreshLayout>(R.id.refreshLayout).isRefreshing = false
        }
    }

    private fun getProjectModelByProjectSerialNumber() {
        // A local project that was never uploaded has nothing to fetch, so the spinner is stopped
        // and no request is made.
        if (project != null && !project!!.isUpload) {
            setRefreshingEnd()
            return
        }
        val url =
            String.format(Urls.GetProjectBySerialNumber, project?.serialNumber)
        OkUtil.getInstance().getJson(url, this, object : DialogCallback(this) {
            override fun onSuccess(s: String, call: Call, response: Response) {
                LogUtil.e("s--->$s")
                // An empty body or the literal text "null" means the server returned no project,
                // and the local copy is kept.
                if (!(TextUtils.isEmpty(s) || "null" == s)) {
                    val projectNew =
                        GsonHolder.fromJson<Project>(
                            s,
                            Project::class.java
                        )
                    projectNew.isUpload = true
                    // The server copy replaces the local one, but the local update and upload
                    // times are carried over before it is saved.
                    projectNew.updateTime = project?.updateTime
                    projectNew.uploadTime = project?.uploadTime
                    val projectDao = ProjectDao(this@ProjectDescriptorMainActivity)
                    projectDao.update(projectNew)
                    project = projectNew

                    //初始化界面文本
                    requireViewById<TextView>(R.id.proTv).text = project?.nameing
                    requireViewById<TextView>(R.id.numTv).text = project?.name
                    requireViewById<TextView>(R.id.dateTv).text = project?.createTime
                    // Tells the caller that the stored project changed.
                    setResult(RESULT_OK)
                }
                setRefreshingEnd()
            }

            // Every outcome ends the spinner, here after the failure toast.
            override fun onError(call: Call, response: Response, e: Exception) {
                super.onError(call, response, e)
                ToastUtil.showNetworkFailure()
                setRefreshingEnd()
            }
        })
    }

    /**
     * 检查获取项目几何模板详情信息
     *
     */
    private fun getProjectGeoTemplateDetail() {
        // The non-null assertion relies on the template check in initView, which returns before
        // this call when project is null.
        val url =
            String.format(Urls.GetProjectGeoTemplateDetail, project!!.projectID)
        LogUtil.e(url)
        OkUtil.getInstance().getJson(url, this, object : DialogCallback(this) {
            override fun onSuccess(s: String, call: Call, response: Response) {
                EnterpriseTemplateService().collatingProjectDatas(this@ProjectDescriptorMainActivity, s)
            }

            override fun onError(call: Call, response: Response, e: Exception) {
                super.onError(call, response, e)
                ToastUtil.showNetworkFailure()
            }
        })
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancels pending requests tagged with this activity, the tag passed to both getJson calls
        // above.
        OkUtil.getInstance().cancelTag(this)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 100 && resultCode == RESULT_OK) {
            setResult(RESULT_OK)
            finish()
        }
        // Request 101 with result code 1 may carry an updated project, which replaces the field
        // only when present; the caller is told of a change either way.
        if (requestCode == 101 && resultCode == 1) {
            if (data?.getSerializableExtra(PROJECT) != null) {
                project = data.getSerializableExtra(PROJECT) as Project
            }
            setResult(RESULT_OK)
        }
    }
}
