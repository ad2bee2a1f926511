package app.calendar.wechat;

import android.content.Context;

import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * Sign-in with WeChat: the app's handle on WeChat, made on first use, and the screen waiting for
 * the answer. A signed-in user is stored in WeChatAccount.
 */
public final class WeChatSdk {
    public static final String APP_ID = "wx_calendar";

    public static IWXAPI api;
    public static LoginCallback callback;

    /** Told whether a sign-in ended with a user. */
    public interface LoginCallback {
        void onLoginResult(boolean success);
    }

    private WeChatSdk() {
    }

    public static IWXAPI getApi(Context context) {
        if (api == null) {
            api = WXAPIFactory.createWXAPI(context.getApplicationContext(), APP_ID, WeChatSdk::onResp);
        }
        return api;
    }

    /** Asks WeChat to sign the user in; false, and no answer, when WeChat isn't installed. */
    public static boolean login(Context context, LoginCallback loginCallback) {
        IWXAPI wxapi = getApi(context);
        if (!wxapi.isWXAppInstalled()) {
            return false;
        }
        callback = loginCallback;
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = String.valueOf(System.currentTimeMillis());
        return wxapi.sendReq(req);
    }

    static void onResp(SendAuth.Resp resp) {
        boolean success = resp.errCode == SendAuth.Resp.ERR_OK && resp.openid != null && !resp.openid.isEmpty();
        if (success) {
            WeChatAccount.login(resp.openid, resp.nickname, resp.headimgurl, resp.sex);
        }
        LoginCallback loginCallback = callback;
        callback = null;
        if (loginCallback != null) {
            loginCallback.onLoginResult(success);
        }
    }
}
