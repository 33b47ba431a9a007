package com.raldeto.mobile.ichange.services.requests;

import com.raldeto.mobile.ichange.R;
import com.raldeto.mobile.ichange.services.responses.GetCommentsResponse;

public class GetCommentsRequest extends RestServiceRequest<String, GetCommentsResponse> {

    private String mTrackableId;
    private int mPage;

    public GetCommentsRequest(String trackableId, int page) {
        super(GetCommentsResponse.class);
        this.mTrackableId = trackableId;
        this.mPage = page;
    }

    @Override
    public String getBasePath() {
        // The page number is in the URL and in the cache seed, so each page of a trackable
        // has its own seed.
        return resourceLocator.getFormattedString(R.string.list_comments_url, "1.1.0", mTrackableId, mPage);
    }

    @Override
    public String getPayload() {
        return null;
    }

    @Override
    public String getCacheKeySeed() {
        return GetCommentsRequest.class.getSimpleName() + mTrackableId + "_" + mPage;
    }

}
