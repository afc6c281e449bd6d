/*
 * Validates a P2P transfer on the helper's worker thread, then
 * WalletTransferService.submitP2PTransfer sends it with a TransferP2PCallback wrapping this task.
 * Only the first entry of the P2P list is examined. If that entry carries a transfer request
 * detail, the run answers an existing request and needs its id and status; otherwise it is a
 * direct transfer and needs an amount. Both paths require the selected card to be found in
 * WalletSession, then check that session card's balance, adding the frozen balance when
 * UserDataHandler reports both the shared and the partition balance modes. Any failed check
 * reports an SSError to the listener and returns before the first entry is marked with the P2P
 * channel type.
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
import my.com.elnefen.SSMobileWalletSDK.service.internal.model.WalletTransferService;
import my.com.elnefen.SSMobileWalletSDK.util.internal.WalletSession;
import my.com.elnefen.SSMobileWalletSDK.vo.innerVo.SSWalletCardVO;
import my.com.elnefen.SSMobileWalletSDK.vo.modelVo.SSWalletTransferModelVO;

class TransferP2PTask implements Runnable
{
    SSWalletTransferModelVO model;
    SSWalletSdkListener listener;
    Activity activity;
    /**
     * Submitting helper, used for its isNumeric check on the transfer amount.
     */
    WalletTransferModuleHelper owner;

    TransferP2PTask(WalletTransferModuleHelper owner, SSWalletTransferModelVO modelData, SSWalletSdkListener listener, Activity activity )
    {
        this.owner = owner;
        this.model = modelData;
        this.listener = listener;
        this.activity = activity;
    }

    @Override
    public void run()
    {
        // Info logging runs only when a logger is set and info level is enabled.
        if(WalletSdkRuntime.getLogger() != null && WalletSdkRuntime.getLogger().isInfoEnabled())
        {
            WalletSdkRuntime.getLogger().info("WalletTransferModuleHelper :: ===== performTransferP2P =====");
        }

        String errorMessage = "";
        // A non-null transfer request detail on the first entry selects the request-response path;
        // its absence selects a direct transfer.
        if(model.getP2pList().get(0).getTransferRequestDetail()!=null){

            // Each missing field appends its name plus ", ", and all three fields are checked so
            // one error can list several. For a missing id and status the log reads
            // "SSWalletTransferModelVO :: TransferRequestId, TransferRequestStatus".
            if(StringFormatUtil.isEmptyString(model.getSelectedWalletCard().getCardId())) { errorMessage += "cardId, "; }
            if(StringFormatUtil.isEmptyString(model.getP2pList().get(0).getTransferRequestDetail().getTransferRequestId())) { errorMessage += "TransferRequestId, "; }
            if(model.getP2pList().get(0).getTransferRequestDetail().getTransferRequestStatus() == null) { errorMessage += "TransferRequestStatus, "; }


            if (!StringFormatUtil.isEmptyString(errorMessage)) {
                // Removes the two-character trailing separator before logging.
                final String logMsg = "SSWalletTransferModelVO :: " + errorMessage.substring(0, errorMessage.length() - 2);
                SSMobileWalletSdkImpl.getInstance().reportError(new SSError("SSMobileWalletSdkErrorDomain",
                        SSErrorType.SSErrorTypeInputValidationAlert,
                        "80001",
                        null,
                        WalletSdkRuntime.getContext().getString(R.string.SSMOBILEWALLETSDK_ALERT_ERROR_MSG_INVALID_INPUT),
                        null,
                        logMsg), listener);

                // Returns before the WalletSession lookup, so a missing card id never reaches
                // findWalletCardInList.
                return;
            }else{
                // The card id must also match a card held in WalletSession; an id that is
                // non-empty but unknown gives 80003.
                SSWalletCardVO cardVO = WalletSession.getInstance().findWalletCardInList(model.getSelectedWalletCard().getCardId());
                // Null means the card id is not among the session's cards.
                if(cardVO == null){
                    SSMobileWalletSdkImpl.getInstance().reportError(
                            new SSError("SSMobileWalletSdkErrorDomain",
                                    SSErrorType.SSErrorTypeInputValidationAlert,
                                    "80003",
                                    null,
                                    WalletSdkRuntime.getContext().getResources().getString(R.string.SSMOBILEWALLETSDK_ALERT_ERROR_MSG_INNER_SDK_ERROR),
                                    null,
                                    null), listener);
                    return;
                }

                try {
                    // The balance-mode flags decide what counts as spendable: frozen balance is
                    // added only when both flags are true.
                    Boolean multipleCardSharedBalance = UserDataHandler.getInstance().isMultipleCardSharedBalance();
                    Boolean multipleCardPartitionBalance = UserDataHandler.getInstance().isMultipleCardPartitionBalance();
                    // Starts at zero and is replaced by exactly one branch below.
                    Long totalAmount = 0L;

                    // Example: card balance "1000" and frozen balance "500" give 1500 here, while
                    // the else branch would use 1000.
                    if(multipleCardSharedBalance && multipleCardPartitionBalance){
                        SSWalletCardVO fetchedCard = WalletSession.getInstance().findWalletCardInList(model.getSelectedWalletCard().getCardId());
                        // Balances are stored as strings and parsed as whole longs.
                        Long cardBalance = Long.parseLong(fetchedCard.getCardBalance());
                        Long frozenBalance = Long.parseLong(fetchedCard.getFrozenBalance());
                        totalAmount = cardBalance + frozenBalance;
                    }else {
                        SSWalletCardVO fetchedCard = WalletSession.getInstance().findWalletCardInList(model.getSelectedWalletCard().getCardId());
                        totalAmount = Long.parseLong(fetchedCard.getCardBalance());
                    }

                    // Only an approval is blocked by an empty balance; a response with any other
                    // status passes even at zero, and no amount is compared on this path.
                    if (model.getP2pList().get(0).getTransferRequestDetail().getTransferRequestStatus() == SSMobileWalletCoreEnumType.TransferRequestStatus.TransferRequestStatusApprove && totalAmount <= 0) {
                        SSMobileWalletSdkImpl.getInstance().reportError(
                                new SSError("SSMobileWalletSdkErrorDomain",
                                        SSErrorType.SSErrorTypeBusiness,
                                        "80011",
                                        null,
                                        WalletSdkRuntime.getContext().getResources().getString(R.string.SSMOBILEWALLETSDK_ALERT_ERROR_MSG_ZERO_BALANCE_FOR_TRANSFER),
                                        null,
                                        null), listener);
                        return;
                    }
                } catch (SSError sdkError) {
                    // An SSError raised inside the try is passed on to the listener unchanged
                    // instead of a new error being built.
                    SSMobileWalletSdkImpl.getInstance().reportError(sdkError, listener);
                    return;
                }
            }
        }else{
            // The direct path checks the card id and amount; a request id and status are not
            // required since there is no request detail.
            if(StringFormatUtil.isEmptyString(model.getSelectedWalletCard().getCardId())) { errorMessage += "cardId, "; }
            // Only null is rejected here; an empty or non-numeric amount is caught later by
            // isNumeric with 80005.
            if(model.getP2pList().get(0).getAmount() == null) { errorMessage += "amount, "; }

            if (!StringFormatUtil.isEmptyString(errorMessage)) {
                final String logMsg = "SSWalletTransferModelVO :: " + errorMessage.substring(0, errorMessage.length() - 2);
                SSMobileWalletSdkImpl.getInstance().reportError(new SSError("SSMobileWalletSdkErrorDomain",
                        SSErrorType.SSErrorTypeInputValidationAlert,
                        "80001",
                        null,
                        WalletSdkRuntime.getContext().getString(R.string.SSMOBILEWALLETSDK_ALERT_ERROR_MSG_INVALID_INPUT),
                        null,
                        logMsg), listener);

                return;
            }else{
                SSWalletCardVO cardVO = WalletSession.getInstance().findWalletCardInList(model.getSelectedWalletCard().getCardId());
                if(cardVO == null){
                    SSMobileWalletSdkImpl.getInstance().reportError(
                            new SSError("SSMobileWalletSdkErrorDomain",
                                    SSErrorType.SSErrorTypeInputValidationAlert,
                                    "80003",
                                    null,
                                    WalletSdkRuntime.getContext().getResources().getString(R.string.SSMOBILEWALLETSDK_ALERT_ERROR_MSG_INNER_SDK_ERROR),
                                    null,
                                    null), listener);
                    return;
                }

                // Validates the amount before any Long.parseLong of it in the balance checks
                // below, so those parses do not fail on this value.
                if(!owner.isNumeric(model.getP2pList().get(0).getAmount())) {
                    SSMobileWalletSdkImpl.getInstance().reportError(
                            new SSError("SSMobileWalletSdkErrorDomain",
                                    SSErrorType.SSErrorTypeInputValidationAlert,
                                    "80005",
                                    null,
                                    WalletSdkRuntime.getContext().getString(R.string.SSMOBILEWALLETSDK_ALERT_ERROR_MSG_INVALID_AMOUNT_EVM),
                                    null,
                                    null), listener);
                    return;
                }

                // A transfer to the sender's own wallet id is rejected with 80001.
                if(model.getP2pList().get(0).getUserProfile().getProfileSettings().getWalletId().equals(model.getWalletId())){
                    SSMobileWalletSdkImpl.getInstance().reportError(new SSError("SSMobileWalletSdkErrorDomain",
                            SSErrorType.SSErrorTypeInputValidationAlert,
                            "80001",
                            null,
                            WalletSdkRuntime.getContext().getString(R.string.SSMOBILEWALLETSDK_ALERT_ERROR_MSG_INVALID_INPUT),
                            null,
                            null), listener);
                    return;
                }

                try {
                    // Same balance-mode rule as the request path, here compared against the
                    // transfer amount.
                    Boolean multipleCardSharedBalance = UserDataHandler.getInstance().isMultipleCardSharedBalance();
                    Boolean multipleCardPartitionBalance = UserDataHandler.getInstance().isMultipleCardPartitionBalance();

                    if(multipleCardSharedBalance && multipleCardPartitionBalance){
                        SSWalletCardVO fetchedCard = WalletSession.getInstance().findWalletCardInList(model.getSelectedWalletCard().getCardId());
                        Long cardBalance = Long.parseLong(fetchedCard.getCardBalance());
                        Long frozenBalance = Long.parseLong(fetchedCard.getFrozenBalance());

                        Long totalAmount = cardBalance + frozenBalance;

                        // Fails when the spendable total is not positive or is smaller than the
                        // amount. With a balance of 1000, 500 frozen and an amount of "1200", the
                        // total of 1500 passes; with an amount of "1600", 80011 is reported.
                        if (totalAmount <= 0 || totalAmount < Long.parseLong(model.getP2pList().get(0).getAmount())) {
                            SSMobileWalletSdkImpl.getInstance().reportError(
                                    new SSError("SSMobileWalletSdkErrorDomain",
                                            SSErrorType.SSErrorTypeBusiness,
                                            "80011",
                                            null,
                                            WalletSdkRuntime.getContext().getResources().getString(R.string.SSMOBILEWALLETSDK_ALERT_ERROR_MSG_ZERO_BALANCE_FOR_TRANSFER),
                                            null,
                                            null), listener);
                            return;
                        }
                    }else {
                        SSWalletCardVO fetchedCard = WalletSession.getInstance().findWalletCardInList(model.getSelectedWalletCard().getCardId());

                        Long totalAmount = Long.valueOf(Long.parseLong(fetchedCard.getCardBalance()));
                        // Without the combined mode only the card balance counts: a balance of
                        // 1000 with an amount of "1200" fails with 80011, while "1000" passes
                        // since equality is allowed.
                        if (totalAmount <= 0 || totalAmount < Long.parseLong(model.getP2pList().get(0).getAmount())) {
                            SSMobileWalletSdkImpl.getInstance().reportError(
                                    new SSError("SSMobileWalletSdkErrorDomain",
                                            SSErrorType.SSErrorTypeBusiness,
                                            "80011",
                                            null,
                                            WalletSdkRuntime.getContext().getResources().getString(R.string.SSMOBILEWALLETSDK_ALERT_ERROR_MSG_ZERO_BALANCE_FOR_TRANSFER),
                                            null,
                                            null), listener);
                            return;
                        }
                    }
                } catch (SSError sdkError) {
                    // Forwards the SSError unchanged, as on the request path.
                    SSMobileWalletSdkImpl.getInstance().reportError(sdkError, listener);
                    return;
                }
            }
        }
        // Marked only after every check passed, and only on the first entry, which is the entry
        // both paths validated.
        model.getP2pList().get(0).setChannelType(SSMobileWalletCoreEnumType.ChannelType.ChannelTypeFundTransferP2P);


        // Hands the validated model to the service with a TransferP2PCallback built around this
        // task.
        WalletTransferService.getInstance().submitP2PTransfer(activity, model, new TransferP2PCallback(this));
    }
}
