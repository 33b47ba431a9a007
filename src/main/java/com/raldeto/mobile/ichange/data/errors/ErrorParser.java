/*
 * Declares one method that reads an input stream into a map from string keys to ErrorResponse
 * objects.
 */
package com.raldeto.mobile.ichange.data.errors;

import com.raldeto.mobile.ichange.services.responses.ErrorResponse;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

public interface ErrorParser {
    HashMap<String, ErrorResponse> parse(InputStream in) throws IOException;
}
