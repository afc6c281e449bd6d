package my.com.elnefen.SSMobileWalletCore.service.dao;

/**
 * A money request between wallets: its id, reason, status and type ids, and when it was made.
 */
public class WalletTransferRequestDetailDAO
{
    private String transferRequestDateTime;
    private String transferRequestId;
    private String transferRequestReason;
    /**
     * Starts at 0, the int default, unlike the type id, which starts at -1.
     */
    private int transferRequestStatusId;
    /**
     * There is no setter, so outside deserialization this keeps the constructor's -1.
     */
    private int transferRequestTypeId;

    public WalletTransferRequestDetailDAO()
    {
        // 0 is a real request type (payer), so a type that was never set reads -1
        // (TransferRequestTypeUnknown).
        this.transferRequestTypeId = -1;
    }

    /**
     * Kept as the server's string; no format is parsed here.
     */
    public String getTransferRequestDateTime()
    {
        return transferRequestDateTime;
    }

    public String getTransferRequestId()
    {
        return transferRequestId;
    }

    public String getTransferRequestReason()
    {
        return transferRequestReason;
    }

    public int getTransferRequestStatusId()
    {
        return transferRequestStatusId;
    }

    public int getTransferRequestTypeId()
    {
        return transferRequestTypeId;
    }

    public void setTransferRequestId(String transferRequestId)
    {
        this.transferRequestId = transferRequestId;
    }

    public void setTransferRequestReason(String transferRequestReason)
    {
        this.transferRequestReason = transferRequestReason;
    }

    public void setTransferRequestStatusId(int transferRequestStatusId)
    {
        this.transferRequestStatusId = transferRequestStatusId;
    }
}
