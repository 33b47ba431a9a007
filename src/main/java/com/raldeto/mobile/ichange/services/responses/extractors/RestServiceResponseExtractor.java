/*
 * Turns an HTTP response into a ResponseEntity for a RestServiceRequest. When the body is a
 * RestResponseWrapper, it also attaches the results of sync calls carried in the same JSON. The
 * declared result type is converted through Spring's HttpMessageConverterExtractor. The raw body
 * is then read again as text and parsed to a tree. Each element of its "sync_response" array is
 * matched to one of the request's sync calls by field name and mapped to that call's type. An
 * IOException in this second pass is only logged, but an entry that fails to map raises
 * ServiceException.
 */
package com.raldeto.mobile.ichange.services.responses.extractors;

import android.util.Log;

import com.fasterxml.jackson.core.JsonFactory;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.raldeto.mobile.ichange.exceptions.ServiceException;
import com.raldeto.mobile.ichange.services.requests.RestServiceRequest;
import com.raldeto.mobile.ichange.services.requests.SyncCall;
import com.raldeto.mobile.ichange.services.responses.ErrorResponse;
import com.raldeto.mobile.ichange.services.responses.RestResponseWrapper;
import com.raldeto.mobile.ichange.services.responses.SyncResponse;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.springframework.http.client.ClientHttpResponse;
import org.springframework.http.converter.HttpMessageConverter;
import org.springframework.http.ResponseEntity;
import org.springframework.util.FileCopyUtils;
import org.springframework.web.client.HttpMessageConverterExtractor;
import org.springframework.web.client.ResponseExtractor;

public class RestServiceResponseExtractor<RESPONSE> implements ResponseExtractor<ResponseEntity<RESPONSE>> {

    private static final String TAG = RestServiceResponseExtractor.class.getSimpleName();
    /**
     * Null when the request has no result type or it is Void; the entity then carries only headers
     * and status.
     */
    private HttpMessageConverterExtractor<RESPONSE> delegate;
    private RestServiceRequest request;

    /**
     * The unchecked cast relies on getResultType matching RESPONSE.
     */
    public RestServiceResponseExtractor(RestServiceRequest request, List<HttpMessageConverter<?>> messageConverters) {
        Class<RESPONSE> resultType = (Class<RESPONSE>) request.getResultType();
        this.request = request;
        if (resultType != null && !Void.class.equals(resultType)) {
            delegate = new HttpMessageConverterExtractor<>(resultType, messageConverters);
        } else {
            delegate = null;
        }
    }

    @Override
    public ResponseEntity<RESPONSE> extractData(ClientHttpResponse response) throws IOException {
        ResponseEntity<RESPONSE> result;

        if (this.delegate != null) {
            // The converter reads the body before the sync pass, so that pass reads
            // response.getBody() a second time through getMultipleInputReader.
            RESPONSE body = this.delegate.extractData(response);
            result = new ResponseEntity<RESPONSE>(body, response.getHeaders(), response.getStatusCode());
        }
        else {
            // Without a delegate the body stays null, so the instanceof check below fails and no
            // sync data is processed.
            result = new ResponseEntity<RESPONSE>(response.getHeaders(), response.getStatusCode());
        }
        try {
            // instanceof is false for null, so empty bodies and types other than the wrapper skip
            // the second parse.
            if (result.getBody() instanceof RestResponseWrapper) {
                RestResponseWrapper responseWrapper = (RestResponseWrapper) result.getBody();
                final InputStreamReader inputStreamReader = getMultipleInputReader(response.getBody());
                String body = bodyToString(inputStreamReader);

                JsonFactory factory = new JsonFactory();
                ObjectMapper mapper = new ObjectMapper(factory);
                // A malformed body throws IOException here, which the catch below logs while the
                // converted entity is still returned.
                JsonNode rootNode = mapper.readTree(body);
                if (!"production".equals("production")) {
                    Log.d(TAG, "Body:" + body);
                }
                // Replaces whatever list the wrapper held; it is empty rather than null when no
                // sync data is present.
                responseWrapper.setSyncResponses(processSyncData(rootNode));
            }
        } catch (IOException e) {
            Log.e(TAG, e.getMessage());
        }

        return result;
    }

    /**
     * For each array element, the key used is its last field name; for example, {"/a":{...}} gives
     * "/a". That key is looked up among the request's sync calls by URL, and its value is mapped
     * to the call's type. Elements whose key matches no call are skipped, and results keep the
     * order of the JSON array.
     */
    private List<SyncResponse> processSyncData(JsonNode root) {
        List<SyncResponse> syncResponses = new ArrayList<>();
        JsonNode syncRoot = root.get("sync_response");
        // get returns null for an absent field, and the isArray test makes an object or scalar
        // "sync_response" yield an empty list.
        if (syncRoot != null && !syncRoot.isMissingNode() && syncRoot.isArray()) {
            Log.d(TAG, "Sync Data found, processing");
            for (JsonNode n : syncRoot) {
                String key = null;
                final Iterator<String> iterator = n.fieldNames();
                while (iterator.hasNext()) {
                    key = iterator.next();
                }
                final SyncCall syncCall = request.getSyncCallByUrl(key);
                JsonNode syncEntry = n.get(key);
                if (syncCall != null && !syncEntry.isMissingNode()) {
                    final Class<Object> type = syncCall.getType();
                    Object p = getSyncBody(syncEntry.toString(), type);
                    final SyncResponse<Object> e1 = new SyncResponse<Object>(syncCall, p);
                    if (e1 != null) {
                        syncResponses.add(e1);
                    }
                }
            }
        }
        return syncResponses;
    }

    private ErrorResponse processErrorData(JsonNode root) {
        ErrorResponse errorResponse = null;
        JsonNode syncRoot = root.get("error");
        if (syncRoot != null && !syncRoot.isMissingNode()) {
            Log.d(TAG, "Error Data found, processing");
            errorResponse = new ErrorResponse();
            errorResponse.setMessage(syncRoot.get("message").textValue());
            errorResponse.setCode(syncRoot.get("code").asInt());
        }
        return errorResponse;
    }

    /**
     * Uses a fresh default ObjectMapper rather than the request's converters and wraps any
     * IOException in ServiceException, so one bad entry stops the whole extraction.
     */
    protected <SYNC_TYPE> SYNC_TYPE getSyncBody(String s, Class<SYNC_TYPE> type) {
        SYNC_TYPE p;
        ObjectMapper syncMapper = new ObjectMapper();
        try {
            p = syncMapper.readValue(s, type);
            Log.d(TAG, "Processed Sync response for "+ type.getSimpleName());
        } catch (IOException e) {
            Log.e(TAG, "Unable to parse Sync data entry for type:"+type.getSimpleName());
            throw new ServiceException(e);
        }
        return p;
    }

    /**
     * Appends lines with no separator, so line breaks are dropped. Both readers are closed in the
     * finally block even when a read fails.
     */
    private String bodyToString(InputStreamReader inputStreamReader) throws IOException {
        StringBuilder builder = new StringBuilder();
        BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
        String line = bufferedReader.readLine();
        try {
            while (line != null) {
                builder.append(line);
                line = bufferedReader.readLine();
            }
        } finally {
            bufferedReader.close();
            inputStreamReader.close();
        }
        return builder.toString();
    }

    /**
     * The returned reader decodes the copied bytes with the platform default charset. reset throws
     * IOException when the stream does not support marks, and extractData catches and logs that
     * exception.
     */
    public InputStreamReader getMultipleInputReader(InputStream inputStream) throws IOException {
        // Reads the body into a copy, then rewinds the original stream so it can be read again
        final byte[] bytes = FileCopyUtils.copyToByteArray(inputStream);
        final ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(bytes);
        final InputStreamReader inputStreamReader = new InputStreamReader(byteArrayInputStream);
        inputStream.reset();
        inputStream.mark(Integer.MAX_VALUE);
        return inputStreamReader;
    }
}
