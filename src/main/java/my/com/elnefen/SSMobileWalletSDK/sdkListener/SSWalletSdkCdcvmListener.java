package my.com.elnefen.SSMobileWalletSDK.sdkListener;

import my.com.elnefen.SSMobileWalletSDK.vo.modelVo.SSOtpModelVO;

/**
 * Listener of the wallet PIN / fingerprint (CDCVM) calls.
 */
public interface SSWalletSdkCdcvmListener extends SSWalletSdkListener {
    /** Forgot-PIN flow needs an OTP: the host collects it and calls performOTPValidation. */
    void shouldPerformOTPValidation(SSOtpModelVO otpModelVO);

    /** The user left the CDCVM screen. */
    void onCancelledCdcvm();

    /** Like onSubmitRequest, for the CDCVM update request; returns the response payload. */
    String onSubmitUpdateCdcvmRequest(String requestPayload, String serviceCode);
}
