/*
 * Shows a project's standard stratum records in a list. A refresh first loads the template header
 * list if it is still null or empty, then loads the records; both are JSON POSTs keyed by the
 * project's templateIDs. A refresh runs at start, on swipe, and when the edit screen returns
 * RESULT_OK for request 1001. A tap or the floating button opens StandardStratumEditActivity with
 * the headers, and a long press offers deletion after confirmation. Editing controls appear only
 * when the current user id equals the project's uploadUserID. Requests are tagged with this
 * activity and cancelled in onDestroy.
 */
package com.renmevo.yunkan.ui.standardstratum

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.view.View

import androidx.appcompat.widget.PopupMenu
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.renmevo.yunkan.R
import com.renmevo.yunkan.YunKan
import com.renmevo.yunkan.callback.DialogCallback
import com.renmevo.yunkan.callback.OnItemClickLitener
import com.renmevo.yunkan.callback.OnItemLongClickListener
import com.renmevo.yunkan.common.Urls
import com.renmevo.yunkan.model.Project
import com.renmevo.yunkan.network.OkUtil
import com.renmevo.yunkan.ui.BackActivity
import com.renmevo.yunkan.ui.standardstratum.adapter.TemplateConfigureListAdapter
import com.renmevo.yunkan.ui.standardstratum.model.TemplateHeadModel
import com.renmevo.yunkan.ui.standardstratum.model.TemplateRecordModel
import com.renmevo.yunkan.util.DialogUtil
import com.renmevo.yunkan.util.GsonHolder
import com.renmevo.yunkan.util.LogUtil
import com.renmevo.yunkan.util.ToastUtil
import com.lzy.okgo.callback.StringCallback

import java.util.ArrayList

import kotlinx.android.synthetic.main.activity_standard_stratum_main.*

import okhttp3.Call
import okhttp3.Response

/*
   标准地层说明Activity
 */
class StandardStratumMainActivity : BackActivity(), OnItemClickLitener, OnItemLongClickListener {

    /**
     * Read from the "project" extra in onCreate; its templateIDs goes into every request body and
     * its uploadUserID decides isEdit.
     */
    private var project: Project? = null //当前工程

    /**
     * Stays null until the header request succeeds. While it is null or empty, each refresh
     * requests headers again, and the floating button shows a toast instead of opening the editor.
     */
    var headList: ArrayList<TemplateHeadModel>? = null//表头模板

    /**
     * Replaced by the list from each successful record response. Its indexes match adapter
     * positions, so click and delete handlers index it directly.
     */
    private lateinit var datas: MutableList<TemplateRecordModel> //表记录数据

    private lateinit var listAdapter: TemplateConfigureListAdapter

    /**
     * Picks the path. With no headers it chains header request, then record request; otherwise it
     * reloads only the records.
     */
    private val refreshListener = object : SwipeRefreshLayout.OnRefreshListener {
        override fun onRefresh() {
            //刷新数据
            if (headList.isNullOrEmpty()) {
                getEnterpriseParameterNameTemplateModelList()
            } else {
                getParamOptionModelList()
            }

        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_standard_stratum_main)
        setBarTitle(R.string.standard_stratum)

        project = intent.extras?.getSerializable("project") as Project
        initView()
    }

    private fun initView() {
        datas = ArrayList()
        listAdapter = TemplateConfigureListAdapter(this, datas)
        listAdapter.setOnItemClickLitener(this)
        listAdapter.setOnItemLongClickListener(this)
        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.addItemDecoration(DividerItemDecoration(this, DividerItemDecoration.VERTICAL))
        recyclerView.adapter = listAdapter

        refreshLayout.setOnRefreshListener(refreshListener)
        // Called directly to start the first load when the screen opens.
        refreshListener.onRefresh()
        fab.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                if (headList.isNullOrEmpty()) {
                    ToastUtil.showShort(R.string.get_template_failed)
                } else {
                    val intent = Intent(this@StandardStratumMainActivity, StandardStratumEditActivity::class.java)
                    intent.putExtra("isEdit", isEdit())
                    intent.putParcelableArrayListExtra("headList", headList)
                    intent.putExtra("templateID", project?.templateIDs)
                    startActivityForResult(intent, 1001)
                }
            }
        })
        // Users who are not the uploader cannot add records; long press is gated the same way in
        // onItemLongClick.
        fab.visibility = if (isEdit()) View.VISIBLE else View.GONE
    }

    override fun onItemClick(view: View, position: Int) {
        val intent = Intent(this, StandardStratumEditActivity::class.java)
        intent.putExtra("isEdit", isEdit())
        intent.putParcelableArrayListExtra("headList", headList)
        // Passing the tapped record marks an existing row; the floating button sends no record, so
        // the edit screen gets only headers and templateID.
        intent.putExtra("record", datas[position])
        intent.putExtra("templateID", project?.templateIDs)
        startActivityForResult(intent, 1001)
    }

    override fun onItemLongClick(view: View?, position: Int) {
        if (isEdit()) {
            showPopMenu(view, position)
        }
    }

    /**
     * Compares the logged-in user id with the project's uploadUserID; no other role check is made
     * here.
     */
    private fun isEdit(): Boolean {
        return YunKan.getUserId() == project?.uploadUserID
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only request 1001 with RESULT_OK reloads, so a cancelled edit leaves the list as it is.
        if (requestCode == 1001 && resultCode == Activity.RESULT_OK) {
            refreshListener.onRefresh()
        }
    }

    /**
     * 长按显示popmenu
     */
    private fun showPopMenu(view: View?, position: Int) {

        val menu = PopupMenu(this, view!!)
        menu.menuInflater.inflate(R.menu.delete, menu.menu)
        menu.setOnMenuItemClickListener(object : PopupMenu.OnMenuItemClickListener {
            override fun onMenuItemClick(item: MenuItem): Boolean {
                menu.dismiss()
                DialogUtil.showSubmit(this@StandardStratumMainActivity, R.string.delete_current_stratum_or_not, object : View.OnClickListener {
                    override fun onClick(v: View) {
                        //删除标准地层说明记录
                        deleteParameterNameOptionModel(position)
                    }
                })
                // Returns false after dismissing the menu and opening the confirmation dialog.
                return false
            }
        })
        menu.show()

    }

    /**
     * 删除标准地层说明记录
     */
    internal fun deleteParameterNameOptionModel(position: Int) {
        // The server request identifies the row by templateID plus stratum number and soil name,
        // not by a record id.
        val model = datas[position]
        val json = GsonHolder.toJson(mapOf("templateID" to project?.templateIDs,
                "diCengBianHao" to model.diCengBianHao,
                "yanTuMingCheng" to model.yanTuMingCheng))
        LogUtil.e(json)
        OkUtil.getInstance().postJson(Urls.DeleteParameterNameOptionModel, json, this, object : DialogCallback(this) {
            override fun onSuccess(result: String, call: Call, response: Response) {

                LogUtil.e(result)
                val resultEntity = GsonHolder.fromJsonResultEntity(result, Boolean::class.java)
                // Both flags must hold: a success response whose data is false still shows the
                // server msg and keeps the row.
                if (resultEntity.isSuccess && resultEntity.data == true) {
                    // Uses the position captured at long press and removes only that item, so the
                    // list updates without a full reload.
                    datas.removeAt(position)
                    listAdapter.notifyItemRemoved(position)
                    ToastUtil.showShort(R.string.delete_success)
                } else {
                    ToastUtil.showShort(resultEntity.msg)
                }
            }

            override fun onError(call: Call, response: Response?, e: Exception) {
                super.onError(call, response, e)
                ToastUtil.showNetworkFailure()
                LogUtil.e(response?.toString())
            }
        })
    }

    /**
     * 获取标准地层说明表头
     */
    private fun getEnterpriseParameterNameTemplateModelList() {
        val json = GsonHolder.toJson(mapOf("templateID" to project?.templateIDs))
        LogUtil.e(json)
        // This callback has no onAfter, so only the failure branches end the spinner. On success
        // the chained record request's onAfter ends it.
        OkUtil.getInstance().postJson(Urls.GetEnterpriseParameterNameTemplateModelList, json, this, object : StringCallback() {
            override fun onSuccess(result: String, call: Call, response: Response) {
                LogUtil.e(result)
                val resultEntity = GsonHolder.fromJsonResultEntityList(result, TemplateHeadModel::class.java)
                if (resultEntity.isSuccess) {
                    // Stored even when the list is empty; in that case the next refresh asks for
                    // headers again.
                    headList = resultEntity.data as ArrayList<TemplateHeadModel>?
                    getParamOptionModelList()
                } else {
                    ToastUtil.showShort(resultEntity.msg)
                    refreshLayout?.setRefreshingEnd()
                }
            }

            override fun onError(call: Call, response: Response?, e: Exception) {
                super.onError(call, response, e)
                ToastUtil.showNetworkFailure()
                refreshLayout?.setRefreshingEnd()
            }
        })
    }

    /**
     * 获取标准地层说明记录
     */
    private fun getParamOptionModelList() {
        val json = GsonHolder.toJson(mapOf("templateID" to project?.templateIDs))
        LogUtil.e(json)
        OkUtil.getInstance().postJson(Urls.GetParameterNameOptionModelList, json, this, object : StringCallback() {
            override fun onSuccess(result: String, call: Call, response: Response) {

                LogUtil.e(result)
                val resultEntity = GsonHolder.fromJsonResultEntityList(result, TemplateRecordModel::class.java)
                if (resultEntity.isSuccess) {
                    // Swaps in the server's list, sorts it, then hands it to the adapter, so datas
                    // and the adapter hold the same order.
                    datas = resultEntity.data
                    //升序排列
                    datas.sortWith(compareBy<TemplateRecordModel> { it.diCengBianHao })
                    listAdapter.setItems(datas)
                } else {
                    ToastUtil.showShort(resultEntity.msg)
                }
            }

            override fun onError(call: Call, response: Response?, e: Exception) {
                super.onError(call, response, e)
                ToastUtil.showNetworkFailure()
            }

            // onAfter runs after either success or error, so the refresh spinner always stops when
            // the record request ends.
            override fun onAfter(result: String?, e: Exception?) {
                super.onAfter(result, e)
                refreshLayout?.setRefreshingEnd()
            }
        })
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancels every request tagged with this activity, so no callback touches the list or the
        // refresh layout after destruction.
        OkUtil.getInstance().cancelTag(this)
    }
}
