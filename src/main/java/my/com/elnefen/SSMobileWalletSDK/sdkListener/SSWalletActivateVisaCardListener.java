package my.com.elnefen.SSMobileWalletSDK.sdkListener;

/**
 * Listener of Visa / pre-personalised card activation.
 */
public interface SSWalletActivateVisaCardListener extends SSWalletSdkListener {
    /** The user left the card PIN creation screen. */
    void onCancelledCardPin();
}
