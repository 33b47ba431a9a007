/*
 * Holds one NewAccountResponse given at construction and returns that same reference from
 * getAccount.
 */
package com.raldeto.mobile.ichange.results2;

import com.raldeto.mobile.ichange.services.responses.NewAccountResponse;

public class NewAccountResult {
    private NewAccountResponse account;

    public NewAccountResult(NewAccountResponse account) {
        this.account = account;
    }

    public NewAccountResponse getAccount() {
        return account;
    }
}
