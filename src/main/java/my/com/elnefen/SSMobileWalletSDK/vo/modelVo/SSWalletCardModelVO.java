package my.com.elnefen.SSMobileWalletSDK.vo.modelVo;

import java.util.List;

import my.com.elnefen.SSMobileWalletCore.common.SSMobileWalletCoreEnumType;
import my.com.elnefen.SSMobileWalletSDK.vo.innerVo.SSAddressVO;
import my.com.elnefen.SSMobileWalletSDK.vo.innerVo.SSUserProfileVO;
import my.com.elnefen.SSMobileWalletSDK.vo.innerVo.SSWalletCardVO;

//----------------------------------------------------------------------------------
/**
 *          This is wallet card model class
 *					
 */

//----------------------------------------------------------------------------------
public class SSWalletCardModelVO extends SSResponseVO
{
    // Private member variables
    private List<SSWalletCardVO> walletCardList;
    /**
     * SSBillPaymentDetailVO is not imported, so Java resolves it from this same package. Moving
     * either class to another package needs an import.
     */
    private List<SSBillPaymentDetailVO> billPaymentList;
    private SSWalletCardVO selectedWalletCard;
    /**
     * Set to -1 in initDefaults so that an unset count differs from a real count of zero.
     */
    private int totalWalletCardCount;
    /**
     * The ids are plain strings. Duplicates and nulls are not filtered here.
     */
    private List<String> selectedWalletCardIdList;
    private List<SSUserProfileVO> supplementaryProfileList;
    private String supplementWalletId;
    private SSUserProfileVO userProfileVO;
    private String mobileNo;
    private boolean allowIssueCard;
    /**
     * Unlike totalWalletCardCount, this count has no sentinel and starts at 0. So 0 can mean
     * either not set or no prepaid cards.
     */
    private int totalPrepaidCard;
    /**
     * Charges, the e-money limit and the reward amounts are strings stored as given. This class
     * does not parse them, so "5.00" and "5" are kept as different values.
     */
    private String cardReplacementCharges;
    private String emoneyMaxAmount;
    private List<SSWalletCardVO> issueNewCardList;
    /**
     * Null until set. A switch on a null enum throws NullPointerException.
     */
    private SSMobileWalletCoreEnumType.CDCVMPinStatusType cdcvmPinStatus;
    /**
     * Primitive flags start false and cannot be null.
     */
    private boolean isWebCdcvmBlocked;
    private String referrerRewardAmount;
    private String refereeRewardAmount;
    private boolean isRefreshAll;
    /**
     * Separate from the field of the same name in SSTopUpModelVO. Nothing in either class copies
     * one list into the other.
     */
    private List<SSWalletCardVO> topUpFavouriteCardList;
    private List<SSBillPaymentDetailVO> billPaymentFavouriteList;
    private String  partnerCode;
    private String  pendingOobId;
    /**
     * accountSettingsTypeValue defaults to false even while accountSettingsTypeId is null, so
     * false alone does not show that a setting was received.
     */
    private SSMobileWalletCoreEnumType.AccountSettingsType accountSettingsTypeId;
    private boolean accountSettingsTypeValue;

    /**
     * Null until setDeliveryAddress is called.
     */
    private SSAddressVO deliveryAddress;

    // ---------------------------------------------------------------------------------
    // Summary: constructor
    //
    // Returns: none
    //
    public SSWalletCardModelVO()
    {
        // initDefaults is private and runs after the SSResponseVO constructor, so subclasses
        // cannot change the -1 default.
        super();

        // set initial defaults
        initDefaults();
    }

    // ---------------------------------------------------------------------------------
    // Summary: init
    //
    // Returns:
    //
    // set initial default values
    //
    private void initDefaults()
    {
        // -1 is the only non-Java default in this class. Every other field keeps null, false or 0.
        this.totalWalletCardCount = -1; // initial default

    }

    // ---------------------------------------------------------------------------------
    // Summary: getter
    //
    // Returns: the List of WalletCards
    //
    public List<SSWalletCardVO> getWalletCardList() {

        // Returns the same list that was set, not a copy, so edits by a caller change the model's
        // list. Null until set.
        return walletCardList;
    }

    // ---------------------------------------------------------------------------------
    // Summary: setter 
    //					
    // Returns: none
    //	
    public void setWalletCardList(List<SSWalletCardVO> cardList) {

        walletCardList = cardList;
    }

    // ---------------------------------------------------------------------------------
    // Summary: getter 
    //					
    // Returns: the list of bill payment details
    //	
    public List<SSBillPaymentDetailVO> getBillPaymentList()
    {
        return billPaymentList;
    }

    // ---------------------------------------------------------------------------------
    // Summary: setter 
    //					
    // Returns: none
    //	
    public void setBillPaymentList(List<SSBillPaymentDetailVO> billPaymentList)
    {
        this.billPaymentList = billPaymentList;
    }

    // ---------------------------------------------------------------------------------
    // Summary: totalWalletCardCount getter
    //
    // Returns: the total wallet count
    //
    public int getTotalWalletCardCount() {

        // Returns -1 if setTotalWalletCardCount was never called. The setter accepts any int
        // without checking.
        return totalWalletCardCount;
    }

    // ---------------------------------------------------------------------------------
    // Summary: totalWalletCardCount setter
    //
    // Returns: none
    //
    public void setTotalWalletCardCount(int totalWalletCount) {

        this.totalWalletCardCount = totalWalletCount;
    }

    // ---------------------------------------------------------------------------------
    // Summary: selectedWalletCard getter
    //
    // Returns: the selected WalletCard object
    //
    public SSWalletCardVO getSelectedWalletCard() {

        return selectedWalletCard;
    }

    // ---------------------------------------------------------------------------------
    // Summary: selectedWalletCard setter
    //
    // Returns: none
    //
    public void setSelectedWalletCard(SSWalletCardVO selectedWalletCard) {

        this.selectedWalletCard = selectedWalletCard;
    }

    // ---------------------------------------------------------------------------------
    // Summary: getter
    //
    // Returns: the list of Wallet CardIds
    //
    public List<String> getSelectedWalletCardIdList() {

        // Returns the caller's list as stored. No copy is made and no ids are validated.
        return selectedWalletCardIdList;
    }

    // ---------------------------------------------------------------------------------
    // Summary: setter
    //
    // Returns: none
    //
    public void setSelectedWalletCardIdList(List<String> selectedWalletCardIdList) {

        this.selectedWalletCardIdList = selectedWalletCardIdList;
    }

    // ---------------------------------------------------------------------------------
    // Summary: getter
    //
    // Returns: List of SSUserProfileVO
    //
    public List<SSUserProfileVO> getSupplementaryProfileList() {

        return supplementaryProfileList;
    }

    // ---------------------------------------------------------------------------------
    // Summary: setter
    //
    // Returns: none
    //
    public void setSupplementaryProfileList(List<SSUserProfileVO> supplementaryProfileList) {

        this.supplementaryProfileList = supplementaryProfileList;
    }

    // ---------------------------------------------------------------------------------
    // Summary: getter
    //
    // Returns: the SSUserProfileVO object
    //
    public SSUserProfileVO getUserProfileVO()
    {
        return userProfileVO;
    }

    // ---------------------------------------------------------------------------------
    // Summary: setter
    //
    // Returns: none
    //
    public void setUserProfileVO(SSUserProfileVO userProfileVO)
    {
        this.userProfileVO = userProfileVO;
    }

    // ---------------------------------------------------------------------------------
    // Summary: getter
    //
    // Returns: the supplement wallet id string
    //
    public String getSupplementWalletId() {

        return supplementWalletId;
    }

    // ---------------------------------------------------------------------------------
    // Summary: setter
    //
    // Returns: none
    //
    public void setSupplementWalletId(String supplementWalletId) {

        this.supplementWalletId = supplementWalletId;
    }

    // ---------------------------------------------------------------------------------
    // Summary: getter
    //
    // Returns: the mobil No string
    //
    public String getMobileNo() {

        return mobileNo;
    }

    // ---------------------------------------------------------------------------------
    // Summary: setter
    //
    // Returns: none
    //
    public void setMobileNo(String mobileNo) {

        this.mobileNo = mobileNo;
    }

    // ---------------------------------------------------------------------------------
    // Summary: getter
    //
    // Returns: the boolean allow issue card
    //
    public boolean isAllowIssueCard() {

        return allowIssueCard;
    }

    // ---------------------------------------------------------------------------------
    // Summary: setter
    //
    // Returns: none
    //
    public void setAllowIssueCard(boolean allowIssueCard)
    {

        this.allowIssueCard = allowIssueCard;
    }

    // ---------------------------------------------------------------------------------
    // Summary: getter
    //
    // Returns: the total prepaid card
    //
    public int getTotalPrepaidCard() {

        // Returns 0 if setTotalPrepaidCard was never called.
        return totalPrepaidCard;
    }

    // ---------------------------------------------------------------------------------
    // Summary: setter
    //
    // Returns: none
    //
    public void setTotalPrepaidCard(int totalPrepaidCard) {

        this.totalPrepaidCard = totalPrepaidCard;
    }

    // ---------------------------------------------------------------------------------
    // Summary: getter
    //
    // Returns: the card replacement charges
    //
    public String getCardReplacementCharges() {

        return cardReplacementCharges;
    }

    // ---------------------------------------------------------------------------------
    // Summary: setter
    //
    // Returns: none
    //
    public void setCardReplacementCharges(String cardReplacementCharges) {

        this.cardReplacementCharges = cardReplacementCharges;
    }

    // ---------------------------------------------------------------------------------
    // Summary: getter
    //
    // Returns: the emoneyMaxAmount
    //
    public String getEmoneyMaxAmount() {

        return emoneyMaxAmount;
    }

    // ---------------------------------------------------------------------------------
    // Summary: setter
    //
    // Returns: none
    //
    public void setEmoneyMaxAmount(String emoneyMaxAmount) {

        this.emoneyMaxAmount = emoneyMaxAmount;
    }

    // ---------------------------------------------------------------------------------
    // Summary: getter
    //
    // Returns: the List of SSWalletCardVO
    //
    public List<SSWalletCardVO> getIssueNewCardList() {

        return issueNewCardList;
    }

    // ---------------------------------------------------------------------------------
    // Summary: setter
    //
    // Returns: none
    //
    public void setIssueNewCardList(List<SSWalletCardVO> issueNewCardList) {

        this.issueNewCardList = issueNewCardList;
    }

    // ---------------------------------------------------------------------------------
    // Summary: getter
    //
    // Returns: the delivery address object
    //
    public SSAddressVO getDeliveryAddress() {

        return deliveryAddress;
    }

    // ---------------------------------------------------------------------------------
    // Summary: setter
    //
    // Returns: none
    //
    public void setDeliveryAddress(SSAddressVO deliveryAddress) {

        this.deliveryAddress = deliveryAddress;
    }

    // ---------------------------------------------------------------------------------
    // Summary: getter
    //
    // Returns: the CDCVM pin status type
    //
    public SSMobileWalletCoreEnumType.CDCVMPinStatusType getCdcvmPinStatus() {

        return cdcvmPinStatus;
    }

    // ---------------------------------------------------------------------------------
    // Summary: setter
    //
    // Returns: none
    //
    public void setCdcvmPinStatus(SSMobileWalletCoreEnumType.CDCVMPinStatusType cdcvmPinStatus) {

        this.cdcvmPinStatus = cdcvmPinStatus;
    }

    // ---------------------------------------------------------------------------------
    // Summary: getter
    //
    // Returns: true if webCdcvmBlocked, otherise false
    //
    public boolean isWebCdcvmBlocked()
    {
        return isWebCdcvmBlocked;
    }

    // ---------------------------------------------------------------------------------
    // Summary: setter
    //
    // Returns: none
    //
    public void setWebCdcvmBlocked(boolean webCdcvmBlocked)
    {
        isWebCdcvmBlocked = webCdcvmBlocked;
    }

    // ---------------------------------------------------------------------------------
    // Summary: getter
    //
    // Returns: the referrer rewards amount
    //
    public String getReferrerRewardAmount() {

        return referrerRewardAmount;
    }

    // ---------------------------------------------------------------------------------
    // Summary: setter
    //
    // Returns: none
    //
    public void setReferrerRewardAmount(String referrerRewardAmount) {

        this.referrerRewardAmount = referrerRewardAmount;
    }

    // ---------------------------------------------------------------------------------
    // Summary: getter
    //
    // Returns: the referee rewards amount
    //
    public String getRefereeRewardAmount() {

        return refereeRewardAmount;
    }

    // ---------------------------------------------------------------------------------
    // Summary: setter
    //
    // Returns: none
    //
    public void setRefereeRewardAmount(String refereeRewardAmount) {

        this.refereeRewardAmount = refereeRewardAmount;
    }

    // ---------------------------------------------------------------------------------
    // Summary: getter 
    //					
    // Returns: true if refresh all, otherwise false
    //	
    public boolean isRefreshAll() {

        return isRefreshAll;
    }

    // ---------------------------------------------------------------------------------
    // Summary: setter 
    //					
    // Returns: none
    //	
    public void setRefreshAll(boolean refreshAll) {

        isRefreshAll = refreshAll;
    }

    // ---------------------------------------------------------------------------------
    // Summary: getter 
    //
    // Returns: the list of top up favourite cards
    //
    public List<SSWalletCardVO> getTopUpFavouriteCardList() {

        return topUpFavouriteCardList;
    }


    // ---------------------------------------------------------------------------------
    // Summary: setter 
    //					
    // Returns: none
    //	
    public void setTopUpFavouriteCardList(List<SSWalletCardVO> topUpFavouriteCardList) {

        this.topUpFavouriteCardList = topUpFavouriteCardList;
    }

    // ---------------------------------------------------------------------------------
    // Summary: getter 
    //					
    // Returns: the bill favourite list
    //	
    public List<SSBillPaymentDetailVO> getBillPaymentFavouriteList() {

        return billPaymentFavouriteList;
    }

    // ---------------------------------------------------------------------------------
    // Summary: setter 
    //					
    // Returns: none
    //	
    public void setBillPaymentFavouriteList(List<SSBillPaymentDetailVO> billPaymentFavouriteList) {

        this.billPaymentFavouriteList = billPaymentFavouriteList;
    }


    // ---------------------------------------------------------------------------------
    // Summary: getter 
    //					
    // Returns: the pending Oob Id string
    //	
    public String getPendingOobId() {

        return pendingOobId;
    }

    // ---------------------------------------------------------------------------------
    // Summary: setter 
    //					
    // Returns: none
    //	
    public void setPendingOobId(String pendingOobId) {

        this.pendingOobId = pendingOobId;
    }


    // ---------------------------------------------------------------------------------
    // Summary: getter
    //
    // Returns: the partner code string
    //
    public String getPartnerCode()
    {
        return partnerCode;
    }

    // ---------------------------------------------------------------------------------
    // Summary: setter
    //
    // Returns: none
    //
    public void setPartnerCode(String partnerCode)
    {
        this.partnerCode = partnerCode;
    }

    // ---------------------------------------------------------------------------------
    // Summary: getter
    //
    // Returns: the accountSettingsTypeId
    //
    public SSMobileWalletCoreEnumType.AccountSettingsType getAccountSettingsTypeId()
    {
        // Null until set, even though the paired boolean already reads false.
        return accountSettingsTypeId;
    }

    // ---------------------------------------------------------------------------------
    // Summary: setter
    //
    // Returns: none
    //
    public void setAccountSettingsTypeId(SSMobileWalletCoreEnumType.AccountSettingsType accountSettingsTypeId)
    {
        this.accountSettingsTypeId = accountSettingsTypeId;
    }

    // ---------------------------------------------------------------------------------
    // Summary: getter
    //
    // Returns: true/false value for account settings type
    //
    public boolean getAccountSettingsTypeValue()
    {
        return accountSettingsTypeValue;
    }

    // ---------------------------------------------------------------------------------
    // Summary: setter
    //
    // Returns: none
    //
    public void setAccountSettingsTypeValue(boolean accountSettingsTypeValue)
    {
        this.accountSettingsTypeValue = accountSettingsTypeValue;
    }
}
