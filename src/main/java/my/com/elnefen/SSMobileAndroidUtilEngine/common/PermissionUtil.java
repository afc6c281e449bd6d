/*
 * Static entry points for checking, requesting and broadcasting runtime permission states. Each
 * one forwards to PermissionHelper, and PermissionState maps those states to fixed integer codes.
 */
package my.com.elnefen.SSMobileAndroidUtilEngine.common;

import android.app.Activity;
import android.content.Context;

import my.com.elnefen.SSMobileAndroidUtilEngine.internal.PermissionHelper;

public final class PermissionUtil {
    private PermissionUtil() { }

    public enum PermissionState {

        GRANT(0),
        NOT_GRANT(1),
        DENIED(-1);


        private final int code;

        PermissionState(int code) {
            this.code = code;
        }

        /**
         * Searches the three states in turn and falls back to NOT_GRANT for any unmatched code, so
         * it never returns null. For example, fromValue(-1) gives DENIED, while fromValue(7) gives
         * NOT_GRANT.
         */
        public static PermissionState fromValue(int code) {

            for (PermissionState v : values()) {
                if (v.code == code) return v;
            }

            return PermissionState.NOT_GRANT;
        }

        public int value() {
            return code;
        }
    }

    public static final void broadcastPermissionState(Context context, int requestCode, PermissionState permissionState) {
        PermissionHelper.broadcastPermissionState(context, requestCode, permissionState);
    }

    public static final PermissionState check(Context context, String permission) {
        return PermissionHelper.checkPermission(context, permission);
    }

    public static final boolean checkPermissionRequired() {
        return PermissionHelper.isPermissionRequired();
    }

    public static final boolean isGrant(Context context, String permission) {
        return PermissionHelper.isGranted(context, permission);
    }

    public static final boolean isGrant(Context context, String[] permissions) {
        // The array overload goes to areAllGranted, so the boolean covers the whole array.
        return PermissionHelper.areAllGranted(context, permissions);
    }

    public static boolean showPermissionRequirement(Activity activity, String permission, int requestCode) {
        // Wraps the single permission in a one-element array, so both overloads share the array
        // path.
        return showPermissionRequirement(activity, new String[] { permission }, requestCode);
    }

    public static boolean showPermissionRequirement(Activity activity, String[] permissions, int requestCode) {
        return PermissionHelper.showPermissionRequirement(activity, permissions, requestCode);
    }

    public static void asyncRequestPermission(Activity activity, String[] permissions, int requestCode) {
        PermissionHelper.requestPermission(activity, permissions, requestCode);
    }

}
