/*
 * Abstract base for RoboSpice requests run through Spring Android. Subclasses supply the path and
 * payload; the base builds the full URL from the session's base or share URL and passes itself to
 * RestServiceRestTemplate.exchange. It then returns the response body. It also turns the
 * subclass's cache key seed into a hashed key that is computed once and kept. It keeps a list of
 * SyncCall entries, which can be looked up by result class or by path. The HTTP method defaults to
 * GET and cachable to false.
 */
package com.raldeto.mobile.ichange.services.requests;

import com.raldeto.mobile.ichange.application.UserSession;
import com.raldeto.mobile.ichange.services.locator.AndroidResourceLocator;
import com.raldeto.mobile.ichange.services.templates.RestServiceRestTemplate;
import com.octo.android.robospice.request.listener.RequestProgress;
import com.octo.android.robospice.request.listener.RequestProgressListener;
import com.octo.android.robospice.request.springandroid.SpringAndroidSpiceRequest;

import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.http.HttpMethod;
import org.springframework.http.ResponseEntity;

public abstract class RestServiceRequest<REQ_PAYLOAD, RES_RETURN_TYPE> extends SpringAndroidSpiceRequest<RES_RETURN_TYPE>
		implements CachableServiceRequest, RequestProgressListener {
	/**
	 * 60 * 1000 = 60000; getRequestDuration returns this, since no method in this class assigns
	 * another value.
	 */
	private static final Integer DEFAULT_MAX_DURATION = 60 * 1000;
	protected static final AndroidResourceLocator resourceLocator = AndroidResourceLocator.get();
	protected boolean cachable = false;
	private boolean isShareUrl = false;
	private Integer duration = DEFAULT_MAX_DURATION;
	protected HttpMethod method = HttpMethod.GET;
	private String keyHash;

	private static final String QUERY_STRING_START = "?";
	private static final String QUERY_STRING_NEEDLE = "&";

	private List<SyncCall> syncCalls;
	private Map<String, String> urlVariables;

	/*
	 * Constructors
	 */
	public RestServiceRequest(Class<RES_RETURN_TYPE> responseType) {
		super(responseType);
	}

	public abstract String getBasePath();

	public abstract REQ_PAYLOAD getPayload();

	/**
	 * When no variables were set, a fresh empty map is returned on each call, so entries added to
	 * it are not kept.
	 */
	public Map<String, String> getUrlVariables() {
		if (urlVariables != null) {
			return urlVariables;
		} else
			return new HashMap<String, String>();
	}

	public HttpMethod getMethod() {
		return method;
	}

	public void setMethod(HttpMethod method) {
		this.method = method;
	}

	public String getURL() {
		StringBuilder sb;

		if (!isShareUrl()) {
			sb = new StringBuilder(UserSession.getBaseUrl());
		} else {
			sb = new StringBuilder(UserSession.getShareUrl());
		}

		sb.append(getBasePath());
		return sb.toString();
	}

	@Override
	public RES_RETURN_TYPE loadDataFromNetwork() {
		// A null response entity from the template yields a null result instead of an exception.
		ResponseEntity<RES_RETURN_TYPE> response = getRestTemplate().exchange(this);
		return response != null ? response.getBody() : null;
	}

	@Override
	public RestServiceRestTemplate getRestTemplate() {
		// The cast needs the spice service to have given this request a RestServiceRestTemplate;
		// any other template type throws ClassCastException here.
		return (RestServiceRestTemplate) super.getRestTemplate();
	}

	@Override
	public String getCacheKey() {
		// The SHA-256 digest of the UTF-8 seed is computed only once and kept in keyHash. If
		// hashing throws, the raw seed is stored instead. A null or empty keyHash is recomputed on
		// the next call.
		if (keyHash == null || keyHash.isEmpty()) {
			try {
				MessageDigest md = MessageDigest.getInstance("SHA-256");
				md.update(getCacheKeySeed().getBytes("UTF-8"));
				byte[] digest = md.digest();
				keyHash = new String(digest);
			} catch (Exception e) {
				keyHash = getCacheKeySeed();
			}
		}

		return keyHash;
	}

	@Override
	public void onRequestProgressUpdate(RequestProgress requestProgress) {
	}

	@Override
	public boolean isCachable() {
		return cachable;
	}

	public Integer getRequestDuration() {
		return duration;
	}

	/**
	 * The entry records this other request's base path and result type, with no body yet.
	 */
	public void addSyncCall(RestServiceRequest requestPage) {

		if (syncCalls == null) {
			syncCalls = new ArrayList<SyncCall>();
		}

		syncCalls.add(new SyncCall(requestPage));

	}

	public void addSyncCall(RestServiceRequest requestPage,
			Class listenerClass) {

		if (syncCalls == null) {
			syncCalls = new ArrayList<SyncCall>();
		}

		syncCalls.add(new SyncCall(requestPage, listenerClass));

	}

	public void setSyncCalls(List<SyncCall> list) {
		this.syncCalls = list;
	}

	public List<SyncCall> getSyncCalls() {
		return syncCalls;
	}

	/**
	 * Returns the body of the first entry whose type equals clazz exactly, so a subclass of clazz
	 * does not match. Returns null when there is no list or no match.
	 */
	public <BODY> BODY getSyncCallByType(final Class<BODY> clazz) {
		if (syncCalls != null) {
			for (SyncCall call : syncCalls) {
				if (call.getType().equals(clazz)) {

					return (BODY) call.getBody();
				}
			}
		}

		return null;
	}

	/**
	 * The first parameter is prefixed with "?" and the rest with "&", and values are not URL-encoded;
	 * for example {a=1, b=2} gives "url?a=1&b=2", order following the map.
	 */
	public final String getUrlWithParams(String url,
			Map<String, String> requestParams) {
		StringBuilder request = new StringBuilder(url);

		for (String key : requestParams.keySet()) {
			// The builder still has the length of url only before any parameter is added, so only
			// the first key gets "?" and every later key gets "&".
			request.append((request.length() == url.length() ? QUERY_STRING_START : QUERY_STRING_NEEDLE) + key + "="
					+ requestParams.get(key));
		}

		return request.toString();
	}

	/**
	 * Compares against the path each SyncCall stored, which for request-built entries is that
	 * request's getBasePath(), not the full URL.
	 */
	public SyncCall getSyncCallByUrl(String url) {
		if (syncCalls != null) {
			for (SyncCall call : syncCalls) {
				if (call.getUrl().equals(url)) {
					return call;
				}
			}
		}
		return null;
	}

	private boolean isShareUrl() {
		return isShareUrl;
	}

	/**
	 * Subclasses set this to make getURL start from the session's share URL instead of its base
	 * URL.
	 */
	protected void setIsShareUrl(final boolean isShare) {
		this.isShareUrl = isShare;
	}

}
