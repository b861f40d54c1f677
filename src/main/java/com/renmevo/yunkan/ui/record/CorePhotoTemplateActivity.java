/*
 * Provides a screen for composing a block of text, where each tap on a field button appends a line
 * of the form "button label:value" to the edit box. The launching intent supplies the starting
 * text, a Project and a HoleInfo. initView fills the edit box and builds the describer and driller
 * name strings once, by matching the hole's team records against the project's users.
 * onViewClicked sends each button to setTcmsEdit with its value. The confirm button hands the
 * edited text back to the caller as the activity result.
 */
package com.renmevo.yunkan.ui.record;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.renmevo.yunkan.R;
import com.renmevo.yunkan.YunKan;
import com.renmevo.yunkan.db.ProjectUserModelDao;
import com.renmevo.yunkan.db.TeamMemberRecordDao;
import com.renmevo.yunkan.model.Project;
import com.renmevo.yunkan.model.ProjectUserModel;
import com.renmevo.yunkan.ui.BaseActivity;
import com.renmevo.yunkan.ui.hole.model.HoleInfo;
import com.renmevo.yunkan.ui.record.model.TeamMemberRecord;
import com.renmevo.yunkan.util.DateUtil;

import java.util.List;

public class CorePhotoTemplateActivity extends BaseActivity {
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.btn_pro_name)
    Button btnProName;
    @BindView(R.id.btn_owner)
    Button btnOwner;
    @BindView(R.id.btn_surveyUnit)
    Button btnSurveyUnit;
    @BindView(R.id.btn_cataloguer)
    Button btnCataloguer;
    @BindView(R.id.btn_describer)
    Button btnDescriber;
    @BindView(R.id.btn_driller)
    Button btnDriller;
    @BindView(R.id.btn_mileage)
    Button btnMileage;
    @BindView(R.id.btn_date)
    Button btnDate;
    @BindView(R.id.tcms_edit)
    EditText tcmsEdit;
    @BindView(R.id.clear_btn)
    Button clearBtn;
    @BindView(R.id.que_btn)
    Button queBtn;

    /**
     * Starting text read from the "text" extra; initView copies it into the edit box.
     */
    String text;
    Project project; HoleInfo holeInfo;
    /**
     * Names joined with "、", built only in initView; they start empty so the first name is added
     * with no leading separator.
     */
    String describerStr = ""; String drillerStr = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_core_photo_template);

        ButterKnife.bind(this);

        // The extras must hold "project" and "holeInfo", because initView and the click handler
        // use both without null checks.
        Bundle bundle = getIntent().getExtras();
        text = bundle.getString("text");
        project = (Project) bundle.getSerializable("project");
        holeInfo = (HoleInfo) bundle.getSerializable("holeInfo");

        toolbar.setTitle("模版");
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeAsUpIndicator(R.mipmap.ai_icon_cancel);

        initView();
    }

    private void initView(){
        // The watcher is registered before setText(text), so text that is already there shows the
        // clear button, and clearing the box hides it again.
        tcmsEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                clearBtn.setVisibility(s.length() > 0 ? View.VISIBLE : View.GONE);
            }
        });
        tcmsEdit.setText(text);

        ProjectUserModelDao dao = new ProjectUserModelDao(this);
        // The project's users serve as the lookup table that turns the IDs in each team record
        // into display names.
        List<ProjectUserModel> modelList = dao.getListByProjectID(project.getProjectID());

        TeamMemberRecordDao recordDao = new TeamMemberRecordDao(this);
        List<TeamMemberRecord> list = recordDao.getListByHoleId(holeInfo.getHoleID());
        // Describer and driller IDs are resolved separately, and unmatched or null IDs are
        // skipped; for example, describer IDs resolving to "X" and then "Y" give "X、Y". A name
        // found in two records is added twice.
        for (TeamMemberRecord r : list) {
            String describer = r.getDescriberID();
            if (describer != null) {
                String name = getProjectUser(describer, modelList);
                if (name != null) { //描述人
                    describerStr += (describerStr.length() > 0 ? "、" + name : name);
                }
            }
            String driller = r.getDrillerID();
            if (driller != null) {
                String name = getProjectUser(driller, modelList);
                if (name != null) { //钻机人
                    drillerStr += (drillerStr.length() > 0 ? "、" + name : name);
                }
            }
        }
    }

    /**
     * Linear search that returns the RName of the first user whose ID equals the given one, or
     * null if none matches; callers pass only non-null IDs.
     */
    private String getProjectUser(String user, List<ProjectUserModel> modelList) {
        for (ProjectUserModel model : modelList) {
            if (user.equals(model.getUserID())) {
                return model.getRName();
            }
        }
        return null;
    }

    /**
     * tcms_edit is bound to this handler but has no case below, so taps on the edit box change
     * nothing.
     */
    @OnClick({R.id.btn_pro_name, R.id.btn_owner, R.id.btn_surveyUnit, R.id.btn_cataloguer, R.id.btn_describer, R.id.btn_driller, R.id.btn_mileage, R.id.btn_date, R.id.tcms_edit, R.id.clear_btn, R.id.que_btn})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.clear_btn:
                tcmsEdit.setText("");
                break;
            case R.id.que_btn:
                onClickOK();
                break;
            case R.id.btn_pro_name:
                // A null field value is turned into an empty string by setTcmsEdit, so the line
                // still shows its label.
                setTcmsEdit(view, project.getNameing());
                break;
            case R.id.btn_owner:
                setTcmsEdit(view, project.getOwner());
                break;
            case R.id.btn_surveyUnit:
                setTcmsEdit(view, project.getSurveyUnit());
                break;
            case R.id.btn_mileage:
                setTcmsEdit(view, holeInfo.getMileage());
                break;
            case R.id.btn_cataloguer:
                setTcmsEdit(view, YunKan.getUserName());
                break;
            // the crew names gathered from the hole's team records in initView
            case R.id.btn_describer:
                setTcmsEdit(view, describerStr);
                break;
            case R.id.btn_driller:
                setTcmsEdit(view, drillerStr);
                break;
            case R.id.btn_date:
                // Takes the date at the moment of the tap, not when the screen opened.
                setTcmsEdit(view, DateUtil.getCurrentBarDate());
                break;
        }
    }

    /**
     * Builds "label:value" from the button's text and adds it as a new last line; with "A" already
     * in the box, label "B" and value "C", the box becomes "A\nB:C". Views that are not Buttons
     * are ignored.
     */
    private void setTcmsEdit(View view, String text) {
        if (text == null) text = "";
        if (view instanceof Button) {
            String name = ((Button) view).getText().toString();
            name += ":" + text;

            String s = tcmsEdit.getText().toString();
            // A newline goes in only when the box already has text, so the first line has no blank
            // line above it.
            name = s + (s.length() > 0 ? "\n" + name : name);
            tcmsEdit.setText(name);

            // Puts the cursor after the appended line so typing continues at the end.
            tcmsEdit.setSelection(tcmsEdit.getText().length());
        }
    }

    /**
     * Returns whatever the box holds, edited or not, under the "text" key with RESULT_OK.
     */
    public void onClickOK() {
        Intent intent = new Intent();
        intent.putExtra("text", tcmsEdit.getText().toString());
        setResult(RESULT_OK, intent);
        finish();
    }
}
