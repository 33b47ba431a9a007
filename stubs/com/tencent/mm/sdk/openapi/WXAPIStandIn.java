package com.tencent.mm.sdk.openapi;

import android.content.Intent;

/**
 * Part of the WeChat SDK stand-in (see WXAPIFactory): the IWXAPI handed out by createWXAPI. With
 * WeChat not installed, registering and sending fail; sent requests are kept in
 * WXAPIFactory.getSentRequests().
 */
class WXAPIStandIn implements IWXAPI {

    /**
     * Registration is with the WeChat app: it succeeds only while WeChat is installed.
     */
    @Override
    public boolean registerApp(String appId) {
        return WXAPIFactory.isInstalled();
    }

    @Override
    public boolean isWXAppInstalled() {
        return WXAPIFactory.isInstalled();
    }

    @Override
    public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
        if (!intent.hasExtra(WXAPIFactory.EXTRA_ERR_CODE)) {
            return false;
        }
        handler.onResp(new SendMessageToWX.Resp(intent.getIntExtra(WXAPIFactory.EXTRA_ERR_CODE, 0)));
        return true;
    }

    @Override
    public boolean sendReq(BaseReq req) {
        if (!WXAPIFactory.isInstalled()) {
            return false;
        }
        // Thumbnail size and other arguments go unchecked here, unlike the SDK.
        WXAPIFactory.getSentRequests().add(req);
        return true;
    }
}
