package my.com.elnefen.SSMobileWalletCore.service.dao.modelDao;

import java.util.List;

import my.com.elnefen.SSMobileServiceEngine.dao.BaseModelDAO;
import my.com.elnefen.SSMobileWalletCore.common.internal.CoreEnumTypes;
import my.com.elnefen.SSMobileWalletCore.service.dao.WalletCardDAO;
import my.com.elnefen.SSMobileWalletCore.service.dao.WalletTransferDetailDAO;
import my.com.elnefen.SSMobileWalletCore.service.dao.WalletTransferEventDetailDAO;

/**
 * Model for peer-to-peer transfer data: the transfer list, the event list and their counts.
 */
public class WalletTransferModelDAO extends BaseModelDAO {

    /**
     * Both lists start null and are stored by reference, so a caller's later changes to a list
     * show through its getter.
     */
    private List<WalletTransferEventDetailDAO> eventList;
    private List<WalletTransferDetailDAO> p2pList;

    private String partnerId;

    private WalletCardDAO selectedWalletCard;

    /**
     * The counts are set independently of p2pList and both default to 0. Nothing here keeps them
     * equal to the list size or keeps totalVerifiedP2PCount at or below totalP2PCount.
     */
    private int totalP2PCount;
    private int totalVerifiedP2PCount;

    /**
     * Constructor
     */
    public WalletTransferModelDAO()
    {
        super(CoreEnumTypes.ModelType.WalletTransferModel.toString());
    }

    /**
     * Getter: eventList
     * @return eventList
     */
    public List<WalletTransferEventDetailDAO> getEventList() {
        return this.eventList;
    }

    /**
     * Getter: p2pList
     * @return p2pList
     */
    public List<WalletTransferDetailDAO> getP2pList()
    {
        return this.p2pList;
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
     * Getter: totalP2PCount
     * @return totalP2PCount
     */
    public int getTotalP2PCount()
    {
        return this.totalP2PCount;
    }

    /**
     * Getter: totalVerifiedP2PCount
     * @return totalVerifiedP2PCount
     */
    public int getTotalVerifiedP2PCount()
    {
        return this.totalVerifiedP2PCount;
    }

    /**
     * Setter: eventList
     *
     * @param eventList the eventList to set
     */
    public void setEventList(List<WalletTransferEventDetailDAO> eventList) {
        this.eventList = eventList;
    }

    /**
     * Setter: p2pList
     * @param p2pList the p2pList to set
     */
    public void setP2pList(List<WalletTransferDetailDAO> p2pList)
    {
        this.p2pList = p2pList;
    }

    /**
     * Setter: partnerId
     * @param partnerId the partnerId to set
     */
    public void setPartnerId(String partnerId)
    {
        this.partnerId = partnerId;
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
     * Setter: totalP2PCount
     * @param totalP2PCount the totalP2PCount to set
     */
    public void setTotalP2PCount(int totalP2PCount)
    {
        this.totalP2PCount = totalP2PCount;
    }

    /**
     * Setter: totalVerifiedP2PCount
     * @param totalVerifiedP2PCount the totalVerifiedP2PCount to set
     */
    public void setTotalVerifiedP2PCount(int totalVerifiedP2PCount)
    {
        this.totalVerifiedP2PCount = totalVerifiedP2PCount;
    }

}
