/*
 * Holds one top-up request and its outcome. The inputs are the transaction request id, flags for
 * OTP validation and async checking, the top-up method, minimum and maximum amounts, the top-up
 * detail and the selected card. The outputs are a status, a transaction id, gateway and ecom
 * gateway URLs and a PayNow QR value. The constructor passes the TopUpModel type name to
 * BaseModelDAO and then runs initDefaults. The accessors store and return values with no
 * validation.
 */
package my.com.elnefen.SSMobileWalletCore.service.dao.modelDao;

import my.com.elnefen.SSMobileServiceEngine.dao.BaseModelDAO;
import my.com.elnefen.SSMobileUtilEngine.parser.annotations.GsonExclusionDeserializer;
import my.com.elnefen.SSMobileUtilEngine.parser.annotations.GsonExclusionSerializer;
import my.com.elnefen.SSMobileWalletCore.common.internal.CoreEnumTypes;
import my.com.elnefen.SSMobileWalletCore.service.dao.StatusDAO;
import my.com.elnefen.SSMobileWalletCore.service.dao.TopUpDetailDAO;
import my.com.elnefen.SSMobileWalletCore.service.dao.WalletCardDAO;

public class TopUpModelDAO extends BaseModelDAO {

    private String transactionRequestId;
    /**
     * This is false unless setOtpValidationRequired(true) is called; initDefaults sets it to false
     * explicitly.
     */
    private boolean isOtpValidationRequired;
    private boolean isAsyncCheck;
    /**
     * It is the only field here marked GsonExclusionSerializer; it reads false until
     * setTransactionBeginProcess is called.
     */
    @GsonExclusionSerializer
    private boolean isTransactionBeginProcess;

    private String topUpMethod;
    /**
     * The minimum and maximum are kept as Strings, and nothing in this class parses or compares
     * them. For example, minTopUpAmount "10" and maxTopUpAmount "5" are both stored unchanged, so
     * any range check must be done where they are used.
     */
    private String minTopUpAmount;
    private String maxTopUpAmount;
    private TopUpDetailDAO topUpDetail;
    private WalletCardDAO selectedWalletCard;
    /**
     * status and every field from here to payNowQR are marked GsonExclusionDeserializer, while the
     * fields above them are not.
     */
    @GsonExclusionDeserializer
    private StatusDAO status;
    @GsonExclusionDeserializer
    private String transactionId;
    @GsonExclusionDeserializer
    private String gatewayRequestUrl;
    @GsonExclusionDeserializer
    private String gatewayBaseUrl;
    @GsonExclusionDeserializer
    private String ecomGatewayRequestUrl;
    @GsonExclusionDeserializer
    private String payNowQR;

    // region === Constructors ===

    public TopUpModelDAO() {
        super(CoreEnumTypes.ModelType.TopUpModel.toString());

        // Initialize default data
        this.initDefaults();
    }

    // endregion

    // region === Lifecycle ===

    private void initDefaults() {
        // Both assignments equal the Java defaults of false and null, so a new instance starts
        // with OTP validation off and no request id.
        this.isOtpValidationRequired = false;
        this.transactionRequestId = null;
    }

    // endregion

    // region === Accessors (Getter) ===

    public String getEcomGatewayRequestUrl() {
        return ecomGatewayRequestUrl;
    }

    public String getGatewayBaseUrl() {
        return gatewayBaseUrl;
    }

    public String getTransactionRequestId() {
        return transactionRequestId;
    }

    public boolean isOtpValidationRequired() {
        return isOtpValidationRequired;
    }

    public boolean isAsyncCheck() {
        return isAsyncCheck;
    }

    public String getTopUpMethod() {
        return topUpMethod;
    }

    public String getMinTopUpAmount() {
        return minTopUpAmount;
    }

    public String getMaxTopUpAmount() {
        return maxTopUpAmount;
    }

    public TopUpDetailDAO getTopUpDetail() {
        return topUpDetail;
    }

    public WalletCardDAO getSelectedWalletCard() {
        return selectedWalletCard;
    }

    public String getGatewayRequestUrl() {
        return gatewayRequestUrl;
    }

    public StatusDAO getStatus() {
        return status;
    }

    public String getTransactionId() {
        return transactionId;
    }

    public boolean isTransactionBeginProcess() {
        return isTransactionBeginProcess;
    }

    /**
     * This returns the stored string as it is, or null if setPayNowQR was never called.
     */
    public String getPayNowQR() { return payNowQR; }

    // endregion

    // region === Accessors (Setter) ===

    public void setGatewayBaseUrl(String gatewayBaseUrl) {
        this.gatewayBaseUrl = gatewayBaseUrl;
    }

    public void setTransactionRequestId(String transactionRequestId) {
        this.transactionRequestId = transactionRequestId;
    }

    public void setOtpValidationRequired(boolean otpValidationRequired) {
        isOtpValidationRequired = otpValidationRequired;
    }

    public void setAsyncCheck(boolean asyncCheck) {
        isAsyncCheck = asyncCheck;
    }

    public void setTopUpMethod(String topUpMethod) {
        this.topUpMethod = topUpMethod;
    }

    public void setMinTopUpAmount(String minTopUpAmount) {
        this.minTopUpAmount = minTopUpAmount;
    }

    public void setMaxTopUpAmount(String maxTopUpAmount) {
        this.maxTopUpAmount = maxTopUpAmount;
    }

    public void setTopUpDetail(TopUpDetailDAO topUpDetail) {
        this.topUpDetail = topUpDetail;
    }

    public void setSelectedWalletCard(WalletCardDAO selectedWalletCard) {
        this.selectedWalletCard = selectedWalletCard;
    }

    public void setGatewayRequestUrl(String gatewayRequestUrl) {
        this.gatewayRequestUrl = gatewayRequestUrl;
    }

    public void setStatus(StatusDAO status) {
        this.status = status;
    }

    public void setTransactionId(String transactionId) {
        this.transactionId = transactionId;
    }

    public void setTransactionBeginProcess(boolean transactionBeginProcess) {
        isTransactionBeginProcess = transactionBeginProcess;
    }

    public void setEcomGatewayRequestUrl(String ecomGatewayRequestUrl) {
        this.ecomGatewayRequestUrl = ecomGatewayRequestUrl;
    }

    public void setPayNowQR(String payNowQR) { this.payNowQR = payNowQR; }

    // endregion
}
