/*
 * Response whose payload holds a record's id, images path and updated_at value, each bound to its
 * JSON key by JsonProperty. Unknown keys are ignored at both levels, and there are getters only.
 */
package com.raldeto.mobile.ichange.services.responses;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class NewAccountResponse extends RestResponseWrapper<NewAccountResponse.NewAccountResponsePayload> {

    @JsonIgnoreProperties(ignoreUnknown = true)
    public class NewAccountResponsePayload {
        /**
         * The explicit "id" key is the same as the field name, so this annotation leaves the
         * mapping unchanged.
         */
        @JsonProperty(value = "id")
        private String id;

        @JsonProperty(value = "images_path")
        private String imagesPath;
        
        @JsonProperty(value = "updated_at")
        private String updatedAt;

        public String getUpdatedAt() {
            return updatedAt;
        }

        public String getId() {
            return id;
        }

        public String getImagesPath() {
            return imagesPath;
        }
    }
}
