/*
 * Relays the outcome of an account-creation call: a successful response is wrapped whole in a
 * NewAccountResult and a failure in an ErrorReply.
 */
package com.raldeto.mobile.ichange.services.callbacks;

import com.raldeto.mobile.ichange.application.IChangeMobileApplication;
import com.raldeto.mobile.ichange.results2.ErrorReply;
import com.raldeto.mobile.ichange.results2.NewAccountResult;
import com.raldeto.mobile.ichange.services.responses.ErrorResponse;
import com.raldeto.mobile.ichange.services.responses.NewAccountResponse;

public class NewAccountRequest2 extends BaseRequestListener<NewAccountResponse> {
    public NewAccountRequest2(IChangeMobileApplication context) {
        super(context);
    }

    @Override
    public void onRequestSuccessNoError(NewAccountResponse result) { handleNewAccount(result);  }

    /**
     * Both outcomes go out through getEventBus(), the same channel the base listener uses for
     * fatal and unauthorized errors.
     */
    @Override
    protected void onEventFail(ErrorResponse response) { context.getEventBus().post(new ErrorReply(response));  }

    public void handleNewAccount(NewAccountResponse result) {
        // Subscribers read the response fields from the wrapper; nothing is stored here.
        context.getEventBus().post(new NewAccountResult(result));
    }
}
