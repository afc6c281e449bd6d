/*
 * Validates a withdrawal check on the helper's worker thread and, if it passes, asks the
 * withdrawal service to run the check. The steps run in order. First, a card id must be present.
 * Next, the stored user's first wallet profile must not be personal. Finally, the card must be in
 * the wallet session's card list. Each failure reports an SSError to the listener and ends the
 * task. The service result goes to a CheckWithdrawalCallback built from this task.
 */
package my.com.elnefen.SSMobileWalletSDK.service.internal.moduleHelper;

import android.content.Context;

import my.com.elnefen.SSMobileUtilEngine.common.StringFormatUtil;
import my.com.elnefen.SSMobileUtilEngine.exception.SSError;
import my.com.elnefen.SSMobileUtilEngine.exception.SSErrorType;
import my.com.elnefen.SSMobileWalletCore.R;
import my.com.elnefen.SSMobileWalletCore.common.SSMobileWalletCoreEnumType;
import my.com.elnefen.SSMobileWalletCore.common.UserDataHandler;
import my.com.elnefen.SSMobileWalletCore.service.dao.WalletProfileDAO;
import my.com.elnefen.SSMobileWalletSDK.common.internal.SSMobileWalletSdkImpl;
import my.com.elnefen.SSMobileWalletSDK.common.internal.WalletSdkRuntime;
import my.com.elnefen.SSMobileWalletSDK.sdkListener.SSWalletSdkWithdrawalListener;
import my.com.elnefen.SSMobileWalletSDK.service.internal.model.WithdrawalService;
import my.com.elnefen.SSMobileWalletSDK.util.internal.WalletSession;
import my.com.elnefen.SSMobileWalletSDK.vo.modelVo.SSWithdrawalModelVO;

class WithdrawalCheckTask implements Runnable {
    final WithdrawalModuleHelper moduleHelper;
    final SSWithdrawalModelVO vo;
    final SSWalletSdkWithdrawalListener listener;
    final Context context;

    WithdrawalCheckTask(WithdrawalModuleHelper moduleHelper, SSWithdrawalModelVO vo, SSWalletSdkWithdrawalListener listener, Context context) {
        this.moduleHelper = moduleHelper;
        this.vo = vo;
        this.listener = listener;
        this.context = context;
    }

    @Override
    public void run() {
        if (WalletSdkRuntime.getLogger() != null && WalletSdkRuntime.getLogger().isDebugEnabled()) {
            WalletSdkRuntime.getLogger().info("WithdrawalModuleHelper :: ===== performWithdrawalCheck =====");
        }


        String invalidInputErrorMessage = "";

        // A missing card maps to an empty id, so a null card and an empty id both fail the single
        // check below.
        String selectedCardId            = vo.getSelectedWalletCard() != null ? vo.getSelectedWalletCard().getCardId() : "";

        if (StringFormatUtil.isEmptyString(selectedCardId)) {
            invalidInputErrorMessage = invalidInputErrorMessage + "CardId" + ", ";
        }

        if (!StringFormatUtil.isEmptyString(invalidInputErrorMessage)) {

            // CardId is the only field that can be listed, so the message here is always
            // "SSWithdrawalModelVO :: CardId".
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

        boolean isVerifiedAccount = true;
        try {

            // Only the first wallet profile in the user's list is inspected. An SSError raised
            // while reading the profile is caught below, and validation then continues.
            WalletProfileDAO walletProfile = UserDataHandler.getInstance().getUserProfile().getWalletProfileList().get(0);

            // A personal profile is reported as an unverified account
            if (walletProfile.getProfileTypeId() == SSMobileWalletCoreEnumType.ProfileType.ProfileTypePersonal.getId()) {

                isVerifiedAccount = false;


                // Code 80701 is a business error that carries the localized account-not-verified
                // message, with no extra detail text.
                SSError error = new SSError(
                        "SSMobileWalletSdkErrorDomain",
                        SSErrorType.SSErrorTypeBusiness,
                        "80701",
                        null,
                        WalletSdkRuntime.getContext().getString(R.string.SSMOBILEWALLETSDK_ALERT_ERROR_MSG_ACCOUNT_NOT_VERIFIED),
                        null,
                        null
                );
                SSMobileWalletSdkImpl.getInstance().reportError(error, listener);
                return;
            }
        } catch (SSError e) {

            // Without a readable profile the check goes on

        }

        // The card id is known to be non-empty here because of the first check. A card missing
        // from the session gets the same 80003 inner-SDK error that confirmation uses.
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

        if (isVerifiedAccount) {
            // InsufficientBalanceNotifier later reads the listener through getTask() on this
            // callback.
            WithdrawalService.getInstance().checkWithdrawal(context, vo, new CheckWithdrawalCallback(this));
        }
    }
}
