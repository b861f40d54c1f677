/*
 * Carries a face-service error code and its message. Negative codes mark local network or parse
 * failures; other codes come from the reply's error_code.
 */
package com.renmevo.yunkan.aip.exception;

/**
 * 人脸服务的错误：服务返回的 error_code/error_msg，或网络、解析失败。
 */
public class FaceError extends Exception {

    /** 网络请求失败 */
    public static final int NETWORK_REQUEST_ERROR = -1;
    /** 应答无法解析 */
    public static final int JSON_PARSE_ERROR = -2;

    private final int errorCode;
    private final String errorMessage;

    public FaceError(int errorCode, String errorMessage) {
        this(errorCode, errorMessage, null);
    }

    public FaceError(int errorCode, String errorMessage, Throwable cause) {
        // The Exception message joins both parts, as in "-2: x", while getErrorMessage returns
        // only the message.
        super(errorCode + ": " + errorMessage, cause);
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
