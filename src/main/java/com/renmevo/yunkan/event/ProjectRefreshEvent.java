package com.renmevo.yunkan.event;

/**
 * 刷新项目列表
 */


public class ProjectRefreshEvent extends MessageEvent{
}
