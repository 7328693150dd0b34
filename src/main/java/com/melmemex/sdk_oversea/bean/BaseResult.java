package com.melmemex.sdk_oversea.bean;

import com.google.gson.annotations.Expose;

/**
 * A server answer: code 0 is success, msg the server's message, result the payload. The fields
 * are marked @Expose because the pay client parses with Gson's expose filter. code stays -1 until
 * an answer sets it.
 */
public class BaseResult<T> {

    @Expose
    private int code = -1;

    @Expose
    private String msg;

    @Expose
    private T result;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public T getResult() {
        return result;
    }
}
