package com.renmevo.yunkan.model;

/**
 * Reply envelope of the older /Gaia/WebAPI/ routes: {"state":bool, "result":string, "code":int,
 * "model":T}. state tells success, result is the message to show, model the payload (filled by
 * GsonHolder only when state is true). code 100 marks a document the server already holds.
 */
public class ResultModel<T> {

    private boolean state;
    private String result;
    private int code;
    private T model;

    public boolean isState() {
        return state;
    }

    public void setState(boolean state) {
        this.state = state;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public T getModel() {
        return model;
    }

    public void setModel(T model) {
        this.model = model;
    }
}
