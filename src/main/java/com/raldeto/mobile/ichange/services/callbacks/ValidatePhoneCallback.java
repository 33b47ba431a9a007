/*
 * Maps a phone validation request's result to default-bus events: a failure posts an ErrorWrapper
 * around the error, and a success posts an IdleState.
 */
package com.raldeto.mobile.ichange.services.callbacks;

import com.raldeto.mobile.ichange.application.IChangeMobileApplication;
import com.raldeto.mobile.ichange.results2.ErrorWrapper;
import com.raldeto.mobile.ichange.results2.IdleState;
import com.raldeto.mobile.ichange.services.responses.ErrorResponse;
import com.raldeto.mobile.ichange.services.responses.ValidatePhoneResponse;

import de.greenrobot.event.EventBus;

public class ValidatePhoneCallback extends BaseRequestListener {

    public ValidatePhoneCallback(IChangeMobileApplication context) {
        super(context);
    }

    @Override
    protected void onEventFail(ErrorResponse error) {
        ErrorWrapper wrapper = new ErrorWrapper(error);
        EventBus.getDefault().post(wrapper);
    }

    @Override
    public void onRequestSuccessNoError(Object response) {
        handleValidatePhone((ValidatePhoneResponse) response);
    }

    /**
     * Only the fact of success is signalled; the response is not inspected and nothing is stored.
     */
    public void handleValidatePhone(ValidatePhoneResponse response) {
        IdleState idle = new IdleState();
        EventBus.getDefault().post(idle);
    }
}
