/*
 * Single-method contract that accepts or rejects one string, returning true when it is acceptable.
 */
package com.raldeto.mobile.ichange.data.util.validation;

public interface Validator {
	public boolean validate(String phoneNumber);
}
