package io.card.payment.i18n.locales;

import android.content.Context;

import my.com.elnefen.SSMobileAndroidUtilEngine.AndroidUtilConstant;
import my.com.elnefen.SSMobileAndroidUtilEngine.common.AndroidDeviceUtil;

/**
 * Camera choice for the card scanner.
 */
public final class CameraChoice {

    private CameraChoice() {
    }

    /**
     * Whether the scanner uses CameraX: true unless the device runs on Huawei Mobile Services,
     * where the HMS lens engine is used instead.
     */
    public static boolean usesCameraX(Context context) {
        return !AndroidUtilConstant.HUAWEI_MOBILE_SERVICES.equals(AndroidDeviceUtil.checkDeviceMobileService(context));
    }
}
