/*
 * Wraps a request payload for JSON serialization under a "data" key, with an optional "sync" list
 * of strings beside it. Because of NON_NULL, either field that is null is left out of the output.
 * The list can be passed in, set whole, or built one entry at a time through addSyncCalls.
 */
package com.raldeto.mobile.ichange.services.requests;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.List;

@JsonInclude(JsonInclude.Include.NON_NULL)
public class RestRequestWrapper<REQ_PAYLOAD> {
	@JsonProperty("data")
	private REQ_PAYLOAD payload;
	
	@JsonProperty("sync")
	private List<String> syncCalls;
	
	/**
	 * The sync list is kept only when a payload is given, so with a null payload both fields stay
	 * null and the wrapper serializes as an empty JSON object.
	 */
	public RestRequestWrapper(REQ_PAYLOAD payload, List<String> syncCalls) {
		if (payload != null) {
			this.payload = payload;
			this.syncCalls = syncCalls;
		}
	}

	public RestRequestWrapper(REQ_PAYLOAD payload) {
		this.payload = payload;
	}
	
	public RestRequestWrapper() {
	}

	public REQ_PAYLOAD getPayload() {
		return payload;
	}

	public void setPayload(REQ_PAYLOAD payload) {
		this.payload = payload;
	}

	public List<String> getSyncCalls() {
		return syncCalls;
	}

	public void setSyncCalls(List<String> syncCalls) {
		this.syncCalls = syncCalls;
	}
	
	/**
	 * Creates the list on first use, so this works on a wrapper built without a list.
	 */
	public void addSyncCalls(String syncCall) {
		if (syncCalls == null) {
			syncCalls = new ArrayList<String>();
		}
		
		syncCalls.add(syncCall);
	}
}
