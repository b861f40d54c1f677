/*
 * Event carrying a single ImageInfo, assigned in the constructor and read through the public
 * field.
 */
package com.renmevo.yunkan.event;

import com.renmevo.yunkan.model.ImageInfo;

/**
 * 用于粗选预览页面通知刷新
 */


public class ControlPointEvent extends MessageEvent{

    public ImageInfo imageInfo;

    public ControlPointEvent(ImageInfo imageInfo) {
        this.imageInfo = imageInfo;
    }
}
