package com.huawei.hms.location;

/** Stand-in for Huawei HMS location: whether locations can currently be had. */
public class LocationAvailability {

    private final boolean available;

    public LocationAvailability(boolean available) {
        this.available = available;
    }

    public boolean isLocationAvailable() {
        return available;
    }
}
