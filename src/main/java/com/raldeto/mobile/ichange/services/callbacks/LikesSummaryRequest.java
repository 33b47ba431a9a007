/*
 * Posts the likes summary payload as a sticky event on the default EventBus, so subscribers that
 * register later still get the last value; failures reach no subscriber from here, though the base
 * listener still posts its fatal and unauthorized events.
 */
package com.raldeto.mobile.ichange.services.callbacks;

import com.raldeto.mobile.ichange.application.IChangeMobileApplication;
import com.raldeto.mobile.ichange.services.responses.ErrorResponse;
import com.raldeto.mobile.ichange.services.responses.likes.LikesSummaryResponse;

import de.greenrobot.event.EventBus;

public class LikesSummaryRequest extends BaseRequestListener<LikesSummaryResponse> {
    public LikesSummaryRequest(IChangeMobileApplication context) {
        super(context);
    }

    @Override
    protected void onEventFail(ErrorResponse response) {
        // Do not notify user

    }

    @Override
    public void onRequestSuccessNoError(LikesSummaryResponse result) {
        handleLikesSummary(result);
    }

    public void handleLikesSummary(LikesSummaryResponse result){
        EventBus.getDefault().postSticky(result.getPayload());
    }
}
