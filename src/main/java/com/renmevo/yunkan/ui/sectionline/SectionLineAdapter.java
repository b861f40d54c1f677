package com.renmevo.yunkan.ui.sectionline;

import android.content.Context;

import com.renmevo.yunkan.adapter.RecordRowAdapter;

import java.util.List;

/**
 * Section lines of a project: line number, then length, survey method, date and recorder; lines
 * saved on the device but not yet uploaded are marked.
 */
public class SectionLineAdapter extends RecordRowAdapter<SectionLineModel> {

    /** context: the caller's screen; rows are inflated in the list's own context. */
    public SectionLineAdapter(List<SectionLineModel> lines, Context context) {
        super(lines);
    }

    @Override
    protected String title(SectionLineModel line) {
        return line.getLineNo();
    }

    @Override
    protected void content(StringBuilder content, SectionLineModel line) {
        append(content, "测线长度", line.getLineLength());
        append(content, "测量方法", line.getSurveyMethod());
        append(content, "日期", line.getRecordDate());
        append(content, "记录员", line.getRecorderName());
    }

    @Override
    protected String localState(SectionLineModel line) {
        return line.getLocalState();
    }
}
