/*
 * Carries one spending transaction: the transaction request id, the selected wallet card, the
 * spending detail, an optional coupon detail and optional peer-to-peer transfer details, plus a
 * status and transaction id for the result. The constructor only passes the SpendingModel type
 * name to BaseModelDAO, so every field starts null. The getters and setters store and return
 * references as given, with no checks.
 */
package my.com.elnefen.SSMobileWalletCore.service.dao.modelDao;

import my.com.elnefen.SSMobileServiceEngine.dao.BaseModelDAO;
import my.com.elnefen.SSMobileUtilEngine.parser.annotations.GsonExclusionDeserializer;
import my.com.elnefen.SSMobileWalletCore.common.internal.CoreEnumTypes;
import my.com.elnefen.SSMobileWalletCore.service.dao.CouponDetailDAO;
import my.com.elnefen.SSMobileWalletCore.service.dao.P2PTransferDetailDAO;
import my.com.elnefen.SSMobileWalletCore.service.dao.SpendingDetailDAO;
import my.com.elnefen.SSMobileWalletCore.service.dao.StatusDAO;
import my.com.elnefen.SSMobileWalletCore.service.dao.WalletCardDAO;

public class SpendingModelDAO extends BaseModelDAO {

    private String transactionRequestId;
    private WalletCardDAO selectedWalletCard;
    private SpendingDetailDAO spendingDetail;

    private CouponDetailDAO couponDetail;
    /**
     * The accessor pair for this field is named getP2PTransferDetailDAO and
     * setP2PTransferDetailDAO. Their names do not match the field name, so code that finds
     * properties by accessor name sees a property other than p2pTransferDetails.
     */
    private P2PTransferDetailDAO p2pTransferDetails;

    /**
     * status is the only field here marked GsonExclusionDeserializer.
     */
    @GsonExclusionDeserializer
    private StatusDAO status;

    private String transactionId;

    // region === Constructors ===

    public SpendingModelDAO() {
        // No initDefaults step follows, unlike some sibling models, so every reference field
        // starts null.
        super(CoreEnumTypes.ModelType.SpendingModel.toString());
    }

    // endregion

    // region === Accessors (Getter) ===

    public String getTransactionRequestId() {
        return transactionRequestId;
    }

    public WalletCardDAO getSelectedWalletCard() {
        return selectedWalletCard;
    }

    public SpendingDetailDAO getSpendingDetail() {
        return spendingDetail;
    }

    public CouponDetailDAO getCouponDetail() {
        return couponDetail;
    }

    public P2PTransferDetailDAO getP2PTransferDetailDAO() {
        return p2pTransferDetails;
    }

    public StatusDAO getStatus() {
        return status;
    }

    public String getTransactionId() {
        return transactionId;
    }

    // endregion

    // region === Accessors (Setter) ===

    public void setTransactionRequestId(String transactionRequestId) {
        this.transactionRequestId = transactionRequestId;
    }

    public void setSelectedWalletCard(WalletCardDAO selectedWalletCard) {
        this.selectedWalletCard = selectedWalletCard;
    }

    public void setSpendingDetail(SpendingDetailDAO spendingDetail) {
        this.spendingDetail = spendingDetail;
    }

    public void setCouponDetail(CouponDetailDAO couponDetail) {
        this.couponDetail = couponDetail;
    }

    public void setP2PTransferDetailDAO(P2PTransferDetailDAO p2pTransferDetails) {
        this.p2pTransferDetails = p2pTransferDetails;
    }

    public void setStatus(StatusDAO status) {
        this.status = status;
    }

    public void setTransactionId(String transactionId) {
        this.transactionId = transactionId;
    }

    // endregion
}
