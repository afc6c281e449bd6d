/*
 * Keeps one location handler per provider type and turns platform location callbacks into string
 * coordinates and listener callbacks. initModule sets the shared context, the fix validity period
 * and the simulation value; getInstance then builds or returns the subclass that matches the
 * provider type. startLocationUpdates runs its checks on a background thread (expiry of the last
 * fix, location permission, enabled providers, the mock-location app op) before asking the
 * subclass to start. Subclasses feed fixes back through locationServiceDidLocationChanged, which
 * stores them as strings and notifies the delegate on the UI thread. Errors and resets also reach
 * the delegate on the UI thread.
 */
package my.com.elnefen.SSMobileAndroidUtilEngine.location;

import android.Manifest;
import android.app.Activity;
import android.app.AppOpsManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.provider.Settings;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import my.com.elnefen.SSMobileAndroidUtilEngine.AndroidUtilConstant;
import my.com.elnefen.SSMobileAndroidUtilEngine.common.PermissionUtil;
import my.com.elnefen.SSMobileAndroidUtilEngine.common.SharedHandler;
import my.com.elnefen.SSMobileAndroidUtilEngine.internal.PermissionHelper;
import my.com.elnefen.SSMobileAndroidUtilEngine.internal.AndroidLocationHandler;
import my.com.elnefen.SSMobileAndroidUtilEngine.internal.FixedLocationHandler;
import my.com.elnefen.SSMobileAndroidUtilEngine.internal.FusedLocationHandler;
import my.com.elnefen.SSMobileAndroidUtilEngine.internal.HmsLocationHandler;
import my.com.elnefen.SSMobileUtilEngine.exception.SSError;
import my.com.elnefen.SSMobileUtilEngine.exception.SSErrorType;

/** Use to obtain device's GPS position. */
public abstract class LocationServiceHandler {

    // one handler instance per provider type, keyed by ordinal
    private final static HashMap<Integer, LocationServiceHandler> instances
            = new HashMap<Integer, LocationServiceHandler>();
    /**
     * Sentinel for latitude, longitude and altitude before any fix or after a reset; 999 lies
     * outside both coordinate ranges, so hasValidCoordinates treats it as no position.
     */
    private final static String defaultValue = "999";
    private int providerOrdinal;
    private Date locationTime;
    /**
     * Static, so the period set by initModule applies to every provider's handler; it is in
     * seconds and is multiplied by 1000 before being compared with Date milliseconds.
     */
    private static long validitySeconds;
    /**
     * Volatile because the subclass callback sets it while the background wait loop polls it from
     * another thread.
     */
    private volatile boolean locationReceived;
    private String latitude = defaultValue;
    private String longitude = defaultValue;
    private String altitude = defaultValue;
    /**
     * Read when an error runnable runs, not when the error is raised, so a later start or wait
     * call can change the value that an already queued error reports.
     */
    private boolean singleUpdate;
    /**
     * Passed to FixedLocationHandler only when the simulate instance is first built; a later
     * initModule does not change an existing instance.
     */
    private static int simulateValue;


    /**
     * Cleared by startLocationUpdates; while it is false, a single-location callback is reported
     * as error 9953 instead of being stored.
     */
    protected boolean mockErrorPrompted;
    /**
     * Static and overwritten by initModule and by every two-argument getInstance call, so all
     * handlers share the last context given.
     */
    protected static Context context;
    protected LocationServiceHandlerListener delegate = null;

    // constructor
    protected LocationServiceHandler() {

        super();

        this.locationTime = null;
    }
    /**
     * Example: with the defaults, "999" parses to 999, which is above 180, so the result is false;
     * a stored fix such as "3.139" and "101.6869" passes both range checks.
     */
    private boolean hasValidCoordinates() {
        if ((this.longitude != null) && (this.latitude != null) && (!this.longitude.isEmpty()) && (!this.latitude.isEmpty())) {
            float longitudeValue = Float.parseFloat(this.longitude);
            float latitudeValue = Float.parseFloat(this.latitude);
            return ((longitudeValue >= -180 ) && (longitudeValue <= 180) && (latitudeValue >= -90) && (latitudeValue <= 90));
        } else {
            return false;
        }
    }
    /**
     * Polls locationReceived in a loop on the calling background thread until a fix arrives or
     * timeout milliseconds pass, then stops updates in either case. If a fix was already received,
     * the flag is cleared and updates are restarted, so the loop waits for a fresh fix. Example: a
     * timeout of 5000 with no callback keeps the thread looping for about five seconds before
     * stopping.
     */
    private void waitForUpdateTimeout(Activity activity, long timeout) {
        if (locationReceived) {
            locationReceived = false; // for a new query
            checkAndStartUpdates();
        }
        Date nowTime = new Date();
        while (true) {
            if (locationReceived) {
                break;
            }
            Date newTime = new Date();
            long elapsed = newTime.getTime() - nowTime.getTime();
            if (elapsed >= timeout)
                break;
        }
        performStopLocationUpdate();
    }

    // checks whether this app is allowed to provide mock locations
    private boolean isMockLocationEnabled(Context context) {
        boolean isMockLocation = false;
        try {
            AppOpsManager opsManager = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
            // Only MODE_ALLOWED for this app's uid and package counts as enabled; any other mode
            // gives false, and a SecurityException from the check is also read as false.
            isMockLocation = (opsManager.checkOp(AppOpsManager.OPSTR_MOCK_LOCATION,
                    android.os.Process.myUid(), context.getPackageName()) == AppOpsManager.MODE_ALLOWED);
        } catch (SecurityException e) {
            return false;
        }

        return isMockLocation;
    }

    /**
     * Runs on a background thread. Stale coordinates are cleared before the permission check, so
     * even when the method returns early to request permission, an expired fix is no longer
     * reported.
     */
    private void checkAndStartUpdates() {
        this.locationReceived = false;

        // Example: with validitySeconds 30, a fix taken 45 seconds ago gives 45000 >= 30000, so
        // the coordinates return to the sentinel and the delegate is told of the reset; a fix 10
        // seconds old is kept.
        boolean mValidityTimeout = (locationTime == null
                || (new Date()).getTime() - locationTime.getTime() >= validitySeconds * 1000);
        if (mValidityTimeout) {
            SharedHandler.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (delegate != null)
                        delegate.locationServiceHandlerDidResetLocation();
                }
            });
            this.latitude = defaultValue;
            this.longitude = defaultValue;
            this.altitude = defaultValue;
            this.locationTime = null;
        }

        PermissionUtil.PermissionState locationPermission = PermissionUtil.check(context, Manifest.permission.ACCESS_FINE_LOCATION);
        // When permission is still needed, updates are not started: the request is raised and the
        // method returns, and nothing here starts updates after the request. A failure while
        // requesting reports 9950.
        if (PermissionUtil.checkPermissionRequired() && locationPermission != PermissionUtil.PermissionState.GRANT) {
            try {
                PermissionHelper.requestPermission(context, AndroidUtilConstant.PERMISSION_REQUEST_CODE_LOCATION, locationPermission);
            } catch (Exception ignored) {
                locationOnError("9950", null);
            }
            return;
        }
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        PackageManager packageManager = context.getPackageManager();
        boolean locationServiceOff = false;
        // The network provider is checked only when the device lacks GPS or has GPS enabled; a
        // device with neither feature counts as on.
        if (packageManager.hasSystemFeature(PackageManager.FEATURE_LOCATION_GPS) && !locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER))
            locationServiceOff = true;
        else if (packageManager.hasSystemFeature(PackageManager.FEATURE_LOCATION_NETWORK) && !locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER))
            locationServiceOff = true;
        if (locationServiceOff) {
            locationOnError("9951", null);
        } else {
            // Updates start only if this app is not allowed mock locations; otherwise 9953 is
            // reported.
            if (!isMockLocationEnabled(context)) {
                performStartLocationUpdates();
            } else {
                locationOnError("9953", null);
            }
        }
    }

    private boolean hasMockLocationApp() {
        PackageManager packageManager = context.getPackageManager();
        boolean appFound = false;
        List<ApplicationInfo> packList = packageManager.getInstalledApplications(PackageManager.GET_META_DATA);
        for (ApplicationInfo applicationInfo : packList) {
            try {
                String[] requestedPermissions = packageManager.getPackageInfo(
                        applicationInfo.packageName, PackageManager.GET_PERMISSIONS).requestedPermissions;
                if (requestedPermissions == null) continue;
                for (int i = 0; i < requestedPermissions.length; i++) {
                    if (requestedPermissions[i]
                            .equals("android.permission.ACCESS_MOCK_LOCATION") && !applicationInfo.packageName.equals(context.getPackageName())) {
                        appFound = true;
                    }
                }

            } catch (PackageManager.NameNotFoundException e) {
            }
        }
        return appFound;
    }

    // static service utilities functions
    public final static float getDistanceBetweenLocations(Location startLocation,
                                                          Location endLocation) {

        // Distance in metres, as returned by Location.distanceTo.
        return startLocation.distanceTo(endLocation);
    }

    // entry point to location services
    public final static LocationServiceHandler getInstance(final LocationProviderType providerType ) {
        // Reuses the context stored by initModule or by the last two-argument call.
        return getInstance(providerType, context);
    }

    /**
     * Creation is double-checked under the class lock, so concurrent callers for one provider type
     * get the same instance. The provider's ordinal is stored on the handler so that resetInstance
     * can remove the right map entry.
     */
    public final static LocationServiceHandler getInstance(
            final LocationProviderType providerType, Context _context ) {
        // Assigned before the lookup, so even a cached handler sees the new context through the
        // shared static field.
        context = _context;
        LocationServiceHandler fHandler = null;
        fHandler = instances.get(providerType.ordinal());
        if (null == fHandler) {
            synchronized (LocationServiceHandler.class) {
                fHandler = instances.get(providerType.ordinal());
                if (null == fHandler) {
                    switch (providerType) {
                        case LocationProviderTypeGoogle:
                            fHandler = new FusedLocationHandler();
                            break;
                        case LocationProviderTypeHuawei:
                            fHandler = new HmsLocationHandler();
                            break;
                        case LocationProviderTypeAndroid:
                            fHandler = new AndroidLocationHandler();
                            break;
                        case LocationProviderTypeSimulate:
                            fHandler = new FixedLocationHandler(simulateValue);
                            break;
                        default:
                            throw new IllegalArgumentException();
                    }
                    fHandler.providerOrdinal = providerType.ordinal();
                    instances.put(fHandler.providerOrdinal, fHandler);
                }
            }
        }
        return fHandler;
    }

    /**
     * Must run before startLocationUpdates, because the checks read context and validitySeconds. A
     * validity of 0 makes every start discard the previous fix, since any elapsed time is >= 0.
     */
    public static void initModule(Context _context, long validity, int _simulateValue) {
        validitySeconds = validity;
        simulateValue = _simulateValue;
        LocationServiceHandler.context = _context;
    }

    public final static boolean openMapWithAddress(Activity activity, String address) {
        // The address is URI-encoded before it goes into the geo: URI.
        // Returns false when no app handles the intent.
        String url = String.format("geo:0,0?q=%s", Uri.encode(address));
        Intent intent = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse(url));
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException ex) {

            return false;
        }
        return true;
    }

    public final static boolean openMapWithCoordinates(Activity activity,
                                                       double latitude, double longitude) {
        // Locale.US keeps a dot as the decimal separator; %f prints six decimals, so latitude
        // 3.139 becomes "3.139000".
        String url = String.format(Locale.US, "geo:0,0?q=%f,%f", latitude, longitude);
        Intent intent = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse(url));
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException ex) {

            return false;
        }
        return true;
    }

    /**
     * Starts the settings screen directly; unlike the map helpers, an ActivityNotFoundException is
     * not caught here.
     */
    public final static void routeToDeveloperOption(Context context) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DEVELOPMENT_SETTINGS);
        context.startActivity(intent);
    }

    public final static void routeToGpsSetting(Context context) {
        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        context.startActivity(intent);
    }



    public final String getAltitude() {
        return altitude;
    }

    public final String getLatitude() {
        return latitude;
    }

    public final String getLongitude() {
        return longitude;
    }

    public final boolean isCoordinateExist() {
        return hasValidCoordinates();
    }

    /**
     * The SSError is built inside the UI-thread runnable, so nothing is sent when no delegate is
     * set at that moment; every call in this class passes a null errorMessage.
     */
    protected void locationOnError(final String errorCode, final String errorMessage) {
        SharedHandler.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (delegate != null) {
                    SSError error = new SSError("SSMobileAndroidUtilEngine",
                            SSErrorType.SSErrorTypeApplication, errorCode, errorMessage, null, null, null);
                    delegate.locationServiceHandlerDidReceiveError(error, singleUpdate);
                }
            }
        });
    }

    // called by subclasses when a new location is received
    protected void locationServiceDidLocationChanged(Location location, boolean singleLocation) {
        // For a single-location callback while mockErrorPrompted is still false, the fix is
        // discarded and 9953 is reported; the location is stored only after
        // setMockErrorPrompted(true) or when singleLocation is false.
        if (singleLocation && !mockErrorPrompted) {
            locationOnError("9953", null);
        } else {
            double latValue = location.getLatitude();
            double longValue = location.getLongitude();
            double altValue = location.getAltitude();

            // A fix at exactly 0,0 is taken as no fix. locationTime is cleared so the next start
            // resets the coordinates, while the previous strings stay readable until then.
            if (latValue == 0 && longValue == 0) {
                locationTime = null;
            } else {
                this.latitude = Double.toString(latValue);
                this.longitude = Double.toString(longValue);
                this.altitude = Double.toString(altValue);
                // The runnable reads the fields when it runs, so if a newer fix is stored first,
                // that newer fix is what the delegate receives.
                SharedHandler.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (delegate != null) {
                            delegate.locationServiceHandlerDidReceiveLocation(latitude,
                                    longitude, altitude);
                        }
                    }
                });
                locationReceived = true; // for waitLocationData
                // Set after the strings; this timestamp starts the validity window that
                // checkAndStartUpdates measures.
                locationTime = new Date();
            }
        }
    }

    protected abstract void performStartLocationUpdates();

    protected abstract void performStopLocationUpdate();

    // reset instance
    public final void resetInstance() {
        // Only the map entry is removed. The next getInstance for this type builds a new handler
        // with sentinel coordinates, while this object keeps its state and delegate.
        synchronized (LocationServiceHandler.class) {
            instances.remove(providerOrdinal);
        }
    }

    // member listener functions
    public final void setDelegate(LocationServiceHandlerListener listener) {
        this.delegate = listener;
    }

    public void setMockErrorPrompted(boolean prompted) {
        mockErrorPrompted = prompted;
    }

    public final void startLocationUpdates(final boolean oneShot) {
        // Both fields are set on the caller's thread before the background check begins. Clearing
        // mockErrorPrompted means a one-shot start reports 9953 on its first fix unless
        // setMockErrorPrompted(true) is called before that fix arrives.
        singleUpdate = oneShot;
        mockErrorPrompted = false;
        SharedHandler.runBgThread(new Runnable() {
            @Override
            public void run() {
                checkAndStartUpdates();
            }
        });

    }

    public final void stopLocationUpdates() {
        SharedHandler.runBgThread(new Runnable() {
            @Override
            public void run() {
                performStopLocationUpdate();
            }
        });

    }

    /**
     * For subclasses: tells the delegate, on the UI thread, that a location update is awaited.
     */
    protected void waitForLocationUpdate() {
        SharedHandler.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (delegate != null) {
                    delegate.locationServiceHandlerWaitLocationUpdate();
                }
            }
        });
    }

    // waits in the background for a location update until the timeout elapses
    public final void waitLocationData(final Activity activity, final long timeout) {
        // Cleared so that errors raised during the wait report a continuous request rather than a
        // single one.
        singleUpdate = false;
        SharedHandler.runBgThread(new Runnable() {
            @Override
            public void run() {
                waitForUpdateTimeout(activity, timeout);
            }
        });
    }
}
