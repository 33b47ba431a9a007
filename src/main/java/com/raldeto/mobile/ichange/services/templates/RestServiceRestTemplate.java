/*
 * Sends a RestServiceRequest as JSON, wrapped in RestRequestWrapper and carrying the security
 * headers. It chooses a response extractor by request type and runs the call through an overridden
 * doExecute. Before the error handler sees a response, doExecute checks it for the force-update
 * header. If the header is present, it posts a ResetSignal and returns an UPGRADE_REQUIRED entity
 * holding a CudException in place of the extractor's result. Error statuses go to
 * RestServiceRestErrorHandler, which the constructor installs. Every request is created through a
 * buffering wrapper around the configured request factory.
 */
package com.raldeto.mobile.ichange.services.templates;

import android.text.TextUtils;
import android.util.Log;

import com.raldeto.mobile.ichange.events.ResetSignal;
import com.raldeto.mobile.ichange.exceptions.CudException;
import com.raldeto.mobile.ichange.exceptions.ServiceException;
import com.raldeto.mobile.ichange.services.requests.AsyncBulkRequest;
import com.raldeto.mobile.ichange.services.requests.RestRequestWrapper;
import com.raldeto.mobile.ichange.services.requests.RestServiceRequest;
import com.raldeto.mobile.ichange.services.requests.SyncCall;
import com.raldeto.mobile.ichange.services.responses.extractors.RestServiceResponseExtractor;
import com.raldeto.mobile.ichange.services.responses.extractors.SyncUpdateResponseExtractor;
import com.raldeto.mobile.ichange.services.security.SecurityManager;

import java.io.IOException;
import java.net.URI;
import java.util.ArrayList;
import java.util.List;

import org.springframework.http.client.ClientHttpRequest;
import org.springframework.http.client.ClientHttpRequestFactory;
import org.springframework.http.client.ClientHttpResponse;
import org.springframework.http.HttpMethod;
import org.springframework.http.ResponseEntity;
import org.springframework.web.client.ResponseExtractor;
import org.springframework.web.client.RestTemplate;

public class RestServiceRestTemplate extends RestTemplate {
    private static String TAG = RestServiceRestTemplate.class.getSimpleName();

    public RestServiceRestTemplate() {
        // Without this handler, statuses 499 and 409 would not raise the exceptions with bodies
        // that callers of this template receive.
        this.setErrorHandler(new RestServiceRestErrorHandler());
    }

    /**
     * The callback writes the wrapped payload and headers and also sets the Accept header for the
     * request's result type. execute expands the URL template with the request's variables and
     * then calls the overridden doExecute. The raw cast is needed because the extractors produce
     * the ResponseEntity.
     */
    public <PAYLOAD, RESPONSE> ResponseEntity<RESPONSE> exchange(final RestServiceRequest<PAYLOAD, RESPONSE> request) {
        final org.springframework.http.HttpHeaders httpHeaders = new org.springframework.http.HttpHeaders();
        // Content-Type is set before the security headers are merged in. Because putAll replaces
        // keys that both sets contain, a security header with the same name wins.
        httpHeaders.setContentType(new org.springframework.http.MediaType("application", "json"));
        httpHeaders.putAll(SecurityManager.getInstance().buildHeaders());

        // This is null when the request has no payload. The callback then sends no body and sets
        // Content-Length to 0.
        final RestRequestWrapper<PAYLOAD> payload = getWrappedRequest(request);
        final org.springframework.http.HttpEntity<RestRequestWrapper<PAYLOAD>> httpEntity;
        httpEntity = new org.springframework.http.HttpEntity<RestRequestWrapper<PAYLOAD>>(payload, httpHeaders);

        org.springframework.web.client.RequestCallback requestCallback = new HttpEntityRequestCallback(httpEntity, request.getResultType());
        ResponseExtractor responseExtractor = null;
        // AsyncBulkRequest instances get the sync-update extractor and every other request gets
        // the default one. Both use this template's message converters.
        if(request instanceof AsyncBulkRequest){
            responseExtractor = new SyncUpdateResponseExtractor<RESPONSE>(request, getMessageConverters());
        } else {
            responseExtractor = new RestServiceResponseExtractor<RESPONSE>(request, getMessageConverters());
        }

        return (ResponseEntity) execute(request.getURL(), request.getMethod(), requestCallback, responseExtractor, request.getUrlVariables());
    }

    /**
     * Returns null when the request has no payload. In that case, any sync calls on the request
     * are not sent, because their URLs are only added to an existing wrapper.
     */
    private <REQ_PAYLOAD, REQ_RESPONSE> RestRequestWrapper<REQ_PAYLOAD> getWrappedRequest(final RestServiceRequest<REQ_PAYLOAD, REQ_RESPONSE> request){
        RestRequestWrapper<REQ_PAYLOAD> payload = null;
        if (request.getPayload() != null) {
            payload = new RestRequestWrapper<REQ_PAYLOAD>(request.getPayload());

            if(request.getSyncCalls() != null){
                for(SyncCall syncCall : request.getSyncCalls()){
                    payload.addSyncCalls(syncCall.getUrl());
                }
            }

        }

        return payload;
    }

    /**
     * Each call wraps the configured factory in a new BufferingClientHttpRequestFactory. Requests
     * created in doExecute go through this getter, so their responses are held in memory and can
     * be read more than once.
     */
    @Override
    public org.springframework.http.client.ClientHttpRequestFactory getRequestFactory() {
        org.springframework.http.client.ClientHttpRequestFactory factory = super.getRequestFactory();
        return new org.springframework.http.client.BufferingClientHttpRequestFactory(factory);
    }

    /**
     * Logs only when DEBUG is loggable for TAG. An IOException from reading the status is
     * swallowed so that logging cannot fail the call.
     */
    private void logResponseStatus(HttpMethod method, URI url, ClientHttpResponse response) {
        if (Log.isLoggable(TAG, Log.DEBUG)) {
            try {
                Log.d(TAG, method.name() + " request for \"" + url + "\" resulted in " + response.getStatusCode() + " (" + response.getStatusText() + ")");
            } catch (IOException e) {
                // ignore
            }
        }
    }

    /**
     * Steps in order: create the request, let the callback write headers and body, execute, check
     * for the kill switch, consult the error handler, and finally extract. The finally block
     * closes the response on every path, including the early force-update return and thrown
     * errors.
     */
    @Override
    protected <T> T doExecute(URI url, HttpMethod method, org.springframework.web.client.RequestCallback requestCallback, ResponseExtractor<T> responseExtractor) {
        org.springframework.util.Assert.notNull(url, "'url' must not be null");
        org.springframework.util.Assert.notNull(method, "'method' must not be null");
        ClientHttpResponse response = null;
        try {
            ClientHttpRequest request = createRequest(url, method);
            if (requestCallback != null) {
                requestCallback.doWithRequest(request);
            }

            /*
             * Reads the received response for a specific header pushed from the service.
             * 'X-HLUpdateAvailable: force' indicates that a forced update is required.
             */
            response = request.execute();
            // This check runs before the error handler, so the force-update header takes
            // precedence even when the status is an error.
            if (hasForceUpdateKillSwitch(response)) {
                // Callers of exchange receive a ResponseEntity whose body is a CudException with
                // status 426, not the expected RESPONSE type. They can only tell it apart by the
                // status or the body type.
                return (T)new ResponseEntity<Throwable>(new CudException(), org.springframework.http.HttpStatus.UPGRADE_REQUIRED);
            }

            // The installed handler flags 499 and the default error statuses. handleError throws
            // for 499, 409, and, through the default handler, the other 4xx and 5xx codes, so the
            // extractor is skipped for them.
            if (!getErrorHandler().hasError(response)) {
                logResponseStatus(method, url, response);
            } else {
                handleResponseError(method, url, response);
            }
            // exchange always passes an extractor. The null branch only applies to other callers
            // of doExecute.
            if (responseExtractor != null) {
                return responseExtractor.extractData(response);
            } else {
                return null;
            }
        }
        catch (IOException ex) {
            // Logs an empty string when the exception has no message. It then rethrows the
            // exception wrapped as ResourceAccessException, keeping the cause.
            Log.e(TAG, ex.getMessage() == null ? "" : ex.getMessage());
            throw new org.springframework.web.client.ResourceAccessException("I/O error: " + ex.getMessage(), ex);
        } catch (ServiceException e) {
            // ServiceException is logged and rethrown unchanged. Other runtime exceptions, such as
            // the HttpServerErrorException from the error handler, pass through without logging.
            Log.e(TAG, e.getMessage());
            throw e;
        }
        finally {
            // The response is still null if creating the request, running the callback or
            // executing failed, so there is nothing to close.
            if (response != null) {
                response.close();
            }
        }
    }

    /**
     * Checks for the presence of the header "X-HLUpdateAvailable: force" in the response received
     * from the service. This header indicates that the app must forcibly be updated by the user.
     * @param response the response received from the service
     * @return true if the app must be force upgraded. false otherwise.
     */
    private boolean hasForceUpdateKillSwitch(ClientHttpResponse response) {
        if (response != null && response.getHeaders() != null
            && response.getHeaders().containsKey("X-HLUpdateAvailable")) {

            // Every value of the header is checked with an exact, case-sensitive match on "force".
            // The first match posts ResetSignal to the default EventBus and returns true. Any
            // other value, such as "optional", is ignored.
            for (final String killSwitchValue : response.getHeaders().get("X-HLUpdateAvailable")) {
                if (TextUtils.equals("force", killSwitchValue)) {
                    de.greenrobot.event.EventBus.getDefault().post(new ResetSignal());
                    return true;
                }
            }

        }
        return false;
    }

    /**
     * Handles a response error in {@link #doExecute} by invoking the current error handler.
     */
    private void handleResponseError(HttpMethod method, URI url, ClientHttpResponse response) throws IOException {
        getErrorHandler().handleError(response);
    }


    /**
     * Builds the Accept header from every converter that can read responseType, dropping charsets
     * so that "application/json;charset=UTF-8" becomes "application/json". When responseType is
     * null or no converter can read it, the Accept header is left untouched.
     */
    private class AcceptHeaderRequestCallback implements org.springframework.web.client.RequestCallback {

        private final Class<?> responseType;

        private AcceptHeaderRequestCallback(Class<?> responseType) {
            this.responseType = responseType;
        }

        @Override
        public void doWithRequest(ClientHttpRequest request) throws IOException {
            if (responseType != null) {
                List<org.springframework.http.MediaType> allSupportedMediaTypes = new ArrayList<org.springframework.http.MediaType>();
                for (org.springframework.http.converter.HttpMessageConverter messageConverter : getMessageConverters()) {
                    // A null media type asks whether the converter can read the type in any
                    // format.
                    if (messageConverter.canRead(responseType, null)) {
                        for (org.springframework.http.MediaType supportedMediaType : (List<org.springframework.http.MediaType>) messageConverter.getSupportedMediaTypes()) {
                            if (supportedMediaType.getCharSet() != null) {
                                supportedMediaType =
                                        new org.springframework.http.MediaType(supportedMediaType.getType(), supportedMediaType.getSubtype());
                            }
                            allSupportedMediaTypes.add(supportedMediaType);
                        }
                    }
                }
                if (!allSupportedMediaTypes.isEmpty()) {
                    org.springframework.http.MediaType.sortBySpecificity(allSupportedMediaTypes);
                    if (Log.isLoggable(TAG, Log.DEBUG)) {
                        Log.d(TAG, "Setting request Accept header to " + allSupportedMediaTypes);
                    }
                    request.getHeaders().setAccept(allSupportedMediaTypes);
                }
            }
        }
    }


    /**
     * Sets Accept through the superclass, then copies the entity's headers onto the request and
     * writes its body with the first converter that can write the body's class and content type.
     */
    private class HttpEntityRequestCallback extends AcceptHeaderRequestCallback {

        private final org.springframework.http.HttpEntity<Object> requestEntity;

        private HttpEntityRequestCallback(Object requestBody) {
            this(requestBody, null);
        }

        @SuppressWarnings("unchecked")
        private HttpEntityRequestCallback(Object requestBody, Class<?> responseType) {
            super(responseType);
            // An HttpEntity is used as given, any other object is wrapped, and null becomes the
            // empty entity. exchange always passes an HttpEntity.
            if (requestBody instanceof org.springframework.http.HttpEntity) {
                this.requestEntity = (org.springframework.http.HttpEntity<Object>) requestBody;
            }
            else if (requestBody != null) {
                this.requestEntity = new org.springframework.http.HttpEntity<Object>(requestBody);
            }
            else {
                this.requestEntity = org.springframework.http.HttpEntity.EMPTY;
            }
        }

        @SuppressWarnings({"unchecked", "rawtypes"})
        @Override
        public void doWithRequest(ClientHttpRequest httpRequest) throws IOException {
            super.doWithRequest(httpRequest);
            // With no body, only the entity headers are copied. Content-Length is forced from -1
            // (unset) to 0, so a request without a payload sends an explicit zero length.
            if (!this.requestEntity.hasBody()) {
                org.springframework.http.HttpHeaders httpHeaders = httpRequest.getHeaders();
                org.springframework.http.HttpHeaders requestHeaders = this.requestEntity.getHeaders();
                if (!requestHeaders.isEmpty()) {
                    httpHeaders.putAll(requestHeaders);
                }
                if (httpHeaders.getContentLength() == -1L) {
                    httpHeaders.setContentLength(0L);
                }
            }
            else {
                Object requestBody = this.requestEntity.getBody();
                Class<?> requestType = requestBody.getClass();
                org.springframework.http.HttpHeaders requestHeaders = this.requestEntity.getHeaders();
                org.springframework.http.MediaType requestContentType = requestHeaders.getContentType();
                // Converters are tried in list order and the first match wins. The entity headers
                // are copied only once a converter is chosen, before it writes the body.
                for (org.springframework.http.converter.HttpMessageConverter messageConverter : getMessageConverters()) {
                    // From exchange, the content type is application/json, so the match must be a
                    // converter that writes RestRequestWrapper as JSON.
                    if (messageConverter.canWrite(requestType, requestContentType)) {
                        if (!requestHeaders.isEmpty()) {
                            httpRequest.getHeaders().putAll(requestHeaders);
                        }
                        if (Log.isLoggable(TAG, Log.DEBUG)) {
                            if (requestContentType != null) {
                                Log.d(TAG, "Writing [" + requestBody + "] as \"" + requestContentType +
                                        "\" using [" + messageConverter + "]");
                            }
                            else {
                                Log.d(TAG, "Writing [" + requestBody + "] using [" + messageConverter + "]");
                            }

                        }
                        ((org.springframework.http.converter.HttpMessageConverter<Object>) messageConverter).write(requestBody, requestContentType, httpRequest);
                        return;
                    }
                }
                // This exception is raised inside the callback, before the request executes. It is
                // not an IOException, so doExecute does not wrap it, and the response is still
                // null when the finally block runs.
                String message = "Could not write request: no suitable HttpMessageConverter found for request type [" +
                        requestType.getName() + "]";
                if (requestContentType != null) {
                    message += " and content type [" + requestContentType + "]";
                }
                throw new org.springframework.web.client.RestClientException(message);
            }
        }
    }
}
