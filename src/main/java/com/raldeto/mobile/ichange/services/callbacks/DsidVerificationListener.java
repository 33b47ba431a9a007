/*
 * Turns the reply of the DSID verification request into one of two event-bus events, so screens
 * learn the outcome by subscribing rather than by holding this listener.
 */
package com.raldeto.mobile.ichange.services.callbacks;

import com.raldeto.mobile.ichange.application.IChangeMobileApplication;
import com.raldeto.mobile.ichange.events.verification.VerificationErrorResult;
import com.raldeto.mobile.ichange.events.verification.VerificationResult;
import com.raldeto.mobile.ichange.services.responses.DSIDVerificationResponse;
import com.raldeto.mobile.ichange.services.responses.ErrorResponse;

/**
 * DSID check reply: success posts VerificationResult, failure VerificationErrorResult.
 */
public class DsidVerificationListener extends BaseRequestListener<DSIDVerificationResponse> {

    public DsidVerificationListener(IChangeMobileApplication context) {
        super(context);
    }

    @Override
    public void onRequestSuccessNoError(DSIDVerificationResponse result) {
        // The whole response goes into the event; nothing is stored locally.
        context.getEventBus().post(new VerificationResult(result));
    }

    @Override
    protected void onEventFail(ErrorResponse response) {
        // The error response is passed on unchanged, for the subscriber to read its code and
        // message.
        context.getEventBus().post(new VerificationErrorResult(response));
    }
}
