/*
 * Raw-typed GET request for one page of a user's likes, expecting a GetLikesResponse. The path
 * comes from a formatted string resource filled with "1.1.0" and the user id, and paging is added
 * as a query string. The payload is null.
 */
package com.raldeto.mobile.ichange.services.requests.likes;

import com.raldeto.mobile.ichange.R;
import com.raldeto.mobile.ichange.services.requests.RestServiceRequest;
import com.raldeto.mobile.ichange.services.responses.GetLikesResponse;

public class LikesPageRequest extends RestServiceRequest {

	private String userId;

	private int perPage;
	private int page;

	@Override
	public Object getPayload() {
		return getRequestBody();
	}

	public LikesPageRequest(final String id, int page) {
		super(GetLikesResponse.class);
		this.userId = id;
		this.page = page;
	}

	/**
	 * A page of 0 or less adds no query. For page 2 the path ends with "?page=2". "&per_page="
	 * follows only when perPage is positive, and perPage starts at 0.
	 */
	@Override
	public String getBasePath() {
        StringBuilder builder = new StringBuilder();
        builder.append(resourceLocator.getFormattedString(R.string.list_likes_url, "1.1.0", userId));
        if(page > 0){
            builder.append("?page=").append(page);
            if(perPage > 0){
                builder.append("&per_page=").append(perPage);
            }
        }

        return builder.toString();
	}

	@Override
	public String getCacheKeySeed() {
		return null;
	}

	public String getRequestBody() {
		return null;
	}

}
