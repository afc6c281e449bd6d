/*
 * Runnable that runs on DetachModuleHelper's executor and checks that the profile in the update
 * model carries barcode data. If it does, the request goes to DetachModelService with a
 * DetachQrCallback wrapping this task. If the barcode data is empty, it reports an
 * input-validation error with code 80001 instead and does not call the service.
 */
package my.com.elnefen.SSMobileWalletSDK.service.internal.moduleHelper;

import android.app.Activity;

import my.com.elnefen.SSMobileUtilEngine.common.StringFormatUtil;
import my.com.elnefen.SSMobileUtilEngine.exception.SSError;
import my.com.elnefen.SSMobileUtilEngine.exception.SSErrorType;
import my.com.elnefen.SSMobileWalletCore.R;
import my.com.elnefen.SSMobileWalletSDK.common.internal.SSMobileWalletSdkImpl;
import my.com.elnefen.SSMobileWalletSDK.common.internal.WalletSdkRuntime;
import my.com.elnefen.SSMobileWalletSDK.sdkListener.SSWalletSdkListener;
import my.com.elnefen.SSMobileWalletSDK.service.internal.model.DetachModelService;
import my.com.elnefen.SSMobileWalletSDK.vo.modelVo.SSUpdateProfileModelVO;

class DetachQrTask implements Runnable {

    final DetachModuleHelper helper;
    final SSUpdateProfileModelVO vo;
    final SSWalletSdkListener listener;
    final Activity activity;

    DetachQrTask(
            DetachModuleHelper helper,
            SSUpdateProfileModelVO vo,
            SSWalletSdkListener listener,
            Activity activity) {
        this.helper = helper;
        this.vo = vo;
        this.listener = listener;
        this.activity = activity;
    }

    @Override
    public void run() {
        if ((WalletSdkRuntime.getLogger() != null) && (WalletSdkRuntime.getLogger().isInfoEnabled())) {
            WalletSdkRuntime.getLogger().info("DetachModuleHelper :: " + "===== performProcessDetachQR =====");
        }

        // The model, its user profile and its profile settings must all be non-null, or this chain
        // throws on the executor thread; only one field is checked, so the list is either empty or
        // "Barcode data, ".
        String invalidFields = StringFormatUtil.isEmptyString(vo.getUserProfile().getProfileSettings().getProfileBarcodeData()) ? new StringBuilder().append("Barcode data").append(", ").toString() : "";
        if (!StringFormatUtil.isEmptyString(invalidFields)) {
            // Trims the trailing ", ", giving "SSUpdateProfileModelVO :: Barcode data" as the
            // debug description.
            String debugDescription = invalidFields.substring(0, invalidFields.length() - 2);
            debugDescription = new StringBuilder().append("SSUpdateProfileModelVO :: ").append(debugDescription).toString();
            SSMobileWalletSdkImpl.getInstance().reportError(new SSError(
                    "SSMobileWalletSdkErrorDomain",
                    SSErrorType.SSErrorTypeInputValidationAlert,
                    "80001",
                    null,
                    WalletSdkRuntime.getContext().getString(R.string.SSMOBILEWALLETSDK_ALERT_ERROR_MSG_INVALID_INPUT),
                    null,
                    debugDescription), listener);
        } else {
            // The callback keeps a reference to this task, so the activity, model and listener
            // stay reachable when the service responds.
            DetachModelService.getInstance().performProcessDetachQR(activity, vo, new DetachQrCallback(this));
        }
    }
}
