package com.raldeto.mobile.ichange.services.requests;

import com.raldeto.mobile.ichange.R;
import com.raldeto.mobile.ichange.services.responses.GetTrackableResponse;
import com.octo.android.robospice.retry.DefaultRetryPolicy;

/**
 * This class represents a request for a trackable by its id.
 * No retries are performed for this request.
 */
public class GetTrackableRequest extends RestServiceRequest<String, GetTrackableResponse> {

    private String id;

    public GetTrackableRequest(String id) {
        super(GetTrackableResponse.class);
        this.id = id;
        // All zeros disable retries, so one failure is reported at once.
        this.setRetryPolicy(new DefaultRetryPolicy(0, 0, 0));
    }

    @Override
    public String getBasePath() {
        return resourceLocator.getFormattedString(R.string.get_activity_url, "1.1.0", this.id);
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
