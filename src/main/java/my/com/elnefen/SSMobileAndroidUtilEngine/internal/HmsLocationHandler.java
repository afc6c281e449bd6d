package my.com.elnefen.SSMobileAndroidUtilEngine.internal;

import android.location.Location;
import android.os.Bundle;
import android.os.Looper;

import com.huawei.hmf.tasks.OnCompleteListener;
import com.huawei.hmf.tasks.OnFailureListener;
import com.huawei.hmf.tasks.OnSuccessListener;
import com.huawei.hmf.tasks.Task;
import com.huawei.hms.location.FusedLocationProviderClient;
import com.huawei.hms.location.LocationAvailability;
import com.huawei.hms.location.LocationCallback;
import com.huawei.hms.location.LocationRequest;
import com.huawei.hms.location.LocationResult;
import com.huawei.hms.location.LocationServices;
import com.huawei.hms.location.LocationSettingsRequest;
import com.huawei.hms.location.LocationSettingsResponse;
import com.huawei.hms.location.SettingsClient;

import java.util.List;

import my.com.elnefen.SSMobileAndroidUtilEngine.common.AndroidDeviceUtil;
import my.com.elnefen.SSMobileAndroidUtilEngine.common.SharedHandler;
import my.com.elnefen.SSMobileAndroidUtilEngine.location.LocationServiceHandler;

/**
 * Location source backed by HMS fused location. A start is refused until HMS is up to date. Fixes
 * arrive on the main looper and are passed on from a background thread.
 */
public final class HmsLocationHandler extends LocationServiceHandler {

    private FusedLocationProviderClient fusedClient;
    private LocationRequest locationRequest;
    private SettingsClient settingsClient;
    private boolean startPending;
    private boolean updatesActive;
    private boolean needsHmsCheck;
    private LocationCallback locationCallback;

    public HmsLocationHandler(){
        initSettings();
    }

    /**
     * The check task completes later. Its success listener starts updates only if startPending is
     * set at that moment. Its failure listener reports "9954" on a background thread. Exceptions
     * thrown while building the request are swallowed.
     */
    private void initSettings() {
        settingsClient = LocationServices.getSettingsClient(context);
        try {
            LocationSettingsRequest settingsRequest = new LocationSettingsRequest.Builder()
                .addLocationRequest(locationRequest)
                .build();
            Task<LocationSettingsResponse> checkTask = settingsClient.checkLocationSettings(settingsRequest);

            checkTask.addOnSuccessListener(new OnSuccessListener<LocationSettingsResponse>() {
                @Override
                public void onSuccess(LocationSettingsResponse locationSettingsResponse) {
                    if (startPending) {
                        startPending = false;
                        performStartLocationUpdates();
                    }
                }
            }).addOnFailureListener(new OnFailureListener() {
                @Override
                public void onFailure(Exception e) {
                    SharedHandler.runBgThread(new Runnable() {
                        @Override
                        public void run() {
                            startPending = false;
                            locationOnError("9954", null);
                        }
                    });

                }
            });

        } catch (Exception e) {
        }

        // These resets run right after the check is only scheduled. So needsHmsCheck starts out
        // true, and the first start always checks HMS.
        startPending = false;
        updatesActive = false;
        needsHmsCheck = true;
    }

    /**
     * Order matters here. The HMS gate runs first. Then a session that is already active only
     * waits for the next fix instead of registering again.
     */
    @Override
    protected void performStartLocationUpdates() {
        mockErrorPrompted = false;

        if (needsHmsCheck)
        {
            // keep checking on every start until HMS no longer needs an update
            needsHmsCheck = AndroidDeviceUtil.checkHuaweiMobileServicesNeedUpdate(context, false, null);
            if (needsHmsCheck)
            {
                // Nothing is registered and needsHmsCheck stays true.
                locationOnError("9962", null);
                return;
            }
        }
        if (updatesActive) {
            waitForLocationUpdate();
            return;
        }

        // A leftover request means an earlier session. It is stopped before a new request is built
        // so the callback is not registered twice.
        if (locationRequest!=null){
            performStopLocationUpdate();
            locationRequest=null;
        }
        fusedClient = LocationServices.getFusedLocationProviderClient(context);
        locationRequest = new LocationRequest();
        // A fix every 5 s, never faster than every 4 s, at high accuracy.
        locationRequest.setInterval(5000L);
        locationRequest.setFastestInterval(4000L);
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);

        // The callback is built once and reused across restarts. This way removeLocationUpdates
        // always receives the same instance that was registered.
        if (locationCallback == null) {
            locationCallback = new LocationCallback() {
                @Override
                public void onLocationResult(LocationResult locationResult) {
                    if (locationResult != null) {
                        List<Location> locations = locationResult.getLocations();
                        if (!locations.isEmpty()) {

                            // Only the first location in a batch is forwarded; the rest are
                            // dropped.
                            notifyLocation(locations.get(0));

                        }
                    }
                }

                @Override
                public void onLocationAvailability(LocationAvailability locationAvailability) {
                    if (locationAvailability != null) {
                        boolean flag = locationAvailability.isLocationAvailable();
                        if (!flag) {
                            //location not available
                            locationOnError("9954", null);
                        }
                    }
                }
            };
        }

        SharedHandler.runBgThread(new Runnable() {
            @Override
            public void run() {
                fusedClient.requestLocationUpdates(locationRequest, locationCallback, Looper.getMainLooper())
                    .addOnSuccessListener(new OnSuccessListener<Void>() {
                        @Override
                        public void onSuccess(Void aVoid) {
                            // Set only once registration succeeds. A start issued before then goes
                            // through the stop-and-reregister path.
                            updatesActive = true;
                        }
                    })
                    .addOnFailureListener(new OnFailureListener() {
                        @Override
                        public void onFailure(Exception e) {

                            startPending = false;
                            locationOnError("9954", null);

                        }
                    });
                // Called as soon as the request is issued, without waiting for it to succeed.
                waitForLocationUpdate();
            }
        });

    }

    @Override
    protected void performStopLocationUpdate()
    {
        if (locationRequest!=null) {
            SharedHandler.runBgThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        fusedClient.removeLocationUpdates(locationCallback).addOnCompleteListener(new OnCompleteListener<Void>() {
                            @Override
                            public void onComplete(Task<Void> task) {
                                // Cleared on completion, whether the removal succeeded or failed.
                                updatesActive = false;
                            }
                        });
                    } catch (Exception e) {

                    }
                }
            });
        }
    }

    /**
     * Forwards a fix to the base class off the main looper. The fix counts as mock if its extras
     * carry "mockLocation" or the platform marks its provider as mock.
     */
    public void notifyLocation(final Location location) {

        SharedHandler.runBgThread(new Runnable() {
            @Override
            public void run() {
                Bundle bundle = location.getExtras();
                boolean isMock = bundle != null && bundle.getBoolean("mockLocation", false);
                if (!isMock) isMock = location.isFromMockProvider();
                locationServiceDidLocationChanged(location, isMock);
            }
        });


    }


}
