package com.tencent.mm.sdk.openapi;

/**
 * Stands in for the WeChat SDK's WXWebpageObject (no jar is available): a shared web page.
 */
public class WXWebpageObject implements WXMediaMessage.IMediaObject {

    /**
     * Unlike the SDK class, no constructor takes the url.
     */
    public String webpageUrl;
}
