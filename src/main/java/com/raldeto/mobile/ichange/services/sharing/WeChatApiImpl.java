/*
 * Sends images and web page links to WeChat through the SDK's IWXAPI, which is created and
 * registered once in a lazily built singleton. Each share builds a WXMediaMessage and wraps it in
 * a SendMessageToWX request with a transaction id from buildTransaction. It then sets the scene
 * from the timeline flag and sends the request. The four public share methods differ only in the
 * content type and that flag.
 */
package com.raldeto.mobile.ichange.services.sharing;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.util.Log;

import com.raldeto.mobile.ichange.ui.util.ViewBitmapUtils;
import com.tencent.mm.sdk.openapi.WXImageObject;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.tencent.mm.sdk.openapi.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.io.ByteArrayOutputStream;

public class WeChatApiImpl implements WeChatApi {

    private static final int THUMB_SIZE = 400;

    private static WeChatApi instance;

    private IWXAPI api;

    private WeChatApiImpl(Context context) {
        api = WXAPIFactory.createWXAPI(context, null, false);
        api.registerApp("YOUR_WECHAT_APP_ID");
    }

    /**
     * The context passed on the first call is the one the API is built with; contexts from later
     * calls are ignored.
     */
    public static WeChatApi getInstance(Context context) {
        if (instance == null) {
            instance = new WeChatApiImpl(context);
        }

        return instance;
    }

    @Override
    public boolean isAppSupported() {
        return api.isWXAppInstalled();
    }

    @Override
    public boolean handleIntent(Intent intent, IWXAPIEventHandler eventHandler) {
        return api.handleIntent(intent, eventHandler);
    }

    @Override
    public void shareImageToTimeline(Bitmap image) {
        sendImage(image, true);
    }

    @Override
    public void shareImageToSession(Bitmap image) {
        sendImage(image, false);
    }

    private void sendImage(Bitmap image, boolean shareToTimeline) {
        final ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // Quality 100 keeps the full image; only the thumbnail below is scaled down.
        image.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        final WXImageObject imgObj = new WXImageObject(baos.toByteArray());
        try {
            baos.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        final WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = imgObj;
        int width = image.getWidth();
        int height = image.getHeight();
        int destWidth = THUMB_SIZE;

        // Keeps the aspect ratio at a width of 400, e.g. a 1200x900 image gives 400*900/1200 =
        // 300; multiplying before dividing avoids losing precision in integer division.
        final int destHeight = computeThumbHeight(width, height);

        Bitmap thumbBmp = ViewBitmapUtils.scaleBitmap(image, destWidth, destHeight);
        // The source bitmap is recycled here, so callers must not draw or reuse it after sharing
        // an image.
        image.recycle();

        if (thumbBmp != null) {
            msg.thumbData = ViewBitmapUtils.bitmapToByteArray(thumbBmp, true);
        }  else {
            Log.d(WeChatApiImpl.class.getName(), "Thumbnail is null");
            msg.thumbData = null;
        }

        final SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("img");
        req.message = msg;
        // Scene 1 sends to the timeline and 0 to a single chat session, matching the two public
        // entry points.
        if(shareToTimeline) {
            req.scene = 1;
        } else {
            req.scene = 0;
        }

        api.sendReq(req);
    }

    @Override
    public void shareWebpageToTimeline(String url, String title, String description, Bitmap bitmap) {
        shareWebpage(url, title, description, bitmap, true);
    }

    @Override
    public void shareWebpageToSession(String url, String title, String description, Bitmap bitmap) {
        shareWebpage(url, title, description, bitmap, false);
    }

    public void shareWebpage(String url, String title, String description, Bitmap bitmap, boolean shareToTimeline) {
         WXMediaMessage msg = new WXMediaMessage();
         msg.title = title;
         msg.description = description;
         // The bitmap is passed straight to setThumbImage and is not recycled here, so the caller
         // keeps ownership of it.
         msg.setThumbImage(bitmap);

         WXWebpageObject webpageObject = new WXWebpageObject();
         webpageObject.webpageUrl = url;
         msg.mediaObject = webpageObject;

         final SendMessageToWX.Req req = new SendMessageToWX.Req();
         req.transaction = buildTransaction("webpage");
         req.message = msg;
         if(shareToTimeline) {
             req.scene = 1;
         } else {
             req.scene = 0;
         }

        api.sendReq(req);
    }

    private String buildTransaction(final String type) {
        // The type prefix plus the current milliseconds, e.g. "img" followed by the millisecond
        // count; a null type yields the digits alone.
        return ((type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis());
    }

    private int computeThumbHeight(int width, int height) {
        return THUMB_SIZE * height / width;
    }
}
