package my.com.elnefen.SSMobileWalletSDK.sdkListener;

import my.com.elnefen.SSMobileWalletSDK.vo.modelVo.SSOtpModelVO;

/**
 * Listener of login, forgot password, account removal: asks the host for the OTP when the login needs one.
 */
public interface SSWalletSdkLoginListener extends SSWalletSdkListener {
    /** The login needs an OTP: the host collects it and calls performOTPValidation. */
    void shouldPerformOTPValidation(SSOtpModelVO otpModelVO);
}
