/*
 * Listener for PIN entry: onPinEntered passes the entry type with the old and new PIN strings, and
 * the other methods report success, a retry or an SSError.
 */
package my.com.elnefen.SSMobileWalletSDK.util.internal;

import java.io.Serializable;

import my.com.elnefen.SSMobileUtilEngine.exception.SSError;
import my.com.elnefen.SSMobileWalletSDK.common.internal.WalletSdkEnum;

public interface PinEntryCallback extends Serializable {
    public void onPinEntrySuccess();

    public void onPinEntered(WalletSdkEnum.CardPinEntryType pinEntryType, String oldPin, String newPin);

    public void onPinEntryRetry();

    public void onError(SSError error);
}
