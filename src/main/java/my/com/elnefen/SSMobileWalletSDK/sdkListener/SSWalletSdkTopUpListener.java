package my.com.elnefen.SSMobileWalletSDK.sdkListener;

import my.com.elnefen.SSMobileWalletSDK.vo.modelVo.SSResponseVO;

/**
 * Listener of top-up, top-up check status and top-up cancel.
 */
public interface SSWalletSdkTopUpListener extends SSWalletSdkListener {
    /** The top-up needs an OTP; response is the top-up model. */
    void shouldPerformOTPValidation(SSResponseVO response);

    /** Like onSubmitRequest, for the top-up check-status request; returns the response payload. */
    String onSubmitCheckStatusRequest(String requestPayload, String serviceCode);

    /** Like onSubmitRequest, for the top-up fee retrieval request; returns the response payload. */
    String onSubmitFeeRetrievalRequest(String requestPayload, String serviceCode);

    /** The user left the card detail entry screen. */
    void onCancelledCardDetailEntry();
}
