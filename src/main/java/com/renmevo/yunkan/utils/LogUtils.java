package com.renmevo.yunkan.utils;

import com.renmevo.yunkan.util.LogUtil;

/**
 * Other name used by some screens for {@link LogUtil}; all members are inherited.
 */
public class LogUtils extends LogUtil {
    private LogUtils() {
    }
}
