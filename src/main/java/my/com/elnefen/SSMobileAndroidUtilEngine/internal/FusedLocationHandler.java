package my.com.elnefen.SSMobileAndroidUtilEngine.internal;

import android.location.LocationManager;
import android.os.Build;

import java.util.Collections;
import java.util.List;

import my.com.elnefen.SSMobileAndroidUtilEngine.AndroidUtilConstant;
import my.com.elnefen.SSMobileAndroidUtilEngine.common.AndroidDeviceUtil;

/**
 * Location updates for devices with Google Play services: checks that Play services are usable
 * (9952 otherwise), then listens to the system's fused provider (Android 12+), or to GPS and
 * network where the device has none.
 */
public final class FusedLocationHandler extends AndroidLocationHandler {

    public FusedLocationHandler() {
    }

    @Override
    protected void performStartLocationUpdates() {
        // Play services must be usable first; otherwise the error goes to locationOnError and no
        // provider is started.
        if (AndroidDeviceUtil.checkGooglePlayServicesNeedUpdate(context, false, null)) {
            locationOnError(AndroidUtilConstant.SSMOBILE_ERROR_CODE_GOOGLE_PLAY_SERVICES_NEED_UPDATE, null);
            return;
        }
        super.performStartLocationUpdates();
    }

    @Override
    protected List<String> selectProviders(LocationManager manager) {
        // FUSED_PROVIDER and hasProvider exist only from Android 12 (API 31), so check the version
        // first. The provider must also be enabled, or the parent's GPS and network choice is
        // used.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && manager.hasProvider(LocationManager.FUSED_PROVIDER)
                && manager.isProviderEnabled(LocationManager.FUSED_PROVIDER)) {
            return Collections.singletonList(LocationManager.FUSED_PROVIDER);
        }
        return super.selectProviders(manager);
    }
}
