package com.baidu.frontia.api;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.baidu.android.pushservice.PushManager;

import java.util.List;

/**
 * Stands in for Baidu Frontia's FrontiaPushMessageReceiver (no jar is available): the broadcast
 * receiver through which the push service answers the app. It takes the broadcasts the stand-in
 * PushManager sends (action PushManager.ACTION_RECEIVE, so the app's subclass must be declared in
 * the manifest with that action) and calls onBind or onMessage. The other callbacks answer calls
 * the app never makes (tags, unbinding).
 */
public abstract class FrontiaPushMessageReceiver extends BroadcastReceiver {

    /**
     * Only onBind and onMessage are ever called here; onNotificationClicked, which Baidu's
     * receiver calls when a notification is tapped, never is.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        String method = intent.getStringExtra(PushManager.EXTRA_METHOD);
        if (PushManager.METHOD_BIND.equals(method)) {
            onBind(context, intent.getIntExtra(PushManager.EXTRA_ERROR_CODE, 0),
                    intent.getStringExtra(PushManager.EXTRA_APP_ID), intent.getStringExtra(PushManager.EXTRA_USER_ID),
                    intent.getStringExtra(PushManager.EXTRA_CHANNEL_ID), intent.getStringExtra(PushManager.EXTRA_REQUEST_ID));
        } else if (PushManager.METHOD_MESSAGE.equals(method)) {
            onMessage(context, intent.getStringExtra(PushManager.EXTRA_MESSAGE),
                    intent.getStringExtra(PushManager.EXTRA_CUSTOM_CONTENT));
        }
    }

    public abstract void onBind(Context context, int errorCode, String appId, String userId, String channelId,
            String requestId);

    public abstract void onMessage(Context context, String message, String customContentString);

    public abstract void onNotificationClicked(Context context, String title, String description,
            String customContentString);

    public abstract void onSetTags(Context context, int errorCode, List<String> successTags, List<String> failTags,
            String requestId);

    public abstract void onDelTags(Context context, int errorCode, List<String> successTags, List<String> failTags,
            String requestId);

    public abstract void onListTags(Context context, int errorCode, List<String> tags, String requestId);

    public abstract void onUnbind(Context context, int errorCode, String requestId);
}
