/*
 * Single-method listener that returns a top-up status model and whether the user cancelled.
 */
package my.com.elnefen.SSMobileWalletSDK.util.internal;

import my.com.elnefen.SSMobileWalletSDK.vo.modelVo.SSTopUpModelVO;

public interface TopUpStatusCallback {
    public void onTopUpStatusResult(SSTopUpModelVO topUpModelVO, boolean cancelledByUser);
}
