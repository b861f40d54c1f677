package com.renmevo.yunkan.util;

/**
 * Other name used by some screens for {@link ToastUtil}; all members are inherited.
 */
public class ToastUtils extends ToastUtil {
    private ToastUtils() {
    }
}
