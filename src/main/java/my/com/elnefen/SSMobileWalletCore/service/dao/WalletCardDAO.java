/*
 * Holds one wallet card's data as a mutable bean: numeric type and status IDs, card and customer
 * identifiers, balances and limits kept as strings, PIN and cipher values, and feature flags. The
 * constructor runs initDefaults, so a new instance starts with five IDs at -1 and Paywave on, and
 * every other field keeps Java's default until its setter is called. Each getter returns its field
 * as stored and each setter overwrites it without checks, so calls can come in any order. Some
 * fields carry one of the two exclusion annotations from the parser package, and no field carries
 * both.
 */
package my.com.elnefen.SSMobileWalletCore.service.dao;

import my.com.elnefen.SSMobileUtilEngine.parser.annotations.GsonExclusionDeserializer;
import my.com.elnefen.SSMobileUtilEngine.parser.annotations.GsonExclusionSerializer;

public class WalletCardDAO {

	/**
	 * Variables
	 */
	@GsonExclusionDeserializer
	private int cardTypeId;
	/**
	 * bankId, cardOrderId, cardOrientationTypeId, schemeCardTypeId and issueCardId are not touched
	 * by initDefaults, so they read 0 until set, while the type and status IDs around them start
	 * at -1.
	 */
	private int bankId;
	private int cardStatusTypeId;
	private int cardOrderId;
	@GsonExclusionDeserializer
	private int cardAccountTypeId;
	private int cardOrientationTypeId;
	private int schemeCardTypeId;
	private int walletAccountStatusTypeId;
	/**
	 * This is an int here, but WalletProfileDAO holds its issueCardId as a String, so moving the
	 * value between the two classes needs a conversion.
	 */
	private int issueCardId;

	private String cardId;
	private String cardNumber;// customer Friendly Card Number
	private String cardPAN; // service backEnd Card Number
	/**
	 * pan is a third card-number field besides cardNumber and cardPAN; no method in this class
	 * fills one from another, so each must be set on its own.
	 */
	private String pan;
	private String cvv;
	private String cardSerialNo;
	private String cardName;
	private String profileId;
	private String customerId;
	private String expiryDate;
	private String cardCreatedDate;
	private String cardHolderName;
	/**
	 * frozenBalance and cardBalance carry the deserializer exclusion, while creditLimit and
	 * currentLimit below carry none; all four are strings that this class never parses, so their
	 * number format is whatever the setter was given.
	 */
	@GsonExclusionDeserializer
	private String frozenBalance;
	@GsonExclusionDeserializer
	private String cardBalance;
	private String creditLimit;
	private String currentLimit;
	@GsonExclusionDeserializer
	private String issuingBankName;
	private String cardDesc;
	@GsonExclusionDeserializer	
	private String cardImage;
	private String cipherCardData;
	/**
	 * newSpendingLimit, maxAmountLimit and minAmountLimit are stored as given and never compared
	 * here, so nothing keeps the minimum at or below the maximum.
	 */
	private String newSpendingLimit;
	private String maxAmountLimit;
	private String minAmountLimit;
	/**
	 * oldCardPIN and cardPIN are independent fields; setting one never changes the other.
	 */
	private String oldCardPIN;
	private String cardPIN;
	private String pinKeyId;
	private String certId;
	private String waAgentTokenId;
	private String cipherKey;
	@GsonExclusionDeserializer
	private String linkedDateTime;
	/**
	 * issuedDate carries the serializer exclusion rather than the deserializer one;
	 * isBindCardCharge and isSaveAsFavourite are the only other fields marked that way.
	 */
	@GsonExclusionSerializer
	private String issuedDate;
	private String lastUpdatedDate;
	private String walletAccountNo;
	private String walletId;
	/**
	 * Flags named with an is prefix have setters without it (setPaywaveEnabled, setBindCardCharge
	 * and so on), so bean-style property names differ from these field names.
	 */
	private boolean isPaywaveEnabled;
	private boolean isNon3DSEnabled;
	private boolean isOverseaEnabled;
	private String companyName;
	private boolean isCompanyNameEnabled;
	private String customerOptionalField;
	/**
	 * This flag lacks the is prefix, yet its getter is isCustomerOptionalFieldEnabled, so it pairs
	 * field and accessor names differently from the flags around it.
	 */
	private boolean customerOptionalFieldEnabled;
	private boolean isCustomerIdEnabled;
	@GsonExclusionDeserializer
	private boolean isSharedBalance;
	@GsonExclusionSerializer
	private boolean isBindCardCharge;
	@GsonExclusionSerializer
	private boolean isSaveAsFavourite;
	private boolean isPreIssueCard;
	@GsonExclusionDeserializer
	private boolean isEnabledP2P;
	@GsonExclusionDeserializer
	private boolean isDefaultCard;
	@GsonExclusionDeserializer
	private boolean isHCESupported;
	@GsonExclusionDeserializer
	private boolean isHCEEnable;
	/**
	 * Starts at 0, and nothing in this class compares it with cardName; setCardName accepts a name
	 * of any length.
	 */
	private int maxCardNameCharacters;
	private String tncURL;
	
	/**
	 * Starts at -1 from initDefaults, like the card type and status IDs.
	 */
	private int actionByUserLevelId;

	/**
	 * Calling initDefaults here gives every instance made with new WalletCardDAO() the same
	 * starting values; without it, the five IDs would read 0 and Paywave would read false.
	 */
	public WalletCardDAO() {
		
		initDefaults();
	}
	
	/**
	 * Sets cardAccountTypeId, cardTypeId, cardStatusTypeId, walletAccountStatusTypeId and
	 * actionByUserLevelId to -1, which Java's int default of 0 never gives; for example, a new
	 * card returns -1 from getCardTypeId() but 0 from getBankId().
	 */
	private void initDefaults() {
		
		cardAccountTypeId = -1;
		cardTypeId = -1;
		cardStatusTypeId = -1;
		walletAccountStatusTypeId = -1;
		actionByUserLevelId = -1;
		isPaywaveEnabled = true;
		// These two assignments equal the boolean default, so isPaywaveEnabled is the only boolean
		// that starts as true.
		isNon3DSEnabled = false;
		isOverseaEnabled = false;
	}
	
	/**
	 * Getters & Setters
	 */
	public int getActionByUserLevelId() {
	
		return actionByUserLevelId;
	}
	public int getBankId() {
	
		return bankId;
	}
	public int getCardAccountTypeId() {
	
		return cardAccountTypeId;
	}
	/**
	 * Returns the balance string exactly as stored, with no formatting; it is null until
	 * setCardBalance runs.
	 */
	public String getCardBalance() {
	
		return cardBalance;
	}
	public String getCardCreatedDate() {
	
		return cardCreatedDate;
	}
	public String getCardDesc() {
	
		return cardDesc;
	}
	public String getCardHolderName() {
		return cardHolderName;
	}
	public String getCardId() {
	
		return cardId;
	}
	public String getCardImage() {
	
		return cardImage;
	}
	public String getCardName() {
	
		return cardName;
	}	
	public String getCardNumber() {
	
		return cardNumber;
	}
	public int getCardOrderId() {
	
		return cardOrderId;
	}
	public int getCardOrientationTypeId() {
	
		return cardOrientationTypeId;
	}
	public String getCardPAN() {
	
		return cardPAN;
	}
	public String getCardPIN() {
	
		return cardPIN;
	}
	public String getCardSerialNo() {
	
		return cardSerialNo;
	}
	/**
	 * Returns -1 on a new instance until setCardStatusTypeId is called.
	 */
	public int getCardStatusTypeId() {
	
		return cardStatusTypeId;
	}
	public int getCardTypeId() {
	
		return cardTypeId;
	}
	public String getCertId() {
	
		return certId;
	}
	public String getCipherCardData() {
	
		return cipherCardData;
	}
	public String getCipherKey() {
	
		return cipherKey;
	}
	public String getCompanyName() {
	
		return companyName;
	}
	public String getCreditLimit() {
	
		return creditLimit;
	}
	public String getCurrentLimit() {
		
		return currentLimit;
	}
	public String getCustomerId() {
	
		return customerId;
	}
	public String getCustomerOptionalField() {
	
		return customerOptionalField;
	}
	public String getCvv() {
	
		return cvv;
	}
	public String getExpiryDate() {
	
		return expiryDate;
	}
	public String getFrozenBalance() {
	
		return frozenBalance;
	}
	public int getIssueCardId() {
	
		return issueCardId;
	}
	public String getIssuedDate() {
	
		return issuedDate;
	}
	public String getIssuingBankName() {
	
		return issuingBankName;
	}
	public String getLastUpdatedDate() {
	
		return lastUpdatedDate;
	}
	public String getLinkedDateTime() {
	
		return linkedDateTime;
	}	
	public String getMaxAmountLimit() {
	
		return maxAmountLimit;
	}
	public String getMinAmountLimit() {
	
		return minAmountLimit;
	}
	public String getNewSpendingLimit() {
	
		return newSpendingLimit;
	}
	public String getOldCardPIN() {
	
		return oldCardPIN;
	}
	public String getPan() {
	
		return pan;
	}
	public String getPinKeyId() {
	
		return pinKeyId;
	}
	public String getProfileId() {
	
		return profileId;
	}
	public int getSchemeCardTypeId() {
	
		return schemeCardTypeId;
	}
	public String getWaAgentTokenId() {
	
		return waAgentTokenId;
	}
	public String getWalletAccountNo() {
	
		return walletAccountNo;
	}
	public int getWalletAccountStatusTypeId() {
	
		return walletAccountStatusTypeId;
	}
	public String getWalletId() {
	
		return walletId;
	}
	public boolean isBindCardCharge() {
	
		return isBindCardCharge;
	}
	public boolean isCompanyNameEnabled() {
	
		return isCompanyNameEnabled;
	}
	public boolean isCustomerIdEnabled() {
	
		return isCustomerIdEnabled;
	}
	/**
	 * Reads customerOptionalFieldEnabled, the only flag field without the is prefix behind an
	 * is-named getter.
	 */
	public boolean isCustomerOptionalFieldEnabled() {
	
		return customerOptionalFieldEnabled;
	}
	public boolean isDefaultCard() {
	
		return isDefaultCard;
	}
	public boolean isEnabledP2P() {
	
		return isEnabledP2P;
	}
	public boolean isHCEEnable() {
		
		return isHCEEnable;
	}
	public boolean isHCESupported() {
		
		return isHCESupported;
	}
	public boolean isNon3DSEnabled() {
		
		return isNon3DSEnabled;
	}
	public boolean isOverseaEnabled() {
		
		return isOverseaEnabled;
	}
	/**
	 * Returns true on a new instance because initDefaults sets it.
	 */
	public boolean isPaywaveEnabled() {
		
		return isPaywaveEnabled;
	}
	public boolean isPreIssueCard() {
	
		return isPreIssueCard;
	}
	public boolean isSaveAsFavourite() {
		
		return isSaveAsFavourite;
	}
	public boolean isSharedBalance() {
		
		return isSharedBalance;
	}
	/**
	 * Accepts any int, including -1, so after a call a value of -1 no longer shows whether the
	 * setter ran.
	 */
	public void setActionByUserLevelId(int actionByUserLevelId) {
	
		this.actionByUserLevelId = actionByUserLevelId;
	}
	public void setBankId(int bankId) {
	
		this.bankId = bankId;
	}
	/**
	 * Writes the field isBindCardCharge; like the other flag setters, its name drops the is
	 * prefix.
	 */
	public void setBindCardCharge(boolean isBindCardCharge) {
	
		this.isBindCardCharge = isBindCardCharge;
	}
	public void setCardAccountTypeId(int cardAccountTypeId) {
	
		this.cardAccountTypeId = cardAccountTypeId;
	}
	public void setCardBalance(String cardBalance) {
	
		this.cardBalance = cardBalance;
	}
	public void setCardCreatedDate(String cardCreatedDate) {
	
		this.cardCreatedDate = cardCreatedDate;
	}
	public void setCardDesc(String cardDesc) {
	
		this.cardDesc = cardDesc;
	}
	public void setCardHolderName(String cardHolderName) {
		
		this.cardHolderName = cardHolderName;
	}
	public void setCardId(String cardId) {
	
		this.cardId = cardId;
	}
	public void setCardImage(String cardImage) {
	
		this.cardImage = cardImage;
	}
	public void setCardName(String cardName) {
	
		this.cardName = cardName;
	}
	public void setCardNumber(String cardNumber) {
	
		this.cardNumber = cardNumber;
	}
	public void setCardOrderId(int cardOrderId) {
	
		this.cardOrderId = cardOrderId;
	}
	public void setCardOrientationTypeId(int cardOrientationTypeId) {
	
		this.cardOrientationTypeId = cardOrientationTypeId;
	}
	public void setCardPAN(String cardPAN) {
	
		this.cardPAN = cardPAN;
	}
	public void setCardPIN(String cardPIN) {
	
		this.cardPIN = cardPIN;
	}
	public void setCardSerialNo(String cardSerialNo) {
	
		this.cardSerialNo = cardSerialNo;
	}
	/**
	 * No range check is made, so any int, including negatives other than -1, is stored.
	 */
	public void setCardStatusTypeId(int cardStatusTypeId) {	
		
		this.cardStatusTypeId = cardStatusTypeId;
	}
	public void setCardTypeId(int cardTypeId) {
	
		this.cardTypeId = cardTypeId;
	}
	public void setCertId(String certId) {
	
		this.certId = certId;
	}
	public void setCipherCardData(String cipherCardData) {
	
		this.cipherCardData = cipherCardData;
	}
	public void setCipherKey(String cipherKey) {
	
		this.cipherKey = cipherKey;
	}	
	public void setCompanyName(String companyName) {
	
		this.companyName = companyName;
	}
	public void setCompanyNameEnabled(boolean isCompanyNameEnabled) {
	
		this.isCompanyNameEnabled = isCompanyNameEnabled;
	}
	public void setCreditLimit(String creditLimit) {
	
		this.creditLimit = creditLimit;
	}
	public void setCurrentLimit(String currentLimit) {
	
		this.currentLimit = currentLimit;
	}
	public void setCustomerId(String customerId) {
	
		this.customerId = customerId;
	}
	public void setCustomerIdEnabled(boolean isCustomerIdEnabled) {
	
		this.isCustomerIdEnabled = isCustomerIdEnabled;
	}
	public void setCustomerOptionalField(String customerOptionalField) {
	
		this.customerOptionalField = customerOptionalField;
	}
	/**
	 * Writes customerOptionalFieldEnabled, the flag read by isCustomerOptionalFieldEnabled.
	 */
	public void setCustomerOptionalFieldEnabled(boolean customerOptionalFieldEnabled) {
	
		this.customerOptionalFieldEnabled = customerOptionalFieldEnabled;
	}
	public void setCvv(String cvv) {
	
		this.cvv = cvv;
	}
	public void setDefaultCard(boolean isDefaultCard) {
	
		this.isDefaultCard = isDefaultCard;
	}	
	public void setEnabledP2P(boolean isEnabledP2P) {
	
		this.isEnabledP2P = isEnabledP2P;
	}
	public void setExpiryDate(String expiryDate) {
	
		this.expiryDate = expiryDate;
	}
	public void setFrozenBalance(String frozenBalance) {
	
		this.frozenBalance = frozenBalance;
	}
	public void setHCEEnable(boolean isHCEEnable) {
		
		this.isHCEEnable = isHCEEnable;
	}
	public void setHCESupported(boolean isHCESupported) {
		
		this.isHCESupported = isHCESupported;
	}
	public void setIssueCardId(int issueCardId) {
	
		this.issueCardId = issueCardId;
	}
	public void setIssuedDate(String issuedDate) {
	
		this.issuedDate = issuedDate;
	}
	public void setIssuingBankName(String issuingBankName) {
	
		this.issuingBankName = issuingBankName;
	}
	public void setLastUpdatedDate(String lastUpdatedDate) {
	
		this.lastUpdatedDate = lastUpdatedDate;
	}
	public void setLinkedDateTime(String linkedDateTime) {
	
		this.linkedDateTime = linkedDateTime;
	}
	public void setMaxAmountLimit(String maxAmountLimit) {
	
		this.maxAmountLimit = maxAmountLimit;
	}
	public void setMinAmountLimit(String minAmountLimit) {
	
		this.minAmountLimit = minAmountLimit;
	}
	public void setNewSpendingLimit(String newSpendingLimit) {
	
		this.newSpendingLimit = newSpendingLimit;
	}
	public void setNon3DSEnabled(boolean isNon3DSEnabled) {
	
		this.isNon3DSEnabled = isNon3DSEnabled;
	}
	public void setOldCardPIN(String oldCardPIN) {
	
		this.oldCardPIN = oldCardPIN;
	}
	public void setOverseaEnabled(boolean isOverseaEnabled) {
	
		this.isOverseaEnabled = isOverseaEnabled;
	}
	public void setPan(String pan) {
	
		this.pan = pan;
	}
	public void setPaywaveEnabled(boolean isPaywaveEnabled) {
	
		this.isPaywaveEnabled = isPaywaveEnabled;
	}
	public void setPinKeyId(String pinKeyId) {
	
		this.pinKeyId = pinKeyId;
	}
	public void setPreIssueCard(boolean isPreIssueCard) {
	
		this.isPreIssueCard = isPreIssueCard;
	}
	public void setProfileId(String profileId) {
	
		this.profileId = profileId;
	}
	public void setSaveAsFavourite(boolean isSaveAsFavourite) {
	
		this.isSaveAsFavourite = isSaveAsFavourite;
	}
	public void setSchemeCardTypeId(int schemeCardTypeId) {
	
		this.schemeCardTypeId = schemeCardTypeId;
	}
	public void setSharedBalance(boolean isSharedBalance) {
	
		this.isSharedBalance = isSharedBalance;
	}
	public void setWaAgentTokenId(String waAgentTokenId) {
	
		this.waAgentTokenId = waAgentTokenId;
	}
	public void setWalletAccountNo(String walletAccountNo) {
	
		this.walletAccountNo = walletAccountNo;
	}
	public void setWalletAccountStatusTypeId(int walletAccountStatusTypeId) {
	
		this.walletAccountStatusTypeId = walletAccountStatusTypeId;
	}
	public void setWalletId(String walletId) {
	
		this.walletId = walletId;
	}	
	/**
	 * Returns 0 until setMaxCardNameCharacters is called, because initDefaults leaves this field
	 * alone.
	 */
	public int getMaxCardNameCharacters() {
	return maxCardNameCharacters;
	}
	public void setMaxCardNameCharacters(int maxCardNameCharacters) {
		this.maxCardNameCharacters = maxCardNameCharacters;
	}
	public String getTncURL() {
	
		return tncURL;
	}
	/**
	 * Stores the string as given; its format is not checked.
	 */
	public void setTncURL(String tncURL) {
	
		this.tncURL = tncURL;
	}
}
