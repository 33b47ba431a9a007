/*
 * Changes Spring's default error handling in two ways: it treats raw status 499 as an error, and
 * it turns 499 and 409 responses into HttpServerErrorException objects that carry the response
 * body and charset. All other statuses go to the default handler. The template calls hasError
 * first and runs handleError only when hasError returns true. Reading the body never throws: if
 * the read fails, the body is an empty array.
 */
package com.raldeto.mobile.ichange.services.templates;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;

import org.springframework.http.client.ClientHttpResponse;
import org.springframework.http.HttpStatus;
import org.springframework.http.MediaType;
import org.springframework.web.client.DefaultResponseErrorHandler;
import org.springframework.web.client.HttpServerErrorException;

public class RestServiceRestErrorHandler extends DefaultResponseErrorHandler {

    @Override
    public boolean hasError(final ClientHttpResponse response) throws IOException {
        // Status 499 is flagged explicitly here; every other code is judged by the default rules.
        if (response.getRawStatusCode() == 499) {
            return true;
        } else {
            return super.hasError(response);
        }
    }

    @Override
    public void handleError(final ClientHttpResponse response) throws IOException {
        final MediaType contentType = response.getHeaders().getContentType();
        final Charset charset = (contentType != null ? contentType.getCharSet() : null);
        // The body is read only for the two statuses whose exceptions carry it. For other
        // statuses, the default handler does its own reading.
        final byte[] body = (response.getRawStatusCode() == 499 || response.getRawStatusCode() == HttpStatus.CONFLICT.value())
                ? getResponseBody(response) : null;
        if (response.getRawStatusCode() == 499) {
            // A 499 response is reported under the METHOD_FAILURE status, while a 409 keeps
            // CONFLICT. The original status text and body go with both.
            throw new HttpServerErrorException(HttpStatus.METHOD_FAILURE, response.getStatusText(), body, charset);
        } else if(response.getRawStatusCode() == HttpStatus.CONFLICT.value()){
            throw new HttpServerErrorException(HttpStatus.CONFLICT, response.getStatusText(), body, charset);
        } else {
            super.handleError(response);
        }
    }

    private byte[] getResponseBody(final ClientHttpResponse response) {
        try {
            final InputStream responseBody = response.getBody();
            if (responseBody != null) {
                return org.springframework.util.FileCopyUtils.copyToByteArray(responseBody);
            }
        } catch (final IOException ex) {

        }
        // Returns an empty array when the body stream is null or the copy fails, so the exception
        // always gets a non-null body.
        return new byte[0];
    }
}
