package com.zalranor.custom.network;

/**
 * Reply envelope read by UtilGson.parse. data is first read untyped (a list or an object) and
 * then replaced with the converted value.
 */
public class ApiResponse {

    private Object data;

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }
}
