/*
 * Requests a shareable URL for a summary and publishes the result on the default EventBus. Success
 * posts a SingleTextHolder carrying the URL. Otherwise an ErrorResponseCarrier is posted, built
 * either from the server's error or, when the payload is missing, from a generic unknown-error
 * message.
 */
package com.raldeto.mobile.ichange.services.b.summary;

import de.greenrobot.event.EventBus;

import com.raldeto.mobile.ichange.R;
import com.raldeto.mobile.ichange.application.IChangeMobileApplication;
import com.raldeto.mobile.ichange.summaries.ErrorResponseCarrier;
import com.raldeto.mobile.ichange.summaries.SingleTextHolder;
import com.raldeto.mobile.ichange.services.callbacks.BaseRequestListener;
import com.raldeto.mobile.ichange.services.responses.ErrorResponse;
import com.raldeto.mobile.ichange.services.responses.summary.GetSummaryShareUrlResponse;

public class SummaryShareUrlRequest extends BaseRequestListener {

    public SummaryShareUrlRequest(IChangeMobileApplication _context) {
        super(_context);
    }

    
    ///////////////////////////////////////////////////////
    // Messages Handlers
    //////////////////////////////////////////////////////

    public void handleResponse(GetSummaryShareUrlResponse response) {
        if(response.getPayload() != null) {
            // The URL is posted as is; a payload whose URL is null still counts as success.
            EventBus.getDefault().post( new SingleTextHolder(response.getPayload().getUrl()));
        } else {
            EventBus.getDefault().post( new ErrorResponseCarrier(new ErrorResponse(200, "IC-000001",
                    context.getResources().getString(R.string.unknown_error_code))));
        }
    }

    @Override
    protected void onEventFail(ErrorResponse error) {
        // Errors reported to this callback are forwarded unchanged, in the same carrier type as
        // the missing-payload case.
        EventBus.getDefault().post( new ErrorResponseCarrier(error));
    }

    ///////////////////////////////////////////////////////
    //     Callback methods
    //////////////////////////////////////////////////////

    @Override
    public void onRequestSuccessNoError(Object response) {
        // Casts the untyped callback result; a different response type would throw
        // ClassCastException.
        handleResponse((GetSummaryShareUrlResponse) response);
    }
}
