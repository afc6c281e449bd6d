/*
 * Single-method listener that returns the registration model and whether the user cancelled.
 */
package my.com.elnefen.SSMobileWalletSDK.util.internal;

import my.com.elnefen.SSMobileWalletSDK.vo.modelVo.SSRegisterModelVO;

public interface RegisterCallback {
    public void onRegisterResult(SSRegisterModelVO registerModelVO, boolean cancelledByUser);
}
