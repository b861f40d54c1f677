package com.renmevo.yunkan.ui.staticexploration.event;

import com.renmevo.yunkan.event.MessageEvent;

/**
 * 关闭蓝牙连接
 * ClassName:CloseBluetoothConnectEvent
 * Package:com.renmevo.yunkan.ui.staticexploration.event
 */
public class CloseBluetoothConnectEvent extends MessageEvent {
}
