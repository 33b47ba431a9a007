/*
 * Wraps a bulk reply whose payload is kept as an untyped map from string keys to values.
 * AsyncBulkPayload describes a typed shape: an id, an updated_at string, an images path, a glasses
 * count and a list of AttachedImage. Snake_case JSON keys are mapped through JsonProperty, and
 * unknown keys are ignored at both levels.
 */
package com.raldeto.mobile.ichange.services.responses;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.raldeto.mobile.ichange.models.AttachedImage;

import java.util.List;
import java.util.Map;

@JsonIgnoreProperties(ignoreUnknown = true)
public class AsyncBulkResponse extends RestResponseWrapper<Map<String, Object>> {

    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class AsyncBulkPayload {
        private String id;

        /**
         * The field name matches the JSON key updated_at exactly, so it needs no JsonProperty
         * annotation.
         */
        private String updated_at;

        @JsonProperty(value = "images_path")
        private String imagesPath;

        @JsonProperty(value = "total_glasses_today")
        private Integer totalGlassesToday;

        private List<AttachedImage> images;

        public String getId() {
            return id;
        }

        public String getUpdated_at() {
            return updated_at;
        }

        public void setImagesPath(String imagesPath) {
            this.imagesPath = imagesPath;
        }

        public Integer getTotalGlassesToday() {
            return totalGlassesToday;
        }

        public List<AttachedImage> getImages() {
            return images;
        }
    }
}
