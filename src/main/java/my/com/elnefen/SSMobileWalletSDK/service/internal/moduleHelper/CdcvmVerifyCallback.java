package my.com.elnefen.SSMobileWalletSDK.service.internal.moduleHelper;

import android.app.Activity;

import my.com.elnefen.SSMobileUtilEngine.exception.SSError;
import my.com.elnefen.SSMobileWalletSDK.common.internal.WalletSdkEnum;
import my.com.elnefen.SSMobileWalletSDK.sdkListener.SSWalletSdkCdcvmListener;
import my.com.elnefen.SSMobileWalletSDK.util.internal.CdcvmCallback;

/**
 * PIN check that precedes fingerprint setup outside the one-minute window after PIN setup. Once the
 * PIN is verified, the helper carries on with the fingerprint setup itself.
 */
class CdcvmVerifyCallback implements CdcvmCallback {
    final CdcvmModuleHelper helper;
    final Activity activity;
    /**
     * Passed through unchanged to handleFingerprintSetup once the PIN is verified.
     */
    final boolean openFingerPrintSettings;
    final SSWalletSdkCdcvmListener listener;

    CdcvmVerifyCallback(CdcvmModuleHelper helper, Activity activity, boolean openFingerPrintSettings, SSWalletSdkCdcvmListener listener) {
        this.helper = helper;
        this.activity = activity;
        this.openFingerPrintSettings = openFingerPrintSettings;
        this.listener = listener;
    }

    @Override
    public void onCdcvmViewAction(WalletSdkEnum.CDCVMViewType viewType, String reason) {
        // The view type and the reason are ignored. Any action from the verify view continues
        // setup with the arguments given at creation.
        helper.handleFingerprintSetup(activity, openFingerPrintSettings, listener);
    }

    /**
     * The CDCVM screen reports its cancel button through this method (see CdcvmModuleHelper).
     */
    @Override
    public void onCdcvmSuccess() {
        listener.onCancelledCdcvm();
    }

    /**
     * The forgot-PIN action; the verify view takes no action on it, as in performCdcvmValidation.
     */
    @Override
    public void onCdcvmCancelled() {}

    @Override
    public void onError(SSError error) {
        // Errors from the verify view reach the listener through the helper, and setup does not
        // continue.
        helper.reportError(error, listener);
    }
}
