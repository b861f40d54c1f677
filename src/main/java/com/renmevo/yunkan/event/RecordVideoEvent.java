/*
 * Has no constructor; the sender fills videoInfo and msg directly.
 */
package com.renmevo.yunkan.event;

import com.renmevo.yunkan.model.VideoInfo;

/**
 * 用于视频录制页面 通知判别
 */


public class RecordVideoEvent extends MessageEvent{
    public VideoInfo videoInfo;
    public int msg;
}
