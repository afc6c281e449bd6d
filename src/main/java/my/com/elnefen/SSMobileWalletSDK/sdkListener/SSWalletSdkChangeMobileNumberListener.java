package my.com.elnefen.SSMobileWalletSDK.sdkListener;

import my.com.elnefen.SSMobileWalletSDK.vo.modelVo.SSOtpModelVO;

/**
 * Listener of change mobile number (normal and forced).
 */
public interface SSWalletSdkChangeMobileNumberListener extends SSWalletSdkListener {
    /** The change needs an OTP: the host collects it and calls performOTPValidation. */
    void shouldPerformOTPValidation(SSOtpModelVO otpModelVO);
}
