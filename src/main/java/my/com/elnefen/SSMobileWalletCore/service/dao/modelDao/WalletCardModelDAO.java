package my.com.elnefen.SSMobileWalletCore.service.dao.modelDao;

import java.util.List;

import my.com.elnefen.SSMobileServiceEngine.dao.BaseModelDAO;
import my.com.elnefen.SSMobileUtilEngine.parser.annotations.GsonExclusionDeserializer;
import my.com.elnefen.SSMobileUtilEngine.parser.annotations.GsonExclusionSerializer;
import my.com.elnefen.SSMobileWalletCore.common.internal.CoreEnumTypes;
import my.com.elnefen.SSMobileWalletCore.service.dao.AddressDAO;
import my.com.elnefen.SSMobileWalletCore.service.dao.BillPaymentDetailDAO;
import my.com.elnefen.SSMobileWalletCore.service.dao.UserProfileDAO;
import my.com.elnefen.SSMobileWalletCore.service.dao.WalletCardDAO;

/**
 * Model for wallet card lists and card settings. Most marked fields carry the deserializer
 * exclusion, but unblockWebCdcvm carries the serializer one. Keep each marker with its field.
 */
public class WalletCardModelDAO extends BaseModelDAO {

    private int accountSettingsTypeId;
    private boolean accountSettingsTypeValue;
    private boolean allowIssueCard;
    private String androidId;

    /**
     * Lists start null, not empty, and are stored by reference. Callers must check for null before
     * iterating, and their later edits show through the getters.
     */
    @GsonExclusionDeserializer
    private List<BillPaymentDetailDAO> billPaymentFavouriteList;

    /**
     * Held as a String, with no number parsing or format check here.
     */
    @GsonExclusionDeserializer
    private String cardReplacementCharges;

    private AddressDAO               deliveryAddress;

    private boolean isRefreshAll;

    /**
     * The field is isWebCdcvmBlocked, but its accessors are getWebCdcvmBlocked and
     * setWebCdcvmBlocked. Code that derives property names from accessors sees webCdcvmBlocked.
     */
    @GsonExclusionDeserializer
    private boolean isWebCdcvmBlocked;

    @GsonExclusionDeserializer
    private String mobileNo;

    @GsonExclusionDeserializer
    private String pendingOobId;

    private WalletCardDAO selectedWalletCard;
    /**
     * Order and duplicates stay exactly as the caller supplies them, since the setter stores the
     * list unchanged.
     */
    private List<String> selectedWalletCardIdList;

    private String supplementWalletId;

    @GsonExclusionDeserializer
    private List<UserProfileDAO> supplementaryProfileList;

    @GsonExclusionDeserializer
    private List<WalletCardDAO> topUpFavouriteCardList;

    /**
     * Unlike totalWalletCardCount this count gets no start value, so 0 can mean either no prepaid
     * cards or never set.
     */
    @GsonExclusionDeserializer
    private int totalPrepaidCard;

    @GsonExclusionDeserializer
    private int totalWalletCardCount;

    /**
     * The only field carrying the serializer exclusion marker rather than the deserializer one.
     */
    @GsonExclusionSerializer
    private boolean unblockWebCdcvm;

    @GsonExclusionDeserializer
    private UserProfileDAO userProfile;

    @GsonExclusionDeserializer
    private List<WalletCardDAO> walletCardList;

    /**
     * Constructor
     */
    public WalletCardModelDAO()
    {
        super(CoreEnumTypes.ModelType.WalletCardModel.toString());

        // Start the count at -1, not the int default 0, so a count never set can be told apart
        // from a real count of zero cards.
        resetTotalWalletCardCount();
    }

    /**
     * Resets the total wallet card count
     */
    private void resetTotalWalletCardCount()
    {
        // -1 is the "no count yet" value. setTotalWalletCardCount overwrites it with any int,
        // negatives included, without a check.
        this.totalWalletCardCount = -1;
    }

    /**
     * Getter: accountSettingsTypeId
     * @return accountSettingsTypeId
     */
    public int getAccountSettingsTypeId()
    {
        return this.accountSettingsTypeId;
    }

    /**
     * Getter: accountSettingsTypeValue
     * @return accountSettingsTypeValue
     */
    public boolean getAccountSettingsTypeValue()
    {
        // This boolean getter uses the get prefix, unlike isAllowIssueCard and isRefreshAll.
        return this.accountSettingsTypeValue;
    }

    /**
     * Getter: billPaymentFavouriteList
     * @return billPaymentFavouriteList
     */
    public List<BillPaymentDetailDAO> getBillPaymentFavouriteList()
    {
        return this.billPaymentFavouriteList;
    }

    /**
     * Getter: cardReplacementCharges
     *
     * @return cardReplacementCharges
     */
    public String getCardReplacementCharges()
    {
        return this.cardReplacementCharges;
    }

    /**
     * Getter: deliveryAddress
     *
     * @return deliveryAddress
     */
    public AddressDAO getDeliveryAddress()
    {
        return this.deliveryAddress;
    }

    /**
     * Getter: mobileNo
     *
     * @return mobileNo
     */
    public String getMobileNo()
    {
        return this.mobileNo;
    }

    /**
     * Getter: pendingOobId
     * @return pendingOobId
     */
    public String getPendingOobId() {
        return this.pendingOobId;
    }

    /**
     * Getter: selectedWalletCard
     * @return selectedWalletCard
     */
    public WalletCardDAO getSelectedWalletCard()
    {
        return this.selectedWalletCard;
    }

    /**
     * Getter: selectedWalletCardIdList
     * @return selectedWalletCardIdList
     */
    public List<String> getSelectedWalletCardIdList()
    {
        return this.selectedWalletCardIdList;
    }

    /**
     * Getter: supplementWalletId
     *
     * @return supplementWalletId
     */
    public String getSupplementWalletId()
    {
        return this.supplementWalletId;
    }

    /**
     * Getter: supplementaryProfileList
     * @return supplementaryProfileList
     */
    public List<UserProfileDAO> getSupplementaryProfileList()
    {
        return this.supplementaryProfileList;
    }

    /**
     * Getter: topUpFavouriteCardList
     * @return topUpFavouriteCardList
     */
    public List<WalletCardDAO> getTopUpFavouriteCardList()
    {
        return this.topUpFavouriteCardList;
    }

    /**
     * Getter: totalPrepaidCard
     * @return totalPrepaidCard
     */
    public int getTotalPrepaidCard()
    {
        return this.totalPrepaidCard;
    }

    /**
     * Getter: totalWalletCardCount
     * @return totalWalletCardCount
     */
    public int getTotalWalletCardCount()
    {
        return this.totalWalletCardCount;
    }

    /**
     * Getter: unblockWebCdcvm
     * @return unblockWebCdcvm
     */
    public boolean getUnblockWebCdcvm()
    {
        return this.unblockWebCdcvm;
    }

    /**
     * Getter: userProfile
     * @return userProfile
     */
    public UserProfileDAO getUserProfile()
    {
        return this.userProfile;
    }

    /**
     * Getter: walletCardList
     * @return walletCardList
     */
    public List<WalletCardDAO> getWalletCardList()
    {
        return this.walletCardList;
    }

    /**
     * Getter: isWebCdcvmBlocked
     * @return isWebCdcvmBlocked
     */
    public boolean getWebCdcvmBlocked()
    {
        return this.isWebCdcvmBlocked;
    }

    /**
     * Getter: allowIssueCard
     * @return allowIssueCard
     */
    public boolean isAllowIssueCard()
    {
        return this.allowIssueCard;
    }

    /**
     * Getter: isRefreshAll
     *
     * @return isRefreshAll
     */
    public boolean isRefreshAll()
    {
        return this.isRefreshAll;
    }

    /**
     * Setter: accountSettingsTypeId
     * @param accountSettingsTypeId the accountSettingsTypeId to set
     */
    public void setAccountSettingsTypeId(int accountSettingsTypeId)
    {
        this.accountSettingsTypeId = accountSettingsTypeId;
    }

    /**
     * Setter: accountSettingsTypeValue
     * @param accountSettingsTypeValue the accountSettingsTypeValue to set
     */
    public void setAccountSettingsTypeValue(boolean accountSettingsTypeValue)
    {
        this.accountSettingsTypeValue = accountSettingsTypeValue;
    }

    /**
     * Setter: allowIssueCard
     * @param allowIssueCard the allowIssueCard to set
     */
    public void setAllowIssueCard(boolean allowIssueCard)
    {
        this.allowIssueCard = allowIssueCard;
    }

    /**
     * Setter: androidId
     *
     * @param androidId the androidId to set
     */
    public void setAndroidId(String androidId)
    {
        this.androidId = androidId;
    }

    /**
     * Setter: billPaymentFavouriteList
     * @param billPaymentFavouriteList the billPaymentFavouriteList to set
     */
    public void setBillPaymentFavouriteList(List<BillPaymentDetailDAO> billPaymentFavouriteList)
    {
        this.billPaymentFavouriteList = billPaymentFavouriteList;
    }

    /**
     * Setter: cardReplacementCharges
     *
     * @param cardReplacementCharges the cardReplacementCharges to set
     */
    public void setCardReplacementCharges(String cardReplacementCharges)
    {
        this.cardReplacementCharges = cardReplacementCharges;
    }

    /**
     * Setter: deliveryAddress
     *
     * @param deliveryAddress the deliveryAddress to set
     */
    public void setDeliveryAddress(AddressDAO deliveryAddress)
    {
        this.deliveryAddress = deliveryAddress;
    }

    /**
     * Setter: mobileNo
     *
     * @param mobileNo the mobileNo to set
     */
    public void setMobileNo(String mobileNo)
    {
        this.mobileNo = mobileNo;
    }

    /**
     * Setter: pendingOobId
     * @param pendingOobId the pendingOobId to set
     */
    public void setPendingOobId(String pendingOobId) {
        this.pendingOobId = pendingOobId;
    }

    /**
     * Setter: isRefreshAll
     *
     * @param isRefreshAll the isRefreshAll to set
     */
    public void setRefreshAll(boolean isRefreshAll)
    {
        this.isRefreshAll = isRefreshAll;
    }

    /**
     * Setter: selectedWalletCard
     * @param selectedWalletCard the selectedWalletCard to set
     */
    public void setSelectedWalletCard(WalletCardDAO selectedWalletCard)
    {
        this.selectedWalletCard = selectedWalletCard;
    }

    /**
     * Setter: selectedWalletCardIdList
     * @param selectedWalletCardIdList the selectedWalletCardIdList to set
     */
    public void setSelectedWalletCardIdList(List<String> selectedWalletCardIdList)
    {
        this.selectedWalletCardIdList = selectedWalletCardIdList;
    }

    /**
     * Setter: supplementWalletId
     *
     * @param supplementWalletId the supplementWalletId to set
     */
    public void setSupplementWalletId(String supplementWalletId)
    {
        this.supplementWalletId = supplementWalletId;
    }

    /**
     * Setter: supplementaryProfileList
     * @param supplementaryProfileList the supplementaryProfileList to set
     */
    public void setSupplementaryProfileList(List<UserProfileDAO> supplementaryProfileList)
    {
        this.supplementaryProfileList = supplementaryProfileList;
    }

    /**
     * Setter: topUpFavouriteCardList
     * @param topUpFavouriteCardList the topUpFavouriteCardList to set
     */
    public void setTopUpFavouriteCardList(List<WalletCardDAO> topUpFavouriteCardList)
    {
        this.topUpFavouriteCardList = topUpFavouriteCardList;
    }

    /**
     * Setter: totalPrepaidCard
     * @param totalPrepaidCard the totalPrepaidCard to set
     */
    public void setTotalPrepaidCard(int totalPrepaidCard)
    {
        this.totalPrepaidCard = totalPrepaidCard;
    }

    /**
     * Setter: totalWalletCardCount
     * @param totalWalletCardCount the totalWalletCardCount to set
     */
    public void setTotalWalletCardCount(int totalWalletCardCount)
    {
        this.totalWalletCardCount = totalWalletCardCount;
    }

    /**
     * Setter: unblockWebCdcvm
     * @param unblockWebCdcvm the unblockWebCdcvm to set
     */
    public void setUnblockWebCdcvm(boolean unblockWebCdcvm)
    {
        this.unblockWebCdcvm = unblockWebCdcvm;
    }

    /**
     * Setter: userProfile
     * @param userProfile the userProfile to set
     */
    public void setUserProfile(UserProfileDAO userProfile)
    {
        this.userProfile = userProfile;
    }

    /**
     * Setter: walletCardList
     * @param walletCardList the walletCardList to set
     */
    public void setWalletCardList(List<WalletCardDAO> walletCardList)
    {
        this.walletCardList = walletCardList;
    }

    /**
     * Setter: isWebCdcvmBlocked
     * @param isWebCdcvmBlocked the isWebCdcvmBlocked to set
     */
    public void setWebCdcvmBlocked(boolean isWebCdcvmBlocked)
    {
        this.isWebCdcvmBlocked = isWebCdcvmBlocked;
    }

}
