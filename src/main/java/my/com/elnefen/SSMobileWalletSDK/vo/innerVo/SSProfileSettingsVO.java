/*
 * Builds a serializable SDK-side copy of a wallet profile from a ProfileSettingsDAO. The
 * converting constructor maps the account-type id to an enum, copies the string limits and the
 * three enable flags, and wraps the nested supplement card and merchant categories in their own VO
 * types. The no-arg constructor plus setters lets callers build the same object by hand. Limits
 * and amounts stay strings, so no parsing or range checks happen here.
 */
package my.com.elnefen.SSMobileWalletSDK.vo.innerVo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import my.com.elnefen.SSMobileWalletCore.common.SSMobileWalletCoreEnumType;
import my.com.elnefen.SSMobileWalletCore.service.dao.MerchantCategoryDAO;
import my.com.elnefen.SSMobileWalletCore.service.dao.ProfileSettingsDAO;

public class SSProfileSettingsVO implements Serializable
{

    private SSMobileWalletCoreEnumType.WalletAccountType walletAccountType;
    private String walletId;
    private String fullName;
    private String profileBarcodeData;
    /**
     * The monetary limits below are kept as the strings the DAO returns; callers parse them
     * themselves.
     */
    private String eMoneyMaxAmount;
    private String maxDailyLimit;
    private String maxMonthlyLimit;
    private String maxTxnLimit;
    /**
     * The three flags are false when the object comes from the no-arg constructor or from a null
     * DAO.
     */
    private boolean isAgentTopUpEnable;
    private boolean isP2pEnable;
    private boolean isTopUpEnable;
    private String identificationNo;
    private String supplementQR;
    private SSWalletCardVO supplementCard;
    /**
     * Stays null, not an empty list, when the DAO list is null or empty, so callers must
     * null-check before iterating.
     */
    private List<SSMerchantCategoryVO> supportedMerchantCategoryList;

    /**
     * Leaves every field at its Java default; fill it through the setters or use the DAO
     * constructor instead.
     */
    public SSProfileSettingsVO () {
    }

    /**
     * The accessor is spelled Emoney while the field is eMoney; setEmoneyMaxAmount is its pair.
     */
    public String getEmoneyMaxAmount () {
        return eMoneyMaxAmount;
    }

    public String getFullName () {
        return fullName;
    }

    public String getIdentificationNo () {
        return identificationNo;
    }

    public String getMaxDailyLimit () {
        return maxDailyLimit;
    }

    public String getMaxMonthlyLimit () {
        return maxMonthlyLimit;
    }

    public String getMaxTxnLimit () {
        return maxTxnLimit;
    }

    public String getProfileBarcodeData () {
        return profileBarcodeData;
    }

    public SSWalletCardVO getSupplementCard () {
        return supplementCard;
    }

    public String getSupplementQR () {
        return supplementQR;
    }

    /**
     * Returns the stored list itself, so changes made through the returned reference are seen by
     * this object.
     */
    public List<SSMerchantCategoryVO> getSupportedMerchantCategoryList () {
        return supportedMerchantCategoryList;
    }

    public SSMobileWalletCoreEnumType.WalletAccountType getWalletAccountType () {
        return walletAccountType;
    }

    public String getWalletId () {
        return walletId;
    }

    public boolean isAgentTopUpEnable () {
        return isAgentTopUpEnable;
    }

    public boolean isP2pEnable () {
        return isP2pEnable;
    }

    public boolean isTopUpEnable () {
        return isTopUpEnable;
    }

    public void setAgentTopUpEnable (boolean isAgentTopUpEnable) {
        this.isAgentTopUpEnable = isAgentTopUpEnable;
    }

    public void setEmoneyMaxAmount (String eMoneyMaxAmount) {
        this.eMoneyMaxAmount = eMoneyMaxAmount;
    }

    public void setFullName (String fullName) {
        this.fullName = fullName;
    }

    public void setIdentificationNo (String identificationNo) {
        this.identificationNo = identificationNo;
    }

    public void setMaxDailyLimit (String maxDailyLimit) {
        this.maxDailyLimit = maxDailyLimit;
    }

    public void setMaxMonthlyLimit (String maxMonthlyLimit) {
        this.maxMonthlyLimit = maxMonthlyLimit;
    }

    public void setMaxTxnLimit (String maxTxnLimit) {
        this.maxTxnLimit = maxTxnLimit;
    }

    public void setP2pEnable (boolean isP2pEnable) {
        this.isP2pEnable = isP2pEnable;
    }

    public void setProfileBarcodeData (String profileBarcodeData) {
        this.profileBarcodeData = profileBarcodeData;
    }

    public void setSupplementCard (SSWalletCardVO supplementCard) {
        this.supplementCard = supplementCard;
    }

    public void setSupplementQR (String supplementQR) {
        this.supplementQR = supplementQR;
    }

    public void setSupportedMerchantCategoryList (
            List<SSMerchantCategoryVO> supportedMerchantCategoryList) {
        this.supportedMerchantCategoryList = supportedMerchantCategoryList;
    }

    public void setTopUpEnable (boolean isTopUpEnable) {
        this.isTopUpEnable = isTopUpEnable;
    }

    public void setWalletAccountType (SSMobileWalletCoreEnumType.WalletAccountType walletAccountType) {
        this.walletAccountType = walletAccountType;
    }

    public void setWalletId (String walletId) {
        this.walletId = walletId;
    }

    /**
     * Converting constructor. A null DAO gives the same all-default object as the no-arg
     * constructor, with no exception.
     */
    public SSProfileSettingsVO (ProfileSettingsDAO profileSettingsDAO) {

        if ( profileSettingsDAO != null ) {
            // Whatever WalletAccountType.fromId returns for the DAO's id is stored unchecked.
            this.walletAccountType = SSMobileWalletCoreEnumType.WalletAccountType.fromId (profileSettingsDAO.getWalletAccountTypeId());
            this.walletId = profileSettingsDAO.getWalletId();
            this.fullName = profileSettingsDAO.getFullName();
            this.profileBarcodeData = profileSettingsDAO.getProfileBarcodeData();
            this.eMoneyMaxAmount = profileSettingsDAO.getEmoneyMaxAmount();
            this.maxDailyLimit = profileSettingsDAO.getMaxDailyLimit();
            this.maxMonthlyLimit = profileSettingsDAO.getMaxMonthlyLimit();
            this.maxTxnLimit = profileSettingsDAO.getMaxTxnLimit();
            this.isAgentTopUpEnable = profileSettingsDAO.isAgentTopUpEnable();
            this.isP2pEnable = profileSettingsDAO.isP2pEnable();
            this.isTopUpEnable = profileSettingsDAO.isTopUpEnable();
            this.identificationNo = profileSettingsDAO.getIdentificationNo();
            this.supplementQR = profileSettingsDAO.getSupplementQR();
            // Wraps the card only when the DAO has one, so the field stays null rather than
            // holding a wrapper around nothing.
            if ( profileSettingsDAO.getSupplementCard() != null ){
                this.supplementCard = new SSWalletCardVO (profileSettingsDAO.getSupplementCard());
            }
            // getSupportedMerchantCategoryList is called up to three times, so the DAO must return
            // the same list each call. For example, a DAO list of 3 categories yields a new
            // ArrayList of 3 SSMerchantCategoryVO in the same order, while 0 categories leaves the
            // field null.
            if ( profileSettingsDAO.getSupportedMerchantCategoryList() != null 
                    && profileSettingsDAO.getSupportedMerchantCategoryList().size() > 0 ){
                this.supportedMerchantCategoryList = new ArrayList<SSMerchantCategoryVO> ();
                // Each MerchantCategoryDAO is converted one-for-one, and any element is handed to
                // the SSMerchantCategoryVO constructor as it stands.
                for ( MerchantCategoryDAO merchantCategoryDAO : profileSettingsDAO.getSupportedMerchantCategoryList() ) {
                    this.supportedMerchantCategoryList.add (new SSMerchantCategoryVO (merchantCategoryDAO));
                }
            }
        }

    }
	
	

}
