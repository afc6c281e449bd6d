/*
 * Completes the fee-retrieval step of a top-up validation. The fee values from the service's reply
 * are copied into the task's own top-up model before the confirmation screen opens. The loading
 * dialog is closed on both outcomes.
 */
package my.com.elnefen.SSMobileWalletSDK.service.internal.moduleHelper;

import my.com.elnefen.SSMobileAndroidUtilEngine.common.SharedHandler;
import my.com.elnefen.SSMobileUtilEngine.exception.SSError;
import my.com.elnefen.SSMobileWalletCore.common.SSMobileWalletCoreEnumType;
import my.com.elnefen.SSMobileWalletSDK.service.internal.model.BaseServiceModel;
import my.com.elnefen.SSMobileWalletSDK.ui.internal.LoadingViewDialog;
import my.com.elnefen.SSMobileWalletSDK.ui.internal.WalletSdkViewControlManager;
import my.com.elnefen.SSMobileWalletSDK.vo.innerVo.SSTopUpDetailVO;
import my.com.elnefen.SSMobileWalletSDK.vo.modelVo.SSTopUpModelVO;

/**
 * Result of ValidateTopUpTask's fee query. The request goes to the listener's fee resolver. The fee
 * joins the validated top-up, which the confirmation screen shows; ValidationResultHandler takes
 * the user's answer. Errors reach the listener as onError.
 */
class ValidationCallback implements BaseServiceModel.ResultListener {
    final ValidateTopUpTask validateTask;

    ValidationCallback(ValidateTopUpTask validateTask) {
        this.validateTask = validateTask;
    }

    @Override
    public String resolveRequest(SSMobileWalletCoreEnumType.ServiceType serviceType, String requestType, String requestVO) {
        return validateTask.listener.onSubmitFeeRetrievalRequest(requestVO, requestType);
    }

    @Override
    public void onSuccess(SSMobileWalletCoreEnumType.ServiceType serviceType, Object resultObj) {
        // The service's result is a separate top-up model; only its detail is read. A null detail
        // leaves the task's fee fields unchanged, and the confirmation still opens.
        SSTopUpDetailVO fee = ((SSTopUpModelVO) resultObj).getTopUpDetail();
        // The task's model is the one the user confirms, so the fee is merged into it rather than
        // replacing it. Its detail must be non-null whenever a fee arrives.
        final SSTopUpModelVO topUpModel = validateTask.topUpModel;
        if (fee != null) {
            topUpModel.getTopUpDetail().setProcessingFee(fee.getProcessingFee());
            topUpModel.getTopUpDetail().setAmountAuthorized(fee.getAmountAuthorized());
            topUpModel.getTopUpDetail().setChargePercentage(fee.getChargePercentage());
        }
        // The loading dialog is closed before the confirmation screen is requested.
        LoadingViewDialog.dismissLoading();
        SharedHandler.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The handler is given this callback together with the task's activity, flag and
                // listener.
                WalletSdkViewControlManager.getInstance().openTopUpConfirm(topUpModel,
                        new ValidationResultHandler(ValidationCallback.this, validateTask.activity, validateTask.flag, validateTask.listener));
            }
        });
    }

    @Override
    public void onFailure(SSMobileWalletCoreEnumType.ServiceType serviceType, SSError error) {
        // Closed first so that a failed fee query does not leave the loading dialog open while the
        // listener handles the error.
        LoadingViewDialog.dismissLoading();
        validateTask.helper.notifyError(error, validateTask.listener);
    }
}
