/*
 * Carries a wallet profile's data: type IDs, eKYC status, retry count and reason, contact and
 * naming strings, and an address in two forms. The constructor calls initDefaults, which sets
 * profileTypeId and upgradingProfileTypeId to -1, and every other field keeps its Java default
 * until its setter runs. Accessors read and write the fields directly, with no checks.
 */
package my.com.elnefen.SSMobileWalletCore.service.dao;

public class WalletProfileDAO {

	/**
	 * Variables
	 */
	private int profileTypeId;
	private int upgradingProfileTypeId;
	/**
	 * eKYCStatusId and eKYCRetryCounter are left out of initDefaults, so both start at 0; nothing
	 * here increments the counter, so it changes only through seteKYCRetryCounter.
	 */
	private int eKYCStatusId;
	private int eKYCRetryCounter;	
	
	private String profileId;
	/**
	 * This is a String here, while WalletCardDAO stores issueCardId as an int.
	 */
	private String issueCardId;
	private String profileMaxBalance;
	private String eKYCReason;
	private String email;
	private String cardHolderName;	
	/**
	 * address is a single string, kept apart from addressObj; setting one leaves the other
	 * untouched, so the two can disagree.
	 */
	private String address;
	private String companyName;
	private String profileName;
	
	private AddressDAO addressObj;
	
	/**
	 * The only constructor, so every instance starts with both profile type IDs at -1.
	 */
	public WalletProfileDAO() {
		initDefaults();	
	}		 
	
	/**
	 * Getters & Setters
	 */
	public String getAddress() {
	
		return address;
	}
	public AddressDAO getAddressObj() {
	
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
	public int getProfileTypeId() {
	
		return profileTypeId;
	}
	public int getUpgradingProfileTypeId() {
	
		return upgradingProfileTypeId;
	}
	public String geteKYCReason() {
	
		return eKYCReason;
	}
	public int geteKYCRetryCounter() {
	
		return eKYCRetryCounter;
	}
	public int geteKYCStatusId() {
	
		return eKYCStatusId;
	}
	public void setAddress(String address) {
	
		this.address = address;
	}
	public void setAddressObj(AddressDAO addressObj) {
	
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
	public void setProfileTypeId(int profileTypeId) {
	
		this.profileTypeId = profileTypeId;
	}
	public void setUpgradingProfileTypeId(int upgradingProfileTypeId) {
	
		this.upgradingProfileTypeId = upgradingProfileTypeId;
	}
	public void seteKYCReason(String eKYCReason) {
	
		this.eKYCReason = eKYCReason;
	}
	public void seteKYCRetryCounter(int eKYCRetryCounter) {
	
		this.eKYCRetryCounter = eKYCRetryCounter;
	}
	public void seteKYCStatusId(int eKYCStatusId) {
	
		this.eKYCStatusId = eKYCStatusId;
	}
	
	/**
	 * After this runs, a new profile returns -1 from both getProfileTypeId and
	 * getUpgradingProfileTypeId, while geteKYCStatusId returns 0.
	 */
	private void initDefaults() {
		
		this.upgradingProfileTypeId = -1;
		this.profileTypeId = -1;		
	}	
}
