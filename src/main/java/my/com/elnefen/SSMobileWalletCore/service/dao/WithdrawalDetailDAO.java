/*
 * Describes a withdrawal on top of TransactionDetailDAO: maximum, charges and net amount as
 * strings, bank and account details, the card used, an identification image string and location
 * info. The constructor runs initChannelTypeId, which only sets bankId to -1, and all other fields
 * keep Java defaults. accountNo, accountName and bankId carry no exclusion annotation, and each
 * other field carries exactly one of the two.
 */
package my.com.elnefen.SSMobileWalletCore.service.dao;

import my.com.elnefen.SSMobileUtilEngine.parser.annotations.GsonExclusionDeserializer;
import my.com.elnefen.SSMobileUtilEngine.parser.annotations.GsonExclusionSerializer;

public class WithdrawalDetailDAO extends TransactionDetailDAO{

	/**
	 * withdrawalMaxAmount, withdrawalCharges and withdrawalNetAmount are stored separately;
	 * nothing here derives the net amount from the others, so each setter must be given a value
	 * that fits with the rest.
	 */
	@GsonExclusionDeserializer
	private String withdrawalMaxAmount;
	@GsonExclusionDeserializer
	private String withdrawalCharges;
	@GsonExclusionDeserializer
	private String withdrawalNetAmount;
	@GsonExclusionSerializer
	private WalletCardDAO creditDebitCard;
	@GsonExclusionSerializer
	private String identificationImage;
	/**
	 * bankName and bankId are independent; setting the ID never fills in the name.
	 */
	@GsonExclusionDeserializer
	private String bankName;
	private String accountNo;
	private String accountName;
	private int bankId;
	@GsonExclusionSerializer
	private GeoLocationInfoDAO geoLocationInfo;

	public WithdrawalDetailDAO() {
	
		initChannelTypeId();
	}

	/**
	 * Despite its name it sets only bankId, so a new withdrawal returns -1 from getBankId(), while
	 * a new WalletCardDAO returns 0.
	 */
	private void initChannelTypeId() {
	
		bankId = -1;
	}

	public String getAccountName() {
	
		return accountName;
	}

	public String getAccountNo() {
	
		return accountNo;
	}

	public int getBankId() {
	
		return bankId;
	}

	public String getBankName() {
	
		return bankName;
	}

	/**
	 * Returns the stored WalletCardDAO itself, so changes made through it show in this object.
	 */
	public WalletCardDAO getCreditDebitCard() {
	
		return creditDebitCard;
	}
	
	public GeoLocationInfoDAO getGeoLocationInfo(){
		
		return geoLocationInfo;
	}

	public String getIdentificationImage() {
	
		return identificationImage;
	}

	public String getWithdrawalCharges() {
	
		return withdrawalCharges;
	}

	public String getWithdrawalMaxAmount() {
	
		return withdrawalMaxAmount;
	}

	public String getWithdrawalNetAmount() {
	
		return withdrawalNetAmount;
	}
	
	public void setAccountName(String accountName) {
	
		this.accountName = accountName;
	}

	public void setAccountNo(String accountNo) {
	
		this.accountNo = accountNo;
	}

	public void setBankId(int bankId) {
	
		this.bankId = bankId;
	}

	public void setBankName(String bankName) {
	
		this.bankName = bankName;
	}

	public void setCreditDebitCard(WalletCardDAO creditDebitCard) {
	
		this.creditDebitCard = creditDebitCard;
	}
	
	public void setGeoLocationInfo(GeoLocationInfoDAO geoLocationInfo){
		
		this.geoLocationInfo = geoLocationInfo;
	}

	public void setIdentificationImage(String identificationImage) {
	
		this.identificationImage = identificationImage;
	}

	public void setWithdrawalCharges(String withdrawalCharges) {
	
		this.withdrawalCharges = withdrawalCharges;
	}

	public void setWithdrawalMaxAmount(String withdrawalMaxAmount) {
	
		this.withdrawalMaxAmount = withdrawalMaxAmount;
	}

	public void setWithdrawalNetAmount(String withdrawalNetAmount) {
	
		this.withdrawalNetAmount = withdrawalNetAmount;
	}
}
