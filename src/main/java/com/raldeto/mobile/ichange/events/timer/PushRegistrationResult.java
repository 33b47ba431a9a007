/*
 * Stores the registration response object given at construction in a private field, assigned once
 * and never changed.
 */
package com.raldeto.mobile.ichange.events.timer;

import com.raldeto.mobile.ichange.services.responses.RegisterBaiduResponse;

public class PushRegistrationResult {
    private RegisterBaiduResponse response;

    public PushRegistrationResult(RegisterBaiduResponse response) {
        this.response = response;
    }
}
