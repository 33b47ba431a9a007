/*
 * DELETE request for one like: the id goes into the delete-like URL resource, with no body and no
 * cache seed.
 */
package com.raldeto.mobile.ichange.services.requests;

import com.raldeto.mobile.ichange.R;
import com.raldeto.mobile.ichange.services.responses.DeleteLikeResponse;

import org.springframework.http.HttpMethod;

public class DeleteLikeRequest extends RestServiceRequest<String, DeleteLikeResponse> {

    private String likeId;

    public DeleteLikeRequest(String likeId){
        super(DeleteLikeResponse.class);
        this.likeId = likeId;
        this.setMethod(HttpMethod.DELETE);
    }

    @Override
    public String getBasePath() {
        // The like id fills the format placeholder of the delete_like_url string.
        return resourceLocator.getFormattedString(R.string.delete_like_url, likeId);
    }

    @Override
    public String getPayload() {
        return null;
    }

    @Override
    public String getCacheKeySeed() { return null; }
}
