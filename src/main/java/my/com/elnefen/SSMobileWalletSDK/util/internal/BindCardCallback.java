/*
 * Declares the listener a card-binding flow reports to: success with the bound card model, a
 * result with a user-cancel flag, plain cancellation, or an SSError.
 */
package my.com.elnefen.SSMobileWalletSDK.util.internal;

import java.io.Serializable;

import my.com.elnefen.SSMobileUtilEngine.exception.SSError;
import my.com.elnefen.SSMobileWalletSDK.vo.modelVo.SSBindCardModelVO;

public interface BindCardCallback extends Serializable {
    public void onBindCardSuccess(SSBindCardModelVO bindCardModelVO);

    public void onBindCardResult(SSBindCardModelVO bindCardModelVO, boolean cancelledByUser);

    public void onBindCardCancelled();

    public void onError(SSError error);
}
