package my.com.elnefen.SSMobileWalletSDK.sdkListener;

import my.com.elnefen.SSMobileWalletSDK.vo.modelVo.SSOtpModelVO;

/**
 * Listener of the premium card PIN calls (reset, forgot, change).
 */
public interface SSWalletSdkCardPinListener extends SSWalletSdkListener {
    /** The PIN reset needs an OTP: the host collects it and calls performOTPValidation. */
    void shouldPerformOTPValidation(SSOtpModelVO otpModelVO);

    /** The user left the card PIN entry screen. */
    void onCancelledCardPinEntry();
}
