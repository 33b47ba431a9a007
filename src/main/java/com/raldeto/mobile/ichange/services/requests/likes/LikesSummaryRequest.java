/*
 * Raw-typed GET request for a user's likes summary, expecting a LikesSummaryResponse. The path is
 * a string resource formatted with the user id, and the payload comes from getRequestBody, which
 * returns null.
 */
package com.raldeto.mobile.ichange.services.requests.likes;

import com.raldeto.mobile.ichange.R;
import com.raldeto.mobile.ichange.services.requests.RestServiceRequest;
import com.raldeto.mobile.ichange.services.responses.likes.LikesSummaryResponse;

public class LikesSummaryRequest extends RestServiceRequest {

	private String userId;

	@Override
	public Object getPayload() {
		return getRequestBody();
	}

	public LikesSummaryRequest(String userId) {
		super(LikesSummaryResponse.class);

		this.userId = userId;
	}

	@Override
	public String getBasePath() {
        return resourceLocator.getFormattedString(R.string.list_likes_summary_url, userId);
	}

	public String getRequestBody() {
		return null;
	}

	@Override
	public String getCacheKeySeed() {
		return null;
	}

}
