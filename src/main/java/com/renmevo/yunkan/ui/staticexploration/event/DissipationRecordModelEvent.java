/*
 * Wraps a DissipationRecordModel in a MessageEvent so a record can travel as an event; the
 * constructor stores the given reference, null included.
 */
package com.renmevo.yunkan.ui.staticexploration.event;

import com.renmevo.yunkan.event.MessageEvent;
import com.renmevo.yunkan.ui.staticexploration.model.DissipationRecordModel;

/**
 * 消散测试记录model
 * ClassName:DissipationRecordModelEvent
 * Package:com.renmevo.yunkan.ui.staticexploration.event
 */
public class DissipationRecordModelEvent extends MessageEvent {

    public DissipationRecordModel model;

    public DissipationRecordModelEvent(DissipationRecordModel model) {
        this.model = model;
    }
}
