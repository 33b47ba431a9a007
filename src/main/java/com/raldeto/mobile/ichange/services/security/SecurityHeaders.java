/*
 * Declares the one method that builds request headers and names the header keys it may use.
 */
package com.raldeto.mobile.ichange.services.security;

import org.springframework.util.MultiValueMap;

public interface SecurityHeaders {

    public MultiValueMap<String, String> buildHeaders();

    enum HeaderName {
        VERSION("X-HLVersion"), AUTH_TOKEN("X-User-Token"), SEQUENCE("X-HLSEQ"),
        CLIENT("X-HLClient"), DEVICE("X-HLDevice"), LOCALE("Locale");

        private final String value;
        
        private HeaderName(final String value) {
            this.value = value;
        }
        
        /* (non-Javadoc)
         * @see java.lang.Enum#toString()
         */
        @Override
        public String toString() {
            return value;
        }
    }
}
