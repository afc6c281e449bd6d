/*
 * Checks a spending status enquiry and passes it to SpendingService.checkSpendingStatus on the
 * helper's single-thread executor. A card id is required, along with at least one of trace number
 * or transaction id. The card must also be found in the wallet session. Any failed check goes to
 * SSMobileWalletSdkImpl.reportError and ends the task. The nested Callback has the listener submit
 * the request and returns results through the helper's UI-thread notifiers.
 */
package my.com.elnefen.SSMobileWalletSDK.service.internal.moduleHelper;

import android.app.Activity;

import my.com.elnefen.SSMobileUtilEngine.common.StringFormatUtil;
import my.com.elnefen.SSMobileUtilEngine.exception.SSError;
import my.com.elnefen.SSMobileUtilEngine.exception.SSErrorType;
import my.com.elnefen.SSMobileWalletCore.R;
import my.com.elnefen.SSMobileWalletCore.common.SSMobileWalletCoreEnumType;
import my.com.elnefen.SSMobileWalletSDK.common.internal.SSMobileWalletSdkImpl;
import my.com.elnefen.SSMobileWalletSDK.common.internal.WalletSdkRuntime;
import my.com.elnefen.SSMobileWalletSDK.sdkListener.SSWalletSdkListener;
import my.com.elnefen.SSMobileWalletSDK.service.internal.model.SpendingService;
import my.com.elnefen.SSMobileWalletSDK.util.internal.WalletSession;
import my.com.elnefen.SSMobileWalletSDK.vo.modelVo.SSResponseVO;
import my.com.elnefen.SSMobileWalletSDK.vo.modelVo.SSSpendingModelVO;

/**
 * One status enquiry, created per call by performStatusEnquiry.
 */
class StatusEnquiryTask implements Runnable {

    private final SSSpendingModelVO spendingModel;
    private final SSWalletSdkListener listener;
    private final Activity activity;
    private final MerchantModuleHelper outer;

    StatusEnquiryTask(MerchantModuleHelper outer, SSSpendingModelVO spendingModel, SSWalletSdkListener listener, Activity activity) {
        this.outer = outer;
        this.spendingModel = spendingModel;
        this.listener = listener;
        this.activity = activity;
    }

    @Override
    public void run() {
        if (WalletSdkRuntime.getLogger() != null && WalletSdkRuntime.getLogger().isInfoEnabled()) {
            WalletSdkRuntime.getLogger().info(MerchantModuleHelper.class.getSimpleName() + " :: " + "===== performStatusEnquiry =====");
        }
        //0. Validate
        String nullOrEmptyFields = "";

        // The selected card and spending detail must be non-null; only the card id string is
        // checked for emptiness.
        if (StringFormatUtil.isEmptyString(this.spendingModel.getSelectedWalletCard().getCardId())) {
            nullOrEmptyFields = nullOrEmptyFields + "CardId" + ", ";
        }

        // Either identifier is enough to find the transaction; the check fails only if both are
        // empty.
        if (StringFormatUtil.isEmptyString(this.spendingModel.getSpendingDetail().getTraceNo())&&StringFormatUtil.isEmptyString(this.spendingModel.getTransactionId())) {
            nullOrEmptyFields = nullOrEmptyFields + "TraceNo and TransactionId" + ", ";
        }

        if(!StringFormatUtil.isEmptyString(nullOrEmptyFields)) {
            // Removes the trailing separator. For example "CardId, TraceNo and TransactionId, "
            // becomes "CardId, TraceNo and TransactionId".
            String logInformation = "SSSpendingModelVO :: " + nullOrEmptyFields.substring(0, nullOrEmptyFields.length() - 2);
            SSMobileWalletSdkImpl.getInstance().reportError(new SSError("SSMobileWalletSdkErrorDomain", SSErrorType.SSErrorTypeInputValidationAlert, "80001",
                    null, WalletSdkRuntime.getContext().getString(R.string.SSMOBILEWALLETSDK_ALERT_ERROR_MSG_INVALID_INPUT), null, logInformation), this.listener);
            return;
        }

        // A card id that is not in the session's wallet card list fails with error 80003 before
        // any request is sent.
        if(WalletSession.getInstance().findWalletCardInList(this.spendingModel.getSelectedWalletCard().getCardId())==null) {
            SSMobileWalletSdkImpl.getInstance().reportError(new SSError("SSMobileWalletSdkErrorDomain", SSErrorType.SSErrorTypeInputValidationAlert, "80003",
                    null, WalletSdkRuntime.getContext().getResources().getString(R.string.SSMOBILEWALLETSDK_ALERT_ERROR_MSG_INNER_SDK_ERROR), null, null), this.listener);
            return;
        }

        SpendingService.getInstance().checkSpendingStatus(activity,this.spendingModel, new Callback(this));
    }

    /**
     * Bridges SpendingService callbacks for the enquiry back to the caller's listener.
     */
    private static class Callback implements SpendingService.CompletionListener {

        private final StatusEnquiryTask parent;

        Callback(StatusEnquiryTask parent) {
            this.parent = parent;
        }

        @Override
        public String resolveRequest(SSMobileWalletCoreEnumType.ServiceType type, String serviceMapKey, String json) {
            // The listener submits the serialized enquiry and returns the reply; the service type
            // argument is ignored.
            return this.parent.listener.onSubmitRequest(json, serviceMapKey);
        }

        @Override
        public void onResponseCompleted(SSResponseVO response) {
            // The status result is posted to the UI thread by the helper.
            this.parent.outer.notifyResponse(response, this.parent.listener);
        }

        @Override
        public void onError(SSError error) {
            // The enquiry failure is logged and then delivered on the UI thread.
            this.parent.outer.notifyError(error, this.parent.listener);
        }
    }
}
