package my.com.elnefen.SSMobileWalletSDK.sdkListener;

import android.app.Activity;

import my.com.elnefen.SSMobileWalletSDK.vo.modelVo.SSOtpModelVO;
import my.com.elnefen.SSMobileWalletSDK.vo.modelVo.SSUpdateProfileModelVO;

/**
 * Listener of registration, register-continue and referral validation.
 */
public interface SSWalletSdkRegistrationListener extends SSWalletSdkListener {
    /** The registration needs an OTP: the host collects it and calls performOTPValidation. */
    void shouldPerformOTPValidation(SSOtpModelVO otpModelVO);

    /** The user left the profile validation (eKYC) screens. */
    void onCancelledProfileValidation();

    /** The eKYC check failed; activity is the current SDK screen. */
    void onEkycFailure(SSUpdateProfileModelVO updateProfileModelVO, Activity activity);
}
