/*
 * Holds one user's profile as a mutable bean: personal and identity details, addresses, nested
 * settings, occupation, card order and biometric objects, and a list of wallet profiles.
 * Construction seeds two type ids with -1, and every other field keeps Java's default (null, 0 or
 * false) until its setter runs. Getters and setters only read or assign the field, with no
 * validation, copying or derived values, so any rules on format or consistency live with the
 * callers.
 */
package my.com.elnefen.SSMobileWalletCore.service.dao;

import java.util.List;

public class UserProfileDAO {
	/**
	 * Structured address; deliveryAddress has the same type but is set separately, and
	 * residentialAddress is a plain string, so the three are independent and none is copied from
	 * another.
	 */
	private AddressDAO address;
	private BiometricIdentificationDAO biometricIdentification;
	private CardOrderDAO cardOrder;
	/**
	 * Dates here and in the other date fields are kept as unparsed strings, so comparisons on them
	 * are textual unless the caller converts them first.
	 */
	private String dateOfBirth;
	private AddressDAO deliveryAddress;
	private String email;
	private String fullName;
	/**
	 * Not seeded by the constructor, so an unset value reads as 0, unlike identificationTypeId and
	 * profileTypeId, which read as -1.
	 */
	private int genderTypeId;
	private String identificationImage;
	private String identificationImageAlt;
	private String identificationIssuedDate;
	private String identificationNo;
	private int identificationTypeId;
	/**
	 * Also left at 0 when never set.
	 */
	private int issueCardId;
	private String mobileNo;
	private String mobileNoCountryCode;
	private String nationalityCountryCode;
	private String nickName;
	private OccupationDAO occupation;
	private String passportCountryCode;
	private String passportExpiryDate;
	/**
	 * Primitive boolean, so an unset value is false; its getter follows the boolean naming
	 * isPrepaidStatus rather than a get prefix.
	 */
	private boolean prepaidStatus;
	private String profilePicture;
	private ProfileSettingsDAO profileSettings;
	private int profileTypeId;
	private String recentTransactionDateTime;
	private String referralCode;
	private String residentialAddress;
	private String superksId;

	/**
	 * Stored by reference: the setter keeps the caller's list and the getter hands back that same
	 * list, so changes made through either are visible to both; it is null until set.
	 */
	private List<WalletProfileDAO> walletProfileList;

	public UserProfileDAO() {
		// Called from the only constructor, so every instance, including supplementary profiles
		// held in session data, starts with the -1 defaults.
		initDefaults();
	}

	private void initDefaults() {
		// -1 differs from the 0 an unset int would show, letting readers tell a never-assigned id
		// from a real value of 0.
		identificationTypeId = -1;
		profileTypeId = -1;
	}

	public AddressDAO getAddress() {
		return address;
	}	public BiometricIdentificationDAO getBiometricIdentification() {
		return biometricIdentification;
	}
	public CardOrderDAO getCardOrder() {
		return cardOrder;
	}
	public String getDateOfBirth() {
		return dateOfBirth;
	}
	public AddressDAO getDeliveryAddress() {
		return deliveryAddress;
	}
	public String getEmail() {
		return email;
	}
	public String getFullName() {
		return fullName;
	}
	public int getGenderTypeId() {
		return genderTypeId;
	}
	public String getIdentificationImage() {
		return identificationImage;
	}
	public String getIdentificationImageAlt() {
		return identificationImageAlt;
	}
	public String getIdentificationIssuedDate() {
		return identificationIssuedDate;
	}
	public String getIdentificationNo() {
		return identificationNo;
	}
	public int getIdentificationTypeId() {
		return identificationTypeId;
	}
	public int getIssueCardId() {
		return issueCardId;
	}
	public String getMobileNo() {
		return mobileNo;
	}
	public String getMobileNoCountryCode() {
		return mobileNoCountryCode;
	}
	public String getNationalityCountryCode() {
		return nationalityCountryCode;
	}
	public String getNickName() {
		return nickName;
	}
	public OccupationDAO getOccupation() {
		return occupation;
	}
	public String getPassportCountryCode() {
		return passportCountryCode;
	}
	public String getPassportExpiryDate() {
		return passportExpiryDate;
	}
	public String getProfilePicture() {
		return profilePicture;
	}
	public ProfileSettingsDAO getProfileSettings() {
		return profileSettings;
	}
	public int getProfileTypeId() {
		return profileTypeId;
	}
	public String getRecentTransactionDateTime() {
		return recentTransactionDateTime;
	}
	public String getReferralCode() {
		return referralCode;
	}
	public String getResidentialAddress() {
		return residentialAddress;
	}
	public String getSuperksId() {
		return superksId;
	}
	public List<WalletProfileDAO> getWalletProfileList() {
		return walletProfileList;
	}
	public boolean isPrepaidStatus() {
		return prepaidStatus;
	}
	public void setAddress(AddressDAO address) {
		this.address = address;
	}
	public void setBiometricIdentification(BiometricIdentificationDAO biometricIdentification) {
		this.biometricIdentification = biometricIdentification;
	}
	public void setCardOrder(CardOrderDAO cardOrder) {
		this.cardOrder = cardOrder;
	}
	public void setDateOfBirth(String dateOfBirth) {
		this.dateOfBirth = dateOfBirth;
	}
	public void setDeliveryAddress(AddressDAO deliveryAddress) {
		this.deliveryAddress = deliveryAddress;
	}
	public void setEmail(String email) {
		this.email = email;
	}
	public void setFullName(String fullName) {
		this.fullName = fullName;
	}
	public void setGenderTypeId(int genderTypeId) {
		this.genderTypeId = genderTypeId;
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
	/**
	 * Any int is accepted, including -1, which puts the id back to its constructor default.
	 */
	public void setIdentificationTypeId(int identificationTypeId) {
		this.identificationTypeId = identificationTypeId;
	}
	public void setIssueCardId(int issueCardId) {
		this.issueCardId = issueCardId;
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
	public void setOccupation(OccupationDAO occupation) {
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
	public void setProfileSettings(ProfileSettingsDAO profileSettings) {
		this.profileSettings = profileSettings;
	}
	public void setProfileTypeId(int profileTypeId) {
		this.profileTypeId = profileTypeId;
	}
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
	public void setWalletProfileList(List<WalletProfileDAO> walletProfileList) {
		this.walletProfileList = walletProfileList;
	}
}
