/*
 * Builds the headers attached to service requests: fixed version and client values, a device
 * description, the locale from string resources and an auth token. The token is the current
 * session's access token, or a freshly generated random UUID-style string when there is no
 * session. init must be called before getInstance, which throws otherwise, and a later init
 * replaces the instance.
 */
package com.raldeto.mobile.ichange.services.security;

import android.os.Build;

import com.raldeto.mobile.ichange.R;
import com.raldeto.mobile.ichange.application.IChangeMobileApplication;
import com.raldeto.mobile.ichange.application.UserSession;

import java.util.Collections;
import java.util.Random;

import org.springframework.util.LinkedMultiValueMap;
import org.springframework.util.MultiValueMap;

public class SecurityManager implements SecurityHeaders {

    /**
     * Static, so the device description is built once per process and shared by every instance.
     */
    public static String deviceInfoCache = null;

    public IChangeMobileApplication application;

    public static SecurityHeaders instance = null;

    private SecurityManager(IChangeMobileApplication _application) {
        super();
        application = _application;
    }

    public static void init(IChangeMobileApplication _application) {
       instance = new SecurityManager(_application);
    }

    public static SecurityHeaders getInstance() {
        if(instance == null) {
            throw new RuntimeException("SecurityManager has not been initialized");
        }

        return instance;
    }

    @Override
    public final MultiValueMap<String, String> buildHeaders() {

        final MultiValueMap<String, String> headers = new LinkedMultiValueMap<String, String>();

        // Each header gets exactly one value; put replaces any earlier list for the same key.
        headers.put(HeaderName.VERSION.toString(), Collections.singletonList("1.1.0"));
        headers.put(HeaderName.CLIENT.toString(), Collections.singletonList("iChangeMobile"));
        headers.put(HeaderName.DEVICE.toString(), Collections.singletonList(getDeviceInfo()));
        headers.put(HeaderName.LOCALE.toString(), Collections.singletonList(getLocale()));
        headers.put(HeaderName.AUTH_TOKEN.toString(), Collections.singletonList(getAuthToken()));

        return headers;
    }

    public final String getDeviceInfo() {
        // An empty string counts as not yet built, so the description is rebuilt in that case too.
        if (deviceInfoCache == null || deviceInfoCache.isEmpty()) {
            final String operatingSystem =
                    "OS: Android " + Build.VERSION.CODENAME + " " + Build.VERSION.INCREMENTAL + 
                        Build.VERSION.RELEASE + ", ";
            final String deviceInfo = "Device: " + Build.MANUFACTURER + " " + Build.FINGERPRINT + ", ";
            final String displayInfo = "Display: " + Build.DISPLAY;

            deviceInfoCache = operatingSystem + deviceInfo + displayInfo;
        }

        return deviceInfoCache;
    }

    protected final String getAuthToken() {
        final UserSession userSession = application.getSession();
        // Without a session a new random value is generated on every call, so requests made before
        // login carry different tokens.
        return userSession != null ? userSession.getAccessToken() : generateUuid();
    }

    /**
     * Builds a random UUID-style string from hex parts.
     */
    public final String generateUuid() {
        final Random random = new Random();

        final String mostSigBits = randomHexPart(random);
        final String leastSigBits = randomHexPart(random);
        final String thirdPart = randomHexPart(random);

        // Yields the 8-4-4-4-12 layout: the first part whole, the second part split into two
        // groups of four, the first four digits of the third part, and then the third part's last
        // four digits joined with a whole fourth part to make twelve.
        final String uuid = mostSigBits + "-" + leastSigBits.substring(0, 4) + "-"
                + leastSigBits.substring(4, 8) + "-" + thirdPart.substring(0, 4)
                + "-" + thirdPart.substring(4, 8) + randomHexPart(random);

        return uuid;
    }

    private final String randomHexPart(final Random random) {
        // 0x1000000000 is 2^36, so the product lies in [2^36, 2^37) and its hex form has ten
        // digits starting with 1; keeping the first eight gives each part a leading 1 followed by
        // seven random digits.
        final double dubRender = (1d + random.nextDouble()) * 0x1000000000L;
        final long longRender = (long) dubRender;
        String retVal = Long.toHexString(longRender).substring(0, 8);

        for (int hexChar = 1; retVal.length() != 8; hexChar++) {
            retVal += hexChar;
        }

        return retVal;
    }

    private final String getLocale() {
        return application.getString(R.string.locale);
    }
}
