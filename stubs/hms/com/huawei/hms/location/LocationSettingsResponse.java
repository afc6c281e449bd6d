package com.huawei.hms.location;

/** Stand-in for Huawei HMS location: the answer of a settings check that passed. */
public class LocationSettingsResponse {
}
