/*
 * Validates a request to unlink a supplement card identified by serial number. It forwards the
 * request to SdkModelService.unlinkSupCard with an UnlinkSupCardBySerialCallback wrapping this
 * task. It runs on the helper's worker thread, and the wallet id is always required. Any missing
 * names are reported together through reportError before returning.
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
import my.com.elnefen.SSMobileWalletSDK.service.internal.model.SdkModelService;
import my.com.elnefen.SSMobileWalletSDK.vo.modelVo.SSUpdateProfileModelVO;

class UnlinkSupCardBySerialTask implements Runnable {
    final CardMaintenanceModuleHelper helper;
    final SSUpdateProfileModelVO model;
    final SSWalletSdkListener listener;
    final Context context;

    UnlinkSupCardBySerialTask(CardMaintenanceModuleHelper helper, SSUpdateProfileModelVO model,  SSWalletSdkListener listener, Context context) {
        this.helper = helper;
        this.model = model;
        this.listener = listener;
        this.context = context;
    }

    @Override
    public void run() {
        // The start banner is written at info level but only when debug level is enabled.
        if (WalletSdkRuntime.getLogger() != null) {
            if (WalletSdkRuntime.getLogger().isDebugEnabled())
                WalletSdkRuntime.getLogger().info("CardMaintenanceModuleHelper :: ===== performUnlinkSupCard =====");
        }

        String paramsIncomplete = "";

        // ============================
        // Unlink requires supplement card serial number
        // ============================
        if (StringFormatUtil.isEmptyString(model.getUserProfile().getProfileSettings().getWalletId())) {
            paramsIncomplete = paramsIncomplete + "ProfileSetting.walletId, ";
        }

        // A null supplement card skips the serial check altogether, so a request with a wallet id
        // and no supplement card passes validation and reaches the service.
        if (this.model.getUserProfile().getProfileSettings().getSupplementCard() != null) {
            if (StringFormatUtil.isEmptyString(this.model.getUserProfile().getProfileSettings().getSupplementCard().getCardSerialNo()))
                paramsIncomplete = paramsIncomplete + "SupCardSerialNo, ";
        }

        // Example: an empty wallet id plus a card with no serial yields "SSUpdateProfileModelVO ::
        // ProfileSetting.walletId, SupCardSerialNo".
        if (!StringFormatUtil.isEmptyString(paramsIncomplete)) {
            SSError err = new SSError(
                    "SSMobileWalletSdkErrorDomain",
                    SSErrorType.SSErrorTypeInputValidationAlert,
                    "80001",
                    null,
                    WalletSdkRuntime.getContext().getString(R.string.SSMOBILEWALLETSDK_ALERT_ERROR_MSG_INVALID_INPUT),
                    null,
                    "SSUpdateProfileModelVO :: " + paramsIncomplete.substring(0,paramsIncomplete.length()-2));

            SSMobileWalletSdkImpl.getInstance().reportError(err, listener);
            return;
        }

        // =====================
        // Unlink supplement card
        // =====================
        SdkModelService.getInstance().unlinkSupCard(this.context,this.model, new UnlinkSupCardBySerialCallback(this));
    }
}
