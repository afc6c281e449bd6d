package com.huawei.hms.api;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * Stand-in for Huawei Mobile Services (HMS base): availability check. HMS Core is not on this
 * host, so every check answers SERVICE_MISSING (1).
 */
public class HuaweiApiAvailability {

    private static final int SERVICE_MISSING = 1;

    private static final HuaweiApiAvailability INSTANCE = new HuaweiApiAvailability();

    public static HuaweiApiAvailability getInstance() {
        return INSTANCE;
    }

    public int isHuaweiMobileServicesAvailable(Context context) {
        // Always 1, whereas HMS answers SUCCESS (0) where HMS Core is installed.
        return SERVICE_MISSING;
    }

    public int isHuaweiMobileNoticeAvailable(Context context) {
        return SERVICE_MISSING;
    }

    public String getErrorString(int errorCode) {
        return errorCode == SERVICE_MISSING ? "SERVICE_MISSING" : "UNKNOWN_ERROR_CODE(" + errorCode + ")";
    }

    /** A plain dialog telling the error; cancelling it calls the listener. */
    public Dialog getErrorDialog(Activity activity, int errorCode, int requestCode,
                                 DialogInterface.OnCancelListener cancelListener) {
        return new AlertDialog.Builder(activity)
                .setMessage("Huawei Mobile Services: " + getErrorString(errorCode))
                .setOnCancelListener(cancelListener)
                .create();
    }
}
