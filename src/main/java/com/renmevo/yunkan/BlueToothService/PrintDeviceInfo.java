package com.renmevo.yunkan.BlueToothService;

import java.io.Serializable;

/**
 * A Bluetooth label printer found by the scan: name, MAC address and bond state (a
 * BluetoothDevice.BOND_* value). Handed between screens as a Serializable extra.
 */
public class PrintDeviceInfo implements Serializable {

    private String deviceName;
    private String deviceAddress;
    private int deviceStatus;

    public PrintDeviceInfo(String deviceName, String deviceAddress, int deviceStatus) {
        this.deviceName = deviceName;
        this.deviceAddress = deviceAddress;
        this.deviceStatus = deviceStatus;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public String getDeviceAddress() {
        return deviceAddress;
    }

    public int getDeviceStatus() {
        return deviceStatus;
    }

    public void setDeviceStatus(int deviceStatus) {
        this.deviceStatus = deviceStatus;
    }
}
