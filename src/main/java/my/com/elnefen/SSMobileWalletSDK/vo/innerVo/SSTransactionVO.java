/*
 * Holds one wallet transaction as a serializable bean that is filled through setters and read
 * through getters, with no logic of its own. The id string and three enum values from the core
 * enum type identify and classify the transaction. Time is kept both as one raw string and as
 * separate preformatted date and time strings. Eight nullable detail objects, one per kind of
 * transaction, sit beside them, and nothing here checks which of them are set or whether they
 * match the type.
 */
package my.com.elnefen.SSMobileWalletSDK.vo.innerVo;

import java.io.Serializable;

import my.com.elnefen.SSMobileWalletCore.common.SSMobileWalletCoreEnumType;

/**
 * With no declared serialVersionUID, the JVM derives one from the shape of the class. Adding,
 * removing or retyping a field therefore changes it, and instances serialized before the change
 * can no longer be read back.
 */
public class SSTransactionVO implements Serializable {
    private String transactionId;
    private SSMobileWalletCoreEnumType.TransactionType transactionType;
    private SSMobileWalletCoreEnumType.TransactionSubType transactionSubType;
    private SSMobileWalletCoreEnumType.TransactionStatusType transactionStatus;
    /**
     * Kept apart from the two formatted fields below. Setting one never updates the others, so
     * whoever fills this object must keep all three in step.
     */
    private String transactionDateTime;
    private String transactionDateFormatted;
    private String transactionTimeFormatted;
    /**
     * Each detail field is written only by its own setter, and its getter hands back that same
     * reference, so changes made to a returned detail show up here. For serialization to succeed,
     * every non-null detail must itself be Serializable, or writing throws
     * NotSerializableException.
     */
    private SSTopUpDetailVO topUpDetail;
    private SSWithdrawalDetailVO withdrawalDetail;
    private SSSpendingDetailVO spendingDetail;
    private SSSpendingPassthroughDetailVO spendingPassthroughDetail;
    /**
     * Typed as SSWalletTransferDetailVO, a different class from the SSTransferDetailVO held in
     * transferDetail below.
     */
    private SSWalletTransferDetailVO p2pDetail;
    private SSTransferDetailVO transferDetail;
    private SSRefundDetailVO refundDetail;
    private SSCashbackDetailVO cashbackDetail;

    /**
     * Leaves every field null; nothing is set until the setters run.
     */
    public SSTransactionVO() {
        super();
    }

    public SSCashbackDetailVO getCashbackDetail() {
        return cashbackDetail;
    }

    public SSWalletTransferDetailVO getP2pDetail() {
        return p2pDetail;
    }

    public SSRefundDetailVO getRefundDetail() {
        return refundDetail;
    }

    public SSSpendingDetailVO getSpendingDetail() {
        return spendingDetail;
    }

    public SSSpendingPassthroughDetailVO getSpendingPassthroughDetail() {
        return spendingPassthroughDetail;
    }

    public SSTopUpDetailVO getTopUpDetail() {
        return topUpDetail;
    }

    public String getTransactionDateFormatted() {
        return transactionDateFormatted;
    }

    public String getTransactionDateTime() {
        return transactionDateTime;
    }

    public String getTransactionId() {
        return transactionId;
    }

    public SSMobileWalletCoreEnumType.TransactionStatusType getTransactionStatus() {
        return transactionStatus;
    }

    public SSMobileWalletCoreEnumType.TransactionSubType getTransactionSubType() {
        return transactionSubType;
    }

    public String getTransactionTimeFormatted() {
        return transactionTimeFormatted;
    }

    public SSMobileWalletCoreEnumType.TransactionType getTransactionType() {
        return transactionType;
    }

    public SSTransferDetailVO getTransferDetail() {
        return transferDetail;
    }

    public SSWithdrawalDetailVO getWithdrawalDetail() {
        return withdrawalDetail;
    }

    public void setCashbackDetail(SSCashbackDetailVO cashbackDetail) {
        this.cashbackDetail = cashbackDetail;
    }

    public void setP2pDetail(SSWalletTransferDetailVO p2pDetail) {
        this.p2pDetail = p2pDetail;
    }

    public void setRefundDetail(SSRefundDetailVO refundDetail) {
        this.refundDetail = refundDetail;
    }

    public void setSpendingDetail(SSSpendingDetailVO spendingDetail) {
        this.spendingDetail = spendingDetail;
    }

    public void setSpendingPassthroughDetail(SSSpendingPassthroughDetailVO spendingPassthroughDetail) {
        this.spendingPassthroughDetail = spendingPassthroughDetail;
    }

    public void setTopUpDetail(SSTopUpDetailVO topUpDetail) {
        this.topUpDetail = topUpDetail;
    }

    public void setTransactionDateFormatted(String transactionDateFormatted) {
        this.transactionDateFormatted = transactionDateFormatted;
    }

    public void setTransactionDateTime(String transactionDateTime) {
        this.transactionDateTime = transactionDateTime;
    }

    public void setTransactionId(String transactionId) {
        this.transactionId = transactionId;
    }

    public void setTransactionStatus(SSMobileWalletCoreEnumType.TransactionStatusType transactionStatus) {
        this.transactionStatus = transactionStatus;
    }

    public void setTransactionSubType(SSMobileWalletCoreEnumType.TransactionSubType transactionSubType) {
        this.transactionSubType = transactionSubType;
    }

    public void setTransactionTimeFormatted(String transactionTimeFormatted) {
        this.transactionTimeFormatted = transactionTimeFormatted;
    }

    public void setTransactionType(SSMobileWalletCoreEnumType.TransactionType transactionType) {
        this.transactionType = transactionType;
    }

    public void setTransferDetail(SSTransferDetailVO transferDetail) {
        this.transferDetail = transferDetail;
    }

    public void setWithdrawalDetail(SSWithdrawalDetailVO withdrawalDetail) {
        this.withdrawalDetail = withdrawalDetail;
    }
}
