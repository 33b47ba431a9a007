/*
 * Checks both phone validators against strings of their own length, of the other's length, with a
 * trailing letter and with dashes.
 */
package com.raldeto.mobile.ichange.data.util.validation;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class PhoneValidatorsTest {

	@Test
	public void eachRegionAcceptsOnlyItsOwnLengthOfDigits() {
		Validator ten = new TenDigitValidator();
		Validator eleven = new ElevenDigitValidator();
		assertTrue(ten.validate("0123456789"));
		assertFalse(ten.validate("01234567890"));
		assertTrue(eleven.validate("13800138000"));
		assertFalse(eleven.validate("1380013800"));
		// Eleven characters, but the last is a letter, so the right length alone does not pass.
		assertFalse(eleven.validate("1380013800a"));
		assertFalse(ten.validate("012-345-678"));
	}
}
