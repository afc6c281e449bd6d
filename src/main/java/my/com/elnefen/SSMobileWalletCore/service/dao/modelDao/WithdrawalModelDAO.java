package my.com.elnefen.SSMobileWalletCore.service.dao.modelDao;

import my.com.elnefen.SSMobileServiceEngine.dao.BaseModelDAO;
import my.com.elnefen.SSMobileUtilEngine.parser.annotations.GsonExclusionDeserializer;
import my.com.elnefen.SSMobileWalletCore.common.internal.CoreEnumTypes;
import my.com.elnefen.SSMobileWalletCore.service.dao.OtpDAO;
import my.com.elnefen.SSMobileWalletCore.service.dao.StatusDAO;
import my.com.elnefen.SSMobileWalletCore.service.dao.WalletCardDAO;
import my.com.elnefen.SSMobileWalletCore.service.dao.WithdrawalDetailDAO;

/**
 * Model for a withdrawal: selected card, withdrawal detail, request id, and the OTP, status and
 * transaction id.
 */
public class WithdrawalModelDAO extends BaseModelDAO {

    /**
     * otp, status and transactionId carry the deserializer exclusion marker. transactionRequestId
     * and the other fields do not.
     */
    @GsonExclusionDeserializer
    private OtpDAO otp;
    private WalletCardDAO selectedWalletCard;
    @GsonExclusionDeserializer
    private StatusDAO status;

    @GsonExclusionDeserializer
    private String transactionId;

    /**
     * transactionRequestId and transactionId are separate values. The setter of one never touches
     * the other.
     */
    private String transactionRequestId;
    private WithdrawalDetailDAO withdrawalDetail;

    /**
     * Constructor
     */
    public WithdrawalModelDAO() {

        super(CoreEnumTypes.ModelType.WithdrawalModel.toString());

        // Leaves transactionRequestId null after construction, so getTransactionRequestId returns
        // null until setTransactionRequestId is called.
        clearTransactionRequestId();
    }

    /**
     * Clears the transaction request id
     */
    private void clearTransactionRequestId()
    {
        // Private and called only from the constructor. Clearing the id later needs a new instance
        // or setTransactionRequestId(null).
        this.transactionRequestId = null;
    }

    /**
     * Getter: otp
     * @return otp
     */
    public OtpDAO getOtp()
    {
        return this.otp;
    }

    /**
     * Getter: selectedWalletCard
     * @return selectedWalletCard
     */
    public WalletCardDAO getSelectedWalletCard()
    {
        return this.selectedWalletCard;
    }

    /**
     * Getter: status
     * @return status
     */
    public StatusDAO getStatus()
    {
        return this.status;
    }

    /**
     * Getter: transactionId
     *
     * @return transactionId
     */
    public String getTransactionId()
    {
        return this.transactionId;
    }

    /**
     * Getter: transactionRequestId
     * @return transactionRequestId
     */
    public String getTransactionRequestId()
    {
        return this.transactionRequestId;
    }

    /**
     * Getter: withdrawalDetail
     * @return withdrawalDetail
     */
    public WithdrawalDetailDAO getWithdrawalDetail()
    {
        return this.withdrawalDetail;
    }

    /**
     * Setter: otp
     * @param otp the otp to set
     */
    public void setOtp(OtpDAO otp)
    {
        this.otp = otp;
    }

    /**
     * Setter: selectedWalletCard
     * @param selectedWalletCard the selectedWalletCard to set
     */
    public void setSelectedWalletCard(WalletCardDAO selectedWalletCard)
    {
        this.selectedWalletCard = selectedWalletCard;
    }

    /**
     * Setter: status
     * @param status the status to set
     */
    public void setStatus(StatusDAO status)
    {
        this.status = status;
    }

    /**
     * Setter: transactionId
     *
     * @param transactionId the transactionId to set
     */
    public void setTransactionId(String transactionId)
    {
        this.transactionId = transactionId;
    }

    /**
     * Setter: transactionRequestId
     * @param transactionRequestId the transactionRequestId to set
     */
    public void setTransactionRequestId(String transactionRequestId)
    {
        this.transactionRequestId = transactionRequestId;
    }

    /**
     * Setter: withdrawalDetail
     * @param withdrawalDetail the withdrawalDetail to set
     */
    public void setWithdrawalDetail(WithdrawalDetailDAO withdrawalDetail)
    {
        this.withdrawalDetail = withdrawalDetail;
    }

}
