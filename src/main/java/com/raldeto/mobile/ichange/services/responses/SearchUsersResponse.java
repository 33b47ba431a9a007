package com.raldeto.mobile.ichange.services.responses;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.raldeto.mobile.ichange.models.User;

import java.util.List;

/**
 * One page of a user search and the total number of matches.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class SearchUsersResponse extends RestResponseWrapper<SearchUsersResponse.Data> {

    /**
     * The payload under the name the search listener reads it by.
     */
    @JsonIgnore
    public Data getData() {
        return getPayload();
    }

    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class Data {
        /**
         * Null, not empty, when the key is missing.
         */
        private List<User> users;
        /**
         * Counts matches across all pages, so it can exceed users.size(); 0 if the key is missing.
         */
        private int total;

        public List<User> getUsers() {
            return users;
        }

        public int getTotal() {
            return total;
        }
    }
}
