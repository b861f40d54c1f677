package com.lzy.imagepicker.util;

/**
 * 防快速点击：与应用的 {@link com.renmevo.yunkan.util.NoFastClickUtil} 相同（共用同一个上次点击时间）。
 */
public class NoFastClickUtil {

    private NoFastClickUtil() {
    }

    /** 距上次点击不少于 500 ms 时返回 true */
    public static boolean isNotFastClick() {
        return com.renmevo.yunkan.util.NoFastClickUtil.isNotFastClick();
    }
}
