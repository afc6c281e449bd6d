package my.com.elnefen.SSMobileAndroidUtilEngine.internal;

import my.com.elnefen.SSMobileAndroidUtilEngine.common.SharedHandler;
import my.com.elnefen.SSMobileAndroidUtilEngine.location.LocationServiceHandler;

/**
 * Simulated location for testing: each start reports one fixed {@link SimulatedLocation}, the
 * one whose country code (ISO 3166 numeric, e.g. 458) equals the simulate value, else Malaysia.
 */
public final class FixedLocationHandler extends LocationServiceHandler {

    private final SimulatedLocation location;

    public FixedLocationHandler(int simulateValue) {
        SimulatedLocation chosen = SimulatedLocation.getMalaysia();
        // There is no break, so if two entries share a country code the last one wins; with no
        // match Malaysia stays.
        for (SimulatedLocation candidate : SimulatedLocation.getAll()) {
            if (candidate.getCountryCode() == simulateValue) {
                chosen = candidate;
            }
        }
        location = chosen;
    }

    @Override
    protected void performStartLocationUpdates() {
        waitForLocationUpdate();
        // The fixed location is reported from a background thread, not inside this call.
        SharedHandler.runBgThread(new Runnable() {
            @Override
            public void run() {
                locationServiceDidLocationChanged(location, false);
            }
        });
    }

    /** Nothing runs between starts. */
    @Override
    protected void performStopLocationUpdate() {
    }
}
