/*
 * Checks a withdrawal request, then asks WithdrawalService for the quote. run() first gathers
 * every missing input into one 80001 error. It then checks that the card is in the session's card
 * list, reporting 80003 if it is not. Only then does it submit, with a RequestWithdrawalCallback
 * that reads this task's fields. Each failed check reports through SSMobileWalletSdkImpl and
 * returns before any service call.
 */
package my.com.elnefen.SSMobileWalletSDK.service.internal.moduleHelper;

import android.content.Context;

import my.com.elnefen.SSMobileUtilEngine.common.StringFormatUtil;
import my.com.elnefen.SSMobileUtilEngine.exception.SSError;
import my.com.elnefen.SSMobileUtilEngine.exception.SSErrorType;
import my.com.elnefen.SSMobileWalletCore.R;
import my.com.elnefen.SSMobileWalletSDK.common.internal.SSMobileWalletSdkImpl;
import my.com.elnefen.SSMobileWalletSDK.common.internal.WalletSdkRuntime;
import my.com.elnefen.SSMobileWalletSDK.sdkListener.SSWalletSdkWithdrawalListener;
import my.com.elnefen.SSMobileWalletSDK.service.internal.model.WithdrawalService;
import my.com.elnefen.SSMobileWalletSDK.util.internal.WalletSession;
import my.com.elnefen.SSMobileWalletSDK.vo.modelVo.SSWithdrawalModelVO;

/**
 * Submits a withdrawal request for the selected card: checks the card, amount and channel, then
 * asks WithdrawalService for the quote that RequestWithdrawalCallback hands to the listener for
 * confirmation.
 */
class RequestWithdrawalTask implements Runnable {
    final WithdrawalModuleHelper moduleHelper;
    final SSWithdrawalModelVO vo;
    final SSWalletSdkWithdrawalListener listener;
    final Context context;

    RequestWithdrawalTask(WithdrawalModuleHelper moduleHelper, SSWithdrawalModelVO vo, SSWalletSdkWithdrawalListener listener, Context context) {
        this.moduleHelper = moduleHelper;
        this.vo = vo;
        this.listener = listener;
        this.context = context;
    }

    @Override
    public void run() {
        if (WalletSdkRuntime.getLogger() != null && WalletSdkRuntime.getLogger().isDebugEnabled()) {
            WalletSdkRuntime.getLogger().info("WithdrawalModuleHelper :: ===== performWithdrawal =====");
        }

        // Every missing field is listed in one error, e.g. "SSWithdrawalModelVO :: CardId, Amount".
        String invalidInputErrorMessage = "";
        // A null selected card and a card with an empty id count the same.
        if (vo.getSelectedWalletCard() == null || StringFormatUtil.isEmptyString(vo.getSelectedWalletCard().getCardId())) {
            invalidInputErrorMessage = invalidInputErrorMessage + "CardId" + ", ";
        }
        if (vo.getWithdrawalDetail() == null || StringFormatUtil.isEmptyString(vo.getWithdrawalDetail().getAmount())) {
            invalidInputErrorMessage = invalidInputErrorMessage + "Amount" + ", ";
        }
        // A null withdrawal detail is listed under both Amount and ChannelType.
        if (vo.getWithdrawalDetail() == null || vo.getWithdrawalDetail().getChannelType() == null) {
            invalidInputErrorMessage = invalidInputErrorMessage + "ChannelType" + ", ";
        }

        // An empty message means all three fields are present.
        if (!StringFormatUtil.isEmptyString(invalidInputErrorMessage)) {
            // Drops the trailing ", " separator: "CardId, Amount, " (16 characters) becomes
            // "CardId, Amount" before the prefix is added.
            invalidInputErrorMessage = "SSWithdrawalModelVO :: " + invalidInputErrorMessage.substring(0, invalidInputErrorMessage.length() - 2);
            SSError error = new SSError(
                    "SSMobileWalletSdkErrorDomain",
                    SSErrorType.SSErrorTypeInputValidationAlert,
                    "80001",
                    null,
                    WalletSdkRuntime.getContext().getString(R.string.SSMOBILEWALLETSDK_ALERT_ERROR_MSG_INVALID_INPUT),
                    null,
                    invalidInputErrorMessage
            );
            SSMobileWalletSdkImpl.getInstance().reportError(error, listener);
            return;
        }

        // The card must be among the cards the session holds; RequestWithdrawalCallback later
        // reads this card's balance from that list, so the check runs before any service call.
        if (WalletSession.getInstance().findWalletCardInList(vo.getSelectedWalletCard().getCardId()) == null) {
            SSError error = new SSError(
                    "SSMobileWalletSdkErrorDomain",
                    SSErrorType.SSErrorTypeInputValidationAlert,
                    "80003",
                    null,
                    WalletSdkRuntime.getContext().getResources().getString(R.string.SSMOBILEWALLETSDK_ALERT_ERROR_MSG_INNER_SDK_ERROR),
                    null,
                    null
            );
            SSMobileWalletSdkImpl.getInstance().reportError(error, listener);
            return;
        }

        // The callback keeps this task to reach its vo, listener and module helper when the quote
        // returns.
        WithdrawalService.getInstance().submitWithdrawal(context, vo, new RequestWithdrawalCallback(this));
    }
}
