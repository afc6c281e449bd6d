/*
 * Holds one wallet card's details as a serializable value object passed around the SDK, with plain
 * getters and setters over each field. The constructor that takes a WalletCardDAO copies that
 * record field by field. It turns each numeric type or status id into an enum through that enum's
 * fromId, and it stamps lastEditedDateTime with the current time. Objects built with the no-arg
 * constructor are filled through the setters instead. Amounts, limits and dates stay as the
 * strings received, and nothing here parses or checks them. The one setter with logic,
 * setWalletAgentCardStatus, maps a status name onto WalletAgentCardStatus.
 */
package my.com.elnefen.SSMobileWalletSDK.vo.innerVo;

import java.io.Serializable;
import java.util.Calendar;

import my.com.elnefen.SSMobileWalletCore.common.SSMobileWalletCoreEnumType.CardAccountType;
import my.com.elnefen.SSMobileWalletCore.common.SSMobileWalletCoreEnumType.CardOrientationType;
import my.com.elnefen.SSMobileWalletCore.common.SSMobileWalletCoreEnumType.CardStatusType;
import my.com.elnefen.SSMobileWalletCore.common.SSMobileWalletCoreEnumType.CardType;
import my.com.elnefen.SSMobileWalletCore.common.SSMobileWalletCoreEnumType.SchemeCardType;
import my.com.elnefen.SSMobileWalletCore.common.SSMobileWalletCoreEnumType.UserType;
import my.com.elnefen.SSMobileWalletCore.common.SSMobileWalletCoreEnumType.WalletAgentCardStatus;
import my.com.elnefen.SSMobileWalletCore.service.dao.WalletCardDAO;

/**
 * @file    SSWalletCardVO.java
 */
public class SSWalletCardVO implements Serializable
{
    /**
     * Copied from the DAO as text; nothing in this class checks that it is set, non-empty or
     * unique among cards.
     */
    private String                      cardId;
    private String                      cardName;
    private String                      cardNumber;
    /**
     * Kept as a string, so any sum or comparison needs the caller to parse it first; the same
     * holds for creditLimit, frozenBalance, currentLimit, minAmountLimit, maxAmountLimit and
     * newSpendingLimit.
     */
    private String                      cardBalance;
    /**
     * Filled by the DAO constructor through CardAccountType.fromId on the DAO's numeric account
     * type id.
     */
    private CardAccountType             cardAccountType;
    private String                      cardHolderName;
    private String                      cardImage;
    /**
     * Boolean fields named with an is prefix get accessors that drop it, so this one is read by
     * isDefaultCard and written by setDefaultCard, and bean tools see the property name
     * defaultCard.
     */
    private boolean                     isDefaultCard;
    private String                      profileId;
    private CardType                    cardType;
    private CardStatusType              cardStatusType;
    /**
     * Status of the wallet account, typed with the same CardStatusType enum as cardStatusType but
     * converted from its own DAO id, so the two can differ.
     */
    private CardStatusType              walletAccountStatusType;
    private String                      expiryDate;
    private String                      creditLimit;
    private String                      issuingBankName;
    private String                      cardSerialNo;
    private boolean                     isSharedBalance;
    private String                      cvv;
    private int                         bankId;
    /**
     * Milliseconds since the epoch. The DAO constructor sets it to the moment the object is built,
     * not to any time held in the DAO. It stays 0 when the no-arg constructor is used or the DAO
     * is null.
     */
    private long                        lastEditedDateTime;
    private String                      issuedDate;
    /**
     * The DAO constructor fills this from getLinkedDateTime as-is, so no formatting happens in
     * this class despite the field name.
     */
    private String                      linkedDateTimeFormatted;
    private String                      frozenBalance;
    /**
     * Held as an int here, while SSWalletProfileVO keeps its issueCardId as text, so moving the
     * value between the two needs a conversion.
     */
    private int                         issueCardId;
    private boolean                     isPreIssueCard;
    private String                      walletAccountNo;
    private boolean                     isBindCardCharge;
    private int                         cardOrderId;
    private String                      companyName;
    private String                      cardDesc;
    private String                      cardCreatedDate;
    private String                      tncURL;
    private SchemeCardType              schemeCardType;
    /**
     * Read with getCardOrientationTypeId and written with setCardOrientationTypeId; both pass the
     * enum value itself, not a numeric id.
     */
    private CardOrientationType         cardOrientationType;
    /**
     * Copied from the DAO; setCardName does not enforce this limit, so any length check on a new
     * card name falls to the caller.
     */
    private int                         maxCardNameCharacters;
    private boolean                     isCompanyNameEnabled;
    private boolean                     isCustomerIdEnabled;
    /**
     * Unlike the neighbouring flags this field has no is prefix, yet its accessors,
     * isCustomerOptionalFieldEnabled and setCustomerOptionalFieldEnabled, follow the same naming
     * as theirs.
     */
    private boolean                     customerOptionalFieldEnabled;
    /**
     * Starts as true, so a card built with the no-arg constructor, or from a null DAO, reports
     * Paywave as enabled until setPaywaveEnabled is called; the DAO constructor overwrites it with
     * the DAO's value.
     */
    private boolean                     isPaywaveEnabled = true;
    /**
     * The explicit false here and on isOverseaEnabled matches Java's default for boolean, and the
     * DAO constructor overwrites both.
     */
    private boolean                     isNon3DSEnabled = false;
    private boolean                     isOverseaEnabled = false;
    /**
     * Holds a UserType enum despite the Id suffix; the DAO constructor converts the DAO's numeric
     * id with UserType.fromId.
     */
    private UserType                    actionByUserLevelId;
    private boolean                     isEnabledP2P;
    private boolean                     isHCESupported;
    private boolean                     isHCEEnable;
    private String                      currentLimit;
    private String                      minAmountLimit;
    private String                      maxAmountLimit;
    private String                      lastUpdatedDate;
    private boolean                     isSaveAsFavourite;
    private boolean                     isFavouriteCardTopUp;
    /**
     * The DAO constructor does not fill this field, so it stays null until setNewSpendingLimit is
     * called. The same holds for isSaveAsFavourite, isFavouriteCardTopUp, isBindCardCharge,
     * customerId, customerOptionalField, isCardUpdating and the three wallet agent fields.
     */
    private String                      newSpendingLimit;
    // Digitization wallet agent card fields
    private String                              walletAgentCardId;
    /**
     * Written only by setWalletAgentCardStatus from a status name, so it stays null until a
     * recognised name is passed.
     */
    private WalletAgentCardStatus               walletAgentCardStatus;
    private String                              walletDigitizedCardPan;
    private String customerId;
    private String customerOptionalField;
    private boolean isCardUpdating;
    
    /**
     * Leaves every field at its Java default except the three flags that have initialisers, so a
     * fresh object reads isPaywaveEnabled as true and every string and enum as null until the
     * setters fill them.
     */
    public SSWalletCardVO()
    {
        
    }
    
    public UserType getActionByUserLevelId()
    {
        return actionByUserLevelId;
    }

    public int getBankId()
    {
        return bankId;
    }

    public CardAccountType getCardAccountType()
    {
        return cardAccountType;
    }

    public String getCardBalance()
    {
        return cardBalance;
    }

    public String getCardCreatedDate()
    {
        return cardCreatedDate;
    }

    public String getCardDesc()
    {
        return cardDesc;
    }

    public String getCardHolderName()
    {
        return cardHolderName;
    }

    public String getCardId()
    {
        return cardId;
    }

    public String getCardImage()
    {
        return cardImage;
    }

    public String getCardName()
    {
        return cardName;
    }

    public String getCardNumber()
    {
        return cardNumber;
    }

    public int getCardOrderId()
    {
        return cardOrderId;
    }

    /**
     * Returns the cardOrientationType field; the getter's name does not match the field's.
     */
    public CardOrientationType getCardOrientationTypeId()
    {
        return cardOrientationType;
    }

    public String getCardSerialNo()
    {
        return cardSerialNo;
    }

    public CardStatusType getCardStatusType()
    {
        return cardStatusType;
    }

    public CardType getCardType()
    {
        return cardType;
    }

    public String getCompanyName()
    {
        return companyName;
    }

    public String getCreditLimit()
    {
        return creditLimit;
    }

    public String getCurrentLimit()
    {
        return currentLimit;
    }

    public String getCustomerId() {
        return customerId;
    }

    public String getCustomerOptionalField() {
        return customerOptionalField;
    }

    public String getCvv()
    {
        return cvv;
    }

    public String getExpiryDate()
    {
        return expiryDate;
    }
    
    public String getFrozenBalance()
    {
        return frozenBalance;
    }

    public int getIssueCardId()
    {
        return issueCardId;
    }

    public String getIssuedDate()
    {
        return issuedDate;
    }

    public String getIssuingBankName()
    {
        return issuingBankName;
    }

    public long getLastEditedDateTime() {
        return lastEditedDateTime;
    }

    public String getLastUpdatedDate() {
        return lastUpdatedDate;
    }

    public String getLinkedDateTimeFormatted()
    {
        return linkedDateTimeFormatted;
    }

    public String getMaxAmountLimit()
    {
        return maxAmountLimit;
    }

    public int getMaxCardNameCharacters()
    {
        return maxCardNameCharacters;
    }

    public String getMinAmountLimit()
    {
        return minAmountLimit;
    }

    public String getNewSpendingLimit() {
        return newSpendingLimit;
    }
    
    public String getProfileId()
    {
        return profileId;
    }
    
    public SchemeCardType getSchemeCardType() {
        return schemeCardType;
    }

    public String getTncURL()
    {
        return tncURL;
    }

    public String getWalletAccountNo()
    {
        return walletAccountNo;
    }

    public CardStatusType getWalletAccountStatusType()
    {
        return walletAccountStatusType;
    }

    public String getWalletAgentCardId()
    {
        return walletAgentCardId;
    }

    public WalletAgentCardStatus getWalletAgentCardStatus()
    {
        return walletAgentCardStatus;
    }

    public String getWalletDigitizedCardPan()
    {
        return walletDigitizedCardPan;
    }

    public boolean isBindCardCharge()
    {
        return isBindCardCharge;
    }

    public boolean isCardUpdating() {
        return isCardUpdating;
    }

    public boolean isCompanyNameEnabled()
    {
        return isCompanyNameEnabled;
    }

    public boolean isCustomerIdEnabled() {
        return isCustomerIdEnabled;
    }

    public boolean isCustomerOptionalFieldEnabled() {
        return customerOptionalFieldEnabled;
    }

    public boolean isDefaultCard()
    {
        return isDefaultCard;
    }

    public boolean isEnabledP2P() {
        return isEnabledP2P;
    }

    public boolean isFavouriteCardTopUp()
    {
        return isFavouriteCardTopUp;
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

    public boolean isPaywaveEnabled() {
        return isPaywaveEnabled;
    }

    public boolean isPreIssueCard()
    {
        return isPreIssueCard;
    }

    public boolean isSaveAsFavourite()
    {
        return isSaveAsFavourite;
    }

    public boolean isSharedBalance()
    {
        return isSharedBalance;
    }

    public void setActionByUserLevelId(UserType actionByUserLevelId) {
        this.actionByUserLevelId = actionByUserLevelId;
    }

    public void setBankId(int bankId) {
        this.bankId = bankId;
    }

    public void setBindCardCharge(boolean isBindCardCharge) {
        this.isBindCardCharge = isBindCardCharge;
    }

    public void setCardAccountType(CardAccountType cardAccountType) {
        this.cardAccountType = cardAccountType;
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

    public void setCardOrientationTypeId(CardOrientationType cardOrientationType) {
        this.cardOrientationType = cardOrientationType;
    }

    public void setCardSerialNo(String cardSerialNo) {
        this.cardSerialNo = cardSerialNo;
    }

    public void setCardStatusType(CardStatusType cardStatusType) {
        this.cardStatusType = cardStatusType;
    }

    public void setCardType(CardType cardType) {
        this.cardType = cardType;
    }

    public void setCardUpdating(boolean isCardUpdating) {
        this.isCardUpdating = isCardUpdating;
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
    
    public void setFavouriteCardTopUp(boolean isFavouriteCardTopUp)
    {
        this.isFavouriteCardTopUp = isFavouriteCardTopUp;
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

    public void setLastEditedDateTime(long lastEditedDateTime) {
        this.lastEditedDateTime = lastEditedDateTime;
    }

    public void setLastUpdatedDate(String lastUpdatedDate) {
        this.lastUpdatedDate = lastUpdatedDate;
    }

    public void setLinkedDateTimeFormatted(String linkedDateTimeFormatted) {
        this.linkedDateTimeFormatted = linkedDateTimeFormatted;
    }

    public void setMaxAmountLimit(String maxAmountLimit) {
        this.maxAmountLimit = maxAmountLimit;
    }

    public void setMaxCardNameCharacters(int maxCardNameCharacters) {
        this.maxCardNameCharacters = maxCardNameCharacters;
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

    public void setOverseaEnabled(boolean isOverseaEnabled) {
        this.isOverseaEnabled = isOverseaEnabled;
    }

    public void setPaywaveEnabled(boolean isPaywaveEnabled) {
        this.isPaywaveEnabled = isPaywaveEnabled;
    }

    public void setPreIssueCard(boolean isPreIssueCard) {
        this.isPreIssueCard = isPreIssueCard;
    }

    public void setProfileId(String profileId) {
        this.profileId = profileId;
    }

    public void setSaveAsFavourite(boolean isSaveAsFavourite)
    {
        this.isSaveAsFavourite = isSaveAsFavourite;
    }
    
    /**
     * Writes schemeCardType; read it back with getSchemeCardType, since no getter named
     * getSchemeCardTypeId exists.
     */
    public void setSchemeCardTypeId(SchemeCardType schemeCardType) {
        this.schemeCardType = schemeCardType;
    }

    public void setSharedBalance(boolean isSharedBalance) {
        this.isSharedBalance = isSharedBalance;
    }

    public void setTncURL(String tncURL) {
        this.tncURL = tncURL;
    }

    public void setWalletAccountNo(String walletAccountNo) {
        this.walletAccountNo = walletAccountNo;
    }

    public void setWalletAccountStatusType(CardStatusType walletAccountStatusType) {
        this.walletAccountStatusType = walletAccountStatusType;
    }

    public void setWalletAgentCardId(String walletAgentCardId) {
        this.walletAgentCardId = walletAgentCardId;
    }

    /**
     * Maps a status name to WalletAgentCardStatus by exact, case-sensitive match on TERMINATED,
     * INACTIVE, SUSPENDED or ACTIVE. For example, "ACTIVE" stores WalletAgentCardStatus.ACTIVE,
     * while "active" matches no case and leaves the earlier value in place. Unlike the other
     * setters it takes a String, not the enum its getter returns.
     */
    public void setWalletAgentCardStatus(String walletAgentCardStatus) {
        // A switch on a String first calls its hashCode, so a null argument throws
        // NullPointerException before any case is tried. A name that matches no case falls
        // through, because there is no default branch, and changes nothing.
        switch(walletAgentCardStatus) {
            case "TERMINATED":
                this.walletAgentCardStatus = WalletAgentCardStatus.TERMINATED;
                break;
            case "INACTIVE":
                this.walletAgentCardStatus = WalletAgentCardStatus.INACTIVE;
                break;
            case "SUSPENDED":
                this.walletAgentCardStatus = WalletAgentCardStatus.SUSPENDED;
                break;
            case "ACTIVE":
                this.walletAgentCardStatus = WalletAgentCardStatus.ACTIVE;
                break;
        }        
    }

    public void setWalletDigitizedCardPan(String walletDigitizedCardPan) {
        this.walletDigitizedCardPan = walletDigitizedCardPan;
    }

    /**
     * Builds the card from a DAO record. A null DAO is accepted and gives an object equal in
     * content to the no-arg constructor's, with lastEditedDateTime left at 0.
     */
    public SSWalletCardVO(WalletCardDAO obj)
    {
        // Every copy and the timestamp sit inside this check, so with a null DAO none of them run.
        if (obj != null){
            this.cardId                      = obj.getCardId();
            this.cardName                    = obj.getCardName();
            this.cardNumber                  = obj.getCardNumber();
            this.cardBalance                 = obj.getCardBalance();
            // Each numeric DAO id becomes an enum through that enum's fromId. The same step serves
            // cardType, both status fields, schemeCardType, cardOrientationType and
            // actionByUserLevelId.
            this.cardAccountType             = CardAccountType.fromId(obj.getCardAccountTypeId());
            this.cardHolderName              = obj.getCardHolderName();
            this.cardImage                   = obj.getCardImage();
            this.isDefaultCard               = obj.isDefaultCard();
            this.profileId                   = obj.getProfileId();
            this.cardType                    = CardType.fromId(obj.getCardTypeId());
            this.cardStatusType              = CardStatusType.fromId(obj.getCardStatusTypeId());
            this.walletAccountStatusType     = CardStatusType.fromId(obj.getWalletAccountStatusTypeId());
            this.expiryDate                  = obj.getExpiryDate();
            this.creditLimit                 = obj.getCreditLimit();
            this.issuingBankName             = obj.getIssuingBankName();
            this.cardSerialNo                = obj.getCardSerialNo();
            this.isSharedBalance             = obj.isSharedBalance();
            this.cvv                         = obj.getCvv();
            this.bankId                      = obj.getBankId();
            this.issuingBankName             = obj.getIssuingBankName();
            // The DAO's raw linked date-time string goes into linkedDateTimeFormatted unchanged.
            this.linkedDateTimeFormatted     = obj.getLinkedDateTime();
            this.frozenBalance               = obj.getFrozenBalance();
            this.issueCardId                 = obj.getIssueCardId();
            this.isPreIssueCard              = obj.isPreIssueCard();
            this.walletAccountNo             = obj.getWalletAccountNo();
            this.cardOrderId                 = obj.getCardOrderId();
            this.companyName                 = obj.getCompanyName();
            this.cardDesc                    = obj.getCardDesc();
            this.cardCreatedDate             = obj.getCardCreatedDate();
            this.tncURL                      = obj.getTncURL();
            this.schemeCardType              = SchemeCardType.fromId(obj.getSchemeCardTypeId());
            this.cardOrientationType         = CardOrientationType.fromId(obj.getCardOrientationTypeId());
            this.maxCardNameCharacters       = obj.getMaxCardNameCharacters();
            this.isCompanyNameEnabled        = obj.isCompanyNameEnabled();
            this.isCustomerIdEnabled         = obj.isCustomerIdEnabled();
            this.customerOptionalFieldEnabled= obj.isCustomerOptionalFieldEnabled();
            this.isPaywaveEnabled            = obj.isPaywaveEnabled();
            this.isNon3DSEnabled             = obj.isNon3DSEnabled();
            this.isOverseaEnabled            = obj.isOverseaEnabled();
            this.actionByUserLevelId         = UserType.fromId(obj.getActionByUserLevelId());
            this.isEnabledP2P                = obj.isEnabledP2P();
            this.isHCESupported              = obj.isHCESupported();
            this.isHCEEnable                 = obj.isHCEEnable();
            this.currentLimit                = obj.getCurrentLimit();
            this.minAmountLimit              = obj.getMinAmountLimit();
            this.maxAmountLimit              = obj.getMaxAmountLimit();
            this.lastUpdatedDate             = obj.getLastUpdatedDate();
        
            // Get the current date and time
            Calendar calendar = Calendar.getInstance();
            // Stamped with the build time, so two objects built from the same DAO at different
            // moments carry different values. getTimeInMillis gives epoch milliseconds, which do
            // not depend on the default time zone that Calendar.getInstance picks up.
            this.setLastEditedDateTime(calendar.getTimeInMillis());
        }
    }
}
