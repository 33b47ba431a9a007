/*
 * Like RestServiceResponseExtractor, this converts the body through the delegate and then parses
 * the raw JSON a second time. Here it walks the sync calls listed on the request. For each one it
 * takes the entry under "data" keyed by the call's URL and maps it to
 * AsyncBulkResponse.AsyncBulkPayload, or to an array of them when the entry is a JSON array.
 * Results are attached to the wrapper body in the order of the request's sync calls. IOExceptions
 * in this pass are logged, while mapping failures raise ServiceException.
 */
package com.raldeto.mobile.ichange.services.responses.extractors;

import android.util.Log;

import com.fasterxml.jackson.core.JsonFactory;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.raldeto.mobile.ichange.exceptions.ServiceException;
import com.raldeto.mobile.ichange.services.requests.RestServiceRequest;
import com.raldeto.mobile.ichange.services.requests.SyncCall;
import com.raldeto.mobile.ichange.services.responses.AsyncBulkResponse;
import com.raldeto.mobile.ichange.services.responses.RestResponseWrapper;
import com.raldeto.mobile.ichange.services.responses.SyncResponse;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.springframework.http.client.ClientHttpResponse;
import org.springframework.http.converter.HttpMessageConverter;
import org.springframework.http.ResponseEntity;
import org.springframework.util.FileCopyUtils;
import org.springframework.web.client.HttpMessageConverterExtractor;
import org.springframework.web.client.ResponseExtractor;

public class SyncUpdateResponseExtractor<RESPONSE> implements ResponseExtractor<ResponseEntity<RESPONSE>> {

    private static final String TAG = SyncUpdateResponseExtractor.class.getSimpleName();
    /**
     * Null when the result type is absent or Void, and then the entity carries only headers and
     * status.
     */
    private HttpMessageConverterExtractor<RESPONSE> delegate;
    private RestServiceRequest request;

    public SyncUpdateResponseExtractor(RestServiceRequest request, List<HttpMessageConverter<?>> messageConverters) {
        // The unchecked cast relies on getResultType matching RESPONSE.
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
            // The converter consumes the body first, so the sync pass re-reads response.getBody()
            // through getMultipleInputReader.
            RESPONSE body = this.delegate.extractData(response);
            result = new ResponseEntity<RESPONSE>(body, response.getHeaders(), response.getStatusCode());
        }
        else {
            result = new ResponseEntity<RESPONSE>(response.getHeaders(), response.getStatusCode());
        }
        try {
            // This assumes the body is a RestResponseWrapper. Any other type throws
            // ClassCastException here, and a null body is returned without sync responses.
            RestResponseWrapper responseWrapper = (RestResponseWrapper) result.getBody();
            if (responseWrapper != null) {
                final InputStreamReader inputStreamReader = getMultipleInputReader(response.getBody());
                String body = bodyToString(inputStreamReader);

                // Overwrites the wrapper's list, which is empty when "data" or every matching
                // entry is absent.
                responseWrapper.setSyncResponses(processSyncData(body));
            }
        } catch (IOException e) {
            Log.e(TAG, e.getMessage());
        }

        return result;
    }

    /**
     * Logs the full body at debug level on every call before parsing. Output follows the order of
     * request.getSyncCalls(), not the JSON, and calls with no entry under "data" are skipped. For
     * example, data {"/x":[{...},{...}]} with a call URL of "/x" gives one SyncResponse whose
     * payload is an AsyncBulkPayload[] of length 2.
     */
    private List<SyncResponse> processSyncData(String body) throws IOException {
        Log.d(TAG, "Body:" + body);
        List<SyncResponse> syncResponses = new ArrayList<>();
        JsonFactory factory = new JsonFactory();
        ObjectMapper mapper = new ObjectMapper(factory);
        JsonNode rootNode = mapper.readTree(body);
        JsonNode syncRoot = rootNode.get("data");
        // Returning an empty list rather than null lets getSyncResponse simply find no match.
        if (syncRoot == null || syncRoot.isMissingNode()) {
            return syncResponses;
        }
        Log.d(TAG, "Sync Data found, processing");
        // Unchecked cast; each element must be a SyncCall, or iteration fails with
        // ClassCastException.
        for (SyncCall call : (List<SyncCall>) request.getSyncCalls()) {
            JsonNode syncEntry = syncRoot.get(call.getUrl());
            if (syncEntry == null || syncEntry.isMissingNode()) {
                continue;
            }
            boolean isArray = syncEntry.isArray();
            // The payload class depends only on the JSON shape and ignores the call's own type, so
            // getSyncResponse must be asked for the matching array or single class.
            Class<?> type = (isArray?AsyncBulkResponse.AsyncBulkPayload[].class:AsyncBulkResponse.AsyncBulkPayload.class);
            Object p = getSyncBody(syncEntry.toString(), type);
            final SyncResponse<Object> e1 = new SyncResponse<Object>(call, p);
            if (e1 != null) {
                syncResponses.add(e1);
            }
        }
        return syncResponses;
    }

    /**
     * Each call uses a fresh default ObjectMapper, and any IOException is wrapped in
     * ServiceException so a bad entry stops the extraction.
     */
    protected <SYNC_TYPE> SYNC_TYPE getSyncBody(String s, Class<SYNC_TYPE> type) {
        SYNC_TYPE p;
        ObjectMapper syncMapper = new ObjectMapper();
        try {
            p = syncMapper.readValue(s, type);
        } catch (IOException e) {
            Log.e(TAG, "Unable to parse Sync data entry for type:"+type.getSimpleName());
            throw new ServiceException(e);
        }
        return p;
    }

    /**
     * Appends lines with no separator, dropping line breaks, and closes both readers in the
     * finally block.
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
     * IOException when the stream has no mark support, and extractData catches and logs that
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
