/*
 * POST logout request whose body wraps a DeviceInfo built from the local id, device model and OS
 * version, with the reply mapped to LogoutResponse.
 */
package com.raldeto.mobile.ichange.services.requests;

import com.raldeto.mobile.ichange.R;
import com.raldeto.mobile.ichange.models.device.DeviceInfo;
import com.raldeto.mobile.ichange.services.responses.LogoutResponse;

import org.springframework.http.HttpMethod;

public class LogoutRequest extends RestServiceRequest<LogoutRequest.LogoutRequestPayload, LogoutResponse> {

    private LogoutRequestPayload payload;

    public LogoutRequest(String localId, String deviceModel, String osVersion) {
        super(LogoutResponse.class);
        this.setMethod(HttpMethod.POST);
        // DeviceInfo is built once here, and getPayload returns this same wrapper on every call.
        this.payload = new LogoutRequestPayload(new DeviceInfo(localId, deviceModel, osVersion));
    }

    @Override
    public String getBasePath() {
        return resourceLocator.getFormattedString(R.string.logout_url);
    }

    @Override
    public String getCacheKeySeed() {
        // No seed is given, so logout replies get no cache key from it.
        return null;
    }

    @Override
    public LogoutRequestPayload getPayload() {
        return this.payload;
    }

    public class LogoutRequestPayload {

        private DeviceInfo device;

        public LogoutRequestPayload(DeviceInfo device) {
            this.device = device;
        }

        public DeviceInfo getDevice() {
            return device;
        }
    }
}
