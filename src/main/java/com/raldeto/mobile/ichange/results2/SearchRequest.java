package com.raldeto.mobile.ichange.results2;

import com.raldeto.mobile.ichange.services.requests.user.SearchUsersRequest;

/**
 * Builds a SearchUsersRequest from a query and page once, at construction; getRequest returns that
 * same object each call.
 */
public class SearchRequest {
    private SearchUsersRequest request;

    public SearchRequest(String query, int page) {
        request = new SearchUsersRequest(query, page);
    }

    public SearchUsersRequest getRequest() {
        return request;
    }
}
