/*
 * Single-method listener that delivers the spending passthrough result model together with a flag
 * for user cancellation.
 */
package my.com.elnefen.SSMobileWalletSDK.util.internal;

import my.com.elnefen.SSMobileWalletSDK.vo.modelVo.SSSpendingPassthroughModelVO;

public interface SpendingPassthroughCallback {
    public void onSpendingPassthroughResult(SSSpendingPassthroughModelVO spendingPassthroughModelVO, boolean cancelledByUser);
}
