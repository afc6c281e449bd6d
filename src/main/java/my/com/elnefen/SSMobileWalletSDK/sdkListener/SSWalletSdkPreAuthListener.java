package my.com.elnefen.SSMobileWalletSDK.sdkListener;

/**
 * Listener of pre-authorisation (initiate, passthrough, check status).
 */
public interface SSWalletSdkPreAuthListener extends SSWalletSdkListener {
}
