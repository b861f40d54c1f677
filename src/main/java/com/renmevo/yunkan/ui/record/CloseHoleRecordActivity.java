/*
 * Edits one hole-closing record and saves it. onCreate takes an existing record from the intent
 * extra "record" or creates a new one for holeInfo, fills the three text fields from it and
 * attaches the image, location and video fragments. The confirm action and the save button both
 * run save(). In edit mode save() first archives the old state; it then copies the fields and
 * location data into the record, stores it, commits images and video, updates the hole state and
 * finishes with RESULT_OK.
 */
package com.renmevo.yunkan.ui.record;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.renmevo.yunkan.R;
import com.renmevo.yunkan.db.CloseHoleRecordDao;
import com.renmevo.yunkan.db.CloseHoleRecordHDao;
import com.renmevo.yunkan.ui.record.model.CloseHoleRecord;
import com.renmevo.yunkan.ui.record.model.history.CloseHoleRecordH;
import com.renmevo.yunkan.util.DateUtil;
import com.renmevo.yunkan.util.GsonHolder;
import com.rengwuxian.materialedittext.MaterialEditText;

/**
 * 封孔记录
 */
public class CloseHoleRecordActivity extends RecordEditBaseActivity {

    @BindView(R.id.edtMaterial)
    MaterialEditText edtMaterial;
    @BindView(R.id.edtUsage)
    MaterialEditText edtUsage;
    @BindView(R.id.edtFinalRecord)
    MaterialEditText edtFinalRecord;
    @BindView(R.id.date_edt)
    MaterialEditText dateEdt;
    CloseHoleRecord record;
    @BindView(R.id.bt_save_add)
    Button btSaveAdd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_close_hole_record);
        ButterKnife.bind(this);
        setBarTitle(R.string.close_hole_record);


        Bundle bundle = getIntent().getExtras();
        // With no "record" extra the screen works on a fresh record and clears editMode, so save()
        // writes no history entry.
        if (bundle.containsKey("record")) {
            record = (CloseHoleRecord) bundle.getSerializable("record");
        } else {
            editMode = false;
            record = new CloseHoleRecord(this, holeInfo);
        }
        initValue();
        newImageFragment(record);
        newLocationFragment(record);
        newVideoFragment(record);
    }

    @Override
    public CloseHoleRecord getRecord() {
        return record;
    }

    @Override
    protected void setEnabledRecord(boolean enabled) {
        // dateEdt is not toggled here because initValue always disables it.
        edtMaterial.setEnabled(enabled);
        edtUsage.setEnabled(enabled);
        edtFinalRecord.setEnabled(enabled);

        // A read-only record loses its save button.
        btSaveAdd.setVisibility(enabled ? View.VISIBLE : View.GONE);
    }

    private void initValue() {
        edtMaterial.setText(record.getMaterial());
        edtUsage.setText(record.getMaterialUsage());
        edtFinalRecord.setText(record.getProcessAndFinalRecord());

        // Shows the current time until resetGPSTime replaces it.
        dateEdt.setText(DateUtil.getCurrentTime());
        dateEdt.setEnabled(false);

    }

    @Override
    public void resetGPSTime(String gpsTime) {
        // Displays getGPSTime() rather than the gpsTime argument.
        dateEdt.setText(getGPSTime());
    }

    @Override
    protected void onClickOK() {
        save();
    }

    @OnClick(R.id.bt_save_add)
    public void onViewClicked() {
        save();
    }

    private void save() {
        // Stops before anything is written when isRecordPhoto("CloseHole") returns false.
        if (!isRecordPhoto("CloseHole"))
            return;
        // 1.保存封孔记录历史
        if (editMode) {
            // The history copy is built before the setters below, so it holds the values as they
            // were before this edit.
            new CloseHoleRecordHDao(this).add(new CloseHoleRecordH(record));
        }

        // 2.保存封孔记录
        record.setMaterial(edtMaterial.getText().toString());
        record.setMaterialUsage(edtUsage.getText().toString());
        record.setProcessAndFinalRecord(edtFinalRecord.getText().toString());

        record.setMoveDistance(getLocation());
        record.setBaiduX(getBaiduX());
        record.setBaiduY(getBaiduY());
        record.setSatelliteRecord(getSatelliteRecord());

        // Both the update time and the record time are read from getGPSTime().
        record.setUpdateTime(getGPSTime());

        record.setRecordTime(getGPSTime());
        record.setLocalState("1");

        System.out.println(GsonHolder.toJson(record));

        new CloseHoleRecordDao(this).add(record);

        //3.图片改成保存模式
        addImage();

        //4.视频改成保存模式
        addVideo();

        //5.业务操作：更新本地钻孔状态
        updateHoleState(record);
        // RESULT_OK tells the caller that a record was stored.
        setResult(RESULT_OK);
        finish();
    }
}
