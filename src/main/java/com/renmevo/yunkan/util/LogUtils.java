package com.renmevo.yunkan.util;

/**
 * Other name used by some screens for {@link LogUtil}; all members are inherited.
 */
public class LogUtils extends LogUtil {
    private LogUtils() {
    }
}
