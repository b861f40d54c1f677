package com.renmevo.yunkan.utils;

import com.renmevo.yunkan.util.ToastUtil;

/**
 * Other name used by some screens for {@link ToastUtil}; all members are inherited.
 */
public class ToastUtils extends ToastUtil {
    private ToastUtils() {
    }
}
