/*
 * Validates a fee-retrieval request on the helper's executor thread and starts it through
 * FeeRetrievalModel. The only required field is the wallet action type. When it is null, the task
 * reports an input-validation SSError through SSMobileWalletSdkImpl and stops. Otherwise, a
 * WalletActionCallback holding this task is passed to the model to receive the outcome. Any
 * exception thrown out of run is captured by the future and reaches the watcher that
 * WalletActionHelper.retrieveFees queues behind this task.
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
import my.com.elnefen.SSMobileWalletSDK.service.internal.model.FeeRetrievalModel;
import my.com.elnefen.SSMobileWalletSDK.vo.modelVo.SSWalletActionModelVO;

class WalletActionTask implements Runnable {
    final WalletActionHelper helper;
    final SSWalletActionModelVO vo;
    final SSWalletSdkListener listener;
    final Context context;

    WalletActionTask(WalletActionHelper helper, SSWalletActionModelVO vo, SSWalletSdkListener listener, Context context) {
        this.helper = helper;
        this.vo = vo;
        this.listener = listener;
        this.context = context;
    }

    @Override
    public void run() {
        if (WalletSdkRuntime.getLogger() != null && WalletSdkRuntime.getLogger().isDebugEnabled())
            WalletSdkRuntime.getLogger().info("WalletActionModuleHelper :: ===== performFeeRetrieval =====");

        StringBuilder mandatoryField = new StringBuilder();

        // Null is the only failing value; example: "WalletActionType, " trimmed by two characters
        // gives "SSWalletActionModelVO :: WalletActionType" as the error detail.
        if (vo.getWalletActionType() == null) mandatoryField.append("WalletActionType").append(", ");

        if (!StringFormatUtil.isEmptyString(mandatoryField.toString())) {
            StringBuilder errorMsgStringBuilder = new StringBuilder();
            errorMsgStringBuilder.append("SSWalletActionModelVO :: ").append(mandatoryField.substring(0,mandatoryField.length() - 2));
            SSError sdkError = new SSError("SSMobileWalletSdkErrorDomain", SSErrorType.SSErrorTypeInputValidationAlert, "80001", null, WalletSdkRuntime.getContext().getString(R.string.SSMOBILEWALLETSDK_ALERT_ERROR_MSG_INVALID_INPUT), null, errorMsgStringBuilder.toString());
            SSMobileWalletSdkImpl.getInstance().reportError(sdkError, listener);
            return;
        }

        // Called only when validation passed; the context is the one passed to retrieveFees.
        FeeRetrievalModel.getInstance().retrieveFee(context, vo, new WalletActionCallback(this));

    }
}
