package com.renmevo.yunkan.http;

import com.lzy.okgo.callback.AbsCallback;
import com.renmevo.yunkan.network.OkUtil;

/**
 * The request helper of the map, section-line and sediment screens. It is the same client as
 * OkUtil under the names those screens use.
 */
public class HttpClient {

    private static final HttpClient instance = new HttpClient();

    private HttpClient() {
    }

    public static HttpClient getInstance() {
        return instance;
    }

    public void get(String url, Object tag, AbsCallback<String> callback) {
        OkUtil.getInstance().getJson(url, tag, callback);
    }

    /**
     * Posts json as the raw request body.
     */
    public void post(String url, String json, Object tag, AbsCallback<String> callback) {
        OkUtil.getInstance().postJson(url, json, tag, callback);
    }

    public void postJson(String url, String json, Object tag, AbsCallback<String> callback) {
        OkUtil.getInstance().postJson(url, json, tag, callback);
    }

    public void cancel(Object tag) {
        OkUtil.getInstance().cancelTag(tag);
    }
}
