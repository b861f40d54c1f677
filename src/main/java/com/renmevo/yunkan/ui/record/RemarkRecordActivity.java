/*
 * Edit screen for a hole's UnableConstructRecord, titled with RECORD_TYPE_WFSG. It loads the
 * hole's stored record or builds a new one, fills the form, and on OK checks the description and
 * saves. Recorder and time are shown read-only, and setEnabledRecord toggles only the description.
 */
package com.renmevo.yunkan.ui.record;

import android.os.Bundle;
import android.text.TextUtils;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.renmevo.yunkan.R;
import com.renmevo.yunkan.db.UnableConstructRecordDao;
import com.renmevo.yunkan.ui.record.model.UnableConstructRecord;
import com.renmevo.yunkan.util.DateUtil;
import com.renmevo.yunkan.util.GsonHolder;
import com.rengwuxian.materialedittext.MaterialEditText;

public class RemarkRecordActivity extends RecordEditBaseActivity {
    private UnableConstructRecord record;
    @BindView(R.id.edtDescription)
    MaterialEditText edtDescription;
    @BindView(R.id.person_edt)
    MaterialEditText personEdt;
    @BindView(R.id.date_edt)
    MaterialEditText dateEdt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_remark_record);
        ButterKnife.bind(this);
        setBarTitle(RecordListActivity.RECORD_TYPE_WFSG);
        UnableConstructRecordDao recordDao = new UnableConstructRecordDao(this);
        // When no record is stored for the hole, a new one is built from holeInfo and the
        // inherited editMode flag is cleared.
        record = recordDao.getRecordByHoleId(holeInfo.getHoleID());
        if (record == null) {
            editMode = false;
            record = new UnableConstructRecord(holeInfo);
        }
        initValue();
        // The image and video fragments are created for this record.
        newImageFragment(record);
        newVideoFragment(record);
    }

    private void initValue() {
        edtDescription.setText(record.getReason());
        personEdt.setText(record.getRecorderName());
        dateEdt.setText(record.getRecordTime());
        personEdt.setEnabled(false);
        dateEdt.setEnabled(false);

    }

    @Override
    public UnableConstructRecord getRecord() {
        return record;
    }

    @Override
    protected void setEnabledRecord(boolean enable) {
        edtDescription.setEnabled(enable);
    }

    /**
     * Only the description is required; an empty one sets an error on the field and blocks saving.
     */
    public boolean validator() {
        boolean flag = true;
        if (TextUtils.isEmpty(edtDescription.getText().toString())) {
            edtDescription.setError("描述不能为空");
            flag = false;
        }
        return flag;
    }

    @Override
    protected void onClickOK() {
        if (validator()){
            save();
        }
    }

    private void save() {
        UnableConstructRecordDao recordDao = new UnableConstructRecordDao(this);
        // In edit mode the result of copyRecord() is passed to add before the fields are
        // overwritten.
        if (editMode) {
            recordDao.add(record.copyRecord());
        }
        record.setReason(edtDescription.getText().toString());
        record.setBaiduX(getBaiduX());
        record.setBaiduY(getBaiduY());
        // The time is set to now on every save and the local state is set to "1"; images, videos
        // and the hole state are then handled for this record.
        record.setRecordTime(DateUtil.getCurrentTime());
        record.setLocalState("1");
        System.out.println(GsonHolder.toJson(record));
        recordDao.add(record);
        addImage();
        addVideo();
        updateHoleState(record);
        finish();
    }
}
