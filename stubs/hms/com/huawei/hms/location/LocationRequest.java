package com.huawei.hms.location;

/**
 * Stand-in for Huawei HMS location: the interval and priority of requested updates. The
 * stand-in provider delivers no updates, so the values are not kept.
 */
public class LocationRequest {

    public static final int PRIORITY_HIGH_ACCURACY = 100;

    public LocationRequest setInterval(long millis) {
        return this;
    }

    public LocationRequest setFastestInterval(long millis) {
        return this;
    }

    public LocationRequest setPriority(int priority) {
        return this;
    }
}
