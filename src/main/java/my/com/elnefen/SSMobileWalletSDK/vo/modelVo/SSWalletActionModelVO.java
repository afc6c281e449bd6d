/*
 * Holds a wallet action: the action type as a core enum, a bank id and a transaction detail. It
 * extends SSResponseVO, so it also carries walletId. Fields are independent and are stored without
 * checks.
 */
package my.com.elnefen.SSMobileWalletSDK.vo.modelVo;

import my.com.elnefen.SSMobileWalletCore.common.SSMobileWalletCoreEnumType;
import my.com.elnefen.SSMobileWalletSDK.vo.innerVo.SSTransactionDetailVO;

/**
 * Wallet action (fee retrieval) request and reply: the action, the bank and the transaction
 * detail whose fee is asked for.
 */
public class SSWalletActionModelVO extends SSResponseVO {

    private SSMobileWalletCoreEnumType.WalletActionType walletActionType;
    /**
     * An int that stays 0 until set, so an unset id cannot be told apart from an explicit 0.
     */
    private int bankId;
    private SSTransactionDetailVO transactionDetailVO;

    public int getBankId() {
        return bankId;
    }

    /**
     * Returns the stored detail object, not a copy.
     */
    public SSTransactionDetailVO getTransactionDetailVO() {
        return transactionDetailVO;
    }

    public SSMobileWalletCoreEnumType.WalletActionType getWalletActionType() {
        return walletActionType;
    }

    public void setBankId(int bankId) {
        this.bankId = bankId;
    }

    public void setTransactionDetailVO(SSTransactionDetailVO transactionDetailVO) {
        this.transactionDetailVO = transactionDetailVO;
    }

    public void setWalletActionType(SSMobileWalletCoreEnumType.WalletActionType walletActionType) {
        this.walletActionType = walletActionType;
    }
}
