/*
 * Stand-in for the WeChat Open SDK, which can't be had here: the app's handle on WeChat, with the
 * members that the app's WeChat wrappers call. See WXAPIFactory.
 */
package com.tencent.mm.opensdk.openapi;

import com.tencent.mm.opensdk.modelmsg.SendAuth;

public interface IWXAPI {
    boolean isWXAppInstalled();

    /** Opens WeChat; false when it isn't installed. */
    boolean openWXApp();

    /** Asks WeChat to sign the user in; the answer reaches the handler given to WXAPIFactory. */
    boolean sendReq(SendAuth.Req req);

    void detach();
}
