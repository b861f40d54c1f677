// Stand-in for SmallVideoRecord2 MediaRecorderConfig (not available): the settings of one recording.
package com.mabeijianxi.smallvideorecord2.model;

import java.io.Serializable;

/**
 * Of these settings only captureThumbnailsTime has a getter and is read, while the library's
 * recorder applies the size, time, frame rate and bitrate settings when it records.
 */
public final class MediaRecorderConfig implements Serializable {
    private final boolean fullScreen;
    private final int smallVideoWidth;
    private final int smallVideoHeight;
    private final int recordTimeMax;
    private final int recordTimeMin;
    private final int maxFrameRate;
    private final int videoBitrate;
    private final int captureThumbnailsTime;

    private MediaRecorderConfig(Buidler b) {
        fullScreen = b.fullScreen;
        smallVideoWidth = b.smallVideoWidth;
        smallVideoHeight = b.smallVideoHeight;
        recordTimeMax = b.recordTimeMax;
        recordTimeMin = b.recordTimeMin;
        maxFrameRate = b.maxFrameRate;
        videoBitrate = b.videoBitrate;
        captureThumbnailsTime = b.captureThumbnailsTime;
    }

    /** Second of the video the thumbnail is taken at. */
    public int getCaptureThumbnailsTime() {
        return captureThumbnailsTime;
    }

    public static class Buidler {
        private boolean fullScreen;
        private int smallVideoWidth;
        private int smallVideoHeight;
        private int recordTimeMax;
        private int recordTimeMin;
        private int maxFrameRate;
        private int videoBitrate;
        private int captureThumbnailsTime = 1;

        public Buidler fullScreen(boolean fullScreen) {
            this.fullScreen = fullScreen;
            return this;
        }

        public Buidler smallVideoWidth(int width) {
            this.smallVideoWidth = width;
            return this;
        }

        public Buidler smallVideoHeight(int height) {
            this.smallVideoHeight = height;
            return this;
        }

        public Buidler recordTimeMax(int ms) {
            this.recordTimeMax = ms;
            return this;
        }

        public Buidler recordTimeMin(int ms) {
            this.recordTimeMin = ms;
            return this;
        }

        public Buidler maxFrameRate(int fps) {
            this.maxFrameRate = fps;
            return this;
        }

        public Buidler videoBitrate(int bitrate) {
            this.videoBitrate = bitrate;
            return this;
        }

        public Buidler captureThumbnailsTime(int second) {
            this.captureThumbnailsTime = second;
            return this;
        }

        public MediaRecorderConfig build() {
            return new MediaRecorderConfig(this);
        }
    }
}
