/*
 * Checks that a profile barcode request carries a wallet id and, if it does, asks ProfileService
 * for the barcode with a BarcodeCallback bound to this task. A missing id is reported through
 * SSMobileWalletSdkImpl.reportError as input validation error 80001 to the caller's listener, and
 * then no service call is made.
 */
package my.com.elnefen.SSMobileWalletSDK.service.internal.moduleHelper;

import android.content.Context;

import my.com.elnefen.SSMobileUtilEngine.common.StringFormatUtil;
import my.com.elnefen.SSMobileUtilEngine.exception.SSError;
import my.com.elnefen.SSMobileUtilEngine.exception.SSErrorType;
import my.com.elnefen.SSMobileWalletCore.R;
import my.com.elnefen.SSMobileWalletSDK.common.internal.SSMobileWalletSdkImpl;
import my.com.elnefen.SSMobileWalletSDK.common.internal.WalletSdkRuntime;
import my.com.elnefen.SSMobileWalletSDK.sdkListener.SSWalletSdkListener;
import my.com.elnefen.SSMobileWalletSDK.service.internal.model.ProfileService;
import my.com.elnefen.SSMobileWalletSDK.vo.modelVo.SSUpdateProfileModelVO;

class ProfileBarcodeTask implements Runnable {
    final UpdateProfileModuleHelper helper;
    final SSUpdateProfileModelVO vo;
    final SSWalletSdkListener listener;
    final Context context;

    ProfileBarcodeTask(UpdateProfileModuleHelper helper, SSUpdateProfileModelVO vo, SSWalletSdkListener listener, Context context) {
        this.helper = helper;
        this.vo = vo;
        this.listener = listener;
        this.context = context;
    }

    @Override
    public void run() {
        if (WalletSdkRuntime.getLogger() != null && WalletSdkRuntime.getLogger().isDebugEnabled()) {
            WalletSdkRuntime.getLogger().info("UpdateProfileModuleHelper :: ===== performGetProfileBarcode =====");
        }
        // Each missing field name is appended with a trailing ", ", so a non-empty message means
        // at least one check failed and the task must stop.
        String messageString = "";
        if (StringFormatUtil.isEmptyString(vo.getWalletId()))
            messageString += "Wallet Id, ";
        if (!StringFormatUtil.isEmptyString(messageString)) {
            // Cuts the last two characters, which are the trailing separator: "Wallet Id, "
            // becomes "SSUpdateProfileModelVO :: Wallet Id".
            messageString = "SSUpdateProfileModelVO :: " + messageString.substring(0, (messageString.length() - 2));

            SSError error = new SSError("SSMobileWalletSdkErrorDomain",
                    SSErrorType.SSErrorTypeInputValidationAlert,
                    "80001",
                    null,
                    WalletSdkRuntime.getContext().getString(R.string.SSMOBILEWALLETSDK_ALERT_ERROR_MSG_INVALID_INPUT),
                    null,
                    messageString);
            // The error goes to the listener passed in, and the return keeps the service from
            // being called with an empty wallet id.
            SSMobileWalletSdkImpl.getInstance().reportError(error, listener);
            return;
        }

        // Reached only when the wallet id is non-empty. The callback receives this task, so the
        // helper, the request and the listener can be reached from its fields.
        ProfileService.getInstance().getProfileBarcode(context, vo, new BarcodeCallback(this));
    }
}
