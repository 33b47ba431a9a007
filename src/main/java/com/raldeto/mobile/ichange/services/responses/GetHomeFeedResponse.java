/*
 * Wraps a GetHomeFeedResponsePayload of activities for the home feed.
 */
package com.raldeto.mobile.ichange.services.responses;

public class GetHomeFeedResponse extends RestResponseWrapper<GetHomeFeedResponsePayload> {
}
