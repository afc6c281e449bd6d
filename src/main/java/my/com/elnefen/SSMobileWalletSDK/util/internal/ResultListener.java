/*
 * Callback reporting an operation's outcome: onSuccess, or onError carrying an SSError.
 */
package my.com.elnefen.SSMobileWalletSDK.util.internal;

import my.com.elnefen.SSMobileUtilEngine.exception.SSError;

public interface ResultListener {
    void onSuccess();
    void onError(SSError error);
}
