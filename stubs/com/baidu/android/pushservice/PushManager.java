package com.baidu.android.pushservice;

import android.content.Context;
import android.content.Intent;

import java.util.Random;

/**
 * Stands in for Baidu push's PushManager (no jar is available), and for the push service behind
 * it, which runs inside the app here. startWork binds at once: it answers the app's
 * FrontiaPushMessageReceiver with onBind, error code 0 and the ids of this device (made up once
 * per process). deliverMessage hands a pass-through message to the receiver as the service would.
 * Both answer by a broadcast limited to the app's package with action ACTION_RECEIVE.
 */
public class PushManager {

    public static final String ACTION_RECEIVE = "com.baidu.android.pushservice.action.RECEIVE";

    public static final String EXTRA_METHOD = "method";
    public static final String METHOD_BIND = "onBind";
    public static final String METHOD_MESSAGE = "onMessage";

    public static final String EXTRA_ERROR_CODE = "error_code";
    public static final String EXTRA_APP_ID = "app_id";
    public static final String EXTRA_USER_ID = "user_id";
    public static final String EXTRA_CHANNEL_ID = "channel_id";
    public static final String EXTRA_REQUEST_ID = "request_id";
    public static final String EXTRA_MESSAGE = "message";
    public static final String EXTRA_CUSTOM_CONTENT = "custom_content";

    private static final Random random = new Random();
    private static final String appId = newId();
    private static final String userId = newId();
    private static final String channelId = newId();

    /**
     * Binds the app to the push service; loginType and apiKey are not checked.
     */
    public static void startWork(Context context, int loginType, String apiKey) {
        // Unlike Baidu's push service, binding here never fails: onBind always gets error code 0,
        // even with no network.
        Intent intent = answer(context, METHOD_BIND);
        intent.putExtra(EXTRA_ERROR_CODE, 0);
        intent.putExtra(EXTRA_APP_ID, appId);
        intent.putExtra(EXTRA_USER_ID, userId);
        intent.putExtra(EXTRA_CHANNEL_ID, channelId);
        intent.putExtra(EXTRA_REQUEST_ID, newId());
        context.sendBroadcast(intent);
    }

    /**
     * Delivers a pass-through message (onMessage) to the app, as the push service does when the
     * server pushes one.
     */
    public static void deliverMessage(Context context, String message, String customContent) {
        Intent intent = answer(context, METHOD_MESSAGE);
        intent.putExtra(EXTRA_MESSAGE, message);
        intent.putExtra(EXTRA_CUSTOM_CONTENT, customContent);
        context.sendBroadcast(intent);
    }

    private static Intent answer(Context context, String method) {
        Intent intent = new Intent(ACTION_RECEIVE);
        intent.setPackage(context.getPackageName());
        intent.putExtra(EXTRA_METHOD, method);
        return intent;
    }

    /**
     * A decimal id of up to 18 digits.
     */
    private static String newId() {
        return String.valueOf((random.nextLong() >>> 1) % 1000000000000000000L);
    }
}
