/*
 * Reply to the Baidu registration request, with its payload kept as a plain String.
 */
package com.raldeto.mobile.ichange.services.responses;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class RegisterBaiduResponse extends RestResponseWrapper<String> {
}
