/*
 * Response for a list of likes. The payload holds the Like entries, page and total counts as ints,
 * and the images path read from images_path; unknown keys are ignored at both levels.
 */
package com.raldeto.mobile.ichange.services.responses;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.raldeto.mobile.ichange.models.Like;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class GetLikesResponse extends RestResponseWrapper<GetLikesResponse.Payload> {


    @JsonIgnoreProperties(ignoreUnknown = true)
    public class Payload {

        private List<Like> likes;

        /**
         * Here pages is an int, whereas the comment and feed payloads keep pages as a string, so
         * code reading it differs between these types.
         */
        private int pages;

        private int total;

        @JsonProperty("images_path")
        private String imagesPath;


        public List<Like> getLikes() {
            return likes;
        }

        public int getPages() {
            return pages;
        }

        public String getImagesPath() {
            return imagesPath;
        }

        public int getTotal() {
            return total;
        }


    }
}
