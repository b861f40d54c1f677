// Stand-in for Baidu Face SDK FaceSDKManager (not available): keeps the licence settings and hands out the face tracker.
package com.baidu.aip;

import android.content.Context;

import com.baidu.idl.facesdk.FaceTracker;

public class FaceSDKManager {
    private static FaceSDKManager instance;

    private volatile String licenseId;
    private volatile String licenseFileName;
    private FaceTracker tracker;

    private FaceSDKManager() {
    }

    public static synchronized FaceSDKManager getInstance() {
        if (instance == null) instance = new FaceSDKManager();
        return instance;
    }

    public void init(Context context, String licenseId, String licenseFileName) {
        this.licenseId = licenseId;
        this.licenseFileName = licenseFileName;
    }

    public synchronized FaceTracker getFaceTracker(Context context) {
        if (tracker == null) tracker = new FaceTracker(context);
        return tracker;
    }
}
