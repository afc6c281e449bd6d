package my.com.elnefen.SSMobileWalletSDK.sdkListener;

import my.com.elnefen.SSMobileUtilEngine.exception.SSError;
import my.com.elnefen.SSMobileWalletSDK.vo.modelVo.SSResponseVO;

/**
 * Base listener of every SDK call. The SDK hands each request payload to the host app, which sends
 * it to the wallet backend and returns the response payload; the result or error of the call
 * arrives on the UI thread.
 */
public interface SSWalletSdkListener {
    /**
     * Called off the UI thread for each request of the call.
     *
     * @param requestPayload payload to POST to the wallet backend
     * @param serviceCode service path of the request
     * @return the backend's response payload (null or empty fails the request)
     */
    String onSubmitRequest(String requestPayload, String serviceCode);

    /** The call completed; response is the call's model VO (may be null). */
    void onResponseCompleted(SSResponseVO response);

    /** The call failed. */
    void onError(SSError error);
}
