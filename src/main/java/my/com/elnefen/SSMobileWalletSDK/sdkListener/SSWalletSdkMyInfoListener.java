package my.com.elnefen.SSMobileWalletSDK.sdkListener;

/**
 * Listener of the MyInfo import flow.
 */
public interface SSWalletSdkMyInfoListener extends SSWalletSdkListener {
    /** The user left the MyInfo retrieval. */
    void onCancelledRetrieveMyInfo();
}
