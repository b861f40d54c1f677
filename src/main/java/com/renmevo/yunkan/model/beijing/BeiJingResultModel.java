/*
 * Holds the regulator platform's reply fields. status tells whether the request went through,
 * message carries the text to show, and result holds the payload typed by T.
 */
package com.renmevo.yunkan.model.beijing;

/**
 * Reply envelope of the Beijing regulator's platform: {"status":bool, "message":string,
 * "result":T}.
 */
public class BeiJingResultModel<T> {

    private boolean status;
    private String message;
    private T result;

    public boolean isStatus() {
        return status;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setResult(T result) {
        this.result = result;
    }
}
