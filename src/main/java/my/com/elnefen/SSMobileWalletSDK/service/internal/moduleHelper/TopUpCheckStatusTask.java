/*
 * Checks a top-up transaction's status on the helper's executor thread. It requires a non-empty
 * card id that the session's wallet card list knows, and otherwise reports error 80001 or 80003 to
 * the listener. When the card is found, it sends the top-up service a fresh model that holds only
 * the fields the status query uses. A CheckStatusCallback built around this task receives the
 * answer. Unlike CheckStatusFromWebViewTask, it does not touch the helper's checkingStatus flag.
 */
package my.com.elnefen.SSMobileWalletSDK.service.internal.moduleHelper;

import android.app.Activity;

import my.com.elnefen.SSMobileUtilEngine.common.StringFormatUtil;
import my.com.elnefen.SSMobileUtilEngine.exception.SSError;
import my.com.elnefen.SSMobileUtilEngine.exception.SSErrorType;
import my.com.elnefen.SSMobileWalletCore.R;
import my.com.elnefen.SSMobileWalletSDK.common.internal.SSMobileWalletSdkImpl;
import my.com.elnefen.SSMobileWalletSDK.common.internal.WalletSdkRuntime;
import my.com.elnefen.SSMobileWalletSDK.sdkListener.SSWalletSdkTopUpListener;
import my.com.elnefen.SSMobileWalletSDK.service.internal.model.TopUpService;
import my.com.elnefen.SSMobileWalletSDK.util.internal.WalletSession;
import my.com.elnefen.SSMobileWalletSDK.vo.innerVo.SSWalletCardVO;
import my.com.elnefen.SSMobileWalletSDK.vo.modelVo.SSTopUpModelVO;

class TopUpCheckStatusTask implements Runnable {
    final TopUpModuleHelper helper;
    final SSTopUpModelVO topUpModel;
    final SSWalletSdkTopUpListener listener;
    final Activity activity;

    TopUpCheckStatusTask(TopUpModuleHelper helper, SSTopUpModelVO topUpModel, SSWalletSdkTopUpListener listener, Activity activity) {
        this.helper = helper;
        this.topUpModel = topUpModel;
        this.listener = listener;
        this.activity = activity;
    }

    @Override
    public void run() {
        if (WalletSdkRuntime.getLogger() != null && WalletSdkRuntime.getLogger().isInfoEnabled()) {
            WalletSdkRuntime.getLogger().info("TopUpModuleHelper :: ===== performTopUpCheckStatus =====");
        }

        // Only the card id is validated here. A missing card id yields "SSTopUpModelVO :: cardId"
        // once the trailing comma and space are cut.
        String errorMessage = "";
        if (StringFormatUtil.isEmptyString(topUpModel.getSelectedWalletCard().getCardId())) {
            errorMessage += "cardId, ";
        }
        if (!StringFormatUtil.isEmptyString(errorMessage)) {
            errorMessage = "SSTopUpModelVO :: " + errorMessage.substring(0, errorMessage.length() - 2);
            SSError error = new SSError("SSMobileWalletSdkErrorDomain",
                    SSErrorType.SSErrorTypeInputValidationAlert,
                    "80001",
                    null, WalletSdkRuntime.getContext().getString(R.string.SSMOBILEWALLETSDK_ALERT_ERROR_MSG_INVALID_INPUT), null, errorMessage);
            SSMobileWalletSdkImpl.getInstance().reportError(error, listener);
        } else {
            // The card must exist in the session list, even though only its id is forwarded below.
            SSWalletCardVO selectedCardVO = WalletSession.getInstance().findWalletCardInList(topUpModel.getSelectedWalletCard().getCardId());
            if (selectedCardVO == null) {
                SSError error = new SSError(
                        "SSMobileWalletSdkErrorDomain",
                        SSErrorType.SSErrorTypeInputValidationAlert,
                        "80003",
                        null, WalletSdkRuntime.getContext().getResources().getString(R.string.SSMOBILEWALLETSDK_ALERT_ERROR_MSG_INNER_SDK_ERROR), null, null);
                SSMobileWalletSdkImpl.getInstance().reportError(error, listener);
            } else {
                // A new model is built instead of the caller's being reused. Only the wallet id,
                // transaction id, top-up method, request id and card id reach the service, and the
                // caller's model is not modified here.
                final SSTopUpModelVO cleanedTopUpModel = new SSTopUpModelVO();
                cleanedTopUpModel.setWalletId(topUpModel.getWalletId());
                // Async check is forced off for this query, whatever the caller's setting.
                cleanedTopUpModel.setAsyncCheck(false);
                cleanedTopUpModel.setTransactionId(topUpModel.getTransactionId());
                cleanedTopUpModel.setTopUpMethod(topUpModel.getTopUpMethod());
                // The request id is the transaction id when one is given. Otherwise it is the
                // top-up request id from UserDataHandler, which is null if reading it throws
                // SSError.
                if (StringFormatUtil.isEmptyString(topUpModel.getTransactionId())) {
                    cleanedTopUpModel.setTransactionRequestId(helper.getTopUpTransactionRequestId());
                } else {
                    cleanedTopUpModel.setTransactionRequestId(topUpModel.getTransactionId());
                }

                // The card object carries only the id, not the card stored in the session.
                SSWalletCardVO walletCardVO = new SSWalletCardVO();
                walletCardVO.setCardId(topUpModel.getSelectedWalletCard().getCardId());
                cleanedTopUpModel.setSelectedWalletCard(walletCardVO);

                TopUpService.getInstance().checkTopUpStatus(activity, cleanedTopUpModel, new CheckStatusCallback(this));
            }
        }
    }
}
