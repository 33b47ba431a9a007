/*
 * Response with one page of Tag entries and an integer pages count. Payload is a static nested
 * class, so it can be created without an enclosing response instance.
 */
package com.raldeto.mobile.ichange.services.responses;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.raldeto.mobile.ichange.models.Tag;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class GetTagsResponse extends RestResponseWrapper<GetTagsResponse.Payload> {

    public static class Payload {
        private List<Tag> tags;
        private int pages;

        public List<Tag> getTags() {
            return tags;
        }

        public int getPages() {
            return pages;
        }
    }

}
