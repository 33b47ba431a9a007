package com.tencent.mm.sdk.openapi;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stands in for the WeChat SDK's WXAPIFactory (no jar is available), and for the WeChat app
 * itself, which is never present here. WeChat counts as not installed until a test calls
 * setWXAppInstalled(true); while it is installed, the requests the app sends are kept and can be
 * read with getSentRequests(). WeChat's answer reaches the app as an intent carrying the int extra
 * EXTRA_ERR_CODE (a test starts the entry activity with it); IWXAPI.handleIntent turns it into a
 * SendMessageToWX.Resp.
 */
public final class WXAPIFactory {

    /** Intent extra holding WeChat's answer code (0 = success) */
    public static final String EXTRA_ERR_CODE = "com.tencent.mm.sdk.openapi.errCode";

    private static volatile boolean installed = false;
    private static final List<BaseReq> sentRequests = Collections.synchronizedList(new ArrayList<BaseReq>());

    private WXAPIFactory() {
    }

    /**
     * appId and checkSignature are ignored, unlike the SDK, which uses them.
     */
    public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
        return new WXAPIStandIn();
    }

    public static void setWXAppInstalled(boolean wxAppInstalled) {
        installed = wxAppInstalled;
    }

    static boolean isInstalled() {
        return installed;
    }

    /**
     * The requests sent to WeChat so far, oldest first.
     */
    public static List<BaseReq> getSentRequests() {
        return sentRequests;
    }
}
