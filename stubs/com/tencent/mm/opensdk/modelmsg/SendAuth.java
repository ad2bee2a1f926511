/*
 * Stand-in for the WeChat Open SDK (see WXAPIFactory): a sign-in request and its answer. The
 * answer carries the user's profile itself, the exchange of its code with WeChat's server being
 * folded into the stand-in.
 */
package com.tencent.mm.opensdk.modelmsg;

public final class SendAuth {
    private SendAuth() {
    }

    public static final class Req {
        public String scope;
        public String state;
    }

    public static final class Resp {
        public static final int ERR_OK = 0;
        public static final int ERR_USER_CANCEL = -2;

        public int errCode;
        public String code;
        public String state;
        public String openid;
        public String nickname;
        public String headimgurl;
        public int sex;
    }
}
