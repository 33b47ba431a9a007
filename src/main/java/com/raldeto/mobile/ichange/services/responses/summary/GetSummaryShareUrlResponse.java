/*
 * Models the reply to a request for a summary share link, whose payload's only field is the url
 * string.
 */
package com.raldeto.mobile.ichange.services.responses.summary;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.raldeto.mobile.ichange.services.responses.RestResponseWrapper;

public class GetSummaryShareUrlResponse extends RestResponseWrapper<GetSummaryShareUrlResponse.Payload> {

    /**
     * Only the payload ignores unknown keys; the outer class carries no such annotation.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class Payload {
        @JsonProperty("url")
        private String url;

        public String getUrl() {
            return url;
        }
    }
}
