/*
 * Wraps a reply: a success flag, a message, an error code, a count and a payload of type T.
 * Nothing here ties these fields together. Setting IsSuccess to false does not clear Data, and
 * ErrorCode stays 0 unless it is set.
 */
package com.renmevo.yunkan.model;

public class ResultEntity<T> {

    private boolean IsSuccess;
    private String Msg;
    private T Data;
    private int ErrorCode;

    /**
     * Kept apart from Data. It is not derived from the size of any list held in Data.
     */
    private int count;

    public boolean isSuccess() {
        return IsSuccess;
    }

    public void setSuccess(boolean success) {
        IsSuccess = success;
    }

    public String getMsg() {
        return Msg;
    }

    public void setMsg(String msg) {
        Msg = msg;
    }

    public T getData() {
        return Data;
    }

    public void setData(T data) {
        Data = data;
    }

    public int getErrorCode() {
        return ErrorCode;
    }

    public void setErrorCode(int errorCode) {
        ErrorCode = errorCode;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
