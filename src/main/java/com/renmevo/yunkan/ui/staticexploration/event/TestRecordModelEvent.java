/*
 * Wraps a TestRecordModel in a MessageEvent so a test record can travel as an event; the
 * constructor stores the given reference unchanged.
 */
package com.renmevo.yunkan.ui.staticexploration.event;

import com.renmevo.yunkan.event.MessageEvent;
import com.renmevo.yunkan.ui.staticexploration.model.TestRecordModel;

/**
 * 测试记录model
 * ClassName:TestRecordModelEvent
 * Package:com.renmevo.yunkan.ui.staticexploration.event
 */
public class TestRecordModelEvent extends MessageEvent {

    public TestRecordModel model;

    public TestRecordModelEvent(TestRecordModel model) {
        this.model = model;
    }
}
