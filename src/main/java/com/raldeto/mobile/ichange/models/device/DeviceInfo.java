package com.raldeto.mobile.ichange.models.device;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Device identity sent in the logout body as {"local_id", "device_model", "os_version"}; the values
 * are stored as given, null included.
 */
public class DeviceInfo {

    /**
     * The JSON keys come from these annotations, so renaming a field leaves the key it is sent
     * under unchanged.
     */
    @JsonProperty("local_id")
    private String localId;

    @JsonProperty("device_model")
    private String deviceModel;

    @JsonProperty("os_version")
    private String osVersion;

    /**
     * There are no getters; Jackson writes the fields through their annotations.
     */
    public DeviceInfo(String localId, String deviceModel, String osVersion) {
        this.localId = localId;
        this.deviceModel = deviceModel;
        this.osVersion = osVersion;
    }
}
