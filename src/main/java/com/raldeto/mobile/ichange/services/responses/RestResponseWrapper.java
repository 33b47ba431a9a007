/*
 * Holds a typed response payload together with a status, an error and the sync results that the
 * extractors attach after deserialization. Jackson writes the payload under "data" and leaves out
 * null fields. It never binds "sync_response", syncCalls or errorResponse, so those values arrive
 * only through the setters. getSyncResponse then looks up one attached sync result by its payload
 * class.
 */
package com.raldeto.mobile.ichange.services.responses;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

/**
 * Ignoring "sync_response" keeps Jackson from binding that raw array, which the extractors parse
 * on their own and store through setSyncResponses.
 */
@JsonIgnoreProperties(value = {"sync_response"})
@JsonInclude(JsonInclude.Include.NON_NULL)
public abstract class RestResponseWrapper<RES_PAYLOAD> {
    private int status;
    @JsonProperty("data")
    private RES_PAYLOAD payload;
    @JsonIgnore
    private List<String> syncCalls;
    // Not marked ignored, so Jackson can still serialize it; it stays null until an extractor sets
    // it.
    private List<SyncResponse> syncResponses;
    @JsonIgnore
    private ErrorResponse errorResponse;


    public RestResponseWrapper() {
    }

    public RestResponseWrapper(RES_PAYLOAD payload) {
        this.payload = payload;
    }

    public RES_PAYLOAD getPayload() {
        return payload;
    }

    public void setPayload(RES_PAYLOAD payload) {
        this.payload = payload;
    }

    public ErrorResponse getErrorResponse() {
        return errorResponse;
    }

    public void setErrorResponse(ErrorResponse errorResponse) {
        this.errorResponse = errorResponse;
    }

    public List<String> getSyncCalls() {
        return syncCalls;
    }

    public void setSyncCalls(List<String> syncCalls) {
        this.syncCalls = syncCalls;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    // Scans every entry and keeps the last one whose sync call type equals syncClass, so with two
    // matching entries the second wins. It returns null when the list is null, empty or has no
    // match. The cast is unchecked, so a payload of another class fails only where the caller uses
    // it.
    public <SYNC_RESPONSE> SYNC_RESPONSE getSyncResponse(Class<SYNC_RESPONSE> syncClass) {
        SYNC_RESPONSE syncResponse = null;
        if (syncResponses != null) {
            for (SyncResponse response : syncResponses) {
                syncResponse = syncClass.equals(response.getSyncCall().getType()) ?
                        (SYNC_RESPONSE) response.getResponsePayload() :
                        syncResponse;
            }
        }
        return syncResponse;
    }

    public List<SyncResponse> getSyncResponses() {
        return syncResponses;
    }

    public void setSyncResponses(List<SyncResponse> syncResponses) {
        this.syncResponses = syncResponses;
    }
}
