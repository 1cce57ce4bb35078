package com.ixbevia.lib_common.ui.mvp.model;

/**
 * The server's reply envelope {code, msg, data}; code 0 is success.
 */
public class ApiResult<T> {
    private int code;
    private String msg;
    private T data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public T getData() {
        return data;
    }
}
