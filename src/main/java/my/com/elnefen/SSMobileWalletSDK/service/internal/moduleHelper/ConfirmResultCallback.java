package my.com.elnefen.SSMobileWalletSDK.service.internal.moduleHelper;

import my.com.elnefen.SSMobileUtilEngine.exception.SSError;
import my.com.elnefen.SSMobileWalletCore.common.SSMobileWalletCoreEnumType;
import my.com.elnefen.SSMobileWalletSDK.service.internal.model.BaseServiceModel;
import my.com.elnefen.SSMobileWalletSDK.vo.modelVo.SSWithdrawalModelVO;

/**
 * Result of ConfirmWithdrawalTask's confirmation. An OTP in the reply is saved by OtpRequestTask for
 * the validation that follows, and the listener gets the confirmation; errors reach it as onError.
 */
class ConfirmResultCallback implements BaseServiceModel.ServiceCallback {
    private final ConfirmWithdrawalTask task;

    ConfirmResultCallback(ConfirmWithdrawalTask task) {
        this.task = task;
    }

    ConfirmWithdrawalTask getTask() {
        return task;
    }

    @Override
    public String resolveRequest(SSMobileWalletCoreEnumType.ServiceType serviceType, String requestType, String requestVO) {
        // The backend's reply is whatever the listener's onSubmitRequest returns.
        return task.listener.onSubmitRequest(requestVO, requestType);
    }

    @Override
    public void onSuccess(SSMobileWalletCoreEnumType.ServiceType serviceType, Object resultObj) {
        SSWithdrawalModelVO result = (SSWithdrawalModelVO) resultObj;
        // The OTP task runs on the current thread, so the OTP is saved before the listener sees
        // the confirmation.
        new OtpRequestTask(this, result).run();
        task.moduleHelper.notifyResponse(result, task.listener);
    }

    @Override
    public void onFailure(SSMobileWalletCoreEnumType.ServiceType serviceType, SSError error) {
        // A failed confirmation saves no OTP.
        task.moduleHelper.notifyError(error, task.listener);
    }
}
