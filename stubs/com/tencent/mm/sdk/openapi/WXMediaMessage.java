package com.tencent.mm.sdk.openapi;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

/**
 * Stands in for the WeChat SDK's WXMediaMessage (no jar is available): what the app shares, a
 * title, a description, a thumbnail (JPEG bytes) and the shared object (an image or a web page).
 */
public class WXMediaMessage {

    public String title;
    public String description;
    public byte[] thumbData;
    public IMediaObject mediaObject;

    /**
     * Stores the bitmap as the thumbnail, compressed to JPEG.
     */
    public void setThumbImage(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 85, out);
        thumbData = out.toByteArray();
    }

    /**
     * The kinds of object a message can carry: WXImageObject, WXWebpageObject.
     */
    public interface IMediaObject {
    }
}
