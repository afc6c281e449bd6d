package com.huawei.hms.location;

/** Stand-in for Huawei HMS location: receives location updates; both methods do nothing here. */
public class LocationCallback {

    public void onLocationResult(LocationResult locationResult) {
    }

    public void onLocationAvailability(LocationAvailability locationAvailability) {
    }
}
