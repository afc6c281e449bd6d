/*
 * Carries the data for one OTP step of the wallet: the OTP object, a TAC, the ids for the
 * transaction request, wallet, login and transaction, optional top-up, withdrawal and
 * selected-card details, a status, and card-transaction details (currency, amount, last four
 * digits, merchant name, ACS transaction date, oob id, approval flag). The constructor hands the
 * OtpModel type name to BaseModelDAO and then sets loginTypeId to -1. Every other field starts at
 * the Java default: null, 0 or false. Callers set and read fields only through the plain getters
 * and setters, which do no checks and derive no values.
 */
package my.com.elnefen.SSMobileWalletCore.service.dao.modelDao;

import my.com.elnefen.SSMobileServiceEngine.dao.BaseModelDAO;
import my.com.elnefen.SSMobileUtilEngine.parser.annotations.GsonExclusionDeserializer;
import my.com.elnefen.SSMobileWalletCore.common.internal.CoreEnumTypes;
import my.com.elnefen.SSMobileWalletCore.service.dao.OtpDAO;
import my.com.elnefen.SSMobileWalletCore.service.dao.StatusDAO;
import my.com.elnefen.SSMobileWalletCore.service.dao.TopUpDetailDAO;
import my.com.elnefen.SSMobileWalletCore.service.dao.UserSessionCreatedDataDAO;
import my.com.elnefen.SSMobileWalletCore.service.dao.WalletCardDAO;
import my.com.elnefen.SSMobileWalletCore.service.dao.WithdrawalDetailDAO;

public class OtpModelDAO extends BaseModelDAO {

    private OtpDAO otp;
    private String supplementWalletId;
    private String transactionRequestId;
    /**
     * Starts at -1 through initDefaults, so a model whose login type was never set reads -1 rather
     * than the int default 0.
     */
    private int loginTypeId;

    /**
     * The fields marked GsonExclusionDeserializer are tac, newMobileNo, loginMode,
     * userSessionCreatedData and the card-transaction group below; fields without the mark, such
     * as otp and transactionId, are treated normally by that parser annotation.
     */
    @GsonExclusionDeserializer
    private String tac;
    @GsonExclusionDeserializer
    private String newMobileNo;
    private TopUpDetailDAO topUpDetail;
    private WithdrawalDetailDAO withdrawalDetail;
    private WalletCardDAO selectedWalletCard;
    private StatusDAO status;
    /**
     * This is the only transient field here, so Java serialization skips it, and so does Gson
     * under its default exclusion of transient fields; it must be set again after the model is
     * rebuilt from its serialized form.
     */
    private transient String walletId;
    private String loginId;
    @GsonExclusionDeserializer
    private int loginMode;

    @GsonExclusionDeserializer
    private UserSessionCreatedDataDAO userSessionCreatedData;

    private String transactionId;
    @GsonExclusionDeserializer
    private String currency;
    @GsonExclusionDeserializer
    private long amount;
    @GsonExclusionDeserializer
    private String last4digit;
    @GsonExclusionDeserializer
    private String merchantName;
    @GsonExclusionDeserializer
    private String acsTransactionDate;

    private String oobId;

    /**
     * The Boolean wrapper gives three states: null until setApproved runs, then true or false.
     */
    private Boolean isApproved;

    // region === Constructors ===

    public OtpModelDAO() {
        // The enum constant's toString() is the model-type string that BaseModelDAO keeps for this
        // class.
        super(CoreEnumTypes.ModelType.OtpModel.toString());

        // Initialize default data
        this.initDefaults();
    }

    // endregion

    // region === Lifecycle ===

    private void initDefaults() {
        this.loginTypeId = -1;
    }

    // endregion

    // region === Accessors (Getter) ===

    public String getSupplementWalletId() {
        return supplementWalletId;
    }

    public String getTransactionRequestId() {
        return transactionRequestId;
    }

    public int getLoginTypeId() {
        return loginTypeId;
    }

    public OtpDAO getOtp() {
        return otp;
    }

    public String getTac() {
        return tac;
    }

    public TopUpDetailDAO getTopUpDetaill() {
        return topUpDetail;
    }

    public WithdrawalDetailDAO getWithdrawalDetail() {
        return withdrawalDetail;
    }

    public WalletCardDAO getSelectedWalletCard() {
        return selectedWalletCard;
    }

    public StatusDAO getStatus() {
        return status;
    }

    public String getWalletId() {
        return walletId;
    }

    public UserSessionCreatedDataDAO getUserSessionCreatedData() {
        return userSessionCreatedData;
    }

    public String getTransactionId() {
        return transactionId;
    }

    public String getCurrency() {
        return currency;
    }

    public long getAmount() {
        return amount;
    }

    public String getLast4digit() {
        return last4digit;
    }

    public String getAcsTransactionDate() {
        return acsTransactionDate;
    }

    public String getOobId() {
        return oobId;
    }

    /**
     * This can return null, and unboxing that result into a boolean throws NullPointerException;
     * check for null first.
     */
    public Boolean getApproved() {
        return isApproved;
    }

    public String getMerchantName() {
        return merchantName;
    }

    public String getLoginId() {
        return loginId;
    }

    public int getLoginMode() {
        return loginMode;
    }

    public String getNewMobileNo() {
        return newMobileNo;
    }

    // endregion

    // region === Accessors (Setter) ===

    public void setSupplementWalletId(String supplementWalletId) {
        this.supplementWalletId = supplementWalletId;
    }

    public void setAmount(long amount) {
        this.amount = amount;
    }

    public void setTransactionRequestId(String transactionRequestId) {
        this.transactionRequestId = transactionRequestId;
    }

    public void setLoginTypeId(int loginTypeId) {
        this.loginTypeId = loginTypeId;
    }

    public void setOtp(OtpDAO otp) {
        this.otp = otp;
    }

    public void setTac(String tac) {
        this.tac = tac;
    }

    public void setTopUpDetaill(TopUpDetailDAO topUpDetail) {
        this.topUpDetail = topUpDetail;
    }

    public void setWithdrawalDetail(WithdrawalDetailDAO withdrawalDetail) {
        this.withdrawalDetail = withdrawalDetail;
    }

    public void setSelectedWalletCard(WalletCardDAO selectedWalletCard) {
        this.selectedWalletCard = selectedWalletCard;
    }

    public void setStatus(StatusDAO status) {
        this.status = status;
    }

    public void setWalletId(String walletId) {
        this.walletId = walletId;
    }

    public void setUserSessionCreatedData(UserSessionCreatedDataDAO userSessionCreatedData) {
        this.userSessionCreatedData = userSessionCreatedData;
    }

    public void setTransactionId(String transactionId) {
        this.transactionId = transactionId;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public void setLast4digit(String last4digit) {
        this.last4digit = last4digit;
    }

    public void setAcsTransactionDate(String acsTransactionDate) {
        this.acsTransactionDate = acsTransactionDate;
    }

    public void setOobId(String oobId) {
        this.oobId = oobId;
    }

    /**
     * Passing null puts the flag back to its unset state.
     */
    public void setApproved(Boolean approved) {
        isApproved = approved;
    }

    public void setMerchantName(String merchantName) {
        this.merchantName = merchantName;
    }

    public void setLoginId(String loginId) {
        this.loginId = loginId;
    }

    public void setLoginMode(int loginMode) {
        this.loginMode = loginMode;
    }

    public void setNewMobileNo(String newMobileNo) {
        this.newMobileNo = newMobileNo;
    }

    // endregion
}
