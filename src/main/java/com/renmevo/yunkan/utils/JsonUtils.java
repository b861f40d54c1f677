package com.renmevo.yunkan.utils;

/**
 * Other name used by some screens for {@link com.renmevo.yunkan.util.JsonUtils}; all members are
 * inherited.
 */
public class JsonUtils extends com.renmevo.yunkan.util.JsonUtils {
    private JsonUtils() {
    }
}
