package com.renmevo.yunkan.ui.labourregister;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;

import com.renmevo.yunkan.R;
import com.renmevo.yunkan.db.LabourForceManagementDao;
import com.renmevo.yunkan.model.LabourForceManagement;
import com.renmevo.yunkan.model.Project;
import com.renmevo.yunkan.ui.BackActivity;
import com.renmevo.yunkan.util.DateUtil;
import com.renmevo.yunkan.util.DialogUtil;
import com.renmevo.yunkan.util.ToastUtil;
import com.renmevo.yunkan.view.DateTextView;

/**
 * 劳务登记：adds a labourer to the project's register, or edits the one passed as "record". The
 * record is kept locally and marked not uploaded; LabourRegisterActivity uploads it. A record that
 * was never uploaded can also be deleted here.
 */
public class LabourRegisterNewActivity extends BackActivity {

    private EditText nameEdt;
    private RadioButton maleRb;
    private RadioButton femaleRb;
    private EditText idCardEdt;
    private EditText addressEdt;
    private DateTextView startDateTv;
    private DateTextView endDateTv;

    private Project project;
    /**
     * The record being edited; null while adding a new one.
     */
    private LabourForceManagement record;
    private LabourForceManagementDao managementDao;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_labour_register_new);
        Bundle bundle = getIntent().getExtras();
        project = (Project) bundle.getSerializable("project");
        record = (LabourForceManagement) bundle.getSerializable("record");
        setBarTitle(project.getNameing());
        setSubBarTitle(record == null ? R.string.labour_register_new : R.string.labour_register_edit);
        managementDao = new LabourForceManagementDao(this);

        nameEdt = findViewById(R.id.name_edt);
        maleRb = findViewById(R.id.male_rb);
        femaleRb = findViewById(R.id.female_rb);
        idCardEdt = findViewById(R.id.id_card_edt);
        addressEdt = findViewById(R.id.address_edt);
        startDateTv = findViewById(R.id.start_date_tv);
        endDateTv = findViewById(R.id.end_date_tv);
        findViewById(R.id.save_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        });

        initValue();
    }

    private void initValue() {
        if (record == null) {
            // A new labourer starts employment today.
            startDateTv.setText(DateUtil.getCurrentBarDate());
            return;
        }
        nameEdt.setText(record.getLabourForceName());
        if ("女".equals(record.getSex())) {
            femaleRb.setChecked(true);
        } else if ("男".equals(record.getSex())) {
            maleRb.setChecked(true);
        }
        idCardEdt.setText(record.getIdentificationCard());
        addressEdt.setText(record.getAddress());
        startDateTv.setText(record.getEmploymentStartDate());
        endDateTv.setText(record.getEmploymentEndDate());
    }

    private void save() {
        String name = nameEdt.getText().toString().trim();
        String idCard = idCardEdt.getText().toString().trim();
        if (TextUtils.isEmpty(name) || TextUtils.isEmpty(idCard)) {
            ToastUtil.showShort(R.string.labour_register_required);
            return;
        }
        if (record == null) {
            record = new LabourForceManagement(project.getProjectID());
        }
        record.setLabourForceName(name);
        record.setSex(maleRb.isChecked() ? "男" : femaleRb.isChecked() ? "女" : "");
        record.setIdentificationCard(idCard);
        record.setAddress(addressEdt.getText().toString().trim());
        record.setEmploymentStartDate(startDateTv.getText().toString());
        record.setEmploymentEndDate(endDateTv.getText().toString());
        // Every save, including an edit of an uploaded record, waits for the next upload.
        record.setUplaod(false);
        managementDao.add(record);
        ToastUtil.showShort(R.string.save_success);
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Only a record that never reached the server can be deleted; the server keeps the others.
        if (record != null && !record.isUplaod()) {
            getMenuInflater().inflate(R.menu.delete, menu);
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_delete) {
            DialogUtil.showSubmit(this, R.string.confirm_delete, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (managementDao.delete(record)) {
                        ToastUtil.showShort(R.string.delete_success);
                        setResult(RESULT_OK);
                        finish();
                    }
                }
            });
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
