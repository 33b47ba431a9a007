/*
 * JSON body for a summary share request, written under the keys user_id and date. Its fields are
 * set once in the constructor and have no setters.
 */
package com.raldeto.mobile.ichange.services.requests.summary;

import com.fasterxml.jackson.annotation.JsonProperty;

public class ShareSummaryPayload {

	@JsonProperty("user_id")
	private String userId;

	@JsonProperty("date")
	private String date;

	public ShareSummaryPayload(final String userId, final String date) {
		this.userId = userId;
		this.date = date;
	}

	public String getUserId() {
		return userId;
	}

	public String getDate() {
		return date;
	}

}
