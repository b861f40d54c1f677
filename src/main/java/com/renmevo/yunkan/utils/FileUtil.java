package com.renmevo.yunkan.utils;

/**
 * Other name used by some screens for {@link com.renmevo.yunkan.util.FileUtil}; all members are
 * inherited.
 */
public class FileUtil extends com.renmevo.yunkan.util.FileUtil {
    private FileUtil() {
    }
}
