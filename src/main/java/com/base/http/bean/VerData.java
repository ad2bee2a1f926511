package com.base.http.bean;

/**
 * A payload with its version, as the server sends it: {"ver": 3, "data": ...}. The version lets
 * the app keep a cached copy until the server's changes.
 */
public class VerData<T> {
    public int ver;
    public T data;

    public int getVer() {
        return ver;
    }

    public T getData() {
        return data;
    }
}
