package com.renmevo.yunkan.ui.surfacesediment;

import android.text.TextUtils;

import com.renmevo.yunkan.adapter.RecordRowAdapter;
import com.renmevo.yunkan.ui.hole.model.HoleInfo;

import java.util.List;

/**
 * Surface sediment samples of one hole: sample number with the hole number, then sediment name,
 * water depth and sampling time; samples not yet uploaded are marked.
 */
public class SedimentRecordAdapter extends RecordRowAdapter<SedimentRecordModel> {

    private final HoleInfo hole;

    public SedimentRecordAdapter(List<SedimentRecordModel> records, HoleInfo hole) {
        super(records);
        this.hole = hole;
    }

    @Override
    protected String title(SedimentRecordModel record) {
        String title = record.getSampleNo() != null ? record.getSampleNo() : "";
        if (hole != null && !TextUtils.isEmpty(hole.getHoleNo())) {
            title = hole.getHoleNo() + "  " + title;
        }
        return title;
    }

    @Override
    protected void content(StringBuilder content, SedimentRecordModel record) {
        append(content, "沉积物名称", record.getSedimentName());
        append(content, "水深", record.getWaterDepth());
        append(content, "取样时间", record.getFetchSampleTime());
    }

    @Override
    protected String localState(SedimentRecordModel record) {
        return record.getLocalState();
    }
}
