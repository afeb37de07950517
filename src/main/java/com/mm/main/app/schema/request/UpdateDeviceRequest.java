/*
 * Carries a user key with the previous and new device ids; the constructor is the only way to set
 * them, and there are no getters.
 */
package com.mm.main.app.schema.request;

public class UpdateDeviceRequest {
    String UserKey;
    String DeviceIdPrevious;
    String DeviceId;

    public UpdateDeviceRequest(String userKey, String deviceIdPrevious, String deviceId){
        this.UserKey = userKey;
        this.DeviceIdPrevious = deviceIdPrevious;
        this.DeviceId = deviceId;
    }
}
