/*
 * GET request for the tag list, with the reply mapped directly to GetTagsResponse.Payload.
 */
package com.raldeto.mobile.ichange.services.requests;

import com.raldeto.mobile.ichange.R;
import com.raldeto.mobile.ichange.services.responses.GetTagsResponse;

import org.springframework.http.HttpMethod;

public class GetTagsRequest extends RestServiceRequest<Object, GetTagsResponse.Payload> {

    public GetTagsRequest() {
        super(GetTagsResponse.Payload.class);
        this.method = HttpMethod.GET;
    }

    @Override
    public String getBasePath() {
        return resourceLocator.getFormattedString(R.string.get_tags_url);
    }

    @Override
    public Object getPayload() {
        return null;
    }

    @Override
    public String getCacheKeySeed() {
        // A constant seed, so all tag requests share one cache seed.
        return GetTagsRequest.class.getSimpleName();
    }
}
