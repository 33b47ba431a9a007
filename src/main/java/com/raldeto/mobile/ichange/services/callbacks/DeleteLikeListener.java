/*
 * Listener for the delete-like request with no local follow-up: success does nothing and failure
 * only writes a debug log line.
 */
package com.raldeto.mobile.ichange.services.callbacks;

import android.util.Log;

import com.raldeto.mobile.ichange.application.IChangeMobileApplication;
import com.raldeto.mobile.ichange.services.responses.DeleteLikeResponse;
import com.raldeto.mobile.ichange.services.responses.ErrorResponse;

/**
 * Server-side like delete. The like is already gone locally, so neither outcome posts anything.
 */
public class DeleteLikeListener extends BaseRequestListener<DeleteLikeResponse> {

    public DeleteLikeListener(IChangeMobileApplication context) {
        super(context);
    }

    /**
     * Nothing to do here; the result is not read.
     */
    @Override
    public void onRequestSuccessNoError(DeleteLikeResponse result) {
    }

    @Override
    protected void onEventFail(ErrorResponse response) {
        // TAG is inherited; the text is the server's error message.
        Log.d(TAG, "Failed to delete like: " + response.getMessage());
    }
}
