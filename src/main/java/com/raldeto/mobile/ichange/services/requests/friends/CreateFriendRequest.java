/*
 * Sends a POST to the friend_request_url resource, formatted with "1.1.0". The payload is a Data
 * object carrying the friend and message strings given to the constructor, and the result type is
 * CreateFriendRequestResponse.
 */
package com.raldeto.mobile.ichange.services.requests.friends;

import com.raldeto.mobile.ichange.R;
import com.raldeto.mobile.ichange.services.requests.RestServiceRequest;
import com.raldeto.mobile.ichange.services.responses.friends.CreateFriendRequestResponse;

import org.springframework.http.HttpMethod;

public class CreateFriendRequest extends RestServiceRequest<CreateFriendRequest.Data, CreateFriendRequestResponse> {
    /**
     * Created once in the constructor and handed out as is by getPayload, and no setter replaces
     * it.
     */
    private Data data;

    public CreateFriendRequest(final String friend, final String message) {
        super(CreateFriendRequestResponse.class);
        data = new Data(friend, message);
        setMethod(HttpMethod.POST);
    }

    @Override
    public String getBasePath() {
        return resourceLocator.getFormattedString(R.string.friend_request_url, "1.1.0");
    }

    @Override
    public Data getPayload() {
        return data;
    }

    @Override
    public String getCacheKeySeed() {
        return null;
    }

    /**
     * Inner class holding the two payload values, readable through getFriend and getMessage; a
     * null message is stored unchanged.
     */
    public class Data {
        private String friend;
        private String message;

        public Data(final String friend, final String message) {
            this.friend = friend;
            this.message = message;
        }

        public String getFriend() {
            return friend;
        }

        public String getMessage() {
            return message;
        }
    }
}
