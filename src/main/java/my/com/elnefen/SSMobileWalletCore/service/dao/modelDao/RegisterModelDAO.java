/*
 * Adds the registration-only data on top of the LoginModelDAO state: gateway request and base
 * URLs, a referral code, the selected wallet card, a validated flag, the transaction request id,
 * an existing-user flag and the user profile. The constructor passes the RegisterModel type name
 * to the LoginModelDAO String constructor. Any setup that the parent runs therefore applies before
 * these fields are used. The accessors only store and return values.
 */
package my.com.elnefen.SSMobileWalletCore.service.dao.modelDao;

import my.com.elnefen.SSMobileUtilEngine.parser.annotations.GsonExclusionDeserializer;
import my.com.elnefen.SSMobileWalletCore.common.internal.CoreEnumTypes;
import my.com.elnefen.SSMobileWalletCore.service.dao.UserProfileDAO;
import my.com.elnefen.SSMobileWalletCore.service.dao.WalletCardDAO;

public class RegisterModelDAO extends LoginModelDAO{

    /**
     * gatewayRequestUrl, gatewayBaseUrl and isExistingUser carry GsonExclusionDeserializer;
     * referralCode, selectedWalletCard, isValidated, transactionRequestId and userProfile do not.
     */
    @GsonExclusionDeserializer
    private String gatewayRequestUrl;
    @GsonExclusionDeserializer
    private String gatewayBaseUrl;

    private String referralCode;
    private WalletCardDAO selectedWalletCard;
    /**
     * This is a primitive boolean, so it reads false until setValidated(true) is called.
     */
    private boolean isValidated;
    private String transactionRequestId;

    /**
     * This reads false until setExistingUser is called; nothing in this class sets it.
     */
    @GsonExclusionDeserializer
    private boolean isExistingUser;

    private UserProfileDAO userProfile;

    public RegisterModelDAO() {
        super(CoreEnumTypes.ModelType.RegisterModel.toString());
    }

    // region === Accessors (Getter) ===

    public String getGatewayBaseUrl() {
        return gatewayBaseUrl;
    }

    public String getGatewayRequestUrl() {
        return gatewayRequestUrl;
    }

    public UserProfileDAO getUserProfile() {
        return userProfile;
    }

    public boolean isValidated() {
        return isValidated;
    }

    public String getTransactionRequestId() {
        return transactionRequestId;
    }

    public String getReferralCode() {
        return referralCode;
    }

    public WalletCardDAO getSelectedWalletCard() {
        return selectedWalletCard;
    }

    public boolean isExistingUser() {
        return isExistingUser;
    }

    // endregion

    // region === Accessors (Setter) ===

    public void setExistingUser(boolean existingUser) {
        isExistingUser = existingUser;
    }

    public void setGatewayRequestUrl(String gatewayRequestUrl) {
        this.gatewayRequestUrl = gatewayRequestUrl;
    }

    public void setGatewayBaseUrl(String gatewayBaseUrl) {
        this.gatewayBaseUrl = gatewayBaseUrl;
    }

    public void setUserProfile(UserProfileDAO userProfile) {
        this.userProfile = userProfile;
    }

    public void setValidated(boolean validated) {
        isValidated = validated;
    }

    public void setTransactionRequestId(String transactionRequestId) {
        this.transactionRequestId = transactionRequestId;
    }

    public void setReferralCode(String referralCode) {
        this.referralCode = referralCode;
    }

    public void setSelectedWalletCard(WalletCardDAO selectedWalletCard) {
        this.selectedWalletCard = selectedWalletCard;
    }

    // endregion
}
