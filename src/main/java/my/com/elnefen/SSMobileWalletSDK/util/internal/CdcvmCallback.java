/*
 * Listener for a CDCVM step: it is asked to show a view of a given WalletSdkEnum type with a
 * reason, then told of success, cancellation or an SSError.
 */
package my.com.elnefen.SSMobileWalletSDK.util.internal;

import java.io.Serializable;

import my.com.elnefen.SSMobileUtilEngine.exception.SSError;
import my.com.elnefen.SSMobileWalletSDK.common.internal.WalletSdkEnum;

public interface CdcvmCallback extends Serializable {
    public void onCdcvmViewAction(WalletSdkEnum.CDCVMViewType viewType, String reason);

    public void onCdcvmSuccess();

    public void onCdcvmCancelled();

    public void onError(SSError error);
}
