package my.com.elnefen.SSMobileWalletSDK.sdkListener;

import my.com.elnefen.SSMobileWalletSDK.vo.modelVo.SSWithdrawalModelVO;

/**
 * Listener of withdrawal check / request / confirm.
 */
public interface SSWalletSdkWithdrawalListener extends SSWalletSdkListener {
    /** The withdrawal request was accepted: the host asks the user to confirm it (performConfirmWithdrawal). */
    void shouldPerformConfirmWithdrawal(SSWithdrawalModelVO withdrawalModelVO);
}
