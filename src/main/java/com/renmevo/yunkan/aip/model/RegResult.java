/*
 * Holds a successful face-service reply as its raw JSON text, unparsed.
 */
package com.renmevo.yunkan.aip.model;

/**
 * 人脸服务成功时的应答（原样的 JSON 文本，如 {"result":{"user_list":[{"score":…}]}}）。
 */
public class RegResult {

    private final String jsonRes;

    public RegResult(String jsonRes) {
        this.jsonRes = jsonRes;
    }

    public String getJsonRes() {
        return jsonRes;
    }
}
