/*
 * Response carrying one page of exercise types and a pages value. The payload field exercise_types
 * has the same name as its JSON key, so no JsonProperty is needed.
 */
package com.raldeto.mobile.ichange.services.responses;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.raldeto.mobile.ichange.models.Exercise;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class GetExercisesResponse extends RestResponseWrapper<GetExercisesResponse.Payload> {

    public static class Payload {
        private List<Exercise> exercise_types;
        private String pages;

        public List<Exercise> getExercise_types() {
            return exercise_types;
        }

        public String getPages() {
            return pages;
        }
    }
}
