/*
 * ServiceException whose error always carries status 499, code 30108 and a message read through
 * AndroidResourceLocator.
 */
package com.raldeto.mobile.ichange.exceptions;

import com.raldeto.mobile.ichange.R;
import com.raldeto.mobile.ichange.services.locator.AndroidResourceLocator;
import com.raldeto.mobile.ichange.services.responses.ErrorResponse;

public class CudException extends ServiceException {
    public CudException() {
        // The implicit no-arg super call leaves the exception's own getMessage null.
        this.error = new ErrorResponse(499, "30108", AndroidResourceLocator.get().getText(R.string.cud_message));
    }
}
