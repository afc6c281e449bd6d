package my.com.elnefen.SSMobileWalletSDK.service.internal.moduleHelper;

import my.com.elnefen.SSMobileAndroidUtilEngine.common.SharedHandler;
import my.com.elnefen.SSMobileUtilEngine.exception.SSError;
import my.com.elnefen.SSMobileWalletCore.common.SSMobileWalletCoreEnumType;
import my.com.elnefen.SSMobileWalletSDK.common.internal.SSMobileWalletSdkImpl;
import my.com.elnefen.SSMobileWalletSDK.service.internal.model.BaseServiceModel;
import my.com.elnefen.SSMobileWalletSDK.util.internal.WalletSession;
import my.com.elnefen.SSMobileWalletSDK.vo.modelVo.SSLoginModelVO;

/**
 * Result of LoginTask. An OTP-mode answer goes on to LoginOtpTask, which saves the OTP and asks the
 * listener to validate it; any other answer is the completed login.
 */
class LoginCallback implements BaseServiceModel.ServiceCallback {
    final LoginTask task;

    LoginCallback(LoginTask task) {
        this.task = task;
    }

    @Override
    public String resolveRequest(SSMobileWalletCoreEnumType.ServiceType serviceType, String requestType, String requestVO) {
        return task.listener.onSubmitRequest(requestVO, requestType);
    }

    @Override
    public void onSuccess(SSMobileWalletCoreEnumType.ServiceType serviceType, Object resultObj) {
        // Login becomes the completed step, so OTP validation and resend accept the next call.
        WalletSession.getInstance().setApiType(SSMobileWalletSdkImpl.getApiType());

        // The cast assumes the login answers with an SSLoginModelVO.
        SSLoginModelVO loginModel = (SSLoginModelVO) resultObj;
        // Only LoginModeOTP leads to the OTP step; any other mode, including null, is treated as a
        // completed login.
        if (loginModel.getLoginMode() == SSMobileWalletCoreEnumType.LoginMode.LoginModeOTP) {
            // The OTP step is posted to the UI thread, while the completed login below is reported
            // from the callback's own thread.
            SharedHandler.runOnUiThread(new LoginOtpTask(this, loginModel));
        } else {
            task.helper.notifyResponse(loginModel, task.listener);
        }
    }

    @Override
    public void onFailure(SSMobileWalletCoreEnumType.ServiceType serviceType, SSError error) {
        // Failure leaves the recorded step as it was, so OTP validation stays locked.
        task.helper.notifyError(error, task.listener);
    }
}
