/*
 * Single-method listener that returns the pre-auth model and whether the user cancelled.
 */
package my.com.elnefen.SSMobileWalletSDK.util.internal;

import my.com.elnefen.SSMobileWalletSDK.vo.modelVo.SSPreAuthModelVO;

public interface PreAuthCallback {
    public void onPreAuthResult(SSPreAuthModelVO preAuthModelVO, boolean cancelledByUser);
}
