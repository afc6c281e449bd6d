/*
 * Holds the request and result of a pre-authorization. Inputs include the transaction request id,
 * an async-check flag, a transaction type id, the pre-auth detail and the selected wallet card.
 * Results include a status, a transaction id and two gateway URLs. The constructor passes the
 * PreAuthModel type name to BaseModelDAO and then runs initDefaults. The fields are read and
 * written only through getters and setters that do no validation.
 */
package my.com.elnefen.SSMobileWalletCore.service.dao.modelDao;

import my.com.elnefen.SSMobileServiceEngine.dao.BaseModelDAO;
import my.com.elnefen.SSMobileUtilEngine.parser.annotations.GsonExclusionDeserializer;
import my.com.elnefen.SSMobileUtilEngine.parser.annotations.GsonExclusionSerializer;
import my.com.elnefen.SSMobileWalletCore.common.internal.CoreEnumTypes;
import my.com.elnefen.SSMobileWalletCore.service.dao.PreAuthDetailDAO;
import my.com.elnefen.SSMobileWalletCore.service.dao.StatusDAO;
import my.com.elnefen.SSMobileWalletCore.service.dao.WalletCardDAO;

public class PreAuthModelDAO extends BaseModelDAO {

    private String transactionRequestId;
    /**
     * This is a primitive, so it is false until setAsyncCheck(true) is called.
     */
    private boolean isAsyncCheck;
    /**
     * This is an Integer rather than an int, so an unset type id stays null; unboxing it through
     * getTransactionTypeId into an int throws NullPointerException.
     */
    private Integer transactionTypeId;

    private PreAuthDetailDAO preAuthDetail;
    private WalletCardDAO selectedWalletCard;
    private StatusDAO status;

    private String transactionId;

    /**
     * It is the only field in this class marked GsonExclusionSerializer, the opposite mark to the
     * gateway URL fields below, which carry GsonExclusionDeserializer.
     */
    @GsonExclusionSerializer
    private boolean isTransactionBeginProcess;
    @GsonExclusionDeserializer
    private String gatewayRequestUrl;
    @GsonExclusionDeserializer
    private String gatewayBaseUrl;



    // region === Constructors ===

    public PreAuthModelDAO() {
        super(CoreEnumTypes.ModelType.PreAuthModel.toString());

        // Initialize default data
        this.initDefaults();
    }

    // endregion

    // region === Lifecycle ===

    private void initDefaults() {
        // Assigning null here is the same as the field's default, so a new instance starts with no
        // transaction request id.
        this.transactionRequestId = null;
    }

    // endregion

    // region === Accessors (Getter) ===

    public String getGatewayBaseUrl() {
        return gatewayBaseUrl;
    }

    public String getTransactionRequestId() {
        return transactionRequestId;
    }

    public PreAuthDetailDAO getPreAuthDetail() {
        return preAuthDetail;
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

    public boolean isAsyncCheck() {
        return isAsyncCheck;
    }

    public Integer getTransactionTypeId() {
        return transactionTypeId;
    }

    /**
     * It is false until setTransactionBeginProcess is called; no method in this class sets it.
     */
    public boolean isTransactionBeginProcess() {
        return isTransactionBeginProcess;
    }

    // endregion

    // region === Accessors (Setter) ===

    public void setTransactionRequestId(String transactionRequestId) {
        this.transactionRequestId = transactionRequestId;
    }

    public void setPreAuthDetail(PreAuthDetailDAO preAuthDetail) {
        this.preAuthDetail = preAuthDetail;
    }

    public void setSelectedWalletCard(WalletCardDAO selectedWalletCard) {
        this.selectedWalletCard = selectedWalletCard;
    }

    public void setGatewayRequestUrl(String gatewayRequestUrl) {
        this.gatewayRequestUrl = gatewayRequestUrl;
    }

    public void setGatewayBaseUrl(String gatewayBaseUrl) {
        this.gatewayBaseUrl = gatewayBaseUrl;
    }

    public void setTransactionBeginProcess(boolean transactionBeginProcess) {
        isTransactionBeginProcess = transactionBeginProcess;
    }

    public void setStatus(StatusDAO status) {
        this.status = status;
    }

    public void setTransactionId(String transactionId) {
        this.transactionId = transactionId;
    }

    public void setAsyncCheck(boolean asyncCheck) {
        isAsyncCheck = asyncCheck;
    }

    public void setTransactionTypeId(Integer transactionTypeId) {
        this.transactionTypeId = transactionTypeId;
    }

    // endregion
}
