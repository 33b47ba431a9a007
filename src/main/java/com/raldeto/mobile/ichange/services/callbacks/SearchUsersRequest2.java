/*
 * Posts user-search results on AppController's event bus, pairing the returned users and total
 * with the search text given to the constructor; failures are posted as ErrorOutcome.
 */
package com.raldeto.mobile.ichange.services.callbacks;

import com.raldeto.mobile.ichange.application.IChangeMobileApplication;
import com.raldeto.mobile.ichange.controller.AppController;
import com.raldeto.mobile.ichange.results2.ErrorOutcome;
import com.raldeto.mobile.ichange.results2.UserSearchResult;
import com.raldeto.mobile.ichange.models.User;
import com.raldeto.mobile.ichange.services.responses.ErrorResponse;
import com.raldeto.mobile.ichange.services.responses.SearchUsersResponse;

import java.util.List;

public class SearchUsersRequest2 extends BaseRequestListener<SearchUsersResponse> {
    /**
     * Used only to be echoed in the result event, so subscribers can tell which search a result
     * answers.
     */
    private String query;

    public SearchUsersRequest2(IChangeMobileApplication context, String query) {
        super(context);
        this.query = query;
    }

    @Override
    public void onRequestSuccessNoError(SearchUsersResponse result) {
        handleSearchResults(result);
    }

    @Override
    protected void onEventFail(ErrorResponse response) {
        AppController.getEventBus().post(new ErrorOutcome(response));
    }

    public void handleSearchResults(SearchUsersResponse result){
        // Reads getData() rather than a payload; the total comes from the same data object.
        List<User> users = result.getData().getUsers();
        AppController.getEventBus().post(new UserSearchResult(users, query, result.getData().getTotal()));
    }
}
