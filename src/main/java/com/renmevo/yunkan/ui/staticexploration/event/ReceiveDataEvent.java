/*
 * Message event holding a text payload in the public msg field, null until a sender sets it.
 */
package com.renmevo.yunkan.ui.staticexploration.event;

import com.renmevo.yunkan.event.MessageEvent;

/**
 * 接收蓝牙数据
 * ClassName:ReceiveDataEvent
 * Package:com.renmevo.yunkan.ui.staticexploration.event
 */
public class ReceiveDataEvent extends MessageEvent {
    public String msg;
}
