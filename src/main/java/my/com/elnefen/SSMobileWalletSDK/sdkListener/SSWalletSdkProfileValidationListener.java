package my.com.elnefen.SSMobileWalletSDK.sdkListener;

/**
 * Listener of profile validation / upgrade (eKYC).
 */
public interface SSWalletSdkProfileValidationListener extends SSWalletSdkListener {
    /** The user left the profile validation screens. */
    void onCancelledProfileValidation();
}
