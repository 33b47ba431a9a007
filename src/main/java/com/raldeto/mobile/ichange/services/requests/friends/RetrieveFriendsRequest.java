/*
 * Fetches the accepted friends list from friends_accepted_url, formatted with "1.1.0". A since
 * value can narrow it and is appended as a query parameter. No body is sent, and the result is
 * RetrieveFriendsResponse.
 */
package com.raldeto.mobile.ichange.services.requests.friends;

import android.text.TextUtils;

import com.raldeto.mobile.ichange.R;
import com.raldeto.mobile.ichange.services.requests.RestServiceRequest;
import com.raldeto.mobile.ichange.services.responses.friends.RetrieveFriendsResponse;

public class RetrieveFriendsRequest extends RestServiceRequest<String, RetrieveFriendsResponse> {

    /**
     * Stays null when the no-argument constructor is used, which leaves the query parameter off.
     */
    private String since;

    public RetrieveFriendsRequest() {
        super(RetrieveFriendsResponse.class);
    }

    public RetrieveFriendsRequest(final String since) {
        this();
        this.since = since;
    }

    @Override
    public String getBasePath() {
        final StringBuilder builder = new StringBuilder();
        builder.append(resourceLocator.getFormattedString(R.string.friends_accepted_url, "1.1.0"));

        // TextUtils.isEmpty is true for both null and "", so either gives the bare path; otherwise
        // since "x" appends ?since='x', quoted but not URL-encoded.
        if(!TextUtils.isEmpty(since)){
            builder.append("?since=").append("'").append(since).append("'");
        }

        return builder.toString();
    }

    @Override
    public String getCacheKeySeed() {
        return null;
    }

    @Override
    public String getPayload() {
        return null;
    }
}
