package com.octo.android.robospice.request.springandroid;

import com.octo.android.robospice.retry.DefaultRetryPolicy;
import com.octo.android.robospice.retry.RetryPolicy;

import org.springframework.web.client.RestTemplate;

/**
 * Stands in for RoboSpice's request.springandroid.SpringAndroidSpiceRequest (no RoboSpice jar is
 * available): a request the SpiceManager runs off the main thread. The manager hands it the
 * RestTemplate made by its spice service before calling loadDataFromNetwork.
 */
public abstract class SpringAndroidSpiceRequest<RESULT> {

    private final Class<RESULT> resultType;
    private RetryPolicy retryPolicy = new DefaultRetryPolicy();
    private RestTemplate restTemplate;

    public SpringAndroidSpiceRequest(Class<RESULT> resultType) {
        this.resultType = resultType;
    }

    public abstract RESULT loadDataFromNetwork() throws Exception;

    public Class<RESULT> getResultType() {
        return resultType;
    }

    public RetryPolicy getRetryPolicy() {
        return retryPolicy;
    }

    public void setRetryPolicy(RetryPolicy retryPolicy) {
        this.retryPolicy = retryPolicy;
    }

    public RestTemplate getRestTemplate() {
        return restTemplate;
    }

    public void setRestTemplate(RestTemplate restTemplate) {
        this.restTemplate = restTemplate;
    }
}
