package com.huawei.hms.location;

import android.content.Context;

/** Stand-in for Huawei HMS location: entry point to the settings and fused location clients. */
public class LocationServices {

    private LocationServices() {
    }

    public static SettingsClient getSettingsClient(Context context) {
        return new SettingsClient();
    }

    public static FusedLocationProviderClient getFusedLocationProviderClient(Context context) {
        return new FusedLocationProviderClient();
    }
}
