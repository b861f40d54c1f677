package com.renmevo.yunkan.utils;

import com.renmevo.yunkan.util.DialogUtil;

/**
 * Other name used by some screens for {@link DialogUtil}; all members are inherited.
 */
public class DialogUtils extends DialogUtil {
    private DialogUtils() {
    }
}
