package my.com.elnefen.SSMobileWalletSDK.sdkListener;

/**
 * Listener of wallet data synchronisation.
 */
public interface SSWalletSdkSyncDataListener extends SSWalletSdkListener {
}
