/*
 * Models a paged goals listing: the payload holds the goal list and the page count, both exposed
 * read-only.
 */
package com.raldeto.mobile.ichange.services.responses.goals;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.raldeto.mobile.ichange.models.goals.Goal;
import com.raldeto.mobile.ichange.services.responses.RestResponseWrapper;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class GetGoalsResponse extends RestResponseWrapper<GetGoalsResponse.Payload> {

    @JsonIgnoreProperties(ignoreUnknown = true)
    public class Payload {

        /**
         * These fields have no annotation or setter, so the JSON keys must match the names goals
         * and pages.
         */
        private List<Goal> goals;
        /**
         * The page count is a String, so callers convert it before doing arithmetic.
         */
        private String pages;

        public List<Goal> getGoals() {
            return goals;
        }

        public String getPages() {
            return pages;
        }
    }
}
