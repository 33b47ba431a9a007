package com.octo.android.robospice;

import org.springframework.web.client.RestTemplate;

/**
 * Stands in for RoboSpice's SpringAndroidSpiceService (no RoboSpice jar is available). Here it is
 * a plain object that the SpiceManager creates in-process from its class (public no-arg
 * constructor), not an Android service; it makes the RestTemplate the requests use.
 */
public abstract class SpringAndroidSpiceService {

    public abstract RestTemplate createRestTemplate();
}
