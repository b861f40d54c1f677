/*
 * Holds string pairs in insertion order for toJson; putting a key again replaces its value but
 * keeps its first position.
 */
package com.renmevo.yunkan.util;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 请求参数，按加入顺序生成 JSON 对象
 */
public class RequestParams {

    private final Map<String, String> params = new LinkedHashMap<>();

    public RequestParams put(String key, String value) {
        params.put(key, value);
        return this;
    }

    public String toJson() {
        return GsonHolder.toJson(params);
    }
}
