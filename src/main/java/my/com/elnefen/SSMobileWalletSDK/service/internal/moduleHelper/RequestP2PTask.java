/*
 * Validates a P2P payment request on the helper's worker thread before it is submitted. After
 * checking the selected card id, run takes one of two shapes of input. The first is a flat P2P
 * list, where each recipient is checked for a unique wallet id, a numeric amount and not being the
 * requester's own wallet. The second, used when that list is null, is an event list whose
 * recipients are checked in a similar way and whose amounts are summed into each event's
 * eventAmount. Each visited item is marked with the fund-transfer P2P channel type. The first
 * failing check reports an SSError to the listener and returns; only a fully valid model reaches
 * WalletTransferService.submitP2PRequest with a RequestP2PCallback wrapping this task.
 */
package my.com.elnefen.SSMobileWalletSDK.service.internal.moduleHelper;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

import my.com.elnefen.SSMobileUtilEngine.common.StringFormatUtil;
import my.com.elnefen.SSMobileUtilEngine.exception.SSError;
import my.com.elnefen.SSMobileUtilEngine.exception.SSErrorType;
import my.com.elnefen.SSMobileWalletCore.R;
import my.com.elnefen.SSMobileWalletCore.common.SSMobileWalletCoreEnumType;
import my.com.elnefen.SSMobileWalletSDK.common.internal.SSMobileWalletSdkImpl;
import my.com.elnefen.SSMobileWalletSDK.common.internal.WalletSdkRuntime;
import my.com.elnefen.SSMobileWalletSDK.sdkListener.SSWalletSdkListener;
import my.com.elnefen.SSMobileWalletSDK.service.internal.model.WalletTransferService;
import my.com.elnefen.SSMobileWalletSDK.vo.innerVo.SSWalletTransferDetailVO;
import my.com.elnefen.SSMobileWalletSDK.vo.innerVo.SSWalletTransferEventDetailVO;
import my.com.elnefen.SSMobileWalletSDK.vo.modelVo.SSWalletTransferModelVO;

class RequestP2PTask implements Runnable
{
    SSWalletTransferModelVO model;
    SSWalletSdkListener listener;
    Activity activity;
    /**
     * Submitting helper, used here for its isNumeric amount check.
     */
    WalletTransferModuleHelper owner;

    RequestP2PTask(WalletTransferModuleHelper owner, SSWalletTransferModelVO modelData, SSWalletSdkListener listener, Activity activity )
    {
        this.owner = owner;
        this.model = modelData;
        this.listener = listener;
        this.activity = activity;
    }

    @Override
    public void run()
    {
        // Info logging is guarded so nothing is logged when the runtime has no logger.
        if(WalletSdkRuntime.getLogger() != null && WalletSdkRuntime.getLogger().isInfoEnabled())
        {
            WalletSdkRuntime.getLogger().info("WalletTransferModuleHelper :: ===== performRequestP2P =====");
        }

        // Collects missing field names with a trailing ", "; an empty string means the card id was
        // present.
        String errorMessage = "";

        if(StringFormatUtil.isEmptyString(model.getSelectedWalletCard().getCardId())) {
            errorMessage += "cardId, ";
        }

        if (!StringFormatUtil.isEmptyString(errorMessage)) {
            // Cuts the final ", " so "cardId, " is logged as "cardId".
            final String logMsg = "SSWalletTransferModelVO :: " + errorMessage.substring(0, errorMessage.length() - 2);
            SSMobileWalletSdkImpl.getInstance().reportError(new SSError("SSMobileWalletSdkErrorDomain",
                    SSErrorType.SSErrorTypeInputValidationAlert,
                    "80001",
                    null,
                    WalletSdkRuntime.getContext().getString(R.string.SSMOBILEWALLETSDK_ALERT_ERROR_MSG_INVALID_INPUT),
                    null,
                    logMsg), listener);

            // Stops before any list is inspected or modified, so no channel types are set on this
            // failure.
            return;
        }else{
            // A non-null P2P list takes priority; the event list is only consulted when this list
            // is null.
            if(model.getP2pList() != null){
                for (SSWalletTransferDetailVO item : model.getP2pList()){
                    // A fresh copy per item, so removing from it never disturbs the list being
                    // iterated.
                    List<SSWalletTransferDetailVO> oldList = new ArrayList<SSWalletTransferDetailVO>(model.getP2pList());
                    item.setChannelType(SSMobileWalletCoreEnumType.ChannelType.ChannelTypeFundTransferP2P);
                    // Removes the first entry with this item's wallet id. That entry is the item
                    // itself unless an earlier entry shares the id; either way one occurrence is
                    // discounted.
                    for (SSWalletTransferDetailVO saved : oldList){
                        if(saved.getUserProfile().getProfileSettings().getWalletId().equals(item.getUserProfile().getProfileSettings().getWalletId())){
                            oldList.remove(saved);
                            break;
                        }
                    }

                    // Any entry still matching means the wallet id occurs at least twice. For
                    // wallet ids A, B, A: visiting the first A, the copy loses one A, the
                    // remaining B, A still holds A, so 80013 is reported.
                    for (SSWalletTransferDetailVO stored : oldList){
                        if(stored.getUserProfile().getProfileSettings().getWalletId().equals(item.getUserProfile().getProfileSettings().getWalletId())){
                            SSMobileWalletSdkImpl.getInstance().reportError(
                                    new SSError("SSMobileWalletSdkErrorDomain",
                                            SSErrorType.SSErrorTypeInputValidationAlert,
                                            "80013",
                                            null,
                                            WalletSdkRuntime.getContext().getResources().getString(R.string.SSMOBILEWALLETSDK_ALERT_ERROR_MSG_INNER_SDK_ERROR),
                                            null,
                                            null), listener);

                            return;
                        }
                    }

                    // Amounts must parse as a Java long, so "1500" passes while "15.00", "1,500"
                    // or null give 80005.
                    if(!owner.isNumeric(item.getAmount())) {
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

                    // A recipient whose wallet id equals the model's own wallet id is rejected as
                    // invalid input, so a request addressed to the requester's own wallet never
                    // reaches the service.
                    if(item.getUserProfile().getProfileSettings().getWalletId().equals(model.getWalletId())){
                        SSMobileWalletSdkImpl.getInstance().reportError(new SSError("SSMobileWalletSdkErrorDomain",
                                SSErrorType.SSErrorTypeInputValidationAlert,
                                "80001",
                                null,
                                WalletSdkRuntime.getContext().getString(R.string.SSMOBILEWALLETSDK_ALERT_ERROR_MSG_INVALID_INPUT),
                                null,
                                null), listener);
                        return;
                    }
                }
            }else{
                // With neither list present there is nothing to request, and this is reported as
                // the invalid-amount error 80005.
                if(model.getEventList() == null) {
                    SSMobileWalletSdkImpl.getInstance().reportError(
                            new SSError("SSMobileWalletSdkErrorDomain",
                                    SSErrorType.SSErrorTypeInputValidationAlert,
                                    "80005",
                                    null,
                                    WalletSdkRuntime.getContext().getString(R.string.SSMOBILEWALLETSDK_ALERT_ERROR_MSG_INVALID_AMOUNT_EVM),
                                    null,
                                    null), listener);
                    return;
                }else{
                    for (SSWalletTransferEventDetailVO event : model.getEventList()){
                        // Reset for each event so that each event's total covers only its own
                        // recipients.
                        long sumAmount = 0;
                        for (SSWalletTransferDetailVO item : event.getP2pList()){
                            // Same duplicate detection as the flat list, scoped to this event's
                            // own recipients, so one wallet id may appear in different events.
                            List<SSWalletTransferDetailVO> oldList = new ArrayList<SSWalletTransferDetailVO>(event.getP2pList());
                            item.setChannelType(SSMobileWalletCoreEnumType.ChannelType.ChannelTypeFundTransferP2P);

                            for (SSWalletTransferDetailVO saved : oldList){
                                if(saved.getUserProfile().getProfileSettings().getWalletId().equals(item.getUserProfile().getProfileSettings().getWalletId())){
                                    oldList.remove(saved);
                                    break;
                                }
                            }

                            for (SSWalletTransferDetailVO stored : oldList){
                                if(stored.getUserProfile().getProfileSettings().getWalletId().equals(item.getUserProfile().getProfileSettings().getWalletId())){
                                    SSMobileWalletSdkImpl.getInstance().reportError(
                                            new SSError("SSMobileWalletSdkErrorDomain",
                                                    SSErrorType.SSErrorTypeInputValidationAlert,
                                                    "80013",
                                                    null,
                                                    WalletSdkRuntime.getContext().getResources().getString(R.string.SSMOBILEWALLETSDK_ALERT_ERROR_MSG_INNER_SDK_ERROR),
                                                    null,
                                                    null), listener);

                                    return;
                                }
                            }

                            // A null or "0" amount is tolerated only on the requester's own wallet
                            // entry; any other recipient with it gets the zero-amount 80001 error.
                            // The own entry with "0" then passes isNumeric and adds nothing, while
                            // a null amount still fails isNumeric below with 80005.
                            if(item.getAmount() == null || item.getAmount().equals("0")){
                                if(!item.getUserProfile().getProfileSettings().getWalletId().equals(model.getWalletId())) {
                                    SSMobileWalletSdkImpl.getInstance().reportError(
                                            new SSError("SSMobileWalletSdkErrorDomain",
                                                    SSErrorType.SSErrorTypeInputValidationAlert,
                                                    "80001",
                                                    null,
                                                    WalletSdkRuntime.getContext().getResources().getString(R.string.SSMOBILEWALLETSDK_ALERT_ERROR_MSG_ZERO_AMOUNT),
                                                    null,
                                                    null), listener);

                                    return;
                                }
                            }

                            // Checked before parsing so that Long.parseLong on the next lines
                            // cannot throw for this item.
                            if(!owner.isNumeric(item.getAmount())) {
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

                            // Only reached after every check for this item passed; a rejected item
                            // makes the method return before setEventAmount runs for its event.
                            sumAmount += Long.parseLong(item.getAmount());
                            System.out.println("EVENT AMOUNT =>" + sumAmount);

                        }
                        // The sum is stored as a plain whole number without grouping. For
                        // 1500 + 2500 = 4000, "4000" is stored.
                        event.setEventAmount(String.valueOf(sumAmount));
                    }
                }
            }
        }

        // Reached only when every check passed. The model now carries channel types on each
        // visited item and, in the event case, each event's summed eventAmount.
        WalletTransferService.getInstance().submitP2PRequest(activity, model, new RequestP2PCallback(this));

    }
}
