/*
 * Shows and edits the "cannot measure" record (无法测量) for the hole in holeInfo, which comes from
 * the base class. On start it first looks for a record stored locally for that hole ID. Only when
 * none exists does it fetch the hole detail from the server; it stores any embedded record and its
 * documents locally, or otherwise builds a new record from holeInfo. Either way, init() then fills
 * the fields and the image and video fragments. OK validates the description and then saves,
 * stores and closes.
 */
package com.renmevo.yunkan.ui.lofting;

import android.os.Bundle;
import android.text.TextUtils;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.renmevo.yunkan.R;
import com.renmevo.yunkan.YunKan;
import com.renmevo.yunkan.callback.DialogCallback;
import com.renmevo.yunkan.common.Urls;
import com.renmevo.yunkan.network.OkUtil;
import com.renmevo.yunkan.ui.lofting.dao.NoMeasureRecordDao;
import com.renmevo.yunkan.ui.lofting.model.NoMeasureRecordModel;
import com.renmevo.yunkan.ui.record.RecordEditBaseActivity;
import com.renmevo.yunkan.util.DateUtil;
import com.renmevo.yunkan.util.GsonHolder;
import com.renmevo.yunkan.util.LogUtil;
import com.renmevo.yunkan.util.ToastUtil;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.rengwuxian.materialedittext.MaterialEditText;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 无法测量录入界面
 */
public class NoMeasureRecordActivity extends RecordEditBaseActivity {

    /**
     * 描述
     */
    @BindView(R.id.edtDescription)
    MaterialEditText edtDescription;
    /**
     * 录入人
     */
    @BindView(R.id.person_edt)
    MaterialEditText personEdt;
    /**
     * 录入时间
     */
    @BindView(R.id.date_edt)
    MaterialEditText dateEdt;

    /**
     * 表记录
     */
    private NoMeasureRecordModel record;
    /**
     * 表DAO
     */
    private NoMeasureRecordDao recordDao;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_no_measure_record);
        ButterKnife.bind(this);
        setBarTitle("无法测量");
        // Must come after ButterKnife.bind, because init() writes into the bound views.
        getNoMeasureRecordByHoleID();
    }

    /**
     * 获取钻孔信息
     */
    private void getNoMeasureRecordByHoleID() {
        recordDao = new NoMeasureRecordDao(this);
        // A locally stored record always takes priority; the network is used only when this
        // returns null.
        record = recordDao.getRecordByHoleId(holeInfo.getHoleID());
        if (record != null) {
            init();
        } else {
            String userID = YunKan.getUserId();
            final String url = String.format(Urls.GetHoleDetailByHoleID, holeInfo.getHoleID(), userID);
            OkUtil.getInstance().getJson(url, this, new DialogCallback(this) {
                @Override
                public void onSuccess(String result, Call call, Response response) {
                    try {
                        // JsonObject.get returns null when the key is absent, so isJsonNull() then
                        // throws, and the catch below shows the data-error toast.
                        JsonElement element = new JsonParser().parse(result).getAsJsonObject().get("NoMeasureRecordModel");
                        if (!element.isJsonNull()) {
                            record = GsonHolder.fromJson(element, NoMeasureRecordModel.class);
                            // Storing the downloaded record means the next open takes the local
                            // branch above.
                            recordDao.add(record);
                            saveImageList(record.getDocumentList());
                        }
                    } catch (Exception e) {
                        LogUtil.w(e);
                        ToastUtil.showShort(R.string.data_error);
                    }
                }

                @Override
                public void onError(Call call, Response response, Exception e) {
                    super.onError(call, response, e);
                    ToastUtil.showNetworkFailure();
                }

                @Override
                public void onAfter(String s, Exception e) {
                    super.onAfter(s, e);
                    // record is still null here when the response held no record or parsing
                    // failed, so a fresh record is built from holeInfo and editMode is cleared.
                    if (record == null) {
                        editMode = false;
                        record = new NoMeasureRecordModel(holeInfo);
                    }
                    init();
                }
            });
        }
    }

    /**
     * 初始化页面
     */
    private void init() {
        initValue();
        newImageFragment(record);
        newVideoFragment(record);
    }

    /**
     * 初始化数据
     */
    private void initValue() {
        edtDescription.setText(record.getReason());
        personEdt.setText(record.getRecorderName());
        dateEdt.setText(record.getRecordTime());
        // Recorder and time are display-only; save() replaces the time with the current time.
        personEdt.setEnabled(false);
        dateEdt.setEnabled(false);
    }

    @Override
    public NoMeasureRecordModel getRecord() {
        return record;
    }

    @Override
    protected void setEnabledRecord(boolean enabled) {
        // Only the description follows the enabled flag; person and date stay disabled from
        // initValue().
        edtDescription.setEnabled(enabled);
    }

    /**
     * 检验数据
     *
     * @return 描述不为空时返回true
     */
    public boolean validator() {
        boolean isCorrectEdt = true;
        String description = edtDescription.getText().toString();
        // TextUtils.isEmpty rejects only an empty string, so a description of just spaces passes.
        if (TextUtils.isEmpty(description)) {
            edtDescription.setError("描述不能为空");
            isCorrectEdt = false;
        }
        return isCorrectEdt;
    }

    @Override
    protected void onClickOK() {
        boolean ok = validator();// 检验数据是否填写正确
        if (ok) {
            save();
        }
    }

    /**
     * 保存数据并关闭页面
     */
    private void save() {
        NoMeasureRecordDao recordDao = new NoMeasureRecordDao(this);
        // In edit mode, a copy is added before the reason, coordinates and time below are
        // overwritten, so the copy is made from the values loaded at open.
        if (editMode) {
            recordDao.add(record.copyRecord());
        }
        record.setReason(edtDescription.getText().toString());
        record.setBaiduX(getBaiduX());// 百度X坐标
        record.setBaiduY(getBaiduY());// 百度Y坐标
        record.setRecordTime(DateUtil.getCurrentTime());
        // 设置本地状态
        record.setLocalState("1");
        LogUtil.e(GsonHolder.toJson(record));
        // 添加表记录
        recordDao.add(record);
        // 保存图片
        addImage();
        // 保存视频
        addVideo();
        // 修改表的提交状态和钻孔状态
        updateHoleState(this.record);
        // 退出当前Activity
        finish();
    }
}
