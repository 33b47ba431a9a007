package com.tencent.mm.sdk.openapi;

/**
 * Stands in for the WeChat SDK's WXImageObject (no jar is available): a shared image, as its
 * encoded bytes.
 */
public class WXImageObject implements WXMediaMessage.IMediaObject {

    public byte[] imageData;

    public WXImageObject(byte[] imageData) {
        this.imageData = imageData;
    }
}
