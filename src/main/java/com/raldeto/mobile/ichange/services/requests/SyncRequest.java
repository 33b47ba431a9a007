/*
 * POST request to the sync path read from string resources, sending an empty string as its payload
 * and expecting a SyncRequestResponse.
 */
package com.raldeto.mobile.ichange.services.requests;

import com.raldeto.mobile.ichange.R;
import com.raldeto.mobile.ichange.services.responses.SyncRequestResponse;

import org.springframework.http.HttpMethod;

public class SyncRequest extends RestServiceRequest<String, SyncRequestResponse> {

	public SyncRequest() {
		super(SyncRequestResponse.class);

        setMethod(HttpMethod.POST);
	}

    @Override
    public String getBasePath() {
        return resourceLocator.getString(R.string.sync_url);
    }

    @Override
    public String getCacheKeySeed() {
        return null;
    }

    @Override
    public String getPayload() {
        // Sends an empty string, not null, as the body.
        return "";
    }

}
