/*
 * Builds a GET request for a game token whose path is an unformatted string resource, read as
 * GetGameTokenResponse.
 */
package com.raldeto.mobile.ichange.services.requests.game;

import com.raldeto.mobile.ichange.R;
import com.raldeto.mobile.ichange.services.requests.RestServiceRequest;
import com.raldeto.mobile.ichange.services.responses.game.GetGameTokenResponse;

import org.springframework.http.HttpMethod;

public class GetGameTokenRequest extends RestServiceRequest<String, GetGameTokenResponse> {

  public GetGameTokenRequest() {
    super(GetGameTokenResponse.class);
    setMethod(HttpMethod.GET);
  }

  @Override
  public String getBasePath() {
    // Uses the one-argument getString, with no version or id argument.
    return resourceLocator.getString(R.string.game_token_request_url);
  }

  @Override
  public String getPayload() {
    // No body is sent with this GET, and the cache key seed below is also null.
    return null;
  }

  @Override
  public String getCacheKeySeed() {
    return null;
  }
}
