/*
 * Response for a list of comments. The payload holds the comments, the page and total counts, an
 * images path and the ids of comments deleted on the server. Deleted ids arrive as objects under
 * the JSON key deleted, and the annotated setter flattens them into plain id strings, so readers
 * only ever see strings.
 */
package com.raldeto.mobile.ichange.services.responses;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.raldeto.mobile.ichange.models.Comment;

import java.util.ArrayList;
import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class GetCommentsResponse extends RestResponseWrapper<GetCommentsResponse.Payload> {

    @JsonIgnoreProperties(ignoreUnknown = true)
    public class Payload {
        private List<Comment> comments;

        private String pages;

        private int total;

        @JsonProperty("images_path")
        private String imagesPath;

        /**
         * Initialized here so getDeletedCommentsIds never returns null, even when the response has
         * no deleted key.
         */
        private List<String> deletedCommentsIds = new ArrayList<String>();

        public List<Comment> getComments() {
            return comments;
        }

        public String getPages() {
            return pages;
        }

        public String getImagesPath() {
            return imagesPath;
        }

        public List<String> getDeletedCommentsIds() {
            return deletedCommentsIds;
        }

        public int getTotal() {
            return total;
        }

        @JsonProperty("deleted")
        public void setDeletedCommentsIds(List<DeletedCommentPayload> comments) {
            if (comments != null && comments.size() > 0) {
                for (DeletedCommentPayload c : comments) {
                    deletedCommentsIds.add(c.getId());
                }
            }
        }
    }
}
