/*
 * Background job for performUpdateSuperksId. It first checks that the Superks id is present. If it
 * is not, it reports input validation error 80001 through SSMobileWalletSdkImpl, with a detail
 * naming the missing field, and stops. Otherwise it asks SuperksManager to update the id, handing
 * over a SuperksUpdateResultHandler built from this task.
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
import my.com.elnefen.SSMobileWalletSDK.service.internal.model.SuperksManager;
import my.com.elnefen.SSMobileWalletSDK.vo.modelVo.SSSuperksModelVO;

class SuperksUpdateTask implements Runnable {
    final SSSuperksModelVO request;
    final Context context;
    // Listener
    final SSWalletSdkListener listener;
    final SuperksModuleHelper helper;

    SuperksUpdateTask(SuperksModuleHelper helper, SSSuperksModelVO request, SSWalletSdkListener listener, Context context) {
        this.helper = helper;
        this.request = request;
        this.listener = listener;
        this.context = context;
    }

    @Override
    public void run() {
        if(WalletSdkRuntime.getLogger()!=null && WalletSdkRuntime.getLogger().isInfoEnabled()) {
            WalletSdkRuntime.getLogger().info("SuperksModuleHelper :: ===== performUpdateSuperksId =====");
        }
        // Validation
        String superksIdsErrorValue = "";

        // Only null is rejected; an empty string passes this check.
        if (request.getSuperksId() == null) {
            // Each failing field appends its name followed by a comma and a space, so more than
            // one could be listed.
            superksIdsErrorValue += "SuperksId, ";
        }

        if (!StringFormatUtil.isEmptyString(superksIdsErrorValue)) {
            // Cuts off the trailing ", ": for example "SuperksId, " becomes the detail
            // "SSSuperksModelVO :: SuperksId".
            String errorDetail = "SSSuperksModelVO :: " + superksIdsErrorValue.substring(0, superksIdsErrorValue.length() - 2);

            SSError error = new SSError("SSMobileWalletSdkErrorDomain", SSErrorType.SSErrorTypeInputValidationAlert, "80001",
                    null,
                    WalletSdkRuntime.getContext().getString(R.string.SSMOBILEWALLETSDK_ALERT_ERROR_MSG_INVALID_INPUT), null, errorDetail);

            SSMobileWalletSdkImpl.getInstance().reportError(error, listener);

            // Returning here keeps the invalid request from reaching SuperksManager.
            return;
        }



        SuperksManager.getInstance().updateSuperksId(context, request, new SuperksUpdateResultHandler(this));
    }
}
