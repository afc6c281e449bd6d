package my.com.elnefen.SSMobileAndroidUtilEngine.internal;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

import my.com.elnefen.SSMobileAndroidUtilEngine.AndroidUtilConstant;
import my.com.elnefen.SSMobileAndroidUtilEngine.common.SharedHandler;
import my.com.elnefen.SSMobileAndroidUtilEngine.location.LocationServiceHandler;

/**
 * Location updates from Android's {@link LocationManager}, on the GPS and network providers that
 * are enabled (every 5 s).
 */
public class AndroidLocationHandler extends LocationServiceHandler {

    private static final long UPDATE_INTERVAL_MS = 5000L;

    private LocationManager locationManager;
    private boolean updatesActive;

    private final LocationListener locationListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            notifyLocation(location);
        }

        // Abstract before Android 10 (API 29), so implemented for older devices.
        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }
    };

    public AndroidLocationHandler() {
    }

    @Override
    protected void performStartLocationUpdates() {
        if (updatesActive) {
            waitForLocationUpdate();
            return;
        }
        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        List<String> providers = selectProviders(locationManager);
        if (providers.isEmpty()) {
            locationOnError(AndroidUtilConstant.SSMOBILE_ERROR_CODE_LOCATION_SERVICE_DISABLED, null);
            return;
        }
        try {
            for (String provider : providers) {
                locationManager.requestLocationUpdates(provider, UPDATE_INTERVAL_MS, 0f, locationListener, Looper.getMainLooper());
            }
            updatesActive = true;
        } catch (SecurityException e) {
            locationOnError(AndroidUtilConstant.SSMOBILE_ERROR_CODE_LOCATION_PERMISSION_DISABLED, null);
            return;
        } catch (RuntimeException e) {
            locationOnError(AndroidUtilConstant.SSMOBILE_ERROR_CODE_LOCATION_UNEXPECTED_EXCEPTION, null);
            return;
        }
        waitForLocationUpdate();
    }

    @Override
    protected void performStopLocationUpdate() {
        if (locationManager != null) {
            locationManager.removeUpdates(locationListener);
        }
        updatesActive = false;
    }

    /** The enabled providers to listen to. */
    protected List<String> selectProviders(LocationManager manager) {
        List<String> providers = new ArrayList<String>();
        for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
            if (manager.getAllProviders().contains(provider) && manager.isProviderEnabled(provider)) {
                providers.add(provider);
            }
        }
        return providers;
    }

    private void notifyLocation(final Location location) {
        SharedHandler.runBgThread(new Runnable() {
            @Override
            public void run() {
                boolean isMock = Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ? location.isMock() : location.isFromMockProvider();
                locationServiceDidLocationChanged(location, isMock);
            }
        });
    }
}
