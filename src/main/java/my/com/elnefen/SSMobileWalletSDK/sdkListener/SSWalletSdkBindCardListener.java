package my.com.elnefen.SSMobileWalletSDK.sdkListener;

import my.com.elnefen.SSMobileWalletSDK.vo.modelVo.SSOtpModelVO;

/**
 * Listener of bind / unbind card and card entry for online payment.
 */
public interface SSWalletSdkBindCardListener extends SSWalletSdkListener {
    /** The binding needs an OTP: the host collects it and calls performOTPValidation. */
    void shouldPerformOTPValidation(SSOtpModelVO otpModelVO);
}
