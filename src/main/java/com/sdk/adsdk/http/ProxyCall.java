/*
 * Wraps a Request so that each enqueue rebuilds its parameters, optionally folds them into a JSON
 * envelope and an encrypted body, and hands the result to the HTTP executor with a
 * ResponseCallback. setRequest must come before enqueue, because enqueue uses the request without
 * a check. The params map is reused by every enqueue on this instance and cleared at the start of
 * each. The built map then replaces request.extraParams, which is why the next run first restores
 * defaultParams.
 */
package com.sdk.adsdk.http;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;
import android.util.ArrayMap;

import com.sdk.adsdk.http.security.SecJob;

import java.io.IOException;
import java.util.Map;

import lib.ad.sdk.http.Call;
import lib.ad.sdk.http.Callback;
import lib.ad.sdk.http.Executor;
import lib.ad.sdk.http.Request;
import lib.ad.sdk.http.RequestExecutors;
import lib.ad.sdk.http.ResponseCallback;
import lib.ad.sdk.http.impl.HttpExecutor;
import app.device.DeviceUtils;
import app.base.AppGlobals;
import app.base.util.JsonUtils;

/**
 * 代理的Call，完成参数加密处理+增加json入参
 */
public class ProxyCall<T> implements Call<T> {
    public Request request;
    /**
     * Defaults to the direct executor; enqueue casts it to HttpExecutor.
     */
    public Executor executor = RequestExecutors.DIRECT;

    public Map<String, String> params = new ArrayMap<>();

    @Override
    public Call<T> setRequest(Request request) {
        this.request = request;
        return this;
    }

    @Override
    public void enqueue(Callback<T> cb) {
        // A null callback makes the call a silent no-op, and no request is sent.
        if (cb == null) return;
        boolean encrypted = false;

        // 每次请求前都还原为默认参数
        request.extraParams.clear();
        // Without this reset, a second enqueue of the same Request would wrap the previous run's
        // output (such as a lone body entry) instead of the business parameters.
        request.extraParams.putAll(request.defaultParams);
        params.clear();

        if (!checkNetworkAvailable()) {
            cb.onFailure(this, new IOException("do not have active network"));
            return;
        }

        // Any throwable while building parameters is swallowed and the request still goes out. A
        // throw before the final copy leaves extraParams at the restored defaults.
        try {
            if (request.skipCommonParams) {
                params.putAll(request.extraParams);
                // 如果不需要公共参数，则不加密
            } else {
                // A non-zero mode sends the parameters unchanged and unencrypted; mode 0 is the
                // post path that builds the JSON envelope.
                if (request.mode != 0) {
                    params.putAll(request.extraParams);
                } else { // post
                    if (!TextUtils.isEmpty(request.postController)) {
                        params.put("postController", request.postController);
                    }
                    if (!TextUtils.isEmpty(request.postMethod)) {
                        params.put("postMethod", request.postMethod);
                    }

                    // 添加公共参数
                    if (!request.skipCommonParams) {
                        String commonParams = DeviceUtils.getCommonParamsJson();
                        params.put("commonParamJson", commonParams);
                    }

                    // 添加业务json
                    String extraParamsJson = JsonUtils.toJson(request.extraParams);
                    params.put("extraParamJson", extraParamsJson);
                    // With encryptMode 1 the envelope (postController, postMethod,
                    // commonParamJson, extraParamJson) is serialized, encrypted as UTF-8 and sent
                    // as the only parameter, body. If the application is null or encryption
                    // throws, body is sent as an empty string.
                    if (request.encryptMode == 1) {
                        // 对所有业务参数加密，加入body内
                        encrypted = true;
                        String bodyJson = "";
                        if (!params.isEmpty()) { // 如果本来为空，不加密
                            String body = JsonUtils.toJson(params);
                            if (AppGlobals.application != null && !TextUtils.isEmpty(body)) {
                                try {
                                    byte[] encryptedBytes = SecJob.encrypt(AppGlobals.application, body.getBytes("UTF-8"));
                                    bodyJson = new String(encryptedBytes, "UTF-8");
                                } catch (Throwable ignored) {
                                }
                            }
                            // 清空所有参数，只上传body参数
                            params.clear();
                        }
                        params.put("body", bodyJson);
                    }
                }
            }

            request.extraParams.clear();
            request.extraParams.putAll(params);
        } catch (Throwable ignored) {
            // 参数处理失败时仍然发起请求
        }

        ResponseCallback responseCallback;
        try {
            // Passes on whether this request went out encrypted, for use when the response is
            // handled.
            responseCallback = new ResponseCallback(this, encrypted, cb);
        } catch (Exception t) {
            cb.onFailure(this, t);
            return;
        }
        HttpExecutor httpExecutor = (HttpExecutor) executor;
        try {
            httpExecutor.execute(request, responseCallback);
        } catch (Exception t) {
            cb.onFailure(this, t);
        }
    }

    /**
     * Returns true only for an active, connected network; any throwable, such as one from a null
     * application, counts as no network.
     */
    private boolean checkNetworkAvailable() {
        boolean isAvailable = false;
        try {
            ConnectivityManager cm = (ConnectivityManager) AppGlobals.application.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = cm.getActiveNetworkInfo();
            if (networkInfo != null && networkInfo.isConnected()) {
                isAvailable = true;
            }
        } catch (Throwable ignored) {

        }
        return isAvailable;
    }
}
