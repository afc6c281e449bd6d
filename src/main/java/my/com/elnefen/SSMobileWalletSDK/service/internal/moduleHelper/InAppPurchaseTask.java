/*
 * Validates an in-app purchase request and, if it passes, hands it to
 * SpendingService.makePurchase. The task runs on MerchantModuleHelper's single-thread executor.
 * Checks run in a fixed order: required fields, the card's presence in the wallet session, the
 * card balance, then the amount's format, sign and e-money limit. A failed check reports an error
 * to the listener and stops the task. The nested Callback asks the listener to submit the
 * serialized request, and sends responses and errors back through the helper's UI-thread
 * notifiers.
 */
package my.com.elnefen.SSMobileWalletSDK.service.internal.moduleHelper;

import android.app.Activity;

import my.com.elnefen.SSMobileUtilEngine.common.StringFormatUtil;
import my.com.elnefen.SSMobileUtilEngine.exception.SSError;
import my.com.elnefen.SSMobileUtilEngine.exception.SSErrorType;
import my.com.elnefen.SSMobileWalletCore.R;
import my.com.elnefen.SSMobileWalletCore.common.SSMobileWalletCoreEnumType;
import my.com.elnefen.SSMobileWalletCore.common.UserDataHandler;
import my.com.elnefen.SSMobileWalletSDK.common.internal.SSMobileWalletSdkImpl;
import my.com.elnefen.SSMobileWalletSDK.common.internal.WalletSdkRuntime;
import my.com.elnefen.SSMobileWalletSDK.sdkListener.SSWalletSdkListener;
import my.com.elnefen.SSMobileWalletSDK.service.internal.model.SpendingService;
import my.com.elnefen.SSMobileWalletSDK.util.internal.WalletSession;
import my.com.elnefen.SSMobileWalletSDK.vo.modelVo.SSResponseVO;
import my.com.elnefen.SSMobileWalletSDK.vo.modelVo.SSSpendingModelVO;

/**
 * One purchase attempt, built per call by performInAppPurchase and run once by the executor.
 */
class InAppPurchaseTask implements Runnable {

    private final SSSpendingModelVO spendingModel;
    private final SSWalletSdkListener listener;
    private final Activity activity;
    /**
     * The owning helper, used for its isNumeric check and for its notifyResponse and notifyError
     * methods.
     */
    private final MerchantModuleHelper outer;

    InAppPurchaseTask(MerchantModuleHelper outer, SSSpendingModelVO spendingModel, SSWalletSdkListener listener, Activity activity) {
        this.outer = outer;
        this.spendingModel = spendingModel;
        this.listener = listener;
        this.activity = activity;
    }

    @Override
    public void run() {
        if (WalletSdkRuntime.getLogger() != null && WalletSdkRuntime.getLogger().isInfoEnabled()) {
            WalletSdkRuntime.getLogger().info(MerchantModuleHelper.class.getSimpleName() + " :: " + "===== performInAppPurchase =====");
        }
        //0. Validate
        String nullOrEmptyFields = "";

        // The selected card and spending detail objects must be non-null; only their string fields
        // are checked here.
        if (StringFormatUtil.isEmptyString(this.spendingModel.getSelectedWalletCard().getCardId())) {
            // Each missing field name is appended with a trailing ", ", which is removed before
            // logging.
            nullOrEmptyFields = nullOrEmptyFields + "CardId" + ", ";
        }
        if (StringFormatUtil.isEmptyString(this.spendingModel.getSpendingDetail().getAmount())) {
            nullOrEmptyFields = nullOrEmptyFields + "Amount" + ", ";
        }
        // The bill payment rules apply only if the user has the bill payment feature and a bill
        // payment model is attached. Otherwise a merchant Mid is required instead.
        if(UserDataHandler.getInstance().hasTransactionFeature(SSMobileWalletCoreEnumType.TransactionFeatureType.TransactionFeatureTypeBillPayment) && this.spendingModel.getSpendingDetail().getBillPaymentModelVO()!=null) {
            if (StringFormatUtil.isEmptyString(this.spendingModel.getSpendingDetail().getBillPaymentModelVO().getProductCode())) {
                nullOrEmptyFields = nullOrEmptyFields + "Biller Product Code" + ", ";
            }
            // Only the first bill input field is checked, so the list must hold at least one
            // entry.
            if (StringFormatUtil.isEmptyString(this.spendingModel.getSpendingDetail().getBillPaymentModelVO().getBillPaymentInputFieldList().get(0).getBillPaymentFieldValue())) {
                nullOrEmptyFields = nullOrEmptyFields + "Biller " + "Fields" + ", ";
            }
        }
        else {
            if (StringFormatUtil.isEmptyString(this.spendingModel.getSpendingDetail().getMid())) {
                nullOrEmptyFields = nullOrEmptyFields + "Mid" + ", ";
            }
        }
        if(!StringFormatUtil.isEmptyString(nullOrEmptyFields)) {
            // Drops the last two characters, the final separator. For example "CardId, Amount, "
            // becomes "CardId, Amount".
            String logInformation = "SSSpendingModelVO :: " + nullOrEmptyFields.substring(0, nullOrEmptyFields.length() - 2);
            SSMobileWalletSdkImpl.getInstance().reportError(new SSError("SSMobileWalletSdkErrorDomain", SSErrorType.SSErrorTypeInputValidationAlert, "80001",
                    null, WalletSdkRuntime.getContext().getString(R.string.SSMOBILEWALLETSDK_ALERT_ERROR_MSG_INVALID_INPUT), null, logInformation), this.listener);
            return;
        }

        // The card id must match a card already loaded into the wallet session, otherwise error
        // 80003 is reported.
        if(WalletSession.getInstance().findWalletCardInList(this.spendingModel.getSelectedWalletCard().getCardId())==null) {
            SSMobileWalletSdkImpl.getInstance().reportError(new SSError("SSMobileWalletSdkErrorDomain", SSErrorType.SSErrorTypeInputValidationAlert, "80003",
                    null, WalletSdkRuntime.getContext().getResources().getString(R.string.SSMOBILEWALLETSDK_ALERT_ERROR_MSG_INNER_SDK_ERROR), null, null), this.listener);
            return;
        }

        // An SSError thrown while reading the balance settings is caught and ignored, so the
        // purchase goes on without the balance check.
        try {
            Boolean isMultipleCardSharedBalance = UserDataHandler.getInstance().isMultipleCardSharedBalance();
            Boolean isMultipleCardPartitionBalance = UserDataHandler.getInstance().isMultipleCardPartitionBalance();
            String cardId = this.spendingModel.getSelectedWalletCard().getCardId();
            Long amount;
            // If the user has both shared and partitioned multi-card balance, the frozen balance
            // counts toward the available total. For example, a balance of "500" with a frozen
            // balance of "200" gives 700; in the other case the total is just 500.
            if(isMultipleCardSharedBalance&&isMultipleCardPartitionBalance) {
                amount = Long.parseLong(WalletSession.getInstance().findWalletCardInList(cardId).getCardBalance()) + Long.parseLong(WalletSession.getInstance().findWalletCardInList(cardId).getFrozenBalance());
            }
            else {
                amount = Long.parseLong(WalletSession.getInstance().findWalletCardInList(cardId).getCardBalance());
            }
            // A zero or negative total blocks the purchase with business error 80008.
            if (amount <= 0) {
                SSMobileWalletSdkImpl.getInstance().reportError(new SSError("SSMobileWalletSdkErrorDomain", SSErrorType.SSErrorTypeBusiness, "80008",
                        null, WalletSdkRuntime.getContext().getResources().getString(R.string.SSMOBILEWALLETSDK_ALERT_ERROR_MSG_INVALID_BALANCE_AMOUNT), null, null), this.listener);
                return;
            }
        }  catch (SSError error) {

        }
        // The amount must parse as a long, so a value such as "12.50" is rejected with 80005.
        if (!this.outer.isNumeric(this.spendingModel.getSpendingDetail().getAmount())) {
            SSMobileWalletSdkImpl.getInstance().reportError(new SSError("SSMobileWalletSdkErrorDomain", SSErrorType.SSErrorTypeInputValidationAlert, "80005",
                    null, WalletSdkRuntime.getContext().getString(R.string.SSMOBILEWALLETSDK_ALERT_ERROR_MSG_INVALID_AMOUNT_EVM), null, null), this.listener);
            return;
        }

        try {
            // This parse cannot fail with a format error, because isNumeric has just accepted the
            // same string.
            Long amount = Long.parseLong(this.spendingModel.getSpendingDetail().getAmount());
            if (amount <= 0) {
                SSMobileWalletSdkImpl.getInstance().reportError(new SSError("SSMobileWalletSdkErrorDomain", SSErrorType.SSErrorTypeInputValidationAlert, "80001",
                        null, WalletSdkRuntime.getContext().getResources().getString(R.string.SSMOBILEWALLETSDK_ALERT_ERROR_MSG_ZERO_AMOUNT), null, null), this.listener);
                return;
            }
            else {
                // The e-money maximum comes from the user data. For example, an amount of 1500
                // against a limit of 1000 is rejected.
                Long limit = Long.parseLong(UserDataHandler.getInstance().getEmoneyMaxAmount());
                if (amount>limit) {
                    SSMobileWalletSdkImpl.getInstance().reportError(new SSError("SSMobileWalletSdkErrorDomain", SSErrorType.SSErrorTypeInputValidationAlert, "80001",
                            null, WalletSdkRuntime.getContext().getResources().getString(R.string.SSMOBILEWALLETSDK_ALERT_ERROR_MSG_AMOUNT_MORE_THAN_EMONEY_LIMIT), null, null), this.listener);
                    return;
                }
            }
        }  catch (SSError error) {
            // An SSError raised while reading the limit is reported as application error 80000 and
            // carries that error's message.
            SSMobileWalletSdkImpl.getInstance().reportError(new SSError("SSMobileWalletSdkErrorDomain", SSErrorType.SSErrorTypeApplication, "80000",
                    null, error.getMessage(), null, null), this.listener);
            return;
        }

        //1. Set channel type
        this.spendingModel.getSpendingDetail().setChannelType(SSMobileWalletCoreEnumType.ChannelType.ChannelTypeSpendingInAppPurchase);

        //2. Request from backend
        SpendingService.getInstance().makePurchase(this.activity, this.spendingModel, new Callback(this));
    }

    /**
     * Static adapter that holds the task, bridging SpendingService callbacks to the caller's
     * listener.
     */
    private static class Callback implements SpendingService.CompletionListener {

        private final InAppPurchaseTask parent;

        Callback(InAppPurchaseTask parent) {
            this.parent = parent;
        }

        @Override
        public String resolveRequest(SSMobileWalletCoreEnumType.ServiceType type, String serviceMapKey, String json) {
            // The host app's listener submits the JSON for the given service key and returns the
            // reply string. The service type is not used.
            return this.parent.listener.onSubmitRequest(json, serviceMapKey);
        }

        @Override
        public void onResponseCompleted(SSResponseVO response) {
            // The response reaches the listener on the UI thread, not on the executor thread.
            this.parent.outer.notifyResponse(response, this.parent.listener);
        }
        @Override
        public void onError(SSError error) {
            // Errors are logged by the helper, then delivered to the listener on the UI thread.
            this.parent.outer.notifyError(error, this.parent.listener);
        }
    }
}
