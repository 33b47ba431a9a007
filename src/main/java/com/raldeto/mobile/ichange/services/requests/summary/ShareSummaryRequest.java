/*
 * POST request for a summary share URL, expecting a GetSummaryShareUrlResponse. It builds a
 * ShareSummaryPayload from the user id and date, sends it as the body, and uses its user id with
 * "1.1.0" to format the path. The cache key seed joins the class name, user id and date.
 */
package com.raldeto.mobile.ichange.services.requests.summary;

import com.raldeto.mobile.ichange.R;
import com.raldeto.mobile.ichange.services.requests.RestServiceRequest;
import com.raldeto.mobile.ichange.services.responses.summary.GetSummaryShareUrlResponse;

import org.springframework.http.HttpMethod;

public class ShareSummaryRequest extends RestServiceRequest {

	private ShareSummaryPayload payload;

	@Override
	public Object getPayload() {
		// getPayload hands back the same payload object that getBody exposes.
		return getBody();
	}

	public ShareSummaryRequest(final String userId, final String date) {
		super(GetSummaryShareUrlResponse.class);

		this.payload = new ShareSummaryPayload(userId, date);

		setMethod(HttpMethod.POST);
	}

	@Override
	public String getBasePath() {
        return resourceLocator.getFormattedString(R.string.share_summary_url, "1.1.0", payload.getUserId());
	}

	public ShareSummaryPayload getBody() {
		return payload;
	}

	@Override
	public String getCacheKeySeed() {
		// String.valueOf on a Class gives "class " plus its full name, so user "u7" with date "d1"
		// gives that text followed by "u7d1". getCacheKey then hashes this seed.
		return String.valueOf(ShareSummaryRequest.class)
				+ payload.getUserId() + payload.getDate();
	}

}
