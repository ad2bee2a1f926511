package com.base.http.bean;

/**
 * The envelope of every answer from the server: {"code": 0, "msg": "", "data": ...}.
 */
public class Response<T> {
    public int code;
    public String msg;
    public T data;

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
