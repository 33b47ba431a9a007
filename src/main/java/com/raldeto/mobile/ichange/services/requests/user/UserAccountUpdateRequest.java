/*
 * POSTs a User to the update_user_url path for that user's id, sending the user object itself as
 * the request body. The reply is read into a UserAccountUpdateResponse. The constructor fixes the
 * method and attaches a retry policy, and no cache key seed is given.
 */
package com.raldeto.mobile.ichange.services.requests.user;

import com.raldeto.mobile.ichange.R;
import com.raldeto.mobile.ichange.models.User;
import com.raldeto.mobile.ichange.services.requests.RestServiceRequest;
import com.raldeto.mobile.ichange.services.responses.user.UserAccountUpdateResponse;
import com.octo.android.robospice.retry.DefaultRetryPolicy;

import org.springframework.http.HttpMethod;

public class UserAccountUpdateRequest extends RestServiceRequest<User, UserAccountUpdateResponse> {
    private User user;

    public UserAccountUpdateRequest(User user) {
        super(UserAccountUpdateResponse.class);
        this.user = user;
        setMethod(HttpMethod.POST);
        setRetryPolicy(new UserAccountUpdateRetryPolicy());
    }

    @Override
    public String getBasePath() {
        // user must be non-null here, because getId is called on it while the path is built.
        return resourceLocator.getFormattedString(R.string.update_user_url, "1.1.0", user.getId());
    }

    @Override
    public User getPayload() {
        return user;
    }

    @Override
    public String getCacheKeySeed() {
        return null;
    }

    public class UserAccountUpdateRetryPolicy extends DefaultRetryPolicy {
        public UserAccountUpdateRetryPolicy() {
            // RoboSpice's DefaultRetryPolicy takes a retry count, a delay in milliseconds and a
            // backoff multiplier. These values allow one retry after 500 ms, and the 1f multiplier
            // keeps that delay unchanged.
            super(1, 500, 1f);
        }
    }
}
