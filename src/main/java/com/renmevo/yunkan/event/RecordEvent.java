/*
 * Event carrying the changed Record, assigned by the constructor and read through the public
 * field.
 */
package com.renmevo.yunkan.event;

import com.renmevo.yunkan.ui.record.model.Record;

/**
 * 描述数据发生变化时通知刷新
 */


public class RecordEvent extends MessageEvent {
    public RecordEvent(Record record) {
        this.record = record;
    }

    public Record record;
}
