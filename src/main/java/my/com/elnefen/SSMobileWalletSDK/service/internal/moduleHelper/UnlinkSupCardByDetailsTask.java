/*
 * Validates a request to unlink a supplement card and passes it to
 * SdkModelService.unlinkSupCardByDetails with an UnlinkSupCardByDetailsCallback around this task.
 * The required fields depend on whether the profile settings carry a wallet id. Without one, the
 * supplement QR, identification number and full name must all be given; with one, the supplement
 * card's serial number is needed. Missing names are joined and reported once through reportError,
 * and the task stops.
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

class UnlinkSupCardByDetailsTask implements Runnable {
    final CardMaintenanceModuleHelper helper;
    final SSUpdateProfileModelVO model;
    final SSWalletSdkListener listener;
    final Context context;

    UnlinkSupCardByDetailsTask(CardMaintenanceModuleHelper helper, SSUpdateProfileModelVO model,  SSWalletSdkListener listener, Context context) {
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

        // Example: an empty walletId with only the full name missing gives the detail
        // "SSUpdateProfileModelVO :: supplement full name".
        if (StringFormatUtil.isEmptyString(this.model.getUserProfile().getProfileSettings().getWalletId())) {

            if (StringFormatUtil.isEmptyString(model.getUserProfile().getProfileSettings().getSupplementQR()))
                paramsIncomplete = paramsIncomplete + "supplementQR, ";

            if (StringFormatUtil.isEmptyString(model.getUserProfile().getProfileSettings().getIdentificationNo()))
                paramsIncomplete = paramsIncomplete + "supplement identification No., ";

            if (StringFormatUtil.isEmptyString(model.getUserProfile().getProfileSettings().getFullName()))
                paramsIncomplete = paramsIncomplete + "supplement full name, ";
        } else {

            if (StringFormatUtil.isEmptyString(this.model.getUserProfile().getProfileSettings().getWalletId())) {
                paramsIncomplete = paramsIncomplete + "ProfileSetting.walletId, ";
            }

            // With a wallet id present, the supplement card object must be set, since its serial
            // number is read without a null check.
            if (StringFormatUtil.isEmptyString(this.model.getUserProfile().getProfileSettings().getSupplementCard().getCardSerialNo()))
                paramsIncomplete = paramsIncomplete + "SupCardSerialNo, ";
        }


        // An empty list means every field for the chosen branch was supplied.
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
        SdkModelService.getInstance().unlinkSupCardByDetails(this.context,this.model, new UnlinkSupCardByDetailsCallback(this));
    }
}
