package com.renmevo.yunkan.util;

/**
 * Other name used by some screens for {@link JsonUtils}; all members are inherited.
 */
public class JsonUtil extends JsonUtils {
    private JsonUtil() {
    }
}
