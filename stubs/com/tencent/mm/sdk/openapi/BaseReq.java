package com.tencent.mm.sdk.openapi;

/**
 * Stands in for the WeChat SDK's BaseReq (no jar is available): a request between the app and
 * WeChat, with the transaction id the app gives it.
 */
public abstract class BaseReq {

    public String transaction;

    public abstract int getType();
}
