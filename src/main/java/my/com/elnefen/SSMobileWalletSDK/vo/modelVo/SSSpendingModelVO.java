/*
 * Describes one spending transaction: ids, a millisecond timestamp, terminal type, outcome,
 * lasTransactionType, the selected wallet card, spending, coupon and p2p transfer detail objects,
 * and a status. The constructor runs super() and then initDefaults, which puts -1 into
 * transactionDateTimeInMilis, so a fresh instance does not report 0, which as a millisecond time
 * would be the epoch. Every other field stays null until set.
 */
package my.com.elnefen.SSMobileWalletSDK.vo.modelVo;

import my.com.elnefen.SSMobileWalletSDK.vo.innerVo.SSP2PTransferDetailVO;
import my.com.elnefen.SSMobileWalletSDK.vo.innerVo.SSSpendingDetailVO;
import my.com.elnefen.SSMobileWalletSDK.vo.innerVo.SSStatusVO;
import my.com.elnefen.SSMobileWalletSDK.vo.innerVo.SSWalletCardVO;

public class SSSpendingModelVO extends SSResponseVO {

    private String              transactionId;

    /**
     * A long, so millisecond values well past the range of int fit without overflow.
     */
    private long                transactionDateTimeInMilis;

    private String              terminalType;

    private String              transactionRequestId;

    /**
     * Kept as a plain string, with no set of allowed values enforced here.
     */
    private String              transactionOutcome;

    /**
     * Read and written through getLasTransactionType and setLasTransactionType under the same
     * spelling.
     */
    private String              lasTransactionType;

    private SSWalletCardVO      selectedWalletCard;

    private SSSpendingDetailVO  spendingDetail;

    private SSCouponDetailVO    couponDetail;

    /**
     * The field is spelled p2pTransferDetailVO while its accessors use P2PTransferDetailVO, so
     * code that maps by field name and code that maps by accessor name see different property
     * names.
     */
    private SSP2PTransferDetailVO    p2pTransferDetailVO;

    private SSStatusVO          status;

    public SSSpendingModelVO() {
        super();

        this.initDefaults();
    }

    private void initDefaults() {
        // Example: new SSSpendingModelVO().getTransactionDateTimeInMilis() returns -1 until
        // setTransactionDateTimeInMilis stores a real value.
        this.transactionDateTimeInMilis = -1;
    }

    public SSCouponDetailVO getCouponDetail() {
        return couponDetail;
    }

    public String getLasTransactionType() {
        return lasTransactionType;
    }

    public SSP2PTransferDetailVO getP2PTransferDetailVO() {
        return p2pTransferDetailVO;
    }

    public SSWalletCardVO getSelectedWalletCard() {
        return selectedWalletCard;
    }

    public SSSpendingDetailVO getSpendingDetail() {
        return spendingDetail;
    }

    public SSStatusVO getStatus() {
        return status;
    }

    public String getTerminalType() {
        return terminalType;
    }

    public long getTransactionDateTimeInMilis() {
        return transactionDateTimeInMilis;
    }

    public String getTransactionId() {
        return transactionId;
    }

    public String getTransactionOutcome() {
        return transactionOutcome;
    }

    public String getTransactionRequestId() {
        return transactionRequestId;
    }

    public void setCouponDetail(SSCouponDetailVO couponDetail) {
        this.couponDetail = couponDetail;
    }

    public void setLasTransactionType(String lasTransactionType) {
        this.lasTransactionType = lasTransactionType;
    }

    public void setP2PTransferDetailVO(SSP2PTransferDetailVO p2pTransferDetailVO) {
        this.p2pTransferDetailVO = p2pTransferDetailVO;
    }

    public void setSelectedWalletCard(SSWalletCardVO selectedWalletCard) {
        this.selectedWalletCard = selectedWalletCard;
    }

    public void setSpendingDetail(SSSpendingDetailVO spendingDetail) {
        this.spendingDetail = spendingDetail;
    }

    public void setStatus(SSStatusVO status) {
        this.status = status;
    }

    public void setTerminalType(String terminalType) {
        this.terminalType = terminalType;
    }

    /**
     * Accepts any long, including negatives, with no check; passing -1 puts back the unset
     * default.
     */
    public void setTransactionDateTimeInMilis(long transactionDateTimeInMilis) {
        this.transactionDateTimeInMilis = transactionDateTimeInMilis;
    }

    public void setTransactionId(String transactionId) {
        this.transactionId = transactionId;
    }

    public void setTransactionRequestId(String transactionRequestId) {
        this.transactionRequestId = transactionRequestId;
    }

}
