/*
 * Runs on the spending passthrough helper's single background thread and starts a synchronous
 * status check for a spending passthrough. When the bind card feature is on, a card with a
 * non-empty id is selected and no gateway type is set, it first looks the card up in the session
 * snapshot. If the card is missing, it reports error 80003 through SSMobileWalletSdkImpl and
 * stops. Otherwise it builds a new request from a few fields of the caller's model and passes it
 * to DirectSpendingManager, with a CheckStatusResultHandler that holds this task.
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
import my.com.elnefen.SSMobileWalletSDK.sdkListener.SSWalletSdkSpendingPassthroughListener;
import my.com.elnefen.SSMobileWalletSDK.service.internal.model.DirectSpendingManager;
import my.com.elnefen.SSMobileWalletSDK.util.internal.WalletSession;
import my.com.elnefen.SSMobileWalletSDK.vo.innerVo.SSWalletCardVO;
import my.com.elnefen.SSMobileWalletSDK.vo.modelVo.SSSpendingPassthroughModelVO;

class CheckStatusTask implements Runnable{
    /**
     * The caller's model, which is only read here. Its wallet id, selected card and gateway type
     * decide what is checked and what is sent.
     */
    final SSSpendingPassthroughModelVO request;
    final Activity activity;
    /**
     * Supplies the current transaction request id and owns the executor this task runs on.
     */
    final SpendingPassthroughModuleHelper helper;
    // Listener
    final SSWalletSdkSpendingPassthroughListener listener;

    CheckStatusTask(SpendingPassthroughModuleHelper helper, SSSpendingPassthroughModelVO request, SSWalletSdkSpendingPassthroughListener listener, Activity activity) {
        this.helper = helper;
        this.request = request;
        this.listener = listener;
        this.activity = activity;
    }

    @Override
    public void run() {
        if(WalletSdkRuntime.getLogger()!=null && WalletSdkRuntime.getLogger().isInfoEnabled()) {
            WalletSdkRuntime.getLogger().info("SpendingPassthroughModuleHelper :: ===== performSpendingPassthroughCheckStatus =====");
        }

        // Validate the selected card against the cached cards
        if(UserDataHandler.getInstance().hasTransactionFeature(SSMobileWalletCoreEnumType.TransactionFeatureType.TransactionFeatureTypeBindCard)
                && request.getSelectedWalletCard() != null
                && !StringFormatUtil.isEmptyString(request.getSelectedWalletCard().getCardId())
                && request.getSpendingPassthroughDetail().getGatewayType() == null) {

            // A null result means the selected card id is not in the cached card snapshot, so the
            // check cannot go ahead.
            if(WalletSession.getInstance().findCardInSnapshot(request.getSelectedWalletCard().getCardId())==null) {
                // Card is not found from the snapshot
                // Report a generic error
                SSError error = new SSError("SSMobileWalletSdkErrorDomain", SSErrorType.SSErrorTypeInputValidationAlert, "80003",
                        null,
                        WalletSdkRuntime.getContext().getResources().getString(R.string.SSMOBILEWALLETSDK_ALERT_ERROR_MSG_INNER_SDK_ERROR), null, null);

                SSMobileWalletSdkImpl.getInstance().reportError(error, listener);

                // Returning here means no status request is sent; the listener has already been
                // given the error.
                return;

            }
        }


        // Construct a new check status request
        SSSpendingPassthroughModelVO spendingPassThroughRequest = new SSSpendingPassthroughModelVO();
        // Only the wallet id, the async flag, the transaction request id and the card id are set
        // on the new request; no other field of the caller's model is copied.
        spendingPassThroughRequest.setWalletId(request.getWalletId());
        spendingPassThroughRequest.setAsyncCheck(false);
        // This can be null, because getTransactionRequestId turns an SSError from UserDataHandler
        // into null.
        spendingPassThroughRequest.setTransactionRequestId(helper.getTransactionRequestId());

        if (request.getSelectedWalletCard() != null) {
            // Set selected wallet card
            SSWalletCardVO highlightedWalletCard = new SSWalletCardVO();
            // A new card object carrying only the id is sent, not the caller's card object itself.
            highlightedWalletCard.setCardId(request.getSelectedWalletCard().getCardId());

            spendingPassThroughRequest.setSelectedWalletCard(highlightedWalletCard);
        }

        // Call spending passthrough manager to perform check status
        DirectSpendingManager.getInstance().checkDirectSpendingStatus(activity, spendingPassThroughRequest, new CheckStatusResultHandler(this));
    }
}
