/*
 * Turns robospice request outcomes into calls on two abstract hooks that each concrete listener
 * implements. On failure, onRequestFailure digs the Spring HTTP error out of the exception chain
 * and parses its JSON body into an ErrorResponse, looking the error code up in the app cache. It
 * then posts shared events for fatal and 401 errors and finally calls onEventFail. On success,
 * onRequestSuccess chooses what to pass to onRequestSuccessNoError from the result's type.
 * getNewResponseObj lets SyncRequest2 get an empty response object to fill, and the base returns
 * null.
 */
package com.raldeto.mobile.ichange.services.callbacks;

import android.util.Log;

import com.fasterxml.jackson.core.JsonFactory;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.raldeto.mobile.ichange.R;
import com.raldeto.mobile.ichange.application.IChangeMobileApplication;
import com.raldeto.mobile.ichange.events.ErrorEvent;
import com.raldeto.mobile.ichange.events.ErrorNotifyEvent;
import com.raldeto.mobile.ichange.exceptions.CudException;
import com.raldeto.mobile.ichange.services.responses.ErrorResponse;
import com.raldeto.mobile.ichange.services.responses.RestResponseWrapper;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;

import java.io.IOException;

import org.springframework.http.HttpStatus;
import org.springframework.web.client.HttpServerErrorException;
import org.springframework.web.client.HttpStatusCodeException;

public abstract class BaseRequestListener<RESPONSE> implements RequestListener<RESPONSE> {
    public final static String TAG = BaseRequestListener.class.getName();

    /**
     * Application object used for the event bus, string resources, the error cache and the
     * database by this class and every subclass.
     */
    protected IChangeMobileApplication context;

    public BaseRequestListener(IChangeMobileApplication context) {
        this.context = context;
    }

    /**
     * Listeners whose response is a RestResponseWrapper override this so a sync batch can wrap a
     * raw payload before calling onRequestSuccessNoError.
     */
    public RESPONSE getNewResponseObj() { return null;  }

    @Override
    @SuppressWarnings("unchecked")
    public final void onRequestFailure(SpiceException spiceException) {
        // A null cause means no HTTP error body was found. Such failures become a 500 "IC-000001"
        // error, using the no-network message when the exception is NoNetworkException.
        HttpStatusCodeException cause = getCause(spiceException);

        ErrorResponse error;

        if (cause != null){
            error = getError(cause);
        } else {
            Log.e(this.getClass().getName(), "Request Failed: Unknown HTTP status:" + spiceException.getMessage() );

            if ( spiceException instanceof com.octo.android.robospice.exception.NoNetworkException ){
                error = new ErrorResponse(500, "IC-000001", context.getString(R.string.error_no_network));
            } else {

                error = new ErrorResponse(500, "IC-000001", spiceException.getLocalizedMessage());
            }

        }

        // Shared events go out before the subclass hook runs, so onEventFail is always the last
        // step.
        if(error.isFatal()) {
            context.getEventBus().post(new ErrorNotifyEvent(error));
        }

        // Only a real HTTP 401 posts ErrorEvent; errors built here without a cause never do.
        if(cause != null && cause.getStatusCode() == HttpStatus.UNAUTHORIZED) {
            context.getEventBus().post(new ErrorEvent(error));
        }
        onEventFail(error);
    }

    @Override
    public void onRequestSuccess(RESPONSE result) {
        if ( result == null ){
            onRequestSuccessNoError(null);
        } else if (result instanceof RestResponseWrapper) {
            onRequestSuccessNoError(result);
        }else if ( !(result instanceof CudException) ) {
            onRequestSuccessNoError(null);
            return;
        }
    }

    /**
     * Sends an already-built error straight to the subclass hook, skipping the fatal and 401
     * events that onRequestFailure posts.
     */
    public void onRequestError(ErrorResponse error) {
        onEventFail(error);
    }

    public abstract void onRequestSuccessNoError(RESPONSE result);

    protected abstract void onEventFail(ErrorResponse response);

    /**
     * Walks the cause chain for an HTTP error. The search stops at robospice NetworkException and
     * NoNetworkException, which then give no cause. When the chain ends, the result is null.
     */
    private final HttpStatusCodeException getCause(Throwable throwable) {
        HttpStatusCodeException cause = null;
        if (throwable instanceof HttpStatusCodeException) {
            cause = (HttpStatusCodeException) throwable;
        } else if (throwable != null && (throwable.getCause() instanceof HttpServerErrorException || throwable.getCause() instanceof org.springframework.web.client.HttpClientErrorException)) {
            cause = (HttpStatusCodeException) throwable.getCause();
        } else if (!(throwable instanceof com.octo.android.robospice.exception.NetworkException) && !(throwable instanceof com.octo.android.robospice.exception.NoNetworkException) && throwable != null) {
            cause = getCause(throwable.getCause());
        }

        return cause;
    }

    private ErrorResponse getError(HttpStatusCodeException cause){
        if ( cause != null ){
            return parseError(cause.getStatusCode(), cause.getResponseBodyAsString());
        } else {
            return new ErrorResponse(500, "IC-000001",
                    "Unknown service error");
        }
    }

    /**
     * Example: a 404 with body {"error":{"code":"C"}} yields the cached error for C with status
     * 404.
     */
    private ErrorResponse parseError(HttpStatus status, String rawJson){
        ErrorResponse errorResponse = new ErrorResponse();

        JsonFactory jf = new JsonFactory();
        ObjectMapper mapper = new ObjectMapper(jf);

        Log.d(TAG, "Request Failed: HTTP status" + status.value() + " Raw:" + rawJson);
        errorResponse.setStatus(status.value());
        JsonNode rootNode;
        JsonNode error;

        try {
            // A body that is not JSON throws IOException and gives the IC-000001 unknown-error
            // result, with the status already set.
            rootNode = mapper.readTree(rawJson);
            error = rootNode.get("error");

            // Without an "error" object the result carries only the status; code and message stay
            // at the ErrorResponse defaults.
            if ( error == null || error.isMissingNode() ){
                return errorResponse;
            }

            Log.d(TAG, "Error Data found, processing");


            JsonNode node = error.get("code");
            if(node != null){
                // The cached object replaces the one that held the status, so the status is set
                // again on it.
                errorResponse = context.getAppCache().getError(error.get("code").asText());
                errorResponse.setStatus(status.value());
            } else {
                errorResponse.setCode("IC-000001");
                errorResponse.setMessage(context.getResources().getString(R.string.unknown_error_code));
            }


        } catch (IOException e) {
            errorResponse.setCode("IC-000001");
            errorResponse.setMessage(context.getResources().getString(R.string.unknown_error_code));
        }

        return errorResponse;
    }


}
