/*
 * Shows one stratum template record as a column of floating-label text fields, one per template
 * head passed in the intent, each filled from the matching record property. onCreate reads the
 * intent extras and decides between a new record and an existing one, then initView builds the
 * fields. The OK menu item runs onClickOK, which validates the fields. If they pass, save copies
 * each field's text back into the record by its label and posts the record as JSON. On server
 * success the activity returns RESULT_OK and finishes. Requests are tagged with the activity and
 * cancelled in onDestroy.
 */
package com.renmevo.yunkan.ui.standardstratum

import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem

import com.renmevo.yunkan.R
import com.renmevo.yunkan.callback.DialogCallback
import com.renmevo.yunkan.common.Urls
import com.renmevo.yunkan.network.OkUtil
import com.renmevo.yunkan.ui.BackActivity
import com.renmevo.yunkan.ui.standardstratum.model.TemplateHeadModel
import com.renmevo.yunkan.ui.standardstratum.model.TemplateRecordModel
import com.renmevo.yunkan.util.GsonHolder
import com.renmevo.yunkan.util.LogUtil
import com.renmevo.yunkan.util.ToastUtil
import com.renmevo.yunkan.view.MyMaterialEditText
import com.lzy.okgo.OkGo

import java.util.ArrayList
import java.util.regex.Pattern

import kotlinx.android.synthetic.main.activity_standard_stratum_edit.*
import okhttp3.Call
import okhttp3.Response

class StandardStratumEditActivity : BackActivity() {
    // 是否可编辑
    var isEdit = false
    /**
     * True only when the intent carries a "record" extra, meaning an existing record is being
     * edited; initView uses it to lock the stratum number field.
     */
    var editMode = false
    // 模板表头部分
    var headList:ArrayList<TemplateHeadModel>? = null
    /**
     * Assigned in onCreate before initView runs, so getField and saveField can always read and
     * write it.
     */
    lateinit var record:TemplateRecordModel
    var templateID: String? =null
    /**
     * Separator rule: stratum number and rock-soil name must not contain it, so each entry holds
     * one stratum, while the wave velocity field may hold several values joined by it.
     */
    val split = "/"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_standard_stratum_edit)
        setBarTitle(R.string.standard_stratum)
        isEdit = intent.getBooleanExtra("isEdit", false)
        // May be null; initView then adds no fields, and onClickOK saves a record with no field
        // changes.
        headList = intent.getParcelableArrayListExtra("headList")
        templateID = intent.getStringExtra("templateID")

        val extras = intent.extras
        // Only the presence of the key is checked; the !! below throws if the key is present but
        // holds null.
        if (extras != null && extras.containsKey("record")) {
            editMode = true
            record = intent.getParcelableExtra("record")!!
        } else {
            // New record tied to templateID, which is null when the extra is missing.
            record = TemplateRecordModel(templateID)
        }
        initView()
    }

    private fun initView() {
        // 表头设置
        headList?.run {
            for( item in this) {
                // Inflated with a null root, so the layout's root view must itself be a
                // MyMaterialEditText or the cast on the next line throws.
                val v = LayoutInflater.from(this@StandardStratumEditActivity).inflate(R.layout.layout_rocksoil_custom_item, null, false)
                val et = v as MyMaterialEditText
                et.setHint(item.headName)
                et.setFloatingLabelText(item.headName)
                // Matches the localized resource string against the head name, so the lock only
                // applies when the two texts are equal; the stratum number is editable only when
                // isEdit is set and the record is new.
                if (getString(R.string.stratum_number) == item.headName) {
                    // 地层编号只能在新增时填写
                    et.isEnabled = isEdit && !editMode
                } else {
                    et.isEnabled = isEdit
                }
                // 如果已经保存过了则使用当前内容显示
                et.setText(getField(item.headName))

                // 将构造的表头添加到容器中去
                contentLl.addView(et)
            }
        }
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        // The OK item exists only in edit mode, so a read-only screen has no path to save.
        if (isEdit) {
            menuInflater.inflate(R.menu.ok, menu)
        }
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.action_ok) {
            onClickOK()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    private fun onClickOK() {
        // Checks fields in order and stops at the first failure with a toast; save runs only when
        // every field passes. Fields are identified by comparing their floating label with
        // resource strings.
        for (i in 0 until contentLl.childCount) {
            val et = contentLl.getChildAt(i) as MyMaterialEditText
            if (getString(R.string.stratum_number) == et.floatingLabelText) {
                // An empty stratum number is rejected before the separator check.
                if (et.length() == 0) {
                    ToastUtil.showShort(R.string.stratum_number_not_empty)
                    return
                } else if (et.text!!.contains(split)) {
                    ToastUtil.showShort(R.string.every_add_a_stratum)
                    return
                }
            }
            if (getString(R.string.rock_and_soil_name) == et.floatingLabelText) {
                if (et.length() == 0) {
                    ToastUtil.showShort(R.string.rock_and_soil_name_not_empty)
                    return
                } else if (et.text!!.contains(split)) {
                    ToastUtil.showShort(R.string.every_add_a_rock_soil)
                    return
                }
            }
            if (getString(R.string.wave_velocity_eigenvalue) == et.floatingLabelText) {
                if (et.length() > 0) {
                    // For example "300/450/" splits into "300", "450" and ""; the empty part is
                    // skipped, while "3.5" would fail because isNumeric accepts digits only.
                    val vs = et.text?.split(split)
                    if (vs != null) {
                        for (v in vs) {
                            if (v.isNotEmpty() && !isNumeric(v)) {
                                ToastUtil.showShort(R.string.wave_velocity_eigenvalue_integer)
                                return
                            }
                        }
                    }
                }
            }
        }
        save()
    }

    private fun save() {
        for (i in 0 until contentLl.childCount) {
            val et = contentLl.getChildAt(i) as MyMaterialEditText
            // The label is the key; saveField compares it with fixed Chinese literals rather than
            // resource strings, and a label with no match leaves the record unchanged.
            val label = et.floatingLabelText.toString()
            saveField(label, et.text?.toString())
        }
        addOrUpdateParameterNameOptionModel()
    }

    /**
     * Mirror of getField; both lists must name the same labels and properties, or a field would
     * show one value and save into another. ignoreCase only affects the Latin label "RQD".
     */
    private fun saveField(paramN: String, text: String?) {
        when {
            paramN.equals("地层编号", ignoreCase = true) -> record.diCengBianHao = text
            paramN.equals("地质时代", ignoreCase = true) -> record.diZhiShiDai = text
            paramN.equals("岩土名称", ignoreCase = true) -> record.yanTuMingCheng = text
            paramN.equals("颜色", ignoreCase = true) -> record.yanSe = text
            paramN.equals("密实度", ignoreCase = true) -> record.miShiDu = text
            paramN.equals("风化程度", ignoreCase = true) -> record.fengHuaChengDu = text
            paramN.equals("岩土分类", ignoreCase = true) -> record.yanTuFenLei = text
            paramN.equals("湿度", ignoreCase = true) -> record.shiDu = text
            paramN.equals("可塑性", ignoreCase = true) -> record.keSuXing = text
            paramN.equals("包含物", ignoreCase = true) -> record.baoHanWu = text
            paramN.equals("描述", ignoreCase = true) -> record.miaoShu = text
            paramN.equals("备注", ignoreCase = true) -> record.beiZhu = text
            paramN.equals("地质成因", ignoreCase = true) -> record.diZhiChengYin = text
            paramN.equals("岩芯采取率（%）", ignoreCase = true) -> record.caiYangLv = text
            paramN.equals("RQD", ignoreCase = true) -> record.rQD = text
            paramN.equals("波速特征值", ignoreCase = true) -> record.boSu = text
            paramN.equals("状态", ignoreCase = true) -> record.zhuangTai = text
            paramN.equals("地质年代", ignoreCase = true) -> record.diZhiNianDai = text
        }
    }

    /**
     * A null or unknown head name falls through to the empty string, so that field starts blank.
     */
    private fun getField(paramN: String?): String? {
        return when {
            paramN.equals("地层编号", ignoreCase = true) -> record.diCengBianHao
            paramN.equals("地质时代", ignoreCase = true) -> record.diZhiShiDai
            paramN.equals("岩土名称", ignoreCase = true) -> record.yanTuMingCheng
            paramN.equals("颜色", ignoreCase = true) -> record.yanSe
            paramN.equals("密实度", ignoreCase = true) -> record.miShiDu
            paramN.equals("风化程度", ignoreCase = true) -> record.fengHuaChengDu
            paramN.equals("岩土分类", ignoreCase = true) -> record.yanTuFenLei
            paramN.equals("湿度", ignoreCase = true) -> record.shiDu
            paramN.equals("可塑性", ignoreCase = true) -> record.keSuXing
            paramN.equals("包含物", ignoreCase = true) -> record.baoHanWu
            paramN.equals("描述", ignoreCase = true) -> record.miaoShu
            paramN.equals("备注", ignoreCase = true) -> record.beiZhu
            paramN.equals("地质成因", ignoreCase = true) -> record.diZhiChengYin
            paramN.equals("岩芯采取率（%）", ignoreCase = true) -> record.caiYangLv
            paramN.equals("RQD", ignoreCase = true) -> record.rQD
            paramN.equals("波速特征值", ignoreCase = true) -> record.boSu
            paramN.equals("状态", ignoreCase = true) -> record.zhuangTai
            paramN.equals("地质年代", ignoreCase = true) -> record.diZhiNianDai
            else -> ""
        }
    }

    private fun addOrUpdateParameterNameOptionModel() {
        // The whole record is serialized once and sent as a multipart form field named
        // "parameterNameOptionModel".
        val recordJson = GsonHolder.toJson(record)
        LogUtil.e(recordJson)
        val paramMap = mutableMapOf<String, String?>()
        paramMap["parameterNameOptionModel"] = recordJson
        GsonHolder.toJson(paramMap)

        OkGo.post(Urls.AddOrUpdateParameterNameOptionModel)
            .params("parameterNameOptionModel", recordJson)
            .isMultipart(true)
            .tag(this)
            .execute(object : DialogCallback(this) {
                override fun onSuccess(body: String, call: Call, response: Response) {
                    LogUtil.e(body)
                    val entity = GsonHolder.fromJsonResultEntity<Boolean>(body, Boolean::class.java)
                    // Success needs both the success flag and data equal to true; otherwise the
                    // server message is shown and the screen stays open so the user can retry.
                    if (entity.isSuccess && entity.data == true) {
                        ToastUtil.showShort(R.string.save_success)
                        setResult(RESULT_OK)
                        finish()
                    } else {
                        ToastUtil.showShort(entity.msg)
                    }
                }

                // On failure the activity stays open with the entered values kept.
                override fun onError(call: Call, response: Response?, e: Exception) {
                    super.onError(call, response, e)
                    ToastUtil.showNetworkFailure()
                    LogUtil.e(response?.toString())
                }
            })
    }

    private fun isNumeric(str: String): Boolean {
        // matches() needs the whole string to fit, so only plain digits pass: "-5" and "3.5" are
        // rejected, and the empty string matches, though the caller skips empties anyway.
        val pattern: Pattern = Pattern.compile("[0-9]*")
        return pattern.matcher(str).matches()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancels by the same tag set on the request, so a reply arriving after destroy does not
        // toast or finish this activity.
        OkUtil.getInstance().cancelTag(this)
    }
}
