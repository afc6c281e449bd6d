/*
 * Validates an unfavourite-biller request on the worker thread and passes it to
 * UnfavouriteBillerService with an UnfavouriteBillerCallback built from this task. The only check
 * is a non-empty card id on the spending model's selected wallet card. When it fails, code 80001
 * naming CardId goes to SSMobileWalletSdkImpl.reportError and the service is not called.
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
import my.com.elnefen.SSMobileWalletSDK.service.internal.model.UnfavouriteBillerService;
import my.com.elnefen.SSMobileWalletSDK.vo.modelVo.SSSpendingModelVO;

class UnfavouriteBillerTask implements Runnable {

    final BillPaymentModuleHelper helper;

    final SSSpendingModelVO spendingModel;

    final Activity activity;

    final SSWalletSdkListener listener;

    UnfavouriteBillerTask(final BillPaymentModuleHelper helper,
                          final SSSpendingModelVO spendingModel,
                          final Activity activity,
                          final SSWalletSdkListener listener) {

        this.helper = helper;
        this.spendingModel = spendingModel;
        this.activity = activity;
        this.listener = listener;
    }

    public void run() {
        SSError ssError;
        String  errorMsg;

        String  methodLogPrefix;
        // Uses the bill-payment helper's log prefix and separator, not the bind-card ones.
        methodLogPrefix = BillPaymentModuleHelper.logPrefix;

        if (WalletSdkRuntime.getLogger() != null && WalletSdkRuntime.getLogger().isInfoEnabled()) {
            WalletSdkRuntime.getLogger().info(methodLogPrefix + "===== performUnfavouriteBiller =====");
        }

        errorMsg = "";
        // getSelectedWalletCard must be non-null, or this line throws before any error can be
        // reported.
        if( StringFormatUtil.isEmptyString(spendingModel.getSelectedWalletCard().getCardId()) != false )
        {
            errorMsg += "CardId" + BillPaymentModuleHelper.separator;
        }

        if( StringFormatUtil.isEmptyString(errorMsg) == false )
        {
            // "CardId, " loses its trailing separator to give "SSSpendingModelVO :: CardId".
            errorMsg = "SSSpendingModelVO :: " + errorMsg.substring( 0, errorMsg.length()- BillPaymentModuleHelper.separator.length() );

            ssError = new SSError("SSMobileWalletSdkErrorDomain",
                    SSErrorType.SSErrorTypeInputValidationAlert,
                    "80001",
                    null,
                    WalletSdkRuntime.getContext().getString( R.string.SSMOBILEWALLETSDK_ALERT_ERROR_MSG_INVALID_INPUT),
                    null,
                    errorMsg);
            SSMobileWalletSdkImpl.getInstance().reportError(ssError, listener);
        }
        else
        {
            // Unlike unbinding, no lookup in the session snapshot happens before the service call.
            UnfavouriteBillerService.getInstance().unfavouriteBiller(activity, spendingModel, new UnfavouriteBillerCallback(this));
        }
    }
}
