/*
 * Declares the sharing operations offered through the WeChat SDK: a check that WeChat can be used,
 * callback intent handling, and sending a web page or an image either to a chat session or to the
 * timeline.
 */
package com.raldeto.mobile.ichange.services.sharing;

import android.content.Intent;
import android.graphics.Bitmap;

import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;

public interface WeChatApi {
    boolean isAppSupported();

    boolean handleIntent(Intent intent, IWXAPIEventHandler eventHandler);


    void shareWebpageToSession(String url, String title, String description, Bitmap thumbnail);

    void shareWebpageToTimeline(String url, String title, String description, Bitmap thumbnail);


    void shareImageToSession(Bitmap bitmap);

    void shareImageToTimeline(Bitmap bitmap);
}
