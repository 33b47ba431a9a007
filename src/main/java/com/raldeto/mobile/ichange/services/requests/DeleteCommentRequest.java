/*
 * DELETE request for one comment: the id goes into the delete-comment URL resource, no body is
 * sent, and no cache seed is given.
 */
package com.raldeto.mobile.ichange.services.requests;

import com.raldeto.mobile.ichange.R;
import com.raldeto.mobile.ichange.services.responses.DeleteCommentResponse;

import org.springframework.http.HttpMethod;

public class DeleteCommentRequest extends RestServiceRequest<String, DeleteCommentResponse> {

    private String commentId;

    public DeleteCommentRequest(String commentId) {
        super(DeleteCommentResponse.class);
        this.commentId = commentId;
        this.setMethod(HttpMethod.DELETE);
    }

    @Override
    public String getBasePath() {
        // The comment id fills the format placeholder of the delete_comment_url string.
        return resourceLocator.getFormattedString(R.string.delete_comment_url, commentId);
    }

    @Override
    public String getPayload() {
        return null;
    }

    @Override
    public String getCacheKeySeed() {
        return null;
    }

}
