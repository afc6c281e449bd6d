/*
 * Serializable listener that reports a top-up model on success, or a cancellation that carries no
 * data.
 */
package my.com.elnefen.SSMobileWalletSDK.util.internal;

import java.io.Serializable;

import my.com.elnefen.SSMobileWalletSDK.vo.modelVo.SSTopUpModelVO;

public interface TopUpResultCallback extends Serializable {
    public void onTopUpResultSuccess(SSTopUpModelVO topUpModelVO);

    public void onTopUpResultCancelled();
}
