/*
 * Turns a login reply that needs an OTP into an OTP model, copying the login id, login type,
 * wallet id and OTP from the login model. It saves that model as the last OTP for the login API
 * type. It then asks the listener, reached through the callback's task, to validate it.
 */
package my.com.elnefen.SSMobileWalletSDK.service.internal.moduleHelper;

import my.com.elnefen.SSMobileWalletSDK.common.internal.WalletSdkApiType;
import my.com.elnefen.SSMobileWalletSDK.vo.modelVo.SSLoginModelVO;
import my.com.elnefen.SSMobileWalletSDK.vo.modelVo.SSOtpModelVO;

class LoginOtpTask implements Runnable {
    final LoginCallback callback;
    final SSLoginModelVO loginModel;
    LoginOtpTask(LoginCallback callback, SSLoginModelVO loginModel) {
        this.callback = callback; this.loginModel = loginModel;}

    @Override
    public void run() {
        SSOtpModelVO otp = new SSOtpModelVO();
        otp.setLoginId(loginModel.getLoginId());
        otp.setLoginType(loginModel.getLoginType());
        otp.setWalletId(loginModel.getWalletId());
        otp.setOtp(loginModel.getOtp());

        OtpModuleHelper.getInstance().saveLastOtp(otp, WalletSdkApiType.WalletSdkApiTypePerformLogin);
        callback.task.listener.shouldPerformOTPValidation(otp);
    }
}
