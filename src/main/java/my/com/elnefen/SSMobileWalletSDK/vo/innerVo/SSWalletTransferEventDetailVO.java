/*
 * Holds one P2P event: its id, name and amount as strings, and a list of the transfers in it.
 * Setters store the given references, and getters return those same references.
 */
package my.com.elnefen.SSMobileWalletSDK.vo.innerVo;

import java.io.Serializable;
import java.util.List;

/**
 * One P2P event (a group request): its id, name, amount and the transfers it holds.
 */
public class SSWalletTransferEventDetailVO implements Serializable {

    private String eventId;
    private String eventName;
    /**
     * eventAmount is text, and nothing here checks it against the transfers in p2pList.
     */
    private String eventAmount;
    private List<SSWalletTransferDetailVO> p2pList;

    public String getEventAmount() {
        return eventAmount;
    }

    public String getEventId() {
        return eventId;
    }

    public String getEventName() {
        return eventName;
    }

    /**
     * Returns the stored list itself, not a copy, so changes made to it alter this event. It is
     * null if never set.
     */
    public List<SSWalletTransferDetailVO> getP2pList() {
        return p2pList;
    }

    public void setEventAmount(String eventAmount) {
        this.eventAmount = eventAmount;
    }

    public void setEventId(String eventId) {
        this.eventId = eventId;
    }

    public void setEventName(String eventName) {
        this.eventName = eventName;
    }

    public void setP2pList(List<SSWalletTransferDetailVO> p2pList) {
        this.p2pList = p2pList;
    }
}
