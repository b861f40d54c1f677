/*
 * Message event telling whether testing is running; the constructor argument always replaces the
 * false initializer.
 */
package com.renmevo.yunkan.ui.staticexploration.event;

import com.renmevo.yunkan.event.MessageEvent;

public class TestStateEvent extends MessageEvent {
    //是否在测试
    public boolean isTesting = false;

    public TestStateEvent(boolean isTesting) {
        this.isTesting = isTesting;
    }
}
