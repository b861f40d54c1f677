/*
 * Pairs each equipment work state with a code from 1 to 3 through getIndex; ordinal() is one
 * lower, so 闲置 has ordinal 1 but index 2.
 */
package com.renmevo.yunkan.ui.equipment.model;

/**
 * 设备状态
 */

public enum EquipmentState {
    作业(1),
    闲置(2),
    停用(3);

    private int index;

    EquipmentState(int index) {
        this.index = index;
    }

    public int getIndex() {
        return index;
    }
}
