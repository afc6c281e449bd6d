/*
 * Runnable that passes an OTP model to the forced-change listener, reached through the callback's
 * task, so shouldPerformOTPValidation runs on whichever thread executes this.
 */
package my.com.elnefen.SSMobileWalletSDK.service.internal.moduleHelper;

import my.com.elnefen.SSMobileWalletSDK.vo.modelVo.SSOtpModelVO;

class ForceOtpValidationDispatch implements Runnable {

    final ForceChangeOtpCallback callback;
    final SSOtpModelVO otpModel;

    ForceOtpValidationDispatch(
            final ForceChangeOtpCallback callback,
            final SSOtpModelVO otpModel) {
        this.callback = callback;
        this.otpModel = otpModel;
    }

    @Override
    public void run() {
        callback.task.listener.shouldPerformOTPValidation(otpModel);
    }
}
