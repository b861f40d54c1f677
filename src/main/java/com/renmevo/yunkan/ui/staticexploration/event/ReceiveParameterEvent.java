/*
 * Message event carrying a text payload in msg, which stays null until a sender assigns it.
 */
package com.renmevo.yunkan.ui.staticexploration.event;

import com.renmevo.yunkan.event.MessageEvent;

/**
 * 接收蓝牙数据, 在标定界面
 * ClassName:ReceiveParameterEvent
 * Package:com.renmevo.yunkan.ui.staticexploration.event
 */
public class ReceiveParameterEvent extends MessageEvent {
    public String msg;
}
