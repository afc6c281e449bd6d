package my.com.elnefen.SSMobileWalletCore.service.dao;

import java.util.List;

import my.com.elnefen.SSMobileUtilEngine.parser.annotations.GsonExclusionDeserializer;

/**
 * This class represents the Profile Settings object.
 */
public class ProfileSettingsDAO {

    /**
     * Amounts and limits are kept as Strings, so callers parse them. Nothing here checks their
     * format or that the daily, monthly and per-transaction limits agree with each other.
     */
    private String eMoneyMaxAmount;
    private String fullName;
    private String identificationNo;
    private String maxDailyLimit;
    private String maxMonthlyLimit;
    private String maxTxnLimit;
    private String profileBarcodeData;
    private String supplementQR;
    private String walletId;

    /**
     * Holds the list reference as given. It stays null until set, and the getter hands back this
     * same list, so edits made through it change this object.
     */
    private List<MerchantCategoryDAO> supportedMerchantCategoryList;
    private WalletCardDAO supplementCard;

    /**
     * The three flags are primitives, so they are never null; a missing value reads as false.
     */
    private boolean isAgentTopUpEnable;
    private boolean isTopUpEnable;
    private boolean isP2pEnable;

    /**
     * Only this field in the class carries GsonExclusionDeserializer. As a primitive int it reads
     * 0 until set.
     */
    @GsonExclusionDeserializer
    private int walletAccountTypeId;

    /**
     * Returns the identificationNo.
     * 
     * @return the identificationNo
     */
    public String getIdentificationNo() {
        return identificationNo;
    }

    /**
     * Constructor
     */
    public ProfileSettingsDAO() {
        // Flags are set before the object is returned, so a fresh instance reports every feature
        // as disabled.
        initFlags();
    }

    /**
     * Initialise Flags.
     */
    private void initFlags() {
        // These assignments equal the Java default for boolean fields, so the starting state is
        // the same with or without this call. Changing a value here changes the starting state of
        // every new profile.
        isAgentTopUpEnable = false;
        isTopUpEnable = false;
        isP2pEnable = false;
    }

    /**
     * Returns the eMoneyMaxAmount.
     * 
     * @return the eMoneyMaxAmount
     */
    public String getEmoneyMaxAmount() {
        // The accessor is spelt getEmoneyMaxAmount while the field is eMoneyMaxAmount. Anything
        // that matches accessors to fields by name must allow for the case difference.
        return eMoneyMaxAmount;
    }

    /**
     * Returns the fullName.
     * 
     * @return the fullName
     */
    public String getFullName() {
        return fullName;
    }

    /**
     * Returns the maxDailyLimit.
     * 
     * @return the maxDailyLimit
     */
    public String getMaxDailyLimit() {
        return maxDailyLimit;
    }

    /**
     * Returns the maxMonthlyLimit.
     * 
     * @return the maxMonthlyLimit
     */
    public String getMaxMonthlyLimit() {
        return maxMonthlyLimit;
    }

    /**
     * Returns the maxTxnLimit.
     * 
     * @return the maxTxnLimit
     */
    public String getMaxTxnLimit() {
        return maxTxnLimit;
    }

    /**
     * Returns the profileBarcodeData.
     * 
     * @return the profileBarcodeData
     */
    public String getProfileBarcodeData() {
        return profileBarcodeData;
    }

    /**
     * Returns the supplementCard.
     * 
     * @return the supplementCard
     */
    public WalletCardDAO getSupplementCard() {
        return supplementCard;
    }

    /**
     * Returns the supplementQR.
     * 
     * @return the supplementQR
     */
    public String getSupplementQR() {
        return supplementQR;
    }

    /**
     * Returns the supportedMerchantCategoryList.
     * 
     * @return the supportedMerchantCategoryList
     */
    public List<MerchantCategoryDAO> getSupportedMerchantCategoryList() {
        return supportedMerchantCategoryList;
    }

    /**
     * Returns the walletAccountTypeId.
     * 
     * @return the walletAccountTypeId
     */
    public int getWalletAccountTypeId() {
        return walletAccountTypeId;
    }

    /**
     * Returns the walletId.
     * 
     * @return the walletId
     */
    public String getWalletId() {
        return walletId;
    }

    /**
     * Returns the isAgentTopUpEnable.
     * 
     * @return the isAgentTopUpEnable
     */
    public boolean isAgentTopUpEnable() {
        return isAgentTopUpEnable;
    }

    /**
     * Returns the isP2pEnable.
     * 
     * @return the isP2pEnable
     */
    public boolean isP2pEnable() {
        return isP2pEnable;
    }

    /**
     * Returns the isTopUpEnable.
     * 
     * @return the isTopUpEnable
     */
    public boolean isTopUpEnable() {
        return isTopUpEnable;
    }

    /**
     * Sets the identificationNo.
     * 
     * @param identificationNo the identificationNo
     */
    public void setIdentificationNo(String identificationNo) {
        this.identificationNo = identificationNo;
    }

    /**
     * Sets the isAgentTopUpEnable.
     * 
     * @param isAgentTopUpEnable the isAgentTopUpEnable
     */
    public void setAgentTopUpEnable(boolean isAgentTopUpEnable) {
        // Boolean setters drop the "is" prefix of their fields, pairing with the isXxx getters.
        this.isAgentTopUpEnable = isAgentTopUpEnable;
    }

    /**
     * Sets the eMoneyMaxAmount.
     * 
     * @param eMoneyMaxAmount the eMoneyMaxAmount
     */
    public void setEmoneyMaxAmount(String eMoneyMaxAmount) {
        this.eMoneyMaxAmount = eMoneyMaxAmount;
    }

    /**
     * Sets the fullName.
     * 
     * @param fullName the fullName
     */
    public void setFullName(String fullName) {
        this.fullName = fullName;
    }

    /**
     * Sets the maxDailyLimit.
     * 
     * @param maxDailyLimit the maxDailyLimit
     */
    public void setMaxDailyLimit(String maxDailyLimit) {
        this.maxDailyLimit = maxDailyLimit;
    }

    /**
     * Sets the maxMonthlyLimit.
     * 
     * @param maxMonthlyLimit the maxMonthlyLimit
     */
    public void setMaxMonthlyLimit(String maxMonthlyLimit) {
        this.maxMonthlyLimit = maxMonthlyLimit;
    }

    /**
     * Sets the maxTxnLimit.
     * 
     * @param maxTxnLimit the maxTxnLimit
     */
    public void setMaxTxnLimit(String maxTxnLimit) {
        this.maxTxnLimit = maxTxnLimit;
    }

    /**
     * Sets the isP2pEnable.
     * 
     * @param isP2pEnable the isP2pEnable
     */
    public void setP2pEnable(boolean isP2pEnable) {
        this.isP2pEnable = isP2pEnable;
    }

    /**
     * Sets the profileBarcodeData.
     * 
     * @param profileBarcodeData the profileBarcodeData
     */
    public void setProfileBarcodeData(String profileBarcodeData) {
        this.profileBarcodeData = profileBarcodeData;
    }

    /**
     * Sets the supplementCard.
     * 
     * @param supplementCard the supplementCard
     */
    public void setSupplementCard(WalletCardDAO supplementCard) {
        this.supplementCard = supplementCard;
    }

    /**
     * Sets the supplementQR.
     * 
     * @param supplementQR the supplementQR
     */
    public void setSupplementQR(String supplementQR) {
        this.supplementQR = supplementQR;
    }

    /**
     * Sets the supportedMerchantCategoryList.
     * 
     * @param supportedMerchantCategoryList the supportedMerchantCategoryList
     */
    public void setSupportedMerchantCategoryList(List<MerchantCategoryDAO> supportedMerchantCategoryList) {
        this.supportedMerchantCategoryList = supportedMerchantCategoryList;
    }

    /**
     * Sets the isTopUpEnable.
     * 
     * @param isTopUpEnable the isTopUpEnable
     */
    public void setTopUpEnable(boolean isTopUpEnable) {
        this.isTopUpEnable = isTopUpEnable;
    }

    /**
     * Sets the walletAccountTypeId.
     * 
     * @param walletAccountTypeId the walletAccountTypeId
     */
    public void setWalletAccountTypeId(int walletAccountTypeId) {
        this.walletAccountTypeId = walletAccountTypeId;
    }

    /**
     * Sets the walletId.
     * 
     * @param walletId the walletId
     */
    public void setWalletId(String walletId) {
        this.walletId = walletId;
    }

}
