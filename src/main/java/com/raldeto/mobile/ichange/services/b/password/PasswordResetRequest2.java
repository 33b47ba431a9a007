/*
 * Listens for the password reset call and turns its outcome into marker events with no data
 * attached. They are posted through the application's own bus from context.getEventBus() rather
 * than EventBus.getDefault(), so subscribers must register there.
 */
package com.raldeto.mobile.ichange.services.b.password;

import com.raldeto.mobile.ichange.application.IChangeMobileApplication;
import com.raldeto.mobile.ichange.pairs.PairMarker;
import com.raldeto.mobile.ichange.pairs.QuietMarker;
import com.raldeto.mobile.ichange.services.callbacks.BaseRequestListener;
import com.raldeto.mobile.ichange.services.responses.ErrorResponse;
import com.raldeto.mobile.ichange.services.responses.password.PasswordResetResponse;

/**
 * Reports the password reset outcome on the event bus: QuietMarker on success and PairMarker on
 * failure.
 */
public class PasswordResetRequest2 extends BaseRequestListener {

    public static final String TAG = PasswordResetRequest2.class.getName();

    public PasswordResetRequest2(IChangeMobileApplication _context) {
        super(_context);
    }

    @Override
    public void onRequestSuccessNoError(Object response) {
        // The cast requires a PasswordResetResponse; handleResponse then ignores its contents, so
        // any successful reply counts as a reset.
        handleResponse((PasswordResetResponse) response);
    }

    ///////////////////////////////////////////////////////
    // Messages Handlers
    //////////////////////////////////////////////////////

    public void handleResponse(PasswordResetResponse response) {
        context.getEventBus().post( new QuietMarker());
    }

    @Override
    protected void onEventFail(ErrorResponse error) {
        // The error details are dropped; subscribers learn only that the reset failed.
        context.getEventBus().post( new PairMarker());
    }
}
