/*
 * GET request that asks the server to validate a phone number, putting the number and country code
 * into a formatted path from string resources. It sends no payload and reads a
 * ValidatePhoneResponse.
 */
package com.raldeto.mobile.ichange.services.requests;

import com.raldeto.mobile.ichange.R;
import com.raldeto.mobile.ichange.services.responses.ValidatePhoneResponse;

import org.springframework.http.HttpMethod;

public class ValidatePhoneRequest extends
		RestServiceRequest<Object, ValidatePhoneResponse> {
	private String countryCode;
	private String phoneNumber;

	public ValidatePhoneRequest(String countryCode, String phoneNumber) {
		super(ValidatePhoneResponse.class);

		this.countryCode = countryCode;
		this.phoneNumber = phoneNumber;

		setMethod(HttpMethod.GET);
	}

	@Override
	public String getBasePath() {
        // The phone number is passed to the format before the country code, the reverse of the
        // constructor's argument order.
        return resourceLocator.getFormattedString(R.string.phone_validate_url, phoneNumber, countryCode);
	}

	@Override
	public Object getPayload() {
		return null;
	}

	@Override
	public String getCacheKeySeed() {
		return null;
	}

}
