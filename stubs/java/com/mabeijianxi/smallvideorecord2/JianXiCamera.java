// Stand-in for SmallVideoRecord2 JianXiCamera (not available): where recorded videos are kept.
package com.mabeijianxi.smallvideorecord2;

public class JianXiCamera {
    private static volatile String videoCachePath;

    public static void setVideoCachePath(String path) {
        videoCachePath = path;
    }

    public static String getVideoCachePath() {
        return videoCachePath;
    }

    public static void initialize(boolean isDebug, String logPath) {
    }
}
