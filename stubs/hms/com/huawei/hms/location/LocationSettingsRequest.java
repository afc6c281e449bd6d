package com.huawei.hms.location;

/**
 * Stand-in for Huawei HMS location: the location requests whose settings are to be checked. The
 * stand-in settings check passes every request, so the requests are not kept.
 */
public class LocationSettingsRequest {

    private LocationSettingsRequest() {
    }

    /** Collects the location requests of a settings check. */
    public static final class Builder {

        public Builder addLocationRequest(LocationRequest request) {
            return this;
        }

        public LocationSettingsRequest build() {
            return new LocationSettingsRequest();
        }
    }
}
