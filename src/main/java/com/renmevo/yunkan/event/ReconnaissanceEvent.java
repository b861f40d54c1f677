/*
 * Event carrying one url string, assigned by the constructor.
 */
package com.renmevo.yunkan.event;

/**
 * 用于勘察单位录入返回通知 平台进行跳转
 */


public class ReconnaissanceEvent extends MessageEvent{

    public ReconnaissanceEvent(String url) {
        this.url = url;
    }

    public String url;
}
