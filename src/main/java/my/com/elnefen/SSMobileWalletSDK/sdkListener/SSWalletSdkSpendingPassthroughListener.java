package my.com.elnefen.SSMobileWalletSDK.sdkListener;

/**
 * Listener of spending passthrough (gateway web view and check status).
 */
public interface SSWalletSdkSpendingPassthroughListener extends SSWalletSdkListener {
}
