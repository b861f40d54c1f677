/*
 * Event carrying one int image height, assigned by the constructor.
 */
package com.renmevo.yunkan.event;

/**
 * 岩心拍摄页面通知岩心拍摄实时图片高度
 */


public class CoreImageEvent extends MessageEvent {
    public CoreImageEvent(int imageHeight) {
        this.imageHeight = imageHeight;
    }

    public int imageHeight;
}
