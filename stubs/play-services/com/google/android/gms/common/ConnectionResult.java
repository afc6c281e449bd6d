package com.google.android.gms.common;

/**
 * Stand-in for Google Play services (play-services-base): the result codes of an availability
 * check that the app compares against.
 */
public final class ConnectionResult {

    public static final int SUCCESS = 0;
    public static final int SERVICE_VERSION_UPDATE_REQUIRED = 2;

    private ConnectionResult() {
    }
}
