/*
 * Message event carrying the Bluetooth connection state; the constructor sets isConnect, but it
 * stays a public field that receivers can change.
 */
package com.renmevo.yunkan.ui.staticexploration.event;

import com.renmevo.yunkan.event.MessageEvent;

/**
 * 蓝牙连接状态
 * ClassName:BluetoothStateEvent
 * Package:com.renmevo.yunkan.ui.staticexploration.event
 * Description: 蓝牙连接状态
 */
public class BluetoothStateEvent extends MessageEvent {

    public boolean isConnect;

    public BluetoothStateEvent(boolean isConnect) {
        this.isConnect = isConnect;
    }
}
