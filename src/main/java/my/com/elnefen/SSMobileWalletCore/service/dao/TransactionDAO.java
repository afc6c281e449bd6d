package my.com.elnefen.SSMobileWalletCore.service.dao;

import my.com.elnefen.SSMobileUtilEngine.parser.annotations.GsonExclusionDeserializer;

/**
 * This class represents the Transaction object.
 */
public class TransactionDAO {

    /**
     * Every field in this class carries GsonExclusionDeserializer. Each transaction kind has its
     * own detail field. Unset detail fields stay null, and nothing here stops more than one from
     * being set.
     */
    @GsonExclusionDeserializer
    private CashbackDetailDAO cashbackDetail;

    @GsonExclusionDeserializer
    private String transactionId;

    @GsonExclusionDeserializer
    private int transactionStatusId;

    @GsonExclusionDeserializer
    private int transactionTypeId;

    /**
     * initStatusIds does not reset transactionSubTypeId, so it starts at 0 while status and type
     * start at -1.
     */
    @GsonExclusionDeserializer
    private int transactionSubTypeId;

    @GsonExclusionDeserializer
    private RefundDetailDAO refundDetail;

    @GsonExclusionDeserializer
    private SpendingDetailDAO spendingDetail;

    @GsonExclusionDeserializer
    private SpendingPassthroughDetailDAO spendingPassthroughDetail;

    @GsonExclusionDeserializer
    private TopUpDetailDAO topUpDetail;

    /**
     * Date and time are kept as a String; no format is parsed or checked here.
     */
    @GsonExclusionDeserializer
    private String transactionDateTime;

    @GsonExclusionDeserializer
    private TransferDetailDAO transferDetail;

    @GsonExclusionDeserializer
    private WithdrawalDetailDAO withdrawalDetail;

    /**
     * Unlike its sibling fields, this one keeps the DAO suffix, and its accessors follow it as
     * getPreAuthDetailDAO and setPreAuthDetailDAO. Renaming the field means renaming both
     * accessors too.
     */
    @GsonExclusionDeserializer
    private PreAuthDetailDAO preAuthDetailDAO;

    /**
     * p2pDetail is a WalletTransferDetailDAO, a different type from transferDetail.
     */
    @GsonExclusionDeserializer
    private WalletTransferDetailDAO p2pDetail;

    /**
     * Constructor
     */
    public TransactionDAO() {
        // Sets status and type to -1 so that an unset transaction is not mistaken for id 0.
        initStatusIds();
    }

    /**
     * Initialise Status Ids
     */
    private void initStatusIds() {
        // -1 means not yet set, so check for it before using either id.
        transactionStatusId = -1;
        transactionTypeId = -1;
    }

    /**
     * Returns the cashbackDetail.
     * 
     * @return the cashbackDetail
     */
    public CashbackDetailDAO getCashbackDetail() {
        return cashbackDetail;
    }

    /**
     * Returns the p2pDetail.
     * 
     * @return the p2pDetail
     */
    public WalletTransferDetailDAO getP2pDetail() {
        return p2pDetail;
    }

    /**
     * Returns the preAuthDetailDAO.
     * 
     * @return the preAuthDetailDAO
     */
    public PreAuthDetailDAO getPreAuthDetailDAO() {
        return preAuthDetailDAO;
    }

    /**
     * Returns the refundDetail.
     * 
     * @return the refundDetail
     */
    public RefundDetailDAO getRefundDetail() {
        return refundDetail;
    }

    /**
     * Returns the spendingDetail.
     * 
     * @return the spendingDetail
     */
    public SpendingDetailDAO getSpendingDetail() {
        return spendingDetail;
    }

    /**
     * Returns the spendingPassthroughDetail.
     * 
     * @return the spendingPassthroughDetail
     */
    public SpendingPassthroughDetailDAO getSpendingPassthroughDetail() {
        return spendingPassthroughDetail;
    }

    /**
     * Returns the topUpDetail.
     * 
     * @return the topUpDetail
     */
    public TopUpDetailDAO getTopUpDetail() {
        return topUpDetail;
    }

    /**
     * Returns the transactionDateTime.
     * 
     * @return the transactionDateTime
     */
    public String getTransactionDateTime() {
        return transactionDateTime;
    }

    /**
     * Returns the transactionId.
     * 
     * @return the transactionId
     */
    public String getTransactionId() {
        return transactionId;
    }

    /**
     * Returns the transactionStatusId.
     * 
     * @return the transactionStatusId
     */
    public int getTransactionStatusId() {
        // Returns -1 if the status was never set.
        return transactionStatusId;
    }

    /**
     * Returns the transactionSubTypeId.
     * 
     * @return the transactionSubTypeId
     */
    public int getTransactionSubTypeId() {
        return transactionSubTypeId;
    }

    /**
     * Returns the transactionTypeId.
     * 
     * @return the transactionTypeId
     */
    public int getTransactionTypeId() {
        return transactionTypeId;
    }

    /**
     * Returns the transferDetail.
     * 
     * @return the transferDetail
     */
    public TransferDetailDAO getTransferDetail() {
        return transferDetail;
    }

    /**
     * Returns the withdrawalDetail.
     * 
     * @return the withdrawalDetail
     */
    public WithdrawalDetailDAO getWithdrawalDetail() {
        return withdrawalDetail;
    }

    /**
     * Sets the cashbackDetail.
     * 
     * @param cashbackDetail the cashbackDetail
     */
    public void setCashbackDetail(CashbackDetailDAO cashbackDetail) {
        this.cashbackDetail = cashbackDetail;
    }

    /**
     * Sets the p2pDetail.
     * 
     * @param p2pDetail the p2pDetail
     */
    public void setP2pDetail(WalletTransferDetailDAO p2pDetail) {
        this.p2pDetail = p2pDetail;
    }

    /**
     * Sets the preAuthDetailDAO.
     * 
     * @param preAuthDetailDAO the preAuthDetailDAO
     */
    public void setPreAuthDetailDAO(PreAuthDetailDAO preAuthDetailDAO) {
        this.preAuthDetailDAO = preAuthDetailDAO;
    }

    /**
     * Sets the refundDetail.
     * 
     * @param refundDetail the refundDetail
     */
    public void setRefundDetail(RefundDetailDAO refundDetail) {
        this.refundDetail = refundDetail;
    }

    /**
     * Sets the spendingDetail.
     * 
     * @param spendingDetail the spendingDetail
     */
    public void setSpendingDetail(SpendingDetailDAO spendingDetail) {
        this.spendingDetail = spendingDetail;
    }

    /**
     * Sets the spendingPassthroughDetail.
     * 
     * @param spendingPassthroughDetail the spendingPassthroughDetail
     */
    public void setSpendingPassthroughDetail(SpendingPassthroughDetailDAO spendingPassthroughDetail) {
        this.spendingPassthroughDetail = spendingPassthroughDetail;
    }

    /**
     * Sets the topUpDetail.
     * 
     * @param topUpDetail the topUpDetail
     */
    public void setTopUpDetail(TopUpDetailDAO topUpDetail) {
        this.topUpDetail = topUpDetail;
    }

    /**
     * Sets the transactionDateTime.
     * 
     * @param transactionDateTime the transactionDateTime
     */
    public void setTransactionDateTime(String transactionDateTime) {
        this.transactionDateTime = transactionDateTime;
    }

    /**
     * Sets the transactionId.
     * 
     * @param transactionId the transactionId
     */
    public void setTransactionId(String transactionId) {
        this.transactionId = transactionId;
    }

    /**
     * Sets the transactionStatusId.
     * 
     * @param transactionStatusId the transactionStatusId
     */
    public void setTransactionStatusId(int transactionStatusId) {
        // No range check is made; any int, including -1, is stored as given.
        this.transactionStatusId = transactionStatusId;
    }

    /**
     * Sets the transactionSubTypeId.
     * 
     * @param transactionSubTypeId the transactionSubTypeId
     */
    public void setTransactionSubTypeId(int transactionSubTypeId) {
        this.transactionSubTypeId = transactionSubTypeId;
    }

    /**
     * Sets the transactionTypeId.
     * 
     * @param transactionTypeId the transactionTypeId
     */
    public void setTransactionTypeId(int transactionTypeId) {
        this.transactionTypeId = transactionTypeId;
    }

    /**
     * Sets the transferDetail.
     * 
     * @param transferDetail the transferDetail
     */
    public void setTransferDetail(TransferDetailDAO transferDetail) {
        this.transferDetail = transferDetail;
    }

    /**
     * Sets the withdrawalDetail.
     * 
     * @param withdrawalDetail the withdrawalDetail
     */
    public void setWithdrawalDetail(WithdrawalDetailDAO withdrawalDetail) {
        this.withdrawalDetail = withdrawalDetail;
    }

}
