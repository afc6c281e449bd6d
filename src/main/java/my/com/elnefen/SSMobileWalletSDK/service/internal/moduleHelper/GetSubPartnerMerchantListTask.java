/*
 * Validates a sub-partner merchant list request's items-per-page and paging number, then asks
 * SdkModelService.getSubPartnerMerchantList for the page with a GetSubPartnerMerchantListCallback
 * wrapping this task. Checks run in two stages. First, both values must convert to a non-empty
 * string, and these failures are reported together through reportError. Then each value must be
 * above zero, and these failures are reported one at a time. The task runs on the helper's single
 * worker thread and ends at the first failing stage.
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
import my.com.elnefen.SSMobileWalletSDK.service.internal.model.SdkModelService;
import my.com.elnefen.SSMobileWalletSDK.vo.modelVo.SSMerchantListModelVO;

class GetSubPartnerMerchantListTask implements Runnable {
    final CardMaintenanceModuleHelper helper;
    final SSMerchantListModelVO model;
    final SSWalletSdkListener listener;
    final Activity activity;

    GetSubPartnerMerchantListTask(CardMaintenanceModuleHelper helper, SSMerchantListModelVO model, SSWalletSdkListener listener, Activity activity) {
        this.helper = helper;
        this.model = model;
        this.listener = listener;
        this.activity = activity;
    }

    @Override
    public void run() {
        if (WalletSdkRuntime.getLogger() != null) {
            if (WalletSdkRuntime.getLogger().isInfoEnabled())
                WalletSdkRuntime.getLogger().info("CardMaintenanceModuleHelper :: ===== performGetSubPartnerMerchantList =====");
        }

        String paramsIncomplete = "";

        // The value is turned into text with String.valueOf before the emptiness test, so this
        // check fires only if that conversion yields an empty string.
        if (StringFormatUtil.isEmptyString(String.valueOf(this.model.getItemsPerPage())))
            paramsIncomplete = paramsIncomplete + "ItemsPerPage, ";

        if (StringFormatUtil.isEmptyString(String.valueOf(this.model.getPagingNo())))
            paramsIncomplete = paramsIncomplete + "PagingNo, ";

        // The detail lists the missing names with the trailing separator cut off, e.g.
        // "ItemsPerPage, PagingNo, " becomes "ItemsPerPage, PagingNo".
        if (!StringFormatUtil.isEmptyString(paramsIncomplete)) {
            SSError err = new SSError(
                    "SSMobileWalletSdkErrorDomain",
                    SSErrorType.SSErrorTypeInputValidationAlert,
                    "80001",
                    null,
                    WalletSdkRuntime.getContext().getString(R.string.SSMOBILEWALLETSDK_ALERT_ERROR_MSG_INVALID_INPUT),
                    null,
                    "CardMaintenanceModuleHelper :: " + paramsIncomplete.substring(0,paramsIncomplete.length()-2));

            SSMobileWalletSdkImpl.getInstance().reportError(err, listener);
            return;
        }

        // Validate Items Per Page
        if (model.getItemsPerPage() <= 0) {
            SSError err = new SSError(
                    "SSMobileWalletSdkErrorDomain",
                    SSErrorType.SSErrorTypeInputValidationAlert,
                    "80001",
                    null,
                    WalletSdkRuntime.getContext().getResources().getString(R.string.SSMOBILEWALLETSDK_ALERT_ERROR_MSG_INVALID_ITEMS_PER_PAGE),
                    null,
                    null);
            // This error is delivered straight to listener.onError on the executor thread, rather
            // than through reportError as in the first stage.
            listener.onError(err);
            return;
        }

        // Validate Paging No
        if (model.getPagingNo() <= 0) {
            SSError err = new SSError(
                    "SSMobileWalletSdkErrorDomain",
                    SSErrorType.SSErrorTypeInputValidationAlert,
                    "80001",
                    null,
                    WalletSdkRuntime.getContext().getResources().getString(R.string.SSMOBILEWALLETSDK_ALERT_ERROR_MSG_INVALID_PAGING_NO),
                    null,
                    null);
            listener.onError(err);
            return;
        }

        // =========================================
        // Get sub-partner merchant list
        // =========================================
        SdkModelService.getInstance().getSubPartnerMerchantList(this.activity,this.model, new GetSubPartnerMerchantListCallback(this));
    }
}
