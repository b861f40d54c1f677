/*
 * Pairs each equipment record state with a fixed code from 1 to 4, exposed through getIndex and
 * separate from the constant's ordinal.
 */
package com.renmevo.yunkan.ui.equipment.model;

/**
 *设备记录状态
 */

public enum EquipmentRecordState {
    新登记(1),
    进场(2),
    停用(3),
    退场(4);

    private int index;

    EquipmentRecordState(int index) {
        this.index = index;
    }

    public int getIndex() {
        return index;
    }
}
