/*
 * Searches users by a term, one page at a time, into a SearchUsersResponse. After the fixed
 * "1.1.0" literal, the term, the page number and IChangeDataStore.DEFAULT_PAGE_SIZE fill the
 * search_users_url resource. No body or cache key seed is sent, and getSearchTerm returns the term
 * to anyone holding the request.
 */
package com.raldeto.mobile.ichange.services.requests.user;

import com.raldeto.mobile.ichange.R;
import com.raldeto.mobile.ichange.data.store.IChangeDataStore;
import com.raldeto.mobile.ichange.services.requests.RestServiceRequest;
import com.raldeto.mobile.ichange.services.responses.SearchUsersResponse;

public class SearchUsersRequest extends RestServiceRequest<Object, SearchUsersResponse> {
    private String searchTerm;
    private int page;

    public SearchUsersRequest(String searchTerm, int page) {
        super(SearchUsersResponse.class);
        this.searchTerm = searchTerm;
        this.page = page;
    }

    @Override
    public String getBasePath() {
        // Page size cannot be set on this request; it always comes from
        // IChangeDataStore.DEFAULT_PAGE_SIZE.
        return resourceLocator.getFormattedString(R.string.search_users_url, "1.1.0", searchTerm, page, IChangeDataStore.DEFAULT_PAGE_SIZE);
    }

    @Override
    public Object getPayload() {
        return null;
    }

    @Override
    public String getCacheKeySeed() {
        return null;
    }

    public String getSearchTerm() {
        return searchTerm;
    }
}
