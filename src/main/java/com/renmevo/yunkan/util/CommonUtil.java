package com.renmevo.yunkan.util;

/**
 * Other name used by some screens for {@link ConvertUtils}; all members are inherited.
 */
public class CommonUtil extends ConvertUtils {
    private CommonUtil() {
    }
}
