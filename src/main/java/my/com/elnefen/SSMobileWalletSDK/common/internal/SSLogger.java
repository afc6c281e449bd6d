package my.com.elnefen.SSMobileWalletSDK.common.internal;

/**
 * Null-safe singleton front of the SDK logger (WalletSdkRuntime.getLogger()): logs nothing while
 * the SDK is not initialized or the level is off.
 */
public final class SSLogger {

    private static final SSLogger instance = new SSLogger();

    private SSLogger() {
    }

    public static SSLogger getInstance() {
        return instance;
    }

    public void verbose(String message) {
        // The logger is looked up on each call, so one set after startup is used; null means the
        // SDK is not initialized.
        if (WalletSdkRuntime.getLogger() != null && WalletSdkRuntime.getLogger().isVerboseEnabled()) {
            WalletSdkRuntime.getLogger().verbose(message);
        }
    }
}
