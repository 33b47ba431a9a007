/*
 * DELETE request for one trackable: the id goes into the delete-trackable URL resource, with no
 * body and no cache seed.
 */
package com.raldeto.mobile.ichange.services.requests;

import com.raldeto.mobile.ichange.R;
import com.raldeto.mobile.ichange.services.responses.DeleteTrackableResponse;

import org.springframework.http.HttpMethod;

public class DeleteTrackableRequest extends RestServiceRequest<String, DeleteTrackableResponse> {

    private String trackableId;

    public DeleteTrackableRequest(String trackableId) {
        super(DeleteTrackableResponse.class);
        this.trackableId = trackableId;
        this.setMethod(HttpMethod.DELETE);
    }

    @Override
    public String getBasePath() {
        // The trackable id fills the format placeholder of the delete_trackable_url string.
        return resourceLocator.getFormattedString(R.string.delete_trackable_url, trackableId);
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
