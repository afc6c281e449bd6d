package my.com.elnefen.SSMobileWalletSDK.service.internal.moduleHelper;

import my.com.elnefen.SSMobileAndroidUtilEngine.common.SharedHandler;
import my.com.elnefen.SSMobileUtilEngine.exception.SSError;
import my.com.elnefen.SSMobileWalletCore.common.SSMobileWalletCoreEnumType;
import my.com.elnefen.SSMobileWalletSDK.common.internal.SSMobileWalletSdkImpl;
import my.com.elnefen.SSMobileWalletSDK.service.internal.model.BaseServiceModel;
import my.com.elnefen.SSMobileWalletSDK.util.internal.WalletSession;

/**
 * Result of ForgotPasswordTask. The answer carries the forgot-password OTP, which
 * ForgotPasswordOtpTask saves and hands to the listener for validation.
 */
class ForgotPasswordCallback implements BaseServiceModel.ServiceCallback {
    final ForgotPasswordTask task;

    ForgotPasswordCallback(ForgotPasswordTask task) {
        this.task = task;
    }

    @Override
    public String resolveRequest(SSMobileWalletCoreEnumType.ServiceType serviceType, String requestType, String requestVO) {
        // The listener's answer to the payload is returned unchanged.
        return task.listener.onSubmitRequest(requestVO, requestType);
    }

    @Override
    public void onSuccess(SSMobileWalletCoreEnumType.ServiceType serviceType, Object resultObj) {
        // Forgot password becomes the completed step, so OTP validation accepts the next call.
        WalletSession.getInstance().setApiType(SSMobileWalletSdkImpl.getApiType());
        // The answer is passed on uncast; ForgotPasswordOtpTask reads it. The step above is
        // recorded before this task is posted, so it is already set when the listener is asked to
        // validate.
        SharedHandler.runOnUiThread(new ForgotPasswordOtpTask(this, resultObj));
    }

    @Override
    public void onFailure(SSMobileWalletCoreEnumType.ServiceType serviceType, SSError error) {
        // On failure the recorded step stays as it was, so OTP validation is not unlocked.
        task.helper.notifyError(error, task.listener);
    }
}
