/*
 * Listener for a top-up flow: success carries both the top-up model and a bound-card model, a
 * result carries the top-up model with a user-cancel flag, and cancellation and SSError are
 * separate calls.
 */
package my.com.elnefen.SSMobileWalletSDK.util.internal;

import java.io.Serializable;

import my.com.elnefen.SSMobileUtilEngine.exception.SSError;
import my.com.elnefen.SSMobileWalletSDK.vo.modelVo.SSBindCardModelVO;
import my.com.elnefen.SSMobileWalletSDK.vo.modelVo.SSTopUpModelVO;

public interface TopUpCallback extends Serializable {
    public void onTopUpSuccess(SSTopUpModelVO topUpModelVO, SSBindCardModelVO bindCardModelVO);

    public void onTopUpResult(SSTopUpModelVO topUpModelVO, boolean cancelledByUser);

    public void onTopUpCancelled();

    public void onError(SSError error);
}
