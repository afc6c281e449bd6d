package my.com.elnefen.SSMobileWalletCore.service.dao;

/**
 * Detail of a refund transaction. Amounts and currencies (local and foreign) come from
 * TransactionDetailDAO; this class adds the merchant, the approval code and the transaction the
 * refund reverses. Filled from the response.
 */
public class RefundDetailDAO extends TransactionDetailDAO
{
    private String approvalCode;
    private String merchantName;
    /**
     * Text, not a number: the server's format is kept and no rounding happens here. There are no
     * setters, and each field is null when absent.
     */
    private String originalTransactionAmount;
    private String originalTransactionId;

    public String getApprovalCode()
    {
        return approvalCode;
    }

    public String getMerchantName()
    {
        return merchantName;
    }

    public String getOriginalTransactionAmount()
    {
        return originalTransactionAmount;
    }

    public String getOriginalTransactionId()
    {
        return originalTransactionId;
    }
}
