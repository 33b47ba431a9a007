/*
 * Returns true only when the whole input is exactly eleven ASCII digits; a null input throws
 * NullPointerException.
 */
package com.raldeto.mobile.ichange.data.util.validation;

public class ElevenDigitValidator implements Validator {
	
	@Override
	public boolean validate(String input) {
		return input.matches("^[0-9]{11}$");
	}

}
