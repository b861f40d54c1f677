package com.renmevo.yunkan.event;

import com.renmevo.yunkan.model.VideoInfo;

/**
 * A video recorded (type 0) or removed (type 1) for the section-line and sediment editors.
 */
public class VideoEvent extends MessageEvent {
    public int type;
    public VideoInfo videoInfo;
}
