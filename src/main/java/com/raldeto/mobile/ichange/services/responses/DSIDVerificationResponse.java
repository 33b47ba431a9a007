/*
 * Response to a verification call whose payload carries a token and an optional list of
 * UserNamePayload entries. The no-argument constructor leaves the payload unset for
 * deserialization. The token constructor builds a Payload that holds only that token, with users
 * left null.
 */
package com.raldeto.mobile.ichange.services.responses;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.List;

public class DSIDVerificationResponse extends RestResponseWrapper<DSIDVerificationResponse.Payload> {

    public DSIDVerificationResponse() {
    }

    /**
     * Payload is an inner class, so the new Payload created here is bound to this response
     * instance.
     */
    public DSIDVerificationResponse(String token) {
        setPayload(new Payload(token));
    }
    
    @JsonIgnoreProperties(ignoreUnknown = true)
    public class Payload {
        private List<UserNamePayload> users;

        private String token;

        public Payload() {
        }

        public Payload(String token) {
            this.token = token;
        }

        public String getToken() {
            return token;
        }

        public void setToken(String token) {
            this.token = token;
        }

        public List<UserNamePayload> getUsers() {
            return users;
        }

        public void setUsers(List<UserNamePayload> users) {
            this.users = users;
        }
    }
}
