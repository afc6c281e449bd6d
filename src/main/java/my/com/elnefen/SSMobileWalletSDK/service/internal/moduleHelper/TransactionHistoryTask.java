/*
 * Validates a transaction-history request on the helper's executor thread and, if it passes,
 * starts the load through TransactionHistoryModel. Paging is fixed at ten items per page before
 * any check. The page number and an optional wallet-card filter are then validated in turn. The
 * first failing check builds an SSError, reports it through SSMobileWalletSdkImpl and stops. On
 * success, a TransactionHistoryCallback wrapping this task is handed to the model, so the task's
 * helper, listener and context stay reachable when results come back.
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
import my.com.elnefen.SSMobileWalletSDK.service.internal.model.TransactionHistoryModel;
import my.com.elnefen.SSMobileWalletSDK.util.internal.WalletSession;
import my.com.elnefen.SSMobileWalletSDK.vo.modelVo.SSTransactionHistoryModelVO;

class TransactionHistoryTask implements Runnable {
    /**
     * References are fixed at construction, but the request object itself is still changed in
     * place by run.
     */
    final TransactionHistoryHelper helper;
    final SSTransactionHistoryModelVO vo;
    final SSWalletSdkListener listener;
    final Context context;



    TransactionHistoryTask(TransactionHistoryHelper helper, SSTransactionHistoryModelVO vo, SSWalletSdkListener listener, Context context) {
        this.helper = helper;
        this.vo = vo;
        this.listener = listener;
        this.context = context;
    }

    @Override
    public void run() {
        if (WalletSdkRuntime.getLogger() != null && WalletSdkRuntime.getLogger().isDebugEnabled())
            WalletSdkRuntime.getLogger().info("TransactionHistoryModuleHelper :: ===== performGetTransactionHistory =====");

        // Overwrites whatever the caller set, so every request goes out with 10 items per page and
        // the caller's vo is modified.
        vo.setItemsPerPage(10);

        // Collects the names of missing fields as "Name, " pairs; an empty builder means nothing
        // is missing.
        StringBuilder mandatoryField = new StringBuilder();

        if (StringFormatUtil.isEmptyString(String.valueOf(vo.getItemsPerPage())))
            mandatoryField.append("ItemsPerPage").append(", ");

        if (StringFormatUtil.isEmptyString(String.valueOf(vo.getPagingNo())))
            mandatoryField.append("PagingNo").append(", ");

        // Example: if both checks added names, the builder holds "ItemsPerPage, PagingNo, ";
        // dropping the last two characters gives "SSTransactionHistoryModel :: ItemsPerPage,
        // PagingNo" as the error detail.
        if (!StringFormatUtil.isEmptyString(mandatoryField.toString())) {
            StringBuilder errorMsgStringBuilder = new StringBuilder();
            errorMsgStringBuilder.append("SSTransactionHistoryModel :: ")
                    .append(mandatoryField.substring(0,mandatoryField.length() - 2));

            SSError sdkError = new SSError("SSMobileWalletSdkErrorDomain", SSErrorType.SSErrorTypeInputValidationAlert, "80001", null, WalletSdkRuntime.getContext().getString(R.string.SSMOBILEWALLETSDK_ALERT_ERROR_MSG_INVALID_INPUT), null, errorMsgStringBuilder.toString());
            // Errors go through SSMobileWalletSdkImpl rather than the helper's notifyError; the
            // return skips every later check and the load.
            SSMobileWalletSdkImpl.getInstance().reportError(sdkError, listener);
            return;
        }

        if (vo.getItemsPerPage() <= 0) {
            SSError sdkError = new SSError("SSMobileWalletSdkErrorDomain", SSErrorType.SSErrorTypeInputValidationAlert, "80001", null, WalletSdkRuntime.getContext().getResources().getString(R.string.SSMOBILEWALLETSDK_ALERT_ERROR_MSG_INVALID_ITEMS_PER_PAGE), null, null);
            SSMobileWalletSdkImpl.getInstance().reportError(sdkError, listener);
            return;
        }

        // A page number of zero or below, for example 0, fails here with the paging-number
        // message.
        if (vo.getPagingNo() <= 0) {
            SSError sdkError = new SSError("SSMobileWalletSdkErrorDomain", SSErrorType.SSErrorTypeInputValidationAlert, "80001", null, WalletSdkRuntime.getContext().getResources().getString(R.string.SSMOBILEWALLETSDK_ALERT_ERROR_MSG_INVALID_PAGING_NO), null, null);
            SSMobileWalletSdkImpl.getInstance().reportError(sdkError, listener);
            return;
        }

        // The card filter is optional: an empty id skips the lookup, while a non-empty id must
        // match a card in the WalletSession list, or the request fails with code "80003" and the
        // inner-SDK message.
        if ( (!StringFormatUtil.isEmptyString(vo.getSearchWalletCardId())) && WalletSession.getInstance().findWalletCardInList(vo.getSearchWalletCardId()) == null) {
            SSError sdkError = new SSError("SSMobileWalletSdkErrorDomain", SSErrorType.SSErrorTypeInputValidationAlert, "80003", null, WalletSdkRuntime.getContext().getResources().getString(R.string.SSMOBILEWALLETSDK_ALERT_ERROR_MSG_INNER_SDK_ERROR), null, null);
            SSMobileWalletSdkImpl.getInstance().reportError(sdkError, listener);
            return;
        }

        // Reached only when every check passed; the callback keeps this task so results can be
        // delivered to its listener.
        TransactionHistoryModel.getInstance().loadTransactionHistory(context, vo, new TransactionHistoryCallback(this));

    }
}
