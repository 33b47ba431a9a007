/*
 * Fetches a user by username straight into a User model. Unlike the other requests shown, it
 * reaches the locator through AndroidResourceLocator.get() instead of the inherited
 * resourceLocator. It also assigns the GET method field directly rather than through setMethod,
 * and it is the only one whose cache key seed is not null: it returns the username.
 */
package com.raldeto.mobile.ichange.services.requests.user;

import com.raldeto.mobile.ichange.R;
import com.raldeto.mobile.ichange.models.User;
import com.raldeto.mobile.ichange.services.locator.AndroidResourceLocator;
import com.raldeto.mobile.ichange.services.requests.RestServiceRequest;

import org.springframework.http.HttpMethod;

public class UserRequest extends RestServiceRequest<String, User> {

    private String userName;

    public UserRequest(String userName) {
        super(User.class);
        this.userName = userName;
        this.method = HttpMethod.GET;
    }

    @Override
    public String getBasePath() {
        return AndroidResourceLocator.get().getFormattedString(R.string.get_user, "1.1.0", userName);
    }

    @Override
    public String getPayload() {
        return null;
    }

    @Override
    public String getCacheKeySeed() {
        return userName;
    }
}
