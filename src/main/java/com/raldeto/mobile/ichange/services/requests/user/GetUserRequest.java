/*
 * Fetches one user's record by username into a GetUserResponse wrapper. The path comes from the
 * get_user resource, with the fixed "1.1.0" literal as the first argument and the username second;
 * no body or cache key seed is sent.
 */
package com.raldeto.mobile.ichange.services.requests.user;

import com.raldeto.mobile.ichange.R;
import com.raldeto.mobile.ichange.services.requests.RestServiceRequest;
import com.raldeto.mobile.ichange.services.responses.GetUserResponse;

public class GetUserRequest extends RestServiceRequest<String, GetUserResponse> {

    String username;

    public GetUserRequest(String username) {
        super(GetUserResponse.class);

        this.username = username;
    }

    @Override
    public String getBasePath() {
        // UserRequest uses the same get_user resource and argument order, so changes to that
        // resource affect both requests.
        return resourceLocator.getFormattedString(R.string.get_user, "1.1.0", username);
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
