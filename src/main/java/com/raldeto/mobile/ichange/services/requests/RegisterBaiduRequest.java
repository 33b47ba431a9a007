/*
 * POST request that sends a push registration id, user id and messaging service name to the
 * register URL resource and maps the reply to RegisterBaiduResponse. The @JsonProperty annotations
 * give the JSON keys "id", "user_id" and "msg_service".
 */
package com.raldeto.mobile.ichange.services.requests;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.raldeto.mobile.ichange.R;
import com.raldeto.mobile.ichange.services.responses.RegisterBaiduResponse;

import org.springframework.http.HttpMethod;

public class RegisterBaiduRequest extends RestServiceRequest<RegisterBaiduRequest.RegisterBaiduPayload, RegisterBaiduResponse> {

    /**
     * Package-private and set only by the constructor; getPayload returns this same object each
     * time.
     */
    RegisterBaiduPayload payload;

    public RegisterBaiduRequest(String regId, String userId, String msgService) {
        super(RegisterBaiduResponse.class);
        this.setMethod(HttpMethod.POST);
        this.payload = new RegisterBaiduPayload(regId, userId, msgService);
    }

    @Override
    public String getBasePath() {
        return resourceLocator.getFormattedString(R.string.register);
    }

    @Override
    public RegisterBaiduPayload getPayload() {
        return payload;
    }

    @Override
    public String getCacheKeySeed() {
        // No seed, so registration replies get no cache key from it.
        return null;
    }

    public class RegisterBaiduPayload {

        /**
         * Written to JSON under the key "id" instead of the field name.
         */
        @JsonProperty("id")
        private String registrationId;

        @JsonProperty("user_id")
        private String userId;

        @JsonProperty("msg_service")
        private String msgService;

        /**
         * Package-private constructor; the request builds its payload through it in its own
         * constructor.
         */
        RegisterBaiduPayload(String registrationId, String userId, String msgService) {
            this.registrationId = registrationId;
            this.userId = userId;
            this.msgService = msgService;
        }

        public String getRegistrationId() {
            return registrationId;
        }

        public String getUserId() {
            return userId;
        }

        public String getMsgService() {
            return msgService;
        }
    }
}
