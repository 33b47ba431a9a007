package com.raldeto.mobile.ichange.services;

import com.raldeto.mobile.ichange.services.templates.RestServiceRestTemplate;
import com.octo.android.robospice.SpringAndroidSpiceService;

import org.springframework.http.converter.StringHttpMessageConverter;
import org.springframework.http.converter.json.MappingJackson2HttpMessageConverter;
import org.springframework.web.client.RestTemplate;

/**
 * The spice service of RequestManager: makes the template every request runs on. It must be a
 * RestServiceRestTemplate (RestServiceRequest casts to it), and its no-arg constructor registers
 * no message converters, so the JSON and String converters are added here.
 */
public class RestService extends SpringAndroidSpiceService {

    @Override
    public RestTemplate createRestTemplate() {
        // The no-arg constructor registers no converters, so without the two below no body could
        // be read or written.
        RestServiceRestTemplate restTemplate = new RestServiceRestTemplate();
        // Order matters: RestTemplate uses the first converter that accepts the type and media
        // type, so Jackson is tried before String.
        restTemplate.getMessageConverters().add(new MappingJackson2HttpMessageConverter());
        restTemplate.getMessageConverters().add(new StringHttpMessageConverter());
        return restTemplate;
    }
}
