/*
 * Validates a pre-auth status-check request on the helper's single-thread executor, then asks
 * PreAuthModelService to check the status. The request sent is a fresh model, not the caller's
 * object, and it is answered through a PreAuthCheckStatusCallback that holds this task. Each
 * validation failure goes to the listener through SSMobileWalletSdkImpl.reportError and ends the
 * run before any service call. Two checks must pass: the card id must be non-empty, and the
 * WalletSession card list must hold that card.
 */
package my.com.elnefen.SSMobileWalletSDK.service.internal.moduleHelper;

import android.app.Activity;

import my.com.elnefen.SSMobileUtilEngine.common.StringFormatUtil;
import my.com.elnefen.SSMobileUtilEngine.exception.SSError;
import my.com.elnefen.SSMobileUtilEngine.exception.SSErrorType;
import my.com.elnefen.SSMobileWalletCore.R;
import my.com.elnefen.SSMobileWalletSDK.common.internal.SSMobileWalletSdkImpl;
import my.com.elnefen.SSMobileWalletSDK.common.internal.WalletSdkRuntime;
import my.com.elnefen.SSMobileWalletSDK.sdkListener.SSWalletSdkPreAuthListener;
import my.com.elnefen.SSMobileWalletSDK.service.internal.model.PreAuthModelService;
import my.com.elnefen.SSMobileWalletSDK.util.internal.WalletSession;
import my.com.elnefen.SSMobileWalletSDK.vo.innerVo.SSWalletCardVO;
import my.com.elnefen.SSMobileWalletSDK.vo.modelVo.SSPreAuthModelVO;

class PreAuthCheckStatusTask implements Runnable {
    final PreAuthModuleHelper helper;
    final SSPreAuthModelVO request;
    final SSWalletSdkPreAuthListener listener;
    final Activity activity;

    PreAuthCheckStatusTask(PreAuthModuleHelper helper, SSPreAuthModelVO request, SSWalletSdkPreAuthListener listener, Activity activity) {
        this.helper = helper;
        this.request = request;
        this.listener = listener;
        this.activity = activity;
    }

    @Override
    public void run() {
        if (null != WalletSdkRuntime.getLogger() && WalletSdkRuntime.getLogger().isInfoEnabled()) {
            WalletSdkRuntime.getLogger().info("PreAuthModuleHelper :: ===== performPreAuthCheckStatus =====");
        }

        String errorMessage = "";

        // Each missing field appends its name plus ", ", so the error detail can list several
        // fields; here only the card id is checked.
        if (StringFormatUtil.isEmptyString(request.getSelectedWalletCard().getCardId())) {
            errorMessage += "CardID, ";
        }

        if (!StringFormatUtil.isEmptyString(errorMessage)) {
            // Drops the trailing ", ", so "CardID, " becomes "CardID" and the reported detail
            // reads "SSPreAuthModelVO :: CardID".
            errorMessage = errorMessage.substring(0, errorMessage.length() - 2);
            errorMessage = "SSPreAuthModelVO :: " + errorMessage;
            SSError error = new SSError("SSMobileWalletSdkErrorDomain", SSErrorType.SSErrorTypeInputValidationAlert, "80001", null,
                    WalletSdkRuntime.getContext().getString(R.string.SSMOBILEWALLETSDK_ALERT_ERROR_MSG_INVALID_INPUT), null, errorMessage);
            SSMobileWalletSdkImpl.getInstance().reportError(error, listener);
            return;
        }

        String cardIdSelected = request.getSelectedWalletCard().getCardId();

        // A non-empty id that is not in the session's card list is reported as code 80003 with the
        // inner-SDK-error message rather than as invalid input.
        if (null == WalletSession.getInstance().findWalletCardInList(cardIdSelected)) {
            SSError SSErrorTypeInputValidationAlert = new SSError("SSMobileWalletSdkErrorDomain", SSErrorType.SSErrorTypeInputValidationAlert, "80003",
                    null, WalletSdkRuntime.getContext().getResources().getString(R.string.SSMOBILEWALLETSDK_ALERT_ERROR_MSG_INNER_SDK_ERROR), null, null);
            SSMobileWalletSdkImpl.getInstance().reportError(SSErrorTypeInputValidationAlert, listener);
            return;
        }

        // The outgoing model carries only the wallet id, the card id, asyncCheck false and the
        // stored transaction request id. The id comes from getPreAuthTransactionRequestId, which
        // yields null when UserDataHandler throws SSError.
        final SSPreAuthModelVO requestModel = new SSPreAuthModelVO();
        requestModel.setWalletId(request.getWalletId());
        requestModel.setAsyncCheck(false);
        requestModel.setTransactionRequestId(helper.getPreAuthTransactionRequestId());

        SSWalletCardVO selectedWalletCard = new SSWalletCardVO();
        selectedWalletCard.setCardId(request.getSelectedWalletCard().getCardId());

        requestModel.setSelectedWalletCard(selectedWalletCard);
        // The callback is built around this task, so it can reach the helper, the listener and the
        // activity stored here.
        PreAuthModelService.getSharedInstance().checkPreAuthStatus(activity, requestModel, new PreAuthCheckStatusCallback(this));
    }
}
