// Stand-in for SmallVideoRecord2 DeviceUtils (not available): device checks.
package com.mabeijianxi.smallvideorecord2;

import android.os.Build;

import java.util.Locale;

public class DeviceUtils {
    public static boolean isZte() {
        return String.valueOf(Build.MANUFACTURER).toLowerCase(Locale.US).contains("zte")
                || String.valueOf(Build.MODEL).toLowerCase(Locale.US).contains("zte");
    }
}
