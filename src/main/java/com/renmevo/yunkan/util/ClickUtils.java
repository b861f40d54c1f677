package com.renmevo.yunkan.util;

/**
 * 防快速点击，同 {@link NoFastClickUtil#isNotFastClick()}: it answers true when at least
 * 500 ms have passed since the previous tap.
 */
public class ClickUtils {

    private ClickUtils() {
    }

    public static boolean isNotFastClick() {
        return NoFastClickUtil.isNotFastClick();
    }
}
