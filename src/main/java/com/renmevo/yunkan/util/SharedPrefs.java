package com.renmevo.yunkan.util;

/**
 * Other name used by some screens for {@link SPUtil}; all members are inherited.
 */
public class SharedPrefs extends SPUtil {
    private SharedPrefs() {
    }
}
