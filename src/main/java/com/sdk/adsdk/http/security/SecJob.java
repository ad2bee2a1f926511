/*
 * Bridges to native encrypt and decrypt routines and adds a string wrapper around decryption.
 */
package com.sdk.adsdk.http.security;

import android.content.Context;
import android.text.TextUtils;

import app.base.AppGlobals;

public class SecJob {

    /***
     * 对参数进行加密，用于向服务器发起请求
     */
    public static native byte[] encrypt(Context context, byte[] data);

    /***
     * 对数据进行解密
     */
    public static native byte[] decrypt(Context context, byte[] data);

    /**
     * Returns an empty string when the application is null, the body is empty or decryption
     * throws, so callers cannot tell a failure from an empty result.
     */
    public static String decryptString(String body) {
        if (AppGlobals.application != null && !TextUtils.isEmpty(body)) {
            try {
                byte[] decryptedBytes = SecJob.decrypt(AppGlobals.application, body.getBytes("UTF-8"));
                return new String(decryptedBytes, "UTF-8");
            } catch (Throwable t) {
                return "";
            }
        }
        return "";
    }
}
