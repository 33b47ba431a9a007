/*
 * Holds the DSIDVerificationResponse passed to the constructor, and getResponse hands back that
 * same reference. The field has no setter, so it stays as given.
 */
package com.raldeto.mobile.ichange.events.verification;

import com.raldeto.mobile.ichange.services.responses.DSIDVerificationResponse;

public class VerificationResult {
    private DSIDVerificationResponse response;

    public VerificationResult(DSIDVerificationResponse response) {
        this.response = response;
    }

    public DSIDVerificationResponse getResponse() {
        return response;
    }
}
