/*
 * Creates or edits a scene photo record for a hole. A row of labels picks the photo type, and the
 * type decides which person or drilling fields appear. With a "record" extra the stored record is
 * edited; otherwise a new one is built for holeInfo with editMode off. initValue then restores the
 * fields, and the image, location and video fragments are attached. Changing the label clears the
 * fields and fetches a name list from the server, and picking a driller or describer shows that
 * person's certificate. OK validates location and photos, then save writes the record, its media
 * and the hole state and closes with RESULT_OK.
 */
package com.renmevo.yunkan.ui.record;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.afollestad.materialdialogs.MaterialDialog;
import com.renmevo.yunkan.R;
import com.renmevo.yunkan.YunKan;
import com.renmevo.yunkan.callback.DialogCallback;
import com.renmevo.yunkan.common.Urls;
import com.renmevo.yunkan.db.ScenePhotoRecordDao;
import com.renmevo.yunkan.db.ScenePhotoRecordHDao;
import com.renmevo.yunkan.model.Parameter;
import com.renmevo.yunkan.model.Qualification;
import com.renmevo.yunkan.model.ResultEntity;
import com.renmevo.yunkan.model.UserModel;
import com.renmevo.yunkan.network.OkUtil;
import com.renmevo.yunkan.ui.record.model.ScenePhotoRecord;
import com.renmevo.yunkan.ui.record.model.history.ScenePhotoRecordH;
import com.renmevo.yunkan.util.DateUtil;
import com.renmevo.yunkan.util.GsonHolder;
import com.renmevo.yunkan.util.LogUtil;
import com.renmevo.yunkan.util.ToastUtil;
import com.renmevo.yunkan.view.MaterialAutoCompleteSpinner;
import com.renmevo.yunkan.view.MyMaterialEditText;
import com.donkingliang.labels.LabelsView;
import com.lzy.imagepicker.ImagePicker;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import uk.co.senab.photoview.PhotoView;

/**
 * 描述: 现场照片界面
 **/

public class ScenePhotoActivity extends RecordEditBaseActivity {

    @BindView(R.id.labels)
    LabelsView labelsView;

    @BindView(R.id.nameSp)
    MaterialAutoCompleteSpinner nameSp;

    @BindView(R.id.edtDescription)
    MyMaterialEditText edtDescription;

    @BindView(R.id.drillToolSp)
    MaterialAutoCompleteSpinner drillToolSp;

    @BindView(R.id.drillTypeSp)
    MaterialAutoCompleteSpinner drillTypeSp;

    @BindView(R.id.edtDrillNo)
    MyMaterialEditText edtDrillNo;

    @BindView(R.id.drill_ll)
    LinearLayout drillLl;

    @BindView(R.id.cer_ll)
    RelativeLayout cerLl;

    @BindView(R.id.cerNameTv)
    TextView cerNameTv;

    @BindView(R.id.cernumberTv)
    TextView cernumberTv;

    @BindView(R.id.cernumberDate)
    TextView cernumberDate;

    List<String> labels;
    List<Parameter> nameLists;//现场照片人员名集合
    /**
     * Certificate last shown in the card; save stores its ID only while the card is visible.
     */
    Qualification qualification;//人员证件信息
    /**
     * After GetUserByQualificationType, in the same order as nameLists, so a dropdown position
     * indexes straight into it.
     */
    private List<Qualification> qualificationList;
    /**
     * save edits this object in place, and getRecord and the fragments are handed this same
     * object.
     */
    private ScenePhotoRecord record;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scene_photo);
        ButterKnife.bind(this);
        setBarTitle(R.string.scene_photo);
        Bundle bundle = this.getIntent().getExtras();
        // Only the new-record branch sets editMode, to false; the edit branch leaves it unchanged.
        if (bundle.containsKey("record")) {
            record = (ScenePhotoRecord) bundle.getSerializable("record");
        } else {
            editMode = false;
            record = new ScenePhotoRecord(this, holeInfo);
        }
        initValue();
        // Each fragment is given the record, so record must be set before these calls.
        newImageFragment(record);
        newLocationFragment(record);
        newVideoFragment(record);
    }

    @Override
    public ScenePhotoRecord getRecord() {
        return record;
    }

    @Override
    protected void setEnabledRecord(boolean enabled) {
        edtDescription.setEnabled(enabled);
        // The name spinner is skipped for the cataloger label, because that name is the logged-in
        // user and is kept disabled.
        if (!getSelectedLabel().equalsIgnoreCase(getString(R.string.cataloger))) {
            nameSp.setEnabled(enabled);//设施为可选
        }
        // Each label view is toggled, so the photo type cannot be changed while the record is
        // disabled.
        int childCount = labelsView.getChildCount();
        for (int i = 0; i < childCount; i++) {
            labelsView.getChildAt(i).setEnabled(enabled);
        }
        drillToolSp.setEnabled(enabled);//设施为可选
        drillTypeSp.setEnabled(enabled);//设施为可选
        edtDrillNo.setEnabled(enabled);//设施为可选
    }

    private void initValue() {
        labels = Arrays.asList(getResources().getStringArray(R.array.photo_type));
        labelsView.setLabels(labels);
        labelsView.setOnLabelSelectChangeListener(new LabelsView.OnLabelSelectChangeListener() {
            @Override
            public void onLabelSelectChange(TextView label, Object data, boolean isSelect, int position) {
                showHideNameEdt(position);
            }
        });
        edtDescription.setText(record.getDescription());
        drillToolSp.setAdapter(this, getResources().getStringArray(R.array.drilling_tools), 2);
        drillTypeSp.setAdapter(this, getResources().getStringArray(R.array.drilling_models), 2);
        String recordCategory = record.getCategory();
        if (recordCategory.equals("机长")) {//对应用户类型 机长->司钻员
            recordCategory = "司钻员";
        }
        // Any category that is not in the label array falls back to index 7; e.g. a stored "机长"
        // becomes "司钻员" first and is then found by indexOf.
        int position = labels.indexOf(recordCategory);
        if (position < 0) {
            position = 7;
        }
        labelsView.setSelects(position);
        nameSp.setText(record.getUName());
        nameSp.setFloatingLabelText(labels.get(position));
        // Mirrors showHideNameEdt but keeps the stored values: no field is cleared and no name
        // list is fetched, except the stored certificate for positions 1 and 2.
        if (position == 0 || position == 1 || position == 2 || position == 3 || position == 4) {
            nameSp.setVisibility(View.VISIBLE);
            if (position == 0) {
                nameSp.setEnabled(false);
            } else if (position == 1 || position == 2) {
                nameSp.setEnabled(true);
                // Fetches the certificate saved with the record so that its card appears again.
                GetUserQualification();
            } else {
                nameSp.setEnabled(true);
            }
        } else {
            nameSp.setVisibility(View.GONE);
            if (position == 5) {
                drillLl.setVisibility(View.VISIBLE);
            }
        }
        edtDrillNo.setText(record.getDrillNo());
        drillToolSp.setText(record.getDrillTool());
        drillTypeSp.setText(record.getDrillType());
    }

    //根据照片类型确定是否显示描述
    private void showHideNameEdt(int position) {
        // Every type switch first clears the name, the drill fields and the certificate card, so
        // nothing carries over; e.g. switching from position 5 to 3 hides and empties the drill
        // fields, then loads project members.
        nameSp.setText("");
        nameSp.setHint(labels.get(position));
        nameSp.setFloatingLabelText(labels.get(position));
        drillLl.setVisibility(View.GONE);
        edtDrillNo.setText("");
        drillTypeSp.setText("");
        drillToolSp.setText("");
        cerLl.setVisibility(View.GONE);
        if (position == 0 || position == 1 || position == 2 || position == 3 || position == 4) {
            nameSp.setVisibility(View.VISIBLE);
            if (position == 0) {
                nameSp.setText(YunKan.getUserName());//如果是编录员，拿登陆用户名显示
                nameSp.setEnabled(false);
                nameSp.dismissDropDown();//取消下拉框的显示
            } else if (position == 1 || position == 2) {
                nameSp.setEnabled(true);
                // Positions 1 and 2 load certificate holders and attach onItemClickListener, so
                // picking a name can show that person's certificate.
                GetUserByQualificationType();
            } else {
                nameSp.setEnabled(true);
                GetUserModelListByProjectSerialNumber();
            }
        } else {
            nameSp.setVisibility(View.GONE);
            if (position == 5) {
                drillLl.setVisibility(View.VISIBLE);
            }
        }
    }

    //获取标签控件的内容
    public String getSelectedLabel() {
        // Returns the text of the first selected label, or an empty string when none is selected;
        // callers compare this text with string resources rather than using the index.
        List<Integer> list = labelsView.getSelectLabels();
        String selectLabels = "";
        if (list.size() > 0) {
            selectLabels = labels.get(list.get(0));
        }
        return selectLabels;
    }

    //自动填写证件信息
    public void GetUserQualification() {
        // A record without a stored certificate ID has nothing to fetch.
        if (TextUtils.isEmpty(record.getQualificationID())) {
            return;
        }
        String url = String.format(Urls.GetUserQualification, record.getQualificationID());
        LogUtil.e(url);
        OkUtil.getInstance().getJson(url, this, new DialogCallback(this) {
            @Override
            public void onSuccess(String msg, Call call, Response response) {
                LogUtil.e("==========>" + msg);
                ResultEntity<Qualification> resultEntity = GsonHolder.fromJsonResultEntity(msg, Qualification.class);
                if (resultEntity.isSuccess()) {
                    // Kept in the field so that save can store its ID again.
                    qualification = resultEntity.getData();
                    showQualificationView(qualification);
                } else {
                    ToastUtil.showShort(resultEntity.getMsg());
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                ToastUtil.showNetworkFailure();
            }
        });
    }

    //根据项目编号查询项目成员
    public void GetUserModelListByProjectSerialNumber() {
        String url = String.format(Urls.GetUsersByProjectID, project.getProjectID());
        OkUtil.getInstance().getJson(url, this, new DialogCallback(this) {
            @Override
            public void onSuccess(String msg, Call call, Response response) {
                List<UserModel> list = GsonHolder.fromJsonArray(msg, UserModel.class);
                nameLists = new ArrayList<>();
                nameLists.clear();
                if (getSelectedLabel().equals(getString(R.string.project_leader))) {//如果是项目负责人，则只显示上传人
                    for (UserModel model : list) {
                        // A member is kept only when the project has an upload user ID equal to
                        // the member's ID, so this list can end up empty.
                        if (!TextUtils.isEmpty(project.getUploadUserID()) && project.getUploadUserID().equals(model.getUserID())) {
                            // Each entry carries the member's real name, with a value of "0" for
                            // every entry.
                            nameLists.add(new Parameter(model.getRName(), String.valueOf(0)));
                        }
                    }
                } else {
                    for (UserModel model : list) {
                        nameLists.add(new Parameter(model.getRName(), String.valueOf(0)));
                    }
                }
                nameSp.setAdapter(ScenePhotoActivity.this, nameLists, 2);
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                ToastUtil.showNetworkFailure();
                // An empty adapter replaces the old one, so names from the previous type are not
                // offered after a failed request.
                List<Parameter> parameterList = new ArrayList<>();
                nameSp.setAdapter(ScenePhotoActivity.this, parameterList, 2);
            }
        });
    }

    //根据证件类型获取项目成员
    public void GetUserByQualificationType() {
        String qualificationType = "";//证件类型
        // Any label other than the driller one asks for describer certificates; positions 1 and 2
        // call this method.
        if (getSelectedLabel().equals(getString(R.string.driller))) {
            qualificationType = "Driller";
        } else {
            qualificationType = "Describer";
        }
        String url = String.format(Urls.GetUserByQualificationType, project.getProjectID(), qualificationType);
        OkUtil.getInstance().getJson(url, this, new DialogCallback(this) {
            @Override
            public void onSuccess(String msg, Call call, Response response) {
                LogUtil.e("==========>" + msg);
                ResultEntity<List<Qualification>> resultEntity = GsonHolder.fromJsonResultEntityList(msg, Qualification.class);
                if (resultEntity.isSuccess()) {
                    // Stays index-aligned with nameLists, which is built just below from this
                    // list.
                    qualificationList = resultEntity.getData();
                    nameLists = new ArrayList<>();
                    nameLists.clear();
                    for (Qualification qualification : qualificationList) {
                        nameLists.add(new Parameter(qualification.getRealName(), String.valueOf(0)));
                    }
                    nameSp.setAdapter(ScenePhotoActivity.this, nameLists, 2);
                    nameSp.setOnItemClickListener(onItemClickListener);
                } else {
                    ToastUtil.showShort(resultEntity.getMsg());
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                ToastUtil.showNetworkFailure();
                List<Parameter> parameterList = new ArrayList<>();
                nameSp.setAdapter(ScenePhotoActivity.this, parameterList, 2);
            }
        });
    }

    /**
     * Turns a dropdown pick into the matching certificate by indexing qualificationList, and
     * ignores position -1. The label check keeps it from acting for other photo types, whose name
     * lists are not built from qualificationList.
     */
    MaterialAutoCompleteSpinner.OnItemClickListener onItemClickListener = new MaterialAutoCompleteSpinner.OnItemClickListener() {
        @Override
        public void onItemClick(int position) {
            if (position == -1) return;
            String labelstr = getSelectedLabel();
            if (labelstr.equals(getString(R.string.driller)) || labelstr.equals(getString(R.string.describe))) {//司钻员和描述员进行证件选择
                qualification = qualificationList.get(position);
                showQualificationView(qualification);
            }
        }
    };


    private void showQualificationView(final Qualification qualification) {
        if (qualification != null) {
            cerLl.setVisibility(View.VISIBLE);
            cerNameTv.setText(qualification.getRealName());
            cernumberTv.setText(qualification.getQualificationNO());
            cernumberTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The preview opens only when the certificate has a document with a URL;
                    // otherwise the tap does nothing.
                    if (qualification.getDocumentModel() != null && qualification.getDocumentModel().getUrl() != null) {
                        showImageDialog(qualification.getDocumentModel().getUrl());
                    }
                }
            });
            String startDate = "";
            String endDate = "";
            boolean compareBool = false;
            if (!TextUtils.isEmpty(qualification.getExpiryStartDate())) {
                startDate = DateUtil.toDate(qualification.getExpiryStartDate());
            }
            if (!TextUtils.isEmpty(qualification.getExpiryEndDate())) {
                endDate = DateUtil.toDate(qualification.getExpiryEndDate());
                compareBool = DateUtil.compare(qualification.getExpiryEndDate());
            }
            // The date line is written only when at least one date exists, and cleared otherwise.
            // It turns red when DateUtil.compare returns true for the end date, and compareBool
            // stays false without an end date.
            if (!startDate.equals("") || !endDate.equals("")) {
                // With only an end date the text reads " - " followed by that date; with only a
                // start date it ends in " - ".
                cernumberDate.setText(startDate + " - " + endDate);
                if (compareBool) {
                    cernumberDate.setTextColor(ContextCompat.getColor(ScenePhotoActivity.this, R.color.red));
                } else {
                    cernumberDate.setTextColor(ContextCompat.getColor(ScenePhotoActivity.this, R.color.gray_55));
                }
            } else {
                cernumberDate.setText("");
            }
        }
    }

    private void showImageDialog(String url) {
        // The dialog uses the image layout, and the image picker's loader puts the remote image
        // into its PhotoView.
        MaterialDialog dialog = new MaterialDialog.Builder(this).customView(R.layout.layout_image, true).build();
        View view = dialog.getCustomView();
        PhotoView photoView = (PhotoView) view.findViewById(R.id.img);
        ImagePicker.getInstance().getImageLoader().displayImagePreview(this, url, photoView, 0, 0);
        dialog.show();
    }

    public boolean validator() {
        // Both checks run even when the first fails, so a missing location restarts positioning
        // and the photo check still runs.
        boolean result = true;
        //校验位置信息
        if (TextUtils.isEmpty(getLocation())) {
            result = false;
            startLocation();
            ToastUtil.showShort(R.string.location_failure_repositioning);
        }
        // Photo check from the base class, keyed by "ScenePhoto".
        if (!isRecordPhoto("ScenePhoto")) result = false;
        return result;
    }

    @Override
    protected void onClickOK() {
        if (validator()) {
            save();
        }
    }

    private void save() {
        // In edit mode a history copy is built from record before any field below is overwritten.
        if (editMode) {
            ScenePhotoRecordHDao dao = new ScenePhotoRecordHDao(this);
            dao.add(new ScenePhotoRecordH(record));
        }

        record.setDescription(edtDescription.getText().toString());

        String recordCategory = getSelectedLabel();
        // Reverses the mapping in initValue, so the driller label is stored as "机长".
        if (recordCategory.equals("司钻员")) {
            recordCategory = "机长";
        }
        record.setCategory(recordCategory);
        record.setUName(nameSp.getText().toString());

        record.setDrillNo(edtDrillNo.getText().toString());
        record.setDrillTool(drillToolSp.getText().toString());
        record.setDrillType(drillTypeSp.getText().toString());
        // A certificate is saved only while its card is visible; otherwise the record keeps the
        // qualification ID it already had.
        if (cerLl.getVisibility() == View.VISIBLE && qualification != null) {
            record.setQualificationID(qualification.getQualificationID());
        }
        record.setMoveDistance(getLocation());
        record.setBaiduX(getBaiduX());
        record.setBaiduY(getBaiduY());
        record.setSatelliteRecord(getSatelliteRecord());
        // Both the update time and the record time take the GPS time, so an edit resets the record
        // time as well.
        record.setUpdateTime(getGPSTime());
        record.setRecordTime(getGPSTime());
        record.setLocalState("1");

        if (!editMode) {
            // Only new records get a category number, taken from the DAO for this hole and the
            // already mapped category, so an edited record keeps its number.
            record.setCategoryNumber(new ScenePhotoRecordDao(this).getOrderNo(holeInfo, record.getCategory()));
        }
        System.out.println(GsonHolder.toJson(record));
        // The record is stored before its images, videos and hole state are added, and only then
        // does the screen close with RESULT_OK.
        new ScenePhotoRecordDao(this).add(record);

        addImage();
        addVideo();
        updateHoleState(record);
        setResult(Activity.RESULT_OK);
        finish();
    }

}
