/*
 * POST request that sends a User as the body to the new-account URL resource and maps the reply to
 * NewAccountResponse.
 */
package com.raldeto.mobile.ichange.services.requests;

import com.raldeto.mobile.ichange.R;
import com.raldeto.mobile.ichange.models.User;
import com.raldeto.mobile.ichange.services.responses.NewAccountResponse;

import org.springframework.http.HttpMethod;

public class NewAccountRequest extends RestServiceRequest<User, NewAccountResponse> {

    private User user;

    public NewAccountRequest(User user) {
        super(NewAccountResponse.class);
        this.user = user;
        this.setMethod(HttpMethod.POST);
    }

    @Override
    public String getBasePath() {
        // The literal "1.1.0" fills the format argument of the new_account_url string.
        return resourceLocator.getFormattedString(R.string.new_account_url, "1.1.0");
    }

    @Override
    public User getPayload() {
        return this.user;
    }

    @Override
    public String getCacheKeySeed() {
        // The seed is the result type's simple name plus user.toString(), so two users map to
        // distinct seeds only when their toString output differs.
        return getResultType().getSimpleName() + user.toString();
    }
}
