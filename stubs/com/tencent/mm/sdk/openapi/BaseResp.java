package com.tencent.mm.sdk.openapi;

/**
 * Stands in for the WeChat SDK's BaseResp (no jar is available): WeChat's answer to a request;
 * errCode 0 means success.
 */
public abstract class BaseResp {

    public int errCode;
}
