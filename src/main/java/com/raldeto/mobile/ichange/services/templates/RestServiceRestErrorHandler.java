package com.raldeto.mobile.ichange.services.templates;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;

import org.a.c.a.l;
import org.a.c.j;
import org.a.c.k;
import org.a.e.a.a_2;
import org.a.e.a.d;

public class RestServiceRestErrorHandler extends a_2 {

    @Override
    public boolean hasError(final l response) throws IOException {
        // Status 499 is not an error class the base handler knows, so it is flagged here before
        // falling back.
        if (response.e_() == 499) {
            return true;
        } else {
            return super.hasError(response);
        }
    }

    @Override
    public void handleError(final l response) throws IOException {
        final k contentType = response.b().d();
        final Charset charset = (contentType != null ? contentType.e() : null);
        final byte[] body = getResponseBody(response);
        // A 499 is rethrown as METHOD_FAILURE and a conflict as CONFLICT, both carrying the body
        // and charset; anything else goes to the base handler.
        if (response.e_() == 499) {
            throw new d(j.METHOD_FAILURE, response.f_(), body, charset);
        } else if(response.e_() == j.CONFLICT.a()){
            throw new d(j.CONFLICT, response.f_(), body, charset);
        } else {
            super.handleError(response);
        }
    }

    /**
     * Reads the whole body for the exception; a null stream or a read failure yields an empty
     * array instead of throwing.
     */
    private byte[] getResponseBody(final l response) {
        try {
            final InputStream responseBody = response.a();
            if (responseBody != null) {
                return org.a.d.d.a(responseBody);
            }
        } catch (final IOException ex) {

        }
        return new byte[0];
    }
}
