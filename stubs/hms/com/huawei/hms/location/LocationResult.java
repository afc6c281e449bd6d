package com.huawei.hms.location;

import android.location.Location;

import java.util.List;

/** Stand-in for Huawei HMS location: the locations of one update. */
public class LocationResult {

    private final List<Location> locations;

    public LocationResult(List<Location> locations) {
        this.locations = locations;
    }

    public List<Location> getLocations() {
        return locations;
    }
}
