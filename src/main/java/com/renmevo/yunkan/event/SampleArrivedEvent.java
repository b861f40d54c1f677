package com.renmevo.yunkan.event;

/**
 * 监听样品到达事件，刷新列表
 */


public class SampleArrivedEvent extends MessageEvent{
}
