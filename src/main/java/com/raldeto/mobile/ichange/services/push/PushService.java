/*
 * Lazily created singleton around the Baidu SDK. The constructor initializes Frontia with the
 * application once, and startPush asks PushManager to start binding with the manifest "api_key"
 * unless PushPreferences already records a bind. The bind result is reported to the receiver's
 * onBind, which stores it.
 */
package com.raldeto.mobile.ichange.services.push;

import android.content.Context;

import com.baidu.android.pushservice.PushManager;
import com.baidu.frontia.FrontiaApplication;
import com.raldeto.mobile.ichange.application.IChangeMobileApplication;

public class PushService {

    private static final String TAG = PushService.class.getSimpleName();
    private static PushService instance;
    private IChangeMobileApplication app;

    /**
     * The app argument is used only on the first call; later calls return the existing instance
     * and ignore it.
     */
    public static PushService getInstance(IChangeMobileApplication app) {
        if (instance == null) {
            instance = new PushService(app);
        }
        return instance;
    }

    private PushService(IChangeMobileApplication app) {

        this.app = app;
        FrontiaApplication.initFrontiaApplication(app);
    }

    public void startPush(Context context) {

        if (!PushPreferences.isBound(context)) {
            // The key is null when the manifest meta-data lacks "api_key", and it is passed to
            // startWork as is.
            String apiKey = PushPreferences.getMetaData(context, "api_key");
            PushManager.startWork(context, 0, apiKey);
        }
    }
}
