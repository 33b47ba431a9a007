/*
 * Friend-request states whose string form is the lowercase constant name, for example Accepted as
 * "accepted". isEqual compares stored text with that form, and it is null-safe.
 */
package com.raldeto.mobile.ichange.models;

import android.text.TextUtils;

public enum FriendStatus {
    Pending,
    Accepted,
    Denied,
    Deleted;

    @Override
    public String toString() {
        return super.toString().toLowerCase();
    }

    public boolean isEqual(String value) {
        return TextUtils.equals(value, this.toString());
    }
}
