package com.tencent.mm.sdk.openapi;

/**
 * Stands in for the WeChat SDK's SendMessageToWX (no jar is available): sending a message to a
 * WeChat chat (Req) and WeChat's answer (Resp).
 */
public final class SendMessageToWX {

    /** Request type of a message sent to WeChat */
    static final int TYPE = 2;

    private SendMessageToWX() {
    }

    public static class Req extends BaseReq {

        public static final int WXSceneSession = 0;
        public static final int WXSceneTimeline = 1;

        public WXMediaMessage message;
        public int scene;

        @Override
        public int getType() {
            return TYPE;
        }
    }

    public static class Resp extends BaseResp {

        public Resp(int errCode) {
            this.errCode = errCode;
        }
    }
}
