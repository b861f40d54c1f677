/*
 * Shows and edits one hole's coordinate record. It first looks for a local record by hole ID; if
 * none is found, it fetches one from the server, stores it and its documents locally, or falls
 * back to a blank record when editing. Once a record is in hand, init fills the fields from both
 * the record and holeInfo and attaches the image, video and location fragments. On OK, save
 * requires a non-empty description, writes the editable fields back into the record, stores it
 * through the DAO with local state "1", adds media, updates the hole state and closes.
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
import com.renmevo.yunkan.ui.hole.model.HolePointType;
import com.renmevo.yunkan.ui.lofting.dao.HoleCoordinateRecordDao;
import com.renmevo.yunkan.ui.lofting.model.HoleCoordinateRecordDto;
import com.renmevo.yunkan.ui.record.RecordEditBaseActivity;
import com.renmevo.yunkan.ui.record.model.Record;
import com.renmevo.yunkan.util.DateUtil;
import com.renmevo.yunkan.util.GsonHolder;
import com.renmevo.yunkan.util.LogUtil;
import com.renmevo.yunkan.util.ToastUtil;
import com.renmevo.yunkan.view.MeterEditText;
import com.renmevo.yunkan.view.MyMaterialEditText;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 孔坐标测量记录
 *
 */

public class HoleCoordinateRecordActivity extends RecordEditBaseActivity {

    @BindView(R.id.edtHoleNo)
    MyMaterialEditText edtHoleNo;
    @BindView(R.id.edtHeight)
    MeterEditText edtHeight;
    @BindView(R.id.edtType)
    MyMaterialEditText edtType;
    @BindView(R.id.edtTypeNew)
    MyMaterialEditText edtTypeNew;
    @BindView(R.id.edtPointType)
    MyMaterialEditText edtPointType;
    @BindView(R.id.longitude_edt)
    MyMaterialEditText longitudeEdt;
    @BindView(R.id.latitude_edt)
    MyMaterialEditText latitudeEdt;
    @BindView(R.id.x_edt)
    MyMaterialEditText xEdt;
    @BindView(R.id.y_edt)
    MyMaterialEditText yEdt;
    @BindView(R.id.edtDescribe)
    MyMaterialEditText edtDescription;


    /**
     * Created in onCreate and used both to find an existing record by hole ID and to write the
     * record on fetch and save.
     */
    HoleCoordinateRecordDao recordDao;

    private HoleCoordinateRecordDto record;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hole_coordinate_record);
        ButterKnife.bind(this);
        setBarTitle("放样记录");
        recordDao = new HoleCoordinateRecordDao(this);
        // Must come after bind and DAO creation, because the lookup reads recordDao and init
        // writes into the bound views.
        getHoleCoordinateRecordDtoByHoleID();
    }


    private void getHoleCoordinateRecordDtoByHoleID() {
        record = recordDao.getRecordByHoleId(holeInfo.getHoleID());
        // A local record wins and the server is never queried; its hole number is taken from
        // holeInfo only when the stored one is null.
        if (record != null) {
            if (record.getHoleNo() == null) {
                record.setHoleNo(holeInfo.getHoleNo());
            }
            init();
        } else {
            String userId = YunKan.getUserId();
            String url = String.format(Urls.GetHoleDetailByHoleID, holeInfo.getHoleID(), userId);
            OkUtil.getInstance().getJson(url, this, new DialogCallback(this) {
                @Override
                public void onSuccess(String responseJson, Call call, Response response) {
                    try {
                        JsonObject jsonObject = new JsonParser().parse(responseJson).getAsJsonObject();
                        JsonElement HoleDrillingDto = jsonObject.get("HoleCoordinateRecordDto");
                        // A present, non-null JSON value becomes the record, with its record ID
                        // set to its hole ID before it is stored with its documents; a parse
                        // failure is logged and toasted, leaving record null.
                        if (!HoleDrillingDto.isJsonNull()) {
                            record = GsonHolder.fromJson(HoleDrillingDto, HoleCoordinateRecordDto.class);
                            record.setRecordID(record.getHoleID());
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
                    if (!isEdit && record == null) {
                        ToastUtil.showShort("无放样记录");
                        finish();
                        return;
                    } else if (record == null) {
                        record = new HoleCoordinateRecordDto(holeInfo);
                        editMode = false;
                    }
                    record.setHoleNo(holeInfo.getHoleNo());
                    init();
                }
            });
        }
    }


    /**
     * Fields are filled before the fragments are created from the same record, and the delete
     * button is then made visible.
     */
    private void init() {

        initValue();
        newImageFragment(record);
        newVideoFragment(record);
        newLocationFragment(record);

        setDeleteButtonHidden(false);

    }

    private void initValue() {

        edtHoleNo.setText(record.getHoleNo());
        edtHeight.setText(record.getHeight());
        // Null or empty type names from holeInfo become an empty field rather than the text
        // "null".
        edtType.setText(TextUtils.isEmpty(holeInfo.getHoleTypeName()) ? "" : holeInfo.getHoleTypeName());
        edtTypeNew.setText(TextUtils.isEmpty(holeInfo.getHoleCodeName()) ? "" : holeInfo.getHoleCodeName());
        // A point type that HolePointType cannot name shows as empty; a null point type leaves the
        // field untouched.
        if (holeInfo.getHolePointType() != null) {
            String ptName = HolePointType.getPointType(holeInfo.getHolePointType());

            edtPointType.setText((ptName != null ? ptName : ""));
        }
        // A value of exactly zero counts as absent, so a longitude of 0.0 leaves the field blank
        // instead of showing "0.0".
        if (holeInfo.getLongitude() != 0) {
            longitudeEdt.setText(String.valueOf(holeInfo.getLongitude()));
        }
        if (holeInfo.getLatitude() != 0) {
            latitudeEdt.setText(String.valueOf(holeInfo.getLatitude()));
        }
        try {
            if (!TextUtils.isEmpty(record.getCoordinateX())) {
                xEdt.setText(record.getCoordinateX());
            }
            if (!TextUtils.isEmpty(record.getCoordinateY())) {
                yEdt.setText(record.getCoordinateY());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        edtDescription.setText(record.getDescribe());


    }

    @Override
    protected void setEnabledRecord(boolean enabled) {
        // Only height, X, Y and description follow enabled; hole number, type, point type and
        // longitude/latitude come from holeInfo and stay read-only.
        edtHoleNo.setEnabled(false);
        edtHeight.setEnabled(enabled);
        edtType.setEnabled(false);

        edtTypeNew.setEnabled(false);
        edtPointType.setEnabled(false);
        longitudeEdt.setEnabled(false);
        latitudeEdt.setEnabled(false);
        xEdt.setEnabled(enabled);
        yEdt.setEnabled(enabled);

        edtDescription.setEnabled(enabled);
    }

    @Override
    protected Record getRecord() {
        return record;
    }


    /**
     * Only the description is checked, so a blank description sets an error on that field and
     * returns false, and onClickOK then skips save.
     */
    public boolean validator() {
        boolean valid = true;
        if (TextUtils.isEmpty(edtDescription.getText().toString())) {
            edtDescription.setError("描述不能为空");
            valid = false;
        }

        return valid;
    }

    @Override
    protected void onClickOK() {
        if (validator()) {
            save();
        }
    }


    /**
     * Copies the editable fields into the record; longitude and latitude are not written back, and
     * the Baidu coordinates come from getBaiduX and getBaiduY instead.
     */
    private void save() {
        record.setDescribe(edtDescription.getText().toString());
        record.setBaiduX(getBaiduX());
        record.setBaiduY(getBaiduY());
        record.setHeight(edtHeight.getText().toString());
        record.setCoordinateX(xEdt.getText().toString());
        record.setCoordinateY(yEdt.getText().toString());
        // Each save refreshes the record time and local state before the DAO write.
        record.setRecordTime(DateUtil.getCurrentTime());
        record.setLocalState("1");
        recordDao.add(record);

        // Media and hole state are handled after the record is written, and finish comes last, so
        // all of them run before the screen closes.
        addImage();
        addVideo();
        updateHoleState(record);
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels requests tagged with this activity, which is the tag passed to getJson when
        // fetching the record.
        OkUtil.getInstance().cancelTag(this);
    }
}
