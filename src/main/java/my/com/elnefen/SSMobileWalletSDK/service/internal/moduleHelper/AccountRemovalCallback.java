/*
 * Callback for the account-removal request that passes request payloads to the host listener and
 * turns the reply into an OTP validation step. On success it records the current SDK API type in
 * the session and builds an SSOtpModelVO from the task's login identity plus the reply's OTP. It
 * saves that as the last account-removal OTP and then asks the listener, on the UI thread, to
 * validate it; failures go to the task's helper.
 */
package my.com.elnefen.SSMobileWalletSDK.service.internal.moduleHelper;

import my.com.elnefen.SSMobileAndroidUtilEngine.common.SharedHandler;
import my.com.elnefen.SSMobileUtilEngine.exception.SSError;
import my.com.elnefen.SSMobileWalletCore.common.SSMobileWalletCoreEnumType;
import my.com.elnefen.SSMobileWalletSDK.common.internal.SSMobileWalletSdkImpl;
import my.com.elnefen.SSMobileWalletSDK.common.internal.WalletSdkApiType;
import my.com.elnefen.SSMobileWalletSDK.service.internal.model.BaseServiceModel;
import my.com.elnefen.SSMobileWalletSDK.util.internal.WalletSession;
import my.com.elnefen.SSMobileWalletSDK.vo.modelVo.SSLoginModelVO;
import my.com.elnefen.SSMobileWalletSDK.vo.modelVo.SSOtpModelVO;

/**
 * Result of AccountRemovalTask. The answer carries the account-removal OTP: it is saved under the
 * account-removal API type with the request's identity, and the listener is asked to validate it.
 */
class AccountRemovalCallback implements BaseServiceModel.ServiceCallback {
    final AccountRemovalTask task;

    AccountRemovalCallback(AccountRemovalTask task) {
        this.task = task;
    }

    @Override
    public String resolveRequest(SSMobileWalletCoreEnumType.ServiceType serviceType, String requestType, String requestVO) {
        // The payload is passed first and the request type second, in the order onSubmitRequest
        // takes them.
        return task.listener.onSubmitRequest(requestVO, requestType);
    }

    @Override
    public void onSuccess(SSMobileWalletCoreEnumType.ServiceType serviceType, Object resultObj) {
        WalletSession.getInstance().setApiType(SSMobileWalletSdkImpl.getApiType());

        final SSOtpModelVO otp = new SSOtpModelVO();
        otp.setLoginId(task.loginModel.getLoginId());
        otp.setLoginType(task.loginModel.getLoginType());
        otp.setWalletId(task.loginModel.getWalletId());
        // The reply must be an SSLoginModelVO; only its OTP is used, while the identity comes from
        // the task's login model.
        otp.setOtp(((SSLoginModelVO) resultObj).getOtp());

        // Saved before the listener runs, so the OTP is already stored when the host starts
        // validation.
        OtpModuleHelper.getInstance().saveLastOtp(otp, WalletSdkApiType.WalletSdkApiTypePerformAccountRemoval);
        SharedHandler.runOnUiThread(() -> task.listener.shouldPerformOTPValidation(otp));
    }

    @Override
    public void onFailure(SSMobileWalletCoreEnumType.ServiceType serviceType, SSError error) {
        task.helper.notifyError(error, task.listener);
    }
}
