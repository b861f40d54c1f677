package com.renmevo.yunkan.event;

/**
 * eventbus 事件基类
 */


public abstract class MessageEvent {
}
