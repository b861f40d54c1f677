/*
 * Receives either a typed result or a FaceError for one request.
 */
package com.renmevo.yunkan.aip.utils;

import com.renmevo.yunkan.aip.exception.FaceError;

/**
 * 人脸服务请求的结果，在主线程回调。
 */
public interface OnResultListener<T> {

    void onResult(T result);

    void onError(FaceError error);
}
