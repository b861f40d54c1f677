package com.renmevo.yunkan.util;

/**
 * 防快速点击，同 {@link NoFastClickUtil#isFastClick()}: both methods answer true when at least
 * 500 ms have passed since the previous tap.
 */
public class ClickUtils {

    private ClickUtils() {
    }

    public static boolean isFastClick() {
        return NoFastClickUtil.isFastClick();
    }

    public static boolean isNotFastClick() {
        return NoFastClickUtil.isFastClick();
    }
}
