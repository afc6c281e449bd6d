/*
 * Extends SSLoginModelVO, so it holds everything the login model holds plus registration values: a
 * referral code, a selected wallet card, gateway base and request URLs, a transaction request id,
 * a user profile and three flags. The constructor only chains to the login model's constructor, so
 * any defaults set there apply here too. The fields added here start null or false and change only
 * through their setters.
 */
package my.com.elnefen.SSMobileWalletSDK.vo.modelVo;

import my.com.elnefen.SSMobileWalletSDK.vo.innerVo.SSUserProfileVO;
import my.com.elnefen.SSMobileWalletSDK.vo.innerVo.SSWalletCardVO;

public class SSRegisterModelVO extends SSLoginModelVO {

    private String           referralCode;

    private SSWalletCardVO   selectedWalletCard;

    private String           gatewayBaseUrl;

    private String           gatewayRequestUrl;

    private String           transactionRequestId;

    /**
     * Stored by reference; the profile object is not copied, so later edits to it show through
     * getUserProfile.
     */
    private SSUserProfileVO  userProfile;

    /**
     * isAllowUpgradePremium, isExistingUser and isValidated are independent primitive flags with
     * is/set accessor pairs. Each reads false until its own setter runs, and setting one never
     * changes another.
     */
    private boolean          isAllowUpgradePremium;

    private boolean          isExistingUser;

    private boolean          isValidated;

    public SSRegisterModelVO() {
        super();
    }

    public String getGatewayBaseUrl() {
        return gatewayBaseUrl;
    }

    public String getGatewayRequestUrl() {
        return gatewayRequestUrl;
    }

    public String getReferralCode() {
        return referralCode;
    }

    public SSWalletCardVO getSelectedWalletCard() {
        return selectedWalletCard;
    }

    public String getTransactionRequestId() {
        return transactionRequestId;
    }

    public SSUserProfileVO getUserProfile() {
        return userProfile;
    }

    public boolean isAllowUpgradePremium() {
        return isAllowUpgradePremium;
    }

    public boolean isExistingUser() {
        return isExistingUser;
    }

    public boolean isValidated() {
        return isValidated;
    }

    public void setAllowUpgradePremium(boolean isAllowUpgradePremium) {
        this.isAllowUpgradePremium = isAllowUpgradePremium;
    }

    public void setExistingUser(boolean isExistingUser) {
        this.isExistingUser = isExistingUser;
    }

    public void setGatewayBaseUrl(String gatewayBaseUrl) {
        this.gatewayBaseUrl = gatewayBaseUrl;
    }

    public void setGatewayRequestUrl(String gatewayRequestUrl) {
        this.gatewayRequestUrl = gatewayRequestUrl;
    }

    public void setReferralCode(String referralCode) {
        this.referralCode = referralCode;
    }

    public void setSelectedWalletCard(SSWalletCardVO selectedWalletCard) {
        this.selectedWalletCard = selectedWalletCard;
    }

    public void setTransactionRequestId(String transactionRequestId) {
        this.transactionRequestId = transactionRequestId;
    }

    public void setUserProfile(SSUserProfileVO userProfile) {
        this.userProfile = userProfile;
    }

    public void setValidated(boolean isValidated) {
        this.isValidated = isValidated;
    }

}
