/*
 * Turns the result of a game token request into posts on the default EventBus: a MessageHolder
 * carrying the token when the payload is present, otherwise an ErrorResultHolder. The success
 * callback casts the raw response and hands it to handleResponse, and onEventFail forwards failure
 * errors unchanged in the same holder type.
 */
package com.raldeto.mobile.ichange.services.b.game;

import de.greenrobot.event.EventBus;

import com.raldeto.mobile.ichange.R;
import com.raldeto.mobile.ichange.application.IChangeMobileApplication;
import com.raldeto.mobile.ichange.results.ErrorResultHolder;
import com.raldeto.mobile.ichange.results.MessageHolder;
import com.raldeto.mobile.ichange.services.callbacks.BaseRequestListener;
import com.raldeto.mobile.ichange.services.responses.ErrorResponse;
import com.raldeto.mobile.ichange.services.responses.game.GetGameTokenResponse;

public class GameTokenRequest extends BaseRequestListener {

    public GameTokenRequest(IChangeMobileApplication _context) {
        super(_context);
    }

    ///////////////////////////////////////////////////////
    // Messages Handlers
    //////////////////////////////////////////////////////

    public void handleResponse(GetGameTokenResponse response) {
        // An empty payload is posted as an error, as the share URL request does, so no game page
        // opens without a token.
        if (response.getPayload() == null) {
            EventBus.getDefault().post(new ErrorResultHolder(new ErrorResponse(200, "IC-000001",
                    context.getResources().getString(R.string.unknown_error_code))));
            return;
        }
        // Only the token string is published; the rest of the payload is not passed on.
        EventBus.getDefault().post(new MessageHolder(response.getPayload().getToken()));
    }

    @Override
    protected void onEventFail(ErrorResponse error) {
        EventBus.getDefault().post(new ErrorResultHolder(error));
    }

    ///////////////////////////////////////////////////////
    //     Callback methods
    //////////////////////////////////////////////////////

    @Override
    public void onRequestSuccessNoError(Object response) {
        // The cast assumes the request was built to return a GetGameTokenResponse; any other type
        // throws ClassCastException here.
        handleResponse((GetGameTokenResponse) response);
    }
}
