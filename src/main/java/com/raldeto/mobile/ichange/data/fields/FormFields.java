/*
 * Enumerates the input fields of a login form and of a profile form.
 */
package com.raldeto.mobile.ichange.data.fields;

public class FormFields {

    public enum LoginField {
        Username,
        Password,
        RetypePassword
    }

    public enum ProfileField {
        Firstname,
        Lastname,
        Weight,
        Height,
        Gender
    }
}
