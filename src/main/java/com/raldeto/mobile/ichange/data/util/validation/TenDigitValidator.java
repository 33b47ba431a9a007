/*
 * Returns true only when the whole input is exactly ten ASCII digits; a null input throws
 * NullPointerException.
 */
package com.raldeto.mobile.ichange.data.util.validation;

public class TenDigitValidator implements Validator {
	
	@Override
	public boolean validate(String input) {
		return input.matches("^[0-9]{10}$");
	}

}
