/*
 * Builds an OTP model from the original forgot-password request's login id, login type and wallet
 * id, plus the OTP in the service result. It saves that model as the last OTP for the
 * forgot-password API type, then asks the listener to validate it. The saved OTP is the one a
 * later change-password task copies onto its model.
 */
package my.com.elnefen.SSMobileWalletSDK.service.internal.moduleHelper;

import my.com.elnefen.SSMobileWalletSDK.common.internal.WalletSdkApiType;
import my.com.elnefen.SSMobileWalletSDK.vo.modelVo.SSLoginModelVO;
import my.com.elnefen.SSMobileWalletSDK.vo.modelVo.SSOtpModelVO;
import my.com.elnefen.SSMobileWalletSDK.vo.modelVo.SSRegisterModelVO;

class ForgotPasswordOtpTask implements Runnable {
    final ForgotPasswordCallback callback;
    final Object resultObj;
    ForgotPasswordOtpTask(ForgotPasswordCallback callback, Object resultObj) {
        this.callback = callback; this.resultObj = resultObj;
    }
    @Override
    public void run() {
        // The result object must be an SSRegisterModelVO; any other type makes this cast throw
        // ClassCastException.
        SSLoginModelVO resModel         = (SSRegisterModelVO)resultObj;
        SSOtpModelVO otp                = new SSOtpModelVO();
        otp.setLoginId(callback.task.forgotModel.getLoginId());
        otp.setLoginType(callback.task.forgotModel.getLoginType());
        otp.setWalletId(callback.task.forgotModel.getWalletId());
        otp.setOtp(resModel.getOtp());

        OtpModuleHelper.getInstance().saveLastOtp(otp, WalletSdkApiType.WalletSdkApiTypePerformForgotPassword);
        callback.task.listener.shouldPerformOTPValidation(otp);
    }
}
