package com.raldeto.mobile.ichange.results2;

/**
 * Country code and phone number to validate, both stored as given.
 */
public class PhoneValidationRequest {
    /**
     * There are no setters, so a request's values cannot change after construction.
     */
    private String code;
    private String phone;

    public PhoneValidationRequest(String code, String phone) {
        this.code = code;
        this.phone = phone;
    }

    public String getPhone() {
        return phone;
    }

    public String getCode() {
        return code;
    }
}
