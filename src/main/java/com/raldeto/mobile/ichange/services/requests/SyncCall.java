/*
 * Holds one sync entry: a path, the expected result class, an optional body and an optional
 * listener class. When built from a RestServiceRequest, it copies that request's base path and
 * result type and leaves the body null until setBody. RestServiceRequest stores these entries and
 * finds them by type or by path.
 */
package com.raldeto.mobile.ichange.services.requests;

import com.raldeto.mobile.ichange.services.callbacks.BaseRequestListener;

public class SyncCall<TYPE> {

	private String url;

	private Class<TYPE> type;
	
	private Class<BaseRequestListener<TYPE>> requestListenerClass;

	private TYPE body;

	public SyncCall(String url, Class<TYPE> type, TYPE body) {
		super();
		this.url = url;
		this.type = type;
		this.body = body;
	}

	/**
	 * getResultType is the response class given to the request's constructor.
	 */
	public SyncCall(RestServiceRequest requestPage) {
		url = requestPage.getBasePath();
		type =  requestPage.getResultType();
	}

	/**
	 * Runs the one-argument constructor first, then adds the listener class.
	 */
	public SyncCall(RestServiceRequest requestPage, Class<BaseRequestListener<TYPE>> clazz) {
		this(requestPage);
		this.requestListenerClass = clazz;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public Class<TYPE> getType() {
		return type;
	}
	
	public void setType(Class<TYPE> type) {
		this.type = type;
	}
	
	public void setBody(TYPE body) {
		this.body = body;
	}

	public TYPE getBody() {
		return body;
	}
	
	public Class<BaseRequestListener<TYPE>> getRequestListenerClass() {
		return requestListenerClass;
	}
	
	public void setRequestListenerClass(
			Class<BaseRequestListener<TYPE>> requestListenerClass) {
		this.requestListenerClass = requestListenerClass;
	}
}
