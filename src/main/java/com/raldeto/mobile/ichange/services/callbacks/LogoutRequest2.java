/*
 * Posts a NullResult on AppController's event bus whether logout succeeds or fails, so whatever
 * waits on it carries on either way.
 */
package com.raldeto.mobile.ichange.services.callbacks;

import com.raldeto.mobile.ichange.application.IChangeMobileApplication;
import com.raldeto.mobile.ichange.controller.AppController;
import com.raldeto.mobile.ichange.markers.NullResult;
import com.raldeto.mobile.ichange.services.responses.ErrorResponse;
import com.raldeto.mobile.ichange.services.responses.LogoutResponse;

public class LogoutRequest2 extends BaseRequestListener<LogoutResponse> {
    public LogoutRequest2(IChangeMobileApplication context) {
        super(context);
    }

    @Override
    public void onRequestSuccessNoError(LogoutResponse result) {
        handleLogout(result);
    }

    @Override
    protected void onEventFail(ErrorResponse response) {
        AppController.getEventBus().post(new NullResult());
    }

    public void handleLogout(LogoutResponse result){
        // The response is not read; the failure path posts the same event.
        AppController.getEventBus().post(new NullResult());
    }

}
