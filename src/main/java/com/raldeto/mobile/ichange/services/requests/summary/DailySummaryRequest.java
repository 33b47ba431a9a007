/*
 * GET request for one user's daily summary on a given date, expecting
 * LoadDailySummaryDataResponse. It sets the share flag, so getURL prefixes the path with the
 * session's share URL rather than its base URL. The path is a resource formatted with the user id
 * and date, and the payload is null.
 */
package com.raldeto.mobile.ichange.services.requests.summary;

import com.raldeto.mobile.ichange.R;
import com.raldeto.mobile.ichange.services.requests.RestServiceRequest;
import com.raldeto.mobile.ichange.services.locator.AndroidResourceLocator;
import com.raldeto.mobile.ichange.services.responses.summary.LoadDailySummaryDataResponse;

public class DailySummaryRequest extends RestServiceRequest<Object, LoadDailySummaryDataResponse> {

	private String userId;
	private String date;

	/**
	 * Both values are stored as given and only used when the path is formatted.
	 */
	public DailySummaryRequest(final String userId, final String date) {
		super(LoadDailySummaryDataResponse.class);

		this.userId = userId;
		this.date = date;

        //Set isShareUrl flag to true
        setIsShareUrl(true);
	}

	@Override
	public String getBasePath() {
        return AndroidResourceLocator.get().getFormattedString(R.string.daily_summary_url, userId, date);
	}

	@Override
	public Object getPayload() {
		return null;
	}

	@Override
	public String getCacheKeySeed() {
		return null;
	}

}
