package com.renmevo.yunkan.ui.staticexploration.event;

import com.renmevo.yunkan.event.MessageEvent;

/**
 * 标定参数
 * ClassName:CalibrationParameterEvent
 * Package:com.renmevo.yunkan.ui.staticexploration.event
 */
public class CalibrationParameterEvent extends MessageEvent {
}
