/*
 * Lists the hole setting-out states, each carrying a fixed integer index from 1 to 10 in
 * declaration order.
 */
package com.renmevo.yunkan.ui.lofting.model;

/**
 * 孔放样状态
 */

public enum HoleLoftingState {
    设计(1),已放样(2),已开孔(3),进行中(4),已终孔(5),已封孔(6),已复测(7),无法施工(8),已废孔(9),无法测量(10);
    /**
     * The value returned by getIndex; for example 已放样 holds 2.
     */
    private int index;
    private HoleLoftingState(int i)
    {
        index=i;
    }

    public int getIndex() {
        return index;
    }
}
