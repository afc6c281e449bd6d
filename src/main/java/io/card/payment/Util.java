package io.card.payment;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Device checks for the card scanner.
 */
final class Util {

    private Util() {
    }

    /**
     * @return true when the device has a camera flash that can serve as a torch
     */
    static boolean deviceSupportsTorch(Context context) {
        return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH);
    }
}
