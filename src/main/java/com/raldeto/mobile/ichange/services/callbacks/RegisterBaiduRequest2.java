/*
 * Wraps the push-registration outcome for subscribers: a successful response becomes a
 * PushRegistrationResult and a failure a PushErrorHolder.
 */
package com.raldeto.mobile.ichange.services.callbacks;

import com.raldeto.mobile.ichange.application.IChangeMobileApplication;
import com.raldeto.mobile.ichange.controller.AppController;
import com.raldeto.mobile.ichange.events.timer.PushErrorHolder;
import com.raldeto.mobile.ichange.events.timer.PushRegistrationResult;
import com.raldeto.mobile.ichange.services.responses.ErrorResponse;
import com.raldeto.mobile.ichange.services.responses.RegisterBaiduResponse;

/**
 * The result and any failure are posted through AppController.getEventBus().
 */
public class RegisterBaiduRequest2 extends BaseRequestListener<RegisterBaiduResponse> {

    public RegisterBaiduRequest2(IChangeMobileApplication context) { super(context); }

    @Override
    public void onRequestSuccessNoError(RegisterBaiduResponse result) { handleRegisterBaidu(result);  }

    @Override
    protected void onEventFail(ErrorResponse response) { AppController.getEventBus().post(new PushErrorHolder(response));  }

    public void handleRegisterBaidu(RegisterBaiduResponse result) {
        // The response object is handed over whole; nothing is stored here.
        AppController.getEventBus().post(new PushRegistrationResult(result));
    }
}
