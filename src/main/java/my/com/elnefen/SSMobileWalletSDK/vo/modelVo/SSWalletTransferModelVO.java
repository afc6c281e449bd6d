package my.com.elnefen.SSMobileWalletSDK.vo.modelVo;

import java.util.List;

import my.com.elnefen.SSMobileWalletSDK.vo.innerVo.SSWalletCardVO;
import my.com.elnefen.SSMobileWalletSDK.vo.innerVo.SSWalletTransferDetailVO;
import my.com.elnefen.SSMobileWalletSDK.vo.innerVo.SSWalletTransferEventDetailVO;

//----------------------------------------------------------------------------------
/**
 *          This is wallet transfer model class
 *					
 */

//----------------------------------------------------------------------------------
public class SSWalletTransferModelVO extends SSResponseVO {

    // private member variables
    private String                                  beneficiaryRequestID;
    /**
     * Both lists are held by reference and are null until set. The getters do not substitute an
     * empty list.
     */
    private List<SSWalletTransferEventDetailVO>     eventList;
    private List<SSWalletTransferDetailVO>          p2pList;
    private SSWalletCardVO							selectedWalletCard;
    private String									partnerId;
    /**
     * The counts start at 0 with no sentinel, so 0 also stands for never set. The setters take any
     * int, and nothing keeps totalVerifiedP2PCount at or below totalP2PCount, so 5 verified of 3
     * total would be accepted.
     */
    private int										totalVerifiedP2PCount;
    private int										totalP2PCount;

    //------------------------------------------------------------------------------
    //Summary:
    //          Constructor
    //
    //Returns:
    //
    //
    public SSWalletTransferModelVO() {
        // No initDefaults here, so every field keeps the Java default of null or 0.
        super();
    }

    // ---------------------------------------------------------------------------------
    // Summary: beneficiaryRequestID getter
    //
    // Returns: the beneficiary request id string
    //
    public String getBeneficiaryRequestID() {

        return beneficiaryRequestID;
    }

    // ---------------------------------------------------------------------------------
    // Summary: beneficiaryRequestID setter
    //
    // Returns: none
    //
    public void setBeneficiaryRequestID(String beneficiaryReqID) {

        // The parameter is beneficiaryReqID, and the field keeps the name beneficiaryRequestID.
        beneficiaryRequestID = beneficiaryReqID;
    }

    // ---------------------------------------------------------------------------------
    // Summary: eventList getter
    //
    // Returns: the list of WalletTransfer Event Details
    //
    public List<SSWalletTransferEventDetailVO>getEventList() {

        return eventList;
    }

    // ---------------------------------------------------------------------------------
    // Summary: eventList setter
    //
    // Returns: none
    //
    public void setEventList(List<SSWalletTransferEventDetailVO> eventList) {

        this.eventList = eventList;
    }

    // ---------------------------------------------------------------------------------
    // Summary: p2pList getter
    //
    // Returns: the list of WalletTransfer Details
    //
    public List<SSWalletTransferDetailVO> getP2pList() {

        // Returns the same list passed to setP2pList. Its size is independent of totalP2PCount,
        // which is set separately.
        return p2pList;
    }

    // ---------------------------------------------------------------------------------
    // Summary: p2pList setter
    //
    // Returns: none
    //
    public void setP2pList(List<SSWalletTransferDetailVO> p2pList) {

        this.p2pList = p2pList;
    }

    // ---------------------------------------------------------------------------------
    // Summary: selectedWalletCard getter
    //
    // Returns: the Wallet Card object
    //
    public SSWalletCardVO getSelectedWalletCard()
    {
        return selectedWalletCard;
    }

    // ---------------------------------------------------------------------------------
    // Summary: selectedWalletCard setter
    //
    // Returns: none
    //
    public void setSelectedWalletCard(SSWalletCardVO selectedWalletCard)
    {
        this.selectedWalletCard = selectedWalletCard;
    }

    // ---------------------------------------------------------------------------------
    // Summary: getter
    //
    // Returns: the partner Id string
    //
    public String getPartnerId()
    {
        // Null until setPartnerId is called.
        return partnerId;
    }

    // ---------------------------------------------------------------------------------
    // Summary: setter
    //
    // Returns: none
    //
    public void setPartnerId(String partnerId)
    {
        this.partnerId = partnerId;
    }

    // ---------------------------------------------------------------------------------
    // Summary: totalVerifiedP2PCount getter
    //
    // Returns: the total verified P2P count
    //
    public int getTotalVerifiedP2PCount()
    {
        return totalVerifiedP2PCount;
    }

    // ---------------------------------------------------------------------------------
    // Summary: totalVerifiedP2PCount setter
    //
    // Returns: none
    //
    public void setTotalVerifiedP2PCount(int totalVerifiedP2PCount)
    {
        this.totalVerifiedP2PCount = totalVerifiedP2PCount;
    }

    // ---------------------------------------------------------------------------------
    // Summary: totalP2PCount getter
    //
    // Returns: the total P2P count
    //
    public int getTotalP2PCount() {

        return totalP2PCount;
    }

    // ---------------------------------------------------------------------------------
    // Summary: totalP2PCount setter
    //
    // Returns: none
    //
    public void setTotalP2PCount(int totalP2PCount)
    {
        this.totalP2PCount = totalP2PCount;
    }



}
