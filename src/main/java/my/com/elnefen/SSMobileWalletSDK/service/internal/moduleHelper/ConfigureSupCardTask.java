/*
 * Checks a supplement-card configuration request on the helper's worker thread. When the request
 * is complete, it passes it to SdkModelService.configureSupCard with a ConfigureSupCardCallback
 * built from this task. The model's user profile and profile settings are read without null
 * checks, so both must be present. Missing fields are collected as a comma-separated list and
 * reported once through SSMobileWalletSdkImpl.reportError, after which the task stops.
 */
package my.com.elnefen.SSMobileWalletSDK.service.internal.moduleHelper;

import android.content.Context;

import java.util.Iterator;

import my.com.elnefen.SSMobileUtilEngine.common.StringFormatUtil;
import my.com.elnefen.SSMobileUtilEngine.exception.SSError;
import my.com.elnefen.SSMobileUtilEngine.exception.SSErrorType;
import my.com.elnefen.SSMobileWalletCore.R;
import my.com.elnefen.SSMobileWalletSDK.common.internal.SSMobileWalletSdkImpl;
import my.com.elnefen.SSMobileWalletSDK.common.internal.WalletSdkRuntime;
import my.com.elnefen.SSMobileWalletSDK.sdkListener.SSWalletSdkListener;
import my.com.elnefen.SSMobileWalletSDK.service.internal.model.SdkModelService;
import my.com.elnefen.SSMobileWalletSDK.vo.innerVo.SSMerchantCategoryVO;
import my.com.elnefen.SSMobileWalletSDK.vo.modelVo.SSUpdateProfileModelVO;

class ConfigureSupCardTask implements Runnable {
    final CardMaintenanceModuleHelper helper;
    final SSUpdateProfileModelVO model;
    final SSWalletSdkListener listener;
    final Context context;

    ConfigureSupCardTask(CardMaintenanceModuleHelper helper, SSUpdateProfileModelVO model, SSWalletSdkListener listener, Context context) {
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
                WalletSdkRuntime.getLogger().info("CardMaintenanceModuleHelper :: ===== performConfigureSupCard =====");
        }

        // Each failed check appends a name followed by ", ", so a string still empty after the
        // checks means every check passed.
        String paramsIncomplete = "";

        if (StringFormatUtil.isEmptyString(this.model.getUserProfile().getProfileSettings().getWalletId()))
            paramsIncomplete = paramsIncomplete + "ProfileSetting.walletId, ";

        // A null category list skips this check entirely, and an empty list adds nothing either.
        if (this.model.getUserProfile().getProfileSettings().getSupportedMerchantCategoryList() != null) {
            // Only the first category is checked
            Iterator<SSMerchantCategoryVO> iterator = this.model.getUserProfile().getProfileSettings().getSupportedMerchantCategoryList().iterator();
            if (iterator.hasNext()) {
                SSMerchantCategoryVO merchantCategory = iterator.next();
                if (StringFormatUtil.isEmptyString(merchantCategory.getMerchantCategoryId()) )
                    paramsIncomplete = paramsIncomplete + "SupportedMerchantCategoryMid, ";
            }
        }

        if (!StringFormatUtil.isEmptyString(paramsIncomplete)) {
            // The substring drops the trailing ", ": "ProfileSetting.walletId,
            // SupportedMerchantCategoryMid, " becomes "ProfileSetting.walletId,
            // SupportedMerchantCategoryMid" in the error detail.
            SSError err = new SSError(
                    "SSMobileWalletSdkErrorDomain",
                    SSErrorType.SSErrorTypeInputValidationAlert,
                    "80001",
                    null,
                    WalletSdkRuntime.getContext().getString(R.string.SSMOBILEWALLETSDK_ALERT_ERROR_MSG_INVALID_INPUT),
                    null,
                    "SSUpdateProfileModelVO :: " + paramsIncomplete.substring(0,paramsIncomplete.length()-2));

            SSMobileWalletSdkImpl.getInstance().reportError(err, listener);

            // Returning here keeps an incomplete request from reaching the service.
            return;
        }

        // =====================
        // Configure supplement card
        // =====================
        SdkModelService.getInstance().configureSupCard(this.context,this.model, new ConfigureSupCardCallback(this));
    }
}
