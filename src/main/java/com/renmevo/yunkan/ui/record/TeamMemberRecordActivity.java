/*
 * Edits a hole's team-member record by picking a cataloguer, a describer and a driller from the
 * current project's users, then either saving it locally or handing it back to the caller.
 * onCreate loads or creates the record, may refresh the project users over the network, and then
 * runs initValue. initValue sorts the users from the local DAO into three role lists, fills the
 * pickers and restores earlier choices. Picker listeners and the restore code keep three
 * selected-user fields current. onClickOK runs validator and then save, which copies those fields
 * into the record and finishes the activity.
 */
package com.renmevo.yunkan.ui.record;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.renmevo.yunkan.R;
import com.renmevo.yunkan.YunKan;
import com.renmevo.yunkan.callback.DialogCallback;
import com.renmevo.yunkan.db.ProjectUserModelDao;
import com.renmevo.yunkan.db.TeamMemberRecordDao;
import com.renmevo.yunkan.model.Parameter;
import com.renmevo.yunkan.model.ProjectUserModel;
import com.renmevo.yunkan.network.OkUtil;
import com.renmevo.yunkan.ui.record.model.TeamMemberRecord;
import com.renmevo.yunkan.util.DateUtil;
import com.renmevo.yunkan.util.ToastUtil;
import com.renmevo.yunkan.view.MaterialAutoCompleteSpinner;
import com.renmevo.yunkan.view.MyMaterialEditText;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 班组成员记录
 */
public class TeamMemberRecordActivity extends RecordEditBaseActivity {

    @BindView(R.id.cataloguerSp)
    MaterialAutoCompleteSpinner cataloguerSp;//编录员
    /**
     * Currently selected cataloguer, or null when no valid item is picked; save copies its ID and
     * name into the record. The describer and driller selections below work the same way but are
     * set only through setDescriberLL and setDrillerLL.
     */
    ProjectUserModel cataloguerUserModel;
    @BindView(R.id.describerSp)
    MaterialAutoCompleteSpinner describerSp;//描述员
    /**
     * This view and the date view below show the selected describer's qualification number and
     * validity dates; setDescriberLL alone fills or clears them, as setDrillerLL does for the
     * driller pair.
     */
    @BindView(R.id.describernumberTv)
    TextView describernumberTv;
    @BindView(R.id.describernumberDate)
    TextView describernumberDate;
    @BindView(R.id.describer_ll)
    RelativeLayout describerLl;
    ProjectUserModel describerUserModel;
    @BindView(R.id.drillerSp)
    MaterialAutoCompleteSpinner drillerSp;//司钻
    @BindView(R.id.drillernumberTv)
    TextView drillernumberTv;
    @BindView(R.id.drillernumberDate)
    TextView drillernumberDate;
    @BindView(R.id.driller_ll)
    RelativeLayout drillerLl;
    ProjectUserModel drillerUserModel;
    @BindView(R.id.date_edt)
    MyMaterialEditText dateEdt;

    /**
     * Record being edited: either the serialized one passed in the extras or a new one built for
     * the inherited holeInfo. save overwrites its personnel, location and time fields in place.
     */
    TeamMemberRecord record;
    // 开孔获取数据
    private boolean isOpenHole;
    /**
     * Each model list runs parallel to the Parameter list of the same role below. initValue
     * appends to both together, so a picker position indexes straight into the model list.
     */
    List<ProjectUserModel> cataloguerList = new ArrayList<>();
    List<ProjectUserModel> describerList = new ArrayList<>();
    List<ProjectUserModel> drillerList = new ArrayList<>();

    List<Parameter> cataloguerStringList = new ArrayList<>();
    List<Parameter> describerStringList = new ArrayList<>();
    List<Parameter> drillerStringList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_team_member_record);
        ButterKnife.bind(this);
        setBarTitle(R.string.members_field_team);

        // The launching intent must carry extras. Whether a "record" key is present decides
        // between editing an existing record and creating a new one.
        Bundle bundle = getIntent().getExtras();
        if (bundle.containsKey("record")) {
            record = (TeamMemberRecord) bundle.getSerializable("record");
        } else {
            // A new record is not in edit mode, so save will not add a pre-edit copy for it.
            editMode = false;
            record = new TeamMemberRecord(this, holeInfo);
        }
        // Defaults to false. When true, location is not required, both cataloguer and describer
        // become mandatory, and save returns the record to the caller instead of storing it.
        isOpenHole = bundle.getBoolean("openHole", false);

        // Only projects reporting isUpload fetch the user list over the network first; others
        // build the pickers straight away from local data.
        if (project.isUpload()) {
            OkUtil.getInstance().getUserModelListByProjectSerialNumber(this, this, project, new DialogCallback(this) {
                @Override
                public void onSuccess(String s, Call call, Response response) {

                }

                // onSuccess does nothing here, so onAfter is where the pickers get built. It
                // receives any exception from the request and calls initValue regardless of it.
                @Override
                public void onAfter(String s, Exception e) {
                    super.onAfter(s, e);
                    initValue();
                }
            });
        } else {
            initValue();
        }

        // Runs right after the request is started, so in the network case the location fragment is
        // created before initValue has filled the pickers.
        newLocationFragment(record);
    }

    @Override
    public TeamMemberRecord getRecord() {
        return record;
    }

    @Override
    protected void setEnabledRecord(boolean enable) {
        // The date field is left out because initValue disables it.
        cataloguerSp.setEnabled(enable);
        describerSp.setEnabled(enable);
        drillerSp.setEnabled(enable);
    }

    private void initValue() {


        // Sorts users by qualification type: an empty type goes to cataloguers, "3" to describers,
        // "4" to drillers, and any other value is dropped. For example, types "", "3", "4", "3"
        // for users A, B, C, D give cataloguers [A], describers [B, D] and drillers [C]. Describer
        // position 1 then maps to D.
        for (ProjectUserModel model : new ProjectUserModelDao(this).getListByProjectID(project.getProjectID())) {
            if (TextUtils.isEmpty(model.getQualificationType())) {
                cataloguerList.add(model);
                cataloguerStringList.add(new Parameter(model.getRName(), "0"));
            } else {
                if (model.getQualificationType().equals(String.valueOf(3))) {
                    describerList.add(model);
                    describerStringList.add(new Parameter(model.getRName(), "0"));
                } else if (model.getQualificationType().equals(String.valueOf(4))) {
                    drillerList.add(model);
                    drillerStringList.add(new Parameter(model.getRName(), "0"));
                }
            }
        }

        cataloguerSp.setAdapter(this, cataloguerStringList);
        cataloguerSp.setOnItemClickListener(new MaterialAutoCompleteSpinner.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // A position outside the list clears the selection instead of throwing.
                if (position >= 0 && position < cataloguerList.size()) {
                    cataloguerUserModel = cataloguerList.get(position);
                } else {
                    cataloguerUserModel = null;
                }

            }
        });
        // Restores the stored cataloguer by a case-insensitive user-ID match. If no project user
        // matches, the picker stays empty and the selection stays null.
        if (record.getCataloguerID() != null) {
            for (ProjectUserModel model : cataloguerList) {
                if (record.getCataloguerID().equalsIgnoreCase(model.getUserID())) {
                    cataloguerUserModel = model;
                    cataloguerSp.setText(model.getRName());
                    break;
                }
            }
        }

        // 作为展示字段
        describerSp.setText(YunKan.getUserName());
        // The user name is only display text. describerUserModel stays null until a list item is
        // picked or the stored describer is matched below.
        describerSp.setAdapter(this, describerStringList);
        describerSp.setOnItemClickListener(new MaterialAutoCompleteSpinner.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                if (position >= 0 && position < describerList.size()) {
                    setDescriberLL(describerList.get(position));
                } else {
                    setDescriberLL(null);
                }
            }
        });
        // Restoring goes through setDescriberLL, so the qualification number and dates appear
        // along with the name.
        if (record.getDescriberID() != null) {
            for (ProjectUserModel model : describerList) {
                if (record.getDescriberID().equalsIgnoreCase(model.getUserID())) {
                    describerSp.setText(model.getRName());
                    setDescriberLL(model);
                    break;
                }
            }
        }


        drillerSp.setAdapter(this, drillerStringList);
        drillerSp.setOnItemClickListener(new MaterialAutoCompleteSpinner.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                if (position >= 0 && position < drillerList.size()) {
                    setDrillerLL(drillerList.get(position));
                } else {
                    setDrillerLL(null);
                }
            }
        });
        if (record.getDrillerID() != null) {
            for (ProjectUserModel model : drillerList) {
                if (record.getDrillerID().equalsIgnoreCase(model.getUserID())) {
                    drillerSp.setText(model.getRName());
                    setDrillerLL(model);
                    break;
                }
            }
        }

        // The stored time is shown read-only. save reads it back and falls back to GPS time only
        // when the field is empty.
        dateEdt.setText(record.getRecordTime());
        dateEdt.setEnabled(false);

    }

    /**
     * Stores the describer selection and fills the qualification number and validity dates,
     * converting each non-empty raw date with DateUtil.toDate. A null model clears both text
     * views.
     */
    private void setDescriberLL(ProjectUserModel model) {
        describerUserModel = model;
        if (describerUserModel == null) {
            describernumberTv.setText("");
            describernumberDate.setText("");
        } else {
            describernumberTv.setText(describerUserModel.getQualificationNO());
            String EffectiveDate = "";
            if (!TextUtils.isEmpty(describerUserModel.getExpiryStartDate())) {

                EffectiveDate = DateUtil.toDate(describerUserModel.getExpiryStartDate());
            }
            String ExpiredDate = "";
            if (!TextUtils.isEmpty(describerUserModel.getExpiryEndDate())) {
                ExpiredDate = DateUtil.toDate(describerUserModel.getExpiryEndDate());
            }

            // The date text is set only if at least one date exists; with only a start date it
            // ends in " - ". With neither date, it is cleared.
            if (!EffectiveDate.equals("") || !ExpiredDate.equals("")) {
                describernumberDate.setText(EffectiveDate + " - " + ExpiredDate);
            } else {
                describernumberDate.setText("");
            }
        }
    }

    /**
     * Driller counterpart of setDescriberLL, with the same null and date handling.
     */
    private void setDrillerLL(ProjectUserModel model) {
        drillerUserModel = model;
        if (drillerUserModel == null) {
            drillernumberTv.setText("");
            drillernumberDate.setText("");
        } else {
            drillernumberTv.setText(drillerUserModel.getQualificationNO());
            String EffectiveDate = "";
            if (!TextUtils.isEmpty(drillerUserModel.getExpiryStartDate())) {
                EffectiveDate = DateUtil.toDate(drillerUserModel.getExpiryStartDate());
            }
            String ExpiredDate = "";
            if (!TextUtils.isEmpty(drillerUserModel.getExpiryEndDate())) {
                ExpiredDate = DateUtil.toDate(drillerUserModel.getExpiryEndDate());
            }
            // Same rule as the describer: with neither date, the text is cleared.
            if (!EffectiveDate.equals("") || !ExpiredDate.equals("")) {
                drillernumberDate.setText(EffectiveDate + " - " + ExpiredDate);
            } else {
                drillernumberDate.setText("");
            }
        }
    }

    @Override
    protected void onClickOK() {
        // Nothing is saved when validation fails; validator has already shown its toasts.
        if (validator()) {
            save();
        }
    }

    private void save() {
        TeamMemberRecordDao teamMemberRecordDao = new TeamMemberRecordDao(this);
        // In edit mode, a copy of the record as it stood before this edit is passed to the DAO's
        // add before the fields below overwrite the record.
        if (editMode) {
            teamMemberRecordDao.add(new TeamMemberRecord(record));
        }
        // Clears all three roles first, so a role with no current selection ends as empty strings
        // rather than keeping an earlier value.
        record.setCataloguerID("");
        record.setCataloguerName("");
        record.setDescriberID("");
        record.setDescriberName("");
        record.setDrillerID("");
        record.setDrillerName("");

        if (cataloguerUserModel != null) {
            record.setCataloguerID(cataloguerUserModel.getUserID());
            record.setCataloguerName(cataloguerUserModel.getRName());
        }
        if (describerUserModel != null) {
            record.setDescriberID(describerUserModel.getUserID());
            record.setDescriberName(describerUserModel.getRName());
        }
        if (drillerUserModel != null) {
            record.setDrillerID(drillerUserModel.getUserID());
            record.setDrillerName(drillerUserModel.getRName());
        }

        record.setMoveDistance(getLocation());
        record.setBaiduX(getBaiduX());
        record.setBaiduY(getBaiduY());
        record.setSatelliteRecord(getSatelliteRecord());
        if (dateEdt.length() > 0) {
            record.setRecordTime(dateEdt.getText().toString());
        } else {
            record.setRecordTime(getGPSTime());
        }
        record.setLocalState("1");

        // Open-hole mode returns the filled record under "teamRecord" without touching the DAO or
        // the hole state. Otherwise the record is stored and the hole state updated before
        // RESULT_OK is set.
        if (isOpenHole) {
            Intent intent = new Intent();
            intent.putExtra("teamRecord", record);
            setResult(RESULT_OK, intent);
        } else {
            teamMemberRecordDao.add(record);
            updateHoleState(record);
            setResult(RESULT_OK);
        }

        finish();
    }

    public boolean validator() {
        boolean result = true;
        // Outside open-hole mode, an empty location restarts positioning and fails validation. The
        // personnel checks below still run, so two toasts can appear.
        if (!isOpenHole && TextUtils.isEmpty(getLocation())) {
            startLocation();
            ToastUtil.showShort(R.string.location_failure_repositioning);
            result = false;
        }

        // Open-hole needs both a cataloguer and a describer; otherwise one of the three pickers
        // is enough. The describer is checked by its selected model, since its text shows the user
        // name by default.
        if (isOpenHole) {
            if (TextUtils.isEmpty(cataloguerSp.getText().toString()) || describerUserModel == null) {
                ToastUtil.showShort("请选择编录员和描述员");
                result = false;
            }
        } else {
            // Passes if any one role is set; for example, a driller name alone is enough.
            // Cataloguer and driller are judged by picker text, the describer by its selected
            // model.
            if (TextUtils.isEmpty(cataloguerSp.getText().toString()) && describerUserModel == null && TextUtils.isEmpty(drillerSp.getText().toString())) {
                result = false;
                ToastUtil.showShort(R.string.please_select_personnel);
            }
        }
        return result;
    }
}
