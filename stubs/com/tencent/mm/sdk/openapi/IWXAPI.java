package com.tencent.mm.sdk.openapi;

import android.content.Intent;

/**
 * Stands in for the WeChat SDK's IWXAPI (no jar is available): the app's handle on WeChat, made by
 * WXAPIFactory.createWXAPI.
 */
public interface IWXAPI {

    boolean registerApp(String appId);

    boolean isWXAppInstalled();

    /**
     * Hands an intent WeChat started the app with to the handler; false when it is no WeChat intent.
     */
    boolean handleIntent(Intent intent, IWXAPIEventHandler handler);

    boolean sendReq(BaseReq req);
}
