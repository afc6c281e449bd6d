/*
 * Checks on the helper's worker thread that a contact list for P2P verification is usable, then
 * passes the model to WalletTransferService.verifyP2P with a VerifyP2PCallback wrapping this task.
 * A null wallet id gives 80001 and a contact without a mobile number gives 80012; in either case
 * the service is not called. Before verifying, the model's total P2P count is set to the number of
 * contacts.
 */
package my.com.elnefen.SSMobileWalletSDK.service.internal.moduleHelper;

import android.app.Activity;

import my.com.elnefen.SSMobileUtilEngine.common.StringFormatUtil;
import my.com.elnefen.SSMobileUtilEngine.exception.SSError;
import my.com.elnefen.SSMobileUtilEngine.exception.SSErrorType;
import my.com.elnefen.SSMobileWalletCore.R;
import my.com.elnefen.SSMobileWalletSDK.common.internal.SSMobileWalletSdkImpl;
import my.com.elnefen.SSMobileWalletSDK.common.internal.WalletSdkRuntime;
import my.com.elnefen.SSMobileWalletSDK.sdkListener.SSWalletSdkListener;
import my.com.elnefen.SSMobileWalletSDK.service.internal.model.WalletTransferService;
import my.com.elnefen.SSMobileWalletSDK.vo.innerVo.SSWalletTransferDetailVO;
import my.com.elnefen.SSMobileWalletSDK.vo.modelVo.SSWalletTransferModelVO;

class VerifyP2PTask implements Runnable
{
    SSWalletTransferModelVO model;
    SSWalletSdkListener listener;
    Activity activity;
    WalletTransferModuleHelper owner;

    VerifyP2PTask(WalletTransferModuleHelper owner, SSWalletTransferModelVO modelData, SSWalletSdkListener listener, Activity activity )
    {
        this.owner = owner;
        this.model = modelData;
        this.listener = listener;
        this.activity = activity;
    }

    @Override
    public void run()
    {
        if (WalletSdkRuntime.getLogger() != null && WalletSdkRuntime.getLogger().isInfoEnabled())
        {
            WalletSdkRuntime.getLogger().info("WalletTransferModuleHelper :: ===== performVerifyP2P =====");
        }

        // Missing field names are appended with ", "; an empty string means the wallet id was
        // present.
        String errorMessage = "";

        // Only null is rejected; an empty wallet id string passes this check.
        if(model.getWalletId() == null) {
            errorMessage += "walletId, ";
        }

        if (!StringFormatUtil.isEmptyString(errorMessage))
        {
            // Cuts the trailing ", " so "walletId, " is logged as "walletId".
            final String logMsg = "SSWalletTransferModelVO :: " + errorMessage.substring(0, errorMessage.length() - 2);
            SSMobileWalletSdkImpl.getInstance().reportError(new SSError("SSMobileWalletSdkErrorDomain",
                    SSErrorType.SSErrorTypeInputValidationAlert,
                    "80001",
                    null,
                    WalletSdkRuntime.getContext().getString(R.string.SSMOBILEWALLETSDK_ALERT_ERROR_MSG_INVALID_INPUT),
                    null,
                    logMsg), listener);

            return;
        } else {
            // Stops at the first contact with a null mobile number, so one error covers the whole
            // list.
            for (SSWalletTransferDetailVO item : model.getP2pList()){
                if(item.getUserProfile().getMobileNo() == null){
                    SSMobileWalletSdkImpl.getInstance().reportError(new SSError("SSMobileWalletSdkErrorDomain",
                            SSErrorType.SSErrorTypeInputValidationAlert,
                            "80012",
                            null,
                            WalletSdkRuntime.getContext().getString(R.string.SSMOBILEWALLETSDK_ALERT_ERROR_MSG_EMPTY_CONTACT_LIST),
                            null,
                            null), listener);
                    return;
                }
            }

            if(model.getP2pList() != null) {
                // Count of all entries, e.g. three contacts give a total of 3, recorded after
                // every contact passed the mobile-number check.
                model.setTotalP2PCount(model.getP2pList().size());
            }
        }

        // Reached only when both checks passed.
        WalletTransferService.getInstance().verifyP2P(activity, model, new VerifyP2PCallback(this));
    }
}
