package com.renmevo.yunkan.event;

/**
 * 样品送检页面，设置完相关参数后
 * 通知样品展示列表刷新
 */


public class SampleSendEvent extends MessageEvent{

}
