/*
 * Handles a registration reply. It builds an OTP model from the original request's login id, login
 * type and wallet id, plus the OTP the service returned. It saves that model as the last OTP for
 * the register API type. The OTP is saved even for an existing user, who receives the result
 * itself instead of an OTP prompt.
 */
package my.com.elnefen.SSMobileWalletSDK.service.internal.moduleHelper;

import my.com.elnefen.SSMobileWalletSDK.common.internal.WalletSdkApiType;
import my.com.elnefen.SSMobileWalletSDK.vo.modelVo.SSOtpModelVO;
import my.com.elnefen.SSMobileWalletSDK.vo.modelVo.SSRegisterModelVO;

class RegisterOtpTask implements Runnable {
    final RegisterCallback callback;
    final Object resultObj;
    RegisterOtpTask(RegisterCallback callback, Object resultObj) {
        this.callback = callback; this.resultObj = resultObj;
    }

    @Override
    public void run() {
        // resultObj must be an SSRegisterModelVO, or this cast throws ClassCastException.
        SSRegisterModelVO resModel      = (SSRegisterModelVO)resultObj;
        SSOtpModelVO otp                = new SSOtpModelVO();
        otp.setLoginId(callback.task.registerModel.getLoginId());
        otp.setLoginType(callback.task.registerModel.getLoginType());
        otp.setWalletId(callback.task.registerModel.getWalletId());
        otp.setOtp(resModel.getOtp()); // OTP set here

        OtpModuleHelper.getInstance().saveLastOtp(otp, WalletSdkApiType.WalletSdkApiTypePerformRegister);
        // An existing user gets onResponseCompleted, a new one is asked for OTP validation.
        if(resModel.isExistingUser()){
            callback.task.listener.onResponseCompleted(resModel);
        } else {
            callback.task.listener.shouldPerformOTPValidation(otp);
        }
    }
}
