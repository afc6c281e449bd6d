/*
 * Builds the SDK-side view of a user profile from the core UserProfileDAO. It turns numeric type
 * ids into enum values and wraps nested DAO objects (addresses, wallet profiles, settings,
 * occupation, card order) in their matching SDK VO classes. The converting constructor does this
 * mapping once; afterwards the object is a plain serializable bean changed only through its
 * setters. Five fields are never touched by that constructor and come only from setters:
 * identificationImageAlt, prepaidStatus, isChecked, recentTransactionDateTime and
 * biometricIdentification.
 */
package my.com.elnefen.SSMobileWalletSDK.vo.innerVo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import my.com.elnefen.SSMobileWalletCore.common.SSMobileWalletCoreEnumType;
import my.com.elnefen.SSMobileWalletCore.service.dao.UserProfileDAO;
import my.com.elnefen.SSMobileWalletCore.service.dao.WalletProfileDAO;

/**
 * Because the class is Serializable, every non-null nested VO and the wallet profile list must
 * also be serializable, or writing the object throws NotSerializableException.
 */
public class SSUserProfileVO implements Serializable {
    private String fullName;
    private String nickName;
    private String identificationNo;
    private SSMobileWalletCoreEnumType.IdentificationType identificationType;
    private String identificationImage;
    /**
     * Has no DAO counterpart in the constructor, so it stays null unless set directly.
     */
    private String identificationImageAlt;
    /**
     * Dates such as this one, dateOfBirth and passportExpiryDate are held as strings exactly as
     * the DAO gives them; nothing here parses or validates their format.
     */
    private String identificationIssuedDate;
    private String nationalityCountryCode;
    private String mobileNo;
    private String mobileNoCountryCode;
    private String email;
    private String profilePicture;
    private String referralCode;
    /**
     * Filled by the constructor only when the DAO's profile type id is not -1.
     */
    private SSMobileWalletCoreEnumType.ProfileType profileType;
    private String superksId;
    private SSMobileWalletCoreEnumType.GenderType genderType;
    private String dateOfBirth;
    /**
     * The delivery address and the general address are structured SSAddressVO objects, while
     * residentialAddress below is a plain string copied as is.
     */
    private SSAddressVO deliveryAddress;
    private String residentialAddress;
    private SSAddressVO address;
    /**
     * After the converting constructor this is null, not an empty list, when the DAO had no wallet
     * profiles, so callers must check for null before iterating.
     */
    private List<SSWalletProfileVO> walletProfileList;
    private SSProfileSettingsVO profileSettings;
    /**
     * Both booleans default to false and are set only through their setters.
     */
    private boolean prepaidStatus;
    /**
     * Under JavaBeans naming, the accessor pair isChecked()/setChecked() exposes this as a
     * property called checked, not isChecked.
     */
    private boolean isChecked;
    private String recentTransactionDateTime;
    private SSOccupationVO occupation;
    private SSCardOrderVO cardOrder;
    private String passportCountryCode;
    private String passportExpiryDate;
    private SSBiometricIdentificationVO biometricIdentification;

    public SSUserProfileVO() {
        super();
    }

    public SSAddressVO getAddress() {
        return this.address;
    }

    public SSBiometricIdentificationVO getBiometricIdentification() {
        return this.biometricIdentification;
    }

    public SSCardOrderVO getCardOrder() {
        return this.cardOrder;
    }

    public String getDateOfBirth() {
        return this.dateOfBirth;
    }

    public SSAddressVO getDeliveryAddress() {
        return this.deliveryAddress;
    }

    public String getEmail() {
        return this.email;
    }

    public String getFullName() {
        return this.fullName;
    }

    public SSMobileWalletCoreEnumType.GenderType getGenderType() {
        return this.genderType;
    }

    public String getIdentificationImage() {
        return this.identificationImage;
    }

    public String getIdentificationImageAlt() {
        return this.identificationImageAlt;
    }

    public String getIdentificationIssuedDate() {
        return this.identificationIssuedDate;
    }

    public String getIdentificationNo() {
        return this.identificationNo;
    }

    public SSMobileWalletCoreEnumType.IdentificationType getIdentificationType() {
        return this.identificationType;
    }

    public String getMobileNo() {
        return this.mobileNo;
    }

    public String getMobileNoCountryCode() {
        return this.mobileNoCountryCode;
    }

    public String getNationalityCountryCode() {
        return this.nationalityCountryCode;
    }

    public String getNickName() {
        return this.nickName;
    }

    public SSOccupationVO getOccupation() {
        return this.occupation;
    }

    public String getPassportCountryCode() {
        return this.passportCountryCode;
    }

    public String getPassportExpiryDate() {
        return this.passportExpiryDate;
    }

    public String getProfilePicture() {
        return this.profilePicture;
    }

    public SSProfileSettingsVO getProfileSettings() {
        return this.profileSettings;
    }

    public SSMobileWalletCoreEnumType.ProfileType getProfileType() {
        return this.profileType;
    }

    public String getRecentTransactionDateTime() {
        return this.recentTransactionDateTime;
    }

    public String getReferralCode() {
        return this.referralCode;
    }

    public String getResidentialAddress() {
        return this.residentialAddress;
    }

    public String getSuperksId() {
        return this.superksId;
    }

    /**
     * Returns the internal list itself, so adding to it or removing from it changes this profile.
     */
    public List<SSWalletProfileVO> getWalletProfileList() {
        return this.walletProfileList;
    }

    public boolean isChecked() {
        return this.isChecked;
    }

    public boolean isPrepaidStatus() {
        return this.prepaidStatus;
    }

    public void setAddress(SSAddressVO address) {
        this.address = address;
    }

    /**
     * This setter is the only way biometricIdentification gets a value; the converting constructor
     * never fills it.
     */
    public void setBiometricIdentification(SSBiometricIdentificationVO biometricIdentification) {
        this.biometricIdentification = biometricIdentification;
    }

    public void setCardOrder(SSCardOrderVO cardOrder) {
        this.cardOrder = cardOrder;
    }

    public void setChecked(boolean isChecked) {
        this.isChecked = isChecked;
    }

    public void setDateOfBirth(String dateOfBirth) {
        this.dateOfBirth = dateOfBirth;
    }

    public void setDeliveryAddress(SSAddressVO deliveryAddress) {
        this.deliveryAddress = deliveryAddress;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setFullName(String fullName) {
        this.fullName = fullName;
    }

    public void setGenderType(SSMobileWalletCoreEnumType.GenderType genderType) {
        this.genderType = genderType;
    }

    public void setIdentificationImage(String identificationImage) {
        this.identificationImage = identificationImage;
    }

    public void setIdentificationImageAlt(String identificationImageAlt) {
        this.identificationImageAlt = identificationImageAlt;
    }

    public void setIdentificationIssuedDate(String identificationIssuedDate) {
        this.identificationIssuedDate = identificationIssuedDate;
    }

    public void setIdentificationNo(String identificationNo) {
        this.identificationNo = identificationNo;
    }

    public void setIdentificationType(SSMobileWalletCoreEnumType.IdentificationType identificationType) {
        this.identificationType = identificationType;
    }

    public void setMobileNo(String mobileNo) {
        this.mobileNo = mobileNo;
    }

    public void setMobileNoCountryCode(String mobileNoCountryCode) {
        this.mobileNoCountryCode = mobileNoCountryCode;
    }

    public void setNationalityCountryCode(String nationalityCountryCode) {
        this.nationalityCountryCode = nationalityCountryCode;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setOccupation(SSOccupationVO occupation) {
        this.occupation = occupation;
    }

    public void setPassportCountryCode(String passportCountryCode) {
        this.passportCountryCode = passportCountryCode;
    }

    public void setPassportExpiryDate(String passportExpiryDate) {
        this.passportExpiryDate = passportExpiryDate;
    }

    public void setPrepaidStatus(boolean prepaidStatus) {
        this.prepaidStatus = prepaidStatus;
    }

    public void setProfilePicture(String profilePicture) {
        this.profilePicture = profilePicture;
    }

    public void setProfileSettings(SSProfileSettingsVO profileSettings) {
        this.profileSettings = profileSettings;
    }

    public void setProfileType(SSMobileWalletCoreEnumType.ProfileType profileType) {
        this.profileType = profileType;
    }

    /**
     * recentTransactionDateTime is likewise set only through this setter.
     */
    public void setRecentTransactionDateTime(String recentTransactionDateTime) {
        this.recentTransactionDateTime = recentTransactionDateTime;
    }

    public void setReferralCode(String referralCode) {
        this.referralCode = referralCode;
    }

    public void setResidentialAddress(String residentialAddress) {
        this.residentialAddress = residentialAddress;
    }

    public void setSuperksId(String superksId) {
        this.superksId = superksId;
    }

    /**
     * Stores the given list by reference, replacing any list the constructor built.
     */
    public void setWalletProfileList(List<SSWalletProfileVO> walletProfileList) {
        this.walletProfileList = walletProfileList;
    }

    /**
     * With a null DAO every field keeps its default (null or false), matching the no-arg
     * constructor.
     */
    public SSUserProfileVO(UserProfileDAO userProfileDAO) {
        if(userProfileDAO != null) {
            this.fullName = userProfileDAO.getFullName();
            this.nickName = userProfileDAO.getNickName();
            this.identificationNo = userProfileDAO.getIdentificationNo();
            this.identificationImage = userProfileDAO.getIdentificationImage();
            // Both this lookup and the gender lookup below pass whatever id the DAO holds straight
            // to fromId, with no sentinel check, unlike profileType below.
            this.identificationType = SSMobileWalletCoreEnumType.IdentificationType.fromId(userProfileDAO.getIdentificationTypeId());
            this.nationalityCountryCode = userProfileDAO.getNationalityCountryCode();
            this.mobileNo = userProfileDAO.getMobileNo();
            this.mobileNoCountryCode = userProfileDAO.getMobileNoCountryCode();
            this.email = userProfileDAO.getEmail();
            this.profilePicture = userProfileDAO.getProfilePicture();
            this.referralCode = userProfileDAO.getReferralCode();
            this.superksId = userProfileDAO.getSuperksId();
            this.genderType = SSMobileWalletCoreEnumType.GenderType.fromId(userProfileDAO.getGenderTypeId());
            this.dateOfBirth = userProfileDAO.getDateOfBirth();
            this.identificationIssuedDate = userProfileDAO.getIdentificationIssuedDate();
            // An id of -1 is skipped, so profileType stays null and getProfileType() returns null;
            // any other id goes to ProfileType.fromId.
            if(userProfileDAO.getProfileTypeId() != -1) {
                this.profileType = SSMobileWalletCoreEnumType.ProfileType.fromId(userProfileDAO.getProfileTypeId());
            }

            // Nested DAOs are wrapped only when present, so the VO wrapping constructors here are
            // never passed null, and the matching field otherwise stays null.
            if(userProfileDAO.getDeliveryAddress() != null) {
                this.deliveryAddress = new SSAddressVO(userProfileDAO.getDeliveryAddress());
            }

            // The string is copied by reference; when the DAO has none, the field keeps its
            // default null.
            if(userProfileDAO.getResidentialAddress() != null) {
                this.residentialAddress = userProfileDAO.getResidentialAddress();
            }

            if(userProfileDAO.getAddress() != null) {
                this.address = new SSAddressVO(userProfileDAO.getAddress());
            }

            // Requires a non-null, non-empty list, and builds a new ArrayList so this profile does
            // not share the DAO's list. Each WalletProfileDAO becomes one SSWalletProfileVO in the
            // same order, so a DAO list of three gives three VOs, with index 0 mapping to index 0.
            if(userProfileDAO.getWalletProfileList() != null && userProfileDAO.getWalletProfileList().size() > 0) {
                this.walletProfileList = new ArrayList<>();

                for(WalletProfileDAO walletProfileDAO: userProfileDAO.getWalletProfileList()) {
                    this.walletProfileList.add(new SSWalletProfileVO(walletProfileDAO));
                }
            }

            // Settings, occupation and card order follow the same rule as the addresses: they
            // become new VO objects only when the DAO returns them.
            if(userProfileDAO.getProfileSettings() != null) {
                this.profileSettings = new SSProfileSettingsVO(userProfileDAO.getProfileSettings());
            }

            // dateOfBirth was already copied above, and this branch assigns the same value again
            // when it is non-null, so the field ends up equal to the DAO value either way.
            if(userProfileDAO.getDateOfBirth() != null) {
                this.dateOfBirth = userProfileDAO.getDateOfBirth();
            }

            if(userProfileDAO.getOccupation() != null) {
                this.occupation = new SSOccupationVO(userProfileDAO.getOccupation());
            }

            if(userProfileDAO.getCardOrder() != null) {
                this.cardOrder = new SSCardOrderVO(userProfileDAO.getCardOrder());
            }

            // Passport fields are copied only when non-null; when the DAO value is null they stay
            // null.
            if(userProfileDAO.getPassportCountryCode() != null) {
                this.passportCountryCode = userProfileDAO.getPassportCountryCode();
            }

            if(userProfileDAO.getPassportExpiryDate() != null) {
                this.passportExpiryDate = userProfileDAO.getPassportExpiryDate();
            }
        }
    }
}
