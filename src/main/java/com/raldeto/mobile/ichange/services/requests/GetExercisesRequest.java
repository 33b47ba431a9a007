/*
 * GET request for the exercise list, with the reply mapped directly to
 * GetExercisesResponse.Payload.
 */
package com.raldeto.mobile.ichange.services.requests;

import com.raldeto.mobile.ichange.R;
import com.raldeto.mobile.ichange.services.responses.GetExercisesResponse;

import org.springframework.http.HttpMethod;

public class GetExercisesRequest extends RestServiceRequest<Object, GetExercisesResponse.Payload> {

    public GetExercisesRequest() {
        super(GetExercisesResponse.Payload.class);
        this.method = HttpMethod.GET;
    }

    @Override
    public String getBasePath() {
        return resourceLocator.getFormattedString(R.string.get_exercises_url);
    }

    @Override
    public Object getPayload() {
        return null;
    }

    @Override
    public String getCacheKeySeed() {
        // A constant seed, so every instance shares the same cache seed.
        return GetExercisesRequest.class.getSimpleName();
    }
}
