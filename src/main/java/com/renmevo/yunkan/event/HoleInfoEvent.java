/*
 * Event carrying a HoleInfo set by the constructor and an int type that stays 0 unless the sender
 * assigns it.
 */
package com.renmevo.yunkan.event;

import com.renmevo.yunkan.ui.hole.model.HoleInfo;

/**
 * 通知 钻孔概述 页面刷新
 */


public class HoleInfoEvent extends MessageEvent{


    public HoleInfo holeInfo;
    public int type;

    public HoleInfoEvent(HoleInfo holeInfo) {
        this.holeInfo = holeInfo;
    }
}
