package com.huawei.hms.location;

import com.huawei.hmf.tasks.Task;

/** Stand-in for Huawei HMS location: checks location settings; every check passes. */
public class SettingsClient {

    /**
     * Every check succeeds here, unlike HMS, whose task fails when the device's location settings
     * do not meet the request.
     */
    public Task<LocationSettingsResponse> checkLocationSettings(LocationSettingsRequest request) {
        return new Task<LocationSettingsResponse>(new LocationSettingsResponse(), null);
    }
}
