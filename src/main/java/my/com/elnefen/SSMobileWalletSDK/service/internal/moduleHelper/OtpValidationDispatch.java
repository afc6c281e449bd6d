/*
 * Runnable that passes an OTP model to the regular change listener via the callback's task, so
 * shouldPerformOTPValidation runs on the thread that executes this Runnable.
 */
package my.com.elnefen.SSMobileWalletSDK.service.internal.moduleHelper;

import my.com.elnefen.SSMobileWalletSDK.vo.modelVo.SSOtpModelVO;

class OtpValidationDispatch implements Runnable {

    final ChangeMobileNumberOtpCallback callback;
    final SSOtpModelVO otpModel;

    OtpValidationDispatch(
            final ChangeMobileNumberOtpCallback callback,
            final SSOtpModelVO otpModel) {
        this.callback = callback;
        this.otpModel = otpModel;
    }

    @Override
    public void run() {
        callback.task.listener.shouldPerformOTPValidation(otpModel);
    }
}
