package my.com.elnefen.SSMobileWalletCore.service.dao;

import java.util.List;

/**
 * A collection event (e.g. a split bill): its id, name and amount, and the transfers that belong
 * to it.
 */
public class WalletTransferEventDetailDAO
{
    private String eventAmount;
    /**
     * There is no setter for the id; only the response sets it.
     */
    private String eventId;
    private String eventName;
    /**
     * The list is stored and returned by reference, so changes the caller makes show through. It
     * is null until set.
     */
    private List<WalletTransferDetailDAO> p2pList;

    public String getEventAmount()
    {
        return eventAmount;
    }

    public String getEventId()
    {
        return eventId;
    }

    public String getEventName()
    {
        return eventName;
    }

    public List<WalletTransferDetailDAO> getP2pList()
    {
        return p2pList;
    }

    public void setEventAmount(String eventAmount)
    {
        this.eventAmount = eventAmount;
    }

    public void setEventName(String eventName)
    {
        this.eventName = eventName;
    }

    public void setP2pList(List<WalletTransferDetailDAO> p2pList)
    {
        this.p2pList = p2pList;
    }
}
