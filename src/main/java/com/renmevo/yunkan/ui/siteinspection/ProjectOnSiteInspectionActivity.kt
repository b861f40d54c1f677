/*
 * Shows a project's site inspection records and lets the user add, open and upload them. A
 * pull-to-refresh posts the project ID to the server and saves each returned record into the model
 * DAO and its image documents into the image DAO. When the request ends, the list is rebuilt from
 * the local DAO, and this happens whether or not the request succeeded. Returning from the edit
 * screen with RESULT_OK rebuilds the list the same way. Upload takes the pending count, shows a
 * progress dialog, starts UploadService and counts "upload.data" broadcasts until that count is
 * reached.
 */
package com.renmevo.yunkan.ui.siteinspection

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.afollestad.materialdialogs.MaterialDialog
import com.renmevo.yunkan.R
import com.renmevo.yunkan.callback.OnItemClickLitener
import com.renmevo.yunkan.common.Urls
import com.renmevo.yunkan.db.ImageInfoDao
import com.renmevo.yunkan.model.Document
import com.renmevo.yunkan.model.ImageInfo
import com.renmevo.yunkan.model.Project
import com.renmevo.yunkan.model.ResultEntity
import com.renmevo.yunkan.network.OkUtil
import com.renmevo.yunkan.ui.BackActivity
import com.renmevo.yunkan.ui.UploadService
import com.renmevo.yunkan.ui.siteinspection.adapter.OnSiteInspectionListAdapter
import com.renmevo.yunkan.ui.siteinspection.dao.ProjectOnSiteInspectionModelDao
import com.renmevo.yunkan.ui.siteinspection.model.ProjectOnSiteInspectionModel
import com.renmevo.yunkan.util.DialogUtil
import com.renmevo.yunkan.util.GsonHolder
import com.renmevo.yunkan.util.LogUtil
import com.renmevo.yunkan.util.ToastUtil
import com.renmevo.yunkan.util.ViewUtility
import com.lzy.okgo.callback.StringCallback
import kotlinx.android.synthetic.main.activity_project_on_site_inspection.*

import okhttp3.Call
import okhttp3.Response

class ProjectOnSiteInspectionActivity : BackActivity(), OnItemClickLitener {

    private lateinit var modelDao: ProjectOnSiteInspectionModelDao
    private lateinit var imageInfoDao: ImageInfoDao
    private lateinit var datas: MutableList<ProjectOnSiteInspectionModel>
    private lateinit var listAdapter: OnSiteInspectionListAdapter
    /**
     * Project passed in under "project". Its projectID keys the server request and the local
     * queries, and the project is forwarded to the edit screen.
     */
    private var project: Project? = null
    /**
     * Count of records with local state "1". It is recomputed by each local query and then shown
     * on the badge.
     */
    private var uploadedCount = 0

    companion object {
        const val REQUEST_CODE_ADD = 101
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_project_on_site_inspection)
        setBarTitle(R.string.site_inspection)
        project = intent.extras?.getSerializable("project") as Project
        initView()
    }

    private fun initView() {
        modelDao = ProjectOnSiteInspectionModelDao(this)
        imageInfoDao = ImageInfoDao(this)
        // The adapter keeps this same list instance, so refreshes change it in place rather than
        // replacing it.
        datas = ArrayList()
        listAdapter = OnSiteInspectionListAdapter(this, datas)
        listAdapter.setOnItemClickLitener(this)
        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.adapter = listAdapter
        refreshLayout.setOnRefreshListener(listener)
        // Calls the listener directly so the first sync runs when the screen opens.
        listener.onRefresh()

        addBtn.setOnClickListener {
            val bundle = Bundle()
            bundle.putSerializable("project", project)
            // Both adding and opening a record use REQUEST_CODE_ADD, so onActivityResult refreshes
            // after either one.
            ViewUtility.NavigateActivityForResult(
                this,
                OnSiteInspectionEditActivity::class.java,
                bundle,
                REQUEST_CODE_ADD
            )
        }

        uploadBtn.setOnClickListener { startUploadService() }
    }

    override fun onItemClick(view: View, position: Int) {
        val bundle = Bundle()
        bundle.putSerializable("project", project)
        bundle.putSerializable("record", datas[position])
        ViewUtility.NavigateActivityForResult(
            this,
            OnSiteInspectionEditActivity::class.java,
            bundle,
            REQUEST_CODE_ADD
        )
    }

    /**
     * This property initializer runs at construction, before onCreate, so the listener already
     * exists when initView uses it.
     */
    var listener: SwipeRefreshLayout.OnRefreshListener =
        SwipeRefreshLayout.OnRefreshListener { getProjectOnSiteInspectionModelList() }

    private fun getProjectOnSiteInspectionModelList() {
        val param = mapOf("projectID" to project?.projectID)
        val jsonStr = GsonHolder.toJson(param)
        LogUtil.e(jsonStr)
        OkUtil.getInstance().postJson(Urls.GetProjectOnSiteInspectionModelList, jsonStr, this,
            object : StringCallback() {
                override fun onSuccess(result: String, call: Call, response: Response) {
                    val entity: ResultEntity<*> =
                        GsonHolder.fromJsonResultEntityList(result, ProjectOnSiteInspectionModel::class.java)
                    if (entity.isSuccess) {
                        // Server records only go into the local store here. The displayed list
                        // always comes from the DAO query in onRefreshList.
                        for (model in entity.data as List<ProjectOnSiteInspectionModel>) {
                            modelDao.addIfNotExistsList(model)
                            createIfNotExistsImage(model.documentModelList)
                        }
                    }
                }

                override fun onError(call: Call, response: Response, e: Exception) {
                    super.onError(call, response, e)
                    ToastUtil.showNetworkFailure()
                }

                // Runs after success or error, so the refresh ends and local data is shown even
                // when the request fails.
                override fun onAfter(result: String?, e: Exception?) {
                    super.onAfter(result, e)
                    onRefreshList()
                }
            })
    }

    /**
     * Only documents whose fileType equals "Image" exactly (case-sensitive) become ImageInfo rows.
     * A null or empty list does nothing.
     */
    fun createIfNotExistsImage(documentList: List<Document>?) {
        if (documentList != null && documentList.size > 0) {
            for (document in documentList) {
                if (document.fileType != null && document.fileType.equals("Image")) {
                    val info = ImageInfo(document)
                    imageInfoDao.addOrUpdate(info)
                }
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == REQUEST_CODE_ADD && resultCode == Activity.RESULT_OK) {
            onRefreshList()
        }
    }

    private fun onRefreshList() {
        refreshLayout.setRefreshingEnd()
        datas.clear()
        datas.addAll(queryProjectOnSiteInspectionModelList())
        listAdapter.notifyDataSetChanged()
        // Must come after the query on the previous line, because that query is what resets and
        // recounts uploadedCount.
        updateUploadedCountLabel(uploadedCount)
    }

    private fun queryProjectOnSiteInspectionModelList(): List<ProjectOnSiteInspectionModel> {
        uploadedCount = 0
        val list = modelDao.getRecordListByProjectId(project?.projectID)
        // Records with local state "1" are counted for the badge label
        for (model in list) {
            // A null state compares false and is not counted. Example: states "1", "0", "1" give
            // uploadedCount 2.
            if ("1" == model.getLocalState()) {
                uploadedCount++
            }
        }
        return list
    }

    private fun updateUploadedCountLabel(count: Int) {
        // A zero count hides the badge instead of showing "0".
        tvUploaded.visibility = if (count == 0) View.GONE else View.VISIBLE
        tvUploaded.text = count.toString()
    }

    /**
     * uploadCount is the pending total taken when an upload starts; progresss counts broadcasts
     * received in the current run.
     */
    var uploadCount = 0
    var progresss = 0
    var dialog: MaterialDialog? = null

    private fun startUploadService() {
        // Example: 3 pending records give a dialog with a maximum of 3, and the third broadcast
        // completes the run.
        uploadCount = modelDao.getNoUploadCountByProjectId(project?.projectID)
        if (uploadCount == 0) {
            ToastUtil.showShort(R.string.no_upload_data)
            return
        }
        progresss = 0
        dialog = MaterialDialog.Builder(this)
            .progress(false, uploadCount, true)
            .cancelable(false)
            .positiveText(R.string.cancel)
            .onPositive { dialog, _ ->
                dialog.dismiss()
                LogUtil.e("close dialog")
                try {
                    // Cancelling only closes the dialog and stops listening; nothing here stops
                    // the upload already started. The receiver may already be unregistered, so
                    // failures are caught.
                    unregisterReceiver(uploadBroadcastReceiver);
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            .show()
        val uploadService = UploadService(this);
        uploadService.uploadProjectOnSiteInspectionModelList(project)
        registerReceiver(uploadBroadcastReceiver, IntentFilter("upload.data"))
    }

    // Each broadcast reports one processed record; unregisters once all are done
    private var uploadBroadcastReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            val send = intent.getStringExtra("send");
            val text = intent.getStringExtra("text");
            // Every broadcast advances the count, but the dialog is only updated while it is
            // showing.
            progresss++
            if (dialog != null && dialog!!.isShowing) {
                dialog?.setProgress(progresss)
                dialog?.setContent(text + " - " + send)
            }
            // Completion is detected by equality with the snapshot taken at start.
            if (progresss == uploadCount) {
                context.unregisterReceiver(this)
                if (dialog != null && dialog!!.isShowing) {
                    dialog?.dismiss()
                }
                // Reloads from the DAO so the list and the badge reflect the records' new local
                // states.
                onRefreshList()
                DialogUtil.showMessage(
                    this@ProjectOnSiteInspectionActivity,
                    R.string.upload_completed
                )
            }
        }
    };

    override fun onDestroy() {
        super.onDestroy()
        // Cancels requests tagged with this activity, so the list callback does not call
        // onRefreshList after the views are gone.
        OkUtil.getInstance().cancelTag(this)
        try {
            // The receiver may already have been unregistered on completion or cancel, or never
            // registered, so IllegalArgumentException is ignored.
            unregisterReceiver(uploadBroadcastReceiver)
        } catch (e: IllegalArgumentException) {
            // not registered
        }
    }
}
