/*
 * Static shortcut that forwards to StatusBarUtil.setColorNoTranslucent; the private constructor
 * prevents instances.
 */
package com.zalranor.comlib.base;

import android.app.Activity;

/**
 * 状态栏颜色设置，同 {@link StatusBarUtil#setColorNoTranslucent}
 */
public class StatusBar {

    private StatusBar() {
    }

    public static void setColor(Activity activity, int color) {
        StatusBarUtil.setColorNoTranslucent(activity, color);
    }
}
