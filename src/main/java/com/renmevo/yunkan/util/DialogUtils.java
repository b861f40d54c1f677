package com.renmevo.yunkan.util;

/**
 * Other name used by some screens for {@link DialogUtil}; all members are inherited.
 */
public class DialogUtils extends DialogUtil {
    private DialogUtils() {
    }
}
