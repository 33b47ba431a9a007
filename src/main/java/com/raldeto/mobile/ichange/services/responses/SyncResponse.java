/*
 * Pairs a sync call with the payload parsed for it, and the type parameter binds both. Extractors
 * build these with the two-argument constructor, and RestResponseWrapper.getSyncResponse matches
 * entries on the call's type.
 */
package com.raldeto.mobile.ichange.services.responses;

import com.raldeto.mobile.ichange.services.requests.SyncCall;

public class SyncResponse<TYPE> {

    private SyncCall<TYPE> syncCall;
    private TYPE responsePayload;

    public SyncResponse() {
    }

    public SyncResponse(SyncCall<TYPE> syncCall, TYPE responsePayload) {
        this.syncCall = syncCall;
        this.responsePayload = responsePayload;
    }

    public TYPE getResponsePayload() {
        return responsePayload;
    }

    public void setResponsePayload(TYPE responsePayload) {
        this.responsePayload = responsePayload;
    }

    public SyncCall<TYPE> getSyncCall() {
        return syncCall;
    }

    public void setSyncCall(SyncCall<TYPE> syncCall) {
        this.syncCall = syncCall;
    }
}
