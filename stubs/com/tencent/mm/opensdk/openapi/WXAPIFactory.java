/*
 * Stand-in for the WeChat Open SDK, a sign-in service that can't be had here. WeChat counts as
 * not installed, and so signs nobody in, until a test's own call to setUser installs it with a
 * user; a sign-in request then answers with that user on the main thread.
 */
package com.tencent.mm.opensdk.openapi;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.tencent.mm.opensdk.modelmsg.SendAuth;

public final class WXAPIFactory {
    private static SendAuth.Resp user;

    private WXAPIFactory() {
    }

    /** Installs WeChat with this user signed in to it; a null openid uninstalls it. */
    public static void setUser(String openid, String nickname, String headimgurl, int sex) {
        if (openid == null) {
            user = null;
            return;
        }
        user = new SendAuth.Resp();
        user.openid = openid;
        user.nickname = nickname;
        user.headimgurl = headimgurl;
        user.sex = sex;
    }

    public static IWXAPI createWXAPI(Context context, String appId, IWXAPIEventHandler handler) {
        return new IWXAPI() {
            private IWXAPIEventHandler target = handler;

            @Override
            public boolean isWXAppInstalled() {
                return user != null;
            }

            @Override
            public boolean openWXApp() {
                return user != null;
            }

            @Override
            public boolean sendReq(SendAuth.Req req) {
                SendAuth.Resp signedIn = user;
                if (signedIn == null || req == null) {
                    return false;
                }
                SendAuth.Resp resp = new SendAuth.Resp();
                resp.errCode = SendAuth.Resp.ERR_OK;
                resp.code = Integer.toHexString((appId + signedIn.openid + req.state).hashCode());
                resp.state = req.state;
                resp.openid = signedIn.openid;
                resp.nickname = signedIn.nickname;
                resp.headimgurl = signedIn.headimgurl;
                resp.sex = signedIn.sex;
                new Handler(Looper.getMainLooper()).post(() -> {
                    if (target != null) {
                        target.onResp(resp);
                    }
                });
                return true;
            }

            @Override
            public void detach() {
                target = null;
            }
        };
    }
}
