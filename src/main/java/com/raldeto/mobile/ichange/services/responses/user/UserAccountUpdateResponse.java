/*
 * Types the shared response wrapper with a User payload for account updates, and has Jackson skip
 * JSON fields the classes do not declare.
 */
package com.raldeto.mobile.ichange.services.responses.user;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.raldeto.mobile.ichange.models.User;
import com.raldeto.mobile.ichange.services.responses.RestResponseWrapper;

@JsonIgnoreProperties(ignoreUnknown = true)
public class UserAccountUpdateResponse extends RestResponseWrapper<User> {
}
