/*
 * POST request that checks a DSID and PIN pair against the DSID login URL resource. Both values
 * travel in the Payload body, and the reply is mapped to DSIDVerificationResponse.
 */
package com.raldeto.mobile.ichange.services.requests;

import com.raldeto.mobile.ichange.R;
import com.raldeto.mobile.ichange.services.responses.DSIDVerificationResponse;

import org.springframework.http.HttpMethod;

public class DSIDVerificationRequest extends RestServiceRequest<DSIDVerificationRequest.Payload, DSIDVerificationResponse> {

    private Payload payload;

    public DSIDVerificationRequest(String dsid, String pin) {
        super(DSIDVerificationResponse.class);
        this.payload = new Payload(dsid, pin);
        this.setMethod(HttpMethod.POST);
    }

    @Override
    public String getBasePath() {
        return resourceLocator.getString(R.string.dsid_login_url);
    }

    @Override
    public Payload getPayload() {
        return this.payload;
    }

    @Override
    public String getCacheKeySeed() {
        // Only the DSID forms the seed, so DSID "123" gives "DSIDVerificationRequest123" whatever
        // PIN is sent.
        return DSIDVerificationRequest.class.getSimpleName() + payload.getDsid();
    }

    public class Payload {
        private String dsid;
        private String pin;

        public Payload(String dsid, String pin) {
            this.dsid = dsid;
            this.pin=pin;
        }

        public String getDsid() {
            return dsid;
        }

        public String getPin() {
            return pin;
        }
    }
}
