package com.renmevo.yunkan.utils;

/**
 * Other name used by some screens for {@link com.renmevo.yunkan.util.ConvertUtils}; all members
 * are inherited.
 */
public class ConvertUtils extends com.renmevo.yunkan.util.ConvertUtils {
    private ConvertUtils() {
    }
}
