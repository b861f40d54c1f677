/*
 * Loads the hole's measuring record from HoleMeasuringRecordModelDao by hole id, fills the four
 * fields, and on save writes the edited record back through dao.add. The rod-length field is free
 * text: toText turns the stored JSON list into comma-separated text for display, and save splits
 * the text back into a list. record is shared between onCreate and save, so a loaded record is
 * updated in place and a new one is built only when none exists.
 */
package com.renmevo.yunkan.ui.record;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.renmevo.yunkan.R;
import com.renmevo.yunkan.YunKan;
import com.renmevo.yunkan.db.HoleMeasuringRecordModelDao;
import com.renmevo.yunkan.ui.BackActivity;
import com.renmevo.yunkan.ui.hole.model.HoleInfo;
import com.renmevo.yunkan.ui.record.model.HoleMeasuringRecordModel;
import com.renmevo.yunkan.util.DateUtil;
import com.renmevo.yunkan.util.GsonHolder;
import com.renmevo.yunkan.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 孔深测量记录 of one hole ("HoleInfo" extra): equipment serial number, drill-rod lengths (kept as a
 * JSON list in HoleLiftRodDataJson), unloading height and total hole depth. The record is keyed by
 * the hole; saving stores it as not uploaded ("0") and returns RESULT_OK. An uploaded record ("1")
 * is shown read-only.
 */
public class HoleMeasuringActivity extends BackActivity {
    private EditText equipmentEdt;
    private EditText rodLengthEdt;
    private EditText unloadingEdt;
    private EditText totalDepthEdt;

    /**
     * This extra is required, because onCreate reads its hole id right away and a missing extra
     * throws there.
     */
    private HoleInfo holeInfo;
    /**
     * Null until the hole has a record; save creates one on the first save.
     */
    private HoleMeasuringRecordModel record;
    private HoleMeasuringRecordModelDao dao;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hole_measuring);
        setBarTitle("孔深测量");
        holeInfo = (HoleInfo) getIntent().getSerializableExtra("HoleInfo");

        equipmentEdt = findViewById(R.id.equipment_sn_edt);
        rodLengthEdt = findViewById(R.id.rod_length_edt);
        unloadingEdt = findViewById(R.id.unloading_height_edt);
        totalDepthEdt = findViewById(R.id.total_depth_edt);
        TextView recordTimeTv = findViewById(R.id.record_time_tv);
        View saveBtn = findViewById(R.id.save_btn);

        dao = new HoleMeasuringRecordModelDao(this);
        // Looked up by the hole id, the same key that save gives a new record.
        record = dao.getQueryForId(holeInfo.getHoleID());
        if (record != null) {
            equipmentEdt.setText(record.getEquipmentSerialNumber());
            rodLengthEdt.setText(toText(record.getHoleLiftRodDataJson()));
            unloadingEdt.setText(record.getUnloadingDrillHeight());
            totalDepthEdt.setText(record.getTotalHoleDepth());
            // A missing time shows an empty label rather than the text "null".
            recordTimeTv.setText("采集时间：" + (record.getRecordTime() == null ? "" : record.getRecordTime()));
            // Only "1" locks the form. Any other state, null included, stays editable.
            if ("1".equals(record.getLocalState())) {
                equipmentEdt.setEnabled(false);
                rodLengthEdt.setEnabled(false);
                unloadingEdt.setEnabled(false);
                totalDepthEdt.setEnabled(false);
                saveBtn.setVisibility(View.GONE);
            }
        }
        saveBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        });
    }

    /** JSON list of lengths → "1.5,2,2" */
    private static String toText(String json) {
        // Empty input gives empty text. Text that does not parse as a JSON array is shown as it
        // is.
        if (TextUtils.isEmpty(json)) return "";
        try {
            List<String> lengths = GsonHolder.fromJsonArray(json, String.class);
            return lengths == null ? "" : TextUtils.join(",", lengths);
        } catch (Exception e) {
            return json;
        }
    }

    private void save() {
        String totalDepth = totalDepthEdt.getText().toString().trim();
        // Total depth is the only required field; the other fields may be saved empty.
        if (TextUtils.isEmpty(totalDepth)) {
            totalDepthEdt.setError("不能为空");
            return;
        }
        List<String> lengths = new ArrayList<>();
        // Splits on ASCII commas, full-width commas and whitespace, with a run of them counting as
        // one separator. For example, "1.5，2  2" gives [1.5, 2, 2]. Empty pieces, such as the
        // leading one of " 1.5", are dropped, and values are not checked as numbers.
        for (String s : rodLengthEdt.getText().toString().split("[,，\\s]+")) {
            if (!TextUtils.isEmpty(s.trim())) lengths.add(s.trim());
        }
        // Hole and project ids are set only on a new record; a loaded record keeps its own.
        if (record == null) {
            record = new HoleMeasuringRecordModel();
            record.setHoleID(holeInfo.getHoleID());
            record.setProjectID(holeInfo.getProjectID());
        }
        // Creator, time and state are rewritten on every save, so editing a record marks it as not
        // uploaded again.
        record.setCreateUserID(YunKan.getUserId());
        record.setEquipmentSerialNumber(equipmentEdt.getText().toString().trim());
        record.setHoleLiftRodDataJson(GsonHolder.toJson(lengths));
        record.setUnloadingDrillHeight(unloadingEdt.getText().toString().trim());
        record.setTotalHoleDepth(totalDepth);
        record.setRecordTime(DateUtil.getCurrentTime());
        record.setLocalState("0");
        // The same call serves both a newly built record and a loaded one.
        dao.add(record);
        ToastUtil.showShort(R.string.save_success);
        setResult(RESULT_OK);
        finish();
    }
}
