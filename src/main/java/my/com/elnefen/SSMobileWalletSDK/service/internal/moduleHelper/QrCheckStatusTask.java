/*
 * Checks the status of a customer-presented QR created by QrRequestTask, running on the helper's
 * executor thread. It requires a card id and a transaction request id, and both must match
 * owner.previousModel, which QrRequestTask stores on success; the card must also still be in the
 * session's wallet card list. After a balance check it calls SpendingModelService.checkQrStatus
 * and routes the result to the listener through the owner's notify methods. A successful
 * performQRrequest must therefore come before this task. Because reset clears previousModel, a
 * status check after a reset needs a new QR request first.
 */
package my.com.elnefen.SSMobileWalletSDK.service.internal.moduleHelper;

import android.app.Activity;

import my.com.elnefen.SSMobileUtilEngine.common.StringFormatUtil;
import my.com.elnefen.SSMobileUtilEngine.exception.SSError;
import my.com.elnefen.SSMobileUtilEngine.exception.SSErrorType;
import my.com.elnefen.SSMobileWalletCore.R;
import my.com.elnefen.SSMobileWalletCore.common.UserDataHandler;
import my.com.elnefen.SSMobileWalletSDK.common.internal.SSMobileWalletSdkImpl;
import my.com.elnefen.SSMobileWalletSDK.common.internal.WalletSdkRuntime;
import my.com.elnefen.SSMobileWalletSDK.sdkListener.SSWalletSdkSpendingListener;
import my.com.elnefen.SSMobileWalletSDK.service.internal.model.SpendingModelService;
import my.com.elnefen.SSMobileWalletSDK.util.internal.WalletSession;
import my.com.elnefen.SSMobileWalletSDK.vo.modelVo.SSSpendingModelVO;

/**
 * performQRcheckStatus — runs on the single background thread
 */
class QrCheckStatusTask implements Runnable {
    final SpendingModuleHelper owner;
    /**
     * Caller's model; its card id and transaction request id are compared with the stored request,
     * and it is passed unchanged to checkQrStatus.
     */
    final SSSpendingModelVO spendingModel;
    final SSWalletSdkSpendingListener listener;
    final Activity activity;

    QrCheckStatusTask(SpendingModuleHelper owner, SSSpendingModelVO spendingModel, SSWalletSdkSpendingListener listener, Activity activity) {
        this.owner = owner;
        this.spendingModel = spendingModel;
        this.listener = listener;
        this.activity = activity;
    }

    @Override
    public void run() {
            if (WalletSdkRuntime.getLogger() != null && WalletSdkRuntime.getLogger().isInfoEnabled()) {
                WalletSdkRuntime.getLogger().info("SpendingModuleHelper :: ===== performQRCheckStatus =====");
            }

            // Both missing fields can be reported together, as "SSSpendingModelVO :: CardId,
            // TransactionRequestId".
            String validateInputError = "";

            if (StringFormatUtil.isEmptyString(spendingModel.getSelectedWalletCard().getCardId())) {
                validateInputError += "CardId, ";
            }

            if (StringFormatUtil.isEmptyString(spendingModel.getTransactionRequestId())) {
                validateInputError += "TransactionRequestId, ";
            }

            if (!StringFormatUtil.isEmptyString(validateInputError)) {
                String detailSpendingErrorMsg = "SSSpendingModelVO :: " + validateInputError.substring(0, validateInputError.length() - 2);
                SSError spendingError = new SSError("SSMobileWalletSdkErrorDomain", SSErrorType.SSErrorTypeInputValidationAlert,
                        "80001", null,
                        WalletSdkRuntime.getContext().getString(R.string.SSMOBILEWALLETSDK_ALERT_ERROR_MSG_INVALID_INPUT),
                        null, detailSpendingErrorMsg);
                SSMobileWalletSdkImpl.getInstance().reportError(spendingError, listener);
                return;
            }

            // checks if key parameters are valid
            if (WalletSession.getInstance().findWalletCardInList(spendingModel.getSelectedWalletCard().getCardId()) == null
                    || !spendingModel.getSelectedWalletCard().getCardId().equals(owner.previousModel.getSelectedWalletCard().getCardId())) {
                // Reached when the card is unknown to the session or differs from the card used
                // for the QR request. This comparison is case-sensitive, unlike the case-ignoring
                // checks in ConfirmSpendingTask.
                SSError serviceError = new SSError("SSMobileWalletSdkErrorDomain",
                        SSErrorType.SSErrorTypeInputValidationAlert, "80003",
                        null, WalletSdkRuntime.getContext().getResources()
                                .getString(R.string.SSMOBILEWALLETSDK_ALERT_ERROR_MSG_CARD_NULL), null, null);
                SSMobileWalletSdkImpl.getInstance().reportError(serviceError, listener);
                return;
            }

            // A request id other than the one returned by the last QR request is business error
            // 80500, so a status check cannot be aimed at another request.
            if (!spendingModel.getTransactionRequestId().equals(owner.previousModel.getTransactionRequestId())) {
                SSError serviceError = new SSError("SSMobileWalletSdkErrorDomain",
                        SSErrorType.SSErrorTypeBusiness, "80500",
                        null, WalletSdkRuntime.getContext().getResources()
                                .getString(R.string.SSMOBILEWALLETSDK_ALERT_ERROR_MSG_SPENDING_TRANSACTION_REQUEST_ID_NOT_MATCH),
                        null, null);
                SSMobileWalletSdkImpl.getInstance().reportError(serviceError, listener);
                return;
            }

            // check for available balance. zero balance not allowed.
            try {
                // When both shared and partition balance are enabled, the spendable amount is the
                // card balance plus the frozen balance, so 0 + 300 = 300 passes. In any other mode
                // only the card balance counts.
                Boolean isMultipleCardSharedBalance = UserDataHandler.getInstance().isMultipleCardSharedBalance();
                Boolean isMultipleCardPartitionBalance = UserDataHandler.getInstance().isMultipleCardPartitionBalance();

                Long actualBalance = null;
                String selectedCardId = spendingModel.getSelectedWalletCard().getCardId();

                if (isMultipleCardSharedBalance && isMultipleCardPartitionBalance) {
                    Long cardBalanceLong = Long.parseLong(WalletSession.getInstance().findWalletCardInList(selectedCardId).getCardBalance());
                    Long forzenBalanceLong = Long.parseLong(WalletSession.getInstance().findWalletCardInList(selectedCardId).getFrozenBalance());
                    actualBalance = cardBalanceLong + forzenBalanceLong;
                } else {
                    actualBalance = Long.parseLong(WalletSession.getInstance().findWalletCardInList(selectedCardId).getCardBalance());
                }

                // Zero is rejected along with negative values, so a balance of exactly 0 stops the
                // run with 80008 before any status call is made.
                if (actualBalance <= 0) {
                    SSError serviceError = new SSError("SSMobileWalletSdkErrorDomain",
                            SSErrorType.SSErrorTypeBusiness, "80008",
                            null, WalletSdkRuntime.getContext().getResources()
                                    .getString(R.string.SSMOBILEWALLETSDK_ALERT_ERROR_MSG_INVALID_BALANCE_AMOUNT), null, null);
                    SSMobileWalletSdkImpl.getInstance().reportError(serviceError, listener);
                    return;
                }
            } catch (SSError e) {
            }

            // Reached only after the card, request id and balance checks have passed.
            SpendingModelService.getInstance().checkQrStatus(activity, spendingModel,
                new IServiceListener(listener) {
                    @Override
                    public void onExecComplete(SSSpendingModelVO model) {
                        owner.notifySuccess(model, listener);
                    }

                    @Override
                    public void onExecError(SSError error) {
                        owner.notifyError(error, listener);
                    }
                });
    }
}
