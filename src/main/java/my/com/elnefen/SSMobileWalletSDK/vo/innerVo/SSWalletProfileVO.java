/*
 * Holds one wallet profile's details, including its type, eKYC status, retry count and reason, as
 * a serializable value object with plain getters and setters. The constructor that takes a
 * WalletProfileDAO copies the record. It converts the profile type, upgrading profile type and
 * eKYC status ids to enums through fromId, and wraps the DAO's address object in a new
 * SSAddressVO. Objects built with the no-arg constructor are filled only through the setters.
 */
package my.com.elnefen.SSMobileWalletSDK.vo.innerVo;

import java.io.Serializable;

import my.com.elnefen.SSMobileWalletCore.common.SSMobileWalletCoreEnumType.EKYCStatus;
import my.com.elnefen.SSMobileWalletCore.common.SSMobileWalletCoreEnumType.ProfileType;
import my.com.elnefen.SSMobileWalletCore.service.dao.WalletProfileDAO;

/**
 * @file    SSWalletProfileVO.java
 */
public class SSWalletProfileVO implements Serializable
{
    /**
     * The DAO constructor does not copy this field, so it stays null unless setProfileMaxBalance
     * is called.
     */
    private String                  profileMaxBalance;
    private String                  profileId;
    private String                  profileName;
    private ProfileType             profileType;
    private String                  email;
    private EKYCStatus              eKYCStatus;
    private int                     eKYCRetryCounter;
    private String                  eKYCReason;
    /**
     * The address is held twice: as a plain string here and as a structured SSAddressVO in
     * addressObj. Each comes from its own DAO getter, and setting one does not update the other.
     */
    private String                  address;
    private SSAddressVO             addressObj;
    private String                  companyName;
    private String                  cardHolderName     ;
    /**
     * Held as text here, while SSWalletCardVO keeps issueCardId as an int.
     */
    private String                  issueCardId;
    /**
     * Uses the same ProfileType enum as profileType but is filled from a separate DAO id, so the
     * two can differ.
     */
    private ProfileType             upgradingProfileType;

    
    public SSWalletProfileVO()
    {
        
    }
    
    public String getAddress() {
        return address;
    }

    public SSAddressVO getAddressObj() {
        return addressObj;
    }

    public String getCardHolderName() {
        return cardHolderName;
    }

    public String getCompanyName() {
        return companyName;
    }

    public String getEmail() {
        return email;
    }

    public String getIssueCardId() {
        return issueCardId;
    }

    public String getProfileId() {
        return profileId;
    }

    public String getProfileMaxBalance() {
        return profileMaxBalance;
    }

    public String getProfileName() {
        return profileName;
    }
    
    public ProfileType getProfileType() {
        return profileType;
    }
    
    public ProfileType getUpgradingProfileType() {
        return upgradingProfileType;
    }

    /**
     * The eKYC accessors keep the field's lower-case e, as in geteKYCReason, not getEKYCReason.
     */
    public String geteKYCReason() {
        return eKYCReason;
    }

    public int geteKYCRetryCounter() {
        return eKYCRetryCounter;
    }

    public EKYCStatus geteKYCStatus() {
        return eKYCStatus;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setAddressObj(SSAddressVO addressObj) {
        this.addressObj = addressObj;
    }

    public void setCardHolderName(String cardHolderName) {
        this.cardHolderName = cardHolderName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setIssueCardId(String issueCardId) {
        this.issueCardId = issueCardId;
    }

    public void setProfileId(String profileId) {
        this.profileId = profileId;
    }

    public void setProfileMaxBalance(String profileMaxBalance) {
        this.profileMaxBalance = profileMaxBalance;
    }

    public void setProfileName(String profileName) {
        this.profileName = profileName;
    }

    public void setProfileType(ProfileType profileType) {
        this.profileType = profileType;
    }

    public void setUpgradingProfileType(ProfileType upgradingProfileType)
    {
        this.upgradingProfileType = upgradingProfileType;
    }

    public void seteKYCReason(String eKYCReason) {
        this.eKYCReason = eKYCReason;
    }

    public void seteKYCRetryCounter(int eKYCRetryCounter) {
        this.eKYCRetryCounter = eKYCRetryCounter;
    }

    public void seteKYCStatus(EKYCStatus eKYCStatus) {
        this.eKYCStatus = eKYCStatus;
    }

    /**
     * Unlike SSWalletCardVO's DAO constructor, this one has no null check, so a null DAO throws
     * NullPointerException at the first getter call.
     */
    public SSWalletProfileVO(WalletProfileDAO obj)
    {
        this.profileId                  = obj.getProfileId();
        this.profileName                = obj.getProfileName();
        this.profileType                = ProfileType.fromId(obj.getProfileTypeId());
        this.email                      = obj.getEmail();
        this.eKYCStatus                 = EKYCStatus.fromId(obj.geteKYCStatusId());
        this.eKYCRetryCounter           = obj.geteKYCRetryCounter();
        this.eKYCReason                 = obj.geteKYCReason();
        this.address                    = obj.getAddress();
        // A new SSAddressVO is built on each call from the DAO's address object, so when this
        // constructor returns, addressObj is not null.
        this.addressObj                 = new SSAddressVO(obj.getAddressObj());
        this.companyName                = obj.getCompanyName();
        this.cardHolderName             = obj.getCardHolderName();
        this.issueCardId                = obj.getIssueCardId();
        this.upgradingProfileType       = ProfileType.fromId(obj.getUpgradingProfileTypeId());
    }
}
