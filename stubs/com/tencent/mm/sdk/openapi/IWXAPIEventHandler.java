package com.tencent.mm.sdk.openapi;

/**
 * Stands in for the WeChat SDK's IWXAPIEventHandler (no jar is available): what IWXAPI.handleIntent
 * calls with a request or response that WeChat sent back to the app.
 */
public interface IWXAPIEventHandler {

    void onReq(BaseReq req);

    void onResp(BaseResp resp);
}
