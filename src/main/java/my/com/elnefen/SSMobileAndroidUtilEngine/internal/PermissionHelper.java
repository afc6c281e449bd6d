package my.com.elnefen.SSMobileAndroidUtilEngine.internal;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import my.com.elnefen.SSMobileAndroidUtilEngine.AndroidUtilConstant;
import my.com.elnefen.SSMobileAndroidUtilEngine.common.PermissionUtil.PermissionState;

/**
 * Runtime permission checks and requests behind {@code PermissionUtil}. A permission state is
 * told to the app by a local broadcast ({@link AndroidUtilConstant#BROADCAST_PERMISSION_INTENT_FILTER},
 * int extras request code and state value), so the app can ask the user.
 */
public final class PermissionHelper {

    /** Permissions already requested in this process: no rationale after that means denied. */
    private static final Set<String> requested = new HashSet<String>();

    private PermissionHelper() {
    }

    public static void broadcastPermissionState(Context context, int requestCode, PermissionState state) {
        Intent intent = new Intent(AndroidUtilConstant.BROADCAST_PERMISSION_INTENT_FILTER);
        // Receivers read BROADCAST_DATA as the request code and BROADCAST_STATUS as the state
        // value.
        intent.putExtra(AndroidUtilConstant.BROADCAST_DATA, requestCode);
        intent.putExtra(AndroidUtilConstant.BROADCAST_STATUS, state.value());
        // A local broadcast reaches only receivers registered in this process.
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    /**
     * GRANT when granted; DENIED when it was requested before and the system no longer offers a
     * rationale (the user refused for good); otherwise NOT_GRANT.
     */
    public static PermissionState checkPermission(Context context, String permission) {
        if (isGranted(context, permission)) {
            return PermissionState.GRANT;
        }
        boolean wasRequested;
        // The set is read and written from whichever threads check and request, and HashSet is not
        // thread-safe, hence the lock.
        synchronized (requested) {
            wasRequested = requested.contains(permission);
        }
        // shouldShowRequestPermissionRationale is also false before the first request, so false
        // alone does not mean refused; hence wasRequested. It needs an Activity, so a plain
        // Context never yields DENIED. The set is per process: after a restart the state is
        // NOT_GRANT until the next request.
        if (wasRequested && context instanceof Activity
                && !ActivityCompat.shouldShowRequestPermissionRationale((Activity) context, permission)) {
            return PermissionState.DENIED;
        }
        return PermissionState.NOT_GRANT;
    }

    /** Runtime permissions exist from Android 6.0 (API 23). */
    public static boolean isPermissionRequired() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    public static boolean isGranted(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    public static boolean areAllGranted(Context context, String[] permissions) {
        for (String permission : permissions) {
            if (!isGranted(context, permission)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Requests those of the permissions that are not granted yet.
     * @return true when a request was shown, false when all were granted already
     */
    public static boolean showPermissionRequirement(Activity activity, String[] permissions, int requestCode) {
        // Only missing permissions are asked, so onRequestPermissionsResult lists only those.
        List<String> missing = new ArrayList<String>();
        for (String permission : permissions) {
            if (!isGranted(activity, permission)) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            return false;
        }
        requestPermission(activity, missing.toArray(new String[0]), requestCode);
        return true;
    }

    /** Asks the user; the result reaches the activity's onRequestPermissionsResult. */
    public static void requestPermission(Activity activity, String[] permissions, int requestCode) {
        // Recorded before the dialog opens, so a later checkPermission can tell a refusal for good
        // from "never asked".
        synchronized (requested) {
            for (String permission : permissions) {
                requested.add(permission);
            }
        }
        ActivityCompat.requestPermissions(activity, permissions, requestCode);
    }

    /**
     * Request from a place without an activity (a background service): the state is broadcast
     * so the app asks the user.
     */
    public static void requestPermission(Context context, int requestCode, PermissionState state) {
        broadcastPermissionState(context, requestCode, state);
    }
}
